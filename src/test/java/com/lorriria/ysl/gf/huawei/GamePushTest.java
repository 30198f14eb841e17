/*
 * Tests push and notification work. sdkOnEventInit subscribes to a Firebase topic and sends the
 * push token to the game as an updateAppInfo sdkOnEvent, which reuses the device info from
 * doJsReady. A new token is sent the same way. modoPushRedDot stores the red-dot data and sets the
 * floating ball's count and the badge. An FCM message then shows a notification whose number
 * continues from that badge. FloatingView and FCMPushManager are singletons, so tearDown resets
 * their counts, view and extra data.
 */
package com.lorriria.ysl.gf.huawei;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.imuxuan.floatingview.FloatingView;
import com.lorriria.sdk.activity.ModoReactPersonInfoActivity;
import com.lorriria.sdk.push.FCMMessagingService;
import com.lorriria.sdk.push.FCMPushManager;
import com.lorriria.sdk.util.SPUtil;

import org.junit.After;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamePushTest {
    @Before
    public void setUp() {
        Harness.server();
        EgretNativeAndroid.last = null;
    }

    @After
    public void tearDown() {
        EgretNativeAndroid.last = null;
        FloatingView.get().setMsgCount(0);
        FloatingView.get().remove();
        FCMPushManager.getInstance().setBadgeCount(0);
        FCMPushManager.getInstance().setExtraData(null);
    }

    /** The push device id of the last updateAppInfo sent to the game. */
    static String pushDeviceId() {
        // Reads the last sdkOnEvent message and checks that it is updateAppInfo. The token sits at
        // data, then equipmentInfo, then pushDeviceId.
        List<JsonObject> sent = GameMediaTest.replies("sdkOnEvent");
        JsonObject data = sent.get(sent.size() - 1);
        assertEquals("updateAppInfo", data.get("event").getAsString());
        return data.getAsJsonObject("data").getAsJsonObject("equipmentInfo").get("pushDeviceId").getAsString();
    }

    // Job 28: sdkOnEventInit starts push and replies 1; the push token, and later a new one, reach the game as
    // updateAppInfo with the doJsReady device info.
    @Test
    public void pushInitSendsTokenToGame() {
        Harness.game();
        // doJsReady comes first so that the device info exists when the token is sent.
        Harness.j2n("doJsReady", null);
        Harness.j2n("sdkOnEventInit", null);
        assertEquals("1", GameMediaTest.reply("sdkOnEventInit", 1).get("status").getAsString());
        assertTrue(FirebaseMessaging.TOPICS.contains("modo_hzw"));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), pushDeviceId());

        // setupService creates the messaging service, and onNewToken is then called on it
        // directly. The short idle lets the resulting updateAppInfo reach the game.
        Robolectric.setupService(FCMMessagingService.class).onNewToken("token-2");
        Harness.idle(100);
        assertEquals("token-2", pushDeviceId());
    }

    // Job 28: modoPushRedDot stores the data, counts on the ball and the badge, replies 1; a pushed message is shown
    // as a notification counting on from that badge.
    @Test
    public void redDotAndPushedMessage() {
        Harness.game();
        Harness.j2n("modoPushRedDot", "{\"redPoint\":3,\"pushMsgUrl\":\"https://game.publisher.example/msg\"}");
        assertEquals("1", GameMediaTest.reply("modoPushRedDot", 1).get("status").getAsString());
        assertTrue(SPUtil.getInstance(Harness.app()).getString("modoPushRedDot").contains("\"redPoint\":3"));
        assertEquals(3, FloatingView.get().getMsgCount());

        Bundle note = new Bundle();
        note.putString("title", "Gift");
        note.putString("body", "A gift is waiting");
        Bundle message = new Bundle();
        message.putBundle("notification", note);
        message.putString("toPageType", "userMsgCenter");
        // The message Bundle nests the title and body under "notification", as the service reads
        // them. startCommand hands the Bundle to the service.
        Robolectric.buildService(FCMMessagingService.class, new Intent().putExtras(message)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) Harness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Harness.until(() -> shadowOf(manager).size() == 1, 10000));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Gift", shown.extras.getString(Notification.EXTRA_TITLE));
        // The badge was 3 from modoPushRedDot, so the new notification counts on to 4.
        assertEquals(4, shown.number);
    }

    // Job 32: after modoLogin the floating ball is shown; clicking it opens the personal center.
    @Test
    public void floatingBallOpensPersonalCenter() {
        MainActivity main = Harness.game();
        Harness.j2n("modoLogin", null);
        // The ball is attached only after login, so the test waits until its view has a parent
        // before clicking it.
        assertTrue(Harness.until(() -> FloatingView.get().getView() != null && FloatingView.get().getView().getParent() != null, 10000));
        FloatingView.get().getView().performClick();
        Harness.next(ModoReactPersonInfoActivity.class);
    }
}
