/*
 * Checks that launching the app, with Host.server() as its backend, leads a new user to
 * StepsActivity. It also checks that the startup calls filled three shared singletons: MyUser has
 * a user id, AppManager has a config whose pages_order begins with 1001, and StepsManager has a
 * non-empty occupations list.
 */
package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    /**
     * Runs once before the class's tests, so AppFlow.startApp() has a server to reach.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void newUserStartsAtTheSteps() {
        Intent next = AppFlow.startApp();
        assertEquals(StepsActivity.class.getName(), next.getComponent().getClassName());
        // the device was registered and the config, profile fields and occupations came from the backend
        assertNotNull(MyUser.getInstance().getUserID());
        // pages_order holds Integer values, so the cast lets assertEquals compare ints rather than
        // an int with an Integer.
        assertEquals(1001, (int) AppManager.getInstance().getAppConfig().getPages_order().get(0));
        assertTrue(StepsManager.getInstance().getOccupationsModelList().size() > 0);
    }
}
