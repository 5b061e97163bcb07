/*
 * Login screen made of three ScrollView panels in one layout: the login form, a forgot-password
 * panel that asks the server to email a temporary password, and a reset panel that sets a new
 * password. Only one panel is visible at a time, and onBackPressed steps back through them in the
 * order reset, forget, form. attemptLogin checks the email and password locally and then calls
 * onClicklogin. onClicklogin posts the credentials with Retrofit and, on success, fills the MyUser
 * singleton from the JSON reply. The user is then sent to DataRecoveryActivity or MainActivity,
 * chosen by getNextPage from the step the server returned. When the config names this page, a
 * rating dialog may also appear after a delay.
 */
package com.obtalix.sonicapp.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obtalix.sonicapp.Application.MyApplication;
import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Models.MyLastOccupationModel;
import com.obtalix.sonicapp.Models.ResponseResult;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.BackToStepEnum;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.SharedPreferenceUtils;
import com.obtalix.sonicapp.utils.StringsUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends BaseActivity {

    // UI references.
    private EditText mEmailView;
    /**
     * The email on the forget panel. The change-password request reuses it too, so that request
     * depends on this field still holding the address.
     */
    private EditText mEmailViewForget;
    /**
     * Errors show in separate TextViews under each field rather than through EditText.setError;
     * each attempt toggles their visibility.
     */
    private TextView mEmailError;
    private EditText mPasswordView;
    private TextView mPasswordError;

    /**
     * Which of these three panels is visible decides what onBackPressed does.
     */
    private ScrollView login_form;
    private ScrollView login_forget;
    private ScrollView login_reset;

    /**
     * Sent as "password" in the change request; it holds the temporary or current password the
     * server checks.
     */
    private EditText current_password_reset;
    private EditText newPassword1;
    private EditText newPassword2;

    private TextView current_password_reset_error;
    private TextView newPassword1_error;
    private TextView newPassword2_error;

    /**
     * Shows a spinner while a login request is in flight and serves as the shared element in the
     * transition to the next screen.
     */
    private CircularProgressButton circularProgressButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity transitions exist only from API 21; clearing the enter transition makes this
        // screen appear without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setEnterTransition(null);
            getWindow().setEnterTransition(null);
        }
        setContentView(R.layout.activity_login);

        // Panning keeps the focused field above the soft keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Set up the login form.
        mEmailView = findViewById(R.id.email);
        mEmailViewForget = findViewById(R.id.email_forget);
        mEmailError = findViewById(R.id.emailError);
        mPasswordView = findViewById(R.id.password);
        mPasswordError = findViewById(R.id.passwordError);

        login_form = findViewById(R.id.login_form);
        login_forget = findViewById(R.id.login_forget);
        login_reset = findViewById(R.id.login_reset);

        current_password_reset = findViewById(R.id.Current_password_reset);
        current_password_reset_error = findViewById(R.id.Current_password_reset_error);
        newPassword1 = findViewById(R.id.newPassword1);
        newPassword1_error = findViewById(R.id.newPassword1_error);
        newPassword2 = findViewById(R.id.newPassword2);
        newPassword2_error = findViewById(R.id.newPassword2_error);

        // Pressing Done on the keyboard or a hardware Enter (IME_NULL) in the password field
        // submits the form, the same as the button. Returning true consumes the event.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        circularProgressButton = findViewById(R.id.circularProgressButton);
        // The label comes from StringsUtils by key, not from Android string resources.
        circularProgressButton.setText(StringsUtils.getString("sign_in"));

        // This is checked once at creation, so the listener is attached only if the button starts
        // enabled.
        if (circularProgressButton.isEnabled())
        {
            // attemptLogin returns as soon as the request is enqueued, so the re-enable lines run
            // before any response arrives. The spinner is what shows the request in progress.
            circularProgressButton.setOnClickListener(view -> {

                circularProgressButton.setEnabled(false);
                circularProgressButton.setClickable(false);
                circularProgressButton.setFocusableInTouchMode(false);
                attemptLogin();
                circularProgressButton.setEnabled(true);
                circularProgressButton.setClickable(true);
                circularProgressButton.setFocusableInTouchMode(true);
            });
        }

        // The configured rating page index is mapped to an ActivityPages value. The override below
        // acts only when that value is LoginActivity.
        showRatingDialog(ActivityPages.getActivityByIndex(AppManager.getInstance().getAppConfig().getRatingPage()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the screen is shown again, the button leaves its progress state and returns to its
        // plain form.
        circularProgressButton.stopAnimation();
        circularProgressButton.revertAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the button's animation resources along with the activity.
        circularProgressButton.dispose();
    }

    /**
     * Attempts to sign in or register the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Both inline labels are hidden first so that messages from a previous attempt do not
        // linger.
        mEmailError.setVisibility(View.GONE);
        mPasswordError.setVisibility(View.GONE);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();
        Log.v("attemptLogin"," email ==> " + email);

        // focusView ends as the last invalid field checked. If both email and password are bad,
        // the password field gets focus, while both errors are shown.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailError.setVisibility(View.VISIBLE);
            mEmailError.setText(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            mEmailError.setVisibility(View.VISIBLE);
            mEmailError.setText(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        } else {
            mEmailError.setVisibility(View.GONE);
        }

        // The password is checked even when the email failed, so both errors appear in a single
        // attempt.
        if (!isPasswordValid(password)) {
            mPasswordError.setVisibility(View.VISIBLE);
            mPasswordError.setText(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        } else {
            mPasswordError.setVisibility(View.GONE);
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            circularProgressButton.startAnimation();
            // The callback reports true only after MyUser has been filled from the server reply;
            // failures only revert the button.
            onClicklogin(email, password, new CallBack<Boolean>() {
                @Override
                public void onCallBack(Boolean success) {
                    if (success) {
                        MyApplication.getInstance().trackEvent("login", "click", "login button success");
                        circularProgressButton.stopAnimation();
                        // Falls back to MainActivity when the server sent no step or any step
                        // other than purchase or email.
                        Class pageToNavigateTo = getNextPage(MyUser.getInstance().getStep(), MainActivity.class);
                        Intent mainIntent = new Intent(getApplicationContext(),
                                pageToNavigateTo);
                        // Sets the same WHERE_TO_GO_FROM_LOGO flag that the loading screen sets on
                        // creation.
                        SharedPreferenceUtils.getInstance(LoginActivity.this).setValue(SharedPreferenceUtils.WHERE_TO_GO_FROM_LOGO, true);

                        String transitionName = getString(R.string.transition_reveal1);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        {
                            // The button is the shared element under transition_reveal1, so the
                            // next screen's layout must use the same transition name to animate
                            // from it.
                            ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(LoginActivity.this, circularProgressButton, transitionName);
                            startActivity(mainIntent, transitionActivityOptions.toBundle());
                            getWindow().setExitTransition(null);
                            // This activity closes when the shared-element transition ends, not at
                            // once, so the animation can run.
                            supportFinishAfterTransition();
                            finishAfterTransition();
                        }
                        else
                            {
                                startActivity(mainIntent);
                                LoginActivity.this.finish();
                            }
                    }
                    else {
                        // After a rejected or failed login the spinner turns back into the button
                        // 250 ms later. The screen itself does not change.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                circularProgressButton.revertAnimation();
                            }
                        }, 250);
                    }
                }
            });
        }
    }

    //    On_CreateNewWeb_CLK
    public void onCreateNewWebClk(View view) {

        // Guards against double taps: the view is disabled at once and the posted runnable
        // re-enables it 1000 ms later. That runnable runs on every call, even when the view was
        // already disabled.
        if (view.isEnabled())
        {
            view.setEnabled(false);
            view.setClickable(false);
            view.setFocusableInTouchMode(false);
            Intent stepsIntent = new Intent(this, StepsActivity.class);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // blue_name is the shared-element name StepsActivity has to use for the view to
                // animate across.
                ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this, view, getString(R.string.blue_name));
                startActivity(stepsIntent, transitionActivityOptions.toBundle());

            }
            else
                startActivity(stepsIntent);
        }

        Handler handler = new Handler();
        handler.postDelayed(() -> {
            view.setEnabled(true);
            view.setClickable(true);
            view.setFocusableInTouchMode(true);
        }, 1000);
    }

//    simple login
    private void onClicklogin(String Email, String password, CallBack<Boolean> callBack) {
        // A fresh service instance is created from ApiClientRetrofit.getClient() on each login.
        ApiInterfaceRetrofit apiService =
                ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("onClicklogin"," email ==> " + Email);
        Log.v("onClicklogin"," id ==> " + MyUser.getInstance().getUserID());

        // Email and password are passed as the two arguments of getLogin.
        Call<JsonObject> call = apiService.getLogin(Email, password);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.v("onClicklogin", "==> " + response.body());
                Gson gson = new Gson();
                BackToStepEnum step;
                Log.v("onClicklogin"," occupation ==> " + MyUser.getInstance().getUserID());
                // Bad credentials are signalled by a userId containing "wrong" in any case, not by
                // the HTTP status. An error status (no body) or a body without a userId also
                // reports false.
                String userId = response.body() != null && response.body().get("userId") instanceof JsonPrimitive ? response.body().get("userId").getAsString() : null;
                // A non-null userId without "wrong" counts as success. For example "Wrong
                // password" or "WRONG" gives false, while "123" continues.
                if (userId != null) {
                    if (userId.toLowerCase().contains("wrong"))
                        callBack.onCallBack(false);
                    else {
                        // productId and step are read only after a valid userId. If step is
                        // absent, Gson yields null, and getNextPage then picks the default page.
                        int PRODUCT_ID = response.body().get("productId").getAsInt();
                        step = gson.fromJson(response.body().get("step"), BackToStepEnum.class);
                        MyLastOccupationModel occupation = gson.fromJson(response.body().getAsJsonObject("occupation"), MyLastOccupationModel.class);
                        // Every user field is set before callBack(true), so getStep in the success
                        // path already sees the new step.
                        MyUser.getInstance().setUserID(userId);
                        MyUser.getInstance().setProductId(PRODUCT_ID);
                        MyUser.getInstance().setEmail(Email);
                        MyUser.getInstance().setPassword(password);
                        MyUser.getInstance().setOccupation(occupation);
                        MyUser.getInstance().setStep(step);
                        MyUser.getInstance().setConfirmed(true);
                        Log.v("onClicklogin", " MyUser ==> " + MyUser.getInstance().getUserData());
                        callBack.onCallBack(true);
                    }
                }

                else
                    callBack.onCallBack(false);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Log error here since request failed
                Log.v("onClicklogin", "==> onFailure " + t.toString());
                // The caller gets false first, then a generic Toast; on a network failure the user
                // never sees the cause.
                callBack.onCallBack(false);
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // forget my password
    //    OnForgetMyPasswordClk
    public void onForgetMyPasswordClk(View view) {
        // Swaps the login form for the forget panel. Alpha is set to 1 so the panel is fully
        // opaque when shown.
        login_form.setVisibility(View.GONE);
        login_forget.setVisibility(View.VISIBLE);
        login_forget.setAlpha(1.0f);
    }

    //    onSendTemp Password Clk
    public void onSendTempPasswordClk(View view) {
        // The button stays disabled until one of the two callbacks re-enables it, so only one
        // reset request runs at a time.
        view.setEnabled(false);
        ApiInterfaceRetrofit apiService =
                ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("onSendTempPasswordClk"," id ==> " + MyUser.getInstance().getUserID());

        // The email is lowercased here and in the change request, so both requests send the same
        // form of the address.
        Call<ResponseResult> call = apiService.getResetPasswordemail
                (mEmailViewForget.getText().toString().toLowerCase());
        call.enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                Log.v("onSendTempPasswordClk", "==> " + response.body());
                // The status is compared case-insensitively. On success the first server message
                // is shown and the reset panel opens. An error status (no body) is a failure.
                if (response.body() != null && response.body().getStatus().toLowerCase().equals("success"))
                {
                    Toast.makeText(LoginActivity.this, response.body().getMessages().get(0), Toast.LENGTH_SHORT).show();
                    login_forget.setVisibility(View.GONE);
                    login_reset.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(LoginActivity.this, "Failure", Toast.LENGTH_SHORT).show();

                view.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                // Log error here since request failed
                view.setEnabled(true);
                Log.v("onSendTempPasswordClk", "==> onFailure " + t.toString());
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // changePassword
    public void onChangePasswordClk(View view) {
        // All three labels are hidden before validating, so only errors from this attempt show.
        current_password_reset_error.setVisibility(View.GONE);
        newPassword1_error.setVisibility(View.GONE);
        newPassword2_error.setVisibility(View.GONE);
        // Each early return below re-enables the button before it returns.
        view.setEnabled(false);

        // The checks stop at the first failure, so only one error shows at a time. For example, an
        // empty current password together with mismatched new passwords shows only the
        // current-password error.
        if (current_password_reset.getText().toString().equals(""))
         {
             view.setEnabled(true);
             current_password_reset.requestFocus();
             current_password_reset_error.setVisibility(View.VISIBLE);
             current_password_reset_error.setText("Empty Field!");
             return;
         }

        if (newPassword1.getText().toString().equals(""))
         {
             view.setEnabled(true);
             newPassword1.requestFocus();
             newPassword1_error.setVisibility(View.VISIBLE);
             newPassword1_error.setText("Empty Field!");
             return;
         }

        // Accepted lengths run from 6 to 20 inclusive: 5 characters fail here, 20 pass, and 21
        // fail below.
        if (newPassword1.getText().toString().length() < 6) {
            newPassword1.requestFocus();
            newPassword1_error.setVisibility(View.VISIBLE);
            newPassword1_error.setText("Too Short min 6 characters");
            view.setEnabled(true);
            return;
        }

        if (newPassword1.getText().toString().length() > 20) {
            newPassword1.requestFocus();
            newPassword1_error.setVisibility(View.VISIBLE);
            newPassword1_error.setText("Too Long max 20 characters");
            view.setEnabled(true);
            return;
        }

        // The match is checked only after the length checks, so a too-short new password reports
        // the length error, not a mismatch.
        if (!newPassword1.getText().toString().equals(newPassword2.getText().toString()))
        {
            view.setEnabled(true);
            newPassword2.requestFocus();
            newPassword2_error.setVisibility(View.VISIBLE);
            newPassword2_error.setText("Not Match!");
            return;
        }

        // The JSON body carries the forget-panel email, the current or temporary password, and the
        // new password.
        JsonObject credential = new JsonObject();
        credential.addProperty("email", mEmailViewForget.getText().toString().toLowerCase());
        credential.addProperty("password", current_password_reset.getText().toString());
        credential.addProperty("newPassword", newPassword1.getText().toString());

        ApiInterfaceRetrofit apiService =
                ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("getChangePasswordemail"," id ==> " + MyUser.getInstance().getUserID());

        Call<ResponseResult> call = apiService.getChangePasswordemail(credential);
        call.enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                Log.v("getChangePasswordemail", "==> " + response.body());
                // An error status (no body), e.g. for a wrong current password, is a failure.
                if (response.body() != null && response.body().getStatus().toLowerCase().equals("success"))
                {
                    // On success the screen returns to the login form and all reset inputs are
                    // cleared, including the forget-panel email.
                    login_reset.setVisibility(View.GONE);
                    login_form.setVisibility(View.VISIBLE);
                    current_password_reset.setText("");
                    newPassword1.setText("");
                    newPassword2.setText("");
                    mEmailViewForget.setText("");
                    Toast.makeText(LoginActivity.this, "success", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(LoginActivity.this, "Failure", Toast.LENGTH_SHORT).show();

                view.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                // Log error here since request failed
                view.setEnabled(true);
                Log.v("getChangePasswordemail", "==> onFailure " + t.toString());
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back moves from reset to forget, then from forget to form, and leaves the activity only
        // from the form. If no panel is visible, back does nothing.
        if (login_reset.getVisibility()==View.VISIBLE) {
            login_reset.setVisibility(View.GONE);
            login_forget.setVisibility(View.VISIBLE);
        }

        else if (login_forget.getVisibility()==View.VISIBLE) {
            login_forget.setVisibility(View.GONE);
            login_form.setVisibility(View.VISIBLE);
        }

        else if (login_form.getVisibility()==View.VISIBLE) {
            super.onBackPressed();
        }
    }

    /**
     * The steps purchase and email go to DataRecoveryActivity. Null or any other step returns
     * defaultPage.
     */
    private Class getNextPage(BackToStepEnum backToStepEnum, Class defaultPage) {
        Log.v("getNextPage", "getNextPage " + backToStepEnum);
        if (backToStepEnum == null) {
            return defaultPage;
        }
        switch (backToStepEnum) {
            case purchase:
            case email:
                return DataRecoveryActivity.class;
        }
        return defaultPage;
    }

    private boolean isEmailValid(String email) {
        // matches() requires the whole string to fit Android's email pattern, so text after a
        // valid address fails.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isPasswordValid(String password) {
        // same minimum length as required when changing the password
        return password.length() >= 6;
    }
    /**
     * The rating config is used as a fraction against Math.random() in [0, 1), so 0.3 shows the
     * dialog on about 30% of visits. The delay is in seconds, so 5 gives 5000 ms. dialogRating
     * comes from BaseActivity, and it is skipped if the activity is finishing when the delay ends.
     */
    @Override
    protected void showRatingDialog(ActivityPages currentActivityName) {
        // rating
        if (currentActivityName == ActivityPages.LoginActivity && Math.random() < AppManager.getInstance().getAppConfig().getRatingShowPercent()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {

                if (!isFinishing())
                    dialogRating.show();

            }, AppManager.getInstance().getAppConfig().getRatingShowDelay() * 1000);
        }
    }
}
