/*
 * Reads and writes one private SharedPreferences file named "AiproSharedPreference", either with
 * an immediate commit per call or as a batch. The constructor stores itself in a static field, so
 * the context-free getInstance returns null until some code has built an instance. Batched writes
 * need beginSetTransaction first, because the Transaction setters use mEditor, which is null until
 * then; endSetTransaction commits the whole batch at once.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesDeal {

    public static final String SHAREDPREFERENCE_NAME = "AiproSharedPreference";
    SharedPreferences mSharedPreferences;
    //-------- Single Instance --------//
    static SharedPreferencesDeal mInstance = null;

    public SharedPreferencesDeal(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
        // Each construction overwrites the static field, so the most recently built instance is
        // the one returned.
        mInstance = this;
    }

    public static SharedPreferencesDeal getInstance() {
        return mInstance;
    }

    public static SharedPreferencesDeal getInstance(Context context) {
        // Builds an instance only when none exists; otherwise the given Context is not used.
        if (mInstance == null) {
            new SharedPreferencesDeal(context);
        }
        return mInstance;
    }

    //------------------------------------------------------------------------------//
    //--------------------------- 具体的实现过程 ----------------------------------//
    public void setKeyValue(String key, boolean value) {
        // commit writes synchronously before returning, so the value is on disk when this method
        // ends.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        //putXXX 对参数数据进行预定义操作
        editor.putBoolean(key, value);
        //预定义操作编写之后提交就会变成实际的取值和设置
        editor.commit();
    }

    public void setKeyValue(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        //putXXX 对参数数据进行预定义操作
        editor.putString(key, value);
        //预定义操作编写之后提交就会变成实际的取值和设置
        editor.commit();
    }

    public void setKeyValue(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        //putXXX 对参数数据进行预定义操作
        editor.putInt(key, value);
        //预定义操作编写之后提交就会变成实际的取值和设置
        editor.commit();
    }

    public void removeKey(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        //预定义操作编写之后提交就会变成实际的取值和设置
        editor.commit();
    }

    /**
     * Shared by all Transaction methods; calling beginSetTransaction again swaps in a new editor,
     * and uncommitted changes on the old one are dropped.
     */
    public SharedPreferences.Editor mEditor;

    public void beginSetTransaction() {
        mEditor = mSharedPreferences.edit();
    }


    public void setKeyValueTransaction(String key, boolean value) {
        //putXXX 对参数数据进行预定义操作
        mEditor.putBoolean(key, value);
    }

    public void setKeyValueTransaction(String key, String value) {
        //putXXX 对参数数据进行预定义操作
        mEditor.putString(key, value);
    }

    public void setKeyValueTransaction(String key, int value) {
        //putXXX 对参数数据进行预定义操作
        mEditor.putInt(key, value);
    }

    public void removeKeyTransaction(String key) {
        mEditor.remove(key);
    }

    /**
     * All queued puts and removes are applied together. mEditor is kept, so later Transaction
     * calls made without beginSetTransaction queue on it and need another end call.
     */
    public void endSetTransaction() {
        //预定义操作编写之后提交就会变成实际的取值和设置
        mEditor.commit();
    }

    ///------------------------------- 取值操作 ------------------------------
    public boolean getKeyValue(String key, boolean defValue) {
        // defValue is returned when the key is absent; a key stored under another type throws
        // ClassCastException.
        return mSharedPreferences.getBoolean(key, defValue);

    }

    public String getKeyValue(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);

    }

    public int getKeyValue(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);

    }


}
