/*
 * Lets the user pick how an event repeats and returns the choice to the caller. The interval, date
 * flag and start time arrive as intent extras. The spinner maps each position to a value in
 * cx_repeat_type_value and stores it in mSendInterval, and the weekly entry shows checkboxes that
 * toggle characters in mDateFlags. On confirm, submit turns the choice into a date flag string:
 * the checked days for weekly, otherwise the day of month or the month and day of the start time.
 * It returns both values through setResult.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.library.util.EvtLog;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@NBSInstrumented
public class RepeatSettingActivity extends BaseActivtiy implements
		AdapterView.OnItemSelectedListener {

	public static final String SEND_INTERVAL = "SendInterval";
	public static final String DATE_FALG = "DateFlag";
	public static final String DTSTART = "dtstart";

	private static final String TAG = "RepeatSettingActivity";

	public NBSTraceUnit _nbs_trace;

	private String[] mRepeatTypes;
	private int[] mRepeatVales;
	private Spinner mRepeatSpn;
	private LinearLayout mRepeatDetailLayout;
	private LayoutInflater mInflater;
	private LinearLayout.LayoutParams mParams;

	/**
	 * Holds one '0' or '1' per checkbox, indexed by the number in each checkbox tag; there are
	 * seven positions, so tags must be 0 to 6.
	 */
	private char[] mDateFlags = { '0', '0', '0', '0', '0', '0', '0' };
	private int mSendInterval;
	private String mDateFlag;
	private long mDtstart;

	private View mLeftView;
	private View mRightView;
	private Context mContext;
	private View.OnClickListener checkLayoutListener = new View.OnClickListener() {
	    private long prevClickTime = 0L;

		@Override
        @SensorsDataInstrumented
		public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            long currClickTime = System.currentTimeMillis();
            // Taps within 300 ms of the last accepted tap are ignored. Example: taps at 1000, 1200
            // and 1400 ms toggle only at 1000 and 1400, because 1200 is just 200 ms after the
            // accepted tap.
            if (currClickTime - prevClickTime > 300) {
                prevClickTime = currClickTime;
                LinearLayout layout = (LinearLayout) v;
                // Each row's first child must be its CheckBox; toggling it fires mCheckListener,
                // which updates mDateFlags.
                CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                checkBox.setChecked(!checkBox.isChecked());
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

	};

	private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag must be a digit string; a non-numeric tag throws NumberFormatException.
            int position = Integer.parseInt((String) buttonView.getTag());
            if (isChecked) {
                mDateFlags[position] = '1';
            } else {
                mDateFlags[position] = '0';
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    };

	/**
	 * Always rebuilds mDateFlag from all seven flags and returns whether any of them is '1'; for
	 * example, flags set at 0 and 2 give "1010000" and true.
	 */
	private boolean checkWeekData() {
		StringBuffer dateFlag = new StringBuffer();
		boolean isTrue = false;
		for (char flag : mDateFlags) {
			dateFlag.append(flag);
			if (flag == '1') {
				isTrue = true;
			}
		}

		mDateFlag = dateFlag.toString();
		return isTrue;
	}

	/**
	 * A fresh view is inflated each time the weekly entry is chosen. Boxes are checked from
	 * mDateFlags before their listener is attached, so restoring state writes no flags, and
	 * earlier choices survive switching away and back.
	 */
	private View getWeekSettingView() {
		ViewGroup rootView = (ViewGroup) mInflater.inflate(
				R.layout.cx_week_list, null);
		for (int i = 0; i < rootView.getChildCount(); i++) {
			View child = rootView.getChildAt(i);
			// Only LinearLayout children are treated as rows; other children get no listener.
			if (child instanceof LinearLayout) {
				child.setOnClickListener(checkLayoutListener);
				CheckBox checkBox = (CheckBox) ((LinearLayout) child)
						.getChildAt(0);
				int position = Integer.parseInt((String) checkBox.getTag());
				if (mDateFlags[position] == '1') {
					checkBox.setChecked(true);
				}
				checkBox.setOnCheckedChangeListener(mCheckListener);
			}

		}

		return rootView;
	}

	private void init() {
		mInflater = getLayoutInflater();

		// Both arrays are indexed by spinner position, so they must have the same length and
		// order.
		mRepeatTypes = getResources().getStringArray(R.array.cx_repeat_type);
		mRepeatVales = getResources().getIntArray(R.array.cx_repeat_type_value);

		Intent intent = getIntent();
		// Missing extras default to 0 or null; the saved flag is unpacked only when the interval
		// is 4, the weekly value.
		mSendInterval = intent.getIntExtra(SEND_INTERVAL, 0);
		mDateFlag = intent.getStringExtra(DATE_FALG);
		mDtstart = intent.getLongExtra(DTSTART, 0);
		
		if (mSendInterval == 4 && mDateFlag != null) {
			initDateFlags();
		}

		EvtLog.d(TAG, "重复类型：" + mSendInterval + "，重复周期：" + mDateFlag);

		mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView titleView = (TextView) findViewById(R.id.cx_title_textview);
		titleView.setText(R.string.cx_repeat_setting);
		mRightView = findViewById(R.id.cx_title_btn_right);
		mLeftView = findViewById(R.id.cx_title_btn_left);
		mRightView.setOnClickListener(this);
		mLeftView.setOnClickListener(this);
		mRepeatDetailLayout = (LinearLayout) findViewById(R.id.cx_repeat_detail);
		mRepeatSpn = (Spinner) findViewById(R.id.cx_repeat_spn);

        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(RepeatSettingActivity.this,
                R.layout.cx_interval_item, R.id.cx_textView, mRepeatTypes);
        mRepeatSpn.setAdapter(arr_adapter);
		mRepeatSpn.setOnItemSelectedListener(this);
		selectRepeatType();
	}
	
	/**
	 * Copies the flag string character by character. A string longer than seven characters throws
	 * ArrayIndexOutOfBoundsException; a shorter one leaves the remaining positions at '0'.
	 */
	private void initDateFlags() {
		for (int i = 0; i < mDateFlag.length(); i++) {
			mDateFlags[i] = mDateFlag.charAt(i);
		}
	}

	private void selectRepeatType() {
		// Arrays.binarySearch needs mRepeatVales sorted ascending. A value that is not found gives
		// a negative index, and the spinner keeps its current position.
		int position = Arrays.binarySearch(mRepeatVales, mSendInterval);
		if (position >= 0) {
			mRepeatSpn.setSelection(position);
		}
	}

	private void submit() {
		// Interval 4 needs at least one checked day; otherwise a toast is shown and nothing is
		// returned.
		if (mSendInterval == 4) {
			if (!checkWeekData()) {
                ToastUtils.showToast(this, R.string.cx_select_at_least_one_day);
                return;
			}
		} else if (mSendInterval == Constants.INTERVAL_MONTH) {
			// Monthly repeats store the two-digit day of the start time in the default time zone;
			// for example, a start on the 5th gives "05".
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
			mDateFlag = dateFormat.format(new Date(mDtstart));
		} else {
			// Every other interval stores month and day; for example, a start on 5 March gives
			// "0305".
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd", Locale.getDefault());
			mDateFlag = dateFormat.format(new Date(mDtstart));
		}
		Intent intent = new Intent();
		intent.putExtra(SEND_INTERVAL, mSendInterval);
		intent.putExtra(DATE_FALG, mDateFlag);
		// The result uses the same extra keys the screen was opened with.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    NBSTraceEngine.startTracing(RepeatSettingActivity.class.getName());
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.cx_repeat_layout);
		init();
		UiHelper.changeSTHeitiLightFonts(this,
				(ViewGroup) getWindow().getDecorView());
        NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
    @SensorsDataInstrumented
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
        NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
		// The detail area is cleared on every selection. Only position 2 shows the week view, so
		// that position must hold the value 4 that submit treats as weekly.
		mRepeatDetailLayout.removeAllViews();
		if (position == 2) {
			// 每周重复
			View weekButtons = getWeekSettingView();
			mRepeatDetailLayout.addView(weekButtons);
		}
		// mSendInterval follows the selected spinner position, not the value passed in.
		mSendInterval = mRepeatVales[position];

        NBSActionInstrumentation.onItemSelectedExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onNoDoubleClick(View v) {
		super.onNoDoubleClick(v);
		// Confirm runs submit; back finishes without setting a result.
		if (v == mRightView) {
			submit();
		} else if (v == mLeftView) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This override and the lifecycle overrides below only wrap the super call with NBS
		// instrumentation calls.
		NBSActionInstrumentation.onKeyDownAction(keyCode, RepeatSettingActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onRestart() {
	    NBSAppInstrumentation.activityRestartBeginIns(RepeatSettingActivity.class.getName());
	    super.onRestart();
	    NBSAppInstrumentation.activityRestartEndIns();
    }
	
	@Override
    protected void onResume() {
	    NBSAppInstrumentation.activityResumeBeginIns(RepeatSettingActivity.class.getName());
	    super.onResume();
	    NBSAppInstrumentation.activityResumeEndIns();
    }
	
	@Override
    protected void onStart() {
	    NBSApplicationStateMonitor.getInstance().activityStarted(RepeatSettingActivity.class.getName());
	    super.onStart();
	    NBSAppInstrumentation.activityStartEndIns();
    }
	
	@Override
    protected void onStop() {
	    NBSApplicationStateMonitor.getInstance().activityStopped(RepeatSettingActivity.class.getName());
	    super.onStop();
    }

}
