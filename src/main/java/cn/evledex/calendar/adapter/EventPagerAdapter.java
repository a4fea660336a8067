/*
 * Feeds a ViewPager with one page per day across the configured year range, each page a list of
 * that day's events. The constructor sizes the pager from the start and end year resources.
 * setViewPager and setFragment must be called before pages are built or clicked, because
 * instantiateItem, destroyItem and the click handler use those fields. Each built page stores its
 * ListView and EventListAdapter in two SparseArrays keyed by page position, and setCEventList,
 * clearCEventList and resetListViewToOrigin work through those arrays. mCalendar is the selected
 * day, moved by onPageSelected and selectItemByCalendar, and pages and event lists are built
 * around it.
 */
package cn.evledex.calendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.listener.SlowAdapterOnScrollListener;
import cn.evledex.calendar.ui.fragment.ShowCalendarFragment;
import cn.evledex.calendar.ui.widget.ScrollSlidingUpPanelLayout;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.library.util.EvtLog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.List;

public class EventPagerAdapter extends PagerAdapter implements CalendarPager {
    static final String TAG = "EventPagerAdapter";

    private static final int MSG_SET_DATE_DETAIL_SINGLE = 1;

    private Calendar mCalendar; // 页面当前选中的日期。

    // 天数
    private int mDayCount;

    // 开始年
    private int mStartYear;

    // 上下文
    private Activity mActivity;

    /**
     * Per-position caches filled by ensureUi and pruned in destroyItem; the current page's entry
     * is kept so setCEventList can still reach it.
     */
    private SparseArray<ListView> mEventLists;
    private SparseArray<EventListAdapter> mEventListAdapters;
    private LayoutInflater mInflater;

    private ShowCalendarFragment mCalFragment;
    private ViewPager mViewPager;
    private ScrollSlidingUpPanelLayout mPanelLayout;

    /**
     * Set only while selectItemByCalendar moves the pager, so anything reacting to that page
     * change during the call can tell a jump from a swipe through isDoByJump.
     */
    private boolean mDoByJump;

    /**
     * Time of the last accepted create-schedule click, shared by the buttons of every page, so the
     * 300 ms guard applies across pages.
     */
    private long prevClickTime = 0;

    // 构造函数
    public EventPagerAdapter(Activity activity, ScrollSlidingUpPanelLayout panelLayout) {
        super();

        mActivity = activity;
        mPanelLayout = panelLayout;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mCalendar = Calendar.getInstance();
        mStartYear = mActivity.getResources().getInteger(R.integer.cx_start_year);
        int endYear = mActivity.getResources().getInteger(R.integer.cx_end_year);
        // Page count is the number of days the helper reports for the start-to-end year span;
        // onPageSelected maps position 0 to January 1 of the start year.
        mDayCount = CalendarUtil.getDaysOfCycle(mStartYear, endYear);

        mEventListAdapters = new SparseArray<EventListAdapter>();
        mEventLists = new SparseArray<ListView>();
    }

