/*
 * Splash screen that routes to MainActivity and then finishes. An intent carrying a push page type
 * is forwarded at once with all its extras. Otherwise a bundled video plays with the screen kept
 * on, and on completion, a player error or a volume error the app moves on, with app-link and
 * deep-link data copied by initDeepLink. onNewIntent repeats the same routing for a new intent,
 * and the lifecycle methods resume, pause and release the player.
 */
package com.lorriria.ysl.gf.huawei;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import bolts.AppLinks;

import com.dueeeke.videoplayer.player.VideoView;
import com.lorriria.sdk.push.FCMMessagingService;

public class WelcomeActivity extends Activity {
    private ModoVideoView mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        logic();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the routing on the new intent's extras.
        setIntent(intent);
        logic();
    }

    private void logic() {
        if (isFromPush()) {
            toMain(true);
        } else {
            initVideoBackground();    //設定背景影音
        }
    }

    private void initDeepLink(Intent intent) {
        // Both lookups read the activity's own intent, not the parameter; the parameter is only
        // the intent being filled.
        Uri targetUrl =
                AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        Bundle extras = AppLinks.getAppLinkExtras(getIntent());

        // targetUrl is added only when both the app-link target and its extras are present.
        if (targetUrl != null && extras != null) {
            intent.putExtra("targetUrl", targetUrl.toString());
        }

        if (getIntent() != null) {
            // deepLink is the raw data URI of the launching intent, and it may be null when that
            // intent has none.
            intent.putExtra("deepLink", getIntent().getDataString());
        }
    }

    private void initVideoBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {    //影音只支援5.0以上版本
            // Builds a resource URI from the package name and the raw resource id, which the
            // player then opens like any other URL.
            String path = "android.resource://" + BuildConfig.APPLICATION_ID + "/raw/" + R.raw.spash_logo;
            initVideo(path);
        } else  //不顯示影片背景
            toMain(false);
    }

    private void toMain(boolean isFromPush) {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        if (isFromPush) {
            if(getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        } else {
            initDeepLink(intent);
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }

    private void initVideo(String path) {
        mPlayer = this.findViewById(R.id.player);
        mPlayer.setUrl(path);
        mPlayer.setPlayerBackgroundColor(getResources().getColor(R.color.white));
        mPlayer.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);    //讓影片尺寸從中間放大
        mPlayer.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Completed playback and a player error both end the splash, so a failing video
                // does not leave the user on this screen.
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED || playState == VideoView.STATE_ERROR)
                    toMain(false);
            }

            @Override
            public void onPlayerStateChanged(int playerState) {

            }
        });
        mPlayer.setCallbackVolumeError(() -> {
            toMain(false);
        });
        mPlayer.start();
    }

    private boolean isFromPush(){
        if(getIntent() != null){
            String toPageType = getIntent().getStringExtra(FCMMessagingService.TO_PAGE_TYPE);
            // Any non-empty page type counts as a push launch. A missing extra gives null, which
            // TextUtils.isEmpty treats as empty.
            return !TextUtils.isEmpty(toPageType);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null)
            mPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null)
            mPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null)
            mPlayer.release();
    }
}
