/*
 * Tests the React Native login screen under Robolectric. Each test opens ModoReactLoginActivity
 * from a bare host activity through login(), which records what the screen reports back in user
 * and ump. It then plays the script's side by sending events through Harness.rn, and checks three
 * things: the stored preferences, the events sent back to RN (read with the base class's sent),
 * and the intents the screen starts. Third-party sign-ins are simulated in two steps: install()
 * registers the app's package, and result() answers the sign-in intent the screen started.
 * ReactScreensTest reuses both helpers.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.duige.hzw.multilingual.wxapi.WXEntryActivity;
import com.facebook.react.bridge.WritableMap;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.lorriria.sdk.rn.RNToNativeModule;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.ysl.gf.huawei.Harness;
import com.vk.api.sdk.VK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URLDecoder;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactLoginTest extends ReactScreensBase {
    /**
     * Set only by the success callback and left null until a login succeeds. JUnit builds a new
     * instance for every test, so it never carries over between tests.
     */
    private ModoUserinfo user;
    /**
     * Becomes true only when the screen calls showUmp; the verifyTokenSuccess path is the one that
     * does.
     */
    private boolean ump;

    /**
     * Each call starts a fresh login screen, so one test can read launch options at several
     * preference states by calling this repeatedly. fail and initFail are left empty because no
     * test here asserts those paths.
     */
    private ModoReactLoginActivity login() {
        ModoReactLoginActivity.open(host(), new ModoMainActivity.ModoLoginCallback() {
            public void success(ModoUserinfo u) {
                user = u;
            }

            public void fail() {
            }

            public void initFail() {
            }

            public void showUmp() {
                ump = true;
            }
        });
        return Harness.next(ModoReactLoginActivity.class);
    }

    /**
     * The same preference store the screen reads and writes. Tests seed it before login() and
     * inspect it afterwards.
     */
    private static SPUtil sp() {
        return SPUtil.getInstance(Harness.app());
    }

    // Job 38: the script's login (through the registered native module) stores the user, calls back and closes the screen.
    @Test
    public void loginStoresTheUserCallsBackAndCloses() {
        ModoReactLoginActivity a = login();
        // With no local_user stored in this test, the launch options carry no lastLoginInfo.
        assertEquals("login", root(a).getJSModuleName());
        assertFalse(props(a).containsKey("lastLoginInfo"));
        // Calls sendMsg on the registered native module, the same entry the script uses, with
        // Harness.USER as the modoLogin data.
        rn().getNativeModule(RNToNativeModule.class).sendMsg("{\"event\":\"modoLogin\",\"data\":" + Harness.USER + "}");
        // Gives the queued handling time to run on the main looper before the stored state is
        // checked.
        Harness.idle(100);
        assertEquals("tok-1", user.getToken());
        assertEquals("tok-1", ModoUtil.getToken());
        assertTrue(sp().getString("local_user").contains("\"token\":\"tok-1\""));
        // A normal login resets isSwitchAccount to "0"; the launch-options test below sets the
        // same flag to "1".
        assertEquals("0", sp().getString("isSwitchAccount"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchOptionsCarryTheLastUserAndItsTokenUnlessSwitching() {
        sp().putString("local_user", Harness.USER);
        // With local_user stored and no switch flag, the options hold two things: the user as a
        // nested bundle and, on the next screen, its token at top level.
        assertEquals("nick", props(login()).getBundle("lastLoginInfo").getString("username"));
        assertEquals("tok-1", props(login()).getString("token"));
        sp().putString("isSwitchAccount", "1");
        // Once isSwitchAccount is "1", the nested user still carries tok-1, but the top-level
        // token is absent.
        Bundle switching = props(login());
        assertEquals("tok-1", switching.getBundle("lastLoginInfo").getString("token"));
        assertNull(switching.getString("token"));
    }

    @Test
    public void verifyTokenSuccessKeepsTheStoredUserWithTheNewToken() {
        sp().putString("local_user", Harness.USER);
        ModoReactLoginActivity a = login();
        // The event carries only token and platform. The screen merges them into the stored user,
        // so the nickname from Harness.USER survives while the token moves from tok-1 to tok-2.
        Harness.rn("{\"event\":\"verifyTokenSuccess\",\"data\":{\"token\":\"tok-2\",\"platform\":\"ios\"}}");
        assertEquals("Nick", user.getNickName());
        assertEquals("tok-2", user.getToken());
        String stored = sp().getString("local_user");
        assertTrue(stored, stored.contains("\"token\":\"tok-2\"") && stored.contains("\"platform\":\"ios\""));
        // This path also calls showUmp on the login callback, besides finishing the screen.
        assertTrue(ump);
        assertTrue(a.isFinishing());
    }

    @Test
    public void protocolChoiceIsStored() {
        login();
        // Agree and reject go to the same screen and overwrite one boolean, so the last choice
        // wins.
        Harness.rn("{\"event\":\"protocolAgree\"}");
        assertTrue(sp().getBoolean("isAgreePolicy"));
        Harness.rn("{\"event\":\"protocolReject\"}");
        assertFalse(sp().getBoolean("isAgreePolicy"));
    }

    @Test
    public void agreementIsDownloadedOnceAndItsPathSentToRn() {
        ModoReactLoginActivity a = login();
        String json = "{\"event\":\"agreementDownload\",\"data\":{\"path\":\"https://static.publisher.example/agreement/p/en.html\"}}";
        Harness.rn(json);
        // The saved file is named after the URL's last segment, en.html, and placed in the
        // activity's files directory.
        File file = new File(a.getFilesDir(), "en.html");
        // RN receives the local file path, not the remote URL.
        assertEquals(file.getPath(), sent("agreementDownload", "data", "path"));
        assertTrue(file.length() > 0);
        // Repeating the event still produces a second agreementDownload answer to RN (index 1).
        // The server records only one request, so the existing file is reused.
        Harness.rn(json);
        sent("agreementDownload", 1);
        assertEquals(1, PublisherServer.requests("/agreement/p/en.html").size());
    }

    @Test
    public void showUmpOpensTheConsentForm() {
        login();
        Harness.rn("{\"event\":\"showUMP\"}");
        // The screen posts an EventBus message with what 96 and obj 2, which the base class's
        // subscriber records.
        assertEquals(2, posted(96).obj);
        // The consent flow logs under the AdmobUmp tag once its form closes.
        assertTrue(ShadowLog.getLogsForTag("AdmobUmp").stream().anyMatch(l -> l.msg.startsWith("consent form closed")));
    }

    @Test
    public void customerServiceOpensTheConversationWithTheUser() throws Exception {
        // These two preferences reappear as sdkOpenId and gameId inside the encoded data parameter
        // of the conversation URL.
        sp().putString("mOpenId", "o1");
        sp().putString("CUS_GAME_ID", "g7");
        login();
        Harness.rn("{\"event\":\"showCustomerService\"}");
        String url = started(ModoConversationWebviewActivity.class.getName()).getStringExtra("url");
        assertTrue(url, url.startsWith("https://support.sdk-vendor.example?data="));
        // indexOf("data=") + 5 skips the five characters of "data=", leaving only the URL-encoded
        // JSON to decode.
        String data = URLDecoder.decode(url.substring(url.indexOf("data=") + 5), "UTF-8");
        assertTrue(data, data.contains("\"sdkOpenId\":\"o1\"") && data.contains("\"gameId\":\"g7\""));
    }

    /**
     * Registers a bare PackageInfo carrying only the package name in the shadow package manager.
     * That is enough for the screen's installed-app check to pass.
     */
    static void install(String... packages) {
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p;
            shadowOf(Harness.app().getPackageManager()).installPackage(info);
        }
    }

    /**
     * started() drains started intents until one matches the action. The matching intent is then
     * answered with RESULT_OK and the given data, which reaches the activity's result handling as
     * a real sign-in reply would.
     */
    static void result(Activity a, String action, Intent data) {
        shadowOf(a).receiveResult(started(action), Activity.RESULT_OK, data);
    }

    // Job 39: Facebook login from RN: the login page's account goes back to RN on the login channel.
    @Test
    public void facebookLoginSendsTheAccountToRn() {
        install("com.facebook.katana");
        ModoReactLoginActivity a = login();
        Harness.rn("{\"event\":\"requestFbData\"}");
        // The me extra carries the profile JSON from which the nickname Fay is read.
        result(a, "com.facebook.LOGIN", new Intent().putExtra("access_token", "fbt").putExtra("user_id", "f1")
                .putExtra("me", "{\"name\":\"Fay\",\"picture\":{\"data\":{\"url\":\"https://img.publisher.example/f.png\"}}}"));
        // pair.first is the channel; a login started from the login screen answers on the login
        // channel.
        assertEquals(NativeToRNModule.EVENT_LOGIN_NAME, sent("requestFbData", 0).first);
        assertEquals("success", sent("requestFbData", "status"));
        assertEquals("fbt", sent("requestFbData", "data", "accessToken"));
        assertEquals("Fay", sent("requestFbData", "data", "nickname"));
    }

    @Test
    public void appsNotInstalledAreReportedAtOnce() {
        // No packages are installed here and activity checks are on, so each of the five requests
        // below is answered at once with its not-installed status, without any result intent.
        shadowOf(Harness.app()).checkActivities(true);
        login();
        for (String event : new String[]{"requestFbData", "requestLineData", "requestTwitterData", "requestVKData", "requestWechatData"}) {
            Harness.rn("{\"event\":\"" + event + "\"}");
        }
        assertEquals("Facebook is not installed", sent("requestFbData", "status"));
        assertEquals("LINE is not installed", sent("requestLineData", "status"));
        assertEquals("Twitter is not installed", sent("requestTwitterData", "status"));
        assertEquals("VK is not installed", sent("requestVKData", "status"));
        assertEquals("WeChat is not installed", sent("requestWechatData", "status"));
    }

    @Test
    public void lineTwitterVkAndHuaweiLoginsSendTheAccountOrTheirError() {
        install("jp.naver.line.android", "com.vkontakte.android", "com.twitter.android");
        ModoReactLoginActivity a = login();
        Harness.rn("{\"event\":\"requestLineData\"}");
        // A successful LINE reply: display_name becomes the nickname sent to RN.
        result(a, "com.linecorp.linesdk.LOGIN", new Intent().putExtra("access_token", "lt").putExtra("user_id", "l1").putExtra("display_name", "Lin"));
        assertEquals("Lin", sent("requestLineData", "data", "nickname"));
        Harness.rn("{\"event\":\"requestLineData\"}");
        // An empty reply produces a failure status as a second requestLineData event (index 1),
        // leaving the first success at index 0.
        result(a, "com.linecorp.linesdk.LOGIN", new Intent());
        assertEquals("LINE login failed", ((WritableMap) sent("requestLineData", 1).second).getString("status"));

        Harness.rn("{\"event\":\"requestTwitterData\"}");
        result(a, "com.twitter.sdk.android.LOGIN", new Intent().putExtra("token", "tt").putExtra("secret", "ts")
                .putExtra("user_id", 9L).putExtra("user_name", "Tia"));
        assertEquals("Tia", sent("requestTwitterData", "data", "nickname"));
        assertEquals("tt", sent("requestTwitterData", "data", "authToken"));

        // Once a Twitter button exists, VK and Huawei sign-in results still reach RN.
        VK.apiResponse = "{\"response\":[{\"first_name\":\"Va\",\"last_name\":\"Ka\",\"photo_200\":\"https://img.publisher.example/v.png\"}]}";
        Harness.rn("{\"event\":\"requestVKData\"}");
        // The VK profile comes from VK.apiResponse set just above: first_name "Va" and last_name
        // "Ka" are joined without a separator into "VaKa", and user_id 7 is passed through as a
        // number.
        result(a, "com.vk.api.sdk.LOGIN", new Intent().putExtra("access_token", "vt").putExtra("user_id", 7));
        assertEquals("VaKa", sent("requestVKData", "data", "nickname"));
        assertEquals(7, sent("requestVKData", "data", "userId"));
        Harness.rn("{\"event\":\"requestHuaWeiData\"}");
        result(a, "com.huawei.hms.account.SIGN_IN", new Intent().putExtra("HUAWEIID_SIGNIN_RESULT",
                "{\"statusCode\":0,\"openId\":\"h2\",\"displayName\":\"Hu\",\"accessToken\":\"ht\"}"));
        assertEquals("h2", sent("requestHuaWeiData", "data", "userId"));
    }

    @Test
    public void wechatLoginAsksWechatForTheProfile() {
        login();
        Harness.rn("{\"event\":\"requestWechatData\"}");
        started("com.tencent.mm.AUTH");
        // WeChat's reply is simulated by building WXEntryActivity directly with errCode 0 and the
        // response JSON. The nickname sent to RN is "wx_" followed by the openid, giving "wx_w1".
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)
                .putExtra("resp", "{\"openid\":\"w1\",\"access_token\":\"wt\",\"unionid\":\"wu\"}")).setup();
        assertEquals("wx_w1", sent("requestWechatData", "data", "nickname"));
        assertEquals("wt", sent("requestWechatData", "data", "accessToken"));
    }

    @Test
    public void huaweiSignInGivesThePlayerOrRestartsTheApp() {
        ModoReactLoginActivity a = login();
        Harness.rn("{\"event\":\"requestHuaWeiData\"}");
        result(a, "com.huawei.hms.account.SIGN_IN", new Intent().putExtra("HUAWEIID_SIGNIN_RESULT",
                "{\"statusCode\":0,\"openId\":\"h1\",\"unionId\":\"hu\",\"displayName\":\"Hua\",\"accessToken\":\"ht\"}"));
        assertEquals("h1", sent("requestHuaWeiData", "data", "userId"));
        assertEquals("Hua", sent("requestHuaWeiData", "data", "nickname"));
        // A successful Huawei sign-in also stores the player under HUAWEI_PLAYER, including the
        // openId h1.
        assertTrue(sp().getString("HUAWEI_PLAYER").contains("h1"));

        // Unsubscribing the first screen keeps it from also handling the second screen's
        // requestHuaWeiData.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(a);
        ModoReactLoginActivity b = login();
        Harness.rn("{\"event\":\"requestHuaWeiData\"}");
        // A reply with statusCode 2001 gives no player. Instead the screen starts an ACTION_MAIN
        // intent with FLAG_ACTIVITY_CLEAR_TOP set.
        result(b, "com.huawei.hms.account.SIGN_IN", new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"statusCode\":2001}"));
        assertTrue((started(Intent.ACTION_MAIN).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
