/*
 * Drives MainActivity's website list after a login made through LoginActivityTest.loginAs. The
 * create card is child 0 and opens StepsActivity until the user holds more sites than allowed. A
 * site card opens a bottom sheet whose edit and preview buttons start EditActivity and
 * MyWebsPreviewActivity. list(int) is also used by MyWebsPreviewActivityTest to reach a site card.
 */
package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** The main list opened after logging in a user with that many websites; waits for its cards. */
    static RecyclerView list(int sites) {
        MainActivity main = AppFlow.open(LoginActivityTest.loginAs("eve@mail.com", sites, null));
        RecyclerView list = main.findViewById(R.id.RecyclerViewMyWebs);
        // The adapter holds one create card plus one card per site, so sites=2 waits for 3 items.
        // childCount > 1 also waits until at least one site card is laid out. idleUntil returns
        // false after 5000 ms, which fails the test.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1 + sites && list.getChildCount() > 1, 5000));
        return list;
    }

    @Test
    public void listCreateCardAndSiteSheet() {
        RecyclerView list = list(2);
        // With 2 sites the user is under the limit, so the create card starts StepsActivity.
        list.getChildAt(0).performClick();
        assertEquals(StepsActivity.class.getName(), AppFlow.nextStarted(1000).getComponent().getClassName());
        // Child 2 is the second site card; child 1 is the first.
        assertEquals("My website", ((TextView) list.getChildAt(2).findViewById(R.id.webSiteName)).getText().toString());
        list.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_sheet_edit).performClick();
        Intent edit = AppFlow.nextStarted(1000);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // templateId travels as a String extra, so it is compared with "1" and not with an int.
        assertEquals("1", edit.getStringExtra("templateId"));
        list.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_sheet_preview).performClick();
        Intent preview = AppFlow.nextStarted(1000);
        assertEquals(MyWebsPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview url points at the local server on its random port; the path ends in -2 for
        // this card.
        assertTrue(preview.getStringExtra("url").matches("http://127\\.0\\.0\\.1:\\d+/sites/u\\d+-2"));
    }

    @Test
    public void createCardStopsAboveMaxWebsites() {
        RecyclerView list = list(4); // max_websites is 3, the user's productId 4
        list.getChildAt(0).performClick();
        // A condition that never holds makes idleUntil wait the full 300 ms, so an activity
        // started late would still be caught below.
        Host.idleUntil(() -> false, 300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("you get max number on websites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningUserLandsOnTheList() {
        // a device has an id, by which the backend knows its user again
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        list(1);
        // A fresh launch with the same ANDROID_ID opens MainActivity directly with the site made
        // by list(1).
        RecyclerView list = AppFlow.open(AppFlow.launch()).findViewById(R.id.RecyclerViewMyWebs);
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 2, 5000)); // the create card and the site made before
    }
}
