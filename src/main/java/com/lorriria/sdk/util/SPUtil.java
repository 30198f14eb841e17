package com.lorriria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store, the preferences file that the driver library's SPUtil uses too.
 */
public class SPUtil {
    private static final String FILE = "modo_sdk";
    private final SharedPreferences mSp;

    private SPUtil(Context context) {
        mSp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public int getInt(String key, int def) {
        return mSp.getInt(key, def);
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
