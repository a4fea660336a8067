package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small "free" mark beside a chapter: its text in a thin frame of the theme's colour.
 */
public class FreeReminderTextView extends TextView {

    public FreeReminderTextView(Context context) {
        super(context);
    }

    public FreeReminderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThemeColor(int color) {
        setTextColor(color);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(getResources().getDisplayMetrics().density * 2);
        frame.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
        setBackground(frame);
    }
}
