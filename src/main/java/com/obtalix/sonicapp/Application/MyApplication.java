/*
 * Application object that sets up localized strings at startup and on configuration changes,
 * starts AppsFlyer attribution with a logging listener, and wraps one lazily created Google
 * Analytics tracker for screen, event and exception hits. onCreate stores the running instance and
 * the analytics singleton that the tracking methods depend on, so those methods work only after it
 * has run. On a configuration change, the language from the app config, or else the device
 * language, is forced into the new configuration before the framework applies it, and then the
 * string tables are rebuilt.
 */
package com.obtalix.sonicapp.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.StringsUtils;

import java.util.Locale;
import java.util.Map;

public class MyApplication extends Application
{
    /* Debugging */
    public static final String TAG = MyApplication.class.getSimpleName();


    private static MyApplication sInstance;

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    SharedPreferences mPref;

    /**
     * Returns the instance stored by onCreate; onCreate assigns sInstance before calling
     * getInstance(), so that call reaches the running application.
     */
    public static synchronized MyApplication getInstance()
    {
        if (sInstance == null)
        {
            synchronized (MyApplication.class)
            {
                if (sInstance == null)
                    sInstance = new MyApplication();
            }
        }
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Strings are set up from the base context as soon as it is attached, which is before
        // onCreate runs.
        StringsUtils.initStrings(base);
        StringsUtils.updateStrings(base);

        Log.v(TAG, "attachBaseContext ");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        sInstance = this;
        // sAnalytics must be set before getGoogleAnalyticsTracker is first called, because the
        // tracker is created from it.
        sAnalytics = GoogleAnalytics.getInstance(this);
        getInstance().initializeInstance();


        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                // Logs each conversion attribute as a key and value pair; nothing else is done
                // with the data.
                for (String attrName : map.keySet()) {
                    Log.d("AppsFlyer_4.8.12", "attribute: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.12", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String attrName : map.keySet()) {
                    Log.d("AppsFlyer_4.8.12", "attribute: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.12", "error onAttributionFailure : " + errorMessage);
            }
        };

        // The listener is handed to init together with the dev key; tracking is then started with
        // the same key, and debug logging is switched on.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this, AF_DEV_KEY);
        AppsFlyerLib.getInstance().setDebugLog(true);

    }

    /**
     * Creates the tracker once from the global_tracker configuration and shares it through a
     * static field; synchronized so that two concurrent first calls cannot each create one.
     */
    synchronized public Tracker getGoogleAnalyticsTracker()
    {
        if (sTracker == null)
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);

        return sTracker;
    }

    public void trackScreenView(String screenName)
    {
        Tracker t = getGoogleAnalyticsTracker();

        // Set screen name.
        t.setScreenName(screenName);

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Forces queued hits out now instead of waiting for the periodic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    public void trackException(Exception e)
    {
        // A null exception is ignored; otherwise it is reported as non-fatal, with a description
        // built by the parser from the current thread name.
        if (e != null)
        {
            Tracker t = getGoogleAnalyticsTracker();

            t.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(
                                    new StandardExceptionParser(this, null) // Context and optional collection of package names
                                            // to be used in reporting the exception.
                                            .getDescription(Thread.currentThread().getName(), // The name of the thread on which the exception occurred.
                                                    e) // The exception.
                            )
                            .setFatal(false) // False indicates a non-fatal exception
                            .build()
            );


        }
    }

    public void trackEvent(String category, String action, String label)
    {

        Log.i("trackEvent", "category=" + category + " , action=" + action + " , label=" + label);

        Tracker t = getGoogleAnalyticsTracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    private void initializeInstance()
    {


        mPref = getApplicationContext().getSharedPreferences("pref_key",Context.MODE_PRIVATE);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.v(TAG, "onConfigurationChanged " + newConfig.locale.getDisplayLanguage());
        // The app config's language wins over the incoming locale; without a config, only the
        // device default language is kept and its country is dropped. For example, config language
        // ar gives Locale(ar) and a right-to-left layout direction.
        if (AppManager.getInstance().getAppConfig() != null) {
            newConfig.locale = new Locale(AppManager.getInstance().getAppConfig().getLanguage());
        }
        else {
            newConfig.locale = new Locale(Locale.getDefault().getLanguage());
        }
        newConfig.setLayoutDirection(newConfig.locale);

        // The locale is replaced before super is called, so the framework applies the forced
        // locale instead of the one it was given; that locale is then made the process default.
        super.onConfigurationChanged(newConfig);
        Locale.setDefault(newConfig.locale);
        // Up to API 25 the base resources are updated in place. Newer levels read the strings
        // through the context that createConfigurationContext returns.
        Context context = getBaseContext();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            getBaseContext().getResources().updateConfiguration(newConfig,
                    getResources().getDisplayMetrics());
        }
        else
        {
            context = getBaseContext().createConfigurationContext(newConfig);
        }
        // Strings are rebuilt from whichever context carries the new configuration, then updated
        // through the base context.
        StringsUtils.initStrings(context);
        StringsUtils.updateStrings(getBaseContext());

    }
}
