package com.lorriria.ysl.gf.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.ysl.gf.huawei.adjust.AdjustUtil;
import com.lorriria.ysl.gf.huawei.checkNetwork.CheckInitHttp;
import com.lorriria.ysl.gf.huawei.init.UpdateHttp;
import com.lorriria.ysl.gf.huawei.update.AppUpdateBean;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Before
    public void setUp() {
        Harness.server();
        EgretNativeAndroid.last = null; // else game() goes on with an earlier test's engine
    }

    /** Job 9: openUrl opens the game web page on the url, its query kept; data without a url opens nothing. */
    @Test
    public void openUrlLoadsThePage() {
        Harness.game();
        Harness.j2n("openUrl", "{\"url\":\"https://game.publisher.example/news.html?id=5&lang=en\"}");
        Activity page = Harness.next(ModoGameWebviewActivity.class);
        // The WebView is read as the first child of the content frame, so this check depends on
        // the page's layout putting it there.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://game.publisher.example/news.html?id=5&lang=en", shadowOf(web).getLastLoadedUrl());
        Harness.j2n("openUrl", "{}");
        // Harness.next has already taken the page's intent from the queue, so a null here shows
        // that openUrl without a url started no activity.
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
    }

    // The data of the customer-service page that opened, URL-decoded.
    private static String conversation() throws Exception {
        Activity page = Harness.next(ModoConversationWebviewActivity.class);
        // The page's WebView is looked up by the SDK's own view id, modo_wb, not by its position
        // in the layout.
        String url = shadowOf((WebView) page.findViewById(com.lorriria.sdk.R.id.modo_wb)).getLastLoadedUrl();
        // The startsWith check also ensures the first '=' in the url is the one after data, which
        // the substring below relies on.
        assertTrue(url, url.startsWith("https://support.sdk-vendor.example?data=%7B"));
        // For example, a url ending in "?data=%7B%22isH5%22%3A1%7D" yields {"isH5":1}.
        return URLDecoder.decode(url.substring(url.indexOf('=') + 1), "UTF-8");
    }

    /** Job 11: showConversation and the error dialog's service button open the conversation page with the data. */
    @Test
    public void customerServiceOpensConversationWithEncodedData() throws Exception {
        Harness.game();
        Harness.j2n("showConversation", "{\"gameUser\":{\"gameId\":\"77\",\"sdkOpenId\":\"o9\"},\"isH5\":1}");
        String data = conversation();
        assertTrue(data, data.contains("\"gameUser\":{\"gameId\":\"77\",\"sdkOpenId\":\"o9\"}") && data.contains("\"isH5\":1")
                && data.contains("\"packageId\":\"com.lorriria.ysl.gf.huawei\""));
        Harness.idle(1000); // ModoUtil.showConversation drops a second call within a second
        // A Message with what 4096 on EventBus makes the app show its error dialog; the positive
        // button clicked below is the service button.
        Message error = Message.obtain();
        error.what = 4096;
        error.obj = "boom";
        EventBus.getDefault().post(error);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        data = conversation();
        String gameId = Harness.engine().url.split("/")[3];
        // With no data from the game, the page is filled from the login (openId o1 from
        // Harness.USER) and the start-up config, and isH5 is 0.
        assertTrue(data, data.contains("\"gameId\":\"" + gameId + "\"") && data.contains("\"sdkOpenId\":\"o1\"")
                && data.contains("\"gameName\":\"Phoenix-hms\"") && data.contains("\"isH5\":0"));
    }

    /**
     * Records which enable or disable call each probe made instead of reporting it. The list is
     * synchronized because Harness.until reads it while the probes add to it.
     */
    static class SpyAdjust extends AdjustUtil {
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        @Override public void egretGoogleEnable() { events.add("egretGoogleEnable"); }
        @Override public void egretGoogleDisable() { events.add("egretGoogleDisable"); }
        @Override public void modoCnEnable() { events.add("modoCnEnable"); }
        @Override public void modoCnDisable() { events.add("modoCnDisable"); }
        @Override public void modoCnIndexEnable() { events.add("modoCnIndexEnable"); }
        @Override public void modoCnIndexDisable() { events.add("modoCnIndexDisable"); }
    }

    private static List<String> probe() {
        SpyAdjust adjust = new SpyAdjust();
        // Constructing CheckInitHttp starts the probes; the test waits for three events, one from
        // each probe, enable or disable.
        new CheckInitHttp(adjust);
        assertTrue(Harness.until(() -> adjust.events.size() == 3, 30000));
        // Sorting makes the comparison independent of which probe answers first.
        Collections.sort(adjust.events);
        return adjust.events;
    }

    /** Job 34: each reachable probe reports its Adjust enable event. */
    @Test
    public void probesReportEnableEvents() {
        assertEquals(Arrays.asList("egretGoogleEnable", "modoCnEnable", "modoCnIndexEnable"), probe());
        // A probe that succeeds asks for its page exactly once.
        assertEquals(1, PublisherServer.requests("/index-egret-google.html").size());
    }

    /** A probe answered with anything but 200 reports its disable event, the others stay enabled. */
    @Test
    public void failedProbeReportsDisableEvent() {
        // Each fail(..., 1) makes one request on that host and path get a non-200 answer. So these
        // two probes report disable, and the third still reports enable.
        PublisherServer.fail("hk.studio.example/index-egret-google.html", 1);
        PublisherServer.fail("sdk.studio.example/index.html", 1);
        assertEquals(Arrays.asList("egretGoogleDisable", "modoCnEnable", "modoCnIndexDisable"), probe());
    }

    /** Job 35: getUpdate asks the update server with appId and clid and calls back with the update info. */
    @Test
    public void getUpdateCallsBackWithUpdateInfo() {
        List<Response<ModoBaseJson<AppUpdateBean>>> got = new ArrayList<>();
        // The arguments are appId "app7" and clid 3; they are expected in the query checked below.
        UpdateHttp.getUpdate("app7", 3, new Callback<ModoBaseJson<AppUpdateBean>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<AppUpdateBean>> call, Response<ModoBaseJson<AppUpdateBean>> response) {
                got.add(response);
            }

            @Override
            public void onFailure(Call<ModoBaseJson<AppUpdateBean>> call, Throwable t) {
            }
        });
        // Harness.until runs the main looper, where Retrofit on Android delivers its callbacks, so
        // the response can arrive while the test waits.
        assertTrue(Harness.until(() -> !got.isEmpty(), 30000));
        ModoBaseJson<AppUpdateBean> info = got.get(0).body();
        assertTrue(info.isSuccess() && info.getData() != null);
        Map<String, String> request = PublisherServer.requests("/android/apk/info").get(0);
        // The request is a POST whose parameters travel in the query string, not the body.
        assertEquals("POST update-server.example appId=app7&clid=3",
                request.get("method") + " " + request.get("host") + " " + request.get("query"));
    }
}
