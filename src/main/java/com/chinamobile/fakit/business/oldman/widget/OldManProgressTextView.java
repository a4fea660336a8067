package com.chinamobile.fakit.business.oldman.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.qmui.QMUIDisplayHelper;

/**
 * Text view that paints a rounded bar from the left edge, covering mProgress percent (0 to 100) of
 * its width, with the text drawn over it.
 */
public class OldManProgressTextView extends AppCompatTextView {

    private RectF mRectF;
    private Paint mProgressPaint;
    private int mProgress = 0;
    private int mWidth;
    private int mHeight;
    private float mRadius;
    private RectF mBackgroundRectF;

    public OldManProgressTextView(Context context) {
        this(context,null);
    }

    public OldManProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OldManProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.layout_width, android.R.attr.layout_height});

        // Absent sizes read as 0, and match_parent or wrap_content read as negative values;
        // onMeasure replaces any non-positive value with the measured size.
        mWidth = typedArray.getLayoutDimension(0,0);
        mHeight = typedArray.getLayoutDimension(1,0);

        typedArray.recycle();

        mRadius = QMUIDisplayHelper.dp2px(getContext(),20);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(getContext().getResources().
                getColor(R.color.old_man_check_btn_stroke));
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setAntiAlias(true);
        mRectF = new RectF();
        mBackgroundRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mProgress > 0){
            mRectF.left = 0;
            mRectF.top = 0;
            // Example: progress 40 on a 300 px width gives right = 120 px.
            mRectF.right = mProgress * mWidth / 100f;
            mRectF.bottom = mHeight;

            mBackgroundRectF.left = 0;
            mBackgroundRectF.top = 0;
            mBackgroundRectF.right = mWidth;
            mBackgroundRectF.bottom = mHeight;

            // Clip to the progress part so only that share of the rounded background is filled
            canvas.save();
            canvas.clipRect(mRectF);
            canvas.drawRoundRect(mBackgroundRectF,mRadius,mRadius,mProgressPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A fixed size from the layout always wins over the measured size. Otherwise the measured
        // size is taken on every pass, as the width follows the label ("查看原图", then "40%").
        ViewGroup.LayoutParams lp = getLayoutParams();
        if(mWidth <= 0 || lp != null && lp.width <= 0){
            mWidth = getMeasuredWidth();
        }
        if(mHeight <= 0 || lp != null && lp.height <= 0){
            mHeight = getMeasuredHeight();
        }
    }

    public void resetProgress(){
        mProgress = 0;
        invalidate();
        requestLayout();
    }
    public void setProgress(int progress){
        // Only a rise of more than 10 points, or reaching 100, is applied, so from 0 a value of 8 is ignored and 15
        // is taken. Decreases are always ignored, so use resetProgress to go back to 0.
        if(progress - mProgress > 10 || (progress >= 100 && mProgress < 100)){
            mProgress = progress;
            invalidate();
            requestLayout();
        }
    }
}
