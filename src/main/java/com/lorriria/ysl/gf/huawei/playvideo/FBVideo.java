package com.lorriria.ysl.gf.huawei.playvideo;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;

/**
 * Facebook Audience Network rewarded video, with the same replies as GoogleVideo: load "1" or "0" with the ad
 * error; play "1" when the video was completed, "0" 1004 when it was closed before.
 */
public class FBVideo implements RewardedVideoAdListener {
    private static final String TAG = "Egret_playVideo";
    // The game's placement id is not in the tree.
    private static final String PLACEMENT_ID = "rewarded";
    private final Activity mActivity;
    private final JConnectN mJConnectN;
    private RewardedVideoAd mRewardedVideoAd;
    // The load or play request the next reply answers.
    private ConnectionBean mConnectionBean;
    private boolean mPlayWhenLoaded;
    private boolean mRewarded;

    public static void initPlayVideo(Activity activity) {
        AudienceNetworkAds.initialize(activity);
    }

    public FBVideo(Activity activity, JConnectN jConnectN) {
        mActivity = activity;
        mJConnectN = jConnectN;
    }

    public boolean isValidVideo() {
        return mRewardedVideoAd != null && mRewardedVideoAd.isAdLoaded() && !mRewardedVideoAd.isAdInvalidated();
    }

    /**
     * With playWhenLoaded the loaded video is shown at once and only the play reply goes out.
     */
    public void adLoadFBVideo(Activity activity, ConnectionBean connectionBean, boolean playWhenLoaded) {
        mConnectionBean = connectionBean;
        mPlayWhenLoaded = playWhenLoaded;
        mRewardedVideoAd = new RewardedVideoAd(activity, PLACEMENT_ID);
        mRewardedVideoAd.setAdListener(this);
        mRewardedVideoAd.loadAd();
    }

    public void showFBVideo(Activity activity, ConnectionBean connectionBean) {
        mConnectionBean = connectionBean;
        mRewarded = false;
        if (!mRewardedVideoAd.show()) {
            mJConnectN.playVideoCallback(connectionBean, "0", "1003", "Video is not valid or loaded");
        }
    }

    public void destroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
    }

    @Override
    public void onError(AdError error) {
        Log.d(TAG, "facebook fail " + error.getErrorMessage());
        mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(error.getErrorCode()), error.getErrorMessage());
    }

    @Override
    public void onAdLoaded() {
        if (mPlayWhenLoaded) {
            showFBVideo(mActivity, mConnectionBean);
        } else {
            mJConnectN.playVideoCallback(mConnectionBean, "1");
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        mRewarded = true;
    }

    @Override
    public void onRewardedVideoClosed() {
        if (mRewarded) {
            mJConnectN.playVideoCallback(mConnectionBean, "1");
        } else {
            mJConnectN.playVideoCallback(mConnectionBean, "0", "1004", "Video closed before the reward");
        }
    }
}
