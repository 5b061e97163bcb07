/*
 * Drives the billing screen under Robolectric against the backend that Host.server() runs. It
 * checks the buy button with and without a package, a purchase the backend refuses, and the legal
 * pages shown in the screen's own WebView. Each test first makes a site with siteMade, then opens
 * the screen with open and reads the activity it started with next. The back presses depend on
 * order: while a legal page shows, back only hides it, and only a back with no page showing
 * finishes the activity.
 */
package com.obtalix.sonicapp.Activities;

import static com.obtalix.sonicapp.Activities.WebActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.MBillingHandler;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
    /**
     * Every test in the class uses the same server, so it is started once before any of them runs.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Reads a TextView's text by id; the cast fails if the id names a view of another type.
     */
    static String text(BillingActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void buyUnpaidRefusedPurchaseAndLegalPages() {
        siteMade("Lawyer"); // its package: sonic_pro_monthly
        BillingActivity page = open(BillingActivity.class);
        assertEquals("", text(page, R.id.billingPriceTxt));
        assertEquals("Buy now", text(page, R.id.billingBtn));
        page.findViewById(R.id.billingBtn).performClick(); // no Google Play: unpaid, the user stays
        // The condition never holds, so this always waits the full 600 ms, giving an asynchronous
        // start time to happen before the check that none did.
        Host.idleUntil(() -> false, 600);
        assertNull(shadowOf(page).getNextStartedActivity());

        // a purchase reported by the test: the stand-in's token check refuses it
        MBillingHandler.getInstance().onProductPurchased("sonic_pro_monthly", new TransactionDetails(new PurchaseInfo(
                "{\"productId\":\"sonic_pro_monthly\",\"purchaseToken\":\"tok\",\"purchaseTime\":0}", "")));
        // A refused purchase shows up only as this toast, so the test polls for it for up to 5 s.
        assertTrue(Host.idleUntil(() -> "connection error".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(page).getNextStartedActivity());

        WebView legal = page.findViewById(R.id.mWebViewBilling);
        tagged(page, "terms_of_service").performClick();
        assertEquals(View.VISIBLE, legal.getVisibility());
        assertTrue(shadowOf(legal).getLastLoadedUrl().endsWith("terms.html"));
        // With a legal page showing, back hides the WebView instead of leaving the screen.
        page.onBackPressed();
        assertEquals(View.GONE, legal.getVisibility());
        tagged(page, "privacy_policy").performClick();
        assertTrue(shadowOf(legal).getLastLoadedUrl().contains("privacy_policy"));
        page.onBackPressed();
        // This back only hid the privacy page, so the activity is still running; the next one
        // finishes it.
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void nothingToBuyMovesOn() {
        siteMade("Doctor"); // no package
        BillingActivity page = open(BillingActivity.class);
        assertEquals("Buy now", text(page, R.id.billingBtn));
        page.findViewById(R.id.billingBtn).performClick();
        // With no package to sell, the same button skips buying and goes straight to domains.
        assertEquals(DomainsActivity.class.getName(), next(page));

        siteMade("Lawyer");
        // Giving the user its own package name as vip marks it as paid, so the button reads "Next"
        // instead of "Buy now".
        MyUser.getInstance().setVip(MyUser.getInstance().getPackageName()); // the vip package
        page = open(BillingActivity.class);
        assertEquals("Next", text(page, R.id.billingBtn));
        page.findViewById(R.id.billingBtn).performClick();
        assertEquals(DomainsActivity.class.getName(), next(page));
    }
}
