// Stand-in for the Facebook Audience Network ad service, which is not served here: no ad network,
// only the members that the app calls, doing the plain least.
package com.facebook.ads;

import android.content.Context;

/** Loads at once; show() draws nothing and is dismissed at once. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        if (listener != null) {
            // Dismissed at once, whereas a real interstitial stays until the user closes it.
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }
}
