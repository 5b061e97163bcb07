/*
 * Tests StepsManager, AppManager and UploadToServer against the backend host, including its
 * failure cases. One test sends empty profile fields and expects the server to name the first
 * missing required field. Another serves a data folder with no files, then checks the replies that
 * reach each callback: an empty list, "Error" for both sends, and null for the user. The last test
 * uploads a file by path, gets back a URL, and sees a bad endpoint reach onFailure.
 */
package com.obtalix.sonicapp.utils.AppManagerUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.Models.ProfileLayoutDetails;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.utils.UploadToServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class StepsManagerTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void serverRefusesAMissingRequiredField() {
        AppFlow.startApp();
        StepsManager steps = StepsManager.getInstance();
        // the profile fields as the launcher fetched them for the new user: all still empty
        steps.setProfileDetailsToSend(new ArrayList<>(steps.getProfileLayoutDetailList()));
        // One-slot holder for the callback's reply; the test waits for it to become non-null.
        String[] result = {null};
        steps.sendDataToServer(r -> result[0] = r);
        assertTrue(Host.idleUntil(() -> result[0] != null, 5000));
        // The server's reply joins "Error" and the first missing required field with a newline.
        assertEquals("Error\nFull Name is required", result[0]);
    }

    @Test
    public void errorRepliesReachTheCallbacks() throws Exception {
        AppFlow.startApp();
        // a backend without its data files answers 404 with no body for Retrofit
        Host.server().reset(Files.createTempDirectory("nodata").toFile());
        StepsManager steps = StepsManager.getInstance();
        List<?>[] occupations = {null};
        steps.fetchOccupationsList(list -> occupations[0] = list);
        assertTrue(Host.idleUntil(() -> occupations[0] != null, 5000));
        // A failed fetch still calls back, with an empty list rather than null, so the wait for
        // non-null ends.
        assertTrue(occupations[0].isEmpty());

        // Gives the device an ANDROID_ID before fetchUserInstr runs.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Object[] user = {null};
        AppManager.getInstance().fetchUserInstr(RuntimeEnvironment.getApplication(), u -> user[0] = u);
        assertTrue(Host.idleUntil(() -> user[0] != null, 5000));
        // the occupation is stored, then reading the occupations fails
        steps.setProfileDetailsToSend(new ArrayList<>(Arrays.asList(new ProfileLayoutDetails("Occupation", "TEXT", 1, "Dentist", -1))));
        String[] result = {null, null};
        steps.sendDataToServer(r -> result[0] = r);
        steps.sendDataToServerExtra(r -> result[1] = r);
        assertTrue(Host.idleUntil(() -> result[0] != null && result[1] != null, 5000));
        // Both send paths report the bare word "Error" when the server fails.
        assertArrayEquals(new String[]{"Error", "Error"}, result);
        // The holder is set to "" first, so the wait below can tell that the second fetch called
        // back with null.
        user[0] = "";
        AppManager.getInstance().fetchUserInstr(RuntimeEnvironment.getApplication(), u -> user[0] = u);
        assertTrue(Host.idleUntil(() -> user[0] == null, 5000));
        // Restores the normal data so later tests see the default backend.
        Host.server().reset();
    }

    @Test
    public void uploadByFilePathAndAFailedUpload() throws Exception {
        Host.server().reset();
        File image = File.createTempFile("image", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        String[] got = {null, null};
        UploadToServer.UploadListener listener = new UploadToServer.UploadListener() {
            public void onProgressUpdate(int percentage) {
            }

            public void onSuccess(String url) {
                got[0] = url;
            }

            public void onFailure() {
                got[1] = "failed";
            }
        };
        // The upload URL is built from the app's upload base; the failure case swaps in
        // "none.php".
        String url = ApiClientRetrofit.baseUrlUploadImg + "upload.php";
        // The constructor starts the upload itself; the result arrives only through the listener.
        new UploadToServer(RuntimeEnvironment.getApplication(), image.getPath(), url, "u1", listener);
        assertTrue(Host.idleUntil(() -> got[0] != null, 5000));
        // On success the URL starts with the uploads prefix and ends with the local file's name.
        assertTrue(got[0], got[0].startsWith("https://uploads.example/dating/") && got[0].endsWith(image.getName()));
        new UploadToServer(RuntimeEnvironment.getApplication(), image.getPath(), url.replace("upload.php", "none.php"), "u1", listener);
        // An endpoint that does not exist reaches onFailure.
        assertTrue(Host.idleUntil(() -> got[1] != null, 5000));
    }
}
