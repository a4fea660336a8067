package com.chinamobile.fakit.common.custom.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带阴影的容器：在 shadowSide 指定的边（SIDE_* 位组合）留出 shadowRadius 的阴影
 */
public class ShadowLayout extends FrameLayout {

    public static final int SIDE_LEFT = 1;
    public static final int SIDE_TOP = 2;
    public static final int SIDE_RIGHT = 4;
    public static final int SIDE_BOTTOM = 8;
    public static final int SIDE_ALL = 15;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowSide = SIDE_ALL;
    private int shadowRadius;
    private int shadowColor = 0x33000000;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        updatePadding();
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        updatePadding();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    private void updatePadding() {
        setPadding((shadowSide & SIDE_LEFT) != 0 ? shadowRadius : 0, (shadowSide & SIDE_TOP) != 0 ? shadowRadius : 0,
                (shadowSide & SIDE_RIGHT) != 0 ? shadowRadius : 0, (shadowSide & SIDE_BOTTOM) != 0 ? shadowRadius : 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowRadius > 0) {
            rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            canvas.drawRect(rect, paint);
        }
        super.dispatchDraw(canvas);
    }
}
