/*
 * Shared view for the pull-to-refresh header and the load-more footer. It inflates one layout
 * holding a fading icon and text, a rotating image and a progress bar, and it switches among them
 * through a small Status state machine. Subclasses translate refresh-layout callbacks into
 * setStatus calls; setStatus filters those calls and dispatches to one show method per state. When
 * a load ends, footer instances also hand a callback flag back to the enclosing
 * SmartRefreshLayout. isFromHomePage only selects the progress drawable.
 */
package com.chinamobile.mcloud.client.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.UiConfigManager;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;

public class RefreshAndLoadingView extends FrameLayout {
    private Context mContext;

    public enum Status {
        None,// 下拉刷新（上拉刷新）
        Move,// 拖动中
        Ing,// 刷新（加载）中
        Success,//刷新（加载）成功
        Fail,// 刷新（加载）失败
    }

    /**
     * The last status applied; setStatus compares against it to drop repeats and to hold Success
     * and Fail.
     */
    private Status mStatus;
    /**
     * True from Ing until the result arrives or the view returns to rest, so a footer sets the
     * layout's refresh callback only after a load it showed as in progress.
     */
    private boolean isWaitResult;
    private boolean isSuccess;

    private LinearLayout clLoading;
    private ImageView imgFade; // 下拉刷新图标变淡的效果
    private TextView tvFade; // 下拉刷新文字变淡的效果
    private ImageView imgRotating;

    private int minPadding, maxPadding;
    private int minMargin, maxMargin;

    public AnimationDrawable rotateAnimation;
    private ProgressBar progressBar;

    private boolean isFooter;
    protected boolean isNoMoreData = false;
    private boolean isFromHomePage = false;
    private String moveText;

    /**
     * Index 1 is written by setNoMoreText; subclasses may replace the whole array.
     */
    private String[] refreshText = new String[]{"刷新成功",null};

