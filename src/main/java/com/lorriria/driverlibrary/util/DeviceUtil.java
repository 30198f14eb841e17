/*
 * Static device readers for build strings, memory, network type, screen pixels and time zone, read
 * fresh on each call.
 */
package com.lorriria.driverlibrary.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.Formatter;

import java.util.TimeZone;

public class DeviceUtil {

    public static String getPhoneBrandModel() {
        // Brand and model joined by one space, each as the build reports it.
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * Total memory of the device, human readable.
     */
    public static String getDeviceRam(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes; formatFileSize turns it into text such as "7.45 GB" in the
        // context's locale.
        return Formatter.formatFileSize(context, info.totalMem);
    }

    /**
     * "WIFI", "MOBILE" and so on, or "NONE" without a connection.
     */
    public static String getDeviceNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getDeviceCpu() {
        // The first ABI is the device's preferred one; an empty array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int deviceHeight(Context context) {
        // Pixel sizes follow the current orientation, so height and width swap on rotation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getTimeZone() {
        // A zone ID such as "Asia/Shanghai", not an offset.
        return TimeZone.getDefault().getID();
    }

    public static String getDeviceId(Context context) {
        // Delegates, so both utilities return the same ANDROID_ID.
        return CommonUtil.getDeviceId(context);
    }
}
