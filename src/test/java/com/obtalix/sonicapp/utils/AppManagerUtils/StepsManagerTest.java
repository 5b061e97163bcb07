package com.obtalix.sonicapp.utils.AppManagerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtalix.sonicapp.AppFlow;
import java.util.ArrayList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        String[] result = {null};
        steps.sendDataToServer(r -> result[0] = r);
        assertTrue(Host.idleUntil(() -> result[0] != null, 5000));
        assertEquals("Error\nFull Name is required", result[0]);
    }
}
