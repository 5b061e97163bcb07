package com.obtalix.sonicapp.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.sonicapp.Activities.MainActivity;
import com.obtalix.sonicapp.Application.MyApplication;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Models.ResponseResult;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.BackToStepEnum;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's email, asks the server to send a code, and checks the code the user types in.
 */
public class ConfirmationFragment extends Fragment {


    private ScrollView scrollViewConfirm;
    private TextView email4Confirmation, codeConfirmation, resendCodeText;
    private Button confirmationBtn;

    public ConfirmationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);

        // find views
        scrollViewConfirm = view.findViewById(R.id.scrollViewConfirm);
        email4Confirmation = view.findViewById(R.id.Email4Confirmation);
        codeConfirmation = view.findViewById(R.id.codeConfirmation);
        confirmationBtn = view.findViewById(R.id.confirmationBtn);
        resendCodeText = view.findViewById(R.id.resendCodeText);

        // scroll to the top
        scrollViewConfirm.fullScroll(ScrollView.FOCUS_UP);

        // show the current email
        email4Confirmation.setText(MyUser.getInstance().getEmail());


        // resend to validate email
        resendCodeText.setOnClickListener(v -> sendToValidateEmail(aBoolean -> {
            if (aBoolean){
                Toast.makeText(getActivity(), R.string.check_your_email, Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(), R.string.email_not_found, Toast.LENGTH_SHORT).show();

            }
        }));

        // This runs every time the view is created, so recreating the view sends another code
        // request.
        sendToValidateEmail(aBoolean -> {
            if (aBoolean){
                Toast.makeText(getActivity(), R.string.check_your_email, Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(), R.string.email_not_found, Toast.LENGTH_SHORT).show();

            }
        });

        // confirmation btn
        confirmationBtn.setOnClickListener(v -> {

            //  validate code
            if (codeConfirmation.getText().toString().equals("")){
                Toast.makeText(getActivity(),R.string.insert_your_code,Toast.LENGTH_SHORT).show();
                return;
            }

            // Codes shorter than 4 characters are rejected here and never sent to the server.
            if (codeConfirmation.getText().toString().length() < 4){
                Toast.makeText(getActivity(),R.string.your_code_invalid,Toast.LENGTH_SHORT).show();
                return;
            }

            sendCodeToConfirmEmail(codeConfirmation.getText().toString(), aBoolean -> {
                if (aBoolean){
                    MyApplication.getInstance().trackEvent("Confirmation","response","confirmation success");
                    // The user's step is moved past email before leaving. If that update reports
                    // false, the user stays on this screen with no message.
                    AppManager.getInstance().updateUserStep(BackToStepEnum.email, b -> {
                        if (b){
                            // The user is marked confirmed first, also when they have left this
                            // screen meanwhile: then there is no activity to finish or start from.
                            MyUser.getInstance().setConfirmed(true);
                            if (getActivity() == null) return;
                            Class nextActivity = AppManager.getInstance().getAppConfig().getNextActivity(ActivityPages.ConfirmationActivity.toString());
                            Intent intent = new Intent(getActivity() , nextActivity);
                            // When the next screen is MainActivity, the task is cleared so Back
                            // cannot return to the confirmation flow.
                            if (nextActivity == MainActivity.class)
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            getActivity().finish();
                            startActivity(intent);
                        }
                    });
                }
                else {
                    MyApplication.getInstance().trackEvent("Confirmation","response","confirmation failed");
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "your code invalid !", Toast.LENGTH_SHORT).show();
                }
            });

        });

        return view;
    }

    /**
     * Reports true if the server accepted the request to send a code. A network failure or an HTTP
     * error status reports false and shows the same message as an unknown email. Nothing is
     * reported once the user has left the screen (no activity for the message).
     */
    private void sendToValidateEmail(CallBack<Boolean> isValidate) {

        ApiInterfaceRetrofit apiInterfaceRetrofit = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("sendToValidateEmail"," id ==> "+ MyUser.getInstance().getUserID());
        Call <ResponseResult> call = apiInterfaceRetrofit.getValidate(MyUser.getInstance().getUserID());
        call.enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                Log.v("sendToValidateEmail","==> " + response.body());
                if (getActivity() == null) return;
                // A missing status counts as success. Only "failed", in any letter case, or an
                // error status (no body) reports false.
                if (response.body() != null && (response.body().getStatus() == null || !response.body().getStatus().toLowerCase().equals("failed"))){
                    isValidate.onCallBack(true);
                }
                else{
                    isValidate.onCallBack(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                Log.v("sendToValidateEmail","==> onFailure "+t.toString());
                if (getActivity() == null) return;
                isValidate.onCallBack(false);
            }
        });
    }

    /**
     * Sends the typed code for the current user ID. A network failure or an HTTP error status
     * reports false, the same as a wrong code.
     */
    private void sendCodeToConfirmEmail(String code , CallBack<Boolean> isValidate) {

        ApiInterfaceRetrofit apiInterfaceRetrofit = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("sendCodeToConfirmEmail"," id ==> "+ MyUser.getInstance().getUserID());
        Call <ResponseResult> call = apiInterfaceRetrofit.getConfirmEmail(MyUser.getInstance().getUserID(),code);
        call.enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                Log.v("sendCodeToConfirmEmail","==> " + response.body());
                // Any status other than "failed", in any letter case, counts as a confirmed code;
                // no body (an error status) or no status does not.
                if (response.body() == null || response.body().getStatus() == null || response.body().getStatus().toLowerCase().equals("failed")){
                    isValidate.onCallBack(false);
                }
                else{
                    isValidate.onCallBack(true);
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                Log.v("sendCodeToConfirmEmail","==> onFailure "+t.toString());
                isValidate.onCallBack(false);
            }
        });
    }
}
