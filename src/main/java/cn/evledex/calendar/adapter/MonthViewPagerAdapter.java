/*
 * Feeds a ViewPager with one page per calendar month from 1901 to 2100, each a MonthView built on
 * demand and cached by position in mMonthViewArray. mCurrentIndex and mLastIndex track the
 * selected and previously selected month, and instantiateItem, getSelectedDate and
 * selectItemByCalendar keep the current view highlighted and clear the highlight on the previous
 * one. Updates that reach views later go through a SafeHandler: the delayed highlight of the
 * selected day, event colour marks from showCellMarks, and lunar and festival texts computed on a
 * background thread for each built page. setViewPager, setFragment and a first
 * selectItemByCalendar, which creates mCurrentCal, are needed before pages are built or clicked.
 */
package cn.evledex.calendar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.tasks.CalendarThreadFactory;
import cn.evledex.calendar.ui.entity.CellDay;
import cn.evledex.calendar.ui.fragment.ShowCalendarFragment;
import cn.evledex.calendar.ui.widget.MonthView;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.HandlerUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.utils.MakeLunarFestivalDescRunnable;
import cn.evledex.calendar.utils.SafeHandler;
import cn.evledex.library.util.EvtLog;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MonthViewPagerAdapter extends PagerAdapter implements
        MonthView.OnCellClickListener, CalendarPager, SafeHandler.OnHandlerMessage {

    private static final String TAG = "MonthViewPagerAdapter";

    private static final int MSG_SHOW_MARKS = 1;
    private static final int MSG_SHOW_DATE = 2;
    private static final int MSG_LUNAR_AND_FESTIVAL_REFRESH = 3;


    private Context mContext;

    // 开始年（公历）
    private int mStartYear;

    // 结束年
    private int mEndYear;

    // 月份总数
    private int mMonthCount;

    // 当前索引
    private int mCurrentIndex;

    /**
     * Previously selected month position; instantiateItem and selectItemByCalendar use it to clear
     * the old month's highlight.
     */
    private int mLastIndex;

    // 当前日期
    private Calendar mCurrentCal;

    /**
     * Scratch calendar reused by instantiateItem to hold the first day of the page's month.
     */
    private Calendar mTempCal = Calendar.getInstance();

    // 单元格背景
    private Bitmap mCellSelected;

    private Bitmap mCellToday;

    private Bitmap mHolidayBitmap;

    private Bitmap mWeekdayBitmap;

    // 月份视图缓存
    private SparseArray<MonthView> mMonthViewArray;

    private ViewPager mViewPager;

    private ShowCalendarFragment mCalFragment;

    /**
     * Every message is handled in onHandleMessage on this handler's thread, which is where the
     * month views are changed.
     */
    private Handler mHandler = new SafeHandler(this);

    /**
     * Delay in milliseconds before MSG_SHOW_DATE highlights the selected day.
     */
    private static final int SHOW_DATE_DELAY = 100;

    private boolean mDoByJump;

    public MonthViewPagerAdapter(Context context) {
        mContext = context;

        mStartYear = 1901;
        mEndYear = 2100;
        // 200 years times 12 months gives 2400 pages; position 0 is January 1901.
        mMonthCount = (mEndYear - mStartYear + 1) * 12;

        mMonthViewArray = new SparseArray<MonthView>();

        // The cell bitmaps are decoded once here, and the same instances are handed to every
        // MonthView.
        initMonthViewRes();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 获得日历对应的position
     *
     * @param calendar
     * @return 结果：0~n, -1表示不存在的日期。
     */
    private int getPositionByCalendar(Calendar calendar) {
        // Position counts months since January of the start year, e.g. March 1905 gives 4 * 12 + 2
        // = 50; years outside 1901 to 2100 give -1.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (year < mStartYear || year > mEndYear)
            return -1;

        return (year - mStartYear) * 12 + month;
    }

    /**
     * 初始化月份
     */
    private void initMonthViewRes() {
        // 获取背景
        mCellSelected = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.cx_cell_seleted);
        mCellToday = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.cx_cell_today);
        mHolidayBitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.cx_ic_holiday);
        mWeekdayBitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.cx_ic_weekday);
    }

    /**
     * Collects the times of the 42 cells of a 6-by-7 month grid, starting at the grid's first
     * cell, and hands them to a background runnable; its result is posted back through the handler
     * so the view is updated on the handler's thread.
     */
    private void startQueryLunarAndFestivalDesc(Calendar calendar, final MonthView monthView) {
        Calendar firstCellCal = MonthView.getFirstCellCal(calendar);
        long startMillis = firstCellCal.getTimeInMillis();
        final List<Long> millisList = new ArrayList<Long>();
        long tempMillis = startMillis;
        for (int i = 0; i < 6; i++) {// 行
            for (int j = 0; j < 7; j++) {// 列
                millisList.add(tempMillis);
                // Adds exactly 86,400,000 ms per cell, so each time is the first cell's time plus
                // a whole number of 24-hour days.
                tempMillis += 86400000L; // 一天的毫秒数
            }
        }
        MakeLunarFestivalDescRunnable runnable = new MakeLunarFestivalDescRunnable(millisList);
        runnable.setResultCallBack(new MakeLunarFestivalDescRunnable.ResultCallBack() {
            @Override
            public void onResult(List<CellDay> cellDayList) {
                // A null result posts nothing and leaves the view's previous texts.
                if (cellDayList != null) {
                    // The queried view travels with the result, so the texts reach that view even
                    // if the current page has changed meanwhile.
                    mHandler.sendMessage(HandlerUtil.obtainMessage(
                            MSG_LUNAR_AND_FESTIVAL_REFRESH, new Object[]{cellDayList, monthView}));
                }
            }
        });
        new CalendarThreadFactory("MakeLunarHolidayDescRunnable Thread").newThread(runnable).start();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        EvtLog.d(TAG, "destroyItem:" + position + "map count: " + mMonthViewArray.size());
        // Keeps the current month's view cached so handler messages and getSelectedDate can still
        // find it; other months are dropped and rebuilt on their next visit.
        if (position != mCurrentIndex) {
            mMonthViewArray.remove(position);
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mMonthCount;
    }

    public Calendar getCurrentMonthCal() {

        return mCurrentCal;
    }

    /**
     * Called with the newly selected page: records the old index, sets the new one, and returns
     * the month view's calendar time, or -1 when no view is cached for that page.
     */
    public long getSelectedDate(int id) {

        mLastIndex = mCurrentIndex;
        mCurrentIndex = id;
        EvtLog.d(TAG, "更新mCurrentIndex：" + mCurrentIndex);
        MonthView ville = mMonthViewArray.get(id);
        // Cancels any pending highlight before scheduling a new one, so fast swipes end with a
        // single highlight 100 ms after the last selection.
        mHandler.removeMessages(MSG_SHOW_DATE);
        if (null != ville) {
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_DATE, SHOW_DATE_DELAY);
            mCurrentCal = ville.getCalendar();
            return mCurrentCal.getTimeInMillis();
        } else {
            return -1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EvtLog.d(TAG, "instantiateItem:" + position);

        Calendar today = Calendar.getInstance();

        int nowPos = getPositionByCalendar(today);
        // Reuses the cached view for this position when one exists, otherwise builds one with the
        // shared bitmaps and this adapter as click listener.
        MonthView view = mMonthViewArray.get(position);
        if (null == view) {

            view = new MonthView(mContext);

            view.setOnCellClickListener(this);
            view.setCellBitmap(mCellToday, mCellSelected, null, mHolidayBitmap, mWeekdayBitmap);

            mMonthViewArray.put(position, view);
        }

        // mTempCal becomes the first of the page's month, e.g. position 50 gives January 1 1901
        // plus 50 months, which is March 1 1905.
        mTempCal.set(mStartYear, Calendar.JANUARY, 1);
        mTempCal.add(Calendar.MONTH, position);

        // Selected day: the current month uses mCurrentCal's day and shows the highlight, today's
        // month uses today's day, and any other month uses day 1.
        if (position == mCurrentIndex) {
            view.setup(mTempCal, mCurrentCal.get(Calendar.DAY_OF_MONTH));
            view.showSelectedDay(true);
        } else if (position == nowPos) {
            view.setup(mTempCal, today.get(Calendar.DAY_OF_MONTH));
        } else {
            view.setup(mTempCal, 1);
        }

        // The previous month's view is reset only when it lies within the pager's offscreen limit
        // of the current index; it loses the highlight and falls back to today's day or day 1.
        if (Math.abs(mCurrentIndex - mLastIndex) <= mViewPager.getOffscreenPageLimit()) {
            MonthView viewLast = mMonthViewArray.get(mLastIndex);
            if (null != viewLast) {
                viewLast.showSelectedDay(false);
                if (mLastIndex == nowPos) {
                    viewLast.setup(viewLast.getCalendar(), today.get(Calendar.DAY_OF_MONTH));
                } else {
                    viewLast.setup(viewLast.getCalendar(), 1);
                }
            }
        }

        container.addView(view);

        // 农历+节日描述数据
        startQueryLunarAndFestivalDesc(mTempCal, view);

        return view;
    }

    public boolean isDoByJump() {

        return mDoByJump;
    }

    @Override
    public void onCellAgainClick(){
    }

    @Override
    public void onCellClick(long selectedTime) {
        // mCurrentCal must already exist; it moves to the clicked day before the fragment is told,
        // with the month pager as source.
        mCurrentCal.setTimeInMillis(selectedTime);

        if (null != mCalFragment) {
            mCalFragment.onCellClick(selectedTime,
                    ShowCalendarFragment.ViewPagerType.MONTH);
        }
    }

    @Override
    public void onDisableCellClick(long selectedTime) {
        if (null != mCalFragment) {
            mCalFragment.onDisableCellClick(selectedTime);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {

        // msg.obj types follow the senders: a map of day to colour for marks, nothing for the
        // date, and a list-and-view pair for lunar texts.
        switch (msg.what) {
            case MSG_SHOW_MARKS:
                // Marks and the highlight go to whichever month is current when the message is
                // handled, not when it was sent.
                MonthView view = mMonthViewArray.get(mCurrentIndex);
                Map<Integer, Integer> showMarks = (Map<Integer, Integer>) msg.obj;
                if (null != view)
                    view.showMarks(showMarks);
                break;
            case MSG_SHOW_DATE:
                view = mMonthViewArray.get(mCurrentIndex);
                if (null != view)
                    view.showSelectedDay(true);
                break;
            case MSG_LUNAR_AND_FESTIVAL_REFRESH:
                Object[] result = (Object[]) msg.obj;
                List<CellDay> cellDayList = (List<CellDay>) result[0];
                MonthView monthView = (MonthView) result[1];
                monthView.setLunarAndFestivalDescList(cellDayList);
                break;
            default:
                break;
        }
    }

    @Override
    public void selectItemByCalendar(Calendar calendar) {
        EvtLog.d(TAG, "selectItemByCalendar:"
                + CalendarUtil.CalendarToString(calendar));
        mDoByJump = true;
        // A jump scrolls the pager on the first call, when mCurrentCal is created, or when the
        // target lies in another month than the current selection; a same-month jump only redraws
        // the current view.
        boolean scroll = false;
        if (mCurrentCal == null) {
            mCurrentCal = Calendar.getInstance();
            scroll = true;
        } else {
            scroll = CalendarUtil.isSameMonth(mCurrentCal, calendar) != 0;
        }

        // The time is copied into the existing mCurrentCal rather than keeping the caller's
        // object.
        mCurrentCal.setTimeInMillis(calendar.getTimeInMillis());

        if (mViewPager != null && scroll) {
            int position = getPositionByCalendar(calendar);
            // Dates outside 1901 to 2100 stop here without moving the pager.
            if (position == -1) {
                return;
            }

            // setFragment must have been called, since this path calls the fragment directly to
            // clear its cached event map before the month changes.
            mCalFragment.clearCEventMonthMap();

            mLastIndex = mCurrentIndex;
            mCurrentIndex = position;
            // Indexes are updated before setCurrentItem, so pages built during the jump already
            // see the new current month.
            mViewPager.setCurrentItem(position, false);

            // 仅能对当前的和最近显示的月视图执行刷新；即ViewPager的上下限范围内。
            if (Math.abs(mCurrentIndex - mLastIndex) <= mViewPager
                    .getOffscreenPageLimit()) {
                // Only a view within the offscreen limit is redrawn with the jumped-to day;
                // farther months are built fresh later by instantiateItem.
                MonthView viewNow = mMonthViewArray.get(mCurrentIndex);
                if (null != viewNow) {
                    viewNow.setup(calendar, calendar.get(Calendar.DAY_OF_MONTH));
                    viewNow.showSelectedDay(true);
                }
            }
        } else {
            // The flag is cleared only here; after a scrolling jump it stays set until setDoByJump
            // is called.
            mDoByJump = false;
            MonthView viewNow = mMonthViewArray.get(mCurrentIndex);
            if (null != viewNow) {
                viewNow.setup(calendar, calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    public void setDoByJump(boolean flag) {
        mDoByJump = flag;
    }

    public void setFragment(ShowCalendarFragment f) {
        mCalFragment = f;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * 在月视图的每日显示事情
     *
     * @param monthMap
     */
    public void showCellMarks(Map<Integer, List<VEvent>> monthMap) {

        if (monthMap == null) {
            return;
        }

        // Works on a copy of the caller's map and reduces each day to one colour: the first
        // event's colour, or white when the list is null, empty, or starts with null.
        Map<Integer, List<VEvent>> copyMap = new HashMap<Integer, List<VEvent>>();
        copyMap.putAll(monthMap);

        Map<Integer, Integer> copyMap2 = new HashMap<Integer, Integer>();
        for (Iterator<Map.Entry<Integer, List<VEvent>>> iterator = copyMap
                .entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, List<VEvent>> entry = (Map.Entry<Integer, List<VEvent>>) iterator
                    .next();
            List<VEvent> eventList = entry.getValue();

            if (eventList != null && !eventList.isEmpty()
                    && eventList.get(0) != null)
                copyMap2.put(entry.getKey(),
                        UiHelper.parseColor(mContext, eventList.get(0).getColor()));
            else
                copyMap2.put(entry.getKey(), Color.WHITE);
        }

        // The colour map is delivered through the handler and applied to the current month view in
        // onHandleMessage.
        mHandler.sendMessage(HandlerUtil.obtainMessage(MSG_SHOW_MARKS,
                copyMap2));
    }

}
