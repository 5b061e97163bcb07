/*
 * Tests the application class. One test sends a screen view, an event and an exception to Google
 * Analytics. It reads the logged hits in send order and checks their parameters, then checks that
 * exactly one organic AppsFlyer attribution is logged and saved to shared preferences. The other
 * test checks that a configuration change made while no app config is loaded leaves the language
 * as English.
 */
package com.obtalix.sonicapp.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.util.Log;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Gives the messages logged under the tag that begin with the prefix, in log order.
     */
    private static List<String> logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.startsWith(start)).collect(Collectors.toList());
    }

    @Test
    public void analyticsReachGoogleAnalyticsAndAttributionReachesTheListener() {
        // Analytics hits are only logged at VERBOSE, so without this the hit count below would
        // stay at zero.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        AppFlow.startApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.trackScreenView("Steps");
        app.trackEvent("Billing", "click", "click to buy");
        app.trackException(new IllegalStateException("broken"));
        // Waits up to 5000 ms for three hits, one per call above; they are then checked in the
        // order of the calls.
        assertTrue(Host.idleUntil(() -> logs("GAv4", "Hit delivery requested").size() == 3, 5000));
        List<String> hits = logs("GAv4", "Hit delivery requested");
        // Each hit is matched by parameter substrings: cd holds the screen name and t the hit
        // type, and ec, ea and el hold the event's category, action and label.
        assertTrue(hits.get(0), hits.get(0).contains("cd=Steps, cid=") && hits.get(0).contains("t=screenview, tid=UA-00000000-0"));
        assertTrue(hits.get(1), hits.get(1).contains("ea=click, ec=Billing, el=click to buy") && hits.get(1).contains("t=event"));
        assertTrue(hits.get(2), hits.get(2).contains("exd=IllegalStateException"));

        assertEquals(1, logs("AppsFlyer_4.8.12", "attribute: af_status = Organic").size());
        // The empty default makes a missing key fail the contains checks below instead of
        // throwing.
        String stored = app.getSharedPreferences("appsflyer-data", 0).getString("deeplinkAttribution", "");
        assertTrue(stored, stored.contains("\"appsflyerKey\":\"YOUR_APPSFLYER_DEV_KEY\"") && stored.contains("\"af_status\":\"Organic\""));
    }

    @Test
    public void aConfigurationChangeBeforeTheAppConfigKeepsTheLanguageCode() {
        // With no app config the configuration change has no configured language to apply; the
        // language must stay "en".
        AppManager.getInstance().setAppConfig(null);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        assertEquals("en", Locale.getDefault().getLanguage());
    }
}
