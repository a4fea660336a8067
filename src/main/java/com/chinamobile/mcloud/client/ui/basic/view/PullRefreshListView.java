/*
 * Extends ListView with a stretchable refresh header and a load-more footer, both built in init
 * and driven by one shared state field. onTouchEvent turns vertical drags at the top of the list
 * into header padding and moves state between DONE, PULL_To_REFRESH and RELEASE_To_REFRESH;
 * releasing past the header height switches to REFRESHING and calls OnRefreshListener. The caller
 * then reports the outcome through onRefreshSuccess/onRefreshFail or, for the footer, showLoading
 * followed by showLoadingMoreSuccess, showLoadFail or showLoadNoMore; each result keeps the
 * spinner up for at least cycleDuration ms, then animates the header or footer closed and resets
 * the shared flags. An optional custom view added with addHead sits below the refresh header and
 * is folded and unfolded by the same touch handler. The nested MenuMessage and MenuAdapter link
 * per-row data to row views through weak references and view tags.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.adapter.display.FileManagerListAdapter;
import com.chinamobile.mcloud.client.ui.anim.HeightAnim;
import com.chinamobile.mcloud.client.ui.widget.QuickReturnListViewOnScrollListener;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 下拉刷新，上拉加载更多的listview
 * <p>
 * 使用方法（方法名排序后）：
 * 0.动作需要在主线程处理
 * 1.<code>setOnRefreshListener()</code>(OnRefreshListener) 下拉刷新监听，需要实现OnRefreshListener 里的方法
 * 2.<code>setNewScrollerListener()</code>(NewScrollerListener) 滑动监听
 * 3.<code>onRefreshFail()</code> 刷新失败调用
 * 3.1. <code>onRefreshFail(String errmsg)</code>刷新失败调用，errmsg会显示在相应的toast中
 * 4.<code>onRefreshSuccess()</code> 刷新成功调用
 * 5.<code>showLoading()</code> 显示列表尾加载动画
 * 6.<code>showLoadFail()</code> 显示列表尾加载失败动画
 * 6.1<code>showLoadFail(String errmsg)</code>  显示列表尾加载失败动画，errmsg 显示相应toast内容
 * 7.<code>showLoadNoMore()</code> 上拉后数据请求完成，返回数据为最后一页数据
 * 8.<code>showLoadingMoreSuccess()</code> 显示加载数据成功
 * 9.<code>hideFootView()</code> 隐藏底部加载条
 * 10.<code>showFootView()</code> 显示加载底部条（与hideFootView()相对）
 * 11.<code>showHeaderLoading()</code> 显示头部加载动画
 * <p>
 * 注意点：
 * 1.退出页面时调用finish()停止动画
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Wrapper built by addHead around a caller's view; null until addHead runs. Its top padding
     * folds it: -headContentHeight2 hides it and 0 shows it fully, so after layout its measured
     * height equals headContentHeight2 only when fully open.
     */
    private View myHead;
    /**
     * Natural height of myHead measured in addHead; stays 0 when no custom head exists, which
     * makes the offsets added to startY in onTouchEvent vanish.
     */
    private int headContentHeight2;
    /**
     * Finger Y at the first move that began folding or unfolding myHead in the current gesture.
     */
    private int startY2;
    /**
     * Measured height of myHead at that same moment, so the drag continues from whatever fold the
     * head already had.
     */
    private int startHeight2;
    /**
     * Set once startY2 and startHeight2 are captured; cleared on ACTION_UP/ACTION_CANCEL and in
     * finish.
     */
    private boolean isRecored2;
    /**
     * Finger Y at the first move of an upward push that folds a fully open myHead; -1 means no
     * such push has started. Reset at every gesture end and whenever the partial-fold branch runs.
     */
    int fullUpY = -1;
    /**
     * 可刷新
     */
    private boolean isRefreshable;
    /**
     * 可加载
     */
    private boolean isLoadable;

    /**
     * 完成
     */
    private static final int DONE = 3;
    /**
     * 下拉刷新
     */
    private static final int PULL_To_REFRESH = 1;
    /**
     * 释放刷新
     */
    private static final int RELEASE_To_REFRESH = 0;
    /**
     * 正在刷新
     */
    private static final int REFRESHING = 2;
    /**
     * 正在加载
     */
    private static final int LOADING = 4;
    /**
     * 显示头部刷新成功图片
     */
    private static final int SHOW_HEAD_REFRESH_SUCCESS = 2;
    /**
     * 显示头部刷新失败图片
     */
    private static final int SHOW_HEAD_REFRESH_FAIL = 3;
    /**
     * 显示头部刷新图片
     */
    private static final int SHOW_HEAD_REFRESH_IMG = 4;
    /**
     * 显示头部刷新动画
     */
    private static final int SHOW_HEAD_REFRESHING = 1;
    /**
     * 无更多数据
     */
    private static final int SHOW_FOOT_LOAD_NO_MORE = 4;
    /**
     * 显示加载失败图片
     */
    private static final int SHOW_FOOT_LOAD_FAIL = 3;
    /**
     * 显示加载中图片
     */
    private static final int SHOW_FOOT_LOADING = 1;
    /**
     * 显示加载成功图片
     */
    private static final int SHOW_FOOT_LOAD_SUCCESS = 2;
    /**
     * 显示初始的Image
     */
    private static final int SHOW_FOOT_LOAD_IMG = 5;
    // 实际的padding的距离与界面上偏移距离的比例
    private static final int RATIO = 1;

    /**
     * Refresh header from pull_refresh_listview_header. Its top padding does the pull animation:
     * -headContentHeight hides it, 0 shows it exactly, positive values stretch it while the user
     * overpulls.
     */
    private LinearLayout headView;
    /**
     * Footer row added once in init. Its top padding and visibility give three looks: shown
     * (padding 0, visible), space kept but blank (padding 0, invisible) and collapsed (padding
     * -footContentHeight).
     */
    private LinearLayout llFootViewLoadmore;
    private LinearLayout layoutHeadLoading;
    /**
     * Inner spinner row of the footer; HeightAnim shrinks it to 0 after a load result and
     * resetViewHeight then restores footLoadingHeight.
     */
    private LinearLayout layoutFootLoading;

    private ImageView imgHeadFade;
    private ImageView imgHeadRotating;
    private TextView tvHeadFade;
    private ProgressBar headProgressBar;

    private ImageView imgFootFade;
    private ImageView imgFootRotating;
    private TextView tvFootFade;
    private int headLoadingImgId = R.drawable.icon_loading_listview;
    private int headSucImgId = R.drawable.icon_success_listview;
    private ProgressBar footProgressBar;

    private int headContentWidth;
    private int headContentHeight;
    private int footContentHeight;
    private int footLoadingHeight;

    private int startY;

    private int maxPadding;
    private int minPadding;
    private int minMargin;
    private int maxMargin;
    /**
     * Minimum time in ms a spinner stays on screen before a success, failure or no-more result is
     * shown; results that arrive sooner wait for the rest of it.
     */
    private int cycleDuration;
    /**
     * Duration in ms of the closing animation of the header (ValueAnimator) and of the footer
     * spinner row (HeightAnim).
     */
    private int springbackDuration;
    /**
     * 是否隐藏底部加载条占位
     */
    private boolean shouldHideFooterSpace = false;
    /**
     * 是否显示加载的底部条
     */
    private boolean isFootLineVisible = true;

    /**
     * 是否是编辑状态
     */
    private boolean isEditMode = false;

    /**
     * Divider inside the footer; shown when isFootLineVisible or isEditMode is set, otherwise
     * gone.
     */
    private ImageView imgFootLine;

    /**
     * 动画结束监听器，通知调用侧
     */
    private OnPullRefreshListener onPullRefreshListener;
    /**
     * 刷新监听器
     */
    private OnRefreshListener refreshListener;
    /**
     * 新滑动监听器，通知调用侧
     */
    private NewScrollerListener newScrollerListener;
    /**
     * 快捷滑动监听器的
     */
    private QuickReturnListViewOnScrollListener quickReturnListViewOnScrollListener;
    private OnOriginScrollListener onOriginScrollListener;

    /**
     * Recreated for each footer result in showFootRotateAndSuccessOrFail, so the field only holds
     * the latest one.
     */
    private HeightAnim heightAnim;
    private LayoutInflater inflater;
    private AnimationDrawable animationHead;
    private AnimationDrawable animationFoot;

    //记录当前第一层item的索引
    private int firstItemIndex;
    
    private FileManagerListAdapter.OnThumbnailItemClickListener thumbnailItemClickListener;
    private FileManagerListAdapter.OnThumbnailItemLongClickListener thumbnailItemLongClickListener;

    /**
     * 父级layout
     */
    private LinearLayout headLayout;

    /**
     * 当前状态
     */
    private int state;
    /**
     * 记录上一次的状态,主要用来判断listview滑动状态
     */
    private int tempState = DONE;
    /**
     * 是否下拉监听
     */
    private boolean isPull2Refresh = false;
    /**
     * 是否头部在处理动画
     */
    private boolean isHeadAni = false;
    /**
     * 是否底部在处理动画
     */
    private boolean isFootAnimation = false;
    /**
     * 是否是加载更多的流程
     */
    private boolean isLoadingMore = false;
    /**
     * 是否加载完成或者失败
     */
    private boolean isLoadSuccessOrFail = false;

    /**
     * 开始加载的时间
     */
    private long footAnimStartTime;
    /**
     * 开始加载的时间
     */
    private long headAnimStartTime;

    private Context context;

    /**
     * True when the adapter has more rows than fit on screen; recomputed on every onScroll call
     * and cleared by finish.
     */
    boolean isMoreThanOnePage = false;

    /**
     * Whether startY has been captured for the current gesture; while false the refresh state
     * machine in ACTION_MOVE is skipped.
     */
    private boolean isRecored;

    private boolean isBack;

    /**
     * Both constructors funnel into init, so header, footer and measured heights exist before any
     * caller method runs.
     */
    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /***
     * 触摸处理：自定义头部伸缩及下拉刷新状态变化
     *
     * @param event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event updates padding and state, then is always handed to ListView.onTouchEvent so
        // normal scrolling, flinging and clicks still happen; the return value is ListView's own.
        int y = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("PullRefreshListView", "onTouchEvent: ACTION_DOWN " + state);
                if (isRefreshable) {
                    if (firstItemIndex == 0 && !isRecored) {
                        // The start is recorded only when there is no custom head or it is fully
                        // open. The finger Y is halved so the header moves half as far as the
                        // finger, and headContentHeight2 is added so the pull must first cover the
                        // custom head's height. Example: y=400, no custom head gives startY=200; a
                        // move to y=600 gives 300-200=100 of pull.
                        if (myHead == null || myHead.getMeasuredHeight() == headContentHeight2) {
                            isRecored = true;
                            startY = (int) event.getY() / 2 + headContentHeight2;
                        }
                    }
                    //复原
                    if (myHead != null && firstItemIndex != 0 && headView.getMeasuredHeight() == 0) {
                        myHead.setPadding(0, -headContentHeight2, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A custom head that is not fully open claims the whole move: the drag resizes it
                // and the break skips the refresh state machine below.
                if (myHead != null && myHead.getMeasuredHeight() != headContentHeight2) {
                    //判断触摸滑动，若在首页能滑动至头部，并把头部伸缩
                    y = (int) event.getY() / RATIO;
                    if (!isRecored2 && firstItemIndex == 0) {
                        isRecored2 = true;
                        startY2 = y;
                        startHeight2 = myHead.getMeasuredHeight();
                    }
                    if (isRecored2) {
                        //（当前距离原始l位置的距离-初始起点距离）*滑动因子+初始默认偏移
                        int scrollPx = y - startY2 + startHeight2;
                        // Padding is the start height plus finger travel, shifted so a fully open
                        // head maps to 0, then clamped to [-headContentHeight2, 0]. Example:
                        // headContentHeight2=120, start height 0, startY2=300, y=360:
                        // 60+0-120=-60, so half of the head shows.
                        scrollPx -= headContentHeight2;
                        //向上拉超过头部，就拉到最顶端，向下时不能超过0
                        if (scrollPx < -headContentHeight2)
                            scrollPx = -headContentHeight2;
                        if (scrollPx > 0)
                            scrollPx = 0;
                        myHead.setPadding(0, scrollPx, 0, 0);
                    }
                    fullUpY = -1;
                    break;
                }
                // Custom head fully open, list at top and refresh header closed: an upward push
                // folds the custom head. The first move only stores fullUpY and ends the event; a
                // later move at or below fullUpY falls through to the refresh logic.
                if (myHead != null && firstItemIndex == 0 && headView.getMeasuredHeight() == 0) {
                    //解决 当顶部有固定刷新，导致当前导航被顶到头部
                    y = (int) event.getY() / RATIO;
                    if (fullUpY == -1) {
                        fullUpY = y;
                        break;
                    } else if (fullUpY > y) {
                        //（新Y点-原Y点）*滑动因子
                        int scrollPx = (y - fullUpY);
                        // Never fold past fully hidden. Example: fullUpY=500, y=440 gives padding
                        // -60; y=300 with headContentHeight2=120 is clamped to -120.
                        if (scrollPx < -headContentHeight2)
                            scrollPx = -headContentHeight2;
                        myHead.setPadding(0, scrollPx, 0, 0);
                        break;
                    }
                }
                // Refresh pulls use half the finger distance, matching the halving applied to
                // startY on ACTION_DOWN.
                y = (int) event.getY() / 2;
                // Records the start here when ACTION_DOWN did not, e.g. when the gesture began
                // away from the top or while the custom head was folded.
                if (!isRecored && firstItemIndex == 0 && isRefreshable) {
                    isRecored = true;
                    startY = y + headContentHeight2;//头部被更多界面占用时，第一次按下位置+频道界面高度
                }
                // The state checks below are separate ifs, not else-ifs, so one event can pass
                // several: a DONE to PULL_To_REFRESH switch is followed in the same event by the
                // padding update, and a RELEASE_To_REFRESH to PULL_To_REFRESH switch is re-checked
                // by the next block. A refresh in progress ignores drags.
                if (state != REFRESHING && isRecored) {
                    if (state == RELEASE_To_REFRESH) {
                        // Keeps the first row pinned while the header is stretched, so the drag
                        // moves the header and not the list content.
                        setSelection(0);
                        // 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
                        if (((y - startY) / RATIO < headContentHeight)
                                && (y - startY) > 0) {
                            state = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        }
                        // 一下子推到顶了
                        else if (y - startY <= 0) {
                            state = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    if (state == PULL_To_REFRESH) {
                        setSelection(0);
                        // 下拉到可以进入RELEASE_TO_REFRESH的状态
                        if ((y - startY) / RATIO >= headContentHeight) {
                            state = RELEASE_To_REFRESH;
                            isBack = true;
                            changeHeaderViewByState();
                        }
                        // 上推到顶了
                        else if (y - startY <= 0) {
                            state = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    if (state == DONE) {
                        // Any positive pull from rest starts a pull; isPull2Refresh is set so the
                        // SHOW_HEAD_REFRESH_IMG step and the later success or failure calls take
                        // effect.
                        if (y - startY > 0) {
                            state = PULL_To_REFRESH;
                            isPull2Refresh = true;
                            changeHeaderViewByState();
                        }
                    }

                    if (state == PULL_To_REFRESH) {
                        //设置mHeadView高度（默认0）
                        int value = -headContentHeight + (y - startY) / RATIO;
                        // Padding is the pull distance minus the header height, so the header
                        // grows out of hiding. Example: height 150, pull 90: padding -60 and text
                        // alpha 90/150=0.6; pull 200 gives padding 50 with alpha capped at 1.
                        headView.setPadding(0, value, 0, 0);

                        showHeadMove(value + headContentHeight, true);
                    }
                    //设置mHeadView高度（默认0）
                    if (state == RELEASE_To_REFRESH) {
                        // Same formula as the block above; in this state the pull is at least the
                        // header height, so padding is zero or positive and the header is
                        // overstretched.
                        int value = (y - startY) / RATIO - headContentHeight;
                        headView.setPadding(0, value, 0, 0);
                        showHeadMove(value + headContentHeight, true);
                    }
                }
                Log.d("PullRefreshListView", "onTouchEvent: ACTION_MOVE " + state);
                // Reports drag-driven transitions to onOriginScrollListener as scroll-state
                // changes; see setTempState.
                setTempState(state);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release decides the outcome: a short pull snaps the header closed and returns to
                // DONE, a pull past the threshold starts the refresh. isPull2Refresh is set so the
                // caller's onRefreshSuccess or onRefreshFail is not ignored.
                if (state != REFRESHING) {
                    if (state == PULL_To_REFRESH) {
                        headView.setPadding(0, -headContentHeight, 0, 0);
                        state = DONE;
                    }
                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        // Showing the spinner before calling the listener records
                        // headAnimStartTime, which the success and failure paths use to keep the
                        // spinner up for cycleDuration.
                        showHeadRefreshImage(SHOW_HEAD_REFRESHING);
                        isPull2Refresh = true;
                        onRefresh();
                    }
                }

                // Gesture tracking always resets here, even while refreshing, so the next gesture
                // records fresh start points.
                isRecored = false;
                isRecored2 = false;
                this.isBack = false;
                fullUpY = -1;
                Log.d("PullRefreshListView", "onTouchEvent: ACTION_UP " + state);
                setTempState(state);
                break;
        }
        return super.onTouchEvent(event);
    }

    // 释放刷新显示图标处理
    private void changeHeaderViewByState() {
        // Maps the drag state to the header look. PULL_To_REFRESH, RELEASE_To_REFRESH and DONE all
        // ask for SHOW_HEAD_REFRESH_IMG (the literal 4 has that value), which only acts while
        // isPull2Refresh is set; REFRESHING shows the spinner.
        switch (state) {
            case PULL_To_REFRESH:
            case RELEASE_To_REFRESH:
                showHeadRefreshImage(SHOW_HEAD_REFRESH_IMG);
                break;
            case REFRESHING:
                showHeadRefreshImage(SHOW_HEAD_REFRESHING);
                break;
            case DONE:
                showHeadRefreshImage(4);
                break;
        }
    }

    /**
     * 上下滑动监听
     */
    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //获取当前第一层索引
        firstItemIndex = firstVisibleItem;
        // 当前view是否应该加载更多的数据的判断条件
        if (totalItemCount > visibleItemCount)
            isMoreThanOnePage = true;
        else
            isMoreThanOnePage = false;

        // Within this class, this view registers itself as scroll listener only in
        // setNewScrollerListener; firstItemIndex, which the touch handler treats as the list being
        // at its top when 0, is updated only in onScroll.
        if (newScrollerListener != null)
            newScrollerListener.newScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // The quick-return listener gets every scroll event, whether or not load-more is enabled.
        if (quickReturnListViewOnScrollListener != null)
            quickReturnListViewOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Scroll-state changes reach the new scroller listener only while load-more is enabled and
        // state is not LOADING; the origin listener only checks the state.
        if (newScrollerListener != null && isLoadable && state != LOADING)
            newScrollerListener.newScrollChanged(view, scrollState);

        if (quickReturnListViewOnScrollListener != null)
            quickReturnListViewOnScrollListener.onScrollStateChanged(view, scrollState);

        if (onOriginScrollListener != null && state != LOADING) {
            onOriginScrollListener.onOriginScrollListener(view, scrollState);
        }
    }

    /**
     * 加载顶部Head
     *
     * @param content 传入自定义头部layout(-1,-2)
     */
    public void addHead(View content) {
        // Content gets match-width, wrap-height params so measureView below reports its natural
        // height.
        content.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The wrapper, not the content, carries the folding padding, so the caller's view keeps
        // its own padding untouched.
        LinearLayout lyout = new LinearLayout(this.getContext());
        lyout.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        lyout.addView(content);
        this.myHead = lyout;
        measureView(myHead);
        // Height is taken before folding; with padding -headContentHeight2 the wrapper measures 0
        // tall, the closed state the touch handler checks for.
        headContentHeight2 = myHead.getMeasuredHeight();
        myHead.setPadding(0, -1 * headContentHeight2, 0, 0);
        myHead.invalidate();
        // Appended after headView inside the single list header, so the custom head sits directly
        // below the refresh header.
        this.headLayout.addView(myHead);

    }

    public void addHomePageFootView(View view) {
        // Removing and re-adding the load-more footer keeps it the last footer, below the view
        // added here.
        removeFooterView(llFootViewLoadmore);
        addFooterView(view);
        addFooterView(llFootViewLoadmore);
    }

    /** 原始滑动状态监听 */
    public interface OnOriginScrollListener {
        void onOriginScrollListener(AbsListView view, int scrollState);

        void onTouchEventDown();
    }

    /**
     * 初始化进入的方法，自定义view
     *
     * @param context
     */
    private void init(Context context) {
        // Order matters: views must be found before hideFootView, which touches layoutFootLoading,
        // and heights are measured before the negative paddings that hide header and footer are
        // applied.
        this.context = context;
        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater.inflate(
                R.layout.pull_refresh_listview_header, null);
        llFootViewLoadmore = (LinearLayout) inflater.inflate(
                R.layout.pull_refresh_listview_footer, null);

        layoutHeadLoading = (LinearLayout) headView
                .findViewById(R.id.layout_head_loading);
        imgHeadFade = (ImageView) headView.findViewById(R.id.img_fade);
        tvHeadFade = (TextView) headView.findViewById(R.id.tv_fade);
        imgHeadRotating = (ImageView) headView.findViewById(R.id.img_rotating);
        imgHeadFade.setBackground(getResources().getDrawable(R.drawable.tips_refresh_icon));
        imgHeadRotating.setBackground(getResources().getDrawable(R.drawable.rotate_down_refresh_icon));
        headProgressBar = (ProgressBar) headView.findViewById(R.id.progress_bar);
        headProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.anmi_drawable_bg_blue));

        minPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_min_padding);
        maxPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_max_padding);
        minMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_min_margin);
        maxMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_max_margin);

        cycleDuration = getContext().getResources().getInteger(R.integer.fasdk_loader_anim_cycle_duration);
        springbackDuration = getContext().getResources().getInteger(R.integer.fasdk_loader_anim_springback_duration);

        // Header and footer layouts share child IDs, so each lookup is scoped to its own root
        // view.
        layoutFootLoading = (LinearLayout) llFootViewLoadmore
                .findViewById(R.id.layout_head_loading);
        imgFootFade = (ImageView) llFootViewLoadmore.findViewById(R.id.img_fade);
        tvFootFade = (TextView) llFootViewLoadmore.findViewById(R.id.tv_fade);
        imgFootRotating = (ImageView) llFootViewLoadmore.findViewById(R.id.img_rotating);
        imgFootFade.setBackground(getResources().getDrawable(R.drawable.tips_refresh_icon));
        imgFootRotating.setBackground(getResources().getDrawable(R.drawable.rotate_down_refresh_icon));
        footProgressBar = (ProgressBar) llFootViewLoadmore.findViewById(R.id.progress_bar);
        footProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.anmi_drawable_bg_blue));

        imgFootLine = (ImageView) llFootViewLoadmore.findViewById(R.id.iv_line);
        // The footer is disabled and added as non-selectable so list clicks and selection skip it.
        llFootViewLoadmore.setEnabled(false);

        addFooterView(llFootViewLoadmore, null, false);
        //底部头部默认隐藏
        this.measureView(llFootViewLoadmore);
        footContentHeight = llFootViewLoadmore.getMeasuredHeight();
        footLoadingHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.fasdk_refresh_and_loading_view_height);
        // With the defaults isFootLineVisible=true and shouldHideFooterSpace=false, this leaves
        // the footer invisible but still taking its space.
        hideFootView();
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        headContentWidth = headView.getMeasuredWidth();
        // Hide the header by its own height so it starts fully closed; the touch handler opens it
        // by raising this padding.
        headView.setPadding(0, -1 * headContentHeight, 0, 0);
        headView.invalidate();
        if (LogUtil.isDebugEnabled()) {
            LogUtil.d("size", "width:" + headContentWidth + " height:" + headContentHeight);
        }

        // headLayout is the one list header; headView goes first and addHead appends custom heads
        // after it, so all of them scroll with the list as one row.
        headLayout = new LinearLayout(getContext());
        headLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headLayout.setOrientation(LinearLayout.VERTICAL);
        headLayout.addView(headView);
        addHeaderView(headLayout, null, false);

        // Pull-to-refresh stays off until setOnRefreshListener or setIsRefreshable(true) is
        // called.
        state = DONE;
        isRefreshable = false;
    }

    /**
     * 测量view大小
     *
     * @param child
     */
    private void measureView(View child) {
        // Measures a view that may not be attached yet: missing params default to match-width,
        // wrap-height; height is exact for a positive pixel height and unconstrained otherwise, so
        // wrap-content views report their natural size.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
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
     * 刷新成功调用
     */
    public void onRefreshSuccess() {
        // Ignored unless the refresh came from a user pull (isPull2Refresh); then the spinner
        // finishes its cycle and the header animates closed.
        showHeadRefreshImage(SHOW_HEAD_REFRESH_SUCCESS);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener onPullRefreshListener) {
        this.onPullRefreshListener = onPullRefreshListener;
    }
    /**
     * 点顶部刷新失败调用
     */
    public void onRefreshFail() {
        // An empty message makes the failure toast fall back to a network-dependent text.
        onRefreshFail("");
    }


    /**
     * 刷新取消
     *
     */
    public void onRefreshCancel(){
        // Hides the header with GONE; the showing cases of showHeadRefreshImage set it VISIBLE
        // again.
        if (headView != null){
            headView.setVisibility(View.GONE);
        }

    }


    /**
     * Returns the view to a neutral state for leaving the page: hides header and footer, stops
     * running frame animations and clears the drag, refresh and load flags.
     */
    public void finish(){
        llFootViewLoadmore.setPadding(0, 0, 0, 0);
        if (llFootViewLoadmore != null) {
            llFootViewLoadmore.setVisibility(View.INVISIBLE);
        }
        if (headView != null){
            headView.setVisibility(View.GONE);
        }

        if(animationHead != null && animationHead.isRunning())
            animationHead.stop();
        if(animationFoot != null && animationFoot.isRunning())
            animationFoot.stop();
        isLoadSuccessOrFail = false;//是否加载完成或者失败
        isLoadingMore = false;//是否是加载更多的流程
        isFootAnimation = false;//是否底部在处理动画
        isHeadAni = false;//是否头部在处理动画
        isPull2Refresh = false;//是否下拉监听
        state = DONE;
        isRecored = false;
        isRecored2 = false;
        isBack = false;
        fullUpY = -1;
        isMoreThanOnePage = false;

    }

    /**
     * 重置控件高度(约束动画时控件大小快速定位)
     */
    private void resetViewHeight(View view, int height) {
        // Assumes the view already has layout params: headView gets them from headLayout,
        // layoutFootLoading from its inflated layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    /**
     * 显示头部移动的图标
     *
     * @param top 下拉的距离
     */
    private void showHeadMove(final float top, boolean isAlpha) {
        // Scales and fades the header text by how far the header is open: alpha=min(top,
        // headContentHeight)/headContentHeight, e.g. height 150 and top 75 give 0.5, top 300 gives
        // 1. Also swaps the spinner for the static image.
        float alpha = top > headContentHeight ? headContentHeight : top;
        alpha /= (float) headContentHeight;
        tvHeadFade.setAlpha(alpha);
        tvHeadFade.setScaleX(alpha);
        tvHeadFade.setScaleY(alpha);
        imgHeadFade.setVisibility(View.VISIBLE);
        imgHeadRotating.setVisibility(View.GONE);
        headProgressBar.setVisibility(View.GONE);
    }

    /**
     * 显示头部的三个状态在移动的文字
     */
    private void showHeadNone() {
        // Resting header look: full-size text, no image or spinner. Used while dragging and as the
        // reset after each close.
        tvHeadFade.setAlpha(1.0f);
        tvHeadFade.setScaleX(1.0f);
        tvHeadFade.setScaleY(1.0f);
        imgHeadFade.setVisibility(View.INVISIBLE);
        tvHeadFade.setText("松开刷新");
        imgHeadRotating.setVisibility(View.GONE);
        headProgressBar.setVisibility(View.GONE);
    }

    /**
     * 显示头部刷新的文字
     */
    private void showHeadRotate() {
        // Refreshing look: spinner visible, images hidden, text at full size.
        tvHeadFade.setAlpha(1.0f);
        tvHeadFade.setScaleX(1.0f);
        tvHeadFade.setScaleY(1.0f);
        imgHeadFade.setVisibility(View.INVISIBLE);
        tvHeadFade.setText("刷新中");
        imgHeadRotating.setVisibility(View.GONE);
        headProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示头部刷新成功的文字
     */
    private void showHeadSuccess() {
        // Text starts fully transparent next to the success icon; the first animator frame calls
        // showHeadMove, which makes it opaque again and then fades it as the header closes.
        tvHeadFade.setAlpha(0.0f);
        tvHeadFade.setScaleX(1.0f);
        tvHeadFade.setScaleY(1.0f);
        imgHeadFade.setVisibility(View.INVISIBLE);
        tvHeadFade.setText("刷新完成");
        imgHeadRotating.setBackground(getResources().getDrawable(R.drawable.success_refresh_icon));
        imgHeadRotating.setVisibility(View.VISIBLE);
        headProgressBar.setVisibility(View.GONE);

        // startHeight holds the animation's end value: the animator runs from 0 (header open) down
        // to -headContentHeight (closed).
        final int startHeight = -headContentHeight;
        final int endHeight = 0;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(endHeight, startHeight);
        valueAnimator.setDuration(springbackDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Frames before the end only set padding; the frame that reports the end value
                // finalizes, relying on ValueAnimator delivering the exact end value on its last
                // frame.
                if (value != startHeight) {
                    headView.setPadding(0, value, 0, 0);
                    showHeadMove((float) (value + headContentHeight), false);
                } else {
                    // Final frame resets the text, restores wrap-content height, closes the
                    // header, clears both animation flags, returns to DONE, re-enables load-more
                    // and restores footer space before telling onPullRefreshListener.
                    showHeadNone();
                    resetViewHeight(headView, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headView.setPadding(0, value, 0, 0);
                    isHeadAni = false;
                    isFootAnimation = false;
                    state = DONE;
                    setIsLoadable(true);
                    llFootViewLoadmore.setPadding(0, 0, 0, 0);
                    if (onPullRefreshListener != null)
                        onPullRefreshListener.onHeadAnimatorFinish();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 显示头部刷新失败的文字
     */
    private void showHeadFail(final String errmsg) {
        tvHeadFade.setAlpha(1.0f);
        tvHeadFade.setScaleX(1.0f);
        tvHeadFade.setScaleY(1.0f);
        imgHeadFade.setVisibility(View.INVISIBLE);
        tvHeadFade.setText("刷新失败");
        imgHeadRotating.setBackground(getResources().getDrawable(R.drawable.fail_refresh_icon));
        imgHeadRotating.setVisibility(View.VISIBLE);
        headProgressBar.setVisibility(View.GONE);

        final int startHeight = -headContentHeight;
        final int endHeight = 0;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(endHeight, startHeight);
        valueAnimator.setDuration(springbackDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value != startHeight) {
                    headView.setPadding(0, value, 0, 0);
                    showHeadMove((float) (value + headContentHeight), false);
                } else {
                    // Toast rule on the last frame: an empty errmsg gives the generic failure text
                    // when a network is connected and the no-connection text otherwise; any other
                    // errmsg is shown as given.
                    if(TextUtils.isEmpty(errmsg)){
                        if (NetworkUtil.isNetworkConected(context)) {
                            ToastUtil.showDefaultToast(context, "刷新失败");
                        }else{
                            ToastUtil.showDefaultToast(context,"网络无法连接");
                        }
                    }else ToastUtil.showDefaultToast(context, errmsg);
                    // Same reset as the success path, after the toast.
                    showHeadNone();
                    resetViewHeight(headView, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headView.setPadding(0, value, 0, 0);
                    isHeadAni = false;
                    isFootAnimation = false;
                    state = DONE;
                    setIsLoadable(true);
                    llFootViewLoadmore.setPadding(0, 0, 0, 0);
                    if (onPullRefreshListener != null)
                        onPullRefreshListener.onHeadAnimatorFinish();
                }
            }
        });
        valueAnimator.start();
    }

    public void exitEditMode() {
        // Only applies when the footer line is configured hidden: leaving edit mode collapses the
        // footer that setEditMode had opened.
        if (!isFootLineVisible) {
            llFootViewLoadmore.setPadding(0, -footContentHeight, 0, 0);
            imgFootLine.setVisibility(View.GONE);
            isLoadingMore = false;
            isEditMode = false;
        }
    }

    /**
     * 显示底部初始状态的文字并隐藏底部
     */
    private void showFootNone() {
        // Resets the footer text and images, then hides or collapses the footer by hideFootView's
        // rules.
        tvFootFade.setAlpha(1.0f);
        tvFootFade.setScaleX(1.0f);
        tvFootFade.setScaleY(1.0f);
        imgFootFade.setVisibility(View.INVISIBLE);
        tvFootFade.setText("松开刷新");
        imgFootRotating.setVisibility(View.VISIBLE);
        footProgressBar.setVisibility(View.GONE);
        hideFootView();
    }

    /**
     * 显示底部刷新加载的文字
     */
    private void showFootRotate() {
        // Loading look for the footer: spinner shown, images hidden.
        tvFootFade.setAlpha(1.0f);
        tvFootFade.setScaleX(1.0f);
        tvFootFade.setScaleY(1.0f);
        imgFootFade.setVisibility(View.INVISIBLE);
        tvFootFade.setText("刷新中");
        imgFootRotating.setVisibility(View.GONE);
        footProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示底部刷新成功的文字
     */
    private void showFootSuccess() {
        // Success look, used for both success and no-more results; the text is transparent and
        // only the icon shows.
        tvFootFade.setAlpha(0.0f);
        tvFootFade.setScaleX(1.0f);
        tvFootFade.setScaleY(1.0f);
        imgFootFade.setVisibility(View.INVISIBLE);
        tvFootFade.setText("刷新完成");
        imgFootRotating.setBackground(getResources().getDrawable(R.drawable.success_refresh_icon));
        imgFootRotating.setVisibility(View.VISIBLE);
        footProgressBar.setVisibility(View.GONE);
    }

    /**
     * 显示底部刷新失败的文字
     */
    private void showFootFail() {
        // Failure look: text and failure icon both shown.
        tvFootFade.setAlpha(1.0f);
        tvFootFade.setScaleX(1.0f);
        tvFootFade.setScaleY(1.0f);
        imgFootFade.setVisibility(View.INVISIBLE);
        tvFootFade.setText("刷新失败");
        imgFootRotating.setBackground(getResources().getDrawable(R.drawable.fail_refresh_icon));
        imgFootRotating.setVisibility(View.VISIBLE);
        footProgressBar.setVisibility(View.GONE);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        // The refresh listener is called only from here, which the touch release reaches.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }


    public boolean isRefreshing(){
        return state == REFRESHING;
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        // Needs isLoadable; a second call during a running load-more is ignored, so
        // footAnimStartTime keeps the first start time.
        showFootLoadingImage(SHOW_FOOT_LOADING);
    }

    /**
     * 加载更多时调用即数据返回成功调用
     */
    public void showLoadingMoreSuccess() {
        // Ignored while a previous result is still waiting (isLoadSuccessOrFail). While the footer
        // animates, it applies only if that animation is a load-more spinner; with no footer
        // animation it shows the spinner for a full cycle before the result.
        if(this.isLoadSuccessOrFail){
            return;
        }

        if(isFootAnimation){
            if(isLoadingMore){
                showFootLoadingImage(SHOW_FOOT_LOAD_SUCCESS);
            }
        }else{
            showFootLoadingImage(SHOW_FOOT_LOAD_SUCCESS);
        }
    }

    /**
     * 加载加载更多失败
     */
    public void showLoadFail() {
        this.showLoadFail("");
    }


    /**
     * 加载加载更多失败,并显示toast
     */
    public void showLoadFail(String errmsg) {
        // Same gating as showLoadingMoreSuccess; errmsg is passed on to the failure toast.
        if(isLoadSuccessOrFail){
            return ;
        }

        if(isFootAnimation){
            if(isLoadingMore){
                showFootLoadingImage(SHOW_FOOT_LOAD_FAIL,errmsg);
            }
        }else{
            showFootLoadingImage(SHOW_FOOT_LOAD_FAIL,errmsg);
        }
    }

    /**
     * 顶部刷新失败，并显示toast
     */
    public void onRefreshFail(String errmsg) {
        // Ignored unless isPull2Refresh is set, like onRefreshSuccess.
        showHeadRefreshImage(SHOW_HEAD_REFRESH_FAIL, errmsg);
    }

    /**
     * 显示 顶部 刷新动画
     */
    public void showHeaderLoading() {
        // Starts the header spinner without a drag; isPull2Refresh is not set by this call.
        showHeadRefreshImage(SHOW_HEAD_REFRESHING);
    }

    /**
     * 加载下面刷新完成
     */
    public void showLoadFinish() {
        // Ends footer loading at once with no result toast or closing animation, then hides the
        // footer through showFootNone.
        imgFootRotating.setVisibility(View.INVISIBLE);
        layoutFootLoading.setVisibility(View.INVISIBLE);
        isFootAnimation = false;
        isLoadingMore = false;
        if (!isFootLineVisible)
            imgFootLine.setVisibility(View.GONE);
        showFootNone();
    }
    /**
     * 加载无数据状态
     */
    public void showLoadNoMore() {
        // Same gating as showLoadingMoreSuccess.
        if(this.isLoadSuccessOrFail){
            return;
        }

        if(isFootAnimation){

            if(isLoadingMore){
                showFootLoadingImage(SHOW_FOOT_LOAD_NO_MORE);
            }
        }else{
            showFootLoadingImage(SHOW_FOOT_LOAD_NO_MORE);
        }
    }

    /**
     * 底部设置加载图片
     *
     */
    public void showFootLoadingImage(final int what) {
        this.showFootLoadingImage(what, "");
    }

    /**
     * 底部设置加载图片
     *
     */
    public void showFootLoadingImage(final int what, final String errmsg) {
        // All footer updates are dropped while load-more is disabled; the end of each header close
        // re-enables it.
        if (!this.isLoadable) {
            return;
        }
        if (llFootViewLoadmore == null || imgFootRotating == null) {
            return;
        }
        switch (what) {
            case SHOW_FOOT_LOAD_SUCCESS:
                showFootRotateAndSuccessOrFail(SHOW_FOOT_LOAD_SUCCESS);
                break;
            case SHOW_FOOT_LOAD_FAIL: {
                showFootRotateAndSuccessOrFail(SHOW_FOOT_LOAD_FAIL, errmsg);
                break;
            }
            case SHOW_FOOT_LOADING: {
                // Starts the spinner only when no load-more spinner is already running, so
                // repeated calls neither restart it nor reset footAnimStartTime.
                boolean needAnim = true;
                if (isFootAnimation) {
                    if (isLoadingMore) {
                        needAnim = false;
                    }
                }

                if (needAnim) {
                    llFootViewLoadmore.setVisibility(View.VISIBLE);
                    llFootViewLoadmore.setPadding(0, 0, 0, 0);
                    layoutFootLoading.setVisibility(View.VISIBLE);
                    // The divider shows when the line is configured visible or edit mode is on.
                    if (isFootLineVisible)
                        imgFootLine.setVisibility(View.VISIBLE);
                    else if (isEditMode)
                        imgFootLine.setVisibility(View.VISIBLE);
                    else imgFootLine.setVisibility(View.GONE);
                    footAnimStartTime = System.currentTimeMillis();
                    showFootRotate();
                    isFootAnimation = true;
                    isLoadingMore = true;
                }
                break;
            }
            case SHOW_FOOT_LOAD_IMG: {
                llFootViewLoadmore.setVisibility(View.VISIBLE);
                llFootViewLoadmore.setPadding(0, 0, 0, 0);
                this.showFootNone();
                break;
            }
            case SHOW_FOOT_LOAD_NO_MORE:
                // Scrolls to the last position so the footer message is on screen.
                setSelection(getCount() - 1);
                showFootRotateAndSuccessOrFail(SHOW_FOOT_LOAD_NO_MORE);
                break;
            default:
                break;
        }
    }

    public void showFootRotateAndSuccessOrFail(final int state) {
        this.showFootRotateAndSuccessOrFail(state, "");
    }

    /**
     * 底部加载成功或失败动画处理
     */
    public void showFootRotateAndSuccessOrFail(final int state,final String errmsg){
        // The parameter state is a SHOW_FOOT_* code and shadows the field; the runnable writes the
        // field through PullRefreshListView.this.state. isLoadSuccessOrFail blocks further result
        // calls until the runnable has run.
        isFootAnimation = true;
        isLoadSuccessOrFail = true;
        //刷新成功还是失败状态变化
        llFootViewLoadmore.setPadding(0, 0, 0, 0);
        llFootViewLoadmore.setVisibility(View.VISIBLE);
        layoutFootLoading.setVisibility(View.VISIBLE);
        if (isFootLineVisible)
            imgFootLine.setVisibility(View.VISIBLE);
        else if (isEditMode)
            imgFootLine.setVisibility(View.VISIBLE);
        else imgFootLine.setVisibility(View.GONE);

        // If no spinner was running, show it now and wait a full cycle; otherwise wait only what
        // remains. Example: cycleDuration 1000 and a spinner started 300 ms ago wait 700 ms;
        // started 1500 ms ago, max(-500, 0) gives 0.
        long delayTime = cycleDuration;
        if (!isLoadingMore) {
            showFootRotate();
            isLoadingMore = true;
        } else {
            long curENDTime = System.currentTimeMillis();
            delayTime = Math.max(cycleDuration - (curENDTime - footAnimStartTime), 0);
        }

        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread after the delay: shows the result look and toast, then
                // shrinks the spinner row from footLoadingHeight to 0.
                isLoadingMore = false;

                switch (state) {
                    case SHOW_FOOT_LOAD_SUCCESS: {
                        showFootSuccess();
                        ToastUtil.showDefaultToast(context, "加载成功");
                        break;
                    }
                    case SHOW_FOOT_LOAD_FAIL: {
                        showFootFail();
                        if(TextUtils.isEmpty(errmsg)){
                            if (NetworkUtil.isNetworkConected(context)) {
                                ToastUtil.showDefaultToast(context, "加载失败");
                            }else{
                                ToastUtil.showDefaultToast(context,"网络无法连接");
                            }
                        }else ToastUtil.showDefaultToast(context, errmsg);
                        break;
                    }
                    case SHOW_FOOT_LOAD_NO_MORE: {
                        showFootSuccess();
                        ToastUtil.showDefaultToast(context, context.getString(R.string.no_more_data));
                        break;
                    }
                }

                // HeightAnim drives layoutFootLoading between the two heights; the listener below
                // acts only when it reports 0.
                heightAnim = new HeightAnim(layoutFootLoading, footLoadingHeight, 0);
                heightAnim.start(springbackDuration);
                heightAnim.setHeightAnimListener(new HeightAnim.HeightAnimListener() {
                    @Override
                    public void onUpdate(int currentValue) {
                        if (currentValue == 0) {
                            // At 0 the footer is reset and the row height restored so the next
                            // loading shows at full size; the divider settings then decide whether
                            // the footer stays open with only the line.
                            showFootNone();
                            resetViewHeight(layoutFootLoading, footLoadingHeight);
                            if (isFootLineVisible) {
                                llFootViewLoadmore.setPadding(0, 0, 0, 0);
                                layoutFootLoading.setVisibility(View.GONE);
                                imgFootLine.setVisibility(View.VISIBLE);
                            } else if (isEditMode) {
                                llFootViewLoadmore.setPadding(0, 0, 0, 0);
                                imgFootLine.setVisibility(View.VISIBLE);
                                layoutFootLoading.setVisibility(View.GONE);
                            } else imgFootLine.setVisibility(View.GONE);
                        }
                    }
                });
                // Flags are cleared right after the shrink starts, not when it ends, so a new
                // showLoading can begin during the closing animation.
                isFootAnimation = false;
                PullRefreshListView.this.state = DONE;
                isLoadingMore = false;
                isLoadSuccessOrFail = false;

            }
        }, delayTime);
    }

    /**
     * 底部头部设置加载图片
     *
     * @param what
     */
    public void showHeadRefreshImage(final int what) {
        this.showHeadRefreshImage(what, "");
    }

    /**
     * 底部头部设置加载图片
     *
     */
    public void showHeadRefreshImage(final int what,final String errmsg) {
        if (imgHeadRotating == null) {
            return;
        }
        switch (what) {
            case SHOW_HEAD_REFRESH_SUCCESS: {
                // Success and failure act once per user pull: isPull2Refresh is consumed here, so
                // duplicate calls do nothing. State stays REFRESHING until the close animation
                // sets DONE, which blocks new pulls meanwhile.
                if (!isPull2Refresh)
                    break;
                isPull2Refresh = false;
                state = REFRESHING;

                // Delay rule as in the footer: a full cycleDuration if the spinner was not
                // showing, otherwise the remainder since headAnimStartTime, never below 0.
                long delayTime = cycleDuration;
                if (!isHeadAni) {
                    headView.setPadding(0, 0, 0, 0);
                    headView.setVisibility(View.VISIBLE);
                    showHeadRotate();
                    isHeadAni = true;
                } else {
                    long curENDTime = System.currentTimeMillis();
                    delayTime = Math.max(cycleDuration - (curENDTime - headAnimStartTime), 0);
                }
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isHeadAni = false;
                        showHeadSuccess();
                    }
                }, delayTime);

                break;
            }
            case SHOW_HEAD_REFRESH_FAIL: {
                // Mirror of the success case, ending in showHeadFail with the caller's message.
                if (!isPull2Refresh) {
                    break;
                }
                isPull2Refresh = false;
                state = REFRESHING;

                long delayTime = cycleDuration;
                if (!isHeadAni) {
                    headView.setPadding(0, 0, 0, 0);
                    headView.setVisibility(View.VISIBLE);
                    showHeadRotate();
                    isHeadAni = true;
                } else {
                    long curENDTime = System.currentTimeMillis();
                    delayTime = Math.max(cycleDuration - (curENDTime - headAnimStartTime), 0);
                }
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isHeadAni = false;
                        showHeadFail(errmsg);
                    }
                }, delayTime);

                break;
            }
            case SHOW_HEAD_REFRESH_IMG: {
                // Only during a user pull: shows the header with the resting text and clears
                // isHeadAni.
                if (!isPull2Refresh)
                    break;
                isHeadAni = false;
                headView.setVisibility(View.VISIBLE);
                showHeadNone();
                break;
            }
            case SHOW_HEAD_REFRESHING: {
                // Sets REFRESHING even when the spinner is already up; headAnimStartTime is
                // recorded only on the first call, so repeats do not lengthen the cycle.
                state = REFRESHING;

                if (!isHeadAni) {
                    headView.setPadding(0, 0, 0, 0);
                    headView.setVisibility(View.VISIBLE);
                    headAnimStartTime = System.currentTimeMillis();
                    showHeadRotate();
                    isHeadAni = true;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 设置刷新头部背景色
     * @param resColor 背景色
     */
    public void setRefreshHeadViewBackgroundColor(@ColorInt int resColor){
        headView.setBackgroundColor(resColor);
    }
    
    /**
     * Stored so setAdapter can hand it to a FileManagerListAdapter set later; applied right away
     * when the current adapter is of that type.
     */
    public void setOnThumbnailItemClickListener(FileManagerListAdapter.OnThumbnailItemClickListener thumbnailItemClickListener) {
        this.thumbnailItemClickListener = thumbnailItemClickListener;
        if (getAdapter() != null && getAdapter() instanceof FileManagerListAdapter) {
            ((FileManagerListAdapter) getAdapter()).setOnThumbnailItemClickListener(this.thumbnailItemClickListener);
        }
    }
    
    /**
     * Same storage and forwarding as the click listener.
     */
    public void setOnThumbnailItemLongClickListener(FileManagerListAdapter.OnThumbnailItemLongClickListener thumbnailItemLongClickListener) {
        this.thumbnailItemLongClickListener = thumbnailItemLongClickListener;
        if (getAdapter() != null && getAdapter() instanceof FileManagerListAdapter) {
            ((FileManagerListAdapter) getAdapter()).setOnThumbnailItemLongClickListener(this.thumbnailItemLongClickListener);
        }
    }

    
    /**
     * An overload taking BaseAdapter, not an override of ListView.setAdapter(ListAdapter): Java
     * picks it only when the argument's static type is BaseAdapter or a subclass, and then the
     * stored thumbnail listeners are attached before ListView receives the adapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof FileManagerListAdapter) {
            ((FileManagerListAdapter) adapter).setOnThumbnailItemClickListener(thumbnailItemClickListener);
            ((FileManagerListAdapter) adapter).setOnThumbnailItemLongClickListener(thumbnailItemLongClickListener);
        }
        super.setAdapter(adapter);
    }

    // 刷新变量回调
    public interface OnRefreshListener {
        void onRefresh();
    }

    // 刷新变量回调
    public interface OnPullRefreshListener {
        void onHeadAnimatorFinish();
    }

    /**
     * 设置下拉刷新是否起作用
     *
     * @param isRefreshable
     */
    public void setIsRefreshable(boolean isRefreshable) {
        // Gates only the touch-driven refresh; changing it does not stop a refresh already
        // running.
        this.isRefreshable = isRefreshable;
    }

    /**
     * 设置上拉加载此时是否起作用
     */
    public void setIsLoadable(boolean isLoadable) {
        // Gates footer updates in showFootLoadingImage and the newScrollChanged callback.
        this.isLoadable = isLoadable;
    }

    /**
     * 设置刷新监听器，自动设为下拉可刷新
     *
     * @param refreshListener
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        // Also enables pull-to-refresh.
        this.refreshListener = refreshListener;
        isRefreshable = true;
    }

    /**
     * 设置新滑动监听器，自动启动上拉功能
     *
     * @param newScrollerListener
     */
    public void setNewScrollerListener(NewScrollerListener newScrollerListener) {
        this.newScrollerListener = newScrollerListener;
        this.isLoadable = true;
        // Registering this view as scroll listener is what makes onScroll track firstItemIndex and
        // forward events.
        setOnScrollListener(this);
    }

    /**
     * 刷新监听模块
     */
    public interface NewScrollerListener {
        /**
         * 滑动状态变化回调
         */
        void newScrollChanged(AbsListView view, int scrollState);

        /**
         * 界面滑动回调
         */
        void newScroll(AbsListView view, int firstVisibleItem,
                       int visibleItemCount, int totalItemCount);
    }

    /**
     * 无动画隐藏头部刷新视图
     */
    public void hideRefreshHeaderLoadViewNoAnim() {
        // Instant version of the header close: same end state as the last frame of showHeadSuccess
        // without the animation, and isPull2Refresh is left as it was.
        this.showHeadNone();
        resetViewHeight(headView, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setPadding(0, -1 * headContentHeight, 0, 0);

        isHeadAni = false;
        isFootAnimation = false;
        state = DONE;
        setIsLoadable(true);
        llFootViewLoadmore.setPadding(0, 0, 0, 0);
        if (onPullRefreshListener != null)
            onPullRefreshListener.onHeadAnimatorFinish();
    }

    public void showFootView() {
        // Shows the footer at full space without touching the spinner row or divider.
        llFootViewLoadmore.setPadding(0, 0, 0, 0);
        llFootViewLoadmore.setVisibility(View.VISIBLE);
    }

    public void hideFootView() {
        // With the foot line visible and the footer space kept, the footer keeps its space but is
        // invisible. Otherwise padding equal to its negative height collapses it (e.g. 80 → -80).
        if (isFootLineVisible && !shouldHideFooterSpace) {
            llFootViewLoadmore.setPadding(0, 0, 0, 0);
            llFootViewLoadmore.setVisibility(View.INVISIBLE);
            layoutFootLoading.setVisibility(View.GONE);
        } else {
            llFootViewLoadmore.setPadding(0, -footContentHeight, 0, 0);

        }
        // Also ends the loading-more flow, so the next showLoading starts a new spinner.
        isLoadingMore = false;
    }

    /**
     * 是否显示加载的底部条
     */
    public void setFootLineVisible(boolean footLineVisible) {
        // Only stored; takes effect on the next footer update such as hideFootView or a load
        // result.
        isFootLineVisible = footLineVisible;
    }

    public int getState() {
        // Returns the raw DONE, PULL_To_REFRESH, RELEASE_To_REFRESH or REFRESHING code; those
        // constants are private, so outside code can use isInRefreshingState or
        // isInReleaseToRefreshState instead.
        return state;
    }


    public int getHeadContentHeight() {
        return headContentHeight;
    }

    public boolean isHeadAni() {
        return isHeadAni;
    }

    public LinearLayout getLlFootViewLoadmore() {
        return llFootViewLoadmore;
    }

    /**
     * 进入编辑模式
     */
    public void setEditMode() {
        // Only when the line is configured hidden: opens the footer with just the divider so edit
        // mode has a visible footer; exitEditMode undoes it.
        if (!isFootLineVisible) {
            llFootViewLoadmore.setPadding(0, 0, 0, 0);
            layoutFootLoading.setVisibility(View.GONE);
            imgFootLine.setVisibility(View.VISIBLE);
            isLoadingMore = false;
            isEditMode = true;
        }
    }

    public void setHeadLoadingImgId(int headLoadingImgId) {
        this.headLoadingImgId = headLoadingImgId;
    }

    public void setHeadSucImgId(int headSucImgId) {
        this.headSucImgId = headSucImgId;
    }

    /**
     * 判断当前状态 是否在刷新中
     *
     * @return
     */
    public boolean isInRefreshingState() {
        return state == REFRESHING;
    }

    /**
     * 判断当前状态 是否在释放刷新状态
     *
     * @return
     */
    public boolean isInReleaseToRefreshState() {
        return state == RELEASE_To_REFRESH;
    }

    /**
     * 设置上下拉动画监听状态
     *
     * @param quickReturnListViewOnScrollListener
     */
    public void setQuickReturnListViewOnScrollListener(QuickReturnListViewOnScrollListener quickReturnListViewOnScrollListener) {
        this.quickReturnListViewOnScrollListener = quickReturnListViewOnScrollListener;
    }

    /**
     * 设置原始滑动状态监听
     *
     * @param onOriginScrollListener
     */
    public void setOnOriginScrollListener(OnOriginScrollListener onOriginScrollListener) {
        this.onOriginScrollListener = onOriginScrollListener;
    }

    /**
     * 不显示最后的加载更多布局
     *
     * @param shouldHideFooterSpace
     */
    public void setShouldHideFooterSpace(boolean shouldHideFooterSpace) {
        this.shouldHideFooterSpace = shouldHideFooterSpace;
        // Applied at once only when the footer is not visible; a visible footer picks the setting
        // up on its next hide.
        if (llFootViewLoadmore.getVisibility() != View.VISIBLE)
            hideFootView();
    }

    public void setTempState(int state) {
        // Converts drag transitions into scroll-state callbacks: RELEASE_To_REFRESH to REFRESHING
        // and PULL_To_REFRESH to DONE report SCROLL_STATE_IDLE; DONE to PULL_To_REFRESH and
        // PULL_To_REFRESH to RELEASE_To_REFRESH report SCROLL_STATE_TOUCH_SCROLL; a repeated state
        // reports nothing. tempState records the latest state in every case.
        if ((tempState == RELEASE_To_REFRESH && state == REFRESHING) || (tempState == PULL_To_REFRESH && state == DONE)) {
            if (onOriginScrollListener != null) {
                Log.i("PullRefreshListView", "setTempState: 停止滑动");
                onOriginScrollListener.onOriginScrollListener(this, SCROLL_STATE_IDLE);
            }

        } else if (((tempState == DONE && state == PULL_To_REFRESH) || (tempState == PULL_To_REFRESH && state == RELEASE_To_REFRESH))) {
            if (onOriginScrollListener != null) {
                Log.i("PullRefreshListView", "setTempState: 滑动ing");
                onOriginScrollListener.onOriginScrollListener(this, SCROLL_STATE_TOUCH_SCROLL);
            }
        }

        tempState = state;
    }

    /**
     * Per-row data object linked to its row view by initMenuView; weak references let the views be
     * collected while the message lives on, and transient keeps them out of Java serialization.
     */
    public static class MenuMessage {
        public int getViewPosition() {
            return viewPosition;
        }

        private transient int viewPosition;
        /**
         * 次属性不应该做比较，只用于区分关联视图的展开状态
         */
        private transient boolean isExpand;
        /**
         * Row view this message was bound to; compared with that view's tag in isCurrDisplay.
         */
        private transient WeakReference<View> matchViewWeakRf;

        public boolean isExpand() {
            return false;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public void setViewPosition(int viewPosition) {
            this.viewPosition = viewPosition;
        }


        public void setMatchView(View matchView) {
            matchViewWeakRf = new WeakReference<>(matchView);
        }

        /**
         * 关联视图的tag是否仍为当前对象
         */
        public boolean isCurrDisplay() {
            // True only while the bound view is still alive and its tag still equals this message;
            // a recycled row retagged for another position makes it false, so stale messages stop
            // touching views.
            return checkWR(matchViewWeakRf) && equals(matchViewWeakRf.get().getTag());
        }

        /**
         * 记录图片和视频图标背景视图
         *
         * @param ivImageBgView the image icon bg (x:0,y:0)
         * @param ivVideoBgView the video icon bg (x:0,y:0)
         */
        public void setIvBgView(View ivImageBgView, View ivVideoBgView) {
            ivImageBgViewWeakRf = new WeakReference<>(ivImageBgView);
            ivVideoBgViewWeakRf = new WeakReference<>(ivVideoBgView);
        }

        /**
         * Weak references to the image and video background views, set by setIvBgView.
         */
        private transient WeakReference<View> ivImageBgViewWeakRf;

        private transient WeakReference<View> ivVideoBgViewWeakRf;

        /**
         * A reference counts only when it is set and not yet cleared.
         */
        private boolean checkWR(WeakReference weakReference) {
            return weakReference != null && weakReference.get() != null;
        }


        /**
         * 用弱引用隔离部分操作以避免内存问题
         *
         * @param type 1 图片，3视频
         */
        public void showIvBgView(int type) {
            // Type 1 shows the image background and hides the video one; type 3 shows both; any
            // other type hides both. Collected or unset views are skipped.
            if (!isCurrDisplay()) {
                return;
            }
            if ((type == 1 || type == 3) && checkWR(ivImageBgViewWeakRf)) {
                ivImageBgViewWeakRf.get().setVisibility(View.VISIBLE);
            } else if (checkWR(ivImageBgViewWeakRf)) {
                ivImageBgViewWeakRf.get().setVisibility(View.GONE);
            }
            if (type == 3 && checkWR(ivVideoBgViewWeakRf)) {
                ivVideoBgViewWeakRf.get().setVisibility(View.VISIBLE);
            } else if (checkWR(ivVideoBgViewWeakRf)) {
                ivVideoBgViewWeakRf.get().setVisibility(View.GONE);
            }
        }

        /**
         * 用弱引用隔离部分操作以避免内存问题
         */
        public void hideIvBgView() {
            // Hides both backgrounds, only while this message still owns its row.
            if (!isCurrDisplay()) {
                return;
            }
            if (checkWR(ivVideoBgViewWeakRf)) {
                ivVideoBgViewWeakRf.get().setVisibility(View.GONE);
            }
            if (checkWR(ivImageBgViewWeakRf)) {
                ivImageBgViewWeakRf.get().setVisibility(View.GONE);
            }

        }
    }

    /**
     * Base adapter for rows carrying a MenuMessage; subclasses call initMenuView while binding so
     * the message and view point at each other.
     */
    public abstract static class MenuAdapter extends BaseAdapter {

        /**
         * 初始化菜单视图，将MenuMessage与视图关联
         *
         * @see #getMenuMessage(int)
         */
        protected void initMenuView(MenuMessage menuMessage, View baseView, int position) {
            // Sets all three links: position, weak view reference and view tag; isCurrDisplay
            // needs both the reference and the tag.
            menuMessage.setViewPosition(position);
            menuMessage.setMatchView(baseView);
            baseView.setTag(menuMessage);
        }

        /**
         * 取对应位置的message
         */
        public abstract MenuMessage getMenuMessage(int position);

        /**
         * 弹出菜单，数量类
         *
         * @return means menu num
         */
        public abstract int getMenuMessageCount();
    }
}
