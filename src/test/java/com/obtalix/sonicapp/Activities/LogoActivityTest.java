package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void newUserStartsAtTheSteps() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LogoActivity.class).setup();
        assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StepsActivity.class.getName(), next.getComponent().getClassName());
        // the device was registered and the config, profile fields and occupations came from the backend
        assertNotNull(MyUser.getInstance().getUserID());
        assertEquals(1001, (int) AppManager.getInstance().getAppConfig().getPages_order().get(0));
        assertTrue(StepsManager.getInstance().getOccupationsModelList().size() > 0);
    }
}
