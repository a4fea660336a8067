/*
 * Extends an expandable list with a pull-down refresh header, a load-more footer that appears when
 * an upward drag reaches the end, two-finger pinch detection, touch delegation to a drag-select
 * listener, and nested scrolling through a helper. onTouchEvent halves the finger Y, compares the
 * pull distance with the header's measured height, and moves the shared state field from DONE to
 * PULL_To_REFRESH and then RELEASE_To_REFRESH; on release it enters REFRESHING and calls the
 * refresh listener. The caller reports the outcome through onRefreshComplete or onRefreshFail,
 * which wait out the rest of one spinner cycle, spring the header closed and set state back to
 * DONE. Footer loading starts from onScrollStateChanged, and its outcome is reported the same way
 * through the onLoading* methods, guarded by footState. Header and footer share state, so while
 * one is busy the other cannot start.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.anim.HeightAnim;
import com.chinamobile.mcloud.client.ui.backup.locimg.DragSelectTouchListener;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ULog;

public class PullRefreshExpandableList extends ExpandableListView implements AbsListView.OnScrollListener ,NestedScrollingChild {
    /**
     * A change in pinch distance, in pixels, must exceed this before a move counts as zoom in or
     * zoom out; smaller changes reset the mode to NORMAL.
     */
    private static final float MIN_MOVE_DISTANCE = 15f;

    /**
     * Measured in init before the header is hidden; this is the full natural size of the header
     * content.
     */
    private int headContentWidth;
    /**
     * Used both as the hidden offset (top padding of minus this value) and as the pull distance
     * that switches to RELEASE_To_REFRESH.
     */
    private int headContentHeight;

    /**
     * Measured footer height; hideFootView uses its negative as top padding to pull the footer out
     * of view.
     */
    private int footContentHeight;
    /**
     * Height the footer loading row is animated down from, to 0, after an outcome, and restored to
     * when that animation ends.
     */
    private int footLoadingHeight;

    // 实际的padding的距离与界面上偏移距离的比例
    private static final int RATIO = 1;

    /**
     * Values of mTouchMode, chosen on each two-finger move and acted on at ACTION_UP or
     * ACTION_CANCEL.
     */
    private static final int NORMAL = 0;
    private static final int AMPLIFICATION = 1;
    private static final int NARROW = 2;

    /**
     * Values of the shared state field; DONE means idle, and LOADING is set only by the footer
     * path so that the pull gesture is ignored during a load.
     */
    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;
    private ProgressBar headProgressBar, footProgressBar;
    private AnimationDrawable animationHead, animationFoot;

    /**
     * Values of footState. showFootLoadingImage rejects any request while footState is above
     * SHOW_FOOT_LOADING, so the order of these numbers is part of that guard.
     */
    private static final int FOOT_NONE = 0;
    private static final int SHOW_FOOT_LOADING = 1;
    private static final int SHOW_FOOT_LOAD_SUCCESS = 2;
    private static final int SHOW_FOOT_LOAD_FAIL = 3;
    private static final int SHOW_FOOT_LOAD_NO_MORE = 4;

    /**
     * Request codes accepted by showHeadRefreshImage.
     */
    private static final int SHOW_HEAD_REFRESHING = 1;
    private static final int SHOW_HEAD_REFRESH_SUCCESS = 2;
    private static final int SHOW_HEAD_REFRESH_FAIL = 3;
    private static final int SHOW_HEAD_REFRESH_IMG = 4;

    // 用于保证startY的值在一个完整的touch事件中只被记录一次
    private boolean isRecored;

    /**
     * Half the touch Y where the pull began; it is compared with half the current Y, so the pull
     * distance is half the finger travel.
     */
    private int startY;

    private boolean isBack;

   /**
    * All loaded from resources in init; cycleDuration is the minimum spinner time in milliseconds,
    * and springbackDuration is the length of the header and footer collapse animations.
    */
   private int minPadding,maxPadding,cycleDuration,springbackDuration,minMargin,maxMargin;


    // 用于记录headView刷新动画开始时间，保证刷新动画至少整周期循环显示
    private long headAnimStartTime;

    /**
     * Rotation animations built in init: the forward one turns 0 to -180 degrees in 250 ms, and
     * the reverse one turns back in 200 ms; both keep their end position.
     */
    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;

    // 用于记录footView刷新动画开始时间，保证刷新动画至少整周期循环显示
    private long footAnimStartTime;
    private OnNewScrollStateChangedListener onNewScrollStateChangedListener;
    private NewScrollerListener newSrollerLister;
    /**
     * Shared by the header and footer logic; see the state constants for its values.
     */
    private int state;

    /**
     * When false, showFootLoadingImage ignores every footer request and onScrollStateChanged never
     * starts a load.
     */
    private boolean isLoadable = true;

    /**
     * Set false in init; setonRefreshListener turns it on.
     */
    private boolean isRefreshable;

    /**
     * Footer collapse animation; a new one is created for each footer outcome.
     */
    private HeightAnim heightAnim;

    // 下拉刷新view
    private LinearLayout headView;
    private ImageView imgHeadFade;
    private ImageView imgHeadRotating;
    private TextView tvHeadFade;
    // 上拉加载view
    private LinearLayout llFootViewLoadmore;
    private LinearLayout layoutFootLoading;
    private ImageView imgFootFade;
    private ImageView imgFootRotating;
    private TextView tvFootFade;
    private ImageView imgFootLine;
    private TextView tvCount;
    // 加载 、刷新View
    private LinearLayout layoutHeadLoading;
    // 滑动地listview第一个条目位置
    private int firstItemIndex;

    // 接口监听对象
    private OnEpRefreshListener refreshListener;
    private LayoutInflater inflater;

    // 是否显示提示
    private boolean shouldShowToast = true;

    // 是否可以缩放
    private boolean isScaleable = false;

    private int scaleState = 0;

    /**
     * newScroll receives every forwarded onScroll call; newScrollChanged is called only at the
     * moment a footer load is started, after the footer spinner is shown.
     */
    public interface NewScrollerListener {
        public void newScroll(AbsListView view, int firstVisibleItem,
                              int visibleItemCount, int totalItemCount);

        public void newScrollChanged(AbsListView view, int scrollState);
    }

    // 接口监听对象
    public interface OnEpRefreshListener {
        public void onRefresh();
    }

    /**
     * Receives every scroll state change before the footer logic runs, including the synthetic
     * IDLE sent from onTouchEvent when all rows fit on screen.
     */
    public interface OnNewScrollStateChangedListener {

        void onNewScrollStateChanged(AbsListView view, int scrollState);
    }


    public void setShouldShowToast(boolean shouldShowToast) {
        this.shouldShowToast = shouldShowToast;
    }

    /**
     * Read on every footer request and every scroll state change, so the new value applies from
     * the next one on.
     */
    public void setIsLoadable(boolean isLoadable) {
        this.isLoadable = isLoadable;
    }

    public void setIsRefreshable(boolean isRefreshable) {
        this.isRefreshable = isRefreshable;
    }

    /**
     * tvCount is created in init, which both constructors run, so this is valid at any time after
     * construction.
     */
    public void setCountVisible(boolean isCountVisible) {
        this.isCountVisible = isCountVisible;
        tvCount.setVisibility(this.isCountVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stored here; preFootAnimation, hideFootView and the footer collapse listener read it
     * later, so the current footer is not changed until one of them runs.
     */
    public void setFootLineVisible(boolean isFootLineVisible) {
        this.isFootLineVisible = isFootLineVisible;
    }

    // 设置刷新的监听器
    public void setonRefreshListener(OnEpRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        this.isRefreshable = true;
    }

    /**
     * Setting a listener also enables pinch detection in onTouchEvent.
     */
    public void setOnExpandableListScaleListener(final OnExpandableListScaleListener onExpandableListScaleListener) {
        this.onExpandableListScaleListener = onExpandableListScaleListener;
        this.isScaleable = true;
    }

    public void setScaleable(boolean isScaleable) {
        this.isScaleable = isScaleable;
    }

    /**
     * Registers this view as its own scroll listener; onScroll and onScrollStateChanged, and with
     * them footer loading and firstItemIndex, depend on this call.
     */
    public void setNewSrollerLister(NewScrollerListener newSrollerLister) {
        this.newSrollerLister = newSrollerLister;
        setOnScrollListener(this);
    }

    public void setOnScrollStateChangedListener(OnNewScrollStateChangedListener onNewScrollStateChangedListener) {
        this.onNewScrollStateChangedListener = onNewScrollStateChangedListener;
    }

    // 用于上拉时判断是否到item底部
    private boolean isEnd = false;
    private boolean isCountVisible = false;
    /**
     * Every state except REFRESHING maps to SHOW_HEAD_REFRESH_IMG, which resets the header only
     * while isPull2Refresh is true; LOADING matches no case and changes nothing.
     */
    private void changeHeaderViewByState() {
        switch (state) {
            case RELEASE_To_REFRESH: {
                showHeadRefreshImage(SHOW_HEAD_REFRESH_IMG);
                break;
            }
            case PULL_To_REFRESH: {
                showHeadRefreshImage(SHOW_HEAD_REFRESH_IMG);
                break;
            }
            case REFRESHING: {
                showHeadRefreshImage(SHOW_HEAD_REFRESHING);
                break;
            }
            case DONE: {
                showHeadRefreshImage(SHOW_HEAD_REFRESH_IMG);
                break;
            }
        }
    }

    private Context context;
    /**
     * Order matters: each view is measured before its size is used to hide it, and the footer must
     * be measured before hideFootView, which reads footContentHeight.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // 顶部布局文件
        headView = (LinearLayout) inflater.inflate(
                R.layout.pull_refresh_listview_header, null);
        layoutHeadLoading = (LinearLayout) headView
                .findViewById(R.id.layout_head_loading);
        imgHeadFade = (ImageView) headView.findViewById(R.id.img_fade);
        tvHeadFade = (TextView) headView.findViewById(R.id.tv_fade);
        imgHeadRotating = (ImageView) headView.findViewById(R.id.img_rotating);

        imgHeadFade.setBackground(getResources().getDrawable(
                R.drawable.tips_refresh_icon));
        imgHeadRotating.setBackground(getResources().getDrawable(
                R.drawable.rotate_down_refresh_icon));
        headProgressBar = (ProgressBar) headView.findViewById((R.id.progress_bar));
        headProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.anmi_drawable_bg_blue));
        // 获取上下拉动画的动画效果和执行动画周期
        minPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_min_padding);
        maxPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_max_padding);
        minMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_min_margin);
        maxMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_max_margin);
        cycleDuration = getContext().getResources().getInteger(R.integer.fasdk_loader_anim_cycle_duration);
        springbackDuration = getContext().getResources().getInteger(R.integer.fasdk_loader_anim_springback_duration);
        // 底部布局文件
        llFootViewLoadmore = (LinearLayout) inflater.inflate(
                R.layout.pull_refresh_listview_footer, null);
        layoutFootLoading = (LinearLayout) llFootViewLoadmore
                .findViewById(R.id.layout_head_loading);
        imgFootFade = (ImageView) llFootViewLoadmore.findViewById(R.id.img_fade);
        tvFootFade = (TextView) llFootViewLoadmore.findViewById(R.id.tv_fade);
        tvFootFade.setText("上拉加载");
        imgFootRotating = (ImageView) llFootViewLoadmore
                .findViewById(R.id.img_rotating);
        imgFootLine = (ImageView) llFootViewLoadmore.findViewById(R.id.iv_line);
        tvCount = (TextView) llFootViewLoadmore.findViewById(R.id.tv_count);
        imgFootFade.setBackground(getResources().getDrawable(
                R.drawable.tips_refresh_icon));
        imgFootRotating.setBackground(getResources().getDrawable(
                R.drawable.rotate_down_refresh_icon));
        footProgressBar = (ProgressBar) llFootViewLoadmore.findViewById((R.id.progress_bar));
        footProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.anmi_drawable_bg_blue));
        // 获取顶部布局文件的高度
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        headContentWidth = headView.getMeasuredWidth();
        // 设置顶部padding为负的头部布局高度，即将头部布局向上偏移（就是将其隐藏）
        headView.setPadding(0, -1 * headContentHeight, 0, 0);
        headView.invalidate();

        if (LogUtil.isDebugEnabled()) {
            LogUtil.d("size", "width:" + headContentWidth
                    + " height:" + headContentHeight);
        }

        // Added as not selectable, so it does not take list selection.
        addHeaderView(headView, null, false);

        animation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

        // 首先不显示foot
        llFootViewLoadmore.setEnabled(false);
        // Disabled and added not selectable; it becomes visible only through preFootAnimation or
        // setCount.
        addFooterView(llFootViewLoadmore, null, false);

        measureView(llFootViewLoadmore);
        footContentHeight = llFootViewLoadmore.getMeasuredHeight();
        footLoadingHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_height);
        hideFootView();
        // Start idle with refresh off until a listener is set.
        state = DONE;
        isRefreshable = false;
        // The nested scrolling overrides all delegate to this helper, so setNestedScrollingEnabled
        // below must come after it is created.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Called only on release past the threshold; it does nothing when no listener is set or
     * refresh is turned off.
     */
    private void onRefresh() {
        if (refreshListener != null && isRefreshable) {
            refreshListener.onRefresh();
        }
    }

    private float lastMoveY;
    /**
     * True when the last move went up the screen (lower Y); footer loading is only started when it
     * is true.
     */
    private boolean isUpScroll = false;

    // 开启动画/是否处于加载状态
    private boolean isHeadAni = false;

    /**
     * Footer counterpart of isHeadAni, with footAnimStartTime as its start time.
     */
    private boolean isFootLoadingAni = false;
    private int footState = FOOT_NONE;

    // 控制是否可以触发刷新
    private boolean canRefresh = true;

    /**
     * Public entry points for the footer; each one routes through showFootLoadingImage and its
     * footState guard.
     */
    public void onLoading() {
        showFootLoadingImage(SHOW_FOOT_LOADING);
    }

    public void onLoadingSuccess() {
        showFootLoadingImage(SHOW_FOOT_LOAD_SUCCESS);
    }

    public void onLoadingFail() {
        showFootLoadingImage(SHOW_FOOT_LOAD_FAIL);
    }

    /**
     * Unlike the other outcomes, this hides the footer at once with no delay or animation and
     * resets footState and state directly.
     */
    public void onLoadingFinish() {
        hideFootView();
        footState = FOOT_NONE;
        state = DONE;
    }
    public void onLoadingNoMore() {
        showFootLoadingImage(SHOW_FOOT_LOAD_NO_MORE);
    }

    /**
     * Shows the spinner and sets REFRESHING without a gesture; a later onRefreshComplete or
     * onRefreshFail acts only if isPull2Refresh is true, so a refresh started in code needs
     * setPull2Refresh(true) to close the header.
     */
    public void onRefreshing() {
        showHeadRefreshImage(SHOW_HEAD_REFRESHING);
    }

    public void onRefreshComplete() {
        showHeadRefreshImage(SHOW_HEAD_REFRESH_SUCCESS);
    }

    public void onRefreshFail() {
        showHeadRefreshImage(SHOW_HEAD_REFRESH_FAIL);
    }
    /**
     * The visible amount is capped at the header height and turned into alpha and scale; for a 120
     * px header, 60 px gives 0.5 and 200 px gives 1.
     */
    private void showHeadMove(float move, boolean needAlpha) {
        move = move > headContentHeight ? headContentHeight : move;
        float alpha = move / headContentHeight;
        tvHeadFade.setAlpha(alpha);
        tvHeadFade.setScaleX(alpha);
        tvHeadFade.setScaleY(alpha);
        imgHeadFade.setVisibility(VISIBLE);
        imgHeadRotating.setVisibility(GONE);
        headProgressBar.setVisibility(GONE);
    }
    /**
     * Resting look: full-size text, no icon, no spinner.
     */
    private void showHeadNone() {
        tvHeadFade.setAlpha(1.0f);
        tvHeadFade.setScaleX(1.0f);
        tvHeadFade.setScaleY(1.0f);
        imgHeadFade.setVisibility(INVISIBLE);
        tvHeadFade.setText("松开刷新");
        imgHeadRotating.setVisibility(GONE);
        headProgressBar.setVisibility(GONE);
    }
    /**
     * Spinner look, used while a refresh is in progress.
     */
    private void showHeadRotate() {
        tvHeadFade.setAlpha(1.0f);
        tvHeadFade.setScaleX(1.0f);
        tvHeadFade.setScaleY(1.0f);
        imgHeadFade.setVisibility(INVISIBLE);
        tvHeadFade.setText("刷新中");
        imgHeadRotating.setVisibility(GONE);
        headProgressBar.setVisibility(VISIBLE);
    }

    /**
     * Animates top padding from 0 to minus the header height over springbackDuration; intermediate
     * frames fade the text through showHeadMove, and the frame holding the end value shows a toast
     * chosen by the network check, resets the header and sets state to DONE.
     */
    private void showHeadFail() {
        tvHeadFade.setAlpha(1.0f);
        tvHeadFade.setScaleX(1.0f);
        tvHeadFade.setScaleY(1.0f);
        imgHeadFade.setVisibility(INVISIBLE);
        tvHeadFade.setText("刷新失败");
        imgHeadRotating.setBackground(getResources().getDrawable(
                R.drawable.fail_refresh_icon));
        imgHeadRotating.setVisibility(VISIBLE);
        headProgressBar.setVisibility(GONE);
        final int topPadding = -1 * headContentHeight;
        ValueAnimator padAnim = ValueAnimator.ofInt(0, topPadding);
        padAnim.setDuration(springbackDuration);
        // For a 120 px header, a frame value of -60 leaves 60 px visible, which gives alpha 0.5.
        padAnim.addUpdateListener((animation) -> {
            int currentPadding = (int) animation.getAnimatedValue();
            if (currentPadding != topPadding) {
                headView.setPadding(0, currentPadding, 0, 0);
                showHeadMove(currentPadding + headContentHeight, false);
            } else {
                if (NetworkUtil.isNetworkConected(context)) {
                    ToastUtil.showDefaultToast(context, "刷新失败");
                } else {
                    ToastUtil.showDefaultToast(context, "网络无法连接");
                }
                showHeadNone();
                ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
                resetViewHeight(headView, layoutParams.height);
                headView.setPadding(0, currentPadding, 0, 0);
                isHeadAni = false;
                // Returning to DONE here is what lets the next pull or footer load begin.
                state = DONE;
            }
        });
        padAnim.start();
    }

    /**
     * Same collapse as showHeadFail, without a toast; the text starts fully transparent so only
     * the success icon shows.
     */
    private void showHeadSuccess() {
        tvHeadFade.setAlpha(0);
        tvHeadFade.setScaleX(1.0f);
        tvHeadFade.setScaleY(1.0f);
        imgHeadFade.setVisibility(INVISIBLE);
        tvHeadFade.setText("刷新完成");
        imgHeadRotating.setBackground(getResources().getDrawable(
                R.drawable.success_refresh_icon));
        imgHeadRotating.setVisibility(VISIBLE);
        headProgressBar.setVisibility(GONE);
        final int topPadding = -1 * headContentHeight;
        ValueAnimator padAnim = ValueAnimator.ofInt(0, topPadding);
        padAnim.setDuration(springbackDuration);
        padAnim.addUpdateListener((animation) -> {
            int currentPadding = (int) animation.getAnimatedValue();
            if (currentPadding != topPadding) {
                headView.setPadding(0, currentPadding, 0, 0);
                showHeadMove(currentPadding + headContentHeight, false);
            } else {
                showHeadNone();
                ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
                // Layout params are checked before the height is re-applied.
                if (layoutParams != null) {
                    resetViewHeight(headView, layoutParams.height);
                }
                headView.setPadding(0, currentPadding, 0, 0);
                isHeadAni = false;
                state = DONE;
            }
        });
        padAnim.start();
    }

    /**
     * Writes the height into the view's existing layout params and sets them again so the list
     * lays the view out anew; the view must already have layout params.
     */
    private void resetViewHeight(View loadingView, int height){
        ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
        layoutParams.height = height;
        loadingView.setLayoutParams(layoutParams);
        loadingView.invalidate();
    }

    /**
     * Undoes hideFootView's negative padding and shows the loading row before a footer load; the
     * divider line shows when either the line flag or edit mode is on.
     */
    private void preFootAnimation() {
        llFootViewLoadmore.setVisibility(View.VISIBLE);
        llFootViewLoadmore.setPadding(0, 0, 0, 0);
        layoutFootLoading.setVisibility(View.VISIBLE);
        if (isFootLineVisible) {
            imgFootLine.setVisibility(View.VISIBLE);
        } else if (isEditMode) {
            imgFootLine.setVisibility(View.VISIBLE);
        } else {
            imgFootLine.setVisibility(GONE);
        }
    }

    private boolean isFootLineVisible = false;

    /**
     * Read together with isFootLineVisible to keep the footer expanded after a load ends.
     */
    private boolean isEditMode = false;

    /**
     * Footer spinner look; onLoading and the first stage of each outcome both use it.
     */
    private void showFootRotate() {
        tvFootFade.setAlpha(1.0f);
        tvFootFade.setScaleX(1.0f);
        tvFootFade.setScaleY(1.0f);
        imgFootFade.setVisibility(INVISIBLE);
        tvFootFade.setText("刷新中");
        imgFootRotating.setVisibility(GONE);
        footProgressBar.setVisibility(VISIBLE);
    }

    /**
     * Ends with both the icon and the spinner hidden, leaving only the failure text.
     */
    private void showFootFail() {
        tvFootFade.setAlpha(1.0f);
        tvFootFade.setScaleX(1.0f);
        tvFootFade.setScaleY(1.0f);
        imgFootFade.setVisibility(INVISIBLE);
        tvFootFade.setText("刷新失败");
        imgFootRotating.setBackground(getResources().getDrawable(
                R.drawable.fail_refresh_icon));
        imgFootRotating.setVisibility(VISIBLE);
        footProgressBar.setVisibility(GONE);
        imgFootRotating.setVisibility(GONE);
    }

    /**
     * Text is made transparent so only the success icon shows; NO_MORE uses this look too.
     */
    private void showFootSuccess() {
        tvFootFade.setAlpha(0);
        tvFootFade.setScaleX(1.0f);
        tvFootFade.setScaleY(1.0f);
        imgFootFade.setVisibility(INVISIBLE);
        tvFootFade.setText("刷新完成");
        imgFootRotating.setBackground(getResources().getDrawable(
                R.drawable.success_refresh_icon));
        imgFootRotating.setVisibility(VISIBLE);
        footProgressBar.setVisibility(GONE);
    }

    private int count;

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        // The text is always updated, but the footer is forced open only when the count is shown
        // and positive; otherwise only the count text is hidden and the footer is left as it is.
        this.count = count;
        tvCount.setText("共" + count + "张照片");

        if (isCountVisible && count > 0) {
            llFootViewLoadmore.setPadding(0, 0, 0, 0);
            llFootViewLoadmore.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    // 是否由下拉手势触发的刷新
    private boolean isPull2Refresh = false;

    public void setPull2Refresh(boolean isPull2Refresh) {
        this.isPull2Refresh = isPull2Refresh;
    }

    /**
     * Success and failure keep the spinner up for at least cycleDuration: with a cycle of 1000 ms
     * and a spinner started 300 ms ago the delay is 700 ms, and after 1500 ms it is max(-500, 0) =
     * 0; with no spinner running, the header is shown and the full cycle is waited.
     */
    private void showHeadRefreshImage(int refreshType) {
        if (imgHeadRotating == null) {
            return;
        }
        if (refreshType == SHOW_HEAD_REFRESHING) {
            state = REFRESHING;
            // When the spinner is already running, the start time is kept, so repeated calls do
            // not extend the minimum cycle.
            if (!isHeadAni) {
                headView.setPadding(0, 0, 0, 0);
                headView.setVisibility(View.VISIBLE);
                headAnimStartTime = System.currentTimeMillis();
                showHeadRotate();
                isHeadAni = true;
            }
        } else if (refreshType == SHOW_HEAD_REFRESH_SUCCESS) {
            if (isPull2Refresh) {
                isPull2Refresh = false;
                // Staying in REFRESHING blocks the pull gesture and footer loading until the
                // collapse animation sets DONE.
                state = REFRESHING;
                long delay = cycleDuration;
                if (!isHeadAni) {
                    headView.setPadding(0, 0, 0, 0);
                    headView.setVisibility(View.VISIBLE);
                } else {
                    long current = System.currentTimeMillis();
                    long last = current - headAnimStartTime;
                    delay = Math.max(cycleDuration - last, 0);
                }
                // isHeadAni is cleared first so the collapse runs as a fresh animation.
                postDelayed(() -> {
                    isHeadAni = false;
                    showHeadSuccess();
                }, delay);
            }
        } else if (refreshType == SHOW_HEAD_REFRESH_FAIL) {
            if (isPull2Refresh) {
                isPull2Refresh = false;
                state = REFRESHING;
                long delay = cycleDuration;
                if (!isHeadAni) {
                    headView.setPadding(0, 0, 0, 0);
                    headView.setVisibility(View.VISIBLE);
                } else {
                    long current = System.currentTimeMillis();
                    long last = current - headAnimStartTime;
                    delay = Math.max(cycleDuration - last, 0);
                }
                postDelayed(() -> {
                    isHeadAni = false;
                    showHeadFail();
                }, delay);
            }
        } else if (refreshType == SHOW_HEAD_REFRESH_IMG) {
            // During a drag, the padding step that follows in onTouchEvent overrides this hidden
            // padding within the same move event.
            if (isPull2Refresh) {
                isHeadAni = false;
                headView.setPadding(0, -1 * headContentHeight, 0, 0);
                showHeadNone();
            }
        }
    }

    /**
     * Applies the same minimum-cycle delay as the header, then shows the outcome and a toast,
     * moves the footer out through hideFootView, and shrinks the loading row from
     * footLoadingHeight to 0 over springbackDuration; if no spinner is running, one is shown and
     * the full cycle is waited.
     */
    public void showFootRotateAndSuccessOrFail(int refreshType) {
        long delay = cycleDuration;
        if (!isFootLoadingAni) {
            isFootLoadingAni = true;
            showFootRotate();
        } else {
            long current = System.currentTimeMillis();
            long last = current - footAnimStartTime;
            delay = Math.max(cycleDuration - last, 0);
        }
        postDelayed(() -> {
            switch (refreshType) {
                case SHOW_FOOT_LOAD_SUCCESS:
                    showFootSuccess();
                    ToastUtil.showDefaultToast(context, "加载成功");
                    break;
                case SHOW_FOOT_LOAD_FAIL:
                    showFootFail();
                    if(NetworkUtil.isNetworkConected(context)) {
                        ToastUtil.showDefaultToast(context, "加载失败");
                    } else {
                        ToastUtil.showDefaultToast(context, R.string.transfer_offline_no_operate);
                    }
                    break;
                case SHOW_FOOT_LOAD_NO_MORE:
                    showFootSuccess();
                    ToastUtil.showDefaultToast(context, context.getString(R.string.no_more_data));
                    break;
            }
            hideFootView();
            heightAnim = new HeightAnim(layoutFootLoading, footLoadingHeight, 0);
            heightAnim.start(springbackDuration);
            // Only status 0 runs the reset below; other status values are ignored.
            heightAnim.setHeightAnimListener((status) -> {
                if (status == 0) {
                    resetViewHeight(layoutFootLoading, footLoadingHeight);
                    // After the collapse, the footer stays open showing only the line in line
                    // mode, stays open in edit mode, and otherwise is pulled out of view by
                    // negative padding.
                    if (isFootLineVisible) {
                        llFootViewLoadmore.setPadding(0, 0, 0, 0);
                        layoutFootLoading.setVisibility(View.GONE);
                        imgFootLine.setVisibility(View.VISIBLE);
                    } else {
                        if (isEditMode) {
                            llFootViewLoadmore.setPadding(0, 0, 0, 0);
                        } else {
                            llFootViewLoadmore.setPadding(0, -footContentHeight, 0, 0);
                        }
                        imgFootLine.setVisibility(View.GONE);
                        layoutFootLoading.setVisibility(View.INVISIBLE);
                    }

                    isFootLoadingAni = false;
                    // With a count to show, the footer is opened again for the count text, the
                    // loading row is removed, and the selection is set to the last visible
                    // position.
                    if (isCountVisible && count != 0) {
                        tvCount.setText("共" + count + "张照片");
                        tvCount.setVisibility(View.VISIBLE);
                        llFootViewLoadmore.setPadding(0, 0, 0, 0);
                        layoutFootLoading.setVisibility(View.GONE);
                        setSelection(getLastVisiblePosition());
                    }
                    // Resetting both fields here is what allows the next load and the pull gesture
                    // again.
                    footState = FOOT_NONE;
                    state = DONE;
                }
            });
        }, delay);
    }

    /**
     * From FOOT_NONE the footer is opened first; once footState is above SHOW_FOOT_LOADING (for
     * example SUCCESS, 2) further calls are ignored until the collapse resets it, so an outcome
     * can follow LOADING but not another outcome.
     */
    public void showFootLoadingImage(int loadingType) {
        if (!isLoadable) {
            return;
        }
        if (footState > SHOW_FOOT_LOADING) {
            return;
        }
        if (footState == FOOT_NONE) {
            preFootAnimation();
        }
        // footState is recorded before the view check below, so the guard applies even if the
        // views are missing.
        footState = loadingType;
        if (llFootViewLoadmore == null || imgFootRotating == null) {
            return;
        }
        if (loadingType == SHOW_FOOT_LOADING) {
            isFootLoadingAni = true;
            footAnimStartTime = System.currentTimeMillis();
            showFootRotate();
        } else if (loadingType == SHOW_FOOT_LOAD_SUCCESS) {
            showFootRotateAndSuccessOrFail(loadingType);
        } else if (loadingType == SHOW_FOOT_LOAD_FAIL) {
            showFootRotateAndSuccessOrFail(loadingType);
        } else if (loadingType == SHOW_FOOT_LOAD_NO_MORE) {
            // 没有更多数据了，滚动到底部。
            setSelection(getCount() - 1);
            showFootRotateAndSuccessOrFail(loadingType);
        }

    }

    public boolean isHeadAni() {
        return isHeadAni;
    }

    /**
     * In line mode the footer keeps its space but becomes invisible with no loading row; otherwise
     * a top padding of minus the measured height (for example -150 for 150 px) moves it out of
     * view.
     */
    public void hideFootView() {
        if (isFootLineVisible) {
            llFootViewLoadmore.setPadding(0, 0, 0, 0);
            llFootViewLoadmore.setVisibility(View.INVISIBLE);
            layoutFootLoading.setVisibility(GONE);
        } else {
            llFootViewLoadmore.setPadding(0, -footContentHeight, 0, 0);
        }
    }

    /**
     * The context is stored before init because toasts in the outcome handlers use it.
     */
    public PullRefreshExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context);
    }

    public PullRefreshExpandableList(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    /**
     * Runs only after setNewSrollerLister. Example: first 10, visible 5, total 15 gives isEnd
     * true.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
        isEnd = firstVisibleItem + visibleItemCount == totalItemCount ? true
                : false;
        if (null != newSrollerLister) {
            newSrollerLister.newScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

    }

    /**
     * The state listener always runs first; a load starts only when nothing is in progress, the
     * last move was upward, the footer is idle, loading is on and the end is visible.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (null != onNewScrollStateChangedListener) {
            onNewScrollStateChangedListener.onNewScrollStateChanged(view, scrollState);
        }
        if (state != DONE) {
            return;
        }
        // All three scroll states are handled the same way, so any state change at the end
        // qualifies.
        if (isUpScroll && footState == FOOT_NONE && isLoadable) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                case SCROLL_STATE_TOUCH_SCROLL:
                case SCROLL_STATE_FLING:
                    // 判断滚动到底部
                    if (isUpScroll && isEnd && isUpScroll) {
                        // No load starts without a NewScrollerListener; state becomes LOADING
                        // before onLoading, so a second change cannot start another load.
                        if (null != newSrollerLister) {
                            state = LOADING;
                            onLoading();
                            newSrollerLister.newScrollChanged(view, scrollState);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private OnExpandableListScaleListener onExpandableListScaleListener;

    public interface OnExpandableListScaleListener{
        void onAmplification();
        void onNarrow();
    }
    /**
     * Pointer distance from the last counted pinch step; 0 means the baseline is not yet taken,
     * and ACTION_DOWN resets it.
     */
    private float lastDistance;
    private int mTouchMode = 0;
    /**
     * Touch goes first to the drag-select listener, then through down/move/up handling for pinch
     * and pull, then to the list's own handling unless a pinch ended.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the drag-select listener consumes the event, neither the pull, the pinch nor the
        // list's own handling sees it.
        if (dragSelectTouchListener.onTouch(this, event)) {
            return true;
        }
        // getAction is not masked, so pointer-down and pointer-up events for extra fingers match
        // no case below and only reset canRefresh before reaching super.
        if (event.getPointerCount() >= 2) {
            canRefresh = false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float y = event.getY();
                lastMoveY = y;
                lastDistance = 0;
                // 当前滚动到头，并且初始点击事件未被记录的情况，记录初始Y坐标
                 if (isRefreshable && canRefresh && firstItemIndex == 0
                         && !isRecored) {
                    isRecored = true;
                    // Halved Y: a finger at 400 gives startY 200; moving to 560 gives movedMargin
                    // 280, a pull of 80.
                    startY = (int) event.getY() / 2;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (lastMoveY > y) {
                    isUpScroll = true;
                } else {
                    isUpScroll = false;
                }
                lastMoveY = y;
                if(isScaleable && event.getPointerCount() >= 2){
                    float x0 =event.getX(0);
                    float x1=event.getX(1);
                    float y0=event.getY(0);
                    float y1=event.getY(1);
                    float xx=x0-x1;
                    float yy=y0-y1;
                    float distance=(float)Math.sqrt(xx*xx+yy*yy);
                    // The first two-finger move only stores the baseline and leaves the switch,
                    // skipping the pull logic.
                    if (lastDistance==0) {
                        lastDistance=distance;
                        break;
                    }
                    // Example: baseline 200 and distance 220 differ by 20, above 15, ratio 1.1, so
                    // AMPLIFICATION; 210 gives NORMAL and keeps the baseline, so slow pinches add
                    // up until they pass the threshold. The mode reflects the latest move only.
                    if (Math.abs(distance-lastDistance)>MIN_MOVE_DISTANCE) {
                        if (distance/lastDistance > 1.0f) {
                            mTouchMode=AMPLIFICATION;
                        } else {
                            mTouchMode=NARROW;
                        }
                        lastDistance=distance;
                    } else {
                        mTouchMode=NORMAL;
                    }
                } else if (isRefreshable && canRefresh) {
                    // 记录移动位置
                    int tempY = (int) event.getY();
                    int movedMargin = tempY / 2;
                    // 当前滚动到头，并且初始点击事件未被记录的情况，记录初始Y坐标
                    if (!isRecored && firstItemIndex == 0) {
                        isRecored = true;
                        startY = movedMargin;
                    }
                    // 之前已经松开了，处于刷新状态，直接跳过
                    if (state != REFRESHING && isRecored && state != LOADING) {
                        // Checked in the order RELEASE, PULL, DONE, so one event can go back from
                        // RELEASE to PULL or DONE, or forward from DONE to PULL; with a 120 px
                        // header, a pull of 130 turns PULL into RELEASE and a pull of 0 or less
                        // returns to DONE.
                        if (state == RELEASE_To_REFRESH) {
                            // Keeps the list pinned to its first row while the header is pulled.
                            setSelection(0);
                            if (((movedMargin - startY) / RATIO < headContentHeight)
                                    && (movedMargin - startY) > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            } else if (movedMargin - startY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                            }
                        }
                        if (state == PULL_To_REFRESH) {
                            setSelection(0);
                            if (((movedMargin - startY) / RATIO) >= headContentHeight) {
                                state = RELEASE_To_REFRESH;
                                isBack = true;
                                changeHeaderViewByState();
                            } else if (movedMargin - startY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                            }
                        }
                        if (state == DONE) {
                            if (movedMargin - startY > 0) {
                                state = PULL_To_REFRESH;
                                isPull2Refresh = true;
                                changeHeaderViewByState();
                            }
                        }
                        // padding
                        if (state == PULL_To_REFRESH) {

                            // Example: a 120 px header and a pull of 80 give padding -40 and alpha
                            // about 0.67; in RELEASE a pull of 200 gives padding 80, stretching
                            // past the header height, while showHeadMove caps alpha at 1.
                            int topPadding = -1 * headContentHeight
                                    + (movedMargin - startY) / RATIO;
                            headView.setPadding(0, topPadding, 0, 0);
                            showHeadMove(topPadding + headContentHeight, true);

                        }
                        if (state == RELEASE_To_REFRESH) {
                            int topPadding = (movedMargin - startY) / RATIO
                                    - headContentHeight;
                            headView.setPadding(0, topPadding, 0, 0);
                            showHeadMove(topPadding + headContentHeight, true);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // On ACTION_UP the only pointer left is the lifting finger, so a pinch ends with
                // canRefresh restored.
                if (!canRefresh && event.getPointerCount()==1){
                    canRefresh=true;
                }
                // A pinch that ended in a zoom mode calls the scale listener and returns without
                // calling super, so the list's own handling does not see this up event.
                if (isScaleable && mTouchMode!=NORMAL) {
                    if (null!=onExpandableListScaleListener) {
                        if (mTouchMode==AMPLIFICATION) {
                            onExpandableListScaleListener.onAmplification();
                        } else if (mTouchMode==NARROW) {
                            onExpandableListScaleListener.onNarrow();
                        }
                    }
                    mTouchMode =NORMAL;
                    return true;
                } else if (isRefreshable && canRefresh){
                    if (state != REFRESHING && state != LOADING) {
                        // Released short of the threshold: back to DONE, which hides the header
                        // because isPull2Refresh was set when the pull began.
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            changeHeaderViewByState();
                        }

                        // Released past the threshold: REFRESHING blocks new pulls and loads until
                        // the outcome's collapse sets DONE.
                        if (state == RELEASE_To_REFRESH) {
                            state = REFRESHING;
                            isPull2Refresh=true;
                            onRefresh();
                        }
                    }
                    // Cleared so the next gesture records a new start point.
                    isRecored = false;
                    isBack = false;
                }
                // When every row, header and footer included, is on screen the list cannot scroll
                // and sends no scroll state change, so a synthetic IDLE is sent to let a footer
                // load start; for example first 0 and last 5 with 6 rows.
                if (getAdapter() != null && getAdapter().getCount() > 0) {
                    if (getLastVisiblePosition() - getFirstVisiblePosition() + 1 >= getAdapter().getCount()) {
                        onScrollStateChanged(this, SCROLL_STATE_IDLE);
                        break;
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns 0 when the footer is missing, not VISIBLE (including invisible line mode) or not yet
     * laid out.
     */
    public int getFootHeight() {
        if (llFootViewLoadmore == null) {
            return 0;
        }
        if (llFootViewLoadmore.getVisibility() != VISIBLE) {
            return 0;
        }
        int height = llFootViewLoadmore.getHeight();
        return height > 0 ? height : 0;
    }

    /**
     * 测量子view的尺寸
     */
    public void measureView(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
                layoutParams.width);
        int lpHeight = layoutParams.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Any state but DONE counts, including a pull in progress and a footer load.
     */
    public boolean isListViewRefreshing() {
        if (state == DONE) {
            return false;
        }
        return true;
    }

    public void removeFooter() {

        if (llFootViewLoadmore != null) {
            removeFooterView(llFootViewLoadmore);
        }

    }

    public void removeHeader(){
        if(headView != null){
            removeHeaderView(headView);
        }

    }

    /**
     * The loading footer is removed and added again so the given view sits above it; both are
     * added with the single-argument addFooterView, unlike in init.
     */
    public void addNoMoreFootView(View view) {
        removeFooterView(llFootViewLoadmore);
        addFooterView(view);
        addFooterView(llFootViewLoadmore);
    }

    /**
     * Same as onLoadingNoMore: the list scrolls to the footer row, then the spinner-and-outcome
     * sequence runs.
     */
    public void showLoadNoMore() {
        showFootLoadingImage(SHOW_FOOT_LOAD_NO_MORE);
    }

    /**
     * Behaves as the list's own method and logs its result and arguments.
     */
    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        boolean awakenScrollBars = super.awakenScrollBars(startDelay, invalidate);
        ULog.d("tester awakenScrollBars: " + awakenScrollBars +
                "/" + invalidate + "/" + startDelay);
        return awakenScrollBars;
    }

    /**
     * Any exception thrown while drawing children is printed and swallowed, so the frame finishes
     * without it.
     */
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Created with the view; it sees each touch first in onTouchEvent and onInterceptTouchEvent,
     * and the getter lets callers configure it.
     */
    private DragSelectTouchListener dragSelectTouchListener = new DragSelectTouchListener();

    public DragSelectTouchListener getDragSelectTouchListener() {
        return dragSelectTouchListener;
    }

    /**
     * The list takes the touch stream away from its children when the drag-select listener asks to
     * intercept or is already active.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragSelectTouchListener.onInterceptTouch(this, ev) && !dragSelectTouchListener.isActive()) {
            return super.onInterceptTouchEvent(ev);
        } else return true;
    }

    /**
     * Assigned near the end of init; every NestedScrollingChild method below passes straight to
     * it.
     */
    private NestedScrollingChildHelper mScrollingChildHelper;
    @Override
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }


}
