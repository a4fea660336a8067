/*
 * Shows the pulling, loading, success and failure states of a refresh header or load-more footer
 * inside an inflated layout. Callers drive it through setStatus, which filters repeated or blocked
 * transitions, stores the new Status and calls one show method to set the text, icons and progress
 * bar. In footer mode, success and failure set a flag on the enclosing IRecyclerView and return
 * straight to the resting state.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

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

import com.chinamobile.fakit.R;

/**
 * 下拉刷新布局.
 */

public class RefreshAndLoadingView extends FrameLayout {
    private Context mContext;

    private ImageView imgFade;
    private TextView tvFade;
    private ImageView imgRotating;
    private ProgressBar progressBar;

    private int minPadding;
    private int maxPadding;

    private int minMargin;
    private int maxMargin;

    /**
     * Minimum time in milliseconds that the loading state stays up. It is read from resources in
     * init, and setStatus uses it to compute the completion delay.
     */
    private int cycleDuration;
    private String[] refreshText = {"刷新成功", null};
    /**
     * Current state. It is null until the first setStatus call, so that call passes both guards.
     */
    private Status mStatus;

    private AnimationDrawable rotateAnimation;

    /**
     * Set by subclasses. When true, success and failure reset to None at once instead of staying
     * on screen.
     */
    private boolean isFooter;
    /**
     * Clock time when Ing was entered. If Ing never ran it stays 0, so the elapsed time is huge
     * and the computed delay clamps to 0.
     */
    private long animStartTime;

    private boolean isSuccess;
    private LinearLayout clLoading;

    public RefreshAndLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshAndLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshAndLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Walks up the parent chain and returns the nearest IRecyclerView ancestor, or null when there
     * is none.
     */
    private IRecyclerView findRecyclerView() {
        ViewParent currentView = getParent();
        while (currentView != null) {
            if (currentView instanceof IRecyclerView) {
                return (IRecyclerView) currentView;
            }
            currentView = currentView.getParent();
        }
        return null;
    }

    private void showFail() {
        // 显示失败的内容

        tvFade.setAlpha(1f);
        tvFade.setScaleX(1);
        tvFade.setScaleY(1);

        imgFade.setVisibility(View.INVISIBLE);
        tvFade.setText("刷新失败");

        imgRotating.setBackground(getResources().getDrawable(R.drawable.fail_refresh_icon));
        imgRotating.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // For footers, sets the enclosing list's refresh-callback flag if it is not already set,
        // then resets to the resting state so no failure message lingers.
        if (isFooter) {
            IRecyclerView recyclerView = findRecyclerView();
            if (recyclerView != null && !recyclerView.isRefreshCallback()) {
                recyclerView.setRefreshCallback(true);
            }
            showNone();
            mStatus = Status.None;
        }
    }

    /**
     * Scales and fades the text by the pull distance divided by the loading layout's measured
     * height.
     */
    private void showMove(float distance, boolean auto) {
        if (auto || distance != 0) {
            float h = clLoading.getMeasuredHeight();
            // The distance is capped at the height, so the factor never exceeds 1. Example: height
            // 120 and distance 60 give 0.5; distance 200 is clamped to 120 and gives 1.
            distance = distance > h ? h : distance;
            float f = distance / clLoading.getMeasuredHeight();

            tvFade.setAlpha(f);
            tvFade.setScaleX(f);
            tvFade.setScaleY(f);

            imgFade.setVisibility(View.VISIBLE);
            imgRotating.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // A zero distance that is not automatic means the pull is back at rest, so both the
            // view and the status return to None.
            showNone();
            mStatus = Status.None;
        }
    }

