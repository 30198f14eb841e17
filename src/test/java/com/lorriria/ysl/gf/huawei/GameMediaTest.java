/*
 * Drives the game bridge through Harness.j2n for rewarded videos, sharing, rating, vibration,
 * toasts, gallery saves, the clipboard, Firebase and Adjust events, the fan page and the volume,
 * and reads the answers back from the messages in Harness.n2j(). Each test first calls
 * Harness.game() for a fresh MainActivity, so setUp must clear EgretNativeAndroid.last beforehand.
 * The helpers replies, reply and started are shared: replies filters the game's messages by event,
 * reply waits for the n-th of them, and started waits for a matching activity launch. GamePushTest
 * reuses replies and reply, so their behaviour matters beyond this class.
 */
package com.lorriria.ysl.gf.huawei;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.IActivityHandler;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.lorriria.sdk.activity.ModoReactEvaluationActivity;

import org.greenrobot.eventbus.EventBus;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.PublisherServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameMediaTest {
    /**
     * A valid base64 picture with its data-URL prefix, used as the good input in
     * imageIsSavedToGallery.
     */
    static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Before
    public void setUp() {
        Harness.server();
        // Without this, game() would reuse the engine left by an earlier test.
        EgretNativeAndroid.last = null;
    }

    @After
    public void tearDown() {
        // The engine and FirebaseAnalytics.LOGGED are both static, so they are reset here to keep
        // one test's state and logged events out of the next.
        EgretNativeAndroid.last = null;
        FirebaseAnalytics.LOGGED.clear();
    }

    /**
     * Gathers the data object of every message the game received whose "event" equals the given
     * name, in arrival order. Index 0 is therefore the answer to the first such request. Messages
     * without an "event" field are not expected here.
     */
    static List<JsonObject> replies(String event) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : Harness.n2j()) {
            if (event.equals(o.get("event").getAsString())) {
                found.add(o.getAsJsonObject("data"));
            }
        }
        return found;
    }

    /** Data of the n-th (from 1) reply to an event, waiting for it. */
    static JsonObject reply(String event, int n) {
        // Polls for up to 10 s until at least n answers exist and fails with the event name if
        // none come. n counts from 1, so reply("oneShare", 2) returns list index 1.
        assertTrue("no reply " + n + " to " + event, Harness.until(() -> replies(event).size() >= n, 10000));
        return replies(event).get(n - 1);
    }

    /**
     * Drains the app's queue of started activities while polling and stops at the first intent the
     * predicate accepts. Intents that do not match are taken off the queue and lost, so a later
     * call cannot find them.
     */
    static Intent started(Predicate<Intent> match) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        assertTrue("not started", Harness.until(() -> {
            Intent i;
            while ((i = shadowOf(Harness.app()).getNextStartedActivity()) != null) {
                if (match.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000));
        return found[0];
    }

    /**
     * Builds the oneShare JSON by string concatenation with no escaping, so the url must not hold
     * quotes or backslashes. Returns the url so that callers can reuse it.
     */
    static String share(String type, int content, String url) {
        Harness.j2n("oneShare", "{\"shareType\":\"" + type + "\",\"contentType\":" + content + ",\"shareContent\":\"" + url + "\"}");
        return url;
    }

    // Job 15: modoLoadVideo / modoPlayVideo through the Google (type 1) and Facebook (type 2) rewarded-ad stand-ins.
    @Test
    public void rewardedVideosLoadAndPlay() {
        Harness.game();
        // Type 1 is the Google ad and type 2 the Facebook ad. Each pass adds exactly one load
        // answer and one play answer, so the n-th answer for each event belongs to type n.
        for (int type = 1; type <= 2; type++) {
            Harness.j2n("modoLoadVideo", "{\"type\":" + type + "}");
            assertEquals("1", reply("modoLoadVideo", type).get("status").getAsString());
            Harness.j2n("modoPlayVideo", "{\"type\":" + type + "}");
            assertEquals("1", reply("modoPlayVideo", type).get("status").getAsString());
        }
    }

    // Rule: a loaded video plays once; playing with none loaded answers 0 / 1003 on either network.
    @Test
    public void videoPlaysOnlyWhenLoaded() {
        Harness.game();
        Harness.j2n("modoPlayVideo", "{\"type\":1}");
        Harness.j2n("modoPlayVideo", "{\"type\":2}");
        Harness.j2n("modoLoadVideo", "{\"type\":2}");
        Harness.j2n("modoPlayVideo", "{\"type\":2}");
        Harness.j2n("modoPlayVideo", "{\"type\":2}");
        // Expected order of answers: index 0 is type 1 with nothing loaded, index 1 is type 2 with
        // nothing loaded, index 2 plays the loaded type 2 video, and index 3 is a second play
        // after that video was used up.
        List<JsonObject> play = replies("modoPlayVideo");
        assertEquals(4, play.size());
        for (int i : new int[]{0, 1, 3}) {
            assertEquals("0", play.get(i).get("status").getAsString());
            assertEquals("1003", play.get(i).get("errcode").getAsString());
        }
        assertEquals("1", play.get(2).get("status").getAsString());
    }

    // Job 16: oneShare: an image through the SYSTEM chooser, a link through the Facebook dialog.
    @Test
    public void shareImageToSystemAndLinkToFacebook() {
        MainActivity main = Harness.game();
        share("SYSTEM", 1, "https://img.publisher.example/share.png");
        assertEquals("success", reply("oneShare", 1).get("status").getAsString());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. Its type and stream show
        // that the image was downloaded and attached.
        Intent chooser = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        share("FACEBOOK", 2, "https://game.publisher.example/invite");
        // The Facebook dialog is started for a result, so it is found through GamePayTest.page by
        // its action and not through started().
        Intent dialog = GamePayTest.page(main, "com.facebook.SHARE");
        // Still only the SYSTEM answer, because the Facebook share replies only when the dialog
        // returns.
        assertEquals(1, replies("oneShare").size());
        // Feeds the dialog's result back into the activity as its onActivityResult.
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent());
        assertEquals("success", reply("oneShare", 2).get("status").getAsString());
    }

    // Rule: share outcomes: Facebook cancel / error (app not installed: 1003), other types 1002, failed download 1001,
    // unknown content type and moreShare answer nothing.
    @Test
    public void shareFailuresAndOtherTypes() {
        MainActivity main = Harness.game();
        share("FACEBOOK", 2, "https://game.publisher.example/a");
        // A cancelled dialog with no data answers "cancel" without an error code.
        shadowOf(main).receiveResult(GamePayTest.page(main, "com.facebook.SHARE"), Activity.RESULT_CANCELED, null);
        assertEquals("cancel", reply("oneShare", 1).get("status").getAsString());
        share("FACEBOOK", 2, "https://game.publisher.example/b");
        shadowOf(main).receiveResult(GamePayTest.page(main, "com.facebook.SHARE"), Activity.RESULT_OK,
                new Intent().putExtra("error", "boom"));
        assertEquals("1003", reply("oneShare", 2).get("code").getAsString());

        share("TWITTER", 2, "https://game.publisher.example/c");
        assertEquals("1002", reply("oneShare", 3).get("code").getAsString());
        // Any share type other than FACEBOOK or SYSTEM is refused with 1002 and this toast,
        // whatever the content type.
        assertEquals("Sharing is only available through Facebook", ShadowToast.getTextOfLatestToast());
        share("TWITTER", 1, "https://img.publisher.example/t.png");
        assertEquals("1002", reply("oneShare", 4).get("code").getAsString());
        // Sets one request to this path to fail on PublisherServer, so the SYSTEM image download
        // fails and gives 1001.
        PublisherServer.fail("/gone.png", 1);
        share("SYSTEM", 1, "https://img.publisher.example/gone.png");
        assertEquals("1001", reply("oneShare", 5).get("code").getAsString());

        share("SYSTEM", 3, "https://game.publisher.example/d");
        Harness.j2n("moreShare", "{\"shareType\":[\"FACEBOOK\"],\"contentType\":2,\"shareContent\":\"https://game.publisher.example/e\"}");
        // Gives time for any answer to arrive before the counts show that content type 3 and
        // moreShare produced none.
        Harness.idle(300);
        assertEquals(5, replies("oneShare").size());
        assertEquals(0, replies("moreShare").size());
    }

    // Job 17: modoScore opens the rating page and replies 1; EventBus 18 opens the store rating.
    @Test
    public void scoreOpensRatingPage() {
        Harness.game();
        Harness.j2n("modoScore", "{\"evaluateType\":\"1\"}");
        assertEquals("1", reply("modoScore", 1).get("status").getAsString());
        // Waits until the rating activity is started; this is how the test checks that the page
        // opened.
        Harness.next(ModoReactEvaluationActivity.class);

        Message msg = Message.obtain();
        // An EventBus message with what = 18 asks for the store rating page.
        msg.what = 18;
        EventBus.getDefault().post(msg);
        Intent rate = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        // The market URI is built from this app's package name.
        assertEquals("market://details?id=com.lorriria.ysl.gf.huawei", rate.getDataString());
    }

    // Job 18: modoVibrateLong / modoVibrateShort vibrate their patterns and reply 1.
    @Test
    public void vibrateLongAndShort() {
        MainActivity main = Harness.game();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        Harness.j2n("modoVibrateLong", null);
        // The shadow Vibrator records the last pattern, so each call can be checked right after
        // its j2n.
        assertArrayEquals(new long[]{500, 3000}, shadowOf(vibrator).getPattern());
        assertEquals("1", reply("modoVibrateLong", 1).get("status").getAsString());
        Harness.j2n("modoVibrateShort", null);
        assertArrayEquals(new long[]{100, 500}, shadowOf(vibrator).getPattern());
        assertEquals("1", reply("modoVibrateShort", 1).get("status").getAsString());
    }

    // Job 19: showLoadingMsg shows its text as a toast.
    @Test
    public void loadingMessageIsToasted() {
        Harness.game();
        Harness.j2n("showLoadingMsg", "{\"title\":\"t\",\"msg\":\"Loading the map\"}");
        assertEquals("Loading the map", ShadowToast.getTextOfLatestToast());
    }

    // Job 22: modoSaveImgToLocal decodes the base64 picture into the gallery and replies 1.
    @Test
    public void imageIsSavedToGallery() {
        MainActivity main = Harness.game();
        Harness.j2n("modoSaveImgToLocal", "{\"base64\":\"" + PNG + "\"}");
        assertEquals("1", reply("modoSaveImgToLocal", 1).get("status").getAsString());
        boolean saved = false;
        // Scans every insert the ContentResolver recorded and uses |= so that any one insert under
        // the external images URI is enough.
        for (ShadowContentResolver.InsertStatement s : shadowOf(main.getContentResolver()).getInsertStatements()) {
            saved |= s.getUri().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
        }
        assertTrue(saved);
    }

    // Job 23: setClipboardData copies the text and replies 1.
    @Test
    public void textIsCopiedToClipboard() {
        Harness.game();
        Harness.j2n("setClipboardData", "{\"content\":\"GIFT-2024\"}");
        ClipboardManager clipboard = (ClipboardManager) Harness.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Read from the application's ClipboardManager, which is where the copy is expected to
        // land.
        assertEquals("GIFT-2024", clipboard.getText().toString());
        assertEquals(1, reply("setClipboardData", 1).get("status").getAsInt());
    }

    // Rule: bad input: an unknown score type replies 0 without a page, a picture that is not base64 replies 0,
    // a copy without content replies nothing.
    @Test
    public void badInputIsRefused() {
        Harness.game();
        Harness.j2n("modoScore", "{\"evaluateType\":\"3\"}");
        assertEquals("0", reply("modoScore", 1).get("status").getAsString());
        Intent i;
        // Drains the started-activity queue and checks that none of the launches was the
        // evaluation page.
        while ((i = shadowOf(Harness.app()).getNextStartedActivity()) != null) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().endsWith("EvaluationActivity"));
        }
        Harness.j2n("modoSaveImgToLocal", "{\"base64\":\"not base64!\"}");
        assertEquals("0", reply("modoSaveImgToLocal", 1).get("status").getAsString());
        Harness.j2n("setClipboardData", "{}");
        // A copy with no "content" sends no answer at all, not even a status of 0.
        assertEquals(0, replies("setClipboardData").size());
    }

    // Job 24: sdk2Firebase logs the event with a typed bundle; sdk2Adjust tracks the Adjust event it names.
    @Test
    public void firebaseAndAdjustEventsAreLogged() throws Exception {
        Harness.game();
        // Cleared again after game() so that the size check counts only this test's event.
        FirebaseAnalytics.LOGGED.clear();
        // The key is spelled "evenCode", as the bridge reads it; the string "7" and the boolean
        // true must both reach the Bundle with their types kept.
        Harness.j2n("sdk2Firebase", "{\"evenCode\":\"level_up\",\"platform\":\"Android\",\"param\":{\"level\":\"7\",\"vip\":true}}");
        assertEquals(1, FirebaseAnalytics.LOGGED.size());
        assertEquals("level_up", FirebaseAnalytics.LOGGED.get(0).first);
        Bundle b = FirebaseAnalytics.LOGGED.get(0).second;
        assertEquals("7", b.getString("level"));
        assertTrue(b.getBoolean("vip"));

        List<String> tracked = new ArrayList<>();
        // Replaces Adjust's private activityHandler through reflection with a dynamic proxy that
        // records the token of each trackEvent. Methods that return boolean get false, because
        // null cannot be unboxed to a primitive; all other methods get null.
        Field handler = AdjustInstance.class.getDeclaredField("activityHandler");
        handler.setAccessible(true);
        handler.set(Adjust.getDefaultInstance(), Proxy.newProxyInstance(IActivityHandler.class.getClassLoader(),
                new Class<?>[]{IActivityHandler.class}, (p, m, a) -> {
                    if ("trackEvent".equals(m.getName())) {
                        tracked.add(((AdjustEvent) a[0]).eventToken);
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        try {
            // The sdk2Adjust payload is a bare JSON string, the event token itself.
            Harness.j2n("sdk2Adjust", "\"abc123\"");
        } finally {
            // Restored in finally so that the proxy does not stay in the Adjust singleton after
            // this test.
            handler.set(Adjust.getDefaultInstance(), null);
        }
        assertEquals("[abc123]", tracked.toString());
    }

    // Rule: Firebase events: only platform Android with a code; strings, numbers and booleans kept, nested values
    // dropped; a parameter that is no object logs the event without parameters.
    @Test
    public void firebaseParamTyping() {
        Harness.game();
        FirebaseAnalytics.LOGGED.clear();
        Harness.j2n("sdk2Firebase", "{\"evenCode\":\"ios_only\",\"platform\":\"iOS\",\"param\":{}}");
        // Neither an iOS platform nor an empty event code is logged.
        Harness.j2n("sdk2Firebase", "{\"evenCode\":\"\",\"platform\":\"Android\",\"param\":{}}");
        assertEquals(0, FirebaseAnalytics.LOGGED.size());
        Harness.j2n("sdk2Firebase", "{\"evenCode\":\"buy\",\"platform\":\"Android\",\"param\":"
                + "{\"n\":3,\"price\":1.5,\"on\":false,\"list\":[1],\"obj\":{\"a\":1},\"none\":null}}");
        Bundle b = FirebaseAnalytics.LOGGED.get(0).second;
        // A TreeSet sorts the keys so that the comparison does not depend on Bundle order. "list",
        // "obj" and "none" are dropped, so only the three scalars remain.
        assertEquals("[n, on, price]", new java.util.TreeSet<>(b.keySet()).toString());
        // Only the numeric value is checked, because the Number subtype chosen for 3 is not fixed
        // by the test.
        assertEquals(3, ((Number) b.get("n")).intValue());
        assertEquals(1.5, b.getDouble("price"), 0);
        assertEquals(Boolean.FALSE, b.get("on"));
        Harness.j2n("sdk2Firebase", "{\"evenCode\":\"plain\",\"platform\":\"Android\",\"param\":\"x\"}");
        assertEquals("plain", FirebaseAnalytics.LOGGED.get(1).first);
        // A "param" that is not an object still logs the event, but with a null Bundle.
        assertNull(FirebaseAnalytics.LOGGED.get(1).second);
    }

    // Job 25: modoEnterFanPage opens the page's url and replies 1.
    @Test
    public void fanPageIsOpened() {
        Harness.game();
        Harness.j2n("modoEnterFanPage", "{\"url\":\"https://www.facebook.com/fanpage\"}");
        // The fan page is opened as an ACTION_VIEW intent whose data is the given url, unchanged.
        Intent view = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("https://www.facebook.com/fanpage", view.getDataString());
        assertEquals("1", reply("modoEnterFanPage", 1).get("status").getAsString());
    }

    // Job 27: setVolume sets the music volume to the fraction of its maximum and replies AudioUtil's result.
    @Test
    public void volumeIsSet() {
        MainActivity main = Harness.game();
        Harness.j2n("setVolume", "{\"volume\":0.5}");
        assertEquals(1, reply("setVolume", 1).get("status").getAsInt());
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The expected level is the music stream's maximum times the fraction, rounded. If the
        // maximum were 15, this would be Math.round(7.5) = 8.
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.5),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
