/*
 * Shows a short Android toast; show and showMsg behave the same, with show simply delegating to
 * showMsg.
 */
package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg) {
        showMsg(context, msg);
    }
}
