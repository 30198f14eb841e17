/*
 * Static readers for language, screen cutout, device and network identifiers and build strings;
 * none of them keeps state.
 */
package com.lorriria.driverlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

public class CommonUtil {

    /**
     * The system language as a tag, e.g. "zh-CN" or "en-US".
     */
    public static String getSysLanguage(Context context) {
        return context.getResources().getConfiguration().locale.toLanguageTag();
    }

    /**
     * True when the screen has a display cutout (read from the display, API 29+).
     */
    public static boolean hasNotchScreen(Context context) {
        // False below API 29 and for non-Activity contexts, even on a notched screen.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context instanceof Activity
                && ((Activity) context).getWindowManager().getDefaultDisplay().getCutout() != null;
    }

    /**
     * 1 for a Chinese system language, 2 for any other.
     */
    public static int getLocale(Context context) {
        // Only the language part is compared with "zh", so zh-CN and zh-TW both give 1.
        return Locale.CHINESE.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage()) ? 1 : 2;
    }

    public static String getDeviceId(Context context) {
        // The ANDROID_ID setting, which stays the same across calls, unlike getMyUUID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMyUUID() {
        // A fresh random UUID on every call, so it cannot identify a device.
        return UUID.randomUUID().toString();
    }

    /**
     * The first IPv4 address that is not loopback, or "".
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces are taken in system order and the first match wins. A null interface list
            // makes Collections.list throw, and the catch turns that into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
