/*
 * Wraps a Dialog that shows a spinning image, an optional message and, for the percentage type, a
 * percent label driven by a five-second countdown. Each constructor sets the type, inflates the
 * layout that type selects, builds the dialog around it and prepares one shared rotation.
 * showLoading shows the dialog and starts the spin and the countdown; hideLoading dismisses the
 * dialog and stops both. Exceptions in show and hide are printed and swallowed.
 */
package com.chinamobile.fakit.business.oldman.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Loading对话框封装类
 */

public class OldManLoadingView {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private TextView mTvMsg;
    private ImageView mIvRotate;
    private Animation mAnimation;
    private TextView mTvPercentage;
    //  创建的dialog的主题
    private int theme;

    @LOADING_TYPE
    private int mCurrentType = TYPE_LOADING;

    public static final int TYPE_LOADING = 1;
    public static final int TYPE_LOADING_WITH_PERCENTAGE = 2;

    private int millisInFuture = 5 * 1000;
    /**
     * Ticks about every 130 ms over 5000 ms, so the label reflects elapsed time rather than the
     * progress of any real work.
     */
    private CountDownTimer loadingCdt = new CountDownTimer(millisInFuture, 130) {

        @Override
        public void onTick(long millisUntilFinished) {
            int pastedTime = (int) (millisInFuture - millisUntilFinished);
            // 计算进度百分比，用已经过去的时间除去总时间
            int percentage = (int) (pastedTime * 100 / millisInFuture);
            // Example: 3700 ms left gives 1300 ms elapsed and 1300*100/5000 = 26, shown as "26%";
            // the cap holds it at 99, so 100% never appears.
            if (percentage >= 100) {
                percentage = 99;
            } else if (percentage < 0) {
                percentage = 0;
            }
            String percentageText = percentage + "%";
            if (mTvPercentage != null) {
                mTvPercentage.setText(percentageText);
            }
        }

        // Nothing happens at the end, so the label keeps its last value until the dialog is
        // hidden.
        @Override
        public void onFinish() {
        }
    };

    /**
     * 构造方法
     *
     * @param context
     */
    public OldManLoadingView(Context context) {
        this.mContext = context;
        mCurrentType = TYPE_LOADING;
        // Order matters: initView reads mCurrentType, and initData hands the inflated mView to the
        // new Dialog.
        initView();
        initData();
        initAnimation();
    }

    /**
     * 是否可以取消
     *
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /**
     * 显示loading框
     */
    public void showLoading(String msg) {
        try {
            // The message text is only applied when the dialog is not already showing, so a repeat
            // call keeps the old text but still runs the spin and countdown start below.
            if (mDialog != null && !mDialog.isShowing()) {
                if (TextUtils.isEmpty(msg)) {
                    mTvMsg.setVisibility(View.GONE);
                } else {
                    mTvMsg.setVisibility(View.VISIBLE);
                    mTvMsg.setText(msg);
                }

                mDialog.show();
            }

            // Returns at once when the animation already exists, so every show reuses one
            // instance.
            initAnimation();


            if (mIvRotate != null) {
                mIvRotate.startAnimation(mAnimation);
            }
            if (mCurrentType == TYPE_LOADING_WITH_PERCENTAGE) {
                startCounting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示loading进度
     */
    public void showLoadingProgress(String msg) {
        // Only changes the text; it neither shows the dialog nor unhides a message view hidden by
        // an empty showLoading call.
        mTvMsg.setText(msg);
    }

    /**
     * 隐藏loading框
     */
    public void hideLoading() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (mIvRotate != null) {
                mIvRotate.clearAnimation();
            }
            // The countdown is cancelled only for the percentage type, matching the only case
            // where showLoading starts it.
            if (mCurrentType == TYPE_LOADING_WITH_PERCENTAGE) {
                stopCounting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isShowing() {
        if (null != mDialog) {
            return mDialog.isShowing();
        } else {
            return false;
        }

    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Type 1 picks the plain layout and type 2 the full-screen rotating one; ids missing from
        // the chosen layout leave those fields null, which the null checks elsewhere tolerate.
        if (mCurrentType == 1) {
            mView = inflater.inflate(R.layout.old_man_loading_view_layout, null);
        } else if (mCurrentType == 2) {
            mView = inflater.inflate(R.layout.old_man_full_screen_rotate, null);
        }
        mTvMsg = mView.findViewById(R.id.tv_loading_text);
        mIvRotate = mView.findViewById(R.id.iv_rotate);
        mTvPercentage = mView.findViewById(R.id.tv_rotate_percentage);

    }

    private void initData() {
//		设置加载框主题
        if (theme > 0) {
            // theme stays 0 unless assigned, so the default OldManLoadingDialog style below is
            // normally taken.
            mDialog = new Dialog(mContext, theme);
        } else {
            mDialog = new Dialog(mContext, R.style.OldManLoadingDialog);
        }
        mDialog.setContentView(mView);
        // Cancelable by default; setCancelable can change this afterwards.
        mDialog.setCancelable(true);
    }

    /**
     * loading框的构造方法
     *
     * @param context
     * @param type
     */

    public OldManLoadingView(Context context, @LOADING_TYPE int type) {
        this.mContext = context;
        mCurrentType = type;
        initView();
        initData();
        initAnimation();
    }

    private void initAnimation() {
        // Guarded so the rotation is built once and shared by every show.
        if (mAnimation == null) {

            // Turns from 0 to 359 degrees about the view's centre, one turn every 1.5 s at
            // constant speed.
            mAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            mAnimation.setDuration(1500);
            // The spin runs until hideLoading clears it.
            mAnimation.setRepeatCount(Animation.INFINITE);// 设置重复次数
            mAnimation.setFillBefore(true);
            mAnimation.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * A source-only marker with no members: it points readers to the two type constants but does
     * not restrict which int is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOADING_TYPE {
    }

    private void startCounting() {
        if (loadingCdt != null) {
            loadingCdt.start();
        }
    }

    /**
     * stop count down
     */
    private void stopCounting() {
        if (loadingCdt != null) {
            loadingCdt.cancel();
        }
    }
}
