package com.andrognito.pinlockview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the pinlockview library's PinLockView, which is not served: a numeric keypad
 * (1-9, 0 and Del) that builds a 4-digit PIN and reports it to a PinLockListener, showing the
 * progress on attached IndicatorDots. The key text colour is android:textColor when given.
 */
public class PinLockView extends LinearLayout {

    /**
     * Fixed at four; the library's PinLockView also takes its length from the pinLength attribute
     * or setPinLength, which this stub lacks.
     */
    private static final int PIN_LENGTH = 4;

    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int textColor = 0;
        boolean hasColor = false;
        if (attrs != null) {
            // Only android:textColor is read; the library's keypad attributes, such as
            // keypadTextColor and keypadButtonSize, are ignored.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            hasColor = a.hasValue(0);
            textColor = a.getColor(0, 0);
            a.recycle();
        }
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "Del"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String key = keys[i];
            Button button = new Button(context);
            button.setText(key);
            if (hasColor) {
                button.setTextColor(textColor);
            }
            if (key.length() == 0) {
                button.setVisibility(INVISIBLE);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (key.equals("Del")) {
                        deleteDigit();
                    } else {
                        addDigit(key);
                    }
                }
            });
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        dots.setPinLength(PIN_LENGTH);
        dots.updateDots(pin.length());
    }

    /** Clears the entered PIN (without calling onEmpty). */
    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null) {
            indicatorDots.updateDots(0);
        }
    }

    private void addDigit(String digit) {
        if (pin.length() >= PIN_LENGTH) {
            return;
        }
        pin = pin + digit;
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        if (listener != null) {
            listener.onPinChange(pin.length(), pin);
            if (pin.length() == PIN_LENGTH) {
                listener.onComplete(pin);
            }
        }
    }

    private void deleteDigit() {
        if (pin.length() == 0) {
            return;
        }
        pin = pin.substring(0, pin.length() - 1);
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        if (listener != null) {
            listener.onPinChange(pin.length(), pin);
            if (pin.length() == 0) {
                listener.onEmpty();
            }
        }
    }
}
