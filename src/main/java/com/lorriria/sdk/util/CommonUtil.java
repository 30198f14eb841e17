package com.lorriria.sdk.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

public class CommonUtil {

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Country of the system locale, e.g. "US".
     */
    public static String getSysCountry(Context context) {
        return locale(context).getCountry();
    }

    /**
     * Language of the system locale, e.g. "en".
     */
    public static String getSysLanguage(Context context) {
        return locale(context).getLanguage();
    }

    /**
     * The Android id; null when the system has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMyUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
