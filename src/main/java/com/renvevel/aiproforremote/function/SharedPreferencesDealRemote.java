/*
 * Keeps one static instance over a private preferences file. Callers get it through getInstance
 * and read or write string values by key.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Second preferences store, kept apart from SharedPreferencesDeal, for the camera's firmware
 * versions ("cur_ver", "newest_ver", "newest_dog").
 */
public class SharedPreferencesDealRemote {

    public static final String SHAREDPREFERENCE_NAME = "AiproSharedPreferenceRemote";
    SharedPreferences mSharedPreferences;
    static SharedPreferencesDealRemote mInstance = null;

    public SharedPreferencesDealRemote(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
        // Every construction replaces the static instance, so getInstance returns the one built
        // last.
        mInstance = this;
    }

    /**
     * Returns null until a constructor or the Context form has run.
     */
    public static SharedPreferencesDealRemote getInstance() {
        return mInstance;
    }

    public static SharedPreferencesDealRemote getInstance(Context context) {
        if (mInstance == null) {
            new SharedPreferencesDealRemote(context);
        }
        return mInstance;
    }

    public void setKeyValue(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously before returning.
        editor.commit();
    }

    public String getKeyValue(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }
}
