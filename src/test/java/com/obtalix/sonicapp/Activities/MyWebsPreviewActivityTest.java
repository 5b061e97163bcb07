/*
 * Opens a site's preview from MainActivityTest.list(1) and toggles MyWebsPreviewActivity between
 * mobile and desktop through its mode bottom sheet. After each switch it checks three effects
 * together: the holder image's visibility, the WebView's user-agent string, and the top margin of
 * the card around the WebView. switchMode asserts which mode is current before each tap, so the
 * two calls must alternate, starting from mobile.
 */
package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.Mylayouts.MWebView;
import com.obtalix.sonicapp.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MyWebsPreviewActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Opens the mode sheet, checks that the active choice is highlighted, and taps the other one. */
    private static void switchMode(MyWebsPreviewActivity a, boolean fromMobile) {
        LoginActivityTest.click(a, "web_view_mode");
        // The sheet opened by the click is the latest dialog; its views are searched from the
        // window's decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int mobileColour = ((TextView) sheet.findViewById(R.id.dialog_bottom_sheet_mobile_txt)).getCurrentTextColor();
        // The mobile label is purple exactly when mobile is the current mode: fromMobile=true
        // expects purple, false expects another colour.
        assertEquals(fromMobile, mobileColour == a.getResources().getColor(R.color.purple));
        // Taps the choice opposite the current mode, so each call flips the mode.
        sheet.findViewById(fromMobile ? R.id.dialog_bottom_sheet_desktop : R.id.dialog_bottom_sheet_mobile).performClick();
    }

    @Test
    public void previewSwitchesMobileAndDesktop() {
        // Child 1 is the only site card, since child 0 is the create card.
        MainActivityTest.list(1).getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_sheet_preview).performClick();
        Intent preview = AppFlow.nextStarted(1000);
        MyWebsPreviewActivity a = AppFlow.open(preview);
        MWebView web = a.findViewById(R.id.webView);
        View holder = a.findViewById(R.id.webHolderImg), card = a.findViewById(R.id.CardViewWebContainer);
        // The activity loads the url from the intent unchanged.
        assertEquals(preview.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // Kept as the mobile baseline: desktop must differ from it, and switching back must
        // restore it exactly.
        String mobileAgent = web.getSettings().getUserAgentString();
        switchMode(a, true);
        assertEquals(View.GONE, holder.getVisibility());
        assertNotEquals(mobileAgent, web.getSettings().getUserAgentString());
        // Desktop removes the card's top margin.
        assertEquals(0, ((MarginLayoutParams) card.getLayoutParams()).topMargin);
        switchMode(a, false);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(mobileAgent, web.getSettings().getUserAgentString());
        // getDimension returns pixels as a float, so it is cast to int to match the margin.
        assertEquals((int) a.getResources().getDimension(R.dimen.CardViewWebContainer_padding_start_end), ((MarginLayoutParams) card.getLayoutParams()).topMargin);
    }
}
