/*
 * Drives the e-mail confirmation screen under Robolectric with codes that Host.server() mails out.
 * It checks sending and resending, the local checks on the typed code, a user with no e-mail,
 * backend errors, and a confirmation that is answered after the screen is gone. Toasts are the
 * main signal, so the tests wait on the running toast count as well as the latest text. This keeps
 * an earlier toast with the same text from passing a later check.
 */
package com.obtalix.sonicapp.Activities;

import static com.obtalix.sonicapp.Activities.WebActivityTest.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ConformationActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Polls for up to 5 s until at least count toasts have been shown and the latest has this
     * text. For example, after a resend, count 2 needs a second "Check your e-mail" and is not
     * passed by the first one.
     */
    static boolean toast(String text, int count) {
        return Host.idleUntil(() -> ShadowToast.shownToastCount() >= count && text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Types the code into the field and taps confirm, in that order, so the tap reads the new
     * text.
     */
    static void confirm(ConformationActivity page, String code) {
        ((EditText) page.findViewById(R.id.codeConfirmation)).setText(code);
        page.findViewById(R.id.confirmationBtn).performClick();
    }

    @Test
    public void codeSentResentAndConfirmed() {
        siteMade("Doctor");
        ConformationActivity page = open(ConformationActivity.class);
        assertEquals(EMAIL, ((TextView) page.findViewById(R.id.Email4Confirmation)).getText().toString());
        assertTrue(toast("Check your e-mail", 1));
        page.findViewById(R.id.resendCodeText).performClick();
        assertTrue(toast("Check your e-mail", 2));

        assertFalse(MyUser.getInstance().getConfirmed());
        // lastMail gives the code that the server last mailed to this address, which is the right
        // one to type.
        confirm(page, Host.server().lastMail(EMAIL));
        assertTrue(Host.idleUntil(page::isFinishing, 5000));
        assertTrue(MyUser.getInstance().getConfirmed());
        assertEquals(ValidationActivity.class.getName(), next(page));
    }

    @Test
    public void codeChecks() {
        siteMade("Doctor");
        ConformationActivity page = open(ConformationActivity.class);
        assertTrue(toast("Check your e-mail", 1));
        // No wait is needed here, because the toast is shown at once.
        confirm(page, ""); // refused at once, before any request
        assertEquals("Insert your code", ShadowToast.getTextOfLatestToast());
        // Three digits are refused at once, while the four-digit code further down is sent and
        // needs the server's answer.
        confirm(page, "123");
        assertEquals("Your code is invalid", ShadowToast.getTextOfLatestToast());
        confirm(page, "1234");
        // Four toasts so far: the opening "Check your e-mail", "Insert your code", "Your code is
        // invalid" and this one.
        assertTrue(toast("your code invalid !", 4));
        assertFalse(page.isFinishing());

        // Clearing the user and starting again leaves no e-mail, so opening the screen reports
        // that none was found.
        MyUser.getInstance().clear();
        AppFlow.startApp(); // a user who gave no e-mail
        open(ConformationActivity.class);
        assertTrue(toast("E-mail address not found", 5));
    }

    @Test
    public void errorStatusesFailAndAnswersAfterLeavingAreKept() throws Exception {
        siteMade("Doctor");
        // Every backend call fails inside this block, so sending the code reports no address and
        // the confirmation is refused.
        LoginActivityTest.withBackendErrors(() -> {
            ConformationActivity page = open(ConformationActivity.class);
            assertTrue(toast("E-mail address not found", 1));
            confirm(page, "1234");
            assertTrue(toast("your code invalid !", 2));
        });
        // The controller is kept so that the test itself can pause, stop and destroy this screen.
        ActivityController<ConformationActivity> left = Robolectric.buildActivity(ConformationActivity.class).setup();
        assertTrue(toast("Check your e-mail", 3));
        synchronized (Host.server()) { // the stand-in answers only once the user has left
            confirm(left.get(), Host.server().lastMail(EMAIL));
            // The screen is destroyed while the server is still held, so the answer can only
            // arrive after it is gone.
            left.pause().stop().destroy();
        }
        // The confirmation still reaches MyUser although the screen that asked for it no longer
        // exists.
        assertTrue(Host.idleUntil(() -> MyUser.getInstance().getConfirmed(), 5000));
    }
}
