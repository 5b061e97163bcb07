package com.obtalix.sonicapp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtalix.sonicapp.Activities.LogoActivity;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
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
        return launch();
    }

    /** The launcher against the backend as it is now; gives the intent of the screen it opens. */
    public static Intent launch() {
        Robolectric.buildActivity(LogoActivity.class).setup();
        return nextStarted(10000);
    }

    /** Fresh backend state on a copy of its data folder where one JSON file has new values (key, value, ...). */
    public static void changeData(String file, Object... keyValues) throws IOException {
        Path from = Paths.get(System.getProperty("standin.data", "stubs/server/data")), to = Files.createTempDirectory("data");
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator)
                if (!p.equals(from)) Files.copy(p, to.resolve(from.relativize(p).toString()));
        }
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(to.resolve(file)), UTF_8)).getAsJsonObject();
        for (int i = 0; i < keyValues.length; i += 2)
            json.add((String) keyValues[i], new Gson().toJsonTree(keyValues[i + 1]));
        Files.write(to.resolve(file), json.toString().getBytes(UTF_8));
        Host.server().reset(to.toFile());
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
