package com.facebook.ads;

/**
 * Stand-in for Audience Network's AdListener, which is not served: the callbacks of an ad. The
 * stand-in ad service only ever calls onAdLoaded.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
