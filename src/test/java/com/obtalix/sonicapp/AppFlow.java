package com.obtalix.sonicapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.obtalix.sonicapp.Activities.LogoActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.host.Host;

/** Drives the app as a person does: from the launcher, screen by screen, against the backend stand-in. */
public final class AppFlow {
    private AppFlow() {
    }

    /** Fresh backend data, then the launcher; gives the intent of the screen it opens. */
    public static Intent startApp() {
        Host.server().reset();
        Robolectric.buildActivity(LogoActivity.class).setup();
        return nextStarted(10000);
    }

    /** Waits (bounded) for the app to start an activity and gives its intent. */
    public static Intent nextStarted(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("no activity started", Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, timeoutMs));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
