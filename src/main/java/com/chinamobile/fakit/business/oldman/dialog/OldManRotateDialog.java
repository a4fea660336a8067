/*
 * Shows a non-cancelable, full-width waiting dialog whose image spins continuously, with a title
 * and a single button. Setters store the title, the button text and the listener. onCreate,
 * reached through the first show, inflates the layout, binds those values and turns off cancelling
 * by the back key or an outside touch. show is overridden to start the spin once the views exist,
 * and dismiss is overridden to stop it, so the animation runs only while the dialog is up.
 */
package com.chinamobile.fakit.business.oldman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;

/**
 * 老人模式下的等待弹窗
 */
public class OldManRotateDialog extends Dialog {
    private TextView mTvTitle;
    private String mStringTitle;

    private ImageView mIvRotate;
    /**
     * Created lazily on the first show and reused by later shows of the same instance.
     */
    private Animation mRotateAnimation;

    private TextView mTvPosBtn;
    private String mStringPos;

    private View.OnClickListener mPosListener;

    private Context mContext;


    public OldManRotateDialog(Context context) {
        this(context, R.style.OldManCustomDialog);
    }

    public OldManRotateDialog(Context context, int themeId) {
        super(context, themeId);
        this.mContext = context;
    }


    /**
     * Must run after setContentView; until then mIvRotate stays null, which is why show and
     * dismiss check it.
     */
    private void findViews() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvRotate = findViewById(R.id.iv_rotate);
        mTvPosBtn = findViewById(R.id.tv_confirm);
    }

    /**
     * One turn about the image's own centre (pivots at 0.5 of its width and height) every 1500 ms,
     * repeating without end; the linear interpolator keeps the speed constant, so each loop joins
     * the next without easing.
     */
    private void initAnimations() {
        if (mRotateAnimation == null) {
            //旋转动画效果参数：fromDegrees- 开始角度；toDegrees- 结束角度；
            mRotateAnimation = new RotateAnimation(0, 359f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1500);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setFillBefore(true);
            mRotateAnimation.setInterpolator(new LinearInterpolator()); //不停顿
        }
    }

    private void initViews() {
        setDialogWidthAndHeight();
        if (!TextUtils.isEmpty(mStringTitle)) {
            mTvTitle.setText(mStringTitle);
        }

        if (!TextUtils.isEmpty(mStringPos)) {
            mTvPosBtn.setText(mStringPos);
        }
        // Because the dialog cannot be cancelled, this button or a dismiss call from code is what
        // closes it; the listener runs first.
        mTvPosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosListener != null) {
                    mPosListener.onClick(v);
                }
                dismiss();
            }
        });

    }

    /**
     * Same sizing as the button dialog: full display width in pixels and content height, with any
     * failure only printed.
     */
    private void setDialogWidthAndHeight() {
        try {
            WindowManager windowManager = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            float density = dm.density;
            int densityDpi = dm.densityDpi;

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = screenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (mIvRotate != null) {
                mIvRotate.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_man_rotate_dialog);
        findViews();
        initViews();
        // Set after initViews, so neither the back key nor a touch outside closes the dialog.
        setCancelable(false);
    }

    public void setPosBtnText(String mStringPos) {
        this.mStringPos = mStringPos;
    }

    public void setPositiveListener(View.OnClickListener mPosListener) {
        this.mPosListener = mPosListener;
    }

    public void setTitleText(String mStringTitle) {
        this.mStringTitle = mStringTitle;
    }

    @Override
    public void show() {
        try {
            // super.show triggers onCreate on the first call, so mIvRotate is bound before the
            // animation is created and started below; each later show restarts the same animation
            // object.
            super.show();
            initAnimations();
            if (mIvRotate != null) {
                mIvRotate.startAnimation(mRotateAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
