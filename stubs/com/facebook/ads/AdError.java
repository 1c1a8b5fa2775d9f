package com.facebook.ads;

/**
 * Stand-in for Audience Network's AdError, which is not served: why an ad did not load. The
 * stand-in ad service always fills, so it never reports one.
 */
public class AdError {
}
