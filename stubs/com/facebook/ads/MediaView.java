// Stand-in for the Facebook Audience Network ad service, which is not served here: no ad network,
// only the members that the app calls, doing the plain least.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        // Shows nothing, unlike the real media view.
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
