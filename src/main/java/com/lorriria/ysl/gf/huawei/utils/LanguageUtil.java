package com.lorriria.ysl.gf.huawei.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lorriria.driverlibrary.util.SPUtil;

import java.util.Locale;

/**
 * Applies the game language cached under LANGUAGE_CACHE (written by JConnectN on modoSetLang, in
 * the store both SPUtil classes share) to the activity's resources.
 */
public class LanguageUtil {

    /**
     * cht, kor, spa and fra have fixed locales and any other code is used as a language tag; with
     * no cached code the system default applies. Returns the cached code, "" when there is none.
     */
    public static String setAppLang(Activity activity) {
        String language = SPUtil.getInstance(activity).getString("LANGUAGE_CACHE");
        if (language == null) {
            language = "";
        }
        Locale locale;
        if (TextUtils.isEmpty(language)) {
            locale = Locale.getDefault();
        } else if ("cht".equals(language)) {
            locale = Locale.TAIWAN;
        } else if ("kor".equals(language)) {
            locale = Locale.KOREA;
        } else if ("spa".equals(language)) {
            locale = new Locale("es");
        } else if ("fra".equals(language)) {
            locale = Locale.FRANCE;
        } else {
            locale = new Locale(language);
        }
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return language;
    }
}
