/*
 * Robolectric tests that send the game's account, role, certification, area, language, binding and
 * agreement events and check what the SDK stores, tracks and sends. Each test starts the game with
 * Harness.game, sends game events with Harness.j2n, and sends React Native screen events with
 * Harness.rn where a screen is involved. Results are read back from four places: the replies from
 * Harness.reply, values in both SPUtil classes, requests recorded by PublisherServer, and Adjust
 * tokens collected by the AdjustEvents shadow. TRACKED in that shadow is static and shared, so a
 * test that asserts on it clears it first.
 */
package com.lorriria.ysl.gf.huawei;

import android.text.format.Formatter;
import android.widget.EditText;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.JsonObject;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoReactLoginActivity;
import com.lorriria.sdk.activity.ModoReactPersonInfoActivity;
import com.lorriria.sdk.activity.ModoReactPolicyActivity;
import com.lorriria.sdk.activity.ReactScreensBase;
import com.lorriria.sdk.activity.ModoRealNameAuthenActivity;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * With the AdjustEvents shadow installed, Adjust.trackEvent calls land in AdjustEvents.TRACKED.
 * GameEventsTest installs the same pair of shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameLoginTest.MainThreadRetrofit.class, GameAccountTest.AdjustEvents.class})
public class GameAccountTest {
    // Holds the activity the current test started so tearDown can unregister it.
    // areaAndLanguageAreCached reassigns it after a reload, so tearDown unregisters the new
    // instance and not the one already unregistered.
    private MainActivity main;

    /** The Adjust events the app tracks (the SDK itself never starts: its app token is a placeholder). */
    @Implements(value = Adjust.class, isInAndroidSdk = false)
    public static class AdjustEvents {
        /**
         * A copy-on-write list, so tokens added from another thread do not clash with the test
         * reading the list.
         */
        static final List<String> TRACKED = new CopyOnWriteArrayList<>();

        /**
         * Only the event token is kept; nothing is passed on to the real SDK.
         */
        @Implementation
        protected static void trackEvent(AdjustEvent event) {
            TRACKED.add(event.eventToken);
        }
    }

    // Runs before any game is started. ReactScreensBase.clean and nulling EgretNativeAndroid.last
    // drop static state left by an earlier test.
    @Before
    public void setUp() throws Exception {
        Harness.server();
        ReactScreensBase.clean();
        EgretNativeAndroid.last = null;
    }

    @After
    public void tearDown() {
        // main is still null when a test fails before Harness.game returns; in that case there is
        // nothing to unregister.
        if (main != null) {
            EventBus.getDefault().unregister(main);
        }
    }

    // Reads data.status of the event's reply as a string and throws if the reply has no data or no
    // status. For example, status("modoBind") gives "1" once the personal center closes.
    static String status(String event) {
        return Harness.reply(event).getAsJsonObject("data").get("status").getAsString();
    }

    // This is the driver library's SPUtil, separate from the SDK SPUtil imported above. It holds
    // the open, role, channel, game, area and language values that the tests check.
    static com.lorriria.driverlibrary.util.SPUtil driver() {
        return com.lorriria.driverlibrary.util.SPUtil.getInstance(Harness.app());
    }

