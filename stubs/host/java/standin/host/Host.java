package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import standin.server.StandInServer;

/**
 * The host's part that a device would play: one backend stand-in per JVM on the port that the build reserved
 * (the app's base URLs point at it through the sonicapp.* system properties), and a bounded wait that runs the
 * app's main looper until a condition holds.
 */
public final class Host {
    private static StandInServer server;

    private Host() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(Integer.getInteger("standin.port", 8765),
                    new File(System.getProperty("standin.data", "stubs/server/data")));
        }
        return server;
    }

    /**
     * Runs the paused main looper, moving its clock on with real time (so timers and delayed posts fire), until
     * the condition holds or the time is up; tells which.
     */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
