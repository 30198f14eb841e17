/*
 * Turns Firebase Cloud Messaging messages that carry a notification payload into local
 * notifications with an app badge, and forwards refreshed push tokens over EventBus. Each such
 * message gets a new cached thread pool, so the blocking Glide downloads run off the calling
 * thread. That work downloads the optional big picture and an https icon, also looks up the icon
 * name as a mipmap resource, raises the badge count kept by FCMPushManager, and has FCMNoticeUtil
 * build the notification. The badge is then applied by a path chosen by FCMBadgeUtil.isXiaomi.
 */
package com.lorriria.sdk.push;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.Executors;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class FCMMessagingService extends FirebaseMessagingService {

    /**
     * 跳转页面类型
     */
    public static final String TO_PAGE_TYPE = "toPageType";
    public static final String TYPE_MSG_CENTER = "userMsgCenter";
    public static final String TYPE_USER_CENTER = "userAccountCenter";
    /**
     * 进入商店
     */
    public static final String TYPE_STORE = "store";
    public static final String TYPE_OTHER = "other";
    /**
     * 打开APP
     */
    public static final String TYPE_DEFAULT = "default";
    /**
     * 跳转H5路径信息
     */
    public static final String URL = "url";

    private static final String TAG = "FCMMessagingService";

    /**
     * 接收 FCM 消息
     *
     * @param message 对象
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Data-only messages have no notification part and are ignored here.
        if (message.getNotification() == null) {
            return;
        }
        Executors.newCachedThreadPool().execute(() -> {
            try {
                RemoteMessage.Notification notification = message.getNotification();
                String title = notification.getTitle();
                String content = notification.getBody();
                Bitmap bigPicture = downloadImage(notification.getImageUrl());
                // The icon field is tried both as a remote URL and as a local resource name, and
                // FCMNoticeUtil receives both results.
                IconCompat icon = downloadIcon(notification.getIcon());
                int iconResId = getLocalIcon(notification.getIcon());
                // Raised before the notification is built, so the number includes this message,
                // and it is raised even if building returns null.
                int badge = FCMPushManager.getInstance().incrementBadgeCount();
                Notification mNotification = FCMNoticeUtil.getNotification(this, true, title, content, message.getData(), icon, iconResId, bigPicture, badge);
                if (mNotification != null) {
                    // On this path ShortcutBadger attaches the count to the notification before it
                    // is shown and the count is then stored; the other path shows the notice first
                    // and then sets the badge through FCMBadgeUtil.
                    if (FCMBadgeUtil.isXiaomi()) {
                        ShortcutBadger.applyNotification(this, mNotification, badge);
                        FCMNoticeUtil.showNotice(this, mNotification);
                        FCMPushManager.getInstance().setBadgeCount(badge);
                    } else {
                        FCMNoticeUtil.showNotice(this, mNotification);
                        FCMBadgeUtil.applyBadgeCount(this, badge);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a download error, drops the whole notification, and the
                // badge count may already have been raised.
                e.printStackTrace();
            }
        });
    }

    private Bitmap downloadImage(Uri imageUri) throws Exception {
        if (imageUri != null) {
            return Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(imageUri)
                    .submit()
                    .get();
        }
        return null;
    }

    private IconCompat downloadIcon(String iconUrl) throws Exception {
        IconCompat icon = null;
        // Only strings that contain "https" are loaded from the network; other values are left to
        // getLocalIcon.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.contains("https")) {
            FutureTarget<Bitmap> target = Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(iconUrl)
                    .submit();
            // Below Android M the bitmap is requested but never waited for, and null is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                icon = IconCompat.createFromIcon(Icon.createWithBitmap(target.get()));
            }
        }
        return icon;
    }

    private int getLocalIcon(String iconName) {
        int icon = 0;
        try {
            // getIdentifier returns 0 when no mipmap has this name, and an exception also leaves
            // 0.
            icon = getResources().getIdentifier(iconName, "mipmap", getApplicationContext().getPackageName());
        } catch (Exception e) {
        }
        return icon;
    }

    @Override
    public void onNewToken(String token) {
        // The Message carries the token in obj, so subscribers on the default EventBus must pick
        // it out by the value of what.
        Message msg = Message.obtain();
        // push token event
        msg.what = 35;
        msg.obj = token;
        EventBus.getDefault().post(msg);
    }
}
