/*
 * Sends the answers to the extra questions through StepsManager, then follows the app config's
 * page order: a "done" reply opens the page listed after ValidationActivity, and any other reply
 * is shown as the error text.
 */
package com.obtalix.sonicapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Fragments.ValidationFragment;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;

/**
 * Hosts a ValidationFragment with the extra questions and sends the answers.
 */
public class ValidationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation);
        // Replace rather than add, so the container holds one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.validationContainer, new ValidationFragment()).commit();
    }

    /**
     * The button stays disabled until the server answers; "done" opens the next page, anything
     * else is shown.
     */
    public void onSendClk(View view) {
        view.setEnabled(false);
        StepsManager.getInstance().sendDataToServerExtra(result -> {
            view.setEnabled(true);
            if (result.equals("done")) {
                Class nextActivityClass = AppManager.getInstance().getAppConfig().getNextActivity(ActivityPages.ValidationActivity.toString());
                Intent intent = new Intent(ValidationActivity.this, nextActivityClass);

                // For MainActivity the task is cleared, so Back leaves the app instead of
                // returning to the earlier steps.
                if (nextActivityClass == MainActivity.class)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // This activity is not finished, so Back from any other next page returns here.
                startActivity(intent);
            } else
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Left empty, so this screen shows no rating dialog.
     */
    @Override
    protected void showRatingDialog(ActivityPages activityPages) {

    }
}
