/*
 * Keeps app-wide state in one eagerly created singleton and wraps the backend calls that load or
 * change it. Each API method builds a Retrofit service and reads ids or device fields from the
 * MyUser singleton. It then enqueues an asynchronous request and reports the outcome through the
 * caller's CallBack, with null or false standing for failure. fetchWebsite and updateWebsite keep
 * two separately parsed copies of the website model, and updateWebsite sends the edited copy, so
 * it needs a successful fetch first. In this class only fetchUserInstr stores the user id in
 * MyUser, so it has to run before the calls that read that id.
 */
package com.obtalix.sonicapp.utils.AppManagerUtils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Models.AppConfigModel;
import com.obtalix.sonicapp.Models.DomainModel;
import com.obtalix.sonicapp.Models.ResponseResult;
import com.obtalix.sonicapp.Models.User;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.WebSite_Y.MModelYsn;
import com.obtalix.sonicapp.Website.MModel;
import com.obtalix.sonicapp.Website.WebAction;
import com.obtalix.sonicapp.utils.UtilsFuncions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppManager {

    /**
     * Created when the class loads; the private constructor keeps this the only instance, so every
     * caller of getInstance shares the same models and config.
     */
    private static final AppManager ourInstance = new AppManager();
    /**
     * Read and written only through the getters and setters; none of the API methods below touch
     * this pair.
     */
    private MModel mModelOrginal,mModelEdited;
    /**
     * Two independently parsed copies of the same server reply. The edited one is handed to
     * callers and is what updateWebsite sends, while the original keeps the state as last
     * received. Both are replaced together on each successful fetch or update and nulled by clear.
     */
    private MModelYsn mModelYsnOrginal,mModelYsnEdited;
    /**
     * Filled by getAppmainconfig; stays null until that call gets any response, and a transport
     * failure leaves it unchanged.
     */
    private AppConfigModel appConfig;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return ourInstance;
    }

    public MModel getmModelOrginal() {
        return mModelOrginal;
    }

    public MModelYsn getmModelYsnOrginal() {
        return mModelYsnOrginal;
    }

    public void setmModelOrginal(MModel mModelOrginal) {
        this.mModelOrginal = mModelOrginal;
    }

    public MModel getmModelEdited() {
        return mModelEdited;
    }

    public MModelYsn getmModelYsnEdited() {
        return mModelYsnEdited;
    }

    public void setmModelEdited(MModel mModelEdited) {
        this.mModelEdited = mModelEdited;
    }

    public AppConfigModel getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfigModel appConfig) {
        this.appConfig = appConfig;
    }

    /* ******************************************************************************
                                    Api Functions
    ****************************************************************************** */


    public void fetchUserInstr(Context con, CallBack<MyUser> callBack){
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        String android_id = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device id must be stored in MyUser before the request is built, because the request
        // reads it back from there.
        MyUser.getInstance().setDeviceId(android_id);
        Log.v("fetchUserInstr"," id ==> "+ MyUser.getInstance().getDeviceId());
        String myDeviceModel = UtilsFuncions.getDeviceName();
        Log.v("fetchUserInstr"," getDeviceName ==> "+ myDeviceModel);
        // The device type is whatever MyUser's User object already holds; nothing in this method
        // sets it.
        Call<MyUser> call = apiService.getUserInstr(MyUser.getInstance().getDeviceId(),MyUser.getInstance().getDeviceType(),myDeviceModel);
        call.enqueue(new Callback<MyUser>() {
            @Override
            public void onResponse(Call<MyUser> call, Response<MyUser> response) {
                Log.v("fetchUserInstr","onResponse ==> "+response.body());
                // An error status carries no body, so it is reported as a failure.
                if (response.body() == null) {
                    callBack.onCallBack(null);
                    return;
                }
                // Only these five fields are copied into the singleton, and the server's device id
                // replaces the one set above. Step and occupation are assigned as received, even
                // when the reply leaves them null.
                MyUser.getInstance().setUserID(response.body().getUserID());
                MyUser.getInstance().setDeviceId(response.body().getDeviceId());
                MyUser.getInstance().setProductId(response.body().getProductId());
                MyUser.getInstance().setOccupation(response.body().getOccupation());
                MyUser.getInstance().setStep(response.body().getStep());
                // The callback gets the response object, not the MyUser singleton. On transport
                // failure or an error status it gets null.
                callBack.onCallBack(response.body());
            }
            @Override
            public void onFailure(Call<MyUser> call, Throwable t) {
                Log.v("fetchUserInstr","onFailure ==> "+t.toString());
                callBack.onCallBack(null);
            }
        });
    }

    /**
     * Loads the website model for the stored user and product. The type is sent in its toString
     * form and replaceTemplateId is passed through unchanged. StepsManager's chosen speciality
     * model must already be set, since the logs below read its template id.
     */
    public void fetchWebsite(WebAction type, String replaceTemplateId, CallBack<MModelYsn> callBack){
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("fetchWebsite"," userId ==> "+ MyUser.getInstance().getUserID());
        Log.v("fetchWebsite"," productId ==> "+ MyUser.getInstance().getProductId());
        Log.v("fetchWebsite"," type ==> "+ type);
        Log.v("fetchWebsite"," templateId ==> "+ replaceTemplateId);
        Log.v("fetchWebsite"," templateId ==> "+ StepsManager.getInstance().getChosenSpecialityModel().getTemplateId());
        Log.v("fetchWebsite"," templateId ==> "+ StepsManager.getInstance().getChosenSpecialityModel().getTemplateId());
        Call<String> call = apiService.getWeb(MyUser.getInstance().getUserID(),MyUser.getInstance().getProductId(),type.toString(),replaceTemplateId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.v("fetchWebsite","==> "+response.body());
                // Both copies are cleared first, so a failed parse leaves them null rather than
                // holding the previous website.
                mModelYsnEdited = null;
                mModelYsnOrginal = null;
                Gson gson = new Gson();
                try {
                    // Parsing the same string twice gives two separate object graphs, so edits
                    // made through the edited copy never reach the original. A null body from an
                    // error status parses to null with Gson, so the callback then gets null and
                    // both fields stay null.
                    mModelYsnEdited = gson.fromJson(response.body(), MModelYsn.class);
                    mModelYsnOrginal = gson.fromJson(response.body(), MModelYsn.class);
                    callBack.onCallBack(mModelYsnEdited);
                }catch (Exception e){
                    Log.v("fetchWebsite","==> parse failed " + e.toString());
                    callBack.onCallBack(null);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.v("fetchWebsite","==> onFailure " + t.toString());
                callBack.onCallBack(null);
            }
        });
    }

    /**
     * Saves the edited website model and then replaces both copies with the server's reply. It
     * needs mModelYsnEdited to be non-null, so a successful fetchWebsite must come first.
     */
    public void updateWebsite(CallBack<MModelYsn> callBack){
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("updateWebsite"," id ==> "+ MyUser.getInstance().getUserID());
        Log.v("updateWebsite"," productId ==> "+ MyUser.getInstance().getProductId());
        Log.v("updateWebsite"," url ==> "+ mModelYsnEdited.getUrl());
        Log.v("updateWebsite"," website ==> "+ mModelYsnEdited.getWebsite());
        Gson gson = new Gson();
        // The website part is turned into a JSON tree so that it nests as an object under the
        // website key, instead of being added as an escaped string.
        JsonElement element = gson.toJsonTree(mModelYsnEdited.getWebsite());
        JsonObject object = new JsonObject();
        object.addProperty("userId", MyUser.getInstance().getUserID());
        object.addProperty("productId", MyUser.getInstance().getProductId());
        object.addProperty("url",mModelYsnEdited.getUrl());
        object.add("website", element);
        Call<JsonElement> call = apiService.updateWeb(object);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                Log.v("updateWebsite","onResponse ==> "+response.body());
                // An error status carries no body; both models then keep the unsaved edits.
                if (response.body() == null) {
                    callBack.onCallBack(null);
                    return;
                }
                Gson gson = new Gson();
                // The reply is parsed as a full website model, not just a status. It is parsed
                // twice for the same reason as in fetchWebsite, which keeps the two copies
                // independent.
                mModelYsnEdited = gson.fromJson(response.body(), MModelYsn.class);
                mModelYsnOrginal = gson.fromJson(response.body(), MModelYsn.class);
                callBack.onCallBack(mModelYsnEdited);
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.v("updateWebsite","==> onFailure " + t.toString());
                callBack.onCallBack(null);
            }
        });
    }

    /**
     * Fetches package data for the stored user id and device type and passes the body straight
     * through without storing it. An error status gives the callback null, the same as a transport
     * failure.
     */
    public void fetchPackage(CallBack<User> callBack){
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("fetchPackage"," id ==> "+ MyUser.getInstance().getUserID());
        Call<User> call = apiService.getPackage(MyUser.getInstance().getUserID(),MyUser.getInstance().getDeviceType());
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                Log.v("fetchPackage", "==> " + response.body());
                callBack.onCallBack(response.body());
            }
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Log.v("fetchWebsite", "==> onFailure " + t.toString());
                callBack.onCallBack(null);
            }
        });
    }

    /**
     * Asks for the domains available for linkName; only linkName is sent, and the user id is just
     * logged. The list is passed through without being stored, an empty list stays empty, and an
     * error status yields null.
     */
    public void fetchDomain(String linkName ,CallBack<ArrayList<DomainModel>> callBack){
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("fetchDomain"," id ==> "+ MyUser.getInstance().getUserID());
        Call<ArrayList<DomainModel>> call = apiService.getAvailableDomain(linkName);
        call.enqueue(new Callback<ArrayList<DomainModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DomainModel>> call, Response<ArrayList<DomainModel>> response) {
                Log.v("fetchDomain", "==> " + response.body());
                callBack.onCallBack(response.body());
            }
            @Override
            public void onFailure(Call<ArrayList<DomainModel>> call, Throwable t) {
                Log.v("fetchDomain", "==> onFailure " + t.toString());
                callBack.onCallBack(null);
            }
        });
    }

    /**
     * Reports the finished page for the stored user id. The callback always gets true or false
     * here, never null.
     */
    public void updateUserStep(BackToStepEnum finishedPage ,CallBack<Boolean> callBack){
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("updateUserStep"," id ==> "+ MyUser.getInstance().getUserID());
        Log.v("updateUserStep"," finishedPage ==> "+ finishedPage);
        Call<ResponseResult> call = apiService.updateUserStep(MyUser.getInstance().getUserID(),finishedPage);
        call.enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                Log.v("updateUserStep", "==> " + response.body());
                // Only a status of exactly "Failed", or an error status with no body, counts as a
                // failure. A null status or any other value is reported as true.
                if(response.body()==null || response.body().getStatus()!=null && response.body().getStatus().equals("Failed")){
                    callBack.onCallBack(false);
                }else {
                    callBack.onCallBack(true);
                }
            }
            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                Log.v("fetchDomain", "==> onFailure " + t.toString());
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Loads the app configuration into appConfig. Any response, even an error status, reports
     * true, so true means appConfig now holds either the server's config or the built-in default.
     * Only a transport failure reports null.
     */
    public void getAppmainconfig(CallBack<Boolean> callBack){
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Call<AppConfigModel> call = apiService.getAppmainconfig();
        call.enqueue(new Callback<AppConfigModel>() {
            @Override
            public void onResponse(Call<AppConfigModel> call, Response<AppConfigModel> response) {
                Log.v("getAppmainconfig", "==> " + response.body());
                if(response.body()!=null) {
                    appConfig = response.body();

                    // The upload base URL in ApiClientRetrofit is switched only when the config
                    // carries a non-empty one; otherwise the current value stays.
                    if(appConfig.getImg_upload_url()!=null && !appConfig.getImg_upload_url().equals(""))
                        ApiClientRetrofit.baseUrlUploadImg = appConfig.getImg_upload_url();

                    // Page 1001 is always put first, ahead of the server's order, so a server
                    // order of [5, 7] becomes [1001, 5, 7]. This assumes the reply always carries
                    // a pages_order list.
                    appConfig.getPages_order().add(0,1001);
                    Log.v("getAppmainconfig", "==> " + appConfig);
                }else{
                    // With no body, a default config is built with the page order [1001, 5, 7, 8,
                    // 13, 10]. Its other fields keep whatever AppConfigModel's constructor gives
                    // them, and the upload URL is left unchanged.
                    appConfig = new AppConfigModel();
                    appConfig.setPages_order(new ArrayList<Integer>());
                    appConfig.getPages_order().add(1001);
                    appConfig.getPages_order().add(5);
                    appConfig.getPages_order().add(7);
                    appConfig.getPages_order().add(8);
                    appConfig.getPages_order().add(13);
                    appConfig.getPages_order().add(10);
                }
                callBack.onCallBack(true);
            }
            @Override
            public void onFailure(Call<AppConfigModel> call, Throwable t) {
                Log.v("getAppmainconfig", "==> onFailure " + t.toString());
                callBack.onCallBack(null);
            }
        });
    }

    public static final String PIXABAY_KEY = "YOUR_PIXABAY_KEY";

    /**
     * Drops only the website models; the MModel pair and appConfig are kept, and MyUser has its
     * own clear.
     */
    public void clear() {
        mModelYsnEdited = null;
        mModelYsnOrginal = null;
    }
}
