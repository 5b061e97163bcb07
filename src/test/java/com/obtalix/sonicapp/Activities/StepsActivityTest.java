/*
 * Walks StepsActivity's three-step stepper (occupation grid, speciality list, profile-detail rows)
 * with real taps against the local server. One test goes from a new user to a finished website,
 * uploading a gallery image and ending in WebActivity. A second checks each step's verifyStep
 * rules, and a third rebinds reused detail rows to check that each field keeps its own value and
 * that the password never reaches the log. StepsManager, MyUser and AppManager are shared
 * singletons, so openSteps clears the step state before building the activity and @After destroys
 * it.
 */
package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.Gson;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.Fragments.UserDetailsFragment;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class StepsActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    private ActivityController<StepsActivity> controller;

    /**
     * Opens the steps that the launcher starts with. The shared step state is cleared first as closing an earlier
     * StepsActivity does (other tests leave theirs open); @After closes this one.
     */
    private StepsActivity openSteps() {
        Intent steps = AppFlow.startApp();
        // Cleared after startApp and before the activity is built, so the new activity starts with
        // no choices carried over from an earlier test.
        StepsManager.getInstance().clear();
        // setup() runs create, start and resume and makes the activity visible, so its views exist
        // on return.
        controller = Robolectric.buildActivity(StepsActivity.class, steps).setup();
        return controller.get();
    }

    @After
    public void closeSteps() {
        // Pauses, stops and destroys in Android's lifecycle order, so the activity's own teardown
        // runs as it would on a device.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void newUserMakesAWebsite() throws Exception {
        StepsActivity steps = openSteps();
        GridView grid = steps.findViewById(R.id.gridView);
        // The result is not asserted; a timeout shows up as a null child at the first grid click.
        Host.idleUntil(() -> grid.getChildCount() > 0, 5000);
        Button next = button(steps, "Next");
        // Next's text turns purple only once an occupation is chosen, so its colour tells whether
        // the step is ready.
        int purple = steps.getResources().getColor(R.color.purple);
        assertNotEquals(purple, next.getCurrentTextColor());
        grid.getChildAt(0).performClick(); // Doctor
        assertEquals(purple, next.getCurrentTextColor());
        next.performClick();

        RecyclerView specialities = steps.findViewById(R.id.RecyclerView_speciality);
        row(specialities, 0).performClick(); // Dentist
        next.performClick();

        RecyclerView details = steps.findViewById(R.id.recyclerViewDetails);
        // Indexes match the detail rows: 0 name, 1 e-mail, 2 password, 3 phone, 4 the country
        // spinner (null, so nothing is typed there), 5 business name. "ada@example" is expected to
        // fail the e-mail check below.
        String[] values = {"Ada Lovelace", "ada@example", "secret1", "5551234", null, "Ada Dental"};
        for (int i = 0; i < values.length; i++)
            if (values[i] != null) type(details, i, values[i]);
        Spinner country = row(details, 4).findViewById(R.id.counterSpinner);
        country.setSelection(3);
        // Waits until the spinner's choice reaches entry 4 of getProfileDetailsToSend, which holds
        // an empty string until then.
        Host.idleUntil(() -> !StepsManager.getInstance().getProfileDetailsToSend().get(4).getValue().equals(""), 2000);

        // the ill-formed e-mail keeps Complete from sending and shows its error
        Button complete = button(steps, "Complete");
        complete.performClick();
        // The error text sits in row 1, the e-mail row.
        TextView error = row(details, 1).findViewById(R.id.myTextview_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please enter a valid e-mail address", error.getText().toString());
        type(details, 1, "ada@example.com");

        // profile image from the gallery, uploaded to the stand-in
        shadowOf(steps.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        steps.findViewById(R.id.chooseImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_sheet_gallery).performClick();
        Intent pick = AppFlow.nextStarted(1000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 RGB PNG encoded in memory gives the picker real image bytes to read and upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://gallery.test/images/profile.png");
        // The content resolver serves those bytes for the picked Uri, and receiveResult hands the
        // Uri back as a gallery app would.
        shadowOf(steps.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(steps).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // StepsManager holds the image url only after the upload answers; the url keeps the file
        // name, so it ends in profile.png.
        assertTrue(Host.idleUntil(() -> StepsManager.getInstance().getImageUrlProfile() != null, 5000));
        String imageUrl = StepsManager.getInstance().getImageUrlProfile();
        assertTrue(imageUrl, imageUrl.endsWith("profile.png"));

        complete.performClick();
        // Complete starts LoadingActivity. Once opened, it builds the site and then starts
        // WebActivity, which gets the longer 10 s wait.
        Intent loading = AppFlow.nextStarted(5000);
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        AppFlow.open(loading);
        Intent web = AppFlow.nextStarted(10000);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity webActivity = AppFlow.open(web);
        String url = shadowOf((android.webkit.WebView) webActivity.findViewById(R.id.webView)).getLastLoadedUrl();
        // The WebView loads the url of AppManager's edited site model, served by the local server
        // under /sites/.
        assertEquals(AppManager.getInstance().getmModelYsnEdited().getUrl(), url);
        assertTrue(url, url.startsWith("http://127.0.0.1:" + Host.server().getPort() + "/sites/"));
        // the site was made from the stored profile
        String site = new Gson().toJson(AppManager.getInstance().getmModelYsnEdited());
        // Serialising the model with Gson shows that the business name, the uploaded image url and
        // the chosen speciality all went into the site.
        assertTrue(site, site.contains("Ada Dental") && site.contains(imageUrl) && site.contains("Dentist"));
    }

    @Test
    public void eachStepVerifiesItsChoices() {
        StepsActivity steps = openSteps();
        GridView grid = steps.findViewById(R.id.gridView);
        Host.idleUntil(() -> grid.getChildCount() > 0, 5000);
        // steps.steps holds the step fragments in stepper order: occupation, speciality, details.
        Step jobs = (Step) steps.steps.get(0), speciality = (Step) steps.steps.get(1);
        UserDetailsFragment details = (UserDetailsFragment) steps.steps.get(2);
        StepperLayout stepper = steps.findViewById(R.id.stepperLayout);
        Button next = button(steps, "Next");

        // no occupation: Next stays on the first step
        assertEquals("choose job", jobs.verifyStep().getErrorMessage());
        next.performClick();
        assertEquals(0, stepper.getCurrentStepPosition());

        // an occupation without specialities passes the second step with the note shown
        grid.getChildAt(2).performClick(); // Photographer
        assertNull(jobs.verifyStep());
        next.performClick();
        assertEquals(View.VISIBLE, steps.findViewById(R.id.noteIFEmptyTxt).getVisibility());
        assertNull(speciality.verifyStep());

        // one with specialities needs exactly one checked
        button(steps, "Back").performClick();
        grid.getChildAt(0).performClick(); // Doctor
        next.performClick();
        assertEquals(View.GONE, steps.findViewById(R.id.noteIFEmptyTxt).getVisibility());
        assertEquals("choose Speciality", speciality.verifyStep().getErrorMessage());
        RecyclerView specialities = steps.findViewById(R.id.RecyclerView_speciality);
        // A row tap toggles its check, so a second tap on row 1 leaves none checked.
        row(specialities, 1).performClick();
        assertNull(speciality.verifyStep());
        row(specialities, 1).performClick(); // unchecked again
        assertEquals("choose Speciality", speciality.verifyStep().getErrorMessage());
        row(specialities, 0).performClick();
        next.performClick();
        assertEquals(2, stepper.getCurrentStepPosition());

        // the profile fails at the first empty field, or the first e-mail that misses its pattern
        RecyclerView rows = steps.findViewById(R.id.recyclerViewDetails);
        // The details step's error message is the failing row's index as a string: "0" for the
        // empty name row.
        assertEquals("0", details.verifyStep().getErrorMessage());
        type(rows, 0, "Ada");
        type(rows, 1, "ada@");
        // "ada@" is not empty, yet row 1 fails on the e-mail pattern.
        assertEquals("1", details.verifyStep().getErrorMessage());
        type(rows, 1, "ada@example.com");
        type(rows, 2, "abc"); // only e-mails are matched
        type(rows, 3, "");
        // Row 2's "abc" passes because only e-mail rows are matched against a pattern, so the
        // emptied row 3 fails next.
        assertEquals("3", details.verifyStep().getErrorMessage());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void reusedDetailRowsShowTheirOwnFieldAndKeepTheOthersValuesAndThePasswordOutOfTheLog() {
        StepsActivity steps = openSteps();
        // The user is confirmed with an e-mail before the details step is reached, so the e-mail
        // row is shown disabled.
        MyUser.getInstance().setConfirmed(true);
        MyUser.getInstance().setEmail("ada@example.com");
        GridView grid = steps.findViewById(R.id.gridView);
        Host.idleUntil(() -> grid.getChildCount() > 0, 5000);
        grid.getChildAt(2).performClick(); // Photographer: name, e-mail, password, country
        button(steps, "Next").performClick();
        button(steps, "Next").performClick();
        RecyclerView rows = steps.findViewById(R.id.recyclerViewDetails);
        View email = row(rows, 1), password = row(rows, 2), country = row(rows, 3);
        EditText mail = email.findViewById(R.id.myTextview);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, mail.getInputType());
        assertFalse(mail.isEnabled()); // a confirmed user's e-mail
        type(rows, 0, "Ada"); // then each change checks the fields up to the password's
        EditText secret = password.findViewById(R.id.myTextview);
        // The password is typed while its field has focus, and focus then moves away, as a user
        // would do it.
        secret.requestFocus();
        secret.setText("secret1");
        mail.requestFocus();
        Spinner countries = country.findViewById(R.id.counterSpinner);
        countries.setSelection(3);
        assertTrue(Host.idleUntil(() -> !StepsManager.getInstance().getProfileDetailsToSend().get(3).getValue().isEmpty(), 2000));
        String chosen = StepsManager.getInstance().getProfileDetailsToSend().get(3).getValue();

        // Each rebind binds an existing row's holder to another field position, as RecyclerView
        // does when recycling. Bound back to itself, the country row keeps its selection; bound to
        // position 0, it shows a text field.
        rebind(rows, country, 3);
        assertEquals(3, countries.getSelectedItemPosition());
        rebind(rows, country, 0);
        assertTrue(country.findViewById(R.id.myTextview).isShown());
        // Binding the password row to another field must not change field 2 or MyUser's password.
        rebind(rows, password, 0);
        assertEquals("secret1", StepsManager.getInstance().getProfileDetailsToSend().get(2).getValue());
        assertEquals("secret1", MyUser.getInstance().getPassword());
        // Bound to the name field, the e-mail view is enabled again, because only the e-mail field
        // is locked.
        rebind(rows, email, 0);
        assertTrue(mail.isEnabled());
        // After the 200 ms wait, field 3 must still hold the chosen country, so none of the
        // rebinds wrote into it.
        Host.idleUntil(() -> false, 200);
        assertEquals(chosen, StepsManager.getInstance().getProfileDetailsToSend().get(3).getValue());
        // No log message may contain the typed password.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertFalse(log.msg, log.msg.contains("secret1"));
    }

    /** Binds the row to the field at that position, as the list does with a row scrolled away. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void rebind(RecyclerView list, View row, int position) {
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), position);
    }

    /** The Back/Next/Complete button with that text in the stepper. */
    static Button button(View root, String text) {
        // Depth-first search of the view tree: it returns the first Button whose text equals text,
        // or null if none matches. contentEquals compares a String with the CharSequence from
        // getText().
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    static Button button(Activity activity, String text) {
        // Starts from the window's decor view, so the whole window is searched.
        return button(activity.getWindow().getDecorView(), text);
    }

    /**
     * Sets the text of the myTextview EditText in the row at that position, after row() has
     * brought the row into view.
     */
    static void type(RecyclerView list, int position, String text) {
        ((EditText) row(list, position).findViewById(R.id.myTextview)).setText(text);
    }

    /** The list's row at that position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling makes the RecyclerView create a holder for a row that is off screen.
        list.scrollToPosition(position);
        // Waits for the layout pass that creates the holder; after 5000 ms the assertion fails.
        assertTrue(Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