    // Job 12: account and role events → the ids stored, Adjust's register / create-role / role-login events, the role
    // reports to the server; the personal center's customer service sends the game's sdkOpenId.
    @Test
    public void accountAndRoleEvents() throws Exception {
        main = Harness.game();
        // Cleared after the game starts, so only tokens tracked from here on are counted.
        AdjustEvents.TRACKED.clear();
        Harness.j2n("modoAccountCreate", "{\"accountId\":\"acc7\"}");
        Harness.j2n("modoAccountLogin", null);
        Harness.j2n("modoRoleCreate", "{\"roleId\":5123,\"roleName\":\"Hero\"}");
        Harness.j2n("modoRoleLogin", "{\"roleId\":5123,\"roleName\":\"Hero\",\"roleServer\":\"S1\",\"roleLevel\":3,"
                + "\"createTime\":\"1700\",\"serverId\":2,\"gameId\":\"g9\",\"channelId\":\"c3\",\"sdkOpenId\":\"op4\"}");
        Harness.j2n("modoSetRoleLevel", "{\"roleName\":\"Hero\",\"roleLevel\":4}");
        assertEquals("acc7", SPUtil.getInstance(main).getString("mAccountId"));
        // Joined with spaces so one assertion checks all four values from modoRoleLogin: sdkOpenId
        // op4, roleId 5123, channelId c3 and gameId g9.
        assertEquals("op4 5123 c3 g9", driver().getString("mOpenId") + " " + driver().getString("mRoleId") + " "
                + driver().getString("mChannelId") + " " + driver().getString("mGameId"));
        // Only the prefix is checked. roleLevel is still 3 here, even though modoSetRoleLevel sent
        // 4.
        assertTrue(ModoUtil.getmGameInfo().startsWith("&roleId=5123&roleName=Hero&roleServer=S1&roleLevel=3&createTime=1700"));
        // retainAll drops every other token and keeps the order. The next line therefore checks
        // that these three were tracked exactly once each, in this order.
        AdjustEvents.TRACKED.retainAll(Arrays.asList("2jo8bn", "m007ig", "ysqv6d"));
        assertEquals(Arrays.asList("2jo8bn", "m007ig", "ysqv6d"), AdjustEvents.TRACKED);
        // Polled for up to 5000 ms. The test fails if no /sdk/addRoleLogin body carries roleName
        // Hero by then.
        assertTrue(Harness.until(() -> PublisherServer.requests("/sdk/addRoleLogin").stream()
                .anyMatch(r -> r.get("body").contains("\"roleName\":\"Hero\"")), 5000));
        assertTrue(PublisherServer.requests("/sdk/addRoleRN").get(0).get("query").contains("5123"));
        // No message to the game carries err, so every event above was recognised; an unknown
        // event gets err, as errorsAreShownAndUploaded shows.
        assertTrue(Harness.n2j().stream().noneMatch(o -> o.has("err")));

        Harness.j2n("modoBind", null);
        // Robolectric does not launch started activities itself. The personal center is built from
        // the intent that modoBind started.
        Robolectric.buildActivity(ModoReactPersonInfoActivity.class, GameEventsTest.started(ModoReactPersonInfoActivity.class.getName())).setup();
        // The customer-service event starts the conversation web view. Its url is URL-encoded, so
        // it is decoded before looking for the sdkOpenId op4 stored above.
        Harness.rn("{\"event\":\"showCustomerService\"}");
        String url = GameEventsTest.started(ModoConversationWebviewActivity.class.getName()).getStringExtra("url");
        assertTrue(url, URLDecoder.decode(url, "UTF-8").contains("\"sdkOpenId\":\"op4\""));
    }

    // Job 13: modoCertification → the prompt, closed first (isAuth false), then the form sent → isAuth true.
    @Test
    public void certificationResultGoesToGame() {
        // isNeedNameAuth is set to "1" on the server before the game starts. The certification
        // prompt below relies on it.
        PublisherServer.set("isNeedNameAuth", "1");
        main = Harness.game();
        Harness.j2n("modoCertification", null);
        ModoAuthActivity auth = Harness.next(ModoAuthActivity.class);
        // The message button opens the form, and the form's right icon closes it without
        // submitting. That must reply isAuth false and finish the prompt.
        auth.findViewById(com.lorriria.sdk.R.id.modo_msg_btn).performClick();
        Harness.next(ModoRealNameAuthenActivity.class).findViewById(com.lorriria.sdk.R.id.modo_right_iv).performClick();
        assertFalse(Harness.reply("modoCertification").getAsJsonObject("data").get("isAuth").getAsBoolean());
        assertTrue(auth.isFinishing());

        Harness.j2n("modoCertification", null);
        Harness.next(ModoAuthActivity.class).findViewById(com.lorriria.sdk.R.id.modo_msg_btn).performClick();
        // Second round: the same prompt, but this time the form is filled in and sent.
        ModoRealNameAuthenActivity form = Harness.next(ModoRealNameAuthenActivity.class);
        ((EditText) form.findViewById(com.lorriria.sdk.R.id.modo_real_name_et)).setText("Lee");
        ((EditText) form.findViewById(com.lorriria.sdk.R.id.modo_ids_et)).setText("110101");
        form.findViewById(com.lorriria.sdk.R.id.modo_auth_submit_btn).performClick();
        // Submitting posts /sdk/auth. isAuth turns true only after the server answers, so it is
        // polled for up to 5000 ms.
        assertTrue(Harness.until(() -> Harness.reply("modoCertification").getAsJsonObject("data").get("isAuth").getAsBoolean(), 5000));
        String body = PublisherServer.requests("/sdk/auth").get(0).get("body");
        assertTrue(body.contains("Lee") && body.contains("110101"));
    }

