/*
 * Robolectric tests drive ModoUtil and the SDK's pages against PublisherServer. Harness.until
 * waits for asynchronous answers, and SdkPages opens started pages and destroys them afterwards.
 * setUp saves ModoUtil's token and app id and clears pending activity starts; tearDown destroys
 * the pages, restores those two values and resets the server, so a test may change them without
 * affecting the next. Callback results are collected in heard and compared through its toString.
 */
package com.lorriria.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorriria.sdk.activity.ModoAntiAddictionActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoMessageActivity;
import com.lorriria.sdk.activity.ModoReactEvaluationActivity;
import com.lorriria.sdk.activity.ModoReactPolicyActivity;
import com.lorriria.sdk.activity.ModoRealNameAuthenActivity;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.bean.EvaluateBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.ysl.gf.huawei.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.PublisherServer;

import static com.lorriria.ysl.gf.huawei.Harness.app;
import static com.lorriria.ysl.gf.huawei.Harness.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * JUnit creates a new instance for each test, so heard starts empty every time. Entries appear
     * in the order the callbacks fire.
     */
    private final List<String> heard = new ArrayList<>();
    private String token, appId;

    @Before
    public void setUp() {
        Harness.server();
        // Saved before any test changes them; tearDown writes them back.
        token = ModoUtil.getToken();
        appId = ModoUtil.getAppid();
        // Drops activity starts queued by earlier tests, so SdkPages.next and
        // getNextStartedActivity see only this test's starts.
        shadowOf(app()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // Pages are destroyed before the token and app id are restored, so any close callback they
        // fire runs while the test's values are still set.
        SdkPages.destroyAll();
        ModoUtil.setToken(token);
        ModoUtil.setAppId(appId);
        PublisherServer.reset();
    }

    // ModoUtil.init's answer to its callback.
    private String init(String appId) {
        // A one-element array lets the anonymous callback store a value, since captured locals
        // must be effectively final. Null means no answer yet. Success and failure both store
        // their message, so callers compare the text.
        String[] result = new String[1];
        ModoUtil.init(app(), appId, 2, new ModoUtil.ModoInitCallback() {
            @Override
            public void success(String msg) {
                result[0] = msg;
            }

            @Override
            public void failed(String msg) {
                result[0] = msg;
            }
        });
        // If neither callback fires within 20000 ms, the assertion fails instead of returning
        // null.
        assertTrue(until(() -> result[0] != null, 20000));
        return result[0];
    }

    private static String text(Activity page, int id) {
        // The cast expects a TextView with that id on the page; a missing id throws
        // NullPointerException.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    // Taps past the click throttle of earlier taps, in this test or an earlier one (it reads the wall clock).
    private static void later() {
        try {
            // Waits 1000 ms of real time, because the throttle reads the wall clock and not
            // Robolectric's looper time.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // Job 45: ModoUtil.init reads the server config: a flag only for "1", the weak update from the region, the login types
    // from the JSON array, the anti-addiction page only while tipsKey is "1"; a failed query leaves init unsuccessful.
    @Test
    public void initTakesItsFlagsFromTheServerConfig() {
        PublisherServer.set("isNeedNameAuth", "1");
        // "true" is not "1", so getIsShowApp stays false below even though the server sent a
        // truthy word.
        PublisherServer.set("isShowApp", "true");
        PublisherServer.set("tipsKey", "1");
        PublisherServer.set("loginType", "[2,3]");
        PublisherServer.set("updateType", "weak");
        assertEquals("modo SDK init success", init("app45"));
        assertTrue(ModoUtil.isIsInitSuccess() && ModoUtil.getIsNeedNameAuth() && ModoUtil.ismIsShowUser() && ModoUtil.isWeakUpdate());
        assertFalse(ModoUtil.getIsShowApp() || ModoUtil.isForceUpdate());
        assertArrayEquals(new int[]{2, 3}, ModoUtil.getLoginType());
        // Type 1 while tipsKey is "1" opens the page with the modo_anti_time text; type 2 in the
        // pages test gets modo_anti_night.
        ModoUtil.showAntiAddiction(SdkPages.host(), 1);
        assertEquals(app().getString(R.string.modo_anti_time), text(SdkPages.next(ModoAntiAddictionActivity.class), R.id.modo_msg_content_tv));
        // Makes the config query answer HTTP 500, and init reports that status in its failure
        // message.
        PublisherServer.fail("/sdk/queryConfigRN", 1);
        assertEquals("modo SDK init failed:HTTP 500", init("app45"));
        assertFalse(ModoUtil.isIsInitSuccess());
        // Back to the server defaults, with none of the flags above set, so name auth and weak
        // update both read false after this init.
        PublisherServer.reset();
        // Re-initialises with the saved app id, or app45 when there was none, so ModoUtil ends the
        // test initialised under its usual id.
        assertEquals("modo SDK init success", init(appId == null ? "app45" : appId));
        assertFalse(ModoUtil.getIsNeedNameAuth() || ModoUtil.isWeakUpdate());
        ModoUtil.showAntiAddiction(SdkPages.host(), 1);
        // Null means nothing was started: once tipsKey is no longer "1", showAntiAddiction opens
        // no page.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // Job 48: the user center (showWindow) and customer service (showConversation) open on their urls; closing the user
    // center calls back.
    @Test
    public void userCenterAndConversationOpenOnTheirUrls() {
        // Both values appear in the expected user-center url below; tearDown restores the
        // originals.
        ModoUtil.setToken("tok-48");
        ModoUtil.setAppId("app48");
        ModoUtil.showWindow(SdkPages.host(), () -> heard.add("closed"));
        ModoUserCenterWebviewActivity center = SdkPages.next(ModoUserCenterWebviewActivity.class);
        // Only appid, token, platform, lang and version are fixed in the expected url. The other
        // parts are read from ModoUtil's getters, so the check does not depend on their current
        // values.
        assertEquals("https://sdk.sdk-vendor.example/usercenter/to/page?appid=app48&token=tok-48&platform=Android&clid=" + ModoUtil.getClid()
                        + "&lang=en&version=v1.0.0&area=" + ModoUtil.getmArea() + "&sdkLanguage=" + ModoUtil.getSdkLanguage() + ModoUtil.getmGameInfo(),
                shadowOf((WebView) center.findViewById(R.id.modo_wb)).getLastLoadedUrl());
        // Destroying the user center is what fires its close callback, so heard holds exactly one
        // "closed". The list of open pages is cleared, so the next call needs a new host.
        SdkPages.destroyAll();
        assertEquals("[closed]", heard.toString());
        // The throttle would otherwise swallow the second open started just after the first.
        later();
        ModoUtil.showConversation(SdkPages.host(), "%7B%7D");
        ModoConversationWebviewActivity service = SdkPages.next(ModoConversationWebviewActivity.class);
        // The data argument appears in the url exactly as given, still percent-encoded, with no
        // extra encoding.
        assertEquals("https://support.sdk-vendor.example?data=%7B%7D", shadowOf((WebView) service.findViewById(R.id.modo_wb)).getLastLoadedUrl());
    }

    // Job 48: anti-addiction page (text by type, its button closes), message page (its button closes and calls back),
    // score (rateNow → evaluation page; ScoreActivity.rateNow → store page), policy page (agree → confirm, closes).
    @Test
    public void nativePagesShowTheirTextAndAnswerTheirButtons() {
        Activity host = SdkPages.host();
        ModoAntiAddictionActivity.open(host, 2);
        ModoAntiAddictionActivity anti = SdkPages.next(ModoAntiAddictionActivity.class);
        assertEquals(app().getString(R.string.modo_anti_night), text(anti, R.id.modo_msg_content_tv));
        // The page counts as closed once its button has called finish, which isFinishing reports.
        anti.findViewById(R.id.modo_msg_btn).performClick();
        assertTrue(anti.isFinishing());
        ModoMessageActivity.open(host, "Title", "Content", v -> heard.add("ok"));
        ModoMessageActivity message = SdkPages.next(ModoMessageActivity.class);
        assertEquals("Title Content", text(message, R.id.modo_msg_title_tv) + " " + text(message, R.id.modo_msg_content_tv));
        message.findViewById(R.id.modo_msg_btn).performClick();
        assertTrue(message.isFinishing());
        // An empty EvaluateBean is enough to start the evaluation page; next only checks that it
        // was started.
        ModoUtil.rateNow(host, new EvaluateBean(), "Game");
        SdkPages.next(ModoReactEvaluationActivity.class);
        ScoreActivity.rateNow(host);
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
        ModoReactPolicyActivity.open(host, new PolicyActivity.PolicyCallBack() {
            @Override
            public void confirm(boolean operation) {
                heard.add("agree " + operation);
            }

            @Override
            public void look(boolean operation) {
                heard.add("look");
            }

            @Override
            public void cancel(boolean operation) {
                heard.add("reject");
            }
        });
        ModoReactPolicyActivity policy = SdkPages.next(ModoReactPolicyActivity.class);
        // Harness.rn delivers the agreementAgree event the way the page receives it. It leads to
        // confirm(true) and closes the page, so look and cancel add nothing to heard.
        Harness.rn("{\"event\":\"agreementAgree\"}");
        assertTrue(policy.isFinishing());
        assertEquals("[ok, agree true]", heard.toString());
    }

    // Job 48: the real-name form: empty name, then empty ID, then no session token each toast their message and send
    // nothing; a full form is sent (auth) and closes on the server's success.
    @Test
    public void realNameFormChecksNameIdAndTokenThenSends() {
        // A null token makes the third check, the session token check, fail after the name and ID
        // are filled in.
        ModoUtil.setToken(null);
        ModoRealNameAuthenActivity.open(SdkPages.host());
        ModoRealNameAuthenActivity form = SdkPages.next(ModoRealNameAuthenActivity.class);
        form.findViewById(R.id.modo_auth_submit_btn).performClick();
        assertEquals(app().getString(R.string.modo_auth_name_null), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.modo_real_name_et)).setText(" Li ");
        form.findViewById(R.id.modo_auth_submit_btn).performClick();
        assertEquals(app().getString(R.string.modo_auth_ids_null), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.modo_ids_et)).setText("110101");
        form.findViewById(R.id.modo_auth_submit_btn).performClick();
        assertEquals(app().getString(R.string.modo_token_null), ShadowToast.getTextOfLatestToast());
        // None of the three failed checks sent anything to the auth endpoint.
        assertTrue(PublisherServer.requests("/sdk/auth").isEmpty());
        ModoUtil.setToken("tok-rn");
        form.findViewById(R.id.modo_auth_submit_btn).performClick();
        // Waits up to 20 s for the server's answer to close the form.
        assertTrue(until(form::isFinishing, 20000));
        Map<String, String> auth = PublisherServer.requests("/sdk/auth").get(0);
        assertTrue(auth.get("body").contains("token=tok-rn"));
        // The auth token is the JSON {"realName":"Li","idNumber":"110101"}, percent-encoded into
        // the form body.
        assertTrue(auth.get("body").contains("authToken=%7B%22realName%22%3A%22Li%22%2C%22idNumber%22%3A%22110101%22%7D"));
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }
}
