package com.chinamobile.mcloud.client.view.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterListener;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterViewClickListener;
import com.chinamobile.mcloud.client.view.guide.parameter.LighterParameter;
import com.chinamobile.mcloud.client.view.guide.parameter.MarginOffset;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：在页面上盖一层半透明蒙层，挖出被高亮的 View，并在其旁显示提示布局；
 * 依次显示各个高亮，点击蒙层进入下一个，最后一个之后关闭
 */
public class Lighter {

    private final Activity mActivity;

    private final List<LighterParameter> mParameters = new ArrayList<LighterParameter>();

    private int mBackgroundColor = 0xB2000000;

    private boolean mRemoveLastView = true;

    private OnLighterListener mLighterListener;

    private OnLighterViewClickListener mClickListener;

    private LighterView mLighterView;

    private int mIndex = -1;

    private Lighter(Activity activity) {
        mActivity = activity;
    }

    public static Lighter with(Activity activity) {
        return new Lighter(activity);
    }

    public Lighter setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    /**
     * 进入下一个高亮时是否移除上一个的提示布局
     */
    public Lighter setIsRemoveLastView(boolean remove) {
        mRemoveLastView = remove;
        return this;
    }

    public Lighter addHighlight(LighterParameter... parameters) {
        for (LighterParameter parameter : parameters) {
            mParameters.add(parameter);
        }
        return this;
    }

    public Lighter setOnLighterListener(OnLighterListener listener) {
        mLighterListener = listener;
        return this;
    }

    public Lighter setOnClickListener(OnLighterViewClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public boolean isShowing() {
        return mLighterView != null && mLighterView.getParent() != null;
    }

    public void show() {
        if (isShowing() || mParameters.isEmpty()) {
            return;
        }
        mLighterView = new LighterView(mActivity);
        mLighterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                } else {
                    next();
                }
            }
        });
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mLighterView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndex = -1;
        next();
    }

    /**
     * 显示下一个高亮，没有下一个时关闭
     */
    public void next() {
        if (mLighterView == null) {
            return;
        }
        mIndex++;
        if (mIndex >= mParameters.size()) {
            dismiss();
            return;
        }
        final LighterParameter parameter = mParameters.get(mIndex);
        final View target = parameter.highlightedView != null ? parameter.highlightedView
                : mActivity.findViewById(parameter.highlightedViewId);
        if (mRemoveLastView) {
            mLighterView.removeAllViews();
        }
        mLighterView.post(new Runnable() {
            @Override
            public void run() {
                if (mLighterView == null) {
                    return;
                }
                RectF rect = targetRect(target, parameter);
                mLighterView.addHighlight(parameter, rect);
                addTipView(parameter, rect);
                if (mLighterListener != null) {
                    mLighterListener.onShow(mIndex);
                }
            }
        });
    }

    private RectF targetRect(View target, LighterParameter parameter) {
        if (target == null) {
            return new RectF();
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int[] self = new int[2];
        mLighterView.getLocationInWindow(self);
        float left = location[0] - self[0] + parameter.shapeXOffset;
        float top = location[1] - self[1] + parameter.shapeYOffset;
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    private void addTipView(LighterParameter parameter, RectF rect) {
        View tip = parameter.tipView;
        if (tip == null && parameter.tipLayoutId != 0) {
            tip = LayoutInflater.from(mActivity).inflate(parameter.tipLayoutId, mLighterView, false);
        }
        if (tip == null) {
            return;
        }
        if (tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
        tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        MarginOffset offset = parameter.tipViewRelativeOffset;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (parameter.tipViewRelativeDirection) {
            case LighterParameter.LEFT:
                params.leftMargin = (int) rect.left - tip.getMeasuredWidth() - offset.rightOffset + offset.leftOffset;
                params.topMargin = (int) rect.top + offset.topOffset - offset.bottomOffset;
                break;
            case LighterParameter.TOP:
                params.leftMargin = (int) rect.left + offset.leftOffset - offset.rightOffset;
                params.topMargin = (int) rect.top - tip.getMeasuredHeight() - offset.bottomOffset + offset.topOffset;
                break;
            case LighterParameter.RIGHT:
                params.leftMargin = (int) rect.right + offset.leftOffset - offset.rightOffset;
                params.topMargin = (int) rect.top + offset.topOffset - offset.bottomOffset;
                break;
            default:
                params.leftMargin = (int) rect.left + offset.leftOffset - offset.rightOffset;
                params.topMargin = (int) rect.bottom + offset.topOffset - offset.bottomOffset;
                break;
        }
        // the tip stays on the screen when the offset would push it past an edge
        params.leftMargin = Math.max(0, Math.min(params.leftMargin, mLighterView.getWidth() - tip.getMeasuredWidth()));
        mLighterView.addView(tip, params);
        if (parameter.tipViewDisplayAnimation != null) {
            tip.startAnimation(parameter.tipViewDisplayAnimation);
        }
    }

    public void dismiss() {
        if (mLighterView == null) {
            return;
        }
        if (mLighterView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLighterView.getParent()).removeView(mLighterView);
        }
        mLighterView = null;
        if (mLighterListener != null) {
            mLighterListener.onDismiss();
        }
    }

    /**
     * 蒙层：画背景色，再挖出各个高亮区域
     */
    private class LighterView extends FrameLayout {
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final List<LighterParameter> mShown = new ArrayList<LighterParameter>();

        private final List<RectF> mRects = new ArrayList<RectF>();

        LighterView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void addHighlight(LighterParameter parameter, RectF rect) {
            if (mRemoveLastView) {
                mShown.clear();
                mRects.clear();
            }
            mShown.add(parameter);
            mRects.add(rect);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mBackgroundColor);
            for (int i = 0; i < mShown.size(); i++) {
                mShown.get(i).lighterShape.draw(canvas, mClearPaint, mRects.get(i));
            }
        }
    }
}
