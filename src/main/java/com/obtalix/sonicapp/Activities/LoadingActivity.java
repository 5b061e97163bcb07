/*
 * Splash-style screen that waits a fixed 1.5 seconds and then chains two server requests through
 * AppManager. First it fetches a website for a template id taken from the user's chosen
 * speciality, or from the chosen occupation if the speciality has none. If that returns a model,
 * it fetches the user's package, copies package name, VIP flag and product id into MyUser, and
 * opens the activity the app config lists after LoadingActivity. A null result at either step ends
 * the chain, and the screen stays as it is. On creation it sets WHERE_TO_GO_FROM_LOGO to true, and
 * its empty showRatingDialog override shows no rating prompt here.
 */
package com.obtalix.sonicapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ProgressBar;

import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Models.User;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.WebSite_Y.MModelYsn;
import com.obtalix.sonicapp.Website.WebAction;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import com.obtalix.sonicapp.utils.ProgressHelper;
import com.obtalix.sonicapp.utils.SharedPreferenceUtils;

public class LoadingActivity extends BaseActivity {

    private ProgressHelper progressHelper;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // The progress bar is handed to ProgressHelper together with this activity.
        progressHelper = new ProgressHelper(findViewById(R.id.progressBar2), this);

        SharedPreferenceUtils.getInstance(this).setValue(SharedPreferenceUtils.WHERE_TO_GO_FROM_LOGO, true);
        // The total is 1500 ms with 100 ms ticks. onTick does nothing, so the timer acts only as a
        // 1.5 second delay before onFinish starts the requests.
        new CountDownTimer(1500, 100) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // get the website template_id from the speciality model, falling back to the occupation model
                String template_id = StepsManager.getInstance().getChosenSpecialityModel().getTemplateId();
                // A null id and an empty id are treated alike, so either one switches to the
                // occupation's template id. Both chosen models must already be set in StepsManager
                // when this runs.
                if (template_id == null || template_id.equals("")) {
                    template_id = StepsManager.getInstance().getChosenOccupationsModel().getTemplateId();
                }
                Log.v("fetchWebsite"," Create getTemplateId =>" + template_id);
                // fetchPackage is started only inside this callback, after a non-null website
                // model arrives, so the two requests always run in sequence.
                AppManager.getInstance().fetchWebsite(WebAction.create, template_id, new CallBack<MModelYsn>() {
                    @Override
                    public void onCallBack(MModelYsn mModelYsn) {
                        if (mModelYsn != null)
                        {
                            Log.v("fetchWebsite","onCallBack" + mModelYsn);
                            AppManager.getInstance().fetchPackage(new CallBack<User>() {
                                @Override
                                public void onCallBack(User response) {
                                    Log.v("billingPriceTxt", "onCallBack --" + response);
                                    if (response != null)
                                {
                                    // These three MyUser fields are written before navigation, so
                                    // the next screen can read the user's package, VIP state and
                                    // product id.
                                    MyUser.getInstance().setPackageName(response.getPackageName());
                                    MyUser.getInstance().setVip(response.getVip());
                                    MyUser.getInstance().setProductId(response.getProductId());
                                    // The responses can arrive after the activity has started
                                    // finishing. This check keeps it from launching the next
                                    // screen in that case.
                                    if (!isFinishing()) {
                                        // The next screen is looked up in the app config by this
                                        // page's ActivityPages name, so the flow order is set by
                                        // configuration.
                                        Class pageToNavigateTo = AppManager.getInstance().getAppConfig().getNextActivity(ActivityPages.LoadingActivity.toString());
                                        Intent mainIntent = new Intent(getApplicationContext(),
                                                pageToNavigateTo);
                                        // Only when the next screen is MainActivity is the task
                                        // cleared, so back from MainActivity cannot return to this
                                        // screen or to the steps before it.
                                        if (pageToNavigateTo == MainActivity.class) {
                                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        }
                                        // Finishing before the start removes this screen from the
                                        // back stack; the new activity is still launched.
                                        finish();
                                        startActivity(mainIntent);
                                    }
                                }
                                }
                            });
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Left empty so this screen never shows the rating dialog.
     */
    @Override
    protected void showRatingDialog(ActivityPages currentActivityName) { }
}
