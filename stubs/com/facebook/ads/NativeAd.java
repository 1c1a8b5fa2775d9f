package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for Audience Network's NativeAd, which is not served: an ad service that fills each
 * request with one plain test ad. loadAd() calls the listener's onAdLoaded on the main thread
 * (unless the ad was destroyed first); the ad's title, subtitle, body and call to action say it is a
 * test ad, and it has no icon or media.
 */
public class NativeAd implements Ad {

    private static final String TAG = "NativeAd";

    private final String placementId;
    private AdListener adListener;
    private boolean destroyed;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** An image of a loaded ad. The test ad has none, so none is ever made. */
    public static class Image {
        private Image() {
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // No request leaves the device and onError is never called; Audience Network's loadAd
        // fetches an ad over the network and can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                Log.d(TAG, "test ad for placement " + placementId);
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
    }

    public Image getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return "Test ad";
    }

    public String getAdBody() {
        return "This is a test ad";
    }

    public String getAdSubtitle() {
        return "This is a test ad";
    }

    public String getAdCallToAction() {
        return "Test ad";
    }

    /** A clicked ad opens the advertiser's page; the test ad has none, so nothing is registered. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    /** Shows an ad image in the view. The test ad has no image, so the view is just cleared. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(null);
    }
}
