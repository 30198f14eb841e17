// Stand-in for the Facebook Audience Network rewarded-video listener.
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onError(AdError error);

    void onAdLoaded();

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
