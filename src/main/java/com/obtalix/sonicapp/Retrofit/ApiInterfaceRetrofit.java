/*
 * Declares the HTTP calls the app makes, which Retrofit turns into request code. Most paths are a
 * bare query such as ?action=login, so they resolve to the base URL's own path plus an action
 * parameter. upload.php resolves beside that path, /api/ replaces the path with the host root, and
 * downloadFile takes a full URL. Form calls send URL-encoded fields and body calls send a
 * JsonObject serialized by Gson. The return type picks the converter: String goes through scalars
 * and the rest through Gson.
 */
package com.obtalix.sonicapp.Retrofit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtalix.sonicapp.Models.AppConfigModel;
import com.obtalix.sonicapp.Models.DomainModel;
import com.obtalix.sonicapp.Models.OccupationsModel;
import com.obtalix.sonicapp.Models.OpenSRSResponse;
import com.obtalix.sonicapp.Models.PixaBay.PixaBayModel;
import com.obtalix.sonicapp.Models.ProfileLayoutDetails;
import com.obtalix.sonicapp.Models.ResponseResult;
import com.obtalix.sonicapp.Models.User;
import com.obtalix.sonicapp.Models.WebSiteModel;
import com.obtalix.sonicapp.WebSite_Y.ImageUploadResponse;
import com.obtalix.sonicapp.utils.AppManagerUtils.BackToStepEnum;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterfaceRetrofit {



    @POST("?action=validate")
    @FormUrlEncoded
    Call<ResponseResult> getValidate(@Field("userId") String userId);

    @POST("?action=login")
    @FormUrlEncoded
    Call<JsonObject> getLogin(@Field("email") String email, @Field("password") String password);

    /**
     * Returns the raw response text, which needs the scalars converter of the client that created
     * this interface.
     */
    @POST("?action=android_check_rec")
    @FormUrlEncoded
    Call<String> getAndroid_check_rec(@Field("userId") String userId, @Field("nameOfPk") String nameOfPk, @Field("token") String token, @Field("type") String type);

    @GET("?action=appmainconfig")
    Call<AppConfigModel> getAppmainconfig();

    @POST("?action=userInstr")
    @FormUrlEncoded
    Call<MyUser> getUserInstr(@Field("deviceId") String deviceId, @Field("deviceType") String deviceType, @Field("deviceModel") String deviceModel);

    @POST("?action=userProducts")
    @FormUrlEncoded
    Call<List<WebSiteModel>> getUserProducts(@Field("userId") String userId);

    @POST("?action=domain")
    @FormUrlEncoded
    Call<ArrayList<DomainModel>> getAvailableDomain(@Field("userSearch") String userSearch);

    @POST("?action=confirmEmail")
    @FormUrlEncoded
    Call<ResponseResult> getConfirmEmail(@Field("userId") String userId, @Field("code") String code);

    @Deprecated
    @POST("?action=publish")
    @FormUrlEncoded
    Call<User> getPublish(@Field("userId") String userId, @Field("productId") int productId);

    @POST("?action=getPackage")
    @FormUrlEncoded
    Call<User> getPackage(@Field("userId") String userId, @Field("type") String type);

    @POST("?action=changePassword")
    @FormUrlEncoded
    Call<ResponseResult> getChangePasswordemail(@Field("email") String email, @Field("currentPassword") String password, @Field("newPassword") String newPassword);

    /**
     * Sends the whole JsonObject as the JSON request body, so the server receives no form fields.
     */
    @POST("?action=userProfile")
    Call<ResponseResult> getUserProfile(@Body JsonObject jsonObject);

    @POST("?action=extraQuestions")
    Call<ResponseResult> getUserProfileExtra(@Body JsonObject jsonObject);

    @POST("?action=updateWeb")
    Call<JsonElement> updateWeb(@Body JsonObject jsonObject);

    /**
     * Shares its action and Java name with the form version above; the two differ only in sending
     * a JSON body instead of three form fields.
     */
    @POST("?action=changePassword")
    Call<ResponseResult> getChangePasswordemail(@Body JsonObject jsonObject);

    @POST("?action=resetPassword")
    @FormUrlEncoded
    Call<ResponseResult> getResetPasswordemail(@Field("email") String email);

    @POST("?action=occupations")
    @FormUrlEncoded
    Call<List<OccupationsModel>> getOccupations(@Field("userId") String userId);

    @POST("?action=buyDomain")
    @FormUrlEncoded
    Call<OpenSRSResponse> getTakeDomain(@Field("userId") String userId, @Field("productId") int productId, @Field("domain") String domain);


    /**
     * Both methods post to action=getWeb. This one adds templateId and returns the raw text, while
     * getWebY omits templateId and returns a parsed JSON tree.
     */
    @POST("?action=getWeb")
    @FormUrlEncoded
    Call<String> getWeb(@Field("userId") String userId, @Field("productId") int productId, @Field("type") String type, @Field("templateId") String templateId);
    @POST("?action=getWeb")
    @FormUrlEncoded
    Call<JsonElement> getWebY(@Field("userId") String userId, @Field("productId") int productId, @Field("type") String type);

    /**
     * Retrofit writes the enum into the form field as text, by default through its toString.
     */
    @POST("?action=userStep")
    @FormUrlEncoded
    Call<ResponseResult> updateUserStep(@Field("userId") String userId, @Field("page") BackToStepEnum step);

    /**
     * postImage and upload build the same multipart request with the parts in opposite order. The
     * name goes as a text part, and the file goes as a MultipartBody.Part that carries its own
     * headers.
     */
    @Multipart
    @POST("upload.php")
    Call<ImageUploadResponse> postImage(@Part MultipartBody.Part image, @Part("name") RequestBody name);

    @Multipart
    @POST("upload.php")
    Call<ImageUploadResponse> upload(@Part("name") RequestBody name, @Part MultipartBody.Part file);


    /**
     * The full URL given at call time replaces the base URL, and the body comes back unparsed as a
     * ResponseBody.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * The leading slash makes this resolve to /api/ at the root of the base URL's host, dropping
     * any base path. For example, image_type=photo, q=cat, page=2 and per_page=20 ask for the
     * second page of 20 results.
     */
    @GET("/api/")
    Call<PixaBayModel> getPixaPayQuery(@Query("key") String key, @Query("image_type") String imageType, @Query("q") String keyText, @Query("page") int pageNambers, @Query("per_page") int perPage);


    @GET("?action=getTranslitionsUpdates")
    Call<JsonElement> getTranslitionsUpdates(@Query("df") String nowTime);


    @POST("?action=userDetails")
    @FormUrlEncoded
    Call<List<ProfileLayoutDetails>> getProfileLayoutDetails(@Field("userId") String userId, @Field("productId") int productId);


}
