/*
 * Inflates one status layout into itself and keeps references to its loading, empty and refresh
 * panels, their texts, images and buttons, and a placeholder image. Callers customise the panels
 * through the setters, then call setStatus to show at most one of them. setStatus also stores the
 * value that getStatus returns. Each setter checks its view for null and does nothing when the
 * view was not found. setStatus touches the panel views without such checks, so the inflated
 * layout must contain them.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.ViewUtil;

/**
 * 用来展示加载中，空布局，刷新布局
 */
public class CommonMultiStatusLayout extends FrameLayout {

    private static final String TAG = CommonMultiStatusLayout.class.getSimpleName();
    private ProgressBarLoading progressBarLoading;

    /**
     * Each value selects what setStatus shows. GROUP_SHARE_LOADING shows a fixed drawable in the
     * placeholder image instead of the progress bar, and NONE hides everything.
     */
    public enum Status {
        LOADING, EMPTY, REFRESH, NONE, GROUP_SHARE_LOADING
    }

    private Context context;
    private View loadingView;
    private View emptyView;
    private View refreshView;
    private ImageView emptyIv;
    private TextView emptyTv;
    private TextView emptyTv1;
    private Button createBtn;
    private ImageView refreshIv;
    private TextView refreshTv;
    private Button refreshBtn;
    private ImageView mIvPlaceHolder;
    private TextView emptySecondTv;
    /**
     * Holds the last value passed to setStatus and stays null until the first call.
     */
    private Status status;

