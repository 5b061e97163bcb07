package com.obtalix.sonicapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.BackToStepEnum;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import com.obtalix.sonicapp.utils.SharedPreferenceUtils;

/**
 * Launcher: registers the device, loads the app config, the profile fields and the occupations,
 * then opens the steps for a new user, the websites list for a returning one, or the recovery
 * screen for a user whose saved step is purchase or email.
 */
public class LogoActivity extends BaseActivity {

    private ProgressBar logoProgressBar;
    private TextView logoMessageTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);

        logoProgressBar = findViewById(R.id.logoProgressBar);
        logoMessageTxt = findViewById(R.id.logoMessageTxt);

        AppManager.getInstance().fetchUserInstr(this, user -> {
            if (user == null) {
                onStartFailed();
                return;
            }
            AppManager.getInstance().getAppmainconfig(result -> {
                if (result == null || !result) {
                    onStartFailed();
                    return;
                }
                StepsManager.getInstance().fetchProfileLayoutDetails(profileLayoutDetails -> {
                    if (profileLayoutDetails == null) {
                        onStartFailed();
                        return;
                    }
                    StepsManager.getInstance().fetchOccupationsList(occupationsModels -> {
                        // A user whose saved step is purchase or email goes through the recovery
                        // screen, as after a login; a returning user (flag set by the loading screen
                        // or the login) goes to the websites list, everyone else to the steps.
                        BackToStepEnum step = MyUser.getInstance().getStep();
                        Class nextActivityClass = step == BackToStepEnum.purchase || step == BackToStepEnum.email ? DataRecoveryActivity.class
                                : SharedPreferenceUtils.getInstance(this).getBoolanValue(SharedPreferenceUtils.WHERE_TO_GO_FROM_LOGO, false) ? MainActivity.class : StepsActivity.class;
                        Log.v("LogoActivity", "next ==> " + nextActivityClass);
                        Intent intent = new Intent(LogoActivity.this, nextActivityClass);
                        if (nextActivityClass == MainActivity.class)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                        startActivity(intent);
                    });
                });
            });
        });
    }

    /**
     * The message view already holds its text (tagged string); it is only shown.
     */
    private void onStartFailed() {
        Log.v("LogoActivity", "start failed");
        logoProgressBar.setVisibility(View.GONE);
        logoMessageTxt.setVisibility(View.VISIBLE);
    }

    /**
     * The config is not loaded yet on this screen, so no rating dialog is shown here.
     */
    @Override
    protected void showRatingDialog(ActivityPages activityPages) {

    }
}
