// Stand-in for the AppsFlyer SDK (com.appsflyer; 4.8.13 is served, but the first commit's AppsFlyerLib$2 needs this
// class's own members): a local attribution tracker. It logs the events it is given and, on startTracking,
// reports an organic attribution through AppsFlyerLib$2 to the listener given to init.
// No anonymous classes here: javac would name the second one AppsFlyerLib$2.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer_4.8.12";
    private static final String PREFS = "appsflyer-data";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** The listener given to init. */
    static AppsFlyerConversionListener ˋॱ;

    private static boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        ˋॱ = listener;
        log("init " + devKey);
    }

    /**
     * Counts the launch and, on the main thread, reports it as organic: the launch parameters merged with the
     * attribution go to the listener and are stored.
     */
    public void startTracking(Application application, String devKey) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int launches = prefs.getInt("launch_counter", 0) + 1;
        prefs.edit().putInt("launch_counter", launches).apply();

        Map<String, String> params = new HashMap<>();
        params.put("appsflyerKey", devKey);
        params.put("launch_counter", String.valueOf(launches));
        Map<String, String> attribution = new HashMap<>();
        attribution.put("af_status", "Organic");
        attribution.put("is_first_launch", String.valueOf(launches == 1));

        AppsFlyerLib$2 callback = new AppsFlyerLib$2(this, params, new WeakReference<>(application));
        new Handler(Looper.getMainLooper()).post(() -> callback.ˊ(attribution));
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        log("trackEvent " + eventName + " " + eventValues);
    }

    /** Hands merged attribution data to the listener. */
    static void access$30800(Map<String, String> attribution) {
        log("attribution " + attribution);
        if (ˋॱ != null)
            ˋॱ.onAppOpenAttribution(attribution);
    }

    /** Stores a value in the SDK's preferences. */
    static void access$28400(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static void log(String message) {
        if (debugLog)
            Log.d(TAG, message);
    }
}
