/*
 * Hosts a ring image whose background frame animation follows the view's state. It stops on detach
 * and on GONE or INVISIBLE, and restarts on VISIBLE and on every attach after the first. Two
 * stroke paints 3 dp wide, the ring one with round caps, hold the ring and circle colors, which
 * the setters change.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.Util;

public class LoadingRingView extends FrameLayout {

    private ImageView ivLoading;
    private AnimationDrawable rotateAnimation;

    private Paint paintRing;
    private Paint paintCircle;

    private boolean isFirst;
    private int width;
    private int height;

    public LoadingRingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingRingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        isFirst = true;
        // ViewGroups skip onDraw by default; this lets the framework call it for this layout.
        setWillNotDraw(false);
        ivLoading = LayoutInflater.from(context).inflate(R.layout.common_view_loading_ring, this).findViewById(R.id.iv_loading_ring);
        paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle.setColor(Color.parseColor("#EEF3FF"));
        paintCircle.setStrokeWidth(Util.dip2px(context, 3f));
        paintCircle.setStyle(Paint.Style.STROKE);
        paintRing = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRing.setColor(Color.parseColor("#5E88FF"));
        paintRing.setStrokeCap(Paint.Cap.ROUND);
        paintRing.setStrokeWidth(Util.dip2px(context, 3f));
        paintRing.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onAttachedToWindow() {
        // The first attach does not start the animation. Later attaches restart it because
        // onDetachedFromWindow stopped it.
        if (!isFirst) {
            reStart();
        }
        isFirst = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // MeasureSpec.getSize ignores the mode, so under wrap_content the view takes the whole
        // size offered by its parent rather than its content size.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    public void reStart() {
        stop();
        // The background is read again each time, so a newly set animation drawable is the one
        // started. It must be an AnimationDrawable for the cast.
        rotateAnimation = (AnimationDrawable) ivLoading.getBackground();
        rotateAnimation.start();
    }

    public void setLoadingBackgroudColor(int resId){
        paintCircle.setColor(resId);
    }
    /**
     * Changes the image source, not the background, so the running animation is not affected.
     */
    public void setLoadingDrawable(int resId){
        ivLoading.setImageResource(resId);
    }
    public void setLoadingForegroudColor(int resId){
        paintRing.setColor(resId);
    }

    @Override
    public void setVisibility(int visibility) {
        // VISIBLE restarts the animation from a stopped state. GONE and INVISIBLE stop it while
        // the view is hidden.
        switch (visibility) {
            case View.VISIBLE:
                reStart();
                break;
            case View.GONE:
            case View.INVISIBLE:
                stop();
                break;
            default:
                break;
        }
        super.setVisibility(visibility);
    }

    public void stop() {
        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.stop();
        }
    }

}
