package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.*;

import android.content.Intent;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.utils.AppManagerUtils.BackToStepEnum;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DataRecoveryActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Logs in a user whose saved step is given and lets the recovery screen run; gives the screen it opens. */
    private static String recover(BackToStepEnum step) {
        Intent next = LoginActivityTest.loginAs("Dee@Mail.com", 1, step);
        assertEquals(DataRecoveryActivity.class.getName(), next.getComponent().getClassName());
        AppFlow.open(next);
        return AppFlow.nextStarted(5000).getComponent().getClassName();
    }

    @Test
    public void purchaseStepRestoresChoicesAndOpensConfirmation() {
        assertEquals(ConformationActivity.class.getName(), recover(BackToStepEnum.purchase));
        assertEquals("Doctor", StepsManager.getInstance().getChosenOccupationsModel().getMain());
        assertEquals("Pediatrician", StepsManager.getInstance().getChosenSpecialityModel().getSpeciality());
        assertEquals("dee@mail.com", MyUser.getInstance().getEmail());
    }

    @Test
    public void emailStepOpensValidation() {
        assertEquals(ValidationActivity.class.getName(), recover(BackToStepEnum.email));
    }
}
