/*
 * A single-line TextView that scrolls its text as a marquee. It always reports itself focused and
 * ignores focus loss, so the scroll keeps running without real focus, and init sets the repeat
 * limit to 1.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setRepeatCount(1);
    }

    @Override
    public boolean isFocused() {
        // The marquee only runs for a focused view, so always returning true keeps it scrolling,
        // even for several views at once.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus loss is swallowed so the marquee does not stop.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * The count goes to setMarqueeRepeatLimit, where Android treats -1 as forever. Each call also
     * reapplies the single-line, ellipsize and focusable settings.
     */
    public void setRepeatCount(int count){
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setMarqueeRepeatLimit(count);
        setFocusableInTouchMode(true);
    }

}
