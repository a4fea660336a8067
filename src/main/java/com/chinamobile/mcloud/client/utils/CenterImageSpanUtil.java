/*
 * An ImageSpan that draws its drawable centered vertically on the text line rather than on the
 * baseline. It finds the line's middle from the paint's font metrics and shifts the drawable up by
 * half its height.
 */
package com.chinamobile.mcloud.client.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterImageSpanUtil extends ImageSpan {

    public CenterImageSpanUtil(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The line's middle is the average of baseline+descent and baseline+ascent. With y 100,
        // ascent -40, descent 10 and a drawable bottom of 30, the middle is 85 and transY is 70,
        // so the image spans 70 to 100.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;  //此处相加除以2，实现垂直居中。
        // save and restore keep the translation from affecting text drawn after this span.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
