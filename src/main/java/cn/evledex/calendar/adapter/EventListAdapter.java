/*
 * Backs a schedule list view with the events passed to addCEventList, inflating one row per event
 * and reusing rows through a Holder kept as the row's tag. Each row shows start and end times as
 * HH:mm, a reminder icon when the event is enabled, a coloured bar and a title. A click on a row
 * opens the schedule detail screen for that row's event. Replacing or clearing the list goes
 * through notifyDataSetChanged, which refreshes mCurrentCalendar before the base adapter redraws.
 */
package cn.evledex.calendar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.ui.ScheduleDetailActivity;
import cn.evledex.calendar.ui.widget.CricleView;
import cn.evledex.calendar.util.MobclickAgentUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.util.DateUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventListAdapter extends SlowBaseAdapter {
	static final String TAG = "EventListAdapter";

	private Activity mActivity = null;
	private List<VEvent> mVEvents = null;
	private Calendar mCurrentCalendar = null;
	private Calendar mDisplayCalendar = null;

	private LayoutInflater mInflater = null;
	private Resources mRes = null;
	private Typeface sTHeiti_Light = null;

	public EventListAdapter(Activity activity, Calendar displayCalendar) {
		mActivity = activity;
		mDisplayCalendar = displayCalendar;
		mRes = mActivity.getResources();
		mInflater = mActivity.getLayoutInflater();
		sTHeiti_Light = UiHelper.getSTHeiti_Light(mActivity);
		mVEvents = new ArrayList<VEvent>();
		mCurrentCalendar = Calendar.getInstance();
	}

	/**
	 * Returns an empty string for a null event, appends the localized birthday suffix for birthday
	 * events, and otherwise returns the plain title.
	 */
	private String getEventTitle(VEvent event) {
		String tile = "";
		if (event == null) {
			return tile;
		} else if (event.getSpecialType() == VEvent.SPECIALTYPE_BIRTHDAY) {
			tile = event.getTitle() + mActivity.getString(R.string.cx_birthday);
		} else {
			tile = event.getTitle();
		}
		return tile;
	}

	/**
	 * Row views are looked up once per inflated row by getHolder, so recycled rows can skip
	 * findViewById.
	 */
	private class Holder {

		TextView endTimeView;// 结束时间
		TextView startTimeView; // 开始时间
		TextView tileView; // 日程标题
		ImageView btnRemind; // 日程提醒
		TextView addressView;// 标题下方地址

		CricleView separateView; // 竖线
	}

	private Holder getHolder(View view) {
		Holder holder = new Holder();
		holder.startTimeView = (TextView) view.findViewById(R.id.cx_sche_time_start);
		holder.endTimeView = (TextView) view.findViewById(R.id.cx_sche_time_end);
		/** 日程前面的竖线 */
		holder.separateView = (CricleView) view.findViewById(R.id.cx_separate);

		holder.tileView = (TextView) view.findViewById(R.id.cx_sche_title);
		holder.btnRemind = (ImageView) view.findViewById(R.id.cx_btn_remind_smart);
		return holder;
	}

	/**
	 * Replaces the current contents with the given list rather than appending to it. The adapter
	 * keeps its own list, so later changes to the caller's list do not reach the view.
	 */
	public void addCEventList(List<VEvent> vEventList) {
		if (mVEvents != null) {
			mVEvents.clear();
			mVEvents.addAll(vEventList);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (mVEvents != null) {
			mVEvents.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public void bindScrollView(View view, Object item) {
	}

	@Override
	public void bindScrollIdleView(View convertView, Object item) {
	};

	public int getCount() {
		return mVEvents.size();
	}

	public Object getItem(int position) {
		return mVEvents.get(position);
	}

	/**
	 * Each item's id is its position, so an id names a slot and not a particular event once the
	 * list is replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final VEvent calendarEvent = (VEvent) getItem(position);

		Holder holder = null;
		// A fresh row is inflated without a parent and gets a new Holder as its tag; a recycled
		// row reuses the Holder already attached to it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cx_schedule_listview_item, null);
			holder = getHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String startTimeStr = DateUtil.fmtTimeMillsToString(calendarEvent.getDtstart(),
				DateUtil.getSimpleDateFormat("HH:mm"));

		String endTimeStr = DateUtil.fmtTimeMillsToString(calendarEvent.getDtend(),
				DateUtil.getSimpleDateFormat("HH:mm"));

		// The end view is made visible again first because a recycled row may still have it hidden
		// from an earlier event.
		holder.endTimeView.setVisibility(View.VISIBLE);
		// When both times format to the same HH:mm, for example start and end both 09:30, only the
		// start is shown and the end view is hidden.
		if (startTimeStr.equals(endTimeStr)) {
			holder.startTimeView.setText(startTimeStr);
			holder.endTimeView.setVisibility(View.GONE);
		} else {
			holder.startTimeView.setText(startTimeStr);
			holder.endTimeView.setText(endTimeStr);
		}
		// Only an enable value of exactly 1 shows the reminder icon; any other value hides it,
		// which also resets state left on a recycled row.
		if (calendarEvent.getEnable() == 1) {
			holder.btnRemind.setVisibility(View.VISIBLE);
		} else {
			holder.btnRemind.setVisibility(View.GONE);
		}

		// If the colour fails to parse, the error is only logged and setColor is not called, so
		// the bar keeps the colour it last had.
		try {
			int color = UiHelper.parseColor(mActivity, calendarEvent.getColor());
			holder.separateView.setColor(color);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String title = getEventTitle(calendarEvent);
		holder.tileView.setText(title);
		// A new listener is attached on every bind, so a click always carries the event now shown
		// in this row.
		convertView.setOnClickListener(new ItemClickListener(calendarEvent));
		return convertView;
	}

	/**
	 * prevClickTime belongs to each listener instance, so the 300 ms guard applies only to
	 * repeated taps on the same bound row.
	 */
	@NBSInstrumented
	private class ItemClickListener implements View.OnClickListener {
		private VEvent event = null;
		private long prevClickTime = 0;

		private ItemClickListener(VEvent event) {
			this.event = event;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			long currentTime = System.currentTimeMillis();
			long deltaTime = currentTime - prevClickTime;
			// prevClickTime moves only when a tap is accepted. With taps at 1000, 1200 and 1400
			// ms, the first opens the detail screen, the second (200 ms later) is ignored, and the
			// third (400 ms after the last accepted tap) opens it again.
			if (deltaTime > 300) {
				prevClickTime = currentTime;
				redirectToAddScheduleActivity(event);
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * 打开日程详情
	 */
	private void redirectToAddScheduleActivity(VEvent event) {
		// Passes the event under the extra key "schedule", which requires VEvent to be storable as
		// an intent extra. It then reports the click through MobclickAgentUtil.
		Intent intent = new Intent(mActivity.getApplicationContext(), ScheduleDetailActivity.class);
		intent.putExtra("schedule", event);
		mActivity.startActivity(intent);
		MobclickAgentUtil.onClickEvent(mActivity.getApplicationContext(), 3);
	}



	/**
	 * Only stores the calendar; nothing is redrawn until a notify call follows.
	 */
	public void setDisplayCalendar(Calendar currentCalendar) {
		mDisplayCalendar = currentCalendar;
	}

	@Override
	public void notifyDataSetChanged() {
		// The current-time snapshot is refreshed on every data change, including the ones
		// triggered by addCEventList and clear.
		mCurrentCalendar = Calendar.getInstance();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		mCurrentCalendar = Calendar.getInstance();
		super.notifyDataSetInvalidated();
	}
}
