/*
 * Runs a three-step profile setup (jobs, speciality, user details) in a StepperLayout and sends
 * the choices to the server through the StepsManager singleton. onCreate resets the details list
 * to send, copies the occupations list into the edit list, and builds the three fragments and the
 * stepper adapter. onStepSelected sets the titles for the current step and asks that step to
 * verify itself, while stepUpdateUI colours the next and complete buttons from a verification
 * result. onCompleted adds the chosen occupation, speciality and image URL to the details list,
 * then sends it. StepsManager state is cleared in onDestroy.
 */
package com.obtalix.sonicapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.obtalix.sonicapp.Adapters.MyStepperAdapter;
import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Fragments.JobsFragment;
import com.obtalix.sonicapp.Fragments.SpecialityFragment;
import com.obtalix.sonicapp.Fragments.UserDetailsFragment;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Interfaces.OnKeyboardVisibilityListener;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Models.ProfileLayoutDetails;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import com.obtalix.sonicapp.utils.SharedPreferenceUtils;
import com.obtalix.sonicapp.utils.StringsUtils;
import com.obtalix.sonicapp.utils.UtilsFuncions;

import java.util.ArrayList;

public class StepsActivity extends BaseActivity implements StepperLayout.StepperListener, OnKeyboardVisibilityListener {


    private MyStepperAdapter mStepperAdapter;
    /**
     * Position matters: index 0 is JobsFragment, 1 is SpecialityFragment and 2 is
     * UserDetailsFragment. onVisibilityChanged casts index 2 directly, so reordering the list
     * breaks that cast.
     */
    public ArrayList<Fragment> steps;

    private StepperLayout mStepperLayout;
    private SpinKitView spin_kit_steps;
    public TextView main_title, sub_title;
    private Activity activity = this;


    public RelativeLayout loginContainer;

    /**
     * Holds the root height minus the content height from the last keyboard-show layout pass. It
     * starts at 0.
     */
    int heightDiff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        // With this mode the window pans to keep the focused field visible instead of resizing
        // when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        UtilsFuncions.setKeyboardVisibilityListener(this, this);

        // Starts each wizard with an empty list; onCompleted appends its three entries to this
        // list.
        StepsManager.getInstance().setProfileDetailsToSend(new ArrayList<>());
        StepsManager.getInstance().setOccupationsModelListForEdit(StepsManager.getInstance().getOccupationsModelList());

        mStepperLayout = findViewById(R.id.stepperLayout);
        loginContainer = findViewById(R.id.loginContainer);
        spin_kit_steps = findViewById(R.id.spin_kit_steps);

        // When the stored flag is true the login container is hidden. When it is absent or false,
        // the default is false and the container is shown.
        if (SharedPreferenceUtils.getInstance(StepsActivity.this).getBoolanValue(SharedPreferenceUtils.WHERE_TO_GO_FROM_LOGO, false)) {
            loginContainer.setVisibility(View.GONE);
        } else {
            loginContainer.setVisibility(View.VISIBLE);
        }
        Log.i("StepsManager", "getOccupationsModelList =" + StepsManager.getInstance().getOccupationsModelList());
        Log.i("StepsManager", "getOccupationsModelListForEdit =" + StepsManager.getInstance().getOccupationsModelListForEdit());
        Log.i("StepsManager", "getChosenOccupationsModel =" + StepsManager.getInstance().getChosenOccupationsModel());
        Log.i("StepsManager", "getChosenSpecialityModel =" + StepsManager.getInstance().getChosenSpecialityModel());

        steps = new ArrayList();
        steps.add(0, new JobsFragment());
        steps.add(1, new SpecialityFragment());
        steps.add(2, new UserDetailsFragment());
        main_title = findViewById(R.id.main_title);
        sub_title = findViewById(R.id.sub_title);

        mStepperAdapter = new MyStepperAdapter(getSupportFragmentManager(), activity, steps);
        mStepperLayout.setAdapter(mStepperAdapter);

