package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Audience Network's AdChoicesView, which is not served: a plain, empty View where
 * the AdChoices badge of a loaded ad would go. No ad ever fills, so it stays empty.
 */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