    /**
     * Binds a freshly inflated page: builds a new event adapter for the page's date, connects list
     * scrolling to the sliding panel, caches list and adapter under the position, and sets the
     * header text.
     */
    private void ensureUi(View layout, final int position) {

        ListView list = (ListView) layout.findViewById(R.id.cx_list);
        TextView empty = (TextView) layout.findViewById(R.id.cx_empty_view);
        LinearLayout createSchedule = (LinearLayout) layout.findViewById(R.id.cx_create_schedule);
        TextView handTextView = (TextView) layout.findViewById(R.id.cx_hand_textview);
        list.setEmptyView(empty);
        // Works on a clone so the one-day shift below never moves the shared mCalendar.
        Calendar calendar = (Calendar) mCalendar.clone();
        int currentItem = mViewPager.getCurrentItem();

        // 相邻页显示前一天或后一天
        if (position != currentItem) {
            // Only a one-day offset is applied: any position before the current item gets the
            // previous day and any position after gets the next day, however far away it is.
            if (position < currentItem) {
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            } else
                calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        EventListAdapter eventAdapter = getEventListAdapter(mActivity, calendar);

        SlowAdapterOnScrollListener scrollListener = new SlowAdapterOnScrollListener(eventAdapter);
        scrollListener.setScrollSlidingUpPanelLayout(mPanelLayout);
        list.setOnScrollListener(scrollListener);
        list.setAdapter(eventAdapter);
        // Replaces any earlier entry for this position, since a page can be rebuilt after
        // destroyItem or after POSITION_NONE.
        mEventListAdapters.put(position, eventAdapter);
        mEventLists.put(position, list);

        createSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                long currentClickTime = System.currentTimeMillis();
                // Ignores clicks within 300 ms of the last accepted one, e.g. a second tap after
                // 250 ms does nothing, while one after 350 ms opens the add-schedule screen again.
                if ((currentClickTime - prevClickTime) > 300) {
                    prevClickTime = currentClickTime;
                    mCalFragment.redirectToAddScheduleActivity();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        String calendarDescription = CalendarUtil.getCalendarDescription(mActivity, calendar);
        // Removes a zero that directly follows a slash in the description before it is shown.
        calendarDescription = calendarDescription.replace("/0", "/");
        handTextView.setText(calendarDescription);
    }

    /**
     * 清除当前页的事件列表。
     */
    public void clearCEventList() {
        // Only the page at the pager's current item is cleared; nothing happens if that page has
        // not been built yet.
        int cur = mViewPager.getCurrentItem();
        EventListAdapter adapter = mEventListAdapters.get(cur);
        if (adapter == null)
            return;

        // The adapter's display date is set to mCalendar before clearing, matching the day the
        // pager currently shows.
        adapter.setDisplayCalendar(mCalendar);
        adapter.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The current page's cached list and adapter are kept even when the pager destroys it, so
        // setCEventList and clearCEventList can still reach them.
        if (position != mViewPager.getCurrentItem()) {
            mEventListAdapters.remove(position);
        }

        if (position != mViewPager.getCurrentItem()) {
            mEventLists.remove(position);
        }

        container.removeView((View) object);
    }

    private EventListAdapter getEventListAdapter(Activity activity, Calendar calendar) {
        EventListAdapter listAdapter = new EventListAdapter(activity, calendar);
        return listAdapter;
    }

    @Override
    public int getCount() {
        return mDayCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every page be destroyed and rebuilt on
        // notifyDataSetChanged, so rebuilt pages pick up the new mCalendar.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EvtLog.d(TAG, "instantiateItem. position: " + position);
        EvtLog.d(TAG, "instantiateItem. mViewPager.getCurrentItem(): " + mViewPager.getCurrentItem());

        // Inflated without a parent; addView below attaches it, and the layout itself is the page
        // key compared in isViewFromObject.
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.cx_calendar_event_list, null);
        ensureUi(layout, position);

        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    public boolean isDoByJump() {
        return mDoByJump;
    }

    /**
     * Converts a page position to its date by adding that many days to January 1 of the start
     * year, e.g. position 31 gives February 1 of the start year, and stores it as the selected
     * day.
     */
    public Calendar onPageSelected(int position) {
        EvtLog.d(TAG, "onPageSelected.");

        Calendar calendar = Calendar.getInstance();
        calendar.set(mStartYear, Calendar.JANUARY, 1);
        calendar.add(Calendar.DAY_OF_YEAR, position);

        mCalendar = calendar;

        return mCalendar;
    }

    public void resetListViewToOrigin() {
        // Scrolls every cached list, not just the current one, back to its first row.
        for (int i = 0; i < mEventLists.size(); i++) {
            int key = mEventLists.keyAt(i);
            ListView listView = mEventLists.get(key);
            if (listView != null)
                listView.setSelection(0);
        }
    }

    @Override
    public void selectItemByCalendar(Calendar calendar) {
        // The flag is raised only for the duration of the jump and cleared at the end.
        mDoByJump = true;

        mCalendar = (Calendar) calendar.clone();
        int year = mCalendar.get(Calendar.YEAR) - 1;
        int dayOfYear = mCalendar.get(Calendar.DAY_OF_YEAR);
        // Position is the day count for the years before the target's year, from the same helper
        // that sizes the pager, plus the zero-based day of year; e.g. February 1 adds 31.
        int position = CalendarUtil.getDaysOfCycle(mStartYear, year) + dayOfYear - 1;
        // Dates outside the pager's range leave the page unchanged, though mCalendar has already
        // been replaced.
        if (position >= 0 && position < mDayCount) {
            if (mViewPager != null) mViewPager.setCurrentItem(position, false);
        }
        mDoByJump = false;
    }

    public void setCEventList(List<VEvent> list) {

        // Events go only to the current page's adapter; if that page is not built yet, the list is
        // dropped.
        int cur = mViewPager.getCurrentItem();
        EventListAdapter adapter = mEventListAdapters.get(cur);
        if (adapter == null)
            return;

        adapter.setDisplayCalendar(mCalendar);
        adapter.addCEventList(list);
    }

    private void setSelectedDateView() {
    }

    public void setDoByJump(boolean doByJump) {
        this.mDoByJump = doByJump;
    }

    public void setFragment(ShowCalendarFragment f) {
        mCalFragment = f;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

}
