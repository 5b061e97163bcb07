/*
 * Tests behaviour shared by the app's screens. It covers layout direction and locale from the
 * configured language, and the direction rule for he, ar and en. It also covers the offline dialog
 * and blur that come and go with the network broadcast, and the rating dialog with its store link
 * and its page, chance and delay settings. Tests that change backend data go through
 * AppFlow.changeData and then launch; others change the loaded config in memory. network and rates
 * are helpers local to this class.
 */
package com.obtalix.sonicapp.BASE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.obtalix.sonicapp.Activities.LoginActivity;
import com.obtalix.sonicapp.Activities.StepsActivity;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.Models.AppConfigModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.UtilsFuncions;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void hebrewConfigLaysTheScreensOutRightToLeft() throws Exception {
        // Serves a copy of the config whose language is "he"; the launch below reads it and opens
        // StepsActivity.
        AppFlow.changeData("appmainconfig.json", "language", "he");
        StepsActivity steps = AppFlow.open(AppFlow.launch());
        assertEquals(View.LAYOUT_DIRECTION_RTL, steps.getWindow().getDecorView().getLayoutDirection());
        assertEquals(new Locale("he"), steps.getResources().getConfiguration().getLocales().get(0));
        // Reapplying the configuration makes Hebrew the process's default locale as well.
        steps.getApplication().onConfigurationChanged(new Configuration(steps.getResources().getConfiguration()));
        assertEquals(new Locale("he"), Locale.getDefault());
        AppManager.getInstance().getAppConfig().setLanguage("en"); // the config outlives the test
    }

    @Test
    public void directionRule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String language : new String[]{"he", "ar", "en"}) {
            // The assertion message is the language, so a failure names it; only "en" of the three
            // is laid out left to right.
            UtilsFuncions.setDirection(activity, language);
            assertEquals(language, language.equals("en") ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL,
                    activity.getWindow().getDecorView().getLayoutDirection());
        }
    }

    @Test
    public void offlineDialogOverABlurUntilTheNetworkIsBack() {
        StepsActivity steps = AppFlow.open(AppFlow.startApp());
        ViewGroup content = steps.findViewById(android.R.id.content);
        // Losing the network shows a dialog with the no_connection view and adds a view tagged
        // "Blurry" over the content.
        network(steps, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(android.R.id.content).findViewWithTag("no_connection"));
        assertNotNull(content.findViewWithTag("Blurry"));

        // When the network returns, the dialog closes and the blur view is removed.
        network(steps, true);
        assertFalse(dialog.isShowing());
        assertNull(content.findViewWithTag("Blurry"));
    }

    private static void network(Activity activity, boolean connected) {
        // Sets Wi-Fi as the active network, connected or disconnected.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        // Broadcasts the connectivity change, then idles the main looper so the screen's receiver
        // runs before the caller asserts.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingDialogYesOpensTheStorePageNoClosesIt() throws Exception {
        // Rating on page 2 (which these tests show is the StepsActivity screen), with show percent
        // 1 and a delay of 1.
        AppFlow.changeData("appmainconfig.json", "ratingPage", 2, "ratingShowPercent", 1, "ratingShowDelay", 1);
        StepsActivity steps = AppFlow.open(AppFlow.launch());
        // Because of the delay, the dialog is not yet shown right after setup but appears within
        // 3000 ms.
        assertFalse(steps.dialogRating.isShowing());
        assertTrue(Host.idleUntil(() -> steps.dialogRating.isShowing(), 3000));

        steps.dialogRating.findViewById(R.id.rating_yes).performClick();
        Intent store = shadowOf(steps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // "Yes" opens the app's store page by package name through a market: VIEW intent.
        assertEquals("market://details?id=com.obtalix.sonicapp", store.getDataString());
        steps.dialogRating.findViewById(R.id.rating_no).performClick();
        assertFalse(steps.dialogRating.isShowing());
    }

    @Test
    public void ratingOnlyOnTheConfiguredPageAndByChance() {
        Intent steps = AppFlow.startApp();
        AppConfigModel config = AppManager.getInstance().getAppConfig();
        // Changes the loaded config in memory after start-up; reopening the same steps intent then
        // reads the new values.
        config.setRatingShowDelay(0);
        config.setRatingShowPercent(1);
        config.setRatingPage(11);
        // With rating page 11 the dialog shows on LoginActivity and not on the steps screen.
        assertTrue(rates(Robolectric.buildActivity(LoginActivity.class).setup().get()));
        assertFalse(rates(AppFlow.open(steps)));
        config.setRatingPage(2);
        config.setRatingShowPercent(0);
        // The right page is not enough: a show percent of 0 keeps the dialog hidden.
        assertFalse(rates(AppFlow.open(steps)));
    }

    private static boolean rates(BaseActivity activity) {
        // Gives true only if the dialog shows within 300 ms; false does not prove it would never
        // appear later.
        return Host.idleUntil(() -> activity.dialogRating.isShowing(), 300);
    }
}
