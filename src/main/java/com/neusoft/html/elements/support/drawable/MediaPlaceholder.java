/*
 * Marks where media will appear with a thin stroked outline and a fill in the themed media
 * background color. The stored bounds are relative and are shifted by the origin passed to draw.
 * It holds no bitmaps, so releasing it does nothing.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.Resource;

/**
 * 媒体占位符
 */
public class MediaPlaceholder implements Decoration {

    private float left;
    private float top;
    private float right;
    private float bottom;

    private Paint borderPaint;

    public MediaPlaceholder(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        borderPaint = new AntiAliasedPaint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0x30000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.0f);
    }

    @Override
    public void release() {

    }

    @Override
    public void draw(float left, float top, Canvas canvas) {
        float l = this.left + left;
        float t = this.top + top;
        float r = this.right + left;
        float b = this.bottom + top;

        canvas.drawRect(l, t, r, b, borderPaint);

        // drawColor fills the whole clip, so the clip limits the fill to the placeholder rect, and
        // restore removes the clip afterwards.
        canvas.save();
        canvas.clipRect(l, t, r, b);
        canvas.drawColor(Resource.getColor("color_media_background"));
        canvas.restore();
    }
}
