// A plain stand-in for the ads SDK, which no registry serves: no network and no ad screen. A load
// succeeds at once and tells the listener, show() uses the loaded ad up, and with no playback there
// is nothing to pause or resume.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }
}
