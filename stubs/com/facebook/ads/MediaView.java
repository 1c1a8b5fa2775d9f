package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Audience Network's MediaView, which is not served: a plain, empty View where an
 * ad's media would go. The test ad has no media, so there is never any to show.
 */
public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad; Audience Network's MediaView shows its image or video.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
