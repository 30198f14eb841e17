package com.lorriria.ysl.gf.huawei.playvideo;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;

/**
 * AdMob rewarded video. Replies to the game: load "1", or "0" with the ad error; play "1" when the reward was
 * earned, "0" 1004 when the video was closed before it, "0" with the ad error when it could not be shown.
 */
public class GoogleVideo {
    private static final String TAG = "Egret_playVideo";
    // The game's ad unit id is not in the tree.
    private static final String AD_UNIT_ID = "rewarded";
    private final JConnectN mJConnectN;
    private RewardedAd mRewardedAd;
    private boolean mRewarded;

    public static void initPlayVideo(Activity activity) {
        MobileAds.initialize(activity);
    }

    public GoogleVideo(Activity activity, JConnectN jConnectN) {
        mJConnectN = jConnectN;
    }

    public boolean isValidVideo() {
        return mRewardedAd != null;
    }

    /**
     * With playWhenLoaded the loaded video is shown at once and only the play reply goes out.
     */
    public void adLoadGoogleVideo(Activity activity, ConnectionBean connectionBean, boolean playWhenLoaded) {
        RewardedAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                mRewardedAd = ad;
                if (playWhenLoaded) {
                    showGoogleVideo(activity, connectionBean);
                } else {
                    mJConnectN.playVideoCallback(connectionBean, "1");
                }
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                Log.d(TAG, "google load fail " + error.getMessage());
                mRewardedAd = null;
                mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(error.getCode()), error.getMessage());
            }
        });
    }

    /**
     * A video plays once; the game loads the next one.
     */
    public void showGoogleVideo(Activity activity, ConnectionBean connectionBean) {
        RewardedAd ad = mRewardedAd;
        mRewardedAd = null;
        mRewarded = false;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (mRewarded) {
                    mJConnectN.playVideoCallback(connectionBean, "1");
                } else {
                    mJConnectN.playVideoCallback(connectionBean, "0", "1004", "Video closed before the reward");
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(error.getCode()), error.getMessage());
            }
        });
        ad.show(activity, reward -> mRewarded = true);
    }

    public void destroy() {
        mRewardedAd = null;
    }
}
