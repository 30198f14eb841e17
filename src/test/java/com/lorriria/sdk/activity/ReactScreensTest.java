/*
 * Tests the other React Native screens: personal center, cache popup, update prompt, bundle update
 * and rating page. It also tests NativeToRNModule's choice of channel. Each screen is opened
 * through its static open from a bare host activity, and screen() then builds the intent that call
 * started. Tests drive the screen with Harness.rn or post() for script events and bus() for the
 * program's own EventBus messages. They check callback counts in calls, EventBus messages recorded
 * by the base class, events sent to RN, started intents and server requests. When a test opens two
 * screens of a kind, it unregisters or destroys the first, so the first cannot take the second's
 * events.
 */
package com.lorriria.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.sdk.bean.EvaluateBean;
import com.lorriria.sdk.bean.UpdateTaskBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.lorriria.sdk.util.Purchase;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.ysl.gf.huawei.Harness;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactScreensTest extends ReactScreensBase {
    /**
     * calls[0] counts close callbacks, which every screen except the popup's reload uses; calls[1]
     * counts the popup's reload. JUnit's per-test instance gives each test fresh zeros.
     */
    private final int[] calls = new int[2];

    /**
     * Storing Harness.USER first gives the center tok-1 in its launch options. The close callback
     * increments calls[0].
     */
    private ActivityController<ModoReactPersonInfoActivity> center() {
        SPUtil.getInstance(Harness.app()).putString("local_user", Harness.USER);
        ModoReactPersonInfoActivity.open(host(), () -> calls[0]++);
        return screen(ModoReactPersonInfoActivity.class);
    }

    /**
     * Posts a message as the program would. The base class's subscriber records it too, so such
     * messages also appear in posted.
     */
    private static void bus(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }

    /**
     * Two calls with the same order id give distinct objects with equal original JSON, which is
     * what the repeat check needs.
     */
    private static Purchase purchase(String orderId) throws Exception {
        return new Purchase("inapp", "{\"orderId\":\"" + orderId + "\",\"productId\":\"gem\",\"purchaseTime\":5}", "sig");
    }

    // Job 40: personal center: push state to RN, logout marks the switch and asks for the restart (6), close calls back.
    @Test
    public void personalCenterPushAuthLogoutAndClose() {
        ActivityController<ModoReactPersonInfoActivity> c = center();
        ModoReactPersonInfoActivity a = c.get();
        assertEquals("personalCenter", root(a).getJSModuleName());
        assertEquals("tok-1", props(a).getString("token"));
        Harness.rn("{\"event\":\"requestPushAuth\"}");
        // pushState reaches RN as the string "1", not a number.
        assertEquals("1", sent("requestPushAuth", "data", "pushState"));
        Harness.rn("{\"event\":\"logout\"}");
        assertEquals("1", SPUtil.getInstance(a).getString("isSwitchAccount"));
        // Logout posts what 6 and finishes the screen in the same step.
        assertTrue(posted(6) != null && a.isFinishing());
        c.destroy();
        // After destroy the close callback has run exactly once.
        assertEquals(1, calls[0]);
    }

    @Test
    public void personalCenterRequestsGoToSettingsServiceAndTheGame() throws Exception {
        // A file placed under FileUtil's main path, so that clearCache can be seen deleting it.
        File cached = new File(FileUtil.getMainPath(Harness.app(), false), "a.js");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        ModoReactPersonInfoActivity a = center().get();
        Harness.rn("{\"event\":\"toSetting\"}");
        // The settings intent targets this app through data "package:" plus the package name.
        assertEquals("package:" + a.getPackageName(), started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());
        Harness.rn("{\"event\":\"toPushAuth\"}");
        started(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        assertEquals("success", sent("toPushAuth", "data", "status"));
        Harness.rn("{\"event\":\"showCustomerService\"}");
        started(ModoConversationWebviewActivity.class.getName());
        Harness.rn("{\"event\":\"clearCache\"}");
        assertFalse(cached.exists());
        assertEquals("success", sent("clearCache", "status"));
        Harness.rn("{\"event\":\"updateTaskData\",\"data\":{\"redPoint\":3}}");
        // The script's redPoint 3 reaches the program as an UpdateTaskBean in an EventBus message
        // with what 48.
        assertEquals(3, ((UpdateTaskBean) posted(48).obj).redPoint);
        Harness.rn("{\"event\":\"modoPushRedDot\"}");
        assertTrue(posted(40) != null);
        ((View) root(a).getParent()).performClick();
        // Clicking the view around the React root closes the center.
        assertTrue(a.isFinishing());
    }

    // Rule: purchases go to RN only after failOrder, a repeated one once; redelivery reposts a copy, 9/16 answer RN.
    @Test
    public void failedOrdersGoToRnOnceAndRedeliveryReportsBack() throws Exception {
        center();
        // Posted before failOrder, so it is not part of the list sent to RN; the list's first
        // entry is GPA.1.
        bus(3, purchase("early"));
        Harness.rn("{\"event\":\"failOrder\"}");
        Purchase p = purchase("GPA.1");
        bus(3, p);
        // A second purchase with the same order id as p. RN still receives only one failOrder, as
        // counted below.
        bus(3, purchase("GPA.1"));
        Object orders = sent("failOrder", "data");
        Harness.rn("{\"event\":\"orderRedelivery\"}");
        List<Object> again = new ArrayList<>();
        for (Message m : posted) {
            if (m.what == 3) {
                again.add(m.obj);
            }
        }
        // The last what-3 message after orderRedelivery is the screen's repost. It is a new object
        // carrying the same JSON as p.
        Purchase redelivered = (Purchase) again.get(again.size() - 1);
        assertNotSame(p, redelivered);
        assertEquals(p.getOriginalJson(), redelivered.getOriginalJson());
        // what 9 answers RN with success, and what 16 below sends a second orderRedelivery event
        // carrying the failure status.
        bus(9, null);
        assertEquals("success", sent("orderRedelivery", "status"));
        bus(16, null);
        assertEquals("Order redelivery failed", ((WritableMap) sent("orderRedelivery", 1).second).getString("status"));
        // Waits so that a late, duplicate failOrder would have been emitted before counting.
        Harness.idle(1500);
        int failOrders = 0;
        for (Pair<String, Object> e : rn().emitted) {
            failOrders += "failOrder".equals(((WritableMap) e.second).getString("event")) ? 1 : 0;
        }
        assertEquals(1, failOrders);
        // The failOrder data is an array whose first entry's cp_order_id is the purchase's order
        // id, GPA.1.
        assertEquals("GPA.1", ((WritableMap) ((WritableArray) orders).toArrayList().get(0)).getString("cp_order_id"));
    }

    // Rule: the personal center's binds answer on the bind channel, not-installed apps too.
    @Test
    public void bindsAnswerOnTheBindChannel() {
        ReactLoginTest.install("com.vkontakte.android");
        ModoReactPersonInfoActivity a = center().get();
        Harness.rn("{\"event\":\"VKBind\"}");
        ReactLoginTest.result(a, "com.vk.api.sdk.LOGIN", new Intent().putExtra("access_token", "vt").putExtra("user_id", 8));
        // Started from the personal center, the VK reply goes out on the bind channel.
        assertEquals(NativeToRNModule.EVENT_BIND_NAME, sent("VKBind", 0).first);
        assertEquals("vt", sent("VKBind", "data", "accessToken"));
        Harness.rn("{\"event\":\"fbBind\"}");
        assertEquals(NativeToRNModule.EVENT_BIND_NAME, sent("fbBind", 0).first);
        // The not-installed answer for Facebook also uses the bind channel.
        assertEquals("Facebook is not installed", sent("fbBind", "status"));
    }

    // Rule: NativeToRNModule's channel by event name: login names first (substring), then bind names, else callRn.
    @Test
    public void eventNamesPickTheRnChannel() {
        ReactContext context = rn();
        // "VKBind requestVKData" contains both a bind name and a login name. It goes to the login
        // channel because login names are checked first, by substring.
        for (String event : new String[]{"requestHuaWeiData", "requestTwitterData", "wechatBind", "lineBind", "VKBind requestVKData", "failOrder", ""}) {
            WritableMap map = Arguments.createMap();
            map.putString("event", event);
            NativeToRNModule.sendMsg(context, map);
        }
        // A map with no event at all, making eight messages in total.
        NativeToRNModule.sendMsg(context, Arguments.createMap());
        assertTrue(Harness.until(() -> context.emitted.size() == 8, 5000));
        Map<String, String> channel = new HashMap<>();
        for (Pair<String, Object> e : context.emitted) {
            channel.put(((WritableMap) e.second).getString("event"), e.first);
        }
        assertEquals("callRnLogin", channel.get("requestHuaWeiData"));
        assertEquals("callRnLogin", channel.get("requestTwitterData"));
        assertEquals("callRnBind", channel.get("wechatBind"));
        assertEquals("callRnBind", channel.get("lineBind"));
        assertEquals("callRnLogin", channel.get("VKBind requestVKData"));
        assertEquals("callRn", channel.get("failOrder"));
        assertEquals("callRn", channel.get(""));
        // The event-less message is keyed under null, which HashMap allows; it falls through to
        // callRn like the empty name.
        assertEquals("callRn", channel.get(null));
    }

    // Job 41: the cache popup: popupClose calls back and closes half a second later; reload calls back and closes at once.
    @Test
    public void cachePopupClosesOrReloads() {
        ModoReactPopupActivity.PopupCallBack callBack = new ModoReactPopupActivity.PopupCallBack() {
            public void close() {
                calls[0]++;
            }

            public void reload() {
                calls[1]++;
            }
        };
        // The clearCache type reaches the script as popupType "cache".
        ModoReactPopupActivity.open(host(), ModoReactPopupActivity.clearCache, callBack);
        ModoReactPopupActivity a = screen(ModoReactPopupActivity.class).get();
        assertEquals("cache", props(a).getString("popupType"));
        post("{\"event\":\"popupClose\"}");
        assertEquals(1, calls[0]);
        // popupClose calls back at once but finishes only after 500 ms: at 499 ms the popup is
        // still open, and one more millisecond finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(a.isFinishing());
        // Removes the finished popup from EventBus so the next popup alone handles reload.
        EventBus.getDefault().unregister(a);
        ModoReactPopupActivity.open(host(), ModoReactPopupActivity.clearCache, callBack);
        ModoReactPopupActivity b = screen(ModoReactPopupActivity.class).get();
        post("{\"event\":\"reload\"}");
        assertEquals(1, calls[1]);
        // reload increments calls[1] and finishes at once, with no delay.
        assertTrue(b.isFinishing());
    }

    // Job 42: the update prompt shows the version; strongUpGo hands the update to the game as EventBus 18, page stays.
    @Test
    public void updatePromptGoesToTheUpdate() {
        String version = ModoUtil.getGoogleVersion();
        ModoUtil.setGoogleVersion("2.0.0");
        // open() returns true only for a version not refused and while no prompt has been closed
        // in this run. Resetting the flag makes the prompt eligible.
        ModoUtil.setIsLookUpdate(false);
        try {
            Object update = new Object();
            assertTrue(ModoReactUpdateActivity.open(host(), update, () -> calls[0]++));
            ModoReactUpdateActivity a = screen(ModoReactUpdateActivity.class).get();
            assertEquals("strongUp", root(a).getJSModuleName());
            // The version is shown with a "v" prefix: "2.0.0" becomes "v2.0.0".
            assertEquals("v2.0.0", props(a).getString("version"));
            Harness.rn("{\"event\":\"strongUpGo\"}");
            // strongUpGo posts the very object given to open() with what 18, and the prompt stays
            // open.
            assertEquals(update, posted(18).obj);
            assertFalse(a.isFinishing());
        } finally {
            ModoUtil.setGoogleVersion(version);
        }
    }

    // Rule: open() shows the prompt until noMoreUpdate for this version or updateClose in this run.
    @Test
    public void updatePromptOpensUntilRefusedForThisVersionOrClosed() {
        String version = ModoUtil.getGoogleVersion();
        ModoUtil.setGoogleVersion("3.0.0");
        ModoUtil.setIsLookUpdate(false);
        try {
            assertTrue(ModoReactUpdateActivity.open(host(), null, () -> calls[0]++));
            ActivityController<ModoReactUpdateActivity> a = screen(ModoReactUpdateActivity.class);
            Harness.rn("{\"event\":\"noMoreUpdate\"}");
            // noMoreUpdate stores the current version, "3.0.0", under the noMoreUpdate key.
            assertEquals("3.0.0", SPUtil.getInstance(Harness.app()).getString("noMoreUpdate"));
            assertTrue(a.get().isFinishing());
            a.destroy();
            // The same version is refused afterwards, so no prompt opens.
            assertFalse(ModoReactUpdateActivity.open(host(), null, null));
            ModoUtil.setGoogleVersion("3.0.1");
            // A newer version, 3.0.1, is not covered by the stored refusal, so the prompt opens
            // again.
            assertTrue(ModoReactUpdateActivity.open(host(), null, () -> calls[0]++));
            ModoReactUpdateActivity b = screen(ModoReactUpdateActivity.class).get();
            Harness.rn("{\"event\":\"updateClose\"}");
            assertTrue(b.isFinishing());
            // Two close callbacks have run, one from each prompt.
            assertEquals(2, calls[0]);
            // After updateClose the prompt stays refused for the rest of the run, even for the new
            // version.
            assertFalse(ModoReactUpdateActivity.open(host(), null, null));
        } finally {
            ModoUtil.setGoogleVersion(version);
            // Restores both the version and the flag that updateClose changed, so later tests
            // start from a prompt that can open.
            ModoUtil.setIsLookUpdate(false);
        }
    }

    // Job 43: the bundle-update page closes with its callback; the rating page shows its config and goes to the store.
    @Test
    public void updateBundleAndEvaluationPages() {
        ModoReactUpdateBundleActivity.open(host(), () -> calls[0]++);
        ModoReactUpdateBundleActivity u = screen(ModoReactUpdateBundleActivity.class).get();
        Harness.rn("{\"event\":\"updateBundleClose\"}");
        assertEquals(1, calls[0]);
        assertTrue(u.isFinishing());
        EventBus.getDefault().unregister(u);

        EvaluateBean bean = new Gson().fromJson("{\"evaluateType\":\"star\",\"btnConfig\":{\"btnText\":\"Go\"},"
                + "\"copywriting\":[\"Like it?\"],\"imgUrl\":\"https://img.publisher.example/e.png\"}", EvaluateBean.class);
        ModoReactEvaluationActivity.open(host(), bean, "Game");
        ModoReactEvaluationActivity e = screen(ModoReactEvaluationActivity.class).get();
        Bundle p = props(e);
        assertEquals("star", p.getString("evaluateType"));
        assertEquals("Go", p.getBundle("btnConfig").getString("btnText"));
        assertEquals("Like it?", p.getStringArrayList("copywriting").get(0));
        assertEquals("Game", p.getString("game"));
        Harness.rn("{\"event\":\"evaluationGo\"}");
        assertEquals("market://details?id=" + e.getPackageName(), started(Intent.ACTION_VIEW).getDataString());
        assertTrue(e.isFinishing());
    }

    // Rule: a bundle update still open after two minutes is logged; a page closed before is not.
    @Test
    public void bundleUpdateOpenOverTwoMinutesIsLoggedOnce() {
        ModoReactUpdateBundleActivity.open(host(), null);
        screen(ModoReactUpdateBundleActivity.class);
        // The first page closes before its two-minute timer expires, so it must not log.
        post("{\"event\":\"updateBundleClose\"}");
        ModoReactUpdateBundleActivity.open(host(), null);
        screen(ModoReactUpdateBundleActivity.class);
        // The clock is moved 121 seconds, past the two-minute mark, for the second page, which is
        // still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Harness.until(() -> !PublisherServer.requests("/sdk/uploadClientLog").isEmpty(), 10000);
        // Waits a further second, so a second log would have arrived before counting.
        Harness.idle(1000);
        List<Map<String, String>> logs = PublisherServer.requests("/sdk/uploadClientLog");
        assertEquals(1, logs.size());
        // The body is form-encoded, so the spaces in the message appear as %20.
        assertTrue(logs.get(0).get("body"), logs.get(0).get("body").contains("more%20than%202%20minutes"));
    }
}
