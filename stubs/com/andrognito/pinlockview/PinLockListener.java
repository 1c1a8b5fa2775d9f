package com.andrognito.pinlockview;

/**
 * Stand-in for the pinlockview library's listener, which is not served.
 * PinLockView calls it as the user types the PIN.
 */
public interface PinLockListener {

    /** The PIN has reached its full length. */
    void onComplete(String pin);

    /** The last entered digit was deleted, so the PIN is empty again. */
    void onEmpty();

    /** A digit was entered or deleted. */
    void onPinChange(int pinLength, String intermediatePin);
}
