// Stand-in for the Facebook Audience Network ad service, which is not served here: no ad network,
// only the members that the app calls, doing the plain least.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** Loads at once, with no texts and no icon. */
public class NativeAd implements Ad {

    /** An ad's image; the stand-in has none. */
    public static class Image {
    }

    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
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

    public void unregisterView() {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /**
     * Does nothing here, whereas the real call fetches the image into the view.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }
}
