package com.obtalix.sonicapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's private preferences file, the one MyApplication opens as "pref_key".
 */
public class SharedPreferenceUtils {

    /**
     * True once a website was made or the user logged in: the launcher then opens MainActivity.
     */
    public static final String WHERE_TO_GO_FROM_LOGO = "where_to_go_from_logo";

    private final SharedPreferences mSharedPreferences;

    private SharedPreferenceUtils(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences("pref_key", Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper each time; Android itself keeps one preferences object per file.
     */
    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    public void setValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }
}
