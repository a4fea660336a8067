/*
 * Extends SeekBar to draw its own thin track and a bitmap thumb scaled to 18 by 18 dp, placed so
 * the thumb's inner part spans the padded width. Thumbs pass through setThumb, which scales bitmap
 * drawables before handing them to SeekBar, and onFinishInflate loads a default thumb plus a
 * second copy used as a marker. When enabled, onDraw also draws that marker at the progress last
 * passed to setProgress. Touch input can be switched off entirely, with an optional toast on each
 * blocked event.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SeekBarPlus extends SeekBar {
    /**
     * Only the ratio of THUMB_WIDTH_INNER_PX to this value (28/54) is used: onDraw treats that
     * share of the thumb bitmap's width as its inner part.
     */
    private static final int THUMB_WIDTH_PX = 54;
    /**
     * Thumb size in dp, converted to pixels before scaling.
     */
    private static final int THUMB_WIDTH = 18;
    private static final int THUMB_HEIGHT = 18;
    private int THUMB_WIDTH_INNER_PX = 28;
    Context mContext;
    /**
     * Track thickness in pixels, replaced in init by the dp_2 dimension.
     */
    private int mMiniHeight = 6;
    /**
     * Second thumb drawn at mInitialProgress when mCanDraw is set; loaded only by resetThumb.
     */
    private Drawable mInitialThumb;
    /**
     * Thumb that onDraw draws, kept here because it is the scaled copy passed to SeekBar.
     */
    private Drawable mThumb;
    /**
     * Value given to the last call of this class's setProgress.
     */
    private int mInitialProgress = 0;
    private boolean mCanDraw;
    private boolean mCanScroll = true;
    
   private boolean mCanRemindToast = true;

    public SeekBarPlus(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        mMiniHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_2);
        if (Build.VERSION.SDK_INT >= 21) {
            // Turning off the split track on API 21 and later keeps the track from being cut
            // around the thumb.
            setSplitTrack(false);
        }
    }

    public SeekBarPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public SeekBarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Also records the value as the position of the marker drawn when mCanDraw is true.
        mInitialProgress = progress;
    }

    /**
     * Swaps the progress drawable of any SeekBar while keeping the old drawable's bounds, so the
     * new one draws in the same place before the next layout; a null bar is ignored.
     */
    public static void setProgressDrawableWithBounds(SeekBar targetBar, int resId) {
        if (targetBar != null) {
            Rect boundsRect = null;
            Drawable oldProgressDrawable = targetBar.getProgressDrawable();

            if (oldProgressDrawable != null) {
                boundsRect = oldProgressDrawable.getBounds();
            }
            targetBar.setProgressDrawable(targetBar.getResources().getDrawable(resId));
            Drawable newProgressDrawable = targetBar.getProgressDrawable();
            if (newProgressDrawable != null && boundsRect != null) {
                newProgressDrawable.setBounds(boundsRect);
            }
            if (Build.VERSION.SDK_INT < 14) {
                // re-set the progress so that the new drawable is redrawn
                int progress = targetBar.getProgress();
                targetBar.setProgress(0);
                targetBar.setProgress(progress);
            }
        }
    }

    /**
     * Loads the day thumb resource twice at 18 by 18 dp, once as the active thumb and once as the
     * separate marker, so bounds set on one never move the other. Exceptions and out-of-memory
     * errors are caught and printed.
     */
    private void resetThumb() {
        if (mContext != null) {
            try {
                int width = ScreenUtil.dip2px(mContext, THUMB_WIDTH);
                int height = ScreenUtil.dip2px(mContext, THUMB_HEIGHT);
                BitmapDrawable newDrawable = getNewDrawable(mContext, R.drawable.mg_read_sdk_reader_rd_btn_action_bar_day, width, height);
                mInitialThumb = getNewDrawable(mContext, R.drawable.mg_read_sdk_reader_rd_btn_action_bar_day, width, height);
                int offset = getThumbOffset();
                if (newDrawable != null) {
                    mThumb = newDrawable;
                    super.setThumb(newDrawable);
                    setThumbOffset(offset);
                    invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While scrolling is disabled, every event is consumed so the bar never moves; the toast,
        // when enabled, is shown for each blocked event, including every move.
        if (!mCanScroll) {
            if(mCanRemindToast){
            ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.bookreader_fetching_catalog_reminder));
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setThumb(Drawable drawable) {
        // mContext is assigned only after the superclass constructor returns, so any thumb set
        // during construction is kept unscaled here.
        if (mContext == null) {
            mThumb = drawable;
            super.setThumb(drawable);
            return;
        }
        try {
            int width = ScreenUtil.dip2px(mContext, THUMB_WIDTH);
            int height = ScreenUtil.dip2px(mContext, THUMB_HEIGHT);
            // A drawable that is not a BitmapDrawable fails this cast; the exception is caught and
            // the current thumb stays.
            BitmapDrawable newDrawable = getNewDrawable(mContext, (BitmapDrawable) drawable, width, height);
            // The offset is saved before super.setThumb and restored after it, so replacing the
            // thumb leaves the offset unchanged.
            int offset = getThumbOffset();
            if (newDrawable != null) {
                mThumb = newDrawable;
                super.setThumb(newDrawable);
                setThumbOffset(offset);
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * @param contentContext Context 上下文
     * @param id 图片资源ID
     * @return BitmapDrawable
     */
    public BitmapDrawable getNewDrawable(Context contentContext, int id, int mWidth, int midth_height) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(contentContext.getResources(), id);
        // Scales with filtering to exactly the requested size, then sets the target density from
        // the display metrics so the intrinsic size is computed for this screen.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, mWidth, midth_height, true);
        BitmapDrawable newDrawable = new BitmapDrawable(contentContext.getResources(), newBitmap);
        newDrawable.setTargetDensity(contentContext.getResources().getDisplayMetrics());
        return newDrawable;
    }

    public BitmapDrawable getNewDrawable(Context contentContext, BitmapDrawable drawable, int mWidth, int midth_height) {
        // Same scaling as the resource variant, starting from the bitmap the given drawable
        // already holds.
        Bitmap bitmap = drawable.getBitmap();
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, mWidth, midth_height, true);
        BitmapDrawable newDrawable = new BitmapDrawable(contentContext.getResources(), newBitmap);
        newDrawable.setTargetDensity(contentContext.getResources().getDisplayMetrics());
        return newDrawable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int width = getWidth();
        int height = getHeight();
        try {
            BitmapDrawable thumbDrawable = (BitmapDrawable) mThumb;
            Drawable trackDrawable = getProgressDrawable();
            int left = paddingLeft;
            int right = width - paddingRight;
            // The track is mMiniHeight tall, centred vertically and spanning the padded width.
            int top = (height - mMiniHeight) / 2;
            int bottom = (height + mMiniHeight) / 2;
            int progress = getProgress();
            int max = getMax();
            // Draw the minimum height progress bar
            int thumbWidth = thumbDrawable.getBitmap().getWidth();
            int thumbHeight = thumbDrawable.getBitmap().getHeight();
            // innerThumbWidth is the 28/54 share of the bitmap width and offset the margin on each
            // side of it; the thumb travels over the padded width minus the inner part. Example: a
            // 54 px thumb gives inner 28 and offset 13; with width 500 and padding 10 per side,
            // drawableWidth is 452, so progress 50 of 100 puts the left at 226 + 10 - 13 = 223,
            // and at full progress the inner part ends at 490.
            int innerThumbWidth = (THUMB_WIDTH_INNER_PX * thumbWidth) / THUMB_WIDTH_PX;
            int offset = (thumbWidth - innerThumbWidth) / 2;
            int drawableWidth = width - paddingLeft - paddingRight - innerThumbWidth;
            int progressLeft = (progress * drawableWidth) / max + paddingLeft - offset;
            int progressTop = (height - thumbHeight) / 2;
            int progressBottom = (height + thumbHeight) / 2;
            trackDrawable.setBounds(left, top, right, bottom);
            trackDrawable.draw(canvas);

            thumbDrawable.setBounds(progressLeft, progressTop, progressLeft + thumbWidth, progressBottom);
            thumbDrawable.draw(canvas);
            // The marker pass draws the track again over what is already drawn, then the marker
            // thumb at mInitialProgress with the same geometry.
            if (mCanDraw) {
                progress = mInitialProgress;
                BitmapDrawable thumb2 = (BitmapDrawable) mInitialThumb;
                progressLeft = (progress * drawableWidth) / max + paddingLeft - offset;
                progressTop = (height - thumbHeight) / 2;
                progressBottom = (height + thumbHeight) / 2;
                trackDrawable.setBounds(left, top, right, bottom);
                trackDrawable.draw(canvas);

                thumb2.setBounds(progressLeft, progressTop, progressLeft + thumbWidth, progressBottom);
                thumb2.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Loads the default thumbs before SeekBar finishes inflation, replacing any thumb set from
        // XML.
        resetThumb();
        super.onFinishInflate();
    }

    /**
     * Returns the horizontal centre of the bounds last set on the active thumb, which onDraw sets
     * on every draw, or 0 when there is no thumb.
     */
    public int getThumbCenter() {
        if (mThumb != null) {
            Rect r = mThumb.getBounds();
            return (r.right + r.left) / 2;
        } else {
            return 0;
        }
    }

    // 拖动初始化进度点
    public void setDrawInitialView(boolean can) {
        mCanDraw = can;
    }

    public void setCanScroll(boolean needAlert) {
        // A value of false makes dispatchTouchEvent block all touch input.
        mCanScroll = needAlert;
    }
    
    public void setEableScrollToast(boolean canRemindToast){
    	// Controls only whether a blocked touch shows the reminder toast.
    	mCanRemindToast = canRemindToast;
    }
}
