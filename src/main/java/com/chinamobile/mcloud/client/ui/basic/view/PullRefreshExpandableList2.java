/*
 * An expandable list that hides a header row above its first item and turns a downward drag at the
 * top of the list into pull-to-refresh. Touch events drive a small state machine that moves the
 * header by changing its top padding. Releasing past the header height starts a refresh, but only
 * if the network check passes, and then calls the registered listener. Completion or a failed
 * network check plays a timed header sequence of rotation, result icon, magnifying circle with tip
 * text, and a collapsing height animation that sets state back to DONE. Scroll callbacks record
 * the first visible position that the touch logic reads, restart a header animation lost while
 * scrolling, and forward events to an optional second listener.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.ui.anim.HeightAnim;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullRefreshExpandableList2 extends ExpandableListView implements
        AbsListView.OnScrollListener {

    /**
     * Divisor applied to the halved finger travel before it becomes header padding; at 1 the
     * padding follows the halved distance one to one.
     */
    private static final int RATIO = 1;
    /**
     * Header states held in state; touch handling ignores moves and releases while it is
     * REFRESHING or LOADING, and isListViewRefreshing treats every value but DONE as busy.
     */
    private final static int PULL_To_REFRESH = 1;
    private final static int RELEASE_To_REFRESH = 0;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;
    private final static int LOADING = 4;
    /**
     * Measured once in init; a top padding of minus this value hides the header, and the pull
     * distance is compared against it to decide when releasing will refresh.
     */
    private int headContentHeight;
    private int headContentWidth;
    /**
     * Set once a gesture that began at the top of the list has stored startY; cleared on every
     * ACTION_UP so the next gesture records afresh.
     */
    private boolean isRecored;
    /**
     * Half the Y of the recorded touch, because every Y value in onTouchEvent is halved before
     * use.
     */
    private int startY;
    /**
     * Updated only by onScroll, which runs after a setNewSrollerLister overload registers this
     * view as its own scroll listener; until then it stays at its default 0.
     */
    private int firstItemIndex;

    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;

    private boolean isBack;

    private LayoutInflater inflater;
    private LinearLayout headView;

    private TextView tipsTextview;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;

    private ImageView imgHeadLoading;
    private TextView textHeadTip;
    /**
     * Flags for showHeadRefreshImage; their values overlap the state and animation constants, so
     * they carry meaning only as arguments to that method and its helpers.
     */
    private static final int SHOW_HEAD_REFRESHING = 1;
    private static final int SHOW_HEAD_REFRESH_SUCCESS = 2;
    private static final int SHOW_HEAD_REFRESH_FAIL = 3;
    private static final int SHOW_HEAD_REFRESH_IMG = 4;

    /**
     * Kinds of header animation kept in headAniState; scaleState reuses HEAD_NO_ANI together with
     * HEAD_SCALE_SUCCESS and HEAD_SCALE_ERROR.
     */
    private static final int HEAD_NO_ANI = 0;
    private static final int HEAD_ROTATE = 1;
    private static final int HEAD_SCALE = 2;
    private int scaleState = HEAD_NO_ANI;
    /**
     * Set only when a user release starts a refresh; the success branch of showHeadRefreshImage
     * animates only if it is set, and clears it.
     */
    private boolean isPull2Refresh = false;
    /**
     * True while the loading rotation started by SHOW_HEAD_REFRESHING should be running; it stops
     * that branch from restarting the rotation and lets onScrollStateChanged restore a lost
     * animation.
     */
    private boolean isHeadAni = false;
    private int headAniState = HEAD_NO_ANI;

    private int state;
    private boolean isRefreshable;
    private OnEpRefreshListener refreshListener;
    private Context context;

    public PullRefreshExpandableList2(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public PullRefreshExpandableList2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Refreshing stays disabled here until setonRefreshListener or setIsRefreshable(true) turns it
     * on.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater.inflate(R.layout.head, null);

        imgHeadLoading = (ImageView) headView.findViewById(R.id.img_head_loading);
        textHeadTip = (TextView) headView.findViewById(R.id.text_head_tip);

        arrowImageView = (ImageView) headView
                .findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headView
                .findViewById(R.id.head_progressBar);
        tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView
                .findViewById(R.id.head_lastUpdatedTextView);

        // The header has not been laid out yet, so it must be measured by hand; without this
        // getMeasuredHeight returns 0 and the padding below would not hide it.
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        headContentWidth = headView.getMeasuredWidth();

        // Example: a header measured at 80 px gets top padding -80, which pushes its whole content
        // above the list top.
        headView
                .setPadding(0, -1 * headContentHeight, 0, 0);

        headView.invalidate();

        if (LogUtil.isDebugEnabled()) {
            LogUtil.d("size", "width:" + headContentWidth + " height:"
                    + headContentHeight);
        }
        // Passing false makes the header row non-selectable, so taps on it do not count as item
        // selection.
        addHeaderView(headView, null, false);

        // Arrow flip animations: 250 ms to -180 degrees and 200 ms back, both pivoting on the
        // arrow's centre; fillAfter keeps the final angle after they end.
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

        state = DONE;
        isRefreshable = false;
    }

    // Measures the header before layout so its height is known for hiding it.
    private void measureView(View child) {
        // A view inflated with a null parent may have no layout params, so default to match-parent
        // width and wrap-content height.
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 with no padding yields an unspecified width spec, so the header
        // reports its natural width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; match-parent or wrap-content heights are
        // measured unspecified to get the content height.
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
     * Any exception thrown while drawing children is caught and its stack trace printed, so a
     * failed frame does not propagate out of drawing.
     */
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs whether the scroll bars were awakened and with which delay, and returns the superclass
     * result unchanged.
     */
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        boolean isAwaken = super.awakenScrollBars(startDelay, invalidate);
        ULog.d("listdev awakenScrollBars: " + isAwaken
                + "/" + invalidate + "/" + startDelay);
        return isAwaken;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // This index gates the start of a pull in onTouchEvent, which records only when it is 0.
        firstItemIndex = firstVisibleItem;
        if (newSrollerLister != null) {
            newSrollerLister.newScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Padding 0 means the header is fully shown; if a header animation should be running but
        // the image has lost it while scrolling, it is restarted here.
        if (headView.getPaddingTop() == 0) {
            if (isHeadAni && imgHeadLoading.getAnimation() == null) {
                if (headAniState == HEAD_ROTATE) {
                    if (imgHeadLoading.getAnimation() == null) {
                        Animation animation = AnimationUtils.loadAnimation(
                                context, R.anim.rotate_progress_image);
                        LinearInterpolator il = new LinearInterpolator();
                        animation.setInterpolator(il);
                        imgHeadLoading.setAnimation(animation);
                        imgHeadLoading.startAnimation(animation);
                        headAniState = HEAD_ROTATE;
                    }
                } else if (headAniState == HEAD_SCALE) {
                    if (imgHeadLoading.getAnimation() == null) {
                        Animation scaleAni = AnimationUtils.loadAnimation(
                                context, R.anim.circle_magnify);
                        scaleAni.setFillAfter(true);
                        scaleAni.setDuration(500);
                        imgHeadLoading.setAnimation(scaleAni);
                        imgHeadLoading.startAnimation(scaleAni);
                        // For the scale case the tip text and circle colour are re-applied from
                        // scaleState; HEAD_NO_ANI leaves them as they are.
                        switch (scaleState) {
                            case HEAD_NO_ANI: {
                                break;
                            }
                            case HEAD_SCALE_SUCCESS: {
                                textHeadTip.setText("刷新成功");
                                imgHeadLoading.setImageResource(R.drawable.circle_blue);
                                break;
                            }
                            case HEAD_SCALE_ERROR: {
                                textHeadTip.setText("网络无法连接");
                                imgHeadLoading.setImageResource(R.drawable.circle_red);
                                break;
                            }
                        }
                        headAniState = HEAD_SCALE;
                    }
                }
            }
        }
        if (newSrollerLister != null) {
            newSrollerLister.newScrollChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event below the top of the list records nothing; the gesture may
                    // still be recorded on a later move once the list reaches the top.
                    if (firstItemIndex == 0 && !isRecored) {
                        isRecored = true;
                        startY = (int) event.getY() / 2;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (state != REFRESHING && state != LOADING) {
                        // The PULL check runs first and sets DONE, so it can never fall through
                        // into the RELEASE branch below in the same event.
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            changeHeaderViewByState();
                        }
                        if (state == RELEASE_To_REFRESH) {
                            // With no network the failure sequence plays and the listener is not
                            // called; that sequence still sets REFRESHING, so further pulls are
                            // ignored until its collapse sets DONE.
                            if (NetworkUtil.checkNetwork(context)) {
                                state = REFRESHING;
                                showHeadRefreshImage(SHOW_HEAD_REFRESHING);
                                isPull2Refresh = true;
                                onRefresh();
                            } else {
                                showHeadRefreshImage(SHOW_HEAD_REFRESH_FAIL);
                            }
                        }
                    }
                    isRecored = false;
                    isBack = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY() / 2;
                    // A gesture that started lower in the list begins recording on the first move
                    // seen while the first visible item is 0.
                    if (!isRecored && firstItemIndex == 0) {
                        isRecored = true;
                        startY = tempY;
                    }

                    if (state != REFRESHING && isRecored && state != LOADING) {

                        // setSelection(0) keeps the list pinned at the top while the header is
                        // being dragged, instead of letting the rows scroll.
                        if (state == RELEASE_To_REFRESH) {
                            setSelection(0);

                            // Moving back under the header height returns to PULL; moving back to
                            // or above the start point ends the pull.
                            if (((tempY - startY) / RATIO < headContentHeight)
                                    && (tempY - startY) > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                            else if (tempY - startY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                            }
                        }

                        if (state == PULL_To_REFRESH) {
                            setSelection(0);

                            // Reaching the header height arms the refresh; the release then
                            // triggers it in ACTION_UP.
                            if ((tempY - startY) / RATIO >= headContentHeight) {
                                state = RELEASE_To_REFRESH;
                                isBack = true;
                                changeHeaderViewByState();
                            }
                            else if (tempY - startY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                            }
                        }

                        // These checks run in sequence on the same state, so one move can go from
                        // DONE to PULL and then have its padding set below in that same event.
                        if (state == DONE) {
                            if (tempY - startY > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                        }

                        if (state == PULL_To_REFRESH) {
                            // changeHeaderViewByState has just reset the padding to fully hidden,
                            // so the padding is always set again here from the current distance.
                            headView.setPadding(0, -1 * headContentHeight
                                    + (tempY - startY) / RATIO, 0, 0);

                        }

                        if (state == RELEASE_To_REFRESH) {
                            headView.setPadding(0, (tempY - startY) / RATIO
                                    - headContentHeight, 0, 0);
                        }

                    }

                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Only REFRESHING starts the loading rotation; every other state clears the image animation
     * and hides the header through SHOW_HEAD_REFRESH_IMG.
     */
    private void changeHeaderViewByState() {
        switch (state) {
            case RELEASE_To_REFRESH:
                showHeadRefreshImage(SHOW_HEAD_REFRESH_IMG);
                break;
            case PULL_To_REFRESH:
                showHeadRefreshImage(SHOW_HEAD_REFRESH_IMG);
                break;

            case REFRESHING:
                showHeadRefreshImage(SHOW_HEAD_REFRESHING);
                break;
            case DONE:
                showHeadRefreshImage(SHOW_HEAD_REFRESH_IMG);
                break;
        }
    }

    /**
     * Registering a listener also enables pulling, so a separate setIsRefreshable call is not
     * needed.
     */
    public void setonRefreshListener(OnEpRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        isRefreshable = true;
    }

    public void setIsRefreshable(boolean isRefreshage) {
        isRefreshable = isRefreshage;
    }

    public interface OnEpRefreshListener {
        public void onRefresh();
    }

    /**
     * Stays true for the whole post-refresh animation, because state returns to DONE only when the
     * collapse animation reaches height 0.
     */
    public boolean isListViewRefreshing() {
        return state != DONE;
    }

    /**
     * state is set to DONE first, so the tip text is hidden; after a user pull, the success branch
     * sets REFRESHING again and plays the closing sequence, otherwise the header is left as it is.
     */
    public void onRefreshComplete() {
        state = DONE;
        showHeadRefreshImage(SHOW_HEAD_REFRESH_SUCCESS);
    }

    /**
     * Refreshing proceeds without a callback when no listener is set.
     */
    private void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Both adapter overloads stamp the last-updated text with the current month, day, hour and
     * minute before delegating.
     */
    public void setAdapter(BaseAdapter adapter) {
        String currentTime = new SimpleDateFormat("MM月dd日  HH:mm")
                .format(new Date());
        lastUpdatedTextView.setText("最近更新:" + currentTime);
        super.setAdapter(adapter);
    }

    private NewScrollerListener newSrollerLister;

    public interface NewScrollerListener {
        public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                              int totalItemCount);

        public void newScrollChanged(AbsListView view, int scrollState);
    }

    /**
     * Registers this view as its own scroll listener with no forwarding target; onScroll keeps
     * firstItemIndex current only once this or the other overload is called.
     */
    public void setNewSrollerLister() {
        this.setOnScrollListener(this);
    }

    /**
     * The stored listener receives every scroll and scroll-state event after this view has handled
     * them.
     */
    public void setNewSrollerLister(NewScrollerListener newVar) {
        newSrollerLister = newVar;
        this.setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        String currentTime = new SimpleDateFormat("MM月dd日  HH:mm")
                .format(new Date());
        lastUpdatedTextView.setText("最近更新:" + currentTime);
        super.setAdapter(adapter);
    }

    /**
     * Expects the view to already have layout params; used to restore the header's height after
     * the collapse animation.
     */
    private void resetViewHeight(View v, int height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = height;
        v.setLayoutParams(params);
        v.invalidate();
    }

    private HeightAnim heightAnim;
    /**
     * Header layout height saved just before the collapse, restored once the animation reaches 0.
     */
    private int lastViewParamHeight;

    /**
     * Does nothing while a scale animation is already recorded, so overlapping calls cannot
     * restart it. scaleState records success or error so onScrollStateChanged can redraw the same
     * text and circle. One second later the header height animates from headContentHeight to 0
     * over 250 ms; only a reported height of exactly 0 restores the saved height, hides the header
     * by padding and resets the flags and state.
     */
    private void showHeadScaleCircle(int succOrFail) {
        if (headAniState == HEAD_SCALE) {
            return;
        }
        imgHeadLoading.setVisibility(View.VISIBLE);
        Animation scaleAni = AnimationUtils.loadAnimation(context,
                R.anim.circle_magnify);
        scaleAni.setFillAfter(true);
        scaleAni.setDuration(500);
        imgHeadLoading.clearAnimation();
        imgHeadLoading.setAnimation(scaleAni);
        switch (succOrFail) {
            case SHOW_HEAD_REFRESH_SUCCESS: {
                scaleState = HEAD_SCALE_SUCCESS;
                textHeadTip.setText("刷新成功");
                imgHeadLoading.setImageResource(R.drawable.circle_blue);
                break;
            }
            case SHOW_HEAD_REFRESH_FAIL: {
                scaleState = HEAD_SCALE_ERROR;
                textHeadTip.setText("网络无法连接");
                imgHeadLoading.setImageResource(R.drawable.circle_red);
                break;
            }

        }
        textHeadTip.setVisibility(View.VISIBLE);
        imgHeadLoading.startAnimation(scaleAni);
        headAniState = HEAD_SCALE;
        postDelayed(new Runnable() {

            @Override
            public void run() {
                scaleState = HEAD_NO_ANI;
                ViewGroup.LayoutParams pListView = headView.getLayoutParams();
                lastViewParamHeight = pListView.height;
                heightAnim = new HeightAnim(headView, headContentHeight, 0);
                heightAnim.start(250);
                heightAnim.setHeightAnimListener(new HeightAnim.HeightAnimListener() {

                    @Override
                    public void onUpdate(int height) {
                        if (height == 0) {
                            resetViewHeight(headView, lastViewParamHeight);
                            headView.setPadding(0, -1 * headContentHeight, 0, 0);
                            isHeadAni = false;
                            headAniState = 0;
                            state = DONE;
                        }

                    }
                });
            }
        }, 1000);
    }

    /**
     * Values for scaleState only; they equal HEAD_ROTATE and HEAD_SCALE numerically but are never
     * compared with headAniState.
     */
    private static final int HEAD_SCALE_SUCCESS = 1;

    private static final int HEAD_SCALE_ERROR = 2;

    /**
     * Shows the header and starts the rotation unless a loading rotation is already active. After
     * 500 ms it swaps in the success or failure icon, and 250 ms later it starts the scale circle.
     * With that step's 1000 ms wait and 250 ms collapse, the header closes about 2000 ms after
     * this call.
     */
    public void showHeadRotateAndSuccessOrFail(final int scaleFlag) {

        if (!isHeadAni) {
            headView.setPadding(0, 0, 0, 0);
            imgHeadLoading.setImageResource(R.drawable.icon_loading_listview);
            imgHeadLoading.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_progress_image);
            LinearInterpolator il = new LinearInterpolator();
            animation.setInterpolator(il);
            imgHeadLoading.setAnimation(animation);
            imgHeadLoading.startAnimation(animation);
            headAniState = HEAD_ROTATE;
        }
        postDelayed(new Runnable() {

            @Override
            public void run() {
                imgHeadLoading.clearAnimation();
                switch (scaleFlag) {
                    case SHOW_HEAD_REFRESH_SUCCESS: {
                        imgHeadLoading.setImageResource(R.drawable.icon_success_listview);
                        break;
                    }
                    case SHOW_HEAD_REFRESH_FAIL: {
                        imgHeadLoading.setImageResource(R.drawable.icon_fail);
                        // On failure an empty message with this fixed id is also sent through the
                        // shared MessageCenter instance.
                        MessageCenter.getInstance().sendEmptyMessage(1157627911);
                        break;
                    }
                }
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showHeadScaleCircle(scaleFlag);
                    }
                }, 250);
            }
        }, 500);
    }

    /**
     * Dispatches every header change. The older arrow, progress and text widgets are always
     * hidden, and the tip text is kept only while state is REFRESHING so a running sequence keeps
     * its message.
     */
    public void showHeadRefreshImage(int headFlag) {
        progressBar.setVisibility(View.GONE);
        tipsTextview.setVisibility(View.GONE);
        lastUpdatedTextView.setVisibility(View.GONE);
        if (state != REFRESHING) {
            textHeadTip.setVisibility(View.GONE);
        }
        if (imgHeadLoading != null) {
            switch (headFlag) {
                case SHOW_HEAD_REFRESHING: {
                    state = REFRESHING;
                    if (!isHeadAni) {
                        headView.setPadding(0, 0, 0, 0);
                        imgHeadLoading
                                .setImageResource(R.drawable.icon_loading_listview);
                        imgHeadLoading.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(
                                context, R.anim.rotate_progress_image);
                        LinearInterpolator il = new LinearInterpolator();
                        animation.setInterpolator(il);
                        imgHeadLoading.setAnimation(animation);
                        imgHeadLoading.startAnimation(animation);
                        headAniState = HEAD_ROTATE;
                        isHeadAni = true;
                    }
                    break;
                }
                case SHOW_HEAD_REFRESH_SUCCESS: {
                    // Success is animated only for refreshes started by a pull; otherwise the
                    // header is left unchanged.
                    if (!isPull2Refresh) {
                        break;
                    }
                    isPull2Refresh = false;
                    state = REFRESHING;
                    showHeadRotateAndSuccessOrFail(SHOW_HEAD_REFRESH_SUCCESS);
                    break;
                }
                case SHOW_HEAD_REFRESH_FAIL: {
                    // Holding REFRESHING during the failure sequence makes onTouchEvent ignore new
                    // pulls until the collapse sets DONE.
                    state = REFRESHING;
                    showHeadRotateAndSuccessOrFail(SHOW_HEAD_REFRESH_FAIL);
                    break;
                }
                // Returns the header to hidden with the idle loading image and clears both
                // animation flags.
                case SHOW_HEAD_REFRESH_IMG: {
                    isHeadAni = false;
                    imgHeadLoading.setVisibility(View.VISIBLE);
                    imgHeadLoading.clearAnimation();
                    headView.setPadding(0, -1 * headContentHeight, 0, 0);
                    imgHeadLoading
                            .setImageResource(R.drawable.icon_loading_listview);
                    imgHeadLoading.setVisibility(View.VISIBLE);
                    headAniState = 0;
                    break;
                }
            }
        }
    }
}
