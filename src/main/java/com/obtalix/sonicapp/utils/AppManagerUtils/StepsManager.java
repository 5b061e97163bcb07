/*
 * Keeps the state of a multi-step profile flow in one process-wide instance and exchanges it with
 * the server through Retrofit. Screens store the chosen occupation and speciality, the image URL
 * and the details to send. The fetch methods load occupations and profile layout fields into
 * shared fields and pass them to a callback. The two send methods post profileDetailsToSend with
 * the user and product ids from MyUser, and on success store the returned extra question ids.
 * Every request is enqueued, so a getter read before its response arrives still returns the
 * earlier value.
 */
package com.obtalix.sonicapp.utils.AppManagerUtils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Models.OccupationsModel;
import com.obtalix.sonicapp.Models.ProfileLayoutDetails;
import com.obtalix.sonicapp.Models.ResponseResult;
import com.obtalix.sonicapp.Models.SpecialityModel;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StepsManager {

    /**
     * Created when the class loads; the private constructor keeps this the only instance, so every
     * screen reads and writes the same fields.
     */
    private static final StepsManager ourInstance = new StepsManager();

    private OccupationsModel chosenOccupationsModel;
    private SpecialityModel chosenSpecialityModel;
    private String imageUrlProfile;
    private ArrayList<ProfileLayoutDetails> profileDetailsToSend;
    /**
     * Holds the raw server list; clear unchecks the specialities inside it but keeps the list
     * itself.
     */
    private List<OccupationsModel> occupationsModelList = new ArrayList<>();
    /**
     * Starts empty, but clear sets it to null, so its getter can return null until the next set or
     * fetch.
     */
    private List<OccupationsModel> occupationsModelListForEdit = new ArrayList<>();
    private ArrayList<ProfileLayoutDetails> profileLayoutDetailList;

    /**
     * Written only after a successful send, from the response's extra questions; null until then,
     * and clear does not reset it.
     */
    private List<Integer> extraListQ;

    public static StepsManager getInstance() {
        return ourInstance;
    }

    private StepsManager() {
    }

    public List<Integer> getExtraListQ() {
        return extraListQ;
    }

    public void setExtraListQ(List<Integer> extraListQ) {
        this.extraListQ = extraListQ;
    }

    /**
     * Never returns null. With nothing chosen it returns a new blank model with empty main, path
     * and lists. That model is not stored, so changes made to it are lost.
     */
    public OccupationsModel getChosenOccupationsModel() {

        if (chosenOccupationsModel != null) {
            return chosenOccupationsModel;
        } else {
            return new OccupationsModel("", new ArrayList<>(), new ArrayList<>(),"");
        }
    }

    public void setChosenOccupationsModel(OccupationsModel chosenOccupationsModel) {
        this.chosenOccupationsModel = chosenOccupationsModel;
    }

    /**
     * Same fallback as the occupation getter: a fresh SpecialityModel that is not stored when
     * nothing has been chosen.
     */
    public SpecialityModel getChosenSpecialityModel() {
        if (chosenSpecialityModel != null) {
            return chosenSpecialityModel;
        } else {
            return new SpecialityModel();
        }
    }

    public void setChosenSpecialityModel(SpecialityModel chosenSpecialityModel) {
        this.chosenSpecialityModel = chosenSpecialityModel;
    }

    public List<OccupationsModel> getOccupationsModelListForEdit() {
        return occupationsModelListForEdit;
    }

    /**
     * Replaces the list with new OccupationsModel objects built from each source item's main,
     * specialities, questions, path and template id. Setting a field on a copy therefore leaves
     * the source item unchanged. A null argument throws NullPointerException in the loop.
     */
    public void setOccupationsModelListForEdit(List<OccupationsModel> occupationsModelListForEdit) {
        this.occupationsModelListForEdit = new ArrayList<>();
        for (OccupationsModel model : occupationsModelListForEdit) {
            OccupationsModel copy = new OccupationsModel(model.getMain(), model.getSpecialityModelModels(), model.getQuestions(),model.getPath());
            copy.setTemplateId(model.getTemplateId());
            this.occupationsModelListForEdit.add(copy);
        }
    }

    public List<OccupationsModel> getOccupationsModelList() {
        return occupationsModelList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes by either side are seen by
     * both.
     */
    public void setOccupationsModelList(List<OccupationsModel> occupationsModelList) {
        this.occupationsModelList = occupationsModelList;
    }

    public ArrayList<ProfileLayoutDetails> getProfileLayoutDetailList() {
        return profileLayoutDetailList;
    }

    public void setProfileLayoutDetailList(ArrayList<ProfileLayoutDetails> profileLayoutDetailList) {
        this.profileLayoutDetailList = profileLayoutDetailList;
    }

    public ArrayList<ProfileLayoutDetails> getProfileDetailsToSend() {
        return profileDetailsToSend;
    }

    public void setProfileDetailsToSend(ArrayList<ProfileLayoutDetails> profileDetailsToSend) {
        this.profileDetailsToSend = profileDetailsToSend;
    }

    public String getImageUrlProfile() {
        return imageUrlProfile;
    }

    public void setImageUrlProfile(String imageUrlProfile) {
        this.imageUrlProfile = imageUrlProfile;
    }

    /**
     * A response stores the raw body in occupationsModelList and a copy in the edit list, and only
     * the copy reaches the callback. A failure or an error status passes an empty list and leaves
     * both stored lists as they were.
     */
    public void fetchOccupationsList(CallBack<List<OccupationsModel>> callBack) {
        // A Retrofit service is created on each call rather than kept in a field.
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);

        Log.v("fetchOccupationsList", " id ==> " + MyUser.getInstance().getUserID());

        // The user id is read when the request is made, so MyUser must already hold it.
        apiService.getOccupations(MyUser.getInstance().getUserID())
                .enqueue(new Callback<List<OccupationsModel>>() {
                    @Override
                    public void onResponse(Call<List<OccupationsModel>> call, Response<List<OccupationsModel>> response) {
                        Log.v("fetchOccupationsList", "==> " + response.body());
                        // An error status carries no body, so it is passed on as a failure.
                        if (response.body() == null) {
                            callBack.onCallBack(new ArrayList<>());
                            return;
                        }
                        // The raw body is stored first, then the edit copies are built from that
                        // same body. The caller receives the copies rather than the stored raw
                        // list.
                        occupationsModelList = response.body();
                        setOccupationsModelListForEdit(response.body());
                        callBack.onCallBack(occupationsModelListForEdit);
                    }

                    @Override
                    public void onFailure(Call<List<OccupationsModel>> call, Throwable t) {
                        Log.v("fetchOccupationsList", "==> onFailure " + t.toString());
                        callBack.onCallBack(new ArrayList<>());
                    }
                });
    }

    /**
     * Unlike fetchOccupationsList, no empty-list fallback is used: an error status passes a null
     * body on, and a failure passes null.
     */
    public void fetchProfileLayoutDetails(CallBack<List<ProfileLayoutDetails>> callBack) {
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);

        Log.v("getProfileLayoutDetails", " id ==> " + MyUser.getInstance().getUserID());
        Log.v("getProfileLayoutDetails", " productId ==> " + MyUser.getInstance().getProductId());

        apiService.getProfileLayoutDetails(MyUser.getInstance().getUserID(),MyUser.getInstance().getProductId())
                .enqueue(new Callback<List<ProfileLayoutDetails>>() {
                    @Override
                    public void onResponse(Call<List<ProfileLayoutDetails>> call, Response<List<ProfileLayoutDetails>> response) {
                        Log.v("getProfileLayoutDetails", "==> " + response.body());
                        // Replaces any earlier layout list, with null when the response had no
                        // body.
                        profileLayoutDetailList = (ArrayList<ProfileLayoutDetails>) response.body();
                        callBack.onCallBack(profileLayoutDetailList);
                    }

                    @Override
                    public void onFailure(Call<List<ProfileLayoutDetails>> call, Throwable t) {
                        Log.v("getProfileLayoutDetails", "==> onFailure " + t.toString());
                        callBack.onCallBack(null);
                    }
                });
    }

    /**
     * Sends the details collected during the steps and reports back through the callback. The
     * callback receives "done" on success, otherwise "Error" with an optional server message
     * appended.
     */
    public void sendDataToServer(CallBack<String> callBack) {
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);

        Log.v("sendDataToServer", " id ================> " + MyUser.getInstance().getUserID());
        Log.v("sendDataToServer", " ProductId ================> " + MyUser.getInstance().getProductId());

        String userId = MyUser.getInstance().getUserID();
        int productId = MyUser.getInstance().getProductId();

        JsonObject jsonObject = new JsonObject();
        // Builds a body such as {"userData":[...],"userId":"u1","productId":3}. If nothing was
        // stored to send, Gson turns the null into a JSON null for userData.
        jsonObject.add("userData", new Gson().toJsonTree(StepsManager.getInstance().getProfileDetailsToSend()));
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("productId", productId);

        Log.v("sendDataToServer", " json ================> " + jsonObject);

        apiService.getUserProfile(jsonObject)
                .enqueue(new Callback<ResponseResult>() {
                    @Override
                    public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                        Log.v("sendDataToServer", "onResponse ==> " + response.body());
                        // The status check ignores case, so "SUCCESS" and "Success" both count.
                        // The callback runs before extraListQ is updated below, so code inside it
                        // that reads getExtraListQ right away still sees the previous list.
                        if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().toLowerCase().equals("success")) {
                            callBack.onCallBack("done");

                            StepsManager.getInstance().setExtraListQ(response.body().getExtra_questions());

                        } else {
                            // Message shown to the caller, for example "Error\nInvalid data" when
                            // the first server message is "Invalid data", or just "Error" when
                            // that message is null or missing, or an error status brought no body.
                            String error = "Error";
                            // Only the first server message is appended; any later messages are
                            // dropped from the text.
                            if (response.body() != null && !response.body().getMessages().isEmpty() && response.body().getMessages().get(0) != null) {
                                error = error + "\n" + response.body().getMessages().get(0);
                            }
                            callBack.onCallBack(error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseResult> call, Throwable t) {
                        Log.v("sendDataToServer", "==> onFailure " + t.toString());
                        callBack.onCallBack("Error");
                    }
                });
    }

    /**
     * Builds and handles the request exactly like sendDataToServer but posts to the extra-profile
     * endpoint. Its log lines use the same tag, so the two calls cannot be told apart in the log.
     */
    public void sendDataToServerExtra(CallBack<String> callBack) {
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);

        Log.v("sendDataToServer", " id ================> " + MyUser.getInstance().getUserID());
        Log.v("sendDataToServer", " ProductId ================> " + MyUser.getInstance().getProductId());

        String userId = MyUser.getInstance().getUserID();
        int productId = MyUser.getInstance().getProductId();

        JsonObject jsonObject = new JsonObject();
        jsonObject.add("userData", new Gson().toJsonTree(StepsManager.getInstance().getProfileDetailsToSend()));
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("productId", productId);

        Log.v("sendDataToServer", " json ================> " + jsonObject);

        apiService.getUserProfileExtra(jsonObject)
                .enqueue(new Callback<ResponseResult>() {
                    @Override
                    public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                        Log.v("sendDataToServer", "onResponse ==> " + response.body());
                        if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().toLowerCase().equals("success")) {
                            callBack.onCallBack("done");

                            // A successful extra send overwrites the list stored by any earlier
                            // send, even when the new value is null.
                            StepsManager.getInstance().setExtraListQ(response.body().getExtra_questions());

                        } else {
                            String error = "Error";
                            // Same message rule as the first send, for example "Error\nInvalid
                            // data" when the first message is "Invalid data".
                            if (response.body() != null && !response.body().getMessages().isEmpty() && response.body().getMessages().get(0) != null) {
                                error = error + "\n" + response.body().getMessages().get(0);
                            }
                            callBack.onCallBack(error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseResult> call, Throwable t) {
                        Log.v("sendDataToServer", "==> onFailure " + t.toString());
                        callBack.onCallBack("Error");
                    }
                });
    }

    /**
     * Resets the selections and the payload for a new run without discarding the fetched
     * occupations or layout details. extraListQ and profileLayoutDetailList are left as they are.
     */
    public void clear() {
        chosenOccupationsModel = null;
        chosenSpecialityModel = null;
        imageUrlProfile = null;
        profileDetailsToSend = null;
        // Unchecks every speciality in the raw list, so a new run starts with nothing ticked
        // without fetching again.
        for (OccupationsModel model : occupationsModelList) {
            for (SpecialityModel specialityModel : model.getSpecialityModelModels()) {
                specialityModel.setChecked(false);
            }
        }
        // Set to null rather than emptied; callers of its getter must handle null until the list
        // is set or fetched again.
        occupationsModelListForEdit = null;
    }
}
