package com.andrognito.pinlockview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the pinlockview library's IndicatorDots, which is not served: one dot per PIN
 * digit, filled for the digits entered so far. PinLockView updates it once attached. The dot
 * colour is android:textColor when given, grey otherwise.
 */
public class IndicatorDots extends View {

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float spacing;
    private int pinLength = 4;
    private int filled = 0;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Fixed 14dp dots and gaps; the library's IndicatorDots reads dotDiameter and dotSpacing
        // from its XML attributes, which this stub ignores.
        dotSize = 14 * density;
        spacing = 14 * density;
        int color = 0xFF888888;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            color = a.getColor(0, color);
            a.recycle();
        }
        filledPaint.setColor(color);
        filledPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(color);
        // Empty dots are stroked circles in the same colour, not the library's dotEmptyBackground
        // drawable.
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(1.5f * density);
    }

    void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        requestLayout();
        invalidate();
    }

    void updateDots(int filled) {
        this.filled = filled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (pinLength * dotSize + (pinLength - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = pinLength * dotSize + (pinLength - 1) * spacing;
        float x = (getWidth() - total) / 2f + dotSize / 2f;
        float y = getHeight() / 2f;
        float r = dotSize / 2f - emptyPaint.getStrokeWidth();
        for (int i = 0; i < pinLength; i++) {
            canvas.drawCircle(x, y, r, i < filled ? filledPaint : emptyPaint);
            x += dotSize + spacing;
        }
    }
}
