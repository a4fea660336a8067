/*
 * Drag-to-select for a RecyclerView or a PullRefreshExpandableList: a mostly horizontal drag
 * selects or deselects a run of items, and holding the finger near the top or bottom edge scrolls
 * the list. onInterceptTouch must run first. It stores the list view, computes the slop and edge
 * bounds, records the start position and that item's current status, and turns the listener active
 * once the drag passes the horizontal slop. onTouch then moves the end position, and
 * notifySelectRangeChange reports only the positions whose status changed since the last report.
 * Near an edge, a Scroller-timed frame loop scrolls and re-evaluates the selection using the last
 * pointer position. Lifting, cancelling or a second finger calls reset(), which clears all shared
 * state.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.AbsExpandableListAdapter;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;

/**
 * 滑动多选的触摸处理，支持RecyclerView和PullRefreshExpandableList。
 * 如果列表为空视图，不能触发滑动选中。
 */
public class DragSelectTouchListener implements View.OnTouchListener, RecyclerView.OnItemTouchListener {
    /**
     * Fraction of a quarter of the screen width that a drag must exceed horizontally, and stay
     * under vertically, before selection starts.
     */
    private final static float TOUCH_SLOP_RATE = 0.2f;
    /**
     * 触摸滑动距离
     */
    private float xTouchSlop, yTouchSlop;
    /**
     * 当前选中的view的开始位置
     */
    private int start;
    /**
     * 当前选中的view的结束位置
     */
    private int end;
    //上次选择的view的开始坐标
    private int lastStart;

    //上次选择的view的结束坐标
    private int lastEnd;

    /**
     * Pointer position at ACTION_DOWN, in view-local coordinates, used to measure the drag
     * distance on ACTION_MOVE.
     */
    private float startX;
    private float startY;
    /**
     * Status of the item under the first touch. The range is set to its opposite, and items that
     * leave the range are restored to it. reset() does not clear it, so it keeps its previous
     * value when the adapter supplies none.
     */
    private boolean startStatus;
    /**
     * Set on every onInterceptTouch call; it may be any View, so each use tests its type first.
     */
    private View recyclerView;
    private onSelectListener selectListener;
    /**
     * 是否处于选中状态
     */
    private boolean isActive;
    /**
     * 是否允许听过touch事件处理滑动
     */
    private boolean isEnable;

    private int findChildViewUnderType;

    /**
     * Starts with every position at -1 and inactive; the scroller does not exist yet, so the stop
     * step does nothing.
     */
    public DragSelectTouchListener() {
        reset();
    }

    /**
     * Computes the slop from the screen width, not the view width. For example, a width of 1080 px
     * gives 1080 / 4 = 270 (integer division), and 270 * 0.2 = 54 px in both axes.
     */
    private void ensureLayoutManager() {
        Context context = recyclerView.getContext();
        //允许的touch距离是屏幕宽度的1/4*TOUCH_SLOP_RATE
        xTouchSlop = yTouchSlop = (float) (context.getResources().getDisplayMetrics().widthPixels / 4) * TOUCH_SLOP_RATE;
    }

