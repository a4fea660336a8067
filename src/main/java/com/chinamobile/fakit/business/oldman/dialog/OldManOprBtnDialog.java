/*
 * Builds a full-width, content-height dialog with a title, a message and one or two action
 * buttons, set up through setters before it is shown. The setters only store strings, colours,
 * drawable IDs and listeners in fields. onCreate inflates the layout and looks up the four views,
 * and initViews then copies the stored values onto them, so values set after the first show never
 * reach the views. Each button runs its optional listener and then dismisses the dialog, so
 * callers do not need to dismiss it themselves.
 */
package com.chinamobile.fakit.business.oldman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.fakit.R;

/**
 * 老人模式，有操作按钮的弹窗
 */
public class OldManOprBtnDialog extends Dialog {
    private TextView mTvTitle;
    private String mStringTitle;

    private TextView mTvContent;
    private String mStringContent;

    private TextView mTvPosBtn;
    private String mStringPos;
    private TextView mTvNegBtn;
    private String mStringNeg;

    private View.OnClickListener mPosListener;
    private View.OnClickListener mNegListener;

    private Context mContext;

    /**
     * The negative button starts visible; passing false to setIsShowNegBtn sets it to GONE, so it
     * takes no layout space.
     */
    private boolean isShowNegBtn = true;

    /**
     * Drawable resource IDs for the button backgrounds; the setters may swap in any drawable ID,
     * which initViews resolves through the Context's resources.
     */
    private int mPosBtnBgSrc = R.drawable.old_man_dialog_blue_btn_bg;
    private int mNegBtnBgSrc = R.drawable.old_man_dialog_white_btn_bg;

    /**
     * Parsed once per instance at construction; setNegBtnTextColor expects a packed ARGB int like
     * the one Color.parseColor returns.
     */
    private int mNegBtnTextColor = Color.parseColor("#000A18");

    public OldManOprBtnDialog(Context context) {
        // Falls back to the module's OldManCustomDialog style when no theme is given.
        this(context, R.style.OldManCustomDialog);
    }

    public OldManOprBtnDialog(Context context, int themeId) {
        super(context, themeId);
        this.mContext = context;
    }

    /**
     * The lookups only succeed after setContentView in onCreate; calling this earlier would leave
     * every view field null.
     */
    private void findViews() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvPosBtn = findViewById(R.id.tv_positive_button);
        mTvNegBtn = findViewById(R.id.tv_negative_button);
    }

    /**
     * A null or empty string leaves the text the layout already declares, so a caller may override
     * only the fields it cares about.
     */
    private void initViews() {
        setDialogWidthAndHeight();
        if (!TextUtils.isEmpty(mStringTitle)) {
            mTvTitle.setText(mStringTitle);
        }
        if (!TextUtils.isEmpty(mStringContent)) {
            mTvContent.setText(mStringContent);
        }
        if (!TextUtils.isEmpty(mStringPos)) {
            mTvPosBtn.setText(mStringPos);
        }
        if (!TextUtils.isEmpty(mStringNeg)) {
            mTvNegBtn.setText(mStringNeg);
        }

        if (isShowNegBtn) {
            mTvNegBtn.setVisibility(View.VISIBLE);
        }
        else {
            mTvNegBtn.setVisibility(View.GONE);
        }

        mTvNegBtn.setTextColor(mNegBtnTextColor);
        mTvNegBtn.setBackground(mContext.getResources().getDrawable(mNegBtnBgSrc));
        mTvPosBtn.setBackground(mContext.getResources().getDrawable(mPosBtnBgSrc));
        // The caller's listener runs before dismiss, so the dialog is still showing while it runs;
        // an exception from dismiss is printed rather than thrown back into click handling.
        mTvPosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosListener != null) {
                    mPosListener.onClick(v);
                }
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mTvNegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegListener != null) {
                    mNegListener.onClick(v);
                }
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stretches the window to the display's full pixel width, e.g. 1080 on a 1080x2340 display,
     * while the height follows the content; if anything here throws, the error is printed and the
     * window attributes stay as they were.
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

    /**
     * Runs on the first show() or create(), so the setters must be called before that point for
     * their values to appear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_man_phone_custom_dialog);
        findViews();
        initViews();
    }

    /**
     * Like the setters below, this only stores the value; it takes effect when onCreate runs.
     */
    public void setContentText(String mStringContent) {
        this.mStringContent = mStringContent;
    }

    public void setIsShowNegBtn(boolean isShowNegBtn) {
        this.isShowNegBtn = isShowNegBtn;
    }

    public void setNegBtnBgSrc(int mNegBtnBgSrc) {
        this.mNegBtnBgSrc = mNegBtnBgSrc;
    }

    public void setNegBtnText(String mStringNeg) {
        this.mStringNeg = mStringNeg;
    }

    public void setNegBtnTextColor(int mNegBtnTextColor) {
        this.mNegBtnTextColor = mNegBtnTextColor;
    }

    public void setNegativeListener(View.OnClickListener mNegListener) {
        this.mNegListener = mNegListener;
    }

    public void setPosBtnBgSrc(int mPosBtnBgSrc) {
        this.mPosBtnBgSrc = mPosBtnBgSrc;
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
}
