/*
 * Robolectric tests for how MainActivity handles cache clearing, engine errors and their uploads,
 * and integer codes posted on EventBus. setUp starts the game and registers the test itself on the
 * default bus, so every Message posted there, by the test or by the app, is recorded in posted as
 * "what=obj". post sends a Message and idles. started drains recorded activity starts until one
 * matches. uploads waits for /log/postLog requests and returns their errorMsg values sorted.
 * engine calls a named engine callback. GameAccountTest also uses started.
 */
package com.lorriria.ysl.gf.huawei;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.format.Formatter;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.imuxuan.floatingview.FloatingView;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.sdk.activity.ModoReactPopupActivity;
import com.lorriria.sdk.bean.UpdateTaskBean;
import com.lorriria.sdk.util.Purchase;
import com.lorriria.sdk.util.SPUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Same shadows as GameAccountTest, so Adjust.trackEvent calls are only recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameLoginTest.MainThreadRetrofit.class, GameAccountTest.AdjustEvents.class})
public class GameEventsTest {
    private MainActivity main;
    // A copy-on-write list, so messages delivered on another posting thread can be added while a
    // test reads it.
    private final List<String> posted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Harness.server();
        EgretNativeAndroid.last = null;
        // The game is started in setUp, so every test works on a freshly started main. The test
        // registers on the bus only after the game has started.
        main = Harness.game();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Both the test and main are unregistered because the default EventBus outlives the test,
        // and later tests register again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(main);
    }

    @Subscribe
    public void onMessage(Message msg) {
        posted.add(msg.what + "=" + msg.obj);
    }

    static void post(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        EventBus.getDefault().post(msg);
        // Idles 100 ms so the app's handling and any follow-up posts have run before the caller
        // asserts.
        Harness.idle(100);
    }

    /** The next activity intent started whose component or data holds the text; null when none comes. */
    static Intent started(String text) {
        // A one-element array lets the lambda hand its match out.
        Intent[] found = new Intent[1];
        Harness.until(() -> {
            // getNextStartedActivity removes each intent it returns. Starts that don't match are
            // dropped, and a later call sees only newer ones.
            for (Intent i; (i = shadowOf(Harness.app()).getNextStartedActivity()) != null; ) {
                if ((i.getComponent() + " " + i.getDataString()).contains(text)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000);
        // Stays null when nothing matches within 5000 ms.
        return found[0];
    }

    static String text(Dialog dialog) {
        return shadowOf(dialog.getWindow().getDecorView()).innerText();
    }

    /** The errorMsg of each upload to /log/postLog, sorted, once the count is reached. */
    static List<String> uploads(int count) {
        // The wait's result is ignored, so callers check size or content themselves. The extra 300
        // ms lets any further upload arrive and show up in their comparison.
        Harness.until(() -> PublisherServer.requests("/log/postLog").size() >= count, 10000);
        Harness.idle(300);
        List<String> got = new ArrayList<>();
        for (Map<String, String> r : PublisherServer.requests("/log/postLog")) {
            got.add(JsonParser.parseString(r.get("body")).getAsJsonObject().get("errorMsg").getAsString());
        }
        // Sorted, so the order in which uploads arrive does not matter.
        Collections.sort(got);
        return got;
    }

    private void engine(String name, String message) {
        // Calls the callback registered under name, such as @onError, with message, as the engine
        // would, then idles 100 ms.
        Harness.engine().interfaces.get(name).callback(message);
        Harness.idle(100);
    }

    // Job 26: the loading screen's clear button and the game's clearResCache → cache popup → reload: the game cache
    // cleared, status 1 to the game, MainActivity started again with clearcache.
    @Test
    public void clearCacheReloads() {
        // Both entry points, the game's clearResCache and the clear button, open the same popup.
        // Its reload event does the clearing.
        Harness.j2n("clearResCache", null);
        ModoReactPopupActivity popup = Harness.next(ModoReactPopupActivity.class);
        Harness.rn("{\"event\":\"reload\"}");
        assertEquals(1, Harness.reply("clearResCache").getAsJsonObject("data").get("status").getAsInt());
        // The cache reports the same text as an empty one.
        assertEquals(Formatter.formatFileSize(main, 0), PreloadUtil.getTotalCacheSize(main));
        assertTrue(popup.isFinishing() && main.isFinishing());
        assertTrue(started(MainActivity.class.getName()).getBooleanExtra("clearcache", false));

        // Second route: the loading screen's button on the same main.
        main.findViewById(R.id.btn_clear_cache).performClick();
        Harness.next(ModoReactPopupActivity.class);
        Harness.rn("{\"event\":\"reload\"}");
        assertTrue(started(MainActivity.class.getName()).getBooleanExtra("clearcache", false));
    }

    // Job 29: an unknown event comes back with err; @onError gets 102 / 103 / 105 and the fail dialog, @onJSError 106
    // before doJsReady and 107 after it, a toast and an onJSError to the game; each error is uploaded once.
    @Test
    public void errorsAreShownAndUploaded() {
        Harness.j2n("noSuchEvent", "{\"a\":1}");
        // The err text of an unknown event ends with the event's name.
        assertTrue(Harness.reply("noSuchEvent").get("err").getAsString().endsWith("noSuchEvent"));
        engine("@onError", "{\"error\":\"load\"}");
        assertTrue(text(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.on_error)));
        engine("@onError", "{\"error\":\"start\"}");
        engine("@onError", "{\"error\":\"stopRunning\"}");
        engine("@onError", "{\"error\":\"load\"}");
        // Before doJsReady the toast shows code 106 followed by the message.
        engine("@onJSError", "boom");
        assertEquals("106boom", ShadowToast.getTextOfLatestToast());
        assertEquals("boom", Harness.reply("onJSError").getAsJsonObject("data").get("msg").getAsString());
        Harness.j2n("doJsReady", null);
        engine("@onJSError", "boom");
        assertEquals("107boom", ShadowToast.getTextOfLatestToast());
        // Five uploads, one per distinct error, each with the code followed by the message. The
        // repeated load error is not uploaded a second time.
        assertEquals(Arrays.asList("102{\"error\":\"load\"}", "103{\"error\":\"start\"}", "105{\"error\":\"stopRunning\"}",
                "106boom", "107boom"), uploads(5));
    }

    // Job 29 rule: the uploads remember 50 distinct errors, then forget them all; empty errors are not uploaded.
    @Test
    public void uploadsForgetAfterFiftyErrors() {
        // The 50 distinct errors fill the memory, which is then forgotten. The first repeat of e0
        // is uploaded again, the second is not, and the empty error never is: 51 uploads with e0
        // twice.
        for (int i = 0; i < 50; i++) {
            engine("@onError", "e" + i);
        }
        engine("@onError", "e0");
        engine("@onError", "e0");
        engine("@onError", "");
        List<String> got = uploads(51);
        assertEquals(51, got.size());
        assertEquals(2, Collections.frequency(got, "e0"));
    }

    // Job 30: EventBus 7 replays the game's last login request once, 19 shows or hides the ball by isSwitchAccount,
    // 6 restarts.
    @Test
    public void loginBallAndRestartCodes() {
        // Two modoLogin events give a single login reply to the game within 500 ms.
        Harness.j2n("modoLogin", null);
        Harness.j2n("modoLogin", null);
        Harness.idle(500);
        assertEquals(1, logins());
        post(7, null);
        assertTrue(Harness.until(() -> logins() == 2, 5000));
        post(7, null); // the replayed request was consumed: nothing left to replay
        assertNotEquals("connectionBean or userinfo is null", ShadowToast.getTextOfLatestToast());
        // isSwitchAccount "1" removes the ball from its parent on code 19, and "0" attaches it
        // again.
        SPUtil.getInstance(main).putString("isSwitchAccount", "1");
        post(19, null);
        assertNull(FloatingView.get().getView().getParent());
        SPUtil.getInstance(main).putString("isSwitchAccount", "0");
        post(19, null);
        assertNotNull(FloatingView.get().getView().getParent());
        // Code 6 finishes main and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        post(6, null);
        assertTrue(main.isFinishing());
        assertTrue((started(MainActivity.class.getName()).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private long logins() {
        // Counts the messages to the game whose event is modoLogin.
        return Harness.n2j().stream().filter(o -> "modoLogin".equals(o.get("event").getAsString())).count();
    }

    // Job 30: 4096 error dialog; 2 / 3 purchases sent to the server (3's refusal or failure → 16); 48 sets the ball's
    // count and 40 answers it as 41; 18 opens the store page; 35 sends the push id with the app info; 96 with 1 opens
    // the consent form.
    @Test
    public void otherCodes() throws Exception {
        post(4096, "Disk full");
        String dialog = text(ShadowDialog.getLatestDialog());
        // The error dialog shows both the posted text and the service string.
        assertTrue(dialog.contains("Disk full") && dialog.contains(main.getString(R.string.service)));

        Harness.j2n("modoLogin", null);
        // The purchase codes are posted only after the googleInitRN request and a further 500 ms.
        Harness.until(() -> !PublisherServer.requests("/sdk/googleInitRN").isEmpty(), 5000);
        Harness.idle(500);
        // The code 2 purchase has no developerPayload, so ord1 in the sent requests must come from
        // this stored orderUuid. The code 3 purchase carries ord2 itself.
        SPUtil.getInstance(main).putString("orderUuid", "ord1");
        post(2, new Purchase("inapp", "{\"productId\":\"p1\"}", "sig1"));
        post(3, new Purchase("inapp", "{\"productId\":\"p1\",\"developerPayload\":\"ord2\"}", "sig2"));
        // The first code 3 ends with 16 posted back on the bus, which onMessage records.
        assertTrue(Harness.until(() -> posted.contains("16=null"), 5000));
        String sent = PublisherServer.requests("/sdk/googlePaySuccessRN").toString();
        assertTrue(sent.contains("ord1") && sent.contains("ord2"));
        PublisherServer.fail("/sdk/googlePaySuccessRN", 1); // an unconfirmed restore is refused too
        // After PublisherServer.fail on the success path, a further code 3 also ends in 16,
        // bringing the count to 2.
        post(3, new Purchase("inapp", "{\"productId\":\"p1\",\"developerPayload\":\"ord3\"}", "sig3"));
        assertTrue(Harness.until(() -> Collections.frequency(posted, "16=null") == 2, 5000));

        UpdateTaskBean task = new UpdateTaskBean();
        task.redPoint = 3;
        // A redPoint of 3 sets the ball's message count to 3. Code 40 then answers with 41
        // carrying that count, "41=3".
        post(48, task);
        assertEquals(3, FloatingView.get().getMsgCount());
        post(40, null);
        // FloatingView.get() is shared, so its count is reset to 0.
        FloatingView.get().setMsgCount(0);
        assertTrue(posted.contains("41=3"));
        post(18, null);
        // Code 18 starts the store page for this package.
        assertNotNull(started("market://details?id=" + main.getPackageName()));

        // doJsReady is sent first. Code 35 then reaches the game as an sdkOnEvent updateAppInfo
        // whose equipmentInfo holds pushDeviceId.
        Harness.j2n("doJsReady", null);
        post(35, "push-tok");
        JsonObject app = Harness.reply("sdkOnEvent").getAsJsonObject("data");
        assertEquals("updateAppInfo", app.get("event").getAsString());
        assertEquals("push-tok", app.getAsJsonObject("data").getAsJsonObject("equipmentInfo").get("pushDeviceId").getAsString());

        // ConsentInformation's static status is set to REQUIRED by reflection, so code 96 with 1
        // has a form to show. After it the status is OBTAINED, and REQUIRED is put back.
        Field status = ConsentInformation.class.getDeclaredField("status");
        status.setAccessible(true);
        status.setInt(null, ConsentInformation.ConsentStatus.REQUIRED);
        post(96, 1);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(main).getConsentStatus());
        status.setInt(null, ConsentInformation.ConsentStatus.REQUIRED);
    }
}
