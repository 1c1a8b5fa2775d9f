/*
 * Builds a white, rounded, vertically stacked dialog of title, message and an end-aligned row
 * holding the negative then the positive button, all plain text views that stay hidden until given
 * non-empty text; click listeners are set straight on the button views.
 */
package com.prompt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the two-button prompt dialog library, which is not served: a title, a message and a
 * negative and a positive button, each button running the listener it was given.
 */
public class PromptDialog extends Dialog {

    private final TextView titleView, messageView, positiveButton, negativeButton;

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(pad);
        root.setBackground(background);
        titleView = addText(root, 20, Color.BLACK);
        messageView = addText(root, 16, Color.DKGRAY);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        negativeButton = addText(buttons, 16, Color.rgb(0x55, 0x55, 0x55));
        positiveButton = addText(buttons, 16, Color.rgb(0x1e, 0x6f, 0xd9));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView addText(ViewGroup parent, int size, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(size);
        text.setTextColor(color);
        text.setPadding(size, size / 2, size, size / 2);
        text.setVisibility(View.GONE);
        parent.addView(text);
        return text;
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        show(titleView, title);
    }

    public void setMessage(String message) {
        show(messageView, message);
    }

    public void setPositiveButtonText(String text) {
        show(positiveButton, text);
    }

    public void setNegativeButtonText(String text) {
        show(negativeButton, text);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
