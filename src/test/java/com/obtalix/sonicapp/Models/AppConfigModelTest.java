/*
 * Tests page navigation in the app config loaded at start-up. It checks the configured page order
 * and each page's successor, with MainActivity having none, and shows that a confirmed user goes
 * from DomainsActivity straight to ValidationActivity.
 */
package com.obtalix.sonicapp.Models;

import static org.junit.Assert.*;

import com.obtalix.sonicapp.Activities.*;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AppConfigModelTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void pageOrderAndTheConfirmedSkip() {
        AppFlow.startApp();
        AppConfigModel config = AppManager.getInstance().getAppConfig();
        // The page ids as the backend data lists them, in that order.
        assertEquals(Arrays.asList(1001, 5, 7, 8, 13, 14, 10), config.getPages_order());
        // A confirmed user skips the confirmation page: DomainsActivity leads directly to
        // ValidationActivity.
        MyUser.getInstance().setConfirmed(true);
        assertEquals(ValidationActivity.class, config.getNextActivity("DomainsActivity"));
        MyUser.getInstance().setConfirmed(false);
        Class[] order = {WebActivity.class, BillingActivity.class, DomainsActivity.class, ConformationActivity.class, ValidationActivity.class, MainActivity.class, null};
        String[] pages = {"LoadingActivity", "WebActivity", "BillingActivity", "DomainsActivity", "ConfirmationActivity", "ValidationActivity", "MainActivity"};
        // order[i] is the expected successor of pages[i]; the page name "ConfirmationActivity"
        // maps to the class ConformationActivity, and MainActivity, the last page, has no
        // successor.
        for (int i = 0; i < pages.length; i++) assertEquals(pages[i], order[i], config.getNextActivity(pages[i]));
    }
}