    private void showNone() {
        // 显示初始状态的内容

        tvFade.setAlpha(1f);
        tvFade.setScaleX(1);
        tvFade.setScaleY(1);

        imgFade.setVisibility(View.INVISIBLE);
        tvFade.setText("松开刷新");

        imgRotating.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showRotate() {
        // 显示加载中的内容

        tvFade.setAlpha(1f);
        tvFade.setScaleX(1);
        tvFade.setScaleY(1);

        imgFade.setVisibility(View.INVISIBLE);
        tvFade.setText("刷新中");

        imgRotating.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other states, success sets the text alpha to 0, so only the success icon shows.
     * Footers then reset to None, as in showFail.
     */
    private void showSuccess() {
        // 显示成功的内容

        tvFade.setAlpha(0f);
        tvFade.setScaleX(1);
        tvFade.setScaleY(1);

        imgFade.setVisibility(View.INVISIBLE);
        tvFade.setText("刷新完成");

        imgRotating.setBackground(getResources().getDrawable(R.drawable.success_refresh_icon));
        imgRotating.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);

        if (isFooter) {
            IRecyclerView recyclerView = findRecyclerView();
            if (recyclerView != null && !recyclerView.isRefreshCallback()) {
                recyclerView.setRefreshCallback(true);
            }
            showNone();
            mStatus = Status.None;
        }
    }

    /**
     * Called from the three-argument constructor, so an override runs before any subclass
     * constructor body. Every show method depends on the views it looks up here.
     */
    protected void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_refresh_and_loading_view, this, true);
        clLoading = rootView.findViewById(R.id.layout_head_loading);
        imgFade = rootView.findViewById(R.id.img_fade);
        tvFade = rootView.findViewById(R.id.tv_fade);
        imgRotating = rootView.findViewById(R.id.img_rotating);

        imgFade.setBackground(getResources().getDrawable(R.drawable.tips_refresh_icon));
        imgRotating.setBackground(getResources().getDrawable(R.drawable.rotate_down_refresh_icon));

        minPadding = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_min_padding);
        maxPadding = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_max_padding);

        minMargin = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_min_margin);
        maxMargin = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_max_margin);

        cycleDuration = getContext().getResources()
                .getInteger(R.integer.fasdk_loader_anim_cycle_duration);

        progressBar = rootView.findViewById(R.id.progress_bar);
        // This indeterminate drawable supplies the animation shown in the Ing state.
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.anmi_drawable_bg_blue));
    }

    protected void setFooter(boolean footer) {
        isFooter = footer;
    }

    protected void setMoveText(String text) {
        tvFade.setText(text);
    }

    protected void setRefreshText(String[] refreshText) {
        this.refreshText = refreshText;
    }

    /**
     * Applies a state change and returns how many milliseconds the caller should wait before
     * hiding the view. The result is nonzero only for Success or Fail.
     */
    protected long setStatus(Status status, Object... objects) {
        // Once Success or Fail is shown, only Move can replace it. None, Ing or another result is
        // ignored until then.
        if ((this.mStatus == Status.Success || this.mStatus == Status.Fail) && status != Status.Move) {
            return 0;
        }

        // Repeating Ing, Success or Fail is ignored. None and Move are always reapplied, since
        // Move carries a new distance.
        if (this.mStatus == status && status != Status.None && status != Status.Move) {
            return 0;
        }

        long delay = 0L;
        this.mStatus = status;

        switch (status) {
            case None:
                showNone();
                break;
            case Move:
                // Move needs objects[0] as a boxed Float distance and objects[1] as a boxed
                // Boolean auto flag. Fewer arguments or other types throw.
                showMove((float) objects[0], (boolean) objects[1]);
                break;
            case Ing:
                animStartTime = System.currentTimeMillis();
                showRotate();
                break;
            case Success:
                isSuccess = true;
                // The delay fills out the rest of one cycle after Ing began. Example:
                // cycleDuration 1000 with 300 ms elapsed gives 700; after 1000 ms it clamps to 0.
                delay = Math.max(cycleDuration - (System.currentTimeMillis() - animStartTime), 0);
                // The view update is posted to the view's message queue, so it runs after
                // setStatus has returned the delay.
                this.post(() -> showSuccess());
                break;
            case Fail:
                isSuccess = false;
                delay = Math.max(cycleDuration - (System.currentTimeMillis() - animStartTime), 0);
                this.post(() -> showFail());
                break;
        }

        return delay;
    }


    public enum Status {
        None,
        Move,
        Ing,
        Success,
        Fail
    }
}
