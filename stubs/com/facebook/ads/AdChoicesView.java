package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Audience Network's AdChoicesView, which is not served: a plain, empty View where
 * the AdChoices badge of a loaded ad would go. The test ad has no badge, so it stays empty.
 */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }

    /** The empty badge takes no room beside the ad's texts. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always zero size; Audience Network's AdChoicesView shows the AdChoices icon.
        setMeasuredDimension(0, 0);
    }
}
