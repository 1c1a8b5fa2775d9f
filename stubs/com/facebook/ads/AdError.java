package com.facebook.ads;

/**
 * Stand-in for Audience Network's AdError, which is not served: why an ad did not load. The
 * stand-in ad service never fills, so the only error it reports is "No fill".
 */
public class AdError {

    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "AdError " + errorCode + ": " + errorMessage;
    }
}