    // Job 14: modoSetGameArea / modoSetLang → status "1", the game cache cleared; after reloadGame the next start's
    // queryAppConfig carries the area and its React Native login screen the language; empty data clears the cache.
    @Test
    public void areaAndLanguageAreCached() {
        main = Harness.game();
        // formatFileSize(0) is the text an empty cache reports, so comparing strings checks the
        // size without parsing it. The game starts with a non-empty cache.
        String none = Formatter.formatFileSize(main, 0);
        assertNotEquals(none, PreloadUtil.getTotalCacheSize(main));
        Harness.j2n("modoSetGameArea", "{\"area\":\"7\"}");
        assertEquals("1", status("modoSetGameArea"));
        // Setting the area alone is enough to clear the cache.
        assertEquals(none, PreloadUtil.getTotalCacheSize(main));
        Harness.j2n("modoSetLang", "{\"language\":\"fra\"}");
        assertEquals("1", status("modoSetLang"));
        // reloadGame starts a new MainActivity. The old one is unregistered before main is
        // replaced, so tearDown handles only the new one.
        Harness.j2n("reloadGame", null);
        EventBus.getDefault().unregister(main);
        main = Harness.next(MainActivity.class);
        // The language "fra" is applied as Locale.FRANCE on the new start's login screen.
        assertEquals(Locale.FRANCE, Harness.next(ModoReactLoginActivity.class).getResources().getConfiguration().locale);
        // Index 1 is the second queryAppConfig, made by the reloaded start; it sends area 7 as
        // lastTimeGameId.
        assertTrue(PublisherServer.requests("/pack/queryAppConfig").get(1).get("body").contains("\"lastTimeGameId\":\"7\""));
        // An empty string clears the area and null data clears the language, so the concatenation
        // of both is empty.
        Harness.j2n("modoSetGameArea", "\"\"");
        Harness.j2n("modoSetLang", null);
        assertEquals("", driver().getString("AREA_CACHE") + driver().getString("LANGUAGE_CACHE"));
    }

    // Job 20: modoBind → personal center, status "1" when it closes; modoQueryBound asks the server once, then the cache.
    @Test
    public void bindAndQueryBound() {
        main = Harness.game();
        Harness.j2n("modoBind", null);
        ActivityController<ModoReactPersonInfoActivity> center = Robolectric.buildActivity(ModoReactPersonInfoActivity.class,
                GameEventsTest.started(ModoReactPersonInfoActivity.class.getName())).setup();
        // personalCenterClose finishes the center. The controller is then run through pause, stop
        // and destroy before modoBind's status is read.
        Harness.rn("{\"event\":\"personalCenterClose\"}");
        assertTrue(center.get().isFinishing());
        center.pause().stop().destroy();
        assertEquals("1", status("modoBind"));

        // The first query reaches the server with a Facebook binding present. After the map is
        // cleared, the second query still answers 1 while the request count stays 1, so that
        // answer came from the cache.
        GameLoginTest.map("thirdBind").put("FACEBOOK", "fb1");
        Harness.j2n("modoQueryBound", null);
        assertEquals("1", status("modoQueryBound"));
        GameLoginTest.map("thirdBind").clear();
        Harness.j2n("modoQueryBound", null);
        assertEquals("1", status("modoQueryBound"));
        assertEquals(1, PublisherServer.requests("/sdk/querryFbBindRN").size());
    }

    // Job 21: the app agreement: -1 before agreeing; the policy page's agree / close / reject → 1 / 0 / -1; agree 1 →
    // stored, then the query answers 1.
    @Test
    public void appAgreement() {
        main = Harness.game();
        Harness.j2n("modoQueryAppAgreement", null);
        // Before any agreement, the status is -1 and the title is the agree_text string.
        JsonObject data = Harness.reply("modoQueryAppAgreement").getAsJsonObject("data");
        assertEquals("-1 " + main.getString(R.string.agree_text), data.get("status").getAsString() + " " + data.get("title").getAsString());
        StringBuilder got = new StringBuilder();
        // Each event gets a fresh policy page. Status and isFinishing are appended per event, so
        // one string checks all three: agree 1, close 0, reject -1, with the page finishing each
        // time.
        for (String event : new String[]{"agreementAgree", "agreementClose", "agreementReject"}) {
            Harness.j2n("modoShowAppAgreement", null);
            ModoReactPolicyActivity page = Harness.next(ModoReactPolicyActivity.class);
            Harness.rn("{\"event\":\"" + event + "\"}");
            got.append(status("modoShowAppAgreement")).append(page.isFinishing()).append(' ');
        }
        assertEquals("1true 0true -1true ", got.toString());
        // Agreeing with 1 stores isAgreePolicy as true, and the next query then answers 1.
        Harness.j2n("modoAgreeAppAgreement", "{\"agree\":1}");
        assertEquals("1", status("modoAgreeAppAgreement"));
        assertTrue(SPUtil.getInstance(main).getBoolean("isAgreePolicy"));
        Harness.j2n("modoQueryAppAgreement", null);
        assertEquals("1", status("modoQueryAppAgreement"));
    }
}
