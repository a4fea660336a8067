/*
 * A FrameLayout that inflates a backup header layout and drives a circular NewBackProgressView2
 * together with its text labels. Callers choose a display mode through the setters: percent
 * progress, custom progress text, zero, finished, or failed. Each mode resets the state label's
 * translation, scale and color, so a previous finish animation leaves no offset behind.
 * startAnimate plays a mask sweep, then lifts and scales the label while fading the complete icon,
 * and reports the end through AnimatorFinishCallback. checkColor copies this view's outColor into
 * the progress view before drawing.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class BackupProgressBaseView extends FrameLayout {
    private static final String TAG = "BackupProgressBaseView";
    private TextView mTvProgress;
    private TextView mTvState;
    private TextView mTvBackupNow;
    private TextView mTvBackingBtn;
    private TextView mTvBackupTitle;
    private View backupFinishView;
    private View backingUpView;
    private NewBackProgressView2 mProgressView;
    private TextView mTvProgressSuffix;
    private ViewGroup mProgressParent;

    private ImageView mIvComplete;
    private View mMaskView;
    private TextView mTvCenterTips;

    /**
     * Holds the set built by the latest startAnimate so onDetachedFromWindow can cancel it. It is
     * null until the first animation.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Vertical distance from the centre of the progress block to the centre of the state label.
     * The finish animation raises the label and icon by up to this amount. mVOffset is the
     * horizontal distance the mask slides.
     */
    private float mHOffset;
    private float mVOffset;
    private float mTranslationY;
    private AnimatorFinishCallback mAnimatorFinishCallback;

    /**
     * True while the finish animation runs. It is set on the first mask frame and cleared on the
     * last frame of the second stage.
     */
    private boolean mIsAnimating = false;
    /**
     * Last percentage accepted by setProgressAndState(int, String), used to drop smaller values
     * reported for the same state text.
     */
    int prePregress;


    public interface AnimatorFinishCallback {
        void onFinish();
    }

    public AnimatorFinishCallback getmAnimatorFinishCallback() {
        return mAnimatorFinishCallback;
    }

    public boolean isIsAnimating() {
        return mIsAnimating;
    }

    public void setmAnimatorFinishCallback(AnimatorFinishCallback mAnimatorFinishCallback) {
        this.mAnimatorFinishCallback = mAnimatorFinishCallback;
    }

    public BackupProgressBaseView(Context context) {
        this(context, (AttributeSet) null);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling keeps update callbacks from touching views or firing the finish callback
        // after the view has left the window.
        if (null != mAnimatorSet) {
            mAnimatorSet.cancel();
        }
    }

    public BackupProgressBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.backup_common_header, null);
        mTvProgress = view.findViewById(R.id.opration_progress);
        mTvState = view.findViewById(R.id.tvState);
        mTvBackupNow = view.findViewById(R.id.tv_back_up_now);
        mTvBackingBtn = view.findViewById(R.id.tv_backing_btn);
        mTvBackupTitle = view.findViewById(R.id.tv_backup_status_title);

        backupFinishView = view.findViewById(R.id.ll_backup_finish_view);
        backingUpView = view.findViewById(R.id.rl_backup_ing_view);

        mProgressView = view.findViewById(R.id.opration_progress_view);

        // Field initializers have already run at this point, so outColor holds its initial value
        // when copied into the progress view.
        checkColor();
        mTvProgressSuffix = view.findViewById(R.id.tv_mini_text);
        mProgressParent = view.findViewById(R.id.progressParent);

        mIvComplete = view.findViewById(R.id.iv_complete);
        mMaskView = view.findViewById(R.id.maskView);
        mTvCenterTips = view.findViewById(R.id.tvCenterState);

        // View positions are valid only after layout, so the offset is computed in a global layout
        // callback instead of here.
        mTvState.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                mProgressParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                float progressCenterY = mProgressParent.getY() + mProgressParent.getHeight() / 2;
                float stateCenterY = mTvState.getY() + mTvState.getHeight() / 2;
                mHOffset = stateCenterY - progressCenterY;
            }
        });


        addView(view);
    }

    public void setBackupStateTitle(String title) {
        if (mTvBackupTitle != null) {
            mTvBackupTitle.setText(title);
            // Only these two titles change the text color. Any other title keeps the color set
            // last.
            if ("备份未开始".equals(title)) {
                mTvBackupTitle.setTextColor(Color.parseColor("#000A18"));
            } else if ("备份已完成".equals(title)) {
                mTvBackupTitle.setTextColor(Color.parseColor("#0065f2"));
            }
        }
    }

    public void setBackupNowListener(OnClickListener listener) {
        if (mTvBackupNow != null) {
            mTvBackupNow.setOnClickListener(listener);
        }
    }

    public void setBackingTitle(String title) {
        if (mTvCenterTips != null) {
            mTvCenterTips.setText(title);
        }
    }

    public void setBackingOperationBtn(String str, OnClickListener listener) {
        if (null != mTvBackingBtn) {
            mTvBackingBtn.setText(str);
            mTvBackingBtn.setOnClickListener(listener);
        }
    }

    public void setOnlyState(String text) {
        setOnlyState(text, 22.0f, R.color.main_black_text_color);
    }

    public void setOnlyState(String text, float sizeSp, @ColorRes int colorId) {
        mTvProgress.setText("");
        mTvProgressSuffix.setText("");

        mTvState.setText("");
    }

    /**
     * 进度 + 状态 风格
     */
    public void setProgressAndState(String progress, String state) {
        setProgressAndState(progress, state, "张");
    }

    /**
     * 进度 + 状态 风格
     *
     * @param progressInt 0 - 100
     */
    public void setProgressAndState(int progressInt, String state) {
        // A lower percentage for an unchanged state text is ignored, so the ring never moves
        // backward within one state. A new state text accepts any value.
        if (TextUtils.equals(mTvState.getText().toString(), state) && progressInt < prePregress)
            return;
        prePregress = progressInt;
        mProgressParent.setVisibility(VISIBLE);
        // The state label stays hidden in this mode while the centre tips view shows. Its
        // transform and color are still reset, so a later reveal starts from the unanimated look.
        mTvState.setVisibility(GONE);
        mTvCenterTips.setVisibility(VISIBLE);
        mTvState.setText(state);
        mTvState.setTranslationY(0);
        mTvState.setScaleX(1);
        mTvState.setScaleY(1);
        mTvState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_black_text_color_70));

        // Converts a percentage to 0..360 using integer math: 50 gives 180, and 33 gives 118
        // because 11880/100 truncates. The cap below turns inputs above 100 into 360; for example,
        // 120 gives 432, which becomes 360.
        int progress = progressInt * 360 / 100;
        checkColor();
        mTvProgress.setText("" + progressInt);
        mTvProgressSuffix.setText("%");

        progress = Math.min(360, progress);
        mProgressView.setParams(270, progress);

        mProgressView.invalidate();
    }

    /**
     * Restores the progress view's outColor from this view's outColor, which undoes failColor set
     * by setFailWithAnimate. Every mode except the failure one calls this before invalidating.
     */
    private void checkColor() {
        if (mProgressView.outColor != outColor)
            mProgressView.outColor = outColor;
    }




    /**
     * 进度 + 状态 风格
     */
    public void setProgressAndState(String progress, String state, String suffix) {
        // Shows free-form progress text with a custom suffix, such as a count followed by "张" from
        // the two-argument overload. It passes 0 to the progress view instead of a scaled value.
        mProgressParent.setVisibility(VISIBLE);
        mTvState.setVisibility(GONE);
        mTvCenterTips.setVisibility(VISIBLE);
        mTvState.setText(state);
        mTvState.setTranslationY(0);
        mTvState.setScaleX(1);
        mTvState.setScaleY(1);
        mTvState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_black_text_color_70));


        mTvProgress.setText(progress);
        mTvProgressSuffix.setText(suffix);
        checkColor();
        mProgressView.setParams(270, 0);

        mProgressView.invalidate();
    }

    /**
     * 进度 + 状态 风格
     *
     */
    public void setZeroAndState(String state) {
        mProgressParent.setVisibility(VISIBLE);
        mTvState.setVisibility(GONE);
        mTvCenterTips.setVisibility(VISIBLE);
        mTvState.setText(state);
        mTvState.setTranslationY(0);
        mTvState.setScaleX(1);
        mTvState.setScaleY(1);
        mTvState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_black_text_color_70));


        mTvProgress.setText("0");
        mTvProgressSuffix.setText("%");
        checkColor();
        mProgressView.setParams(270, 0);

        mProgressView.invalidate();
    }

    /**
     * Switches the progress view to failColor with a full 360 value. The next method that runs
     * checkColor switches the color back to outColor.
     */
    public void setFailWithAnimate() {
        mProgressView.outColor = failColor;
        mProgressView.setParams(270, 360);
        mProgressView.invalidate();
    }

    /**
     * Unlike the other modes, this one leaves the centre tips view and the suffix text untouched.
     */
    public void setFinishWithStatus(String progress, String state, String smallText) {
        mProgressParent.setVisibility(VISIBLE);
        mTvState.setVisibility(GONE);
        mTvState.setText(state);
        mTvState.setTranslationY(0);
        mTvState.setScaleX(1);
        mTvState.setScaleY(1);
        mTvState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_black_text_color_70));

        mTvProgress.setText(progress);
        checkColor();
        mProgressView.setParams(270, 360);

        mProgressView.invalidate();
    }

    //动画完成
    public void setFinishWithAnimate(String state) {
        // The progress block is hidden so that only the icon, mask and state label take part in
        // the animation.
        mProgressParent.setVisibility(INVISIBLE);
        mTvState.setVisibility(GONE);
        mTvState.setTranslationY(0);
        mTvState.setScaleX(1);
        mTvState.setScaleY(1);
        mTvState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_black_text_color_70));
        mTvState.setText(state);

        checkColor();
        mProgressView.setParams(270, 360);
        mProgressView.invalidate();

        startAnimate();

    }

    public void setProgressFinish(String state) {
        mProgressParent.setVisibility(INVISIBLE);

        mTvState.setVisibility(INVISIBLE);
        mTvState.setTranslationY(0);
        mTvState.setScaleX(1);
        mTvState.setScaleY(1);

        mTvCenterTips.setText("备份完成");

        checkColor();
        mProgressView.setParams(270, 360);
        mProgressView.invalidate();

    }

    /*
     * 开始动画
     * */
    public void startAnimate() {
        mProgressParent.setVisibility(INVISIBLE);
        mIvComplete.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
        mTvCenterTips.setVisibility(VISIBLE);
        // Falls back to measuring here when the layout callback has not produced an offset yet. A
        // true offset of exactly zero is also recomputed on every run.
        if (mHOffset == 0) {
            float progressCenterY = mProgressParent.getY() + mProgressParent.getHeight() / 2;
            float stateCenterY = mTvState.getY() + mTvState.getHeight() / 2;
            mHOffset = stateCenterY - progressCenterY;
        }
        // The mask slides right by the icon's width, uncovering the icon. The width is 0 if the
        // icon has not been laid out yet.
        if (mVOffset == 0) {
            mVOffset = mIvComplete.getWidth();
        }

        mAnimatorSet = new AnimatorSet();
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                // At t = 0.5, for example, the mask sits half an icon width to the right.
                mMaskView.setTranslationX(mVOffset * currentValue);

                // On the final frame the mask is moved back and hidden, so the next run starts
                // from its origin.
                if (currentValue == 1)  {
                    mMaskView.setTranslationX(0);
                    mMaskView.setVisibility(INVISIBLE);
                }

                mIsAnimating = true;
            }
        });

        ValueAnimator mValueAnimator2 = ValueAnimator.ofFloat(0, 1).setDuration(500);
        mValueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float currentValue = (float) animation.getAnimatedValue();
                // The label and icon rise together while the label grows to 1.5x and the icon
                // fades out. At t = 0.5 the label is scaled to 1.25, both are raised by half of
                // mHOffset, and the icon's alpha is 0.5.
                mTranslationY = mHOffset * currentValue;
                mTvState.setScaleX((float) (1 + 0.5 * currentValue)) ;
                mTvState.setScaleY((float) (1 + 0.5 * currentValue)) ;
                mTvState.setTranslationY(-mTranslationY);

                mIvComplete.setTranslationY(-mTranslationY);
                float alpha = 1 - currentValue;
                Log.i(TAG, "onAnimationUpdate currentValue: " + currentValue + " alpha:" + alpha);
                mIvComplete.setAlpha(alpha);
                // On the last frame the icon's alpha and position are restored before it is
                // hidden, so the next run starts visible and in place. Only then is the callback
                // notified.
                if (currentValue == 1) {
                    mIvComplete.setAlpha(1);
                    mIvComplete.setTranslationY(0);
                    mIvComplete.setVisibility(INVISIBLE);
                    if(mAnimatorFinishCallback!=null) {
                        mAnimatorFinishCallback.onFinish();
                    }

                    mIsAnimating = false;
                }
            }
        });

        Integer colorFrom = ContextCompat.getColor(getContext(), R.color.main_black_text_color_70);
        Integer colorTo = ContextCompat.getColor(getContext(), R.color.main_black_text_color);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTvState.setTextColor((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(500);


        // The 500 ms mask sweep runs first. Then the lift-and-fade and the color change run
        // together for another 500 ms, about one second in all.
        mAnimatorSet.play(mValueAnimator2).with(valueAnimator).after(mValueAnimator);

        mAnimatorSet.start();
    }
    /**
     * 单文字风格
     */
    public void setState(String state) {
        // Resets the label and sets its text but keeps it GONE, leaving the centre tips view as
        // the visible text.
        mTvCenterTips.setVisibility(VISIBLE);
        mTvState.setTranslationY(0);
        mTvState.setScaleX(1);
        mTvState.setScaleY(1);
        mTvState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_black_text_color_70));
        checkColor();
        mTvState.setText(state);
        mTvState.setVisibility(GONE);

        mProgressView.invalidate();
    }

    /**
     * 显示/隐藏  备份中
     */
    public void showOrHideBackingUpView(int visibility) {
        if (backingUpView != null) {
            backingUpView.setVisibility(visibility);
            // Any visibility other than VISIBLE, including GONE, makes the progress view
            // INVISIBLE, so it still keeps its layout space.
            if (visibility == View.VISIBLE) {
                mProgressView.setVisibility(View.VISIBLE);
            }else {
                mProgressView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 显示/隐藏  备份完成
     */
    public void showOrHideFinishView(int visibility) {
        if (backupFinishView != null) {
            backupFinishView.setVisibility(visibility);
        }
    }


    public int color = Color.argb(255, 235, 241, 250);

    /**
     * These are public and can be changed by callers. A new outColor reaches the progress view at
     * the next checkColor call, and failColor is applied only by setFailWithAnimate.
     */
    public int outColor = Color.argb(255, 0, 96, 230);
    public int failColor = Color.parseColor("#FEE8E6");


}
