/*
 * Supplies the pages of a week-by-week calendar pager, from the first week of 1901 to the last
 * week of 2100, and caches one WeekView per page position in a SparseArray. A page position and a
 * date are linked through CalendarUtil's week index counted from mStartYear. mCurrentIndex and
 * mLastIndex hold the selected page and the one before it, so that the old page's highlight can be
 * cleared. Event marks, the delayed selected-day highlight and lunar and festival text built on a
 * worker thread all reach the views through a SafeHandler and onHandleMessage. setViewPager must
 * run before instantiateItem and selectItemByCalendar, which read the pager's offscreen page
 * limit.
 */
package cn.evledex.calendar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import cn.evledex.calendar.ui.widget.WeekView;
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
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class WeekViewPagerAdapter extends PagerAdapter implements WeekView.OnCellClickListener, CalendarPager,
		SafeHandler.OnHandlerMessage {
	/**
	 * Page count, fixed in the constructor as the number of weeks from mStartYear through
	 * mEndYear.
	 */
	private int mWeekCount;
	private int mStartYear;
	private int mEndYear;

	private Context mContext;
	/**
	 * Views keyed by page position; destroyItem drops every entry except the current page, so the
	 * current view is reused when its page is built again.
	 */
	private SparseArray<WeekView> mWeekViewArray;
	/**
	 * Page of the selected week, updated by getSelectedDate and by jumps in selectItemByCalendar;
	 * mLastIndex keeps its previous value.
	 */
	private int mCurrentIndex;
	private int mLastIndex;
	/**
	 * Selected date; it stays null until selectItemByCalendar first runs, and callers read it
	 * through getCurrentWeekCal.
	 */
	private Calendar mCurrentCal;
	/**
	 * Scratch calendar reused by every instantiateItem call to work out the week of the page being
	 * built.
	 */
	private Calendar mTempCal = Calendar.getInstance();

	private ShowCalendarFragment mCalFragment;
	private ViewPager mViewPager;

	/**
	 * Set to true when selectItemByCalendar starts, and back to false when the target lies in the
	 * current week or when setDoByJump is called.
	 */
	private boolean mDoByJump;

	/**
	 * Milliseconds getSelectedDate waits before MSG_SHOW_DATE highlights the selected day on the
	 * current page.
	 */
	private static final int SHOW_DATE_DELAY = 100;

	private static final int MSG_SHOW_MARKS = 1;
	private static final int MSG_UPDATE_EVENTS = 2;
	private static final int MSG_SHOW_DATE = 3;
	/** 加载农历,节日 */
	private static final int MSG_LUNAR_AND_FESTIVAL_REFRESH = 4;

	/**
	 * SafeHandler passes each message back to onHandleMessage on this adapter.
	 */
	private Handler mHandler = new SafeHandler(this);

	// used for week view item
	private Bitmap mCellSelected;
	private Bitmap mHolidayBitmap;
	private Bitmap mWeekdayBitmap;
	private Bitmap mCellToday;
	private static final String TAG = "WeekViewPagerAdapter";

	public WeekViewPagerAdapter(Context context) {
		mContext = context;
		mStartYear = 1901;// 1901年
		mEndYear = 2100;
		mWeekCount = CalendarUtil.getWeeksOfCycle(mStartYear, mEndYear);

		mWeekViewArray = new SparseArray<WeekView>();

		initWeekViewRes();
	}

	/**
	 * Returns the page index of the calendar's week; selectItemByCalendar treats -1 as out of
	 * range.
	 */
	private int getPositionByCalendar(Calendar calendar) {
		return CalendarUtil.getWeekIndexFromStartYear(calendar, mStartYear);
	}

	/**
	 * Decoded once here; every WeekView gets these same bitmap objects through setCellBitmap.
	 */
	private void initWeekViewRes() {
		mCellSelected = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.cx_cell_seleted);
		mCellToday = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.cx_cell_today);
		mHolidayBitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.cx_ic_holiday);
		mWeekdayBitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.cx_ic_weekday);
	}

	/**
	 * MakeLunarFestivalDescRunnable 任务组装和执行
	 * 
	 * @param calendar
	 * @param weekView
	 */
	private void startQueryLunarAndFestivalDesc(Calendar calendar, final WeekView weekView) {
		// 查询这周内的农历和节日描述
		long startTime = WeekView.getFirstCalOfWeek(calendar).getTimeInMillis();
		// Seven day starts, one day (86,400,000 ms) apart: for a week start S the list is S,
		// S+86,400,000, and so on up to S+6×86,400,000.
		List<Long> timeList = new ArrayList<Long>();
		for (int i = 0; i < 7; i++) {
			timeList.add(Long.valueOf(startTime));
			startTime += 86400000L;
		}

		MakeLunarFestivalDescRunnable makeRunnable = new MakeLunarFestivalDescRunnable(timeList);
		makeRunnable.setResultCallBack(new MakeLunarFestivalDescRunnable.ResultCallBack() {
			@Override
			public void onResult(List<CellDay> days) {
				// A null result posts nothing, so the view keeps whatever descriptions it already
				// had.
				if (days != null) {
					// The message carries the view that made the request rather than a position,
					// so the result is applied to that view even if the current page has changed.
					mHandler.sendMessage(HandlerUtil.obtainMessage(MSG_LUNAR_AND_FESTIVAL_REFRESH, new Object[] {
							days, weekView }));
				}
			}
		});
		// Each call starts its own new thread.
		new CalendarThreadFactory("MakeLunarHolidayDescRunnable Thread").newThread(makeRunnable).start();

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		EvtLog.d(TAG, "destroyItem:" + position + "map count: " + mWeekViewArray.size());
		// The current page's view stays cached because later handler messages and jumps look it up
		// by mCurrentIndex.
		if (position != mCurrentIndex) {
			mWeekViewArray.remove(position);
		}
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mWeekCount;
	}

	public Calendar getCurrentWeekCal() {
		return mCurrentCal;
	}

	/**
	 * The pager calls this with the newly selected page. The index is recorded before the view
	 * lookup, so it is updated even when the method returns -1 for a page that is not cached.
	 */
	public long getSelectedDate(int position) {
		mLastIndex = mCurrentIndex;
		mCurrentIndex = position;
		EvtLog.d(TAG, "更新mCurrentIndex：" + mCurrentIndex);
		WeekView weekView = mWeekViewArray.get(position);
		if (weekView == null)
			return -1;
		mHandler.sendEmptyMessageDelayed(MSG_SHOW_DATE, SHOW_DATE_DELAY);
		mCurrentCal = weekView.getCalendar();

		return mCurrentCal.getTimeInMillis();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page, which runs the setup in
		// instantiateItem again.
		return POSITION_NONE;
	}

	/**
	 * Create the page for the given position. The adapter is responsible for
	 * adding the view to the container given here, although it only must ensure
	 * this is done by the time it returns from {@link #finishUpdate(View)}.
	 * 
	 * @param container
	 *            The containing View in which the page will be shown.
	 * @param position
	 *            The page position to be instantiated.
	 * @return Returns an Object representing the new page. You must return the
	 *         created object from {@link #destroyItem}.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		EvtLog.d(TAG, "instantiateItem:" + position + " mCurrentIndex: " + mCurrentIndex + " mLastIndex:" + mLastIndex);
		Calendar calRef = Calendar.getInstance();
		// Page of today's week, so that this page shows today instead of the start of its week.
		int curPos = getPositionByCalendar(calRef);
		// Set up the week view
		WeekView v = mWeekViewArray.get(position);

		if (v == null) {
			v = new WeekView(mContext);
			v.setOnCellClickListener(this);
			v.setCellBitmap(mCellToday, mCellSelected, null, mHolidayBitmap, mWeekdayBitmap);
			mWeekViewArray.put(position, v);
		}

		// Keeps the time of day and moves to 1 January of mStartYear. Position 0 stays there;
		// position 2, for example, moves two weeks to 15 January 1901 and then to the Sunday of
		// that week.
		mTempCal.set(mStartYear, 0, 1);
		if (position != 0) {
			mTempCal.add(Calendar.WEEK_OF_YEAR, position);
			mTempCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		}
		// The selected page shows mCurrentCal with its highlight, today's page shows today, and
		// any other page shows its computed week.
		if (position == mCurrentIndex) {
			v.setup(mCurrentCal);
			v.showSelectedDay(true);
		} else if (position == curPos) {
			v.setup(calRef);
		} else {
			v.setup(mTempCal);
		}

		// 如果是邻近pageView, 则需要对它重新刷新日历,设置该pageView不回收的优点
		if (Math.abs(mCurrentIndex - mLastIndex) <= mViewPager.getOffscreenPageLimit()) {
			WeekView lastView = mWeekViewArray.get(mLastIndex);
			if (lastView != null) {
				lastView.showSelectedDay(false);
				Calendar cal1 = lastView.getCalendar();
				if (mLastIndex == curPos) {
					cal1.set(calRef.get(Calendar.YEAR), calRef.get(Calendar.MONTH), calRef.get(Calendar.DAY_OF_MONTH));
				} else {
					cal1 = WeekView.getFirstCalOfWeek(cal1);
				}
				lastView.setup(cal1);
			}
		}

		container.addView(v);
		// The query uses mTempCal, the computed week of this position, which matches the view's
		// week whichever date it was set up with.
		startQueryLunarAndFestivalDesc(mTempCal, v);
		return v;
	}

	public boolean isDoByJump() {
		return mDoByJump;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the WeekView itself.
		return view == object;

	}

	@Override
	public void onCellClick(long time) {
		// The selected date is updated before the fragment is told, so getCurrentWeekCal already
		// returns the clicked day.
		mCurrentCal.setTimeInMillis(time);
		if (mCalFragment != null) {
			mCalFragment.onCellClick(time, ShowCalendarFragment.ViewPagerType.WEEK);
		}
	}

	@Override
	public void onCellAgainClick() {

	}

	@Override
	public void onHandleMessage(Message msg) {
		WeekView v;
		switch (msg.what) {
			case MSG_SHOW_MARKS:
				v = mWeekViewArray.get(mCurrentIndex);
				// Map of day key to a parsed color or -1, built by showCellMarks; marks are only
				// drawn on the current page.
				Map events = (Map) msg.obj;
				if (v != null)
					v.showMarks(events);
				break;
			case MSG_SHOW_DATE:
				v = mWeekViewArray.get(mCurrentIndex);
				if (v != null)
					v.showSelectedDay(true);
				break;
			case MSG_LUNAR_AND_FESTIVAL_REFRESH:
				Object[] objs = (Object[]) msg.obj;
				@SuppressWarnings("unchecked")
				List<CellDay> daysList = (List<CellDay>) objs[0];
				// The target view comes from the message, not from mCurrentIndex.
				WeekView weekView = (WeekView) objs[1];
				weekView.setLunarAndFestivalDescList(daysList);
				break;

			default:
				break;
		}

	}

	// 查找日程相关
	@Override
	public void selectItemByCalendar(Calendar calendar) {
		EvtLog.d(TAG, "selectItemByCalendar:" + CalendarUtil.CalendarToString(calendar));
		mDoByJump = true;
		boolean isJumpDate = false;
		if (mCurrentCal == null) {
			mCurrentCal = Calendar.getInstance();
			isJumpDate = true;
		} else {
			// A target in the same week as the selected date does not move the pager.
			isJumpDate = !CalendarUtil.isSameWeek(mCurrentCal, calendar);
		}
		// Copies the time instead of keeping the caller's Calendar.
		mCurrentCal.setTimeInMillis(calendar.getTimeInMillis());

		if (mViewPager != null && isJumpDate) {
			int pos = getPositionByCalendar(calendar);
			// Out of range: returns with mDoByJump still true and mCurrentCal already set to the
			// target.
			if (pos == -1)
				return;

			mCalFragment.clearCEventWeekMap();
			mLastIndex = mCurrentIndex;
			// The index is set before setCurrentItem, so a page built by the pager during that
			// call already sees itself as current and sets up mCurrentCal with the highlight.
			mCurrentIndex = pos;

			mViewPager.setCurrentItem(pos, false);
			// A page within the offscreen limit is already built and will not be instantiated
			// again, so it is set up here directly.
			if (Math.abs(mCurrentIndex - mLastIndex) <= mViewPager.getOffscreenPageLimit()) {
				WeekView v = mWeekViewArray.get(mCurrentIndex);
				if (v != null) {
					v.setup(calendar);
					v.showSelectedDay(true);
				}
			}
		} else {
			mDoByJump = false;
			// Same week, or no pager: only the current view is set up again with the new date.
			WeekView v = mWeekViewArray.get(mCurrentIndex);
			if (v != null)
				v.setup(calendar);
		}

	}

	public void setDoByJump(boolean byJump) {
		mDoByJump = byJump;
	}

	public void setFragment(ShowCalendarFragment fragment) {
		mCalFragment = fragment;
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	public void showCellMarks(Map<Integer, List<VEvent>> events) {
		if (events == null)
			return;

		// Each day's first event color becomes the mark value; an empty list or a null first event
		// gives -1.
		Map<Integer, List<VEvent>> curEvents = new HashMap<>();
		curEvents.putAll(events);
		Map<Integer, Object> events2 = new HashMap<Integer, Object>();
		for (Map.Entry<Integer, List<VEvent>> ent : curEvents.entrySet()) {
			List<VEvent> eventList = ent.getValue();
			if (eventList != null && !eventList.isEmpty() && eventList.get(0) != null) {
				events2.put(ent.getKey(), UiHelper.parseColor(mContext, eventList.get(0).getColor()));
			} else {
				events2.put(ent.getKey(), -1);
			}

		}

		// Marks are applied later on the handler's thread through MSG_SHOW_MARKS.
		mHandler.sendMessage(HandlerUtil.obtainMessage(MSG_SHOW_MARKS, events2));

	}

}
