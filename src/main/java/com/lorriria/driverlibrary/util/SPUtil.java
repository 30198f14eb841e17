package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The driver library's preferences store, the file that the SDK's SPUtil uses too.
 */
public class SPUtil {

    private final SharedPreferences mSp;

    private SPUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences("modo_sdk", Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper; Android itself keeps one SharedPreferences per file.
     */
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as "".
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }
}