    public CommonMultiStatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommonMultiStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMultiStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Inflating with attachToRoot true adds the layout's views as children of this FrameLayout
        // and returns this layout itself, so every lookup below searches within this widget.
        View view = LayoutInflater.from(context).inflate(R.layout.comm_multi_status_view, this, true);
        loadingView = ViewUtil.$(view, R.id.loading_layout);
        emptyView = ViewUtil.$(view, R.id.empty_layout);
        refreshView = ViewUtil.$(view, R.id.refresh_layout);
        emptyIv = (ImageView) ViewUtil.$(view, R.id.empty_iv);
        emptyTv = (TextView) ViewUtil.$(view, R.id.empty_tv);
        emptyTv1 = (TextView) ViewUtil.$(view, R.id.empty_tv_1);
        createBtn = (Button) ViewUtil.$(view, R.id.create_btn);
        refreshIv = (ImageView) ViewUtil.$(view, R.id.refresh_iv);
        refreshTv = (TextView) ViewUtil.$(view, R.id.refresh_tv);
        refreshBtn = (Button) ViewUtil.$(view, R.id.refresh_btn);
        mIvPlaceHolder = (ImageView) ViewUtil.$(view, R.id.iv_place_holder);
        emptySecondTv = (TextView) ViewUtil.$(view, R.id.second_tips);
        progressBarLoading = (ProgressBarLoading) ViewUtil.$(view, R.id.pb_loading);
    }


    /**
     * Returns null if setStatus has never been called.
     */
    public Status getStatus() {
        return status;
    }


    public void setCreateBtnBelowText1() {
        if (createBtn != null) {
            // The cast requires the button's parent to be a RelativeLayout. The BELOW rule is
            // added to the button's existing parameters, which keeps its other rules, and
            // setLayoutParams is called again so the change is applied.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) createBtn.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.empty_tv_1);
            createBtn.setLayoutParams(layoutParams);
        }

    }

    public void setCreateBtnBtnVisible(boolean visible) {
        if (createBtn != null) {
            createBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCreateBtnClickListener(OnClickListener onClickListener) {
        if (createBtn != null) {
            createBtn.setOnClickListener(onClickListener);
        }
    }

    public void setCreateBtnText(String name) {
        if (createBtn != null) {
            createBtn.setText(name);
        }
    }

    public void setEmptyImageResource(int resId) {
        if (emptyIv != null) {
            emptyIv.setImageResource(resId);
        }
    }

    public void setEmptySecondText(String text) {
        if (emptySecondTv != null) {
            // Null or empty text hides the second line. The text is still written in that branch
            // so the old string does not stay on the hidden view.
            if (!TextUtils.isEmpty(text)) {
                emptySecondTv.setVisibility(VISIBLE);
                emptySecondTv.setText(text);
            } else {
                emptySecondTv.setVisibility(GONE);
                emptySecondTv.setText(text);
            }
        }
    }

    public void setEmptySecondTextColor(int color) {
        if (emptySecondTv != null) {
            emptySecondTv.setTextColor(color);
        }
    }

    public void setEmptySecondTextListener(View.OnClickListener listener) {
        if (emptySecondTv != null) {
            emptySecondTv.setOnClickListener(listener);
        }
    }

    /**
     * This overload uses TextView's default unit, scaled pixels, unlike setEmptyTextSize(float),
     * which takes raw pixels.
     */
    public void setEmptySecondTextSize(float size) {
        if (emptySecondTv != null) {
            emptySecondTv.setTextSize(size);
        }
    }

    public void setEmptyText(String text) {
        if (emptyTv != null) {
            emptyTv.setText(text);
        }
    }

    public void setEmptyTextColor(int color) {
        if (emptyTv != null) {
            emptyTv.setTextColor(color);
        }
    }

    /**
     * The size is treated as raw pixels; use the two-argument overload to pass another TypedValue
     * unit.
     */
    public void setEmptyTextSize(float textSize) {
        if (emptyTv != null) {
            emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
    public void setEmptyTextSize(int unit, float textSize) {
        if (emptyTv != null) {
            emptyTv.setTextSize(unit, textSize);
        }
    }
    public void setEmptyTextVisible(int visible) {
        if (emptyTv != null) {
            emptyTv.setVisibility(visible);
        }
    }

    public void setEmptyTv1Text(String content) {
        // Null or empty content is ignored, so this method can show the line but never hides or
        // clears it; a line shown earlier keeps its old text.
        if (emptyTv1 != null && !TextUtils.isEmpty(content)) {
            emptyTv1.setText(content);
            emptyTv1.setVisibility(View.VISIBLE);
        }
    }

    public void setLayoutParams(@IdRes int id, ViewGroup.LayoutParams layoutParams) {
        // Overloads the inherited setLayoutParams with a view id. When ViewHelper.findView gives
        // null for the id, the call does nothing.
        View view = ViewHelper.findView(this, id);
        if (view == null) {
            return;
        }
        view.setLayoutParams(layoutParams);
    }


    public void setRefreshBtnClickListener(OnClickListener onClickListener) {
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(onClickListener);
        }
    }

    public void setRefreshBtnText(String name) {
        if (refreshBtn != null) {
            refreshBtn.setText(name);
        }
    }

    public void setRefreshBtnVisible(boolean visible) {
        if (refreshBtn != null) {
            refreshBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRefreshImageResource(int resId) {
        if (refreshIv != null) {
            refreshIv.setImageResource(resId);
        }
    }

    public void setRefreshText(String text) {
        if (refreshTv != null) {
            refreshTv.setText(text);
        }
    }

    /**
     * Only visibility changes here. Texts, images and listeners set earlier stay in place, so the
     * setters may be called before or after switching.
     */
    public void setStatus(Status status) {
        this.status = status;
        // A null status throws NullPointerException at this switch, after the field has already
        // been set to null.
        switch (status) {
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                progressBarLoading.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(GONE);
                break;
            case EMPTY:
                loadingView.setVisibility(View.GONE);
                progressBarLoading.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(GONE);
                break;
            case REFRESH:
                loadingView.setVisibility(View.GONE);
                progressBarLoading.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
                mIvPlaceHolder.setVisibility(GONE);
                break;
            // Hides the loading panel and the progress bar too, showing only the placeholder with
            // a fixed drawable. The other cases hide the placeholder but leave the image set here.
            case GROUP_SHARE_LOADING:
                loadingView.setVisibility(View.GONE);
                progressBarLoading.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(VISIBLE);
                mIvPlaceHolder.setImageResource(R.drawable.group_share_entrance_loading);
                break;
            // Hides every panel and the placeholder. Execution then continues into the default
            // branch, which only writes a debug log.
            case NONE:
                loadingView.setVisibility(View.GONE);
                progressBarLoading.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(GONE);
            default:
                LogUtil.d(TAG, "setStatus");
                break;
        }
    }
}
