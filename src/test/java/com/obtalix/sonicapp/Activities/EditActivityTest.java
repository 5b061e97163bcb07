/*
 * Drives the website editor under Robolectric against Host.server(). The helpers locate each field
 * card by its subtitle text and read the saved values straight from AppManager's edited model.
 * Cards are built asynchronously, so open waits until at least one subtitle exists before a test
 * looks at them. The tests cover how each field type is shown, recycled cards, which edits reach
 * the model, image uploads from the gallery, camera and Pixabay, the icon picker, saving and
 * cancelling, and which template the editor opens.
 */
package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.*;
import android.widget.*;
import com.obtalix.sonicapp.Adapters.AdapterLabelEditCards;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.WebSite_Y.ValueBlockYmodel;
import com.obtalix.sonicapp.Website.WebAction;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
// tall enough to lay out every card at once
@Config(qualifiers = "h4000dp")
public class EditActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** A new user with the websites that the loading screen makes from these templates. */
    static void newUserWithSites(String... templateIds) {
        AppFlow.startApp();
        for (String t : templateIds) {
            // A one-element array lets the lambda set a flag, since it can only capture
            // effectively final locals.
            boolean[] made = {false};
            AppManager.getInstance().fetchWebsite(WebAction.create, t, m -> made[0] = m != null);
            assertTrue(Host.idleUntil(() -> made[0], 5000));
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Cards are bound after the activity starts, so this waits for the first field subtitle to
     * appear in the view tree.
     */
    static EditActivity open(Intent intent) {
        EditActivity a = AppFlow.open(intent);
        assertTrue(Host.idleUntil(() -> !views(a.getWindow().getDecorView(), R.id.item_label_subtitle, new ArrayList<>()).isEmpty(), 5000));
        return a;
    }

    static EditActivity editor() {
        return open(new Intent(app(), EditActivity.class).putExtra("templateId", "1"));
    }

    /**
     * Walks the tree depth-first, v itself included, and adds every view with this id to found,
     * which it also returns.
     */
    static List<View> views(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, found);
        return found;
    }

    static List<View> titles(Activity a) {
        return views(a.getWindow().getDecorView(), R.id.item_edit_card_title, new ArrayList<>());
    }

    static String firstTitle(Activity a) {
        return ((TextView) titles(a).get(0)).getText().toString();
    }

    /** The view with this id in the field with this label. */
    @SuppressWarnings("unchecked")
    static <T extends View> T in(Activity a, String label, int id) {
        for (View v : views(a.getWindow().getDecorView(), R.id.item_label_subtitle, new ArrayList<>()))
            if (((TextView) v).getText().toString().equals(label)) return (T) ((View) v.getParent()).findViewById(id);
        throw new AssertionError("no field " + label);
    }

    static EditText text(Activity a, String label) {
        return in(a, label, R.id.item_label_content);
    }

    /**
     * Reads block, then field, from the edited model; a name that is not present throws a
     * NullPointerException.
     */
    static String value(String block, String field) {
        return AppManager.getInstance().getmModelYsnEdited().getWebsite().getContent().getBlocks().get(block).getData().get(field).getValue();
    }

    /**
     * Taps the image, then the chosen option in the bottom-sheet dialog that opened, and returns
     * the activity started for a result.
     */
    static IntentForResult pick(EditActivity a, View image, int option) {
        image.performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Gives -1 for anything other than a bitmap, so waits on a real width hold only once the
     * picture is loaded.
     */
    static int shownWidth(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : -1;
    }

    /** Binds the card of this field to the entry at that position of its block, as a list does with a card scrolled away. */
    static View rebind(Activity a, String label, int position) {
        // The card is the subtitle's parent and its RecyclerView is the card's parent;
        // StepsActivityTest.rebind does the binding.
        View card = (View) in(a, label, R.id.item_label_subtitle).getParent();
        StepsActivityTest.rebind((RecyclerView) card.getParent(), card, position);
        return card;
    }

    static void press(View v, int key) {
        // Sends only the key-down event, which is enough to move a SeekBar or RatingBar by one
        // step.
        v.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void cardsShowEachFieldByTypeAndEditsChangeTheModel() {
        newUserWithSites("1");
        EditActivity a = editor();
        // Template "1" lays out four cards, each with its own title.
        assertEquals(4, titles(a).size());
        assertEquals(4, text(a, "About us").getMinLines());
        assertTrue(in(a, "Photo", R.id.item_label_img_parent).isShown() && in(a, "Logo", R.id.item_label_Switch).isShown());
        assertEquals("\uf0b1", ((TextView) in(a, "Icon", R.id.item_label_icon)).getText().toString());
        assertEquals(InputType.TYPE_CLASS_PHONE, text(a, "Phone").getInputType());
        // The Services field shows no text box.
        assertFalse(text(a, "Services").isShown());
        SeekBar slider = in(a, "Experience", R.id.item_label_seekBar);
        RatingBar rating = in(a, "Rating", R.id.item_label_ratingBar);
        assertEquals(60, slider.getProgress());
        assertEquals(4.5f, rating.getRating(), 0);

        text(a, "About us").setText("Open on Sundays");
        // One step right moves the slider above its 60, and one step left moves the rating from
        // 4.5 to 4.0.
        press(slider, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(rating, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Open on Sundays", value("about", "text"));
        assertTrue(slider.getProgress() > 60);
        assertEquals("" + slider.getProgress(), value("about", "experience"));
        // The rating is stored as the text "4.0".
        assertEquals("4.0", value("services", "rating"));
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void recycledCardsShowTheirOwnFieldAndEditOnlyIt() {
        newUserWithSites("1");
        EditActivity a = editor();
        // the icon is 32 dp high: 64 px on this screen
        assertEquals(64, ((TextView) in(a, "Icon", R.id.item_label_icon)).getTextSize(), 0.5);
        String number = value("contact", "phone");
        EditText phone = text(a, "Phone");
        // Position 3 of the block holds City, so the card first made for the call button now shows
        // City.
        View call = rebind(a, "Call button", 3);
        rebind(a, "Phone", 3); // both cards now show City
        assertTrue(call.findViewById(R.id.item_label_subtitle).isShown() && call.findViewById(R.id.item_label_content).isShown());
        // The recycled phone box takes City's plain input type, the same as Title's, instead of
        // the phone type.
        assertEquals(text(a, "Title").getInputType(), phone.getInputType());
        // Typing into the old phone box now changes City only, and the phone number stays as it
        // was.
        phone.setText("Haifa");
        assertEquals("Haifa", value("contact", "city"));
        assertEquals(number, value("contact", "phone"));

        // a slider with no number, and a field with no value, which gets no card
        Map<String, ValueBlockYmodel> about = AppManager.getInstance().getmModelYsnEdited().getWebsite().getContent().getBlocks().get("about").getData();
        // With an empty experience value, the rebound card hides its slider.
        about.get("experience").setValue("");
        assertFalse(rebind(a, "Experience", 3).findViewById(R.id.item_label_seekBar).isShown());
        // A null entry at position 1 hides its card completely.
        about.put("text", null);
        assertEquals(View.GONE, rebind(a, "About us", 1).getVisibility());
    }

    @Test
    public void onlyTextTextareaAndPhoneNumberFieldsKeepTypedTextAndOnlyUserMovesCount() {
        newUserWithSites("1");
        EditActivity a = editor();
        // The same text typed into five fields reaches the model only for City and Phone.
        for (String label : new String[]{"City", "Phone", "E-mail", "Brochure", "Logo"}) text(a, label).setText("typed");
        ((SeekBar) in(a, "Experience", R.id.item_label_seekBar)).setProgress(10);
        assertEquals("typed", value("contact", "city"));
        assertEquals("typed", value("contact", "phone"));
        assertEquals("mailto:", value("contact", "email"));
        assertEquals("stock/117.png", value("services", "brochure"));
        assertEquals("stock/126.png", value("header", "logo"));
        assertEquals("60", value("about", "experience"));
    }

    @Test
    public void galleryAndCameraImagesAreUploadedAndShownAndAFailureIsTold() throws Exception {
        // Both permissions are granted up front, so picking opens the picker instead of a
        // permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        newUserWithSites("1");
        EditActivity a = editor();
        ImageView photo = in(a, "Photo", R.id.item_label_img), logo = in(a, "Logo", R.id.item_label_logo);

        IntentForResult gallery = pick(a, photo, R.id.dialog_bottom_sheet_gallery);
        // The gallery is asked for with request code 2 and the camera with request code 1.
        assertEquals(2, gallery.requestCode);
        File png = new File(a.getCacheDir(), "shop.png");
        // A real 7 by 5 PNG lets the shown width prove that the uploaded file was loaded back.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // the block keeps the uploaded path, which the cards show from the upload host
        assertTrue(Host.idleUntil(() -> value("about", "photo").matches("files/.*shop.png") && shownWidth(photo) == 7, 5000));

        IntentForResult camera = pick(a, logo, R.id.dialog_bottom_sheet_camera);
        assertEquals(1, camera.requestCode);
        // The camera result carries its 6 by 4 bitmap under "data", as a thumbnail capture does.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
        assertTrue(Host.idleUntil(() -> value("header", "logo").startsWith("files/") && shownWidth(logo) == 6, 5000));

        gallery = pick(a, photo, R.id.dialog_bottom_sheet_gallery);
        // The picked file does not exist, so the upload fails and the failure is shown as a toast.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(a.getCacheDir(), "gone.png"))));
        assertTrue(Host.idleUntil(() -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void pixabayPickIsDownloadedUploadedAndShown() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        newUserWithSites("1");
        EditActivity a = editor();
        ImageView photo = in(a, "Photo", R.id.item_label_img);
        IntentForResult pixabay = pick(a, photo, R.id.dialog_bottom_sheet_pixapay);
        // The Pixabay picker is asked for with request code 100.
        assertEquals(100, pixabay.requestCode);
        PixaPayActivity p = AppFlow.open(pixabay.intent);
        RecyclerView grid = p.findViewById(R.id.recyclerViewPixa);
        assertTrue(Host.idleUntil(() -> grid.getChildCount() > 0, 5000));
        grid.getChildAt(0).performClick();
        assertTrue(shadowOf(p).getResultIntent().getStringExtra("url").endsWith("/img/101.png"));
        // The picker's own result code and intent are passed back, as the system would on
        // finishing.
        shadowOf(a).receiveResult(pixabay.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // The downloaded image ends up uploaded and is shown 160 pixels wide.
        assertTrue(Host.idleUntil(() -> value("about", "photo").startsWith("files/") && shownWidth(photo) == 160, 5000));
    }

    @Test
    public void iconPickedFromTheIconGridIsShownAndKept() {
        newUserWithSites("1");
        EditActivity a = editor();
        TextView icon = in(a, "Icon", R.id.item_label_icon);
        icon.performClick();
        IntentForResult grid = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AdapterLabelEditCards.PICK_FROM_ICON, grid.requestCode);
        FontAwesomeActivity f = AppFlow.open(grid.intent);
        RecyclerView icons = f.findViewById(R.id.recyclerViewIcons);
        assertTrue(Host.idleUntil(() -> icons.getChildCount() > 8, 5000));
        icons.getChildAt(8).performClick();
        shadowOf(a).receiveResult(grid.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        assertEquals("\uf030", icon.getText().toString());
        assertEquals("fa fa-camera", value("about", "icon"));
    }

    @Test
    public void saveSendsTheWebsiteAndCancelLeavesWithoutSending() {
        newUserWithSites("1");
        EditActivity a = editor();
        text(a, "About us").setText("Not sent");
        // Cancel finishes at once without sending, so the editor opened next still shows the old
        // text.
        a.findViewById(android.R.id.content).findViewWithTag("cancel").performClick();
        assertTrue(a.isFinishing());
        EditActivity b = editor();
        assertTrue(text(b, "About us").getText().toString().startsWith("We take the time"));
        text(b, "About us").setText("Sent");
        b.findViewById(android.R.id.content).findViewWithTag("save").performClick();
        // Save finishes only after the server has answered.
        assertTrue(Host.idleUntil(b::isFinishing, 5000));
        // A fresh editor reloads "Sent", so the save reached the server.
        assertEquals("Sent", text(editor(), "About us").getText().toString());
    }

    @Test
    public void aSaveThatTheBackendRefusesKeepsTheEdits() {
        newUserWithSites("1");
        // Kept to check identity afterwards, not equality.
        Object edited = AppManager.getInstance().getmModelYsnEdited();
        Host.server().reset(); // the backend no longer knows the user: updateWeb answers 404
        boolean[] failed = {false};
        AppManager.getInstance().updateWebsite(m -> failed[0] = m == null);
        assertTrue(Host.idleUntil(() -> failed[0], 5000));
        // A refused update keeps the same edited object, so the edits are not lost.
        assertSame(edited, AppManager.getInstance().getmModelYsnEdited());
    }

    @Test
    public void templateIsTheChosenSpecialitysOrOneOrTheMainListSites() {
        newUserWithSites("1", "2");
        // Chooses the first speciality of the second occupation.
        StepsManager.getInstance().setChosenSpecialityModel(StepsManager.getInstance().getOccupationsModelList().get(1).getSpecialityModelModels().get(0));
        WebActivity web = AppFlow.open(new Intent(app(), WebActivity.class));
        web.findViewById(android.R.id.content).findViewWithTag("web_edit").performClick();
        // With that speciality chosen, the editor opens on a "Cover" card; with none chosen it
        // opens on "Header".
        assertEquals("Cover", firstTitle(open(AppFlow.nextStarted(1000))));
        StepsManager.getInstance().setChosenSpecialityModel(null);
        web.findViewById(android.R.id.content).findViewWithTag("web_edit").performClick();
        assertEquals("Header", firstTitle(open(AppFlow.nextStarted(1000))));

        MainActivity main = AppFlow.open(new Intent(app(), MainActivity.class));
        RecyclerView sites = main.findViewById(R.id.RecyclerViewMyWebs);
        // The list is filled asynchronously, so this waits for exactly three rows before tapping
        // the one at index 2.
        assertTrue(Host.idleUntil(() -> sites.getChildCount() == 3, 5000));
        sites.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_sheet_edit).performClick();
        assertEquals("Cover", firstTitle(open(AppFlow.nextStarted(1000))));
    }
}
