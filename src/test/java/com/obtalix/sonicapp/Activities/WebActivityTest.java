/*
 * Tests the web preview page and holds the shared setup that the other activity tests reuse.
 * siteMade resets the user and backend, picks an occupation and its first speciality, fills and
 * sends that occupation's profile answers, and then requires the loading screen to open
 * WebActivity. open, tagged and next wrap Robolectric to start a screen, find a view by tag across
 * the whole window, and read the intent a screen started. The test checks that the preview loads
 * the edited site's URL, that the edit button leads to EditActivity, that the view-mode dialog
 * toggles the preview holder, and that next leads to BillingActivity.
 */
package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.Models.*;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.*;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Used both as the e-mail answer in the profile and as the user's stored e-mail, so the two
     * always agree.
     */
    static final String EMAIL = "ada@example.com";

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** A new user (fresh process) whose steps sent the profile; the loading screen makes the site and opens the next page. */
    static void siteMade(String occupation) {
        MyUser.getInstance().clear();
        AppFlow.startApp();
        StepsManager steps = StepsManager.getInstance();
        // Picks the occupation whose main name equals the argument; if several match, the last one
        // wins.
        for (OccupationsModel o : steps.getOccupationsModelList())
            if (o.getMain().equals(occupation)) steps.setChosenOccupationsModel(o);
        OccupationsModel chosen = steps.getChosenOccupationsModel();
        steps.setChosenSpecialityModel(chosen.getSpecialityModelModels().get(0));
        // Indexed by question id minus one: id 1 gets "Ada", id 2 the e-mail, through id 6 "Ada
        // Works". The chosen occupation's questions among the profile fields must therefore have
        // ids 1 to 6.
        String[] values = {"Ada", EMAIL, "secret1", "5551234", "IL", "Ada Works"};
        ArrayList<ProfileLayoutDetails> send = new ArrayList<>();
        for (ProfileLayoutDetails f : steps.getProfileLayoutDetailList())
            if (chosen.getQuestions().contains(f.getQuestionId())) {
                f.setValue(values[f.getQuestionId() - 1]);
                send.add(f);
            }
        MyUser.getInstance().setEmail(EMAIL); // as the e-mail field does while typing
        // Entries with ids -1 and -2 carry the occupation and speciality names next to the
        // answers.
        send.add(new ProfileLayoutDetails("main", "", 1, occupation, -1));
        send.add(new ProfileLayoutDetails("subMain", "", 1, steps.getChosenSpecialityModel().getSpeciality(), -2));
        steps.setProfileDetailsToSend(send);
        // A one-slot array lets the callback hand back the server's reply; "done" means the
        // profile was accepted.
        String[] sent = new String[1];
        steps.sendDataToServer(r -> sent[0] = r);
        Host.idleUntil(() -> sent[0] != null, 5000);
        assertEquals("done", sent[0]);
        AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        // The loading screen has up to 10000 ms to make the site and open WebActivity.
        assertEquals(WebActivity.class.getName(), AppFlow.nextStarted(10000).getComponent().getClassName());
    }

    static <T extends Activity> T open(Class<T> page) {
        return AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), page));
    }

    /**
     * Searches from the decor view, so it finds tagged views anywhere in the window, not just in
     * the content area.
     */
    static View tagged(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    static String next(Activity activity) {
        // Takes the activity's next started intent off Robolectric's queue, so each call sees a
        // newer start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void previewEditModesAndNext() {
        siteMade("Doctor");
        WebActivity web = open(WebActivity.class);
        // The web view must have loaded exactly the URL of the site model being edited.
        assertEquals(AppManager.getInstance().getmModelYsnEdited().getUrl(), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        tagged(web, "web_edit").performClick();
        assertEquals(EditActivity.class.getName(), next(web));

        View holder = web.findViewById(R.id.webHolderImg);
        tagged(web, "web_view_mode").performClick();
        // Choosing desktop in the bottom sheet hides the holder around the preview; choosing
        // mobile below shows it again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_sheet_desktop).performClick();
        assertEquals(View.GONE, holder.getVisibility());
        tagged(web, "web_view_mode").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_sheet_mobile).performClick();
        assertEquals(View.VISIBLE, holder.getVisibility());

        tagged(web, "web_next").performClick();
        assertEquals(BillingActivity.class.getName(), next(web));
    }
}