    /**
     * 判断是否被选中
     *
     * @param view
     * @param x
     * @param y
     * @return
     */
    private boolean getViewByPosition(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        // 得到根对象
        int[] location = new int[2];
        // 获取到View的位置并写到数组中
        view.getLocationOnScreen(location);
        // 左上x坐标
        int left = location[0];
        // 左上y坐标
        int top = location[1];
        // 右下x坐标
        int right = left + view.getWidth();
        // 右下y坐标
        int bottom = top + view.getHeight();

        // Uses screen coordinates and strict comparisons, so a point exactly on an edge does not
        // count as inside.
        return left < x && top < y && right > x
                && bottom > y;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * 开始设置滑动状态
     *
     * @param isActive
     */
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns true, which steals the gesture, only after a horizontal drag has activated
     * selection, or after setStartSelectPosition has. Until then, events pass through untouched.
     */
    public boolean onInterceptTouch(View recyclerView, MotionEvent event) {
        if (!isEnable) {
            return false;
        }

        // An empty adapter blocks drag selection, but a null adapter does not.
        if (recyclerView instanceof ListView) {
            ListView listView = ((ListView) recyclerView);
            if (listView.getAdapter() != null && listView.getAdapter().getCount() == 0) {
                return false;
            }
        }

        if (recyclerView instanceof RecyclerView) {
            RecyclerView rv = ((RecyclerView) recyclerView);
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() == 0) {
                return false;
            }
        }

        // Must be stored before ensureLayoutManager, which reads this view's context.
        this.recyclerView = recyclerView;
        ensureLayoutManager();

        // 记录触摸起点，判断是否进入滑动选中
        switch (MotionEventCompat.getActionMasked(event)) {
            // A new gesture clears the previous selection range before recording the new start
            // point.
            case MotionEvent.ACTION_DOWN:
                reset();
                startX = event.getX();
                startY = event.getY();

                // 获取当前触摸点的position
                int linePosition = -1;
                // The expandable list hit test works in raw screen coordinates. The {group, index}
                // cell is converted by the adapter into a single line position.
                if (recyclerView instanceof PullRefreshExpandableList) {
                    PullRefreshExpandableList pullRefreshExpandableList = (PullRefreshExpandableList) recyclerView;
                    AbsExpandableListAdapter expandableListAdapter = (AbsExpandableListAdapter) pullRefreshExpandableList.getExpandableListAdapter();

                    if (expandableListAdapter != null) {
                        int[] findChildViewUnder = findChildViewUnder(pullRefreshExpandableList, event.getRawX(), event.getRawY());
                        linePosition = expandableListAdapter.getLinePosition(findChildViewUnder);

                        // reset() just set start to -1, so any valid position found here becomes
                        // the start.
                        if (linePosition != -1 && (start != linePosition)) {
                            start = linePosition;
                            startStatus = expandableListAdapter.getStartStatus(findChildViewUnder);
                        }
                    }
                }

                // RecyclerView uses view-local coordinates. The start status is read only when the
                // adapter implements OnPositionHelper.
                if(recyclerView instanceof RecyclerView){
                    RecyclerView rv = (RecyclerView) recyclerView;
                    View view = rv.findChildViewUnder(event.getX(), event.getY());
                    if (view != null) {
                        linePosition = rv.getChildAdapterPosition(view);
                        if (linePosition != -1 && (start != linePosition)) {
                            start = linePosition;
                            if (rv.getAdapter() instanceof OnPositionHelper) {
                                startStatus = ((OnPositionHelper) (rv.getAdapter())).getStartStatus(start);
                            }
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - startX);
                float dy = Math.abs(event.getY() - startY);
                // Selection starts only for a sideways drag. With a slop of 54, a move of dx = 60
                // and dy = 20 activates it, while dx = 60 and dy = 70 does not, which leaves
                // vertical scrolling to the list.
                if (dy < yTouchSlop && dx > xTouchSlop) {
                    isActive = true;
                }

                break;
            // A second finger cancels any selection in progress.
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                break;
        }

        //设置滚动准备区域，设置距离顶部和底部的最大可滑动范围
        //顶部可滑动范围的距离
        int topBound = 0;
        //底部可滑动范围的距离,默认为RecyclerView的高度
        int bottomBound = recyclerView.getHeight();
        //顶部可滑动范围为56dp
        topBound = (int) (Resources.getSystem().getDisplayMetrics().density * 56);
        //底部可滑动范围距离 = RecyclerView的高度-自动滑动距离
        bottomBound = bottomBound - autoScrollDistance;
        // The edge zones are 56 dp tall. At density 3 that is 168 px, so in a view 1800 px high
        // the top zone is y < 168 and the bottom zone is y > 1800 - 168 = 1632.
        mTopBound = topBound;
        mBottomBound = bottomBound;

        // Once active, the result stays true for the rest of the gesture, until reset() clears it.
        return isActive;// 默认不拦截长按后的事件
    }

    /**
     * 判断触摸点是否有view
     *
     * @param pullRefreshExpandableList
     * @param x
     * @param y
     * @return
     */
    protected int[] findChildViewUnder(PullRefreshExpandableList pullRefreshExpandableList, float x, float y) {
        // 当前可见子item在表格中的位置
        int startPosition = pullRefreshExpandableList.getFirstVisiblePosition();
        pullRefreshExpandableList.getLastVisiblePosition();
        // Walks only the currently visible flat positions and maps each flat position to its view
        // with i - firstVisible, because getChildAt indexes visible children only.
        for (int i = startPosition; i <= pullRefreshExpandableList.getLastVisiblePosition(); i++) {
            // 不是group的item
            long flatPos = pullRefreshExpandableList.getExpandableListPosition(i);
            // Group headers hold no selectable cells, so only child rows are hit-tested.
            if (ExpandableListView.getPackedPositionType(flatPos) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                continue;
            }
            // 组的下标
            int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
            // 组内子的下标
            int childPosition = ExpandableListView.getPackedPositionChild(flatPos);
            // 找到child的相对位置
            View child = pullRefreshExpandableList.getChildAt(i - startPosition);
            boolean inGrid = getViewByPosition(child, x, y);
            // 如果触摸点有图片在
            if (inGrid && child instanceof ViewGroup) {
                // drag_type为3时每行显示3个，否则每行显示4个
                if (child.getTag(R.id.drag_type) != null && child.getTag(R.id.drag_type) instanceof Integer && ((Integer) child.getTag(R.id.drag_type)).intValue()==3) {
                    // A row tagged with drag_type 3 holds 3 cells, and any other row holds 4. For
                    // example, child row 2 with the touch on cell 1 gives index 2 * 3 + 1 = 7
                    // within the group.
                    int targetChildPosition = getChildPosition(child, x, y);
                    if(targetChildPosition != -1) {
                        return new int[]{groupPosition, childPosition * 3 + targetChildPosition};
                    }
                }else{
                    int targetChildPosition = getChildPosition(child, x, y);
                    if(targetChildPosition != -1) {
                        return new int[]{groupPosition, childPosition * 4 + targetChildPosition};
                    }
                }
            }
        }
        // {-1, -1} means no cell lies under the point; callers check for it.
        return new int[]{-1, -1};
    }

    /**
     * Scans the cells from last to first, so where cells overlap, the later one wins; -1 means no
     * cell was hit.
     */
    private int getChildPosition(View child, float x, float y) {
        ViewGroup childViewGroup = (ViewGroup) child;
        int childCount = childViewGroup.getChildCount();
        if (childCount > 0) {
            for (int i = childCount - 1; i >= 0; i--) {
                View view = childViewGroup.getChildAt(i);
                // Coordinates are truncated to whole pixels before the hit test.
                boolean viewByPosition = getViewByPosition(view, (int) x, (int) y);
                if (viewByPosition) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 通知选中区域变更
     */
    private void notifySelectRangeChange() {
        // Both ends must be known; -1 means no item has been hit yet.
        if (selectListener == null) {
            return;
        }
        if (start == -1 || end == -1) {
            return;
        }
        // The drag can go in either direction, so the range is normalized to low..high before
        // being compared with the last reported range.
        int newStart = Math.min(start, end);
        int newEnd = Math.max(start, end);
        // The first report after an intercept-started gesture sets the whole range to the opposite
        // of the start item's status.
        if (lastStart == -1 || lastEnd == -1) {
            selectListener.onSelectChange(newStart, newEnd, !startStatus);
        } else {
            //之前没选中，当前范围选中的
            if (newStart > lastStart) {
                // Positions that dropped off the low end go back to startStatus. For example, with
                // last 3..6 and new 5..6, positions 3..4 are restored.
                selectListener.onSelectChange(lastStart, newStart - 1, startStatus);
            } else if (newStart < lastStart) {
                selectListener.onSelectChange(newStart, lastStart - 1, !startStatus);
            }
            //之前选中，当前范围没选中的
            if (newEnd > lastEnd) {
                // Positions newly covered at the high end are set to the opposite status. For
                // example, with last 5..6 and new 5..8, positions 7..8 flip.
                selectListener.onSelectChange(lastEnd + 1, newEnd, !startStatus);
            } else if (newEnd < lastEnd) {
                // Positions that dropped off the high end are restored. For example, with last
                // 5..8 and new 5..6, positions 7..8 revert.
                selectListener.onSelectChange(newEnd + 1, lastEnd, startStatus);
            }
        }

        // Remembered so the next call reports only the difference.
        lastStart = newStart;
        lastEnd = newEnd;
    }

    public void setSelectListener(onSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Does nothing until active; once active, it consumes every event of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isActive) {
            return false;
        }

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                //不在自动滚动区域时处理选中
                if (!inTopSpot && !inBottomSpot) {
                    // While the pointer is in an edge zone, the auto-scroll loop updates the range
                    // instead, using the saved pointer position.
                    updateSelectedRange(v, event);
                }
                //用于手指拖动到屏幕边缘处理滚动
                processAutoScroll(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger, or a cancel, ends the selection and stops auto-scrolling.
                reset();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 设置起始位置，准备就绪，接着就会调用
     *
     * @param position
     */
    public void setStartSelectPosition(int position) {
        // Activates selection without a drag. Setting lastStart and lastEnd to the start position
        // skips the whole-range first report, so later reports cover only positions other than the
        // start itself.
        setIsActive(true);
        start = end = lastStart = lastEnd = position;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // RecyclerView sends events here only after onInterceptTouchEvent has returned true.
        onTouch(rv, e);
    }

    /**
     * The listener keeps no intercept state that a disallow request would need to release.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return onInterceptTouch(rv, e);
    }

    /**
     * begin and end form an inclusive range with begin <= end; isSelected is the status to apply
     * to all of it.
     */
    public interface onSelectListener {
        /**
         * 选中回调，begin - end
         *
         * @param begin
         * @param end
         * @param isSelected true 选中
         */
        void onSelectChange(int begin, int end, boolean isSelected);
    }

    /**
     * The expandable list is hit-tested against screen positions, so it gets raw coordinates,
     * while RecyclerView gets view-local ones.
     */
    private void updateSelectedRange(View recyclerView, MotionEvent e) {
        // ExpandableList使用屏幕坐标
        if (recyclerView instanceof PullRefreshExpandableList) {
            updateSelectedRange(recyclerView,e.getRawX(),e.getRawY());
        }
        if(recyclerView instanceof RecyclerView) {
            updateSelectedRange(recyclerView,e.getX(),e.getY());
        }
    }

    /**
     * Moves only the end of the range; the start stays where the gesture began.
     */
    private void updateSelectedRange(View recyclerView, float mx, float my) {
        // ExpandableList按行内位置计算
        if (recyclerView instanceof PullRefreshExpandableList) {
            PullRefreshExpandableList pullRefreshExpandableList = (PullRefreshExpandableList) recyclerView;
            AbsExpandableListAdapter expandableListAdapter = (AbsExpandableListAdapter) pullRefreshExpandableList.getExpandableListAdapter();
            if (expandableListAdapter != null) {
                int[] findChildViewUnder = findChildViewUnder(pullRefreshExpandableList, mx, my);
                // A point between cells, or over a group header, leaves the range unchanged.
                if (findChildViewUnder[0] == -1 || findChildViewUnder[1] == -1) {
                    return;
                }
                int currentHolderPosition = expandableListAdapter.getLinePosition(findChildViewUnder);
                // A notification is sent only when the end actually moves to a new position, which
                // avoids repeated callbacks within one item.
                if (currentHolderPosition != -1 && (end != currentHolderPosition)) {
                    end = currentHolderPosition;
                    notifySelectRangeChange();
                }
            }
        }

        if(recyclerView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) recyclerView;
            View view = rv.findChildViewUnder(mx, my);
            if (view != null) {
                // Positions reported as -1, such as a child being laid out or removed, are
                // ignored.
                int currentHolderPosition = rv.getChildAdapterPosition(view);
                if (currentHolderPosition != -1 && (end != currentHolderPosition)) {
                    end = currentHolderPosition;
                    notifySelectRangeChange();
                }
            }
        }
    }

    /**
     * Last pointer position seen inside an edge zone, in view-local coordinates. Float.MIN_VALUE
     * marks that there is none, which turns off range updates during scrolling.
     */
    private float lastX;
    private float lastY;
    /**
     * Height of the bottom edge zone, 56 dp.
     */
    private int autoScrollDistance = (int) (Resources.getSystem().getDisplayMetrics().density * 56);

    /**
     * Caps each scroll step at 16 px in either direction, however deep into the edge zone the
     * finger is.
     */
    private static final int MAX_SCROLL_DISTANCE = 16;

    /**
     * 处理拖动到item上下边缘处自动滚动
     *
     * @param event
     */
    private void processAutoScroll(MotionEvent event) {
        // Speed grows with depth into the zone. With a top bound of 168 and y = 60, the step is
        // -(108) / 6 = -18, later capped at -16. With y = 165, -3 / 6 truncates to 0, so no
        // scrolling occurs.
        int eY = (int) event.getY();
        if (eY < mTopBound) {//靠近顶部，向上滚动
            lastX = event.getX();
            lastY = event.getY();
            scrollDistance = -(mTopBound - eY) / SCROLL_FECTOR;
            if (!inTopSpot) {
                inTopSpot = true;
                startAutoScroll();
            }
        } else if (eY > mBottomBound) {//靠近底部，向下滚动
            lastX = event.getX();
            lastY = event.getY();
            scrollDistance = (eY - mBottomBound) / SCROLL_FECTOR;
            if (!inBottomSpot) {
                inBottomSpot = true;
                startAutoScroll();
            }
        } else {
            // Leaving both zones clears the saved pointer and stops the frame loop.
            inBottomSpot = false;
            inTopSpot = false;
            lastX = Float.MIN_VALUE;
            lastY = Float.MIN_VALUE;
            stopAutoScroll();
        }
    }

    /**
     * Signed pixels per frame: negative scrolls up and positive scrolls down. It is recomputed on
     * every move inside a zone.
     */
    private int scrollDistance;
    private static final int DELAY = 25;//delay
    private static final int SCROLL_FECTOR = 6;//滚动改变系数
    private boolean inTopSpot;
    private boolean inBottomSpot;

    private int mTopBound;
    private int mBottomBound;

    private Handler autoScrollHandler = new Handler(Looper.getMainLooper());

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!inTopSpot && !inBottomSpot) {
                return;
            }
            scrollBy(scrollDistance);
            autoScrollHandler.postDelayed(this, DELAY);
        }
    };

    /**
     * Clamps the step, scrolls the list, then re-runs hit testing at the saved pointer position,
     * because content moving under a still finger changes the item below it.
     */
    private void scrollBy(int value) {
        int dy = 0;
        if (value > 0) {
            dy = Math.min(value, MAX_SCROLL_DISTANCE);
        } else {
            dy = Math.max(value, -MAX_SCROLL_DISTANCE);
        }
        // smoothScrollBy with a duration of 0 applies the step immediately.
        if (recyclerView instanceof ListView) {
            ((ListView) recyclerView).smoothScrollBy(dy, 0);
        }
        if (recyclerView instanceof RecyclerView) {
            ((RecyclerView) recyclerView).scrollBy(0, dy);
        }
        //滚动中更新选中范围
        if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
            // lastX and lastY are view-local, so the view's screen origin is added to match the
            // screen-based hit test of the expandable list.
            if (recyclerView instanceof PullRefreshExpandableList) {
                // ExpandableList使用屏幕坐标
                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                updateSelectedRange(recyclerView, lastX + location[0], lastY + location[1]);
            } else {
                updateSelectedRange(recyclerView, lastX, lastY);
            }
        }
    }

    /**
     * Clears positions, zone flags and the saved pointer, then stops both scroll mechanisms. Every
     * gesture end and every new ACTION_DOWN passes through here.
     */
    private void reset() {
        setIsActive(false);
        start = end = lastStart = lastEnd = -1;
        autoScrollHandler.removeCallbacks(scrollRunnable);
        inTopSpot = inBottomSpot = false;
        lastX = lastY = Float.MIN_VALUE;
        stopAutoScroll();
    }

    private ScrollerCompat scroller;

    /**
     * Created lazily and reused. The linear interpolator keeps the scroller running at a steady
     * rate.
     */
    private void initScroller(Context context) {
        if (scroller == null) {
            scroller = ScrollerCompat.create(context, new LinearInterpolator());
        }
    }

    /**
     * Does nothing before any intercept has set the view, or while a scroll loop is already
     * running, so entering a zone twice does not start two loops.
     */
    public void startAutoScroll() {
        if (recyclerView == null) {
            return;
        }
        initScroller(recyclerView.getContext());
        if (!scroller.isFinished()) {
            return;
        }
        recyclerView.removeCallbacks(scrollRun);
        // The scroller serves only as a timer: a 100000 ms run keeps computeScrollOffset true, so
        // the frame loop lasts up to 100 seconds unless stopped.
        scroller.startScroll(0, scroller.getCurrY(), 0, 5000, 100000);
        ViewCompat.postOnAnimation(recyclerView, this.scrollRun);
    }

    /**
     * Runs once per animation frame and scrolls by the current scrollDistance. It stops
     * rescheduling itself when the scroller finishes or is aborted.
     */
    private Runnable scrollRun = new Runnable() {
        @Override
        public void run() {
            if (scroller != null && scroller.computeScrollOffset()) {
                scrollBy(scrollDistance);
                ViewCompat.postOnAnimation(recyclerView, scrollRun);
            }
        }
    };

    /**
     * Skips the work when no scroll is running. Aborting the scroller also ends any scrollRun
     * already queued, since computeScrollOffset then returns false.
     */
    public void stopAutoScroll() {
        if (scroller != null && !scroller.isFinished()) {
            recyclerView.removeCallbacks(scrollRun);
            scroller.abortAnimation();
        }
    }

    /**
     * Returns null until the first auto-scroll has started.
     */
    public ScrollerCompat getScroller() {
        return scroller;
    }

	/**
	 * An optional RecyclerView adapter helper; in this class, only getStartStatus is used, to read
	 * the status of the first touched position.
	 */
	public interface OnPositionHelper {
		boolean getStartStatus(int firstSelectedPosition);

		/**
		 * 获取当前坐标的位置
		 *
		 * @param index
		 * @return
		 */
		int getLinePosition(int[] index);
	}
}
