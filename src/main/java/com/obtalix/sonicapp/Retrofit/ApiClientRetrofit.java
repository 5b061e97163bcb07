/*
 * Builds and caches three Retrofit clients, one per base URL: the main backend, the image upload
 * host and Pixabay. Each getter creates its client on the first call and returns that same
 * instance afterwards.
 */
package com.obtalix.sonicapp.Retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClientRetrofit {
    /**
     * Read once when the class loads, and a system property of the same name overrides the
     * default. Changing these fields after a getter has built its client has no effect on that
     * client.
     */
    public static String baseUrl = System.getProperty("sonicapp.baseUrl", "https://api-backend.example/sitesonicapp/");
    public static String baseUrlUploadImg = System.getProperty("sonicapp.baseUrlUploadImg", "https://upload-host.example/");
    public static String baseUrlpixabay = System.getProperty("sonicapp.baseUrlpixabay", "https://pixabay.com/");

    private static Retrofit retrofit, retrofitUploadImage, retrofitPixaPay;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // Scalars is registered before Gson so that String results, such as
            // getAndroid_check_rec, come back as raw text instead of being parsed as JSON. Only
            // this client has the RxJava call adapter, so only interfaces created from it can
            // return RxJava types.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    public static Retrofit getClientUploadImage() {
        if (retrofitUploadImage == null) {
            retrofitUploadImage = new Retrofit.Builder()
                    .baseUrl(baseUrlUploadImg)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitUploadImage;
    }
    public static Retrofit getClientRetrofitPixaPay() {
        if (retrofitPixaPay == null) {
            retrofitPixaPay = new Retrofit.Builder()
                    .baseUrl(baseUrlpixabay)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitPixaPay;
    }

}
