/*
 * Inflates a date dialog layout into itself and hands a stored calendar to the onDateChanged hook
 * when its window becomes visible.
 */
package cn.evledex.calendar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.calendar.R;

import java.util.Calendar;

public class CustomDateTimeView extends LinearLayout {
	
	private Context mContext;
	private Calendar mTempCalendar;
	
	public CustomDateTimeView(Context context) {
		this(context, null);
	}

	public CustomDateTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated children directly to this layout.
		inflater.inflate(R.layout.cx_date_dialog_layout, this);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(visibility == View.VISIBLE) {
			if(mTempCalendar != null) {
				// The calendar given to setCalendar is replayed each time the window turns
				// visible.
				onDateChanged(mTempCalendar);
			}
		}
	}
	
	public void setCalendar(Calendar calendar) {
		mTempCalendar = calendar;
	}
	
	/**
	 * Does nothing here; subclasses override it to react to the replayed date.
	 */
	public void onDateChanged(Calendar calendar) {}
	
	public void setTitle(CharSequence title) {
		((TextView)findViewById(R.id.cx_title)).setText(title);
	}

}