        // Maps the configured rating page index to an ActivityPages value. The override below acts
        // only when that value is StepsActivity.
        showRatingDialog(ActivityPages.getActivityByIndex(AppManager.getInstance().getAppConfig().getRatingPage()));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stepper listener is set in onResume, so the stepper's callbacks reach this activity
        // only once it has resumed.
        mStepperLayout.setListener(this);
    }

    // back press only leaves the activity from the first step
    @Override
    public void onBackPressed() {
        // On the speciality and details steps, a back press does nothing at all.
        if (steps.get(mStepperLayout.getCurrentStepPosition()) instanceof JobsFragment){

            super.onBackPressed();
        }

    }

    /**
     * Chains two fetches: layout details first, then the occupations list. The callback gets true
     * once the occupations request answers, whatever it returned.
     */
    private void fetchProfileLayoutDetails(CallBack<Boolean> cb) {
        StepsManager.getInstance().fetchProfileLayoutDetails(profileLayoutDetails -> fetchOccupationsList(cb));
    }

    private void fetchOccupationsList(CallBack<Boolean> cb) {
        StepsManager.getInstance().fetchOccupationsList(occupationsModels -> {
            cb.onCallBack(true);
        });
    }

    @Override
    public void onCompleted(View completeButton) {

        Log.i("StepsActivity", "onCompleted");

        spin_kit_steps.setVisibility(View.VISIBLE);
        // A disabled button skips the send, but the spinner above is shown either way.
        if (completeButton.isEnabled()) {
            completeButton.setEnabled(false);
            completeButton.setClickable(false);
            completeButton.setFocusableInTouchMode(false);
            // collect the chosen data and send it to the server
            String mainTitle = StepsManager.getInstance().getChosenOccupationsModel().getMain();
            String subMainTitle = "";
            if (StepsManager.getInstance().getChosenSpecialityModel() != null && StepsManager.getInstance().getChosenSpecialityModel().getSpeciality() != null)
                subMainTitle = StepsManager.getInstance().getChosenSpecialityModel().getSpeciality();
            String imageUrl = StepsManager.getInstance().getImageUrlProfile();
            // Each entry is keyed by name (main, subMain, profileUrl) and carries its own fixed
            // negative number.
            StepsManager.getInstance().getProfileDetailsToSend().add(new ProfileLayoutDetails("main", "", 1, mainTitle, -1));
            StepsManager.getInstance().getProfileDetailsToSend().add(new ProfileLayoutDetails("subMain", "", 1, subMainTitle, -2));
            StepsManager.getInstance().getProfileDetailsToSend().add(new ProfileLayoutDetails("profileUrl", "", 1, imageUrl, -3));
            Log.i("StepsActivity", "getProfileDetailsToSend == " + StepsManager.getInstance().getProfileDetailsToSend().size());
            StepsManager.getInstance().sendDataToServer(result -> {
                completeButton.setEnabled(true);

                spin_kit_steps.setVisibility(View.GONE);
                // The string "done" means success and opens LoadingActivity. Any other string is
                // shown as it is in a toast, and the spinner is hidden in both cases.
                if (result.equals("done"))
                    startActivity(new Intent(this, LoadingActivity.class));
                else
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            });
        }
        // Runs after every call, whether or not a send started. One second later the button is
        // enabled, clickable and focusable again, whatever the state of the server reply.
        new Handler().postDelayed(() -> {
            completeButton.setEnabled(true);
            completeButton.setClickable(true);
            completeButton.setFocusableInTouchMode(true);

        }, 1000);
    }

    @Override
    public void onError(VerificationError verificationError) {

        // Verification errors are only logged here; the button colours are handled by
        // stepUpdateUI.
        Log.i("StepsActivity", "onError  " + verificationError.getErrorMessage());

    }

    @Override
    public void onStepSelected(int newStepPosition) {

        Log.i("StepsActivity", "onStepSelected");

        // Reads the stepper's current position rather than newStepPosition. Each branch sets that
        // step's titles and shows the tabs, and the speciality step also rebuilds its list first.
        if (steps.get(mStepperLayout.getCurrentStepPosition()) instanceof JobsFragment) {
            main_title.setText(StringsUtils.getString("main_title_1"));
            sub_title.setText(StringsUtils.getString("secondary_title_1"));
            mStepperLayout.setTabsContainerVisibility(true);
        } else if (steps.get(mStepperLayout.getCurrentStepPosition()) instanceof SpecialityFragment) {
            ((SpecialityFragment) steps.get(mStepperLayout.getCurrentStepPosition())).specialityRecDef();
            main_title.setText(StringsUtils.getString("main_title_2"));
            sub_title.setText(StringsUtils.getString("secondary_title_2"));
            mStepperLayout.setTabsContainerVisibility(true);

        } else if (steps.get(mStepperLayout.getCurrentStepPosition()) instanceof UserDetailsFragment) {
            main_title.setText(StringsUtils.getString("main_title_3"));
            sub_title.setText(StringsUtils.getString("secondary_title_3"));
            mStepperLayout.setTabsContainerVisibility(true);


        }
        ((Step) steps.get(mStepperLayout.getCurrentStepPosition())).verifyStep();
    }

    @Override
    public void onReturn() {
        finish();
    }

    public void stepUpdateUI(VerificationError error) {
        Log.i("StepsActivity", "stepUpdateUI ");

        // A null error means the step passes, and both buttons turn purple. Any error turns them
        // gray_alpha.
        if (error == null) {
            Log.i("StepsActivity", "true ");

            mStepperLayout.setNextButtonColor(getResources().getColor(R.color.purple));
            mStepperLayout.setCompleteButtonColor(getResources().getColor(R.color.purple));
        } else {
            Log.i("StepsActivity", "false ");
            Log.i("StepsActivity", "stepUpdateUI " + error.getErrorMessage());

            mStepperLayout.setNextButtonColor(getResources().getColor(R.color.gray_alpha));
            mStepperLayout.setCompleteButtonColor(getResources().getColor(R.color.gray_alpha));
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The cast runs before the null check, so steps[2] must be a UserDetailsFragment. A null
        // scroll view skips all padding changes.
        RecyclerView scroll = ((UserDetailsFragment) steps.get(2)).getScrollView();
        // When the keyboard is hidden, the bottom padding is a fixed 80 dp.
        int paddingPixel = (int) UtilsFuncions.convertDpToPixel(80, StepsActivity.this);


        if (scroll == null) return;
        if (visible) {
            final View activityRootView = findViewById(android.R.id.content);

            // This listener is added on each show and removes itself after its first layout pass,
            // so listeners do not pile up.
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Root height minus content height, e.g. 1920 - 1100 = 820 px while the
                    // keyboard is up, read once in the next layout pass; the padding is that value
                    // plus 60 dp. Until then the padding below uses the value of the last show.
                    activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                    scroll.setPadding(0, 0, 0, heightDiff + (int) UtilsFuncions.convertDpToPixel(60, StepsActivity.this));
                }
            });

            scroll.setPadding(0, 0, 0, heightDiff + (int) UtilsFuncions.convertDpToPixel(60, StepsActivity.this));

        } else {
            scroll.setPadding(0, 0, 0, paddingPixel);


        }
    }

    public void onLogInMyWebs(View view) {
        startActivity(new Intent(StepsActivity.this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears StepsManager's shared wizard state when the activity is destroyed.
        StepsManager.getInstance().clear();
    }

    @Override
    protected void showRatingDialog(ActivityPages page) {
        // Math.random() falls in [0, 1), so a configured percent of 0.3 shows the dialog on about
        // 30% of visits. The delay is in seconds, so a delay of 5 becomes 5000 ms, and the dialog
        // is skipped if the activity is finishing by then.
        if (page == ActivityPages.StepsActivity &&
                Math.random() < AppManager.getInstance().getAppConfig().getRatingShowPercent()) {

            new Handler().postDelayed(()->{
                if (!isFinishing())
                    dialogRating.show();
            },AppManager.getInstance().getAppConfig().getRatingShowDelay()*1000);


        }
    }
}
