/*
 * Draws the view's image as a square bitmap inside a border-coloured frame, which can cast a
 * shadow, and can add a second copy of the frame rotated behind it. onMeasure picks a square side
 * from whichever measure spec is exact and resets mBitmapDiameter from it. onSizeChanged turns the
 * size, shadow radius, border width and padding into three rectangles. onDraw re-reads the
 * drawable on every pass, crops it to a square and paints it through a BitmapShader. The setters
 * only store a value and invalidate, so new border or shadow sizes reach the rectangles only when
 * onSizeChanged next runs.
 */
package com.chinamobile.mcloud.client.view.roundedimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ScreenUtil;

public class ZShadowImageView extends AppCompatImageView {

    /**
     * The last size from onSizeChanged, halved in onDraw to give the pivot for the rotated back
     * frame.
     */
    private int mWidth;
    private int mHeight;
    private Bitmap mBitmap;
    private Paint mBitmapPaint; // 直径为mBitmapDiameter的bitmap圆形Paint
    private Paint mBorderPaint; // 灰色圆形边框Paint

    private int mBorderWidthDp = 0; // 灰色圆形边框宽度
    private int mBorderColor = Color.GRAY; // 边框颜色
    private boolean mHasShadow = false; // 边框是否拥有阴影

    //是否拥有多个文件 拥有多文件会绘制两层阴影参照图层
    private boolean multipleFiles = false;
    private int mShadowColor = Color.BLACK; // 阴影颜色
    private float mShadowRadius = 4.0f; // 阴影半径
    private RectF mRectFShadow;//阴影区域
    private RectF mLowestRectFShadow;
    private RectF mRoundRectF;//圆角区域

    /**
     * Keeps the default of 120 unless onMeasure gets an exact width or height, and sets the crop
     * edge in onDraw.
     */
    private float mBitmapDiameter = 120; // 画圆的直径,边框以内区域直径
    private BitmapShader mBitmapShader;

    private float heightSpecSize;
    private float widthSpecSize;

    /**
     * Angle in degrees for the back frame that is drawn only when multipleFiles is set.
     */
    private int rotateDegrees = -6;

    private int mPadding = 0;//对外留空间 绘制阴影
    /**
     * Side length before the shadow radius is added, set on each onMeasure pass.
     */
    private float widthOrHeight;
    public ZShadowImageView(Context context) {
        super(context);
        initData(context, null);
    }

