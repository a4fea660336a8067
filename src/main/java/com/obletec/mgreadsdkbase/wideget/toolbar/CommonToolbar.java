/*
 * Composite title bar. The constructor copies the styled attributes into fields and inflates a
 * fixed child layout into this view. onFinishInflate then looks up the children, applies the
 * stored flags through initView and wires the back button to OnBackClickListener. onMeasure sets
 * this view's own layout height to the title-bar height, the status-bar height or their sum,
 * depending on the flags. Setters that touch child views depend on initView having filled the
 * child fields, which happens in onFinishInflate.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletec.mgreadsdkbase.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 封装的ToolBar
 */
public class CommonToolbar extends ConstraintLayout {

    public static final String TAG = CommonToolbar.class.getSimpleName();

    /**
     * May be null, and a back click then does nothing.
     */
    OnBackClickListener mOnBackClickListener;
    private boolean mIsPaddingTop = true;
    private boolean mIsShowBottomLine = true;
    private String mTitle;
    /**
     * Both resource fields use -1 for "not given in XML", which initView checks before applying
     * them.
     */
    private int mIconBackRes;
    private int mBackgroundRes;
    /**
     * Display modes read from XML. initView applies them in a fixed order, so a later mode can
     * override visibilities set by an earlier one.
     */
    private boolean asBackground = false;
    private boolean asBackgroundNoChange = false;
    private boolean asJustCommonViewGroup = false;
    private boolean asJustStatusBar = false;
    AppCompatImageView ivBack;
    AppCompatTextView tvTitle;
    View vBottomLine;
    CommonToolBarImageView ivBgToolbar;
    CommonStatusBarImageView ivBgStatusBar;
    ConstraintLayout csytTitleBar;


    public void initLayout() {
        // Attaching to this view places the template children ahead of any children declared
        // inside the toolbar in the host layout.
        LayoutInflater.from(getContext()).inflate(R.layout.mg_read_sdk_comm_layout_common_toolbar, this, true);
    }

    public void initListener() {
        // Listens on btn_back, not on the iv_back image, so the clickable area is whatever that
        // view covers in the template.
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The enter and exit calls wrap the user callback for click instrumentation, and
                // the click is then reported for tracking.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onBackClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    public void initView() {
        ivBack = (AppCompatImageView) findViewById(R.id.iv_back);
        tvTitle = (AppCompatTextView) findViewById(R.id.tv_title);
        vBottomLine = findViewById(R.id.v_bottom_line);
        ivBgToolbar = (CommonToolBarImageView) findViewById(R.id.iv_bg_toolbar);
        ivBgStatusBar = (CommonStatusBarImageView) findViewById(R.id.iv_bg_status_bar);
        csytTitleBar = (ConstraintLayout) findViewById(R.id.csyt_title_bar);

        // Skips the icon when XML gave none, keeping the template's default image.
        if (mIconBackRes != -1) {
            ivBack.setImageResource(mIconBackRes);
        }

        // Goes through the overridden setBackgroundResource, so the resource also reaches
        // ivBgToolbar and the title bar. That is why it must come after the lookups above.
        if (mBackgroundRes != -1) {
            setBackgroundResource(mBackgroundRes);
        }

        ivBgToolbar.setPaddingTop(mIsPaddingTop);

        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        vBottomLine.setVisibility(mIsShowBottomLine ? VISIBLE : GONE);

        // Each mode helper is called only when its flag is true, so XML can switch modes on but
        // never off.
        if (asJustCommonViewGroup) {
            makeJustCommonViewGroup(asJustCommonViewGroup);
        }

        if (asBackground) {
            makeJustBg(asBackground);
        }

        if (asBackgroundNoChange) {
            makeJustBgNoChange();
        }

        if (asJustStatusBar) {
            makeJustStatusBar(asJustStatusBar);
        }

        // Below API 23 the status-bar strip gets a translucent dark tint by default.
        // setStatusBarColor or setToolbarColor can replace it later.
        if (Build.VERSION.SDK_INT < 23) {
            ivBgStatusBar.setImageDrawable(new ColorDrawable(Color.parseColor("#1A000000")));
        }

        // Runs last, so it decides status-bar visibility even after makeJustStatusBar. With
        // asJustStatusBar set but mIsPaddingTop false, the strip still ends up GONE.
        if (mIsPaddingTop && Build.VERSION.SDK_INT >= 19) {
            ivBgStatusBar.setVisibility(VISIBLE);
        } else {
            ivBgStatusBar.setVisibility(GONE);
        }
    }


