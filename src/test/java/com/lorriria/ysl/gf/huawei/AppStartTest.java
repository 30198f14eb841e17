/*
 * Checks the app's start-up path under Robolectric. It covers the splash video and the hand-off of
 * deep-link or push extras to MainActivity, MainActivity's storage-permission flow with its
 * explanation page, retry dialog and settings dialog, the relaunch scheduled after an uncaught
 * exception, and the in-app web page. Activities under test are built through Robolectric's
 * controllers, and what they start is read from the application's queue of started intents without
 * building it. The count of queryAppConfig requests to the publisher server marks that init ran,
 * so the permission cases are judged by whether that count moves.
 */
package com.lorriria.ysl.gf.huawei;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.webkit.WebView;

import com.lorriria.sdk.activity.ModoMessageActivity;
import com.lorriria.sdk.activity.ModoReactLoginActivity;
import com.lorriria.sdk.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The two storage permissions in request order; answer replies for exactly two entries.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = Harness.app();

    @Before
    public void setUp() {
        Harness.server();
        Uri video = Uri.parse("android.resource://" + BuildConfig.APPLICATION_ID + "/raw/" + R.raw.spash_logo);
        // Robolectric's MediaPlayer shadow plays only data sources registered with it; this
        // registers the splash video as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private WelcomeActivity welcome(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the splash is already
        // playing when this returns.
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** The next activity started, without building it. */
    private Intent started() {
        Intent[] found = new Intent[1];
        // Polls the started-activity queue with a 3000 limit and returns null if nothing was
        // started, so later calls on the result would throw.
        Harness.until(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, 3000);
        return found[0];
    }

    private int appConfigs() {
        return PublisherServer.requests("/pack/queryAppConfig").size();
    }

    /** The user answers MainActivity's permission request. */
    private void answer(MainActivity main, boolean granted) {
        // The most recent permission request MainActivity made, as recorded by its shadow.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        if (granted) {
            // A grant must also reach the application shadow, or later permission checks would
            // still see the permissions missing.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        // One result per STORAGE permission: 0 for granted and -1 for denied, matching
        // PackageManager's constants.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted ? 0 : -1, granted ? 0 : -1});
        Harness.idle(300);
    }

    // Job 1: the splash plays raw/spash_logo to its end, then opens MainActivity with the deep-link extras.
    @Test
    public void splashPlaysTheVideoThenOpensMainWithDeepLink() {
        Bundle appLink = new Bundle();
        appLink.putString("target_url", "https://official.example/promo");
        appLink.putBundle("extras", new Bundle());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .setData(Uri.parse("lorriria://open?promo=7")).putExtra("al_applink_data", appLink);
        WelcomeActivity splash = welcome(launch);
        // With the 1000 ms video, 900 ms of looper time leaves playback unfinished, so nothing has
        // started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).getNextStartedActivity());
        // started keeps polling past the end of the video, when MainActivity is started.
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The launch uri becomes the deep-link extra, and the app-link bundle's target_url becomes
        // the target-url extra.
        assertEquals("lorriria://open?promo=7", main.getStringExtra(MainActivity.INTENT_DEEP_LINK));
        assertEquals("https://official.example/promo", main.getStringExtra(MainActivity.INTENT_TARGET_URL));
        assertTrue(splash.isFinishing());
    }

    // A push launch (non-empty toPageType) skips the video and forwards its extras; an empty one plays it.
    @Test
    public void pushLaunchSkipsTheVideoAndForwardsExtras() {
        WelcomeActivity splash = welcome(new Intent(app, WelcomeActivity.class).putExtra("toPageType", "message").putExtra("pushId", "p9"));
        // Read straight away with no idling, because a push launch starts MainActivity during
        // setup.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("message", main.getStringExtra("toPageType"));
        assertEquals("p9", main.getStringExtra("pushId"));
        assertFalse(main.hasExtra(MainActivity.INTENT_DEEP_LINK));
        assertTrue(splash.isFinishing());
        // An empty toPageType counts as no push, so nothing starts until the video ends.
        welcome(new Intent(app, WelcomeActivity.class).putExtra("toPageType", ""));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(started().hasExtra("toPageType"));
    }

    // Job 2: the first run shows the explanation page, asks only after it, and inits once granted.
    @Test
    public void firstRunExplainsThenAsksAndInitsWhenGranted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the saved flag, the explanation page opens first and no permission has been
        // requested yet.
        ModoMessageActivity page = Harness.next(ModoMessageActivity.class);
        assertNull(shadowOf(main).getLastRequestedPermission());
        // Only the page's button leads to the permission request.
        page.findViewById(R.id.modo_msg_btn).performClick();
        answer(main, true);
        Harness.next(ModoReactLoginActivity.class);
        // A single config query shows that init ran exactly once after the grant.
        assertEquals(1, appConfigs());
    }

    // Denied with rationale: retry dialog, retry restarts MainActivity. Denied for good: the settings dialog
    // once, init on the way back from settings; the next denial inits without a dialog.
    @Test
    public void deniedPermissionsShowRetryThenSettingsDialogOnce() {
        // With this flag set, MainActivity requests the permissions during setup without the
        // explanation page, so answer can read the request at once.
        SPUtil.getInstance(app).putBoolean("firstPermission", true);
        for (String permission : STORAGE) {
            // Rationale true selects the retry dialog; set false below, the denial counts as
            // permanent and selects the settings dialog.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(main, false);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.retry), retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry finishes this activity and starts a new MainActivity instead of asking again in
        // place, and init has not run.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(0, appConfigs());

        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        answer(second.get(), false);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.setting), settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the app's system settings page, still without init.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
        assertEquals(0, appConfigs());
        // Pause then resume stands for coming back from settings: the dialog closes and init runs,
        // polled until the count reaches 1.
        second.pause().resume();
        assertFalse(settings.isShowing());
        assertTrue(Harness.until(() -> appConfigs() == 1, 5000));

        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(third, false);
        // The latest dialog is still the earlier settings one, so this denial shows none, yet init
        // runs a second time.
        assertEquals(settings, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Harness.until(() -> appConfigs() == 2, 5000));
    }

    // Job 33: an uncaught exception schedules MainActivity's relaunch through AlarmManager and ends the process.
    @Test
    public void crashSchedulesRelaunchAndEndsTheProcess() throws Exception {
        // The thread has no handler of its own, so the exception goes to the default
        // uncaught-exception handler.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        crashing.join();
        // The poll waits until the process shadow records a kill of this process id.
        assertTrue(Harness.until(() -> ShadowProcess.wasKilled(Process.myPid()), 5000));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The alarm is RTC, set after now, and its pending intent opens MainActivity.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    // Job 36: WebviewActivity loads the url it is given; an empty url only toasts.
    @Test
    public void webviewShowsTheUrlAndAnEmptyUrlOnlyToasts() {
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
                new Intent(app, WebviewActivity.class).putExtra(WebviewActivity.URL, "https://official.example/news")).setup().get();
        assertEquals("https://official.example/news", shadowOf((WebView) page.findViewById(R.id.my_webview)).getLastLoadedUrl());
        WebviewActivity empty = Robolectric.buildActivity(WebviewActivity.class,
                new Intent(app, WebviewActivity.class).putExtra(WebviewActivity.URL, "")).setup().get();
        // The empty url yields only this toast, and nothing is loaded.
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) empty.findViewById(R.id.my_webview)).getLastLoadedUrl());
    }
}
