/*
 * Checks the screen that restores a returning user's progress, using Host.server() as the backend.
 * recover builds a user through LoginActivityTest with a saved step, logs in, asserts that login
 * leads to DataRecoveryActivity, runs it and returns the class of the next screen. The second test
 * reaches the same screen from the launcher instead of from login.
 */
package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.*;

import android.content.Intent;
import android.provider.Settings;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.utils.AppManagerUtils.BackToStepEnum;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DataRecoveryActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Logs in a user whose saved step is given and lets the recovery screen run; gives the screen it opens. */
    private static String recover(BackToStepEnum step) {
        // Each user gets one site; login has to lead to the recovery screen before anything else
        // is checked.
        Intent next = LoginActivityTest.loginAs("Dee@Mail.com", 1, step);
        assertEquals(DataRecoveryActivity.class.getName(), next.getComponent().getClassName());
        // The recovery screen works asynchronously, so its next screen is awaited for up to 5 s.
        AppFlow.open(next);
        return AppFlow.nextStarted(5000).getComponent().getClassName();
    }

    @Test
    public void purchaseStepRestoresChoicesAndOpensConfirmation() {
        // A user saved at the purchase step goes back to confirmation, and the occupation and
        // speciality chosen in makeUser are restored.
        assertEquals(ConformationActivity.class.getName(), recover(BackToStepEnum.purchase));
        assertEquals("Doctor", StepsManager.getInstance().getChosenOccupationsModel().getMain());
        assertEquals("Pediatrician", StepsManager.getInstance().getChosenSpecialityModel().getSpeciality());
        assertEquals("dee@mail.com", MyUser.getInstance().getEmail());
    }

    @Test
    public void launcherSendsUserStoppedAfterEmailStepToValidation() {
        // a device has an id, by which the backend knows its user again
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // No login this time; the user saved at the e-mail step is found again by the device id
        // alone.
        LoginActivityTest.makeUser("Dee@Mail.com", 1, BackToStepEnum.email);
        StepsManager.getInstance().setExtraListQ(null); // a new start knows only what the backend tells
        Intent next = AppFlow.launch();
        assertEquals(DataRecoveryActivity.class.getName(), next.getComponent().getClassName());
        AppFlow.open(next);
        next = AppFlow.nextStarted(5000);
        assertEquals(ValidationActivity.class.getName(), next.getComponent().getClassName());
        ValidationActivity page = AppFlow.open(next);
        // The validation fields come from what the backend sent, because the locally known list
        // was cleared before the launch.
        assertEquals("Years of experience", ValidationActivityTest.field(page, 0).getHint().toString());
        assertEquals("City", ValidationActivityTest.field(page, 1).getHint().toString());
    }
}
