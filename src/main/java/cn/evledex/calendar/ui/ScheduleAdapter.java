/*
 * Shows a list of calendar events as list rows, each with start and end time as HH:mm, a colored
 * separator, a title and a site. Each row's child views are looked up once when it is inflated,
 * kept in a holder stored as the view's tag, and reused when the list recycles the row. The event
 * list is kept by reference, not copied.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.util.DateUtil;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter{
	
	private static final String TAG = "ScheduleAdapter";

	private List<VEvent> mSchedules;	
	private LayoutInflater mInflater;
	private Context mContext;
	
	
	public ScheduleAdapter(Context context, List<VEvent> schedules) {
		mContext = context;
		mSchedules = schedules;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Caches the child views of one row so that recycled rows skip findViewById.
	 */
	private class Holder{
		TextView timeViewStart;
		TextView timeViewEnd;
		View separateView;
		TextView tileView;
		TextView addressView;
	}
	
	
	private Holder getHolder(View convertView){
		Holder holder = new Holder();
		holder.timeViewStart = (TextView)convertView.findViewById(R.id.cx_sche_time_start);
		holder.timeViewEnd = (TextView)convertView.findViewById(R.id.cx_sche_time_end);
		holder.separateView = convertView.findViewById(R.id.cx_separate);
		holder.tileView = (TextView)convertView.findViewById(R.id.cx_sche_title);
		holder.addressView = (TextView)convertView.findViewById(R.id.cx_sche_address);
		return holder;
	}
	
	
	
	@Override
	public int getCount() {
		return mSchedules.size();
	}

	@Override
	public Object getItem(int position) {
		return mSchedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.cx_schedule_listview_item, null);
			holder = getHolder(convertView);
			convertView.setTag(holder);
			// Fonts are changed only on a new row, so a recycled row keeps them.
			UiHelper.changeSTHeitiLightFonts(mContext, (ViewGroup) convertView.getRootView());
		}
		else{
			holder = (Holder) convertView.getTag();
		}
		
		VEvent schedule = mSchedules.get(position);
		
		String startTime =  DateUtil.fmtTimeMillsToString(schedule.getDtstart(), DateUtil.getSimpleDateFormat("HH:mm"));
		String endTime = DateUtil.fmtTimeMillsToString(schedule.getDtend(), DateUtil.getSimpleDateFormat("HH:mm"));
		
		holder.timeViewStart.setText(startTime);
		holder.timeViewEnd.setText(endTime);
		
		// If the color cannot be parsed, the separator keeps its old color, which on a recycled
		// row is an earlier event's.
		try{
			int color = UiHelper.parseColor(mContext, schedule.getColor());
			holder.separateView.setBackgroundColor(color);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		holder.tileView.setText(schedule.getTitle());
		holder.addressView.setText(schedule.getSite());
		
		return convertView;
	}
	
	

}
