package com.chinamobile.mcloud.client.view.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 给内容加阴影的容器：在 shadowSide 指定的各边留出 shadowRadius 的空白并画出阴影。
 * shadowSide 按位组合：LEFT 0x0001、TOP 0x0010、RIGHT 0x0100、BOTTOM 0x1000，ALL 为 0x1111
 */
public class ShadowLayout extends FrameLayout {

    public static final int LEFT = 0x0001;

    public static final int TOP = 0x0010;

    public static final int RIGHT = 0x0100;

    public static final int BOTTOM = 0x1000;

    public static final int ALL = 0x1111;

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRect = new RectF();

    private int mShadowSide = ALL;

    private float mShadowRadius;

    private int mShadowColor = Color.parseColor("#33000000");

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mShadowPaint.setColor(Color.TRANSPARENT);
    }

    public void setShadowSide(int shadowSide) {
        mShadowSide = shadowSide;
        updatePadding();
    }

    public void setShadowRadius(float shadowRadius) {
        mShadowRadius = shadowRadius;
        updatePadding();
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        invalidate();
    }

    private void updatePadding() {
        int r = (int) mShadowRadius;
        setPadding((mShadowSide & LEFT) != 0 ? r : 0, (mShadowSide & TOP) != 0 ? r : 0,
                (mShadowSide & RIGHT) != 0 ? r : 0, (mShadowSide & BOTTOM) != 0 ? r : 0);
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mShadowRadius > 0) {
            mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            mShadowPaint.setColor(Color.WHITE);
            mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
            canvas.drawRect(mRect, mShadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