    /**
     * 隐藏返回键、标题和标题栏，工具栏背景设为主题色
     */
    public void makeJustBgNoChange() {
        // One-way: nothing in this class makes these views visible again or restores the previous
        // toolbar image.
        ivBack.setVisibility(GONE);
        tvTitle.setVisibility(GONE);
        csytTitleBar.setVisibility(GONE);
        ivBgToolbar.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.mg_read_sdk_comm_colorPrimary)));
        invalidate();
    }

    /**
     * 仅作为背景：隐藏返回键和标题
     */
    public void makeJustBg(boolean asBackground) {
        // Stores the flag and toggles the back icon and title only, leaving the backgrounds and
        // the bottom line as they are.
        this.asBackground = asBackground;
        ivBack.setVisibility(asBackground ? GONE : VISIBLE);
        tvTitle.setVisibility(asBackground ? GONE : VISIBLE);
        invalidate();
    }

    /**
     * 仅仅是普通的ViewGroup  没有默认的背景，标题，返回键
     */
    public void makeJustCommonViewGroup(boolean asJustCommonViewGroup) {
        // Also hides both background layers, leaving only the status-bar strip, the bottom line
        // and any children added in the host layout.
        ivBack.setVisibility(asJustCommonViewGroup ? GONE : VISIBLE);
        tvTitle.setVisibility(asJustCommonViewGroup ? GONE : VISIBLE);
        ivBgToolbar.setVisibility(asJustCommonViewGroup ? GONE : VISIBLE);
        csytTitleBar.setVisibility(asJustCommonViewGroup ? GONE : VISIBLE);

        invalidate();
    }

    /**
     * 仅仅状态栏和顶部部分，其余都不要显示
     */
    public void makeJustStatusBar(boolean asJustStatusBar) {
        // onMeasure reads this flag and shrinks the whole view to the status-bar height, or to 0
        // below API 19, where the strip is hidden.
        this.asJustStatusBar = asJustStatusBar;
        csytTitleBar.setVisibility(asJustStatusBar ? GONE : VISIBLE);
        ivBgToolbar.setVisibility(asJustStatusBar ? GONE : VISIBLE);
        vBottomLine.setVisibility(asJustStatusBar ? GONE : VISIBLE);
        if (Build.VERSION.SDK_INT >= 19) {
            ivBgStatusBar.setVisibility(VISIBLE);
        } else {
            ivBgStatusBar.setVisibility(GONE);
        }
        invalidate();
    }

    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults apply when attributes are absent: status-bar padding on, bottom line shown, and
        // all modes off.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MgReadSdkCommCommonToolbar);
        if (typedArray != null) {
            mIsPaddingTop = typedArray.getBoolean(R.styleable.MgReadSdkCommCommonToolbar_mg_read_sdk_comm_tb_paddingTop, true);
            mIsShowBottomLine = typedArray.getBoolean(R.styleable.MgReadSdkCommCommonToolbar_mg_read_sdk_comm_tb_showBottomLine, true);
            mTitle = typedArray.getString(R.styleable.MgReadSdkCommCommonToolbar_mg_read_sdk_comm_tb_title);
            mIconBackRes = typedArray.getResourceId(R.styleable.MgReadSdkCommCommonToolbar_mg_read_sdk_comm_tb_iconBack, -1);
            mBackgroundRes = typedArray.getResourceId(R.styleable.MgReadSdkCommCommonToolbar_mg_read_sdk_comm_tb_background, -1);
            asBackground = typedArray.getBoolean(R.styleable.MgReadSdkCommCommonToolbar_mg_read_sdk_comm_tb_asBackground, false);
            asBackgroundNoChange = typedArray.getBoolean(R.styleable.MgReadSdkCommCommonToolbar_mg_read_sdk_comm_tb_asBackgroundNoChange, false);
            asJustCommonViewGroup = typedArray.getBoolean(R.styleable.MgReadSdkCommCommonToolbar_mg_read_sdk_comm_tb_asJustCommonViewGroup, false);
            asJustStatusBar = typedArray.getBoolean(R.styleable.MgReadSdkCommCommonToolbar_mg_read_sdk_comm_tb_asJustStatusBar, false);

            typedArray.recycle();
        }

        // Must come after the fields are read, because initView in onFinishInflate relies on both.
        initLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the host layout's own children are added, so every template view can be
        // found.
        initView();
        initListener();
    }

    public OnBackClickListener getOnBackClickListener() {
        return mOnBackClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-reads both heights on every measure pass.
        int commonHeight = (int) getResources().getDimension(R.dimen.mg_read_sdk_comm_common_title_bar_height);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        int finalPadding = commonHeight;
        // Example: with a 48 px title bar and a 24 px status bar, status-bar-only mode gives 24
        // px, padding on under API 19 or later gives 72 px, and otherwise the height is 48 px.
        if (asJustStatusBar) {
            if (Build.VERSION.SDK_INT >= 19) {
                finalPadding = statusBarHeight;
            } else {
                finalPadding = 0;
            }
        } else {
            if (mIsPaddingTop && Build.VERSION.SDK_INT >= 19) {
                finalPadding = commonHeight + statusBarHeight;
            }
        }

        // Writes the result into this view's layout params rather than its measured size.
        // setLayoutParams then requests another layout pass that picks up the new height.
        ViewGroup.LayoutParams paramsTb = this.getLayoutParams();
        paramsTb.height = finalPadding;
        this.setLayoutParams(paramsTb);


    }


    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Repeats the resource on the two inner layers so all three backgrounds match. ivBgToolbar
        // and csytTitleBar must already be set.
        ivBgToolbar.setImageResource(resid);
        csytTitleBar.setBackgroundResource(resid);
    }

    /**
     * Fades only the two title-bar backgrounds. The back icon, title and status-bar strip keep
     * full opacity.
     */
    public void setBgAlpha(float alpha) {
        ivBgToolbar.setAlpha(alpha);
        csytTitleBar.setAlpha(alpha);
    }

    /**
     * 是否显示底部线条
     */
    public void setIsShowBottomLine(boolean showBottomLine) {
        mIsShowBottomLine = showBottomLine;
        invalidate();
    }


    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.mOnBackClickListener = onBackClickListener;
    }

    /**
     * onMeasure reads this flag on every pass, so the new value decides the height at the next
     * layout.
     */
    public void setPaddingTop(boolean paddingTop) {
        mIsPaddingTop = paddingTop;
        invalidate();
    }


    /**
     * Sets only the status-bar strip, leaving the toolbar layer as it is.
     */
    public void setStatusBarColor(int color) {
        ivBgStatusBar.setImageDrawable(new ColorDrawable(color));
    }


    public void setTitle(String title) {
        // Null or empty text is ignored, so this cannot clear the title. A call made before
        // onFinishInflate is dropped as well.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setTitle(int titleRes) {
        if (tvTitle != null && titleRes != 0) {
            tvTitle.setText(titleRes);
        }
    }

    public void setToolbarColor(int color) {
        // Clears the status-bar strip to transparent, so whatever lies behind it shows through
        // above the colored toolbar.
        ivBgToolbar.setImageDrawable(new ColorDrawable(color));
        ivBgStatusBar.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