    public RefreshAndLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshAndLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshAndLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // A subclass's init() override runs here, before that subclass's own fields are
        // initialized.
        init();
    }

    protected void init() {
        // attachToRoot true adds the layout as a child of this FrameLayout and returns this view,
        // so the lookups below search inside it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_refresh_and_loading_view, this, true);
        clLoading = (LinearLayout) view.findViewById(R.id.layout_head_loading);
        imgFade = (ImageView) view.findViewById(R.id.img_fade);
        tvFade = (TextView) view.findViewById(R.id.tv_fade);
        imgRotating = (ImageView) view.findViewById(R.id.img_rotating);

        imgFade.setBackground(getResources().getDrawable(R.drawable.tips_refresh_icon));
        imgRotating.setBackground(getResources().getDrawable(R.drawable.rotate_down_refresh_icon));


        minPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_min_padding);
        maxPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_max_padding);
        minMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_min_margin);
        maxMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_max_margin);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        refreshUiConfig();
    }

    public void refreshUiConfig() {
        // Guards against calls made before init() has found the views.
        if (imgFade == null || imgRotating == null) {
            return;
        }

        if (isFromHomePage) {
            progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.anmi_drawable_bg_blue_homepage));
        } else {
            progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.anmi_drawable_bg_blue));
        }

        if (isFromHomePage) {
            UiConfigManager.getInstance().isUseConfig();    //获取ui配置信息
        }
    }


    protected void setFooter(boolean isFooter) {
        this.isFooter = isFooter;
    }

    public void setFromHomePage(boolean isHomePage) {
        isFromHomePage = isHomePage;
        refreshUiConfig();
    }

    protected void setMoveText(String moveText) {
        this.moveText = moveText;
        // Needs init() to have run, since tvFade is set there.
        tvFade.setText(moveText);
    }

    public void setNoMoreText(String noMore) {
        refreshText[1] = noMore;
    }

    protected void setRefreshText(String[] refreshText) {
        this.refreshText = refreshText;
    }

    protected void setStatus(Status status, Object... objects) {
        // Success and Fail are held: only Move gets through, so the result stays visible until the
        // content moves again.
        if ((mStatus == Status.Success || mStatus == Status.Fail) && status != Status.Move) {
            return;
        }

        // A repeated Ing, Success or Fail is dropped, so the spinner and isWaitResult are not
        // reset. None and Move always redraw, Move with its new offset.
        if (mStatus == status && (status != Status.None && status != Status.Move )) {
            return;
        }
        mStatus = status;
        switch (status) {
            case None:
                showNone();
                break;
            case Move: {
                // Move expects objects[0] to be a Float offset and objects[1] a Boolean dragging
                // flag.
                Float offset = (Float) objects[0];
                Boolean isDragging = (Boolean) objects[1];
                showMove(offset, isDragging);
                break;
            }
            case Ing:
                isWaitResult = true;
                showRotate();
                break;
            case Success: {
                Boolean isWait = (Boolean) objects[0];
                // With isWait true the result is not shown: the idle look returns while mStatus
                // stays Success, so later non-Move calls are still blocked.
                if (isWait) {
                    isWaitResult = false;
                    showNone();
                    break;
                }
                Boolean isCallback = (Boolean) objects[1];
                isSuccess = true;
                showSuccess(isCallback);
                break;
            }
            case Fail:
                isSuccess = false;
                showFail();
                break;
        }
    }

    private void showMove(float offset, boolean isDragging) {
        // Released with no offset means the view is back at rest, so it resets to None directly,
        // bypassing the hold in setStatus.
        if (!isDragging && offset == 0) {

            if (isWaitResult) {
                isWaitResult = false;
            }
            showNone();
            mStatus = Status.None;
            return;
        }
        float maxOffset = clLoading.getMeasuredHeight();
        float tempOffset = offset;

        // Alpha and scale grow with the offset up to the height of the loading area. With a 120 px
        // area, an offset of 60 gives 0.5, and an offset of 200 is clamped to 1.0.
        float alpha = (tempOffset > maxOffset ? maxOffset : tempOffset) / clLoading.getMeasuredHeight();
        tvFade.setAlpha(alpha);
        tvFade.setScaleX(alpha);
        tvFade.setScaleY(alpha);
        // 设置往下拉的过渡效果
        imgFade.setVisibility(VISIBLE);
        imgRotating.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    private void showFail() {
        tvFade.setAlpha(1.0f);
        tvFade.setScaleX(1.0f);
        tvFade.setScaleY(1.0f);

        imgFade.setVisibility(VISIBLE);
        tvFade.setText("刷新失败");
        imgFade.setBackground(getResources().getDrawable(R.drawable.fail_refresh_icon));

        imgRotating.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        // A footer does not keep the result: it ends a pending load by setting the layout's
        // refresh callback once, then returns to the idle look and status.
        if (isFooter) {
            if (isWaitResult) {
                isWaitResult = false;
                SmartRefreshLayout smartRefreshLayout = findSmartRefreshLayout();
                if (smartRefreshLayout != null && !smartRefreshLayout.isRefreshCallback()) {
                    smartRefreshLayout.setRefreshCallback(true);
                }
            }
            showNone();
            mStatus = Status.None;
        }
    }

    private void showNone() {
        tvFade.setAlpha(1.0f);
        tvFade.setScaleX(1.0f);
        tvFade.setScaleY(1.0f);

        imgFade.setVisibility(VISIBLE);

        // Falls back to the built-in text when no moveText was set, as in the header.
        tvFade.setText(moveText != null ? moveText : "松开刷新");
        imgFade.setBackground(getResources().getDrawable(R.drawable.tips_refresh_icon));

        imgRotating.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    private void showRotate() {
        tvFade.setAlpha(1.0f);
        tvFade.setScaleX(1.0f);
        tvFade.setScaleY(1.0f);
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        imgFade.setVisibility(View.INVISIBLE);
        tvFade.setText("刷新中");
        imgRotating.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    private void showSuccess(boolean isCallback) {
        // The text starts fully transparent, so only the success icon is visible.
        tvFade.setAlpha(0.0f);
        tvFade.setScaleX(1.0f);
        tvFade.setScaleY(1.0f);
        imgFade.setVisibility(VISIBLE);
        tvFade.setText("刷新完成");
        tvFade.setVisibility(VISIBLE);
        imgFade.setBackground(getResources().getDrawable(R.drawable.success_refresh_icon));
        imgRotating.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        if (isFooter) {
            if (isWaitResult) {
                isWaitResult = false;
                SmartRefreshLayout smartRefreshLayout = findSmartRefreshLayout();
                if (smartRefreshLayout != null && !smartRefreshLayout.isRefreshCallback()) {
                    smartRefreshLayout.setRefreshCallback(true);
                }
            }
            showNone();
            mStatus = Status.None;
        }
    }

    /**
     * Walks up the ancestors to the nearest SmartRefreshLayout; returns null when the view is not
     * inside one.
     */
    private SmartRefreshLayout findSmartRefreshLayout() {
        // 使用循环 找到Layout 父容器
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof SmartRefreshLayout) {
                return (SmartRefreshLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
