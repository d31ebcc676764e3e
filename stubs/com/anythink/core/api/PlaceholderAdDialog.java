/*
 * Builds a full-screen vertical layout with the close row on top and the body below it; the body
 * has zero height and weight 1, so it fills the rest of the screen. setCancelable(false) stops
 * Back from closing the dialog, so only Close dismisses it and then reports onClose.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Part of the TopOn (AnyThink) ad SDK stand-in: a full-screen ad shown as a plain dialog. Its body
 * is the ad (a tap is a click); its "Close" button closes it.
 */
public class PlaceholderAdDialog extends Dialog {
    public interface Events {
        void onClick();

        void onClose();
    }

    public PlaceholderAdDialog(Activity activity, String text, final Events events) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.END);
        close.setPadding(32, 32, 32, 32);
        TextView body = new TextView(activity);
        body.setText(text);
        body.setTextColor(Color.WHITE);
        body.setTextSize(24);
        body.setGravity(Gravity.CENTER);
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                events.onClose();
            }
        });
    }
}
