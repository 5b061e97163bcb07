/*
 * Tests the validation page that follows site creation. A helper waits for rows of the page's
 * RecyclerView and returns each row's input field. One test shows a field's error when focus
 * leaves it, keeps the error after the row is rebound, hides it once the value is valid, and
 * checks that sending starts MainActivity on a cleared task. The other test has no extra
 * questions, so the page falls back to the Password and Phone fields, and a send with empty fields
 * only shows the server's error toast. The helpers siteMade, open and tagged come from
 * WebActivityTest through the static import.
 */
package com.obtalix.sonicapp.Activities;

import static com.obtalix.sonicapp.Activities.WebActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ValidationActivityTest {
    @BeforeClass
    public static void startServer() {
        // Runs once before the class's tests so the backend host exists before any screen asks it
        // for data.
        Host.server();
    }

    /**
     * Returns the myTextview field of laid-out row i. It first waits up to 5000 ms for the list to
     * hold more than i children, because rows appear only after the adapter binds them, and it
     * fails the test if row i never appears.
     */
    static EditText field(ValidationActivity page, int i) {
        RecyclerView list = page.findViewById(R.id.recyclerViewDetailsValidation);
        assertTrue(Host.idleUntil(() -> list.getChildCount() > i, 5000));
        return list.getChildAt(i).findViewById(R.id.myTextview);
    }

    @Test
    public void extraQuestionsValidatedAndSent() {
        siteMade("Doctor"); // the profile answer asked for questions 7 and 8
        ValidationActivity page = open(ValidationActivity.class);
        EditText years = field(page, 0), city = field(page, 1);
        assertEquals("Years of experience", years.getHint().toString());
        assertEquals("City", city.getHint().toString());
        // The error label is read from the row view two parents above the field, so later checks
        // (including the one after rebinding) look at the same row's label.
        TextView error = ((View) years.getParent().getParent()).findViewById(R.id.myTextview_error);
        years.requestFocus();
        years.setText("many");
        city.requestFocus(); // leaving the field validates it
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("A number of years", error.getText().toString());
        // Binds position 0 again into the same row view; the next assertion requires that the
        // failed validation survives a rebind rather than living only in the view.
        StepsActivityTest.rebind(page.findViewById(R.id.recyclerViewDetailsValidation), (View) years.getParent().getParent(), 0);
        assertEquals(View.VISIBLE, error.getVisibility()); // shown again
        years.requestFocus();
        years.setText("12");
        city.requestFocus();
        // A valid number ("12") followed by another focus change hides the label completely (GONE,
        // not INVISIBLE).
        assertEquals(View.GONE, error.getVisibility());
        city.setText("Haifa");

        tagged(page, "validation_send").performClick();
        // Waits up to 5000 ms for the send to start the next screen; the exact flag pair shows the
        // back stack is replaced, not added to.
        Intent next = AppFlow.nextStarted(5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void noExtraQuestionsAndServerError() {
        MyUser.getInstance().clear();
        AppFlow.startApp();
        // With a null list the page shows the default fields instead of the occupation's extra
        // questions.
        StepsManager.getInstance().setExtraListQ(null); // no profile answer named any
        ValidationActivity page = open(ValidationActivity.class);
        assertEquals("Password", field(page, 0).getHint().toString());
        assertEquals("Phone", field(page, 1).getHint().toString());
        tagged(page, "validation_send").performClick();
        // The fields are still empty, so the server refuses the send; the toast joins "Error" and
        // the server's message with a newline.
        assertTrue(Host.idleUntil(() -> "Error\nPassword is required".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A failed send starts no activity and leaves the user on this page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
