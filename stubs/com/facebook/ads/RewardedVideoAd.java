// Stand-in for a Facebook Audience Network rewarded video: no ad server. loadAd() succeeds at once once
// AudienceNetworkAds is initialized; show() plays the video to its end at once (completed, then closed); a loaded
// video shows once.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (AudienceNetworkAds.isInitialized(context)) {
            loaded = true;
            listener.onAdLoaded();
        } else {
            listener.onError(new AdError(1001, "Audience Network not initialized"));
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