    public ZShadowImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public ZShadowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    /**
     * Scales the bitmap so its shorter side equals edgeLength, then cuts out the centred square.
     * For 300x200 with edge 121: longerEdge = 300*121/200 = 181, giving 181x121, then x offset
     * (181-121)/2 = 30 and y offset 0.
     */
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return bitmap;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        // Bitmaps smaller than the edge on either side are returned as they are, never scaled up.
        if (widthOrg < edgeLength || heightOrg < edgeLength) {
            return result;
        }
        int longerEdge = Math.max(widthOrg, heightOrg) * edgeLength
                / Math.min(widthOrg, heightOrg);
        int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
        int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
        Bitmap scaledBitmap;
        try {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        } catch (Exception e) {
            return bitmap;
        }
        // Create a cropped bitmap which center will center in the scaled bitmap.
        int xTopLeft = (scaledWidth - edgeLength) / 2;
        int yTopLeft = (scaledHeight - edgeLength) / 2;
        try {
            result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
            // The scaled copy is recycled only after a crop succeeds; if the crop throws, result
            // stays the input bitmap.
            scaledBitmap.recycle();
        } catch (Exception e) {
            // 裁剪失败时保留原图
        }
        return result;
    }

    private void initData(Context context, @Nullable AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZShadowImageView);
            if (null != typedArray) {
                // Attributes are read by index within the styleable. The border width is read as
                // an int and turned from px to dp.
                mBorderWidthDp = ScreenUtil.px2dip(context, typedArray.getInt(6, mBorderWidthDp)); // 默认灰色圆形边框宽度
                rotateDegrees = typedArray.getInt(2, rotateDegrees); //旋转度数 默认-6
                mPadding = typedArray.getInt(7, mPadding);
                // Padding is given in dp and stored in px, while the shadow radius on the next
                // lines is kept raw.
                mPadding = ScreenUtil.dip2px(getContext(), mPadding); //对外留空间 绘制阴影
                mBorderColor = typedArray.getColor(5, mBorderColor); // 默认灰色圆形边框
                mHasShadow = typedArray.getBoolean(0, mHasShadow); //是否拥有阴影 默认无
                multipleFiles = typedArray.getBoolean(1, multipleFiles); //是否拥有多个文件 拥有多文件会绘制两层阴影参照图层 默认无
                mShadowColor = typedArray.getColor(3, mShadowColor); //阴影颜色 默认黑色
                mShadowRadius = typedArray.getFloat(4, mShadowRadius); //阴影半径 默认4dp
                typedArray.recycle();
            }
        }

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        mBorderPaint = new Paint();
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setAntiAlias(true);
        // A software layer lets the paint's shadow layer show up when rectangles are drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mBorderPaint);

        if (mHasShadow) {
            mBorderPaint.setShadowLayer(mShadowRadius, 0.0f, 0.0f, mShadowColor);
        }
    }

    private void loadBitmap() {
        // A GradientDrawable becomes the background, and mBitmap keeps whatever it held before.
        // Any other drawable is taken from its BitmapDrawable.
        if (getDrawable() instanceof GradientDrawable) {
            setBackgroundDrawable(getDrawable());
        } else {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
            if (null != bitmapDrawable) {
                mBitmap = bitmapDrawable.getBitmap();
            }
        }
    }

    @SuppressLint({"DrawAllocation", "CanvasSize"})
    @Override
    protected void onDraw(Canvas canvas) {
        loadBitmap();
        //转成固定宽高  超大时解码失败
        mBitmap = centerSquareScaleBitmap(mBitmap, (int) Math.ceil(mBitmapDiameter + 1.0));
        if (null != mBitmap) {
            // 初始化Bitmap Shader
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            mBitmapPaint.setShader(mBitmapShader);

            if (mHasShadow) {
                mBorderPaint.setShadowLayer(mShadowRadius, 0.0f, 0.0f, mShadowColor);  // 设置阴影
                if (multipleFiles) {
                    // save and restore keep the rotation to the back frame, so the upright frame
                    // and the image are drawn unrotated on top of it.
                    canvas.save();
                    canvas.rotate(rotateDegrees, mWidth / 2f, mHeight / 2f);  // 倾斜度 z

                    canvas.drawRect(mLowestRectFShadow,  mBorderPaint);
                    canvas.restore();
                }
                canvas.drawRect(mRectFShadow,  mBorderPaint);
                canvas.drawRect(mRoundRectF,  mBitmapPaint);
            } else {
                // Clears the shadow by setting its radius to zero, because the paint may still
                // hold a layer from initData or an earlier pass.
                mBorderPaint.setShadowLayer(0.0f, 0.0f, 0.0f, mShadowColor); // 设置无阴影
                if (multipleFiles) {
                    canvas.save();
                    canvas.rotate(rotateDegrees, mWidth / 2f, mHeight / 2f);  // 倾斜度 z

                    canvas.drawRect(mLowestRectFShadow,  mBorderPaint);
                    canvas.restore();
                }
                canvas.drawRect(mRectFShadow,  mBorderPaint);
                canvas.drawRect(mRoundRectF,  mBitmapPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Used as-is only when neither spec is EXACTLY: the default diameter plus a border on each
        // side.
        widthOrHeight = mBitmapDiameter + mBorderWidthDp * 2;

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // The smaller exact side wins. For 200 by 300 with border 2: diameter 196, side 200.
            if (widthSpecSize > heightSpecSize) {
                mBitmapDiameter = heightSpecSize - mBorderWidthDp * 2;
                widthOrHeight = heightSpecSize;
            } else {
                mBitmapDiameter = widthSpecSize - mBorderWidthDp * 2;
                widthOrHeight = widthSpecSize;
            }
        } else if (widthMode == MeasureSpec.EXACTLY) {
            mBitmapDiameter = widthSpecSize - mBorderWidthDp * 2;
            widthOrHeight = widthSpecSize;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            mBitmapDiameter = heightSpecSize - mBorderWidthDp * 2;
            widthOrHeight = heightSpecSize;
        }

        // Both dimensions get the same value, so the view is always square and larger than the
        // spec by the shadow radius. For 200 with radius 4, that is 204.
        setMeasuredDimension((int) Math.ceil((double) widthOrHeight + mShadowRadius),
                (int) Math.ceil((double) widthOrHeight + mShadowRadius));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
        // Insets by shadow radius, border and padding. For 204 with radius 4, border 2 and padding
        // 0, this spans 6 to 198.
        mRectFShadow = new RectF(mShadowRadius + mBorderWidthDp + mPadding, mShadowRadius + mBorderWidthDp + mPadding,
                w - mBorderWidthDp - mShadowRadius - mPadding, h - mBorderWidthDp - mShadowRadius - mPadding);
        // Same bounds as mRectFShadow; it differs only by the rotation applied in onDraw.
        mLowestRectFShadow = new RectF(mShadowRadius + mBorderWidthDp + mPadding, mShadowRadius + mBorderWidthDp + mPadding,
                w - mBorderWidthDp - mShadowRadius - mPadding, h - mBorderWidthDp - mShadowRadius - mPadding);
        // Insets one more border width so the frame shows around the image: 8 to 196 in the
        // example above.
        mRoundRectF = new RectF(mShadowRadius + mBorderWidthDp * 2 + mPadding, mShadowRadius + mBorderWidthDp * 2 + mPadding,
                w - mBorderWidthDp * 2 - mShadowRadius - mPadding, h - mBorderWidthDp * 2 - mShadowRadius - mPadding);
    }

    public void setBorderColor(int color) {
        if (null != mBorderPaint) {
            // Sets the paint colour directly, since onDraw never reads mBorderColor again.
            mBorderPaint.setColor(color);
        }

        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        // Stored only; the rectangles and the measured size still use the old width until the next
        // measure and size change.
        this.mBorderWidthDp = borderWidth;

        invalidate();
    }

    public void setHasShadow(boolean hasShadow) {
        this.mHasShadow = hasShadow;

        invalidate();
    }

    public void setMultipleFiles(boolean multipleFiles) {
        this.multipleFiles = multipleFiles;
        invalidate();
    }

    public void setShadowColor(int color) {
        // onDraw reapplies the shadow layer with this colour on each pass, so the change shows on
        // the next draw.
        this.mShadowColor = color;

        invalidate();
    }

    public void setShadowRadius(float shadowRadius) {
        // The shadow blur uses the new radius at once, but the rectangle insets and measured size
        // update only on the next measure and size change.
        this.mShadowRadius = shadowRadius;

        invalidate();
    }
}
