package com.lorriria.ysl.gf.huawei;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorriria.sdk.activity.ModoReactLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    // The stand-in's zip for this package's game.
    private static final String ZIP = "/game/6765/1.0.0.zip";

    @Before
    public void setUp() {
        Harness.server();
    }

    /** MainActivity started but not drawn: each retry adds a loading ticker, and Robolectric would lay out every tick. */
    private static MainActivity undrawnMain() {
        shadowOf(Harness.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
    }

    private static List<String> zipHosts() {
        return PublisherServer.requests(ZIP).stream().map(r -> r.get("host")).collect(Collectors.toList());
    }

    private static String entry() throws Exception {
        return new String(Files.readAllBytes(new File(Harness.engine().config.preloadPath, "index.html").toPath()), StandardCharsets.UTF_8);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    // Job 4: the zip comes from the first CDN, is unzipped and the engine preloads the entry; on later starts
    // the cached zip and unzip are reused, and a removed unzip is made again from the cached zip.
    @Test
    public void zipModelDownloadsUnzipsAndReusesTheCache() throws Exception {
        MainActivity main = Harness.game();
        assertEquals(main.mInitBean.url, Harness.engine().url);
        assertTrue(entry().contains("cdn1.publisher.example" + ZIP));
        assertEquals("zip", main.mJConnectN.runModels);
        File index = new File(Harness.engine().config.preloadPath, "index.html");
        Files.write(index.toPath(), "kept".getBytes(StandardCharsets.UTF_8));

        Harness.game();
        assertEquals("kept", entry());
        index.delete();
        Harness.game();
        assertTrue(entry().contains("cdn1.publisher.example" + ZIP));
        assertEquals(1, zipHosts().size());
    }

    // Zip retries: three tries on the first CDN, four on the next, then the html model; loadMode html skips the zip.
    @Test
    public void zipRetriesEachCdnThenFallsBackToHtml() {
        PublisherServer.fail(ZIP, 7);
        MainActivity main = Harness.game();
        assertEquals("[cdn1.publisher.example, cdn1.publisher.example, cdn1.publisher.example, cdn2.publisher.example, "
                + "cdn2.publisher.example, cdn2.publisher.example, cdn2.publisher.example]", zipHosts().toString());
        assertEquals("html", main.mJConnectN.runModels);
        assertTrue(main.mJConnectN.loadZip.startsWith("fail(["));
        assertNull(Harness.engine().config.preloadPath);
        assertEquals(main.mInitBean.url, Harness.engine().url);

        PublisherServer.reset();
        PublisherServer.set("loadMode", "html");
        assertEquals("html", Harness.game().mJConnectN.runModels);
        assertEquals(0, zipHosts().size());
    }

    // Job 7: init and doJsReady replies (url; app, device and function info), then closeLoading hides the loading view.
    @Test
    public void initAndDoJsReadyReplyAndCloseLoadingHidesTheLoadingView() {
        MainActivity main = Harness.game();
        Harness.j2n("init", null);
        assertEquals(Harness.engine().url, Harness.reply("init").getAsJsonObject("data").get("url").getAsString());
        Harness.j2n("doJsReady", null);
        JsonObject ready = Harness.reply("doJsReady").getAsJsonObject("data");
        assertEquals("1.0.0", ready.get("appVersion").getAsString());
        assertEquals(1000000, ready.get("appVersionNum").getAsInt());
        assertEquals("android", ready.getAsJsonObject("equipmentInfo").get("os").getAsString());
        assertTrue(ready.getAsJsonArray("functionParameters").toString().contains("\"androidBtnBack\""));
        Harness.j2n("runProgress", "{\"total\":10,\"cur\":5}");
        View loading = main.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        Harness.j2n("closeLoading", null);
        assertTrue(Harness.until(() -> loading.getVisibility() == View.GONE, 20000));
    }

    // Loading bands: doJsReady climbs to 50 and holds, the first runProgress to 90 on the download tip and holds.
    @Test
    public void loadingBarHoldsAtEachStageCeiling() {
        MainActivity main = Harness.game();
        Harness.j2n("doJsReady", null);
        assertTrue(Harness.until(() -> "50%".equals(text(main, R.id.progress_tv)), 10000));
        Harness.idle(500);
        assertEquals("50%", text(main, R.id.progress_tv));
        assertEquals(main.getString(R.string.loaidng_js_finish), text(main, R.id.tips_tv));
        Harness.j2n("runProgress", "{\"total\":10,\"cur\":5}");
        assertTrue(Harness.until(() -> "90%".equals(text(main, R.id.progress_tv)), 10000));
        Harness.j2n("runProgress", "{\"total\":10,\"cur\":9}");
        Harness.idle(500);
        assertEquals("90%", text(main, R.id.progress_tv));
        assertEquals(main.getString(R.string.loaidng_downloading_resource), text(main, R.id.tips_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_view).getVisibility());
    }

    // Server failures: queryAppConfig (version sent padded) failing three times is retried into the login.
    @Test
    public void serverFailuresAreRetriedIntoTheLogin() {
        PublisherServer.fail("/pack/queryAppConfig", 3);
        undrawnMain();
        Harness.next(ModoReactLoginActivity.class);
        assertEquals(4, PublisherServer.requests("/pack/queryAppConfig").size());
        assertTrue(PublisherServer.requests("/pack/queryAppConfig").get(3).get("body").contains("\"version\":\"1000000\""));
    }

    // A fourth server failure gives the net-fail dialog and no more requests; its retry starts MainActivity again.
    @Test
    public void fourthServerFailureShowsTheNetFailDialog() {
        PublisherServer.fail("/pack/queryAppConfig", 4);
        MainActivity main = undrawnMain();
        assertTrue(Harness.until(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.driver_net_fail_title), shadowOf(dialog).getTitle().toString());
        assertEquals(4, PublisherServer.requests("/pack/queryAppConfig").size());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(Harness.app()).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 10: openDebug shows and hides the debug console (no data leaves it as it is); LOG and @onState are logged.
    @Test
    public void openDebugTogglesTheConsoleAndGameLogsAreWritten() {
        MainActivity main = Harness.game();
        View console = main.findViewById(R.id.console_btn);
        Harness.j2n("openDebug", "{\"enabled\":true}");
        assertEquals(View.VISIBLE, console.getVisibility());
        assertTrue(text(main, R.id.tv_memory).startsWith("v1.0.0"));
        Harness.j2n("openDebug", null);
        assertEquals(View.VISIBLE, console.getVisibility());
        Harness.j2n("openDebug", "{\"enabled\":false}");
        assertEquals(View.GONE, console.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_memory).getVisibility());

        Harness.engine().interfaces.get("LOG").callback("{\"logLvl\":\"warn\",\"text\":\"boot done\"}");
        Harness.engine().interfaces.get("@onState").callback("{\"state\":\"running\"}");
        List<String> logs = ShadowLog.getLogsForTag("Console").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(logs.contains("[normal:10001] H5日志输出：warn:boot done"));
        assertTrue(logs.contains("[login:10010] {\"state\":\"running\"}"));
    }
}
