package com.lorriria.sdk.push;

import android.content.Context;
import android.os.Build;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Launcher badge. Xiaomi launchers take the count only from a notification (see FCMMessagingService).
 */
public class FCMBadgeUtil {

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Shows count on the launcher icon (0 removes it) and keeps it as the count later pushes add to.
     */
    public static void applyBadgeCount(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
        FCMPushManager.getInstance().setBadgeCount(count);
    }
}
