// Stand-in for the Audience Network ad SDK (an ad service, not served here): no network, no real ads.
// It loads at once, stays loaded until shown, is never invalidated, and show() ends in
// onInterstitialDismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private AbstractAdListener listener;
    private boolean loaded;

    /**
     * Ignores both arguments; the SDK requests the ad for this placement ID.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        loaded = false;
        listener.onInterstitialDismissed(this);
        return true;
    }
}
