/*
 * Drives the login screen and provides helpers that the other activity tests reuse. makeUser
 * builds a user through the same backend calls that the steps screen makes, then clears the steps
 * state. openLogin reaches login from the steps screen, and login types the credentials and
 * returns whatever screen was started. withBackendErrors points the Retrofit client at an unserved
 * path for a block of steps and restores it afterwards. The tests cover the field checks, bad
 * credentials, a forgotten password, a password change, HTTP errors and walking back through the
 * forms.
 */
package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.Models.OccupationsModel;
import com.obtalix.sonicapp.Models.ProfileLayoutDetails;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Website.WebAction;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.BackToStepEnum;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import com.obtalix.sonicapp.utils.SharedPreferenceUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Starts the app and makes its user as the steps do (Doctor, Pediatrician, e-mail, password), with sites and a saved step. */
    static Intent makeUser(String email, int sites, BackToStepEnum step) {
        // The intent returned by startApp opens the steps screen, which is what openLogin needs.
        Intent first = AppFlow.startApp();
        StepsManager sm = StepsManager.getInstance();
        OccupationsModel doctor = sm.getOccupationsModelList().get(0);
        sm.setChosenOccupationsModel(doctor);
        sm.setChosenSpecialityModel(doctor.getSpecialityModelModels().get(1));
        // The two negative ids mark the main and sub-main choices, which are sent together with
        // the e-mail and password entries.
        sm.setProfileDetailsToSend(new ArrayList<>(Arrays.asList(new ProfileLayoutDetails("Email", "mail", 1, email, 2),
                new ProfileLayoutDetails("Password", "password", 1, "secret1", 3), new ProfileLayoutDetails("main", "", 1, "Doctor", -1),
                new ProfileLayoutDetails("subMain", "", 1, "Pediatrician", -2))));
        // Each callback adds its argument, so done.size() counts answers whatever they carry, null
        // included.
        List<Object> done = new ArrayList<>();
        sm.sendDataToServer(done::add);
        for (int i = 0; i < sites; i++) AppManager.getInstance().fetchWebsite(WebAction.create, "1", done::add);
        if (step != null) AppManager.getInstance().updateUserStep(step, done::add);
        // Waits up to 10 s for every answer: one for the user, one per site and one for the step;
        // one site with a step gives 3.
        assertTrue(Host.idleUntil(() -> done.size() == 1 + sites + (step == null ? 0 : 1), 10000));
        sm.clear(); // the steps screen is gone
        return first;
    }

    /** From the steps screen's "log in to my websites". */
    static LoginActivity openLogin(Intent steps) {
        // Only the tapped link matters; the activity started from it is awaited for up to 1 s.
        click(AppFlow.open(steps), "log_in_my_webs");
        return AppFlow.open(AppFlow.nextStarted(1000));
    }

    static void click(Activity a, String tag) {
        a.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Types e-mail and password, taps sign in and gives the screen it opens within waitMs (null when none). */
    static Intent login(LoginActivity a, String email, String password, long waitMs) {
        type(a, R.id.email, email);
        type(a, R.id.password, password);
        a.findViewById(R.id.circularProgressButton).performClick();
        // Polls the application's started activities so that any screen counts; with waitMs 0 it
        // returns only what has already been started, or null.
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, waitMs);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent loginAs(String email, int sites, BackToStepEnum step) {
        // The password is the one makeUser registered.
        return login(openLogin(makeUser(email, sites, step)), email, "secret1", 3000);
    }

    /** Runs the steps while every backend action gets an HTTP error (the stand-in's 404 with a ResponseResult body). */
    static void withBackendErrors(Runnable steps) throws Exception {
        // The static cached client is cleared through reflection, so the next call builds a new
        // one on the changed URL.
        Field client = ApiClientRetrofit.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        String url = ApiClientRetrofit.baseUrl;
        ApiClientRetrofit.baseUrl = url.replace("/app/", "/no-app/"); // a path that the stand-in does not serve
        client.set(null, null);
        try {
            steps.run();
        } finally {
            // Restoring the URL and clearing the client again in finally makes later calls rebuild
            // against the served path, even when the steps fail.
            ApiClientRetrofit.baseUrl = url;
            client.set(null, null);
        }
    }

    @Test
    public void loginOpensMainList() {
        assertEquals(MainActivity.class.getName(), loginAs("Ann@Mail.com", 1, null).getComponent().getClassName());
        assertEquals("Ann@Mail.com", MyUser.getInstance().getEmail());
        // Product id 1 comes from the login answer.
        assertEquals(1, MyUser.getInstance().getProductId());
        // A successful login sets the flag that decides where the app goes from the logo screen.
        assertTrue(SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).getBoolanValue(SharedPreferenceUtils.WHERE_TO_GO_FROM_LOGO, false));
    }

    @Test
    public void fieldChecksAndBadCredentials() {
        LoginActivity a = openLogin(makeUser("ann@mail.com", 0, null));
        TextView emailError = a.findViewById(R.id.emailError), passwordError = a.findViewById(R.id.passwordError);
        TextView button = a.findViewById(R.id.circularProgressButton);
        // No wait is needed: an empty e-mail is refused locally and no screen starts.
        assertNull(login(a, "", "secret1", 0));
        assertEquals(a.getString(R.string.error_field_required), emailError.getText().toString());
        assertEquals(View.GONE, passwordError.getVisibility());
        assertNull(login(a, "ann@mail", "secret1", 0));
        assertEquals(a.getString(R.string.error_invalid_email), emailError.getText().toString());
        // A 5-character password passes the e-mail check but fails the password check.
        assertNull(login(a, "ann@mail.com", "12345", 0));
        assertEquals(View.GONE, emailError.getVisibility());
        assertEquals(a.getString(R.string.error_invalid_password), passwordError.getText().toString());
        assertEquals("Sign in", button.getText().toString()); // nothing was sent
        // Wrong credentials reach the server but start no screen, and the button comes back
        // enabled.
        assertNull(login(a, "ann@mail.com", "wrong-password", 3000));
        assertTrue(Host.idleUntil(() -> "Sign in".equals(button.getText().toString()) && button.isEnabled(), 3000));
        click(a, "create_new_website");
        assertEquals(StepsActivity.class.getName(), AppFlow.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void forgotThenChangePasswordThenLogin() {
        LoginActivity a = openLogin(makeUser("bob@mail.com", 0, null));
        click(a, "forgot_password");
        type(a, R.id.email_forget, "nobody@mail.com");
        click(a, "send_temp_password");
        // An address with no user is refused with a "Failure" toast.
        assertTrue(Host.idleUntil(() -> "Failure".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The address is matched regardless of case, and the message shows it lower-cased.
        type(a, R.id.email_forget, "BOB@mail.com");
        click(a, "send_temp_password");
        assertTrue(Host.idleUntil(() -> a.findViewById(R.id.login_reset).getVisibility() == View.VISIBLE, 3000));
        assertEquals("A temporary password was sent to bob@mail.com", ShadowToast.getTextOfLatestToast());
        type(a, R.id.Current_password_reset, Host.server().lastMail("bob@mail.com"));
        type(a, R.id.newPassword1, "newpass1");
        type(a, R.id.newPassword2, "newpass1");
        click(a, "change_password");
        assertTrue(Host.idleUntil(() -> a.findViewById(R.id.login_form).getVisibility() == View.VISIBLE, 3000));
        assertEquals(View.GONE, a.findViewById(R.id.login_reset).getVisibility());
        // A successful change returns to the login form and empties the new-password fields.
        assertEquals("", ((TextView) a.findViewById(R.id.newPassword1)).getText().toString());
        assertEquals(MainActivity.class.getName(), login(a, "bob@mail.com", "newpass1", 3000).getComponent().getClassName());
    }

    @Test
    public void errorStatusesReportFailure() throws Exception {
        LoginActivity a = openLogin(makeUser("dan@mail.com", 0, null));
        TextView button = a.findViewById(R.id.circularProgressButton);
        View send = a.getWindow().getDecorView().findViewWithTag("send_temp_password");
        // Toasts are counted from here, so each failure below needs its own new toast.
        int shown = ShadowToast.shownToastCount();
        withBackendErrors(() -> {
            assertNull(login(a, "dan@mail.com", "secret1", 1000));
            assertTrue(Host.idleUntil(() -> "Sign in".equals(button.getText().toString()) && button.isEnabled(), 3000));
            click(a, "forgot_password");
            type(a, R.id.email_forget, "dan@mail.com");
            click(a, "send_temp_password");
            // The send button is enabled again once its failed request has finished.
            assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() == shown + 1 && send.isEnabled(), 3000));
            assertEquals("Failure", ShadowToast.getTextOfLatestToast());
            type(a, R.id.Current_password_reset, "secret1");
            type(a, R.id.newPassword1, "newpass1");
            type(a, R.id.newPassword2, "newpass1");
            click(a, "change_password");
            assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() == shown + 2, 3000));
            assertEquals("Failure", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void changePasswordChecksInOrderAndBackWalk() {
        LoginActivity a = openLogin(makeUser("cy@mail.com", 0, null));
        click(a, "forgot_password");
        type(a, R.id.email_forget, "cy@mail.com");
        click(a, "send_temp_password");
        assertTrue(Host.idleUntil(() -> a.findViewById(R.id.login_reset).getVisibility() == View.VISIBLE, 3000));
        int[] errors = {R.id.Current_password_reset_error, R.id.newPassword1_error, R.id.newPassword2_error};
        // Only the first failing check shows. For example, "x" with "12345" passes the
        // current-password check and fails the new password as too short at index 1; 21 characters
        // is too long.
        Object[][] cases = { // current, new, repeat -> the one error shown (index in errors), its text
                {"", "", "", 0, "Empty Field!"}, {"x", "", "", 1, "Empty Field!"}, {"x", "12345", "12345", 1, "Too Short min 6 characters"},
                {"x", "123456789012345678901", "", 1, "Too Long max 20 characters"}, {"x", "123456", "123457", 2, "Not Match!"}};
        for (Object[] c : cases) {
            type(a, R.id.Current_password_reset, (String) c[0]);
            type(a, R.id.newPassword1, (String) c[1]);
            type(a, R.id.newPassword2, (String) c[2]);
            click(a, "change_password");
            // Exactly one of the three error views is visible for each case.
            for (int i = 0; i < 3; i++) assertEquals(i == (int) c[3] ? View.VISIBLE : View.GONE, a.findViewById(errors[i]).getVisibility());
            assertEquals(c[4], ((TextView) a.findViewById(errors[(int) c[3]])).getText().toString());
        }
        // The repeat now matches, so the local checks pass and the server refuses the wrong
        // current password.
        type(a, R.id.newPassword2, "123456"); // the current password is wrong
        click(a, "change_password");
        assertTrue(Host.idleUntil(() -> "Failure".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // Back walks one level per press: from the reset form to the forgot form, then to the
        // login form.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_forget).getVisibility());
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.login_forget).getVisibility());
    }
}
