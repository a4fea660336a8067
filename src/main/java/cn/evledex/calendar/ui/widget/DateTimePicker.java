/*
 * Compound view that inflates a layout of five NumberPickers (year, month, day, hour, minute) and
 * keeps them in step with one Calendar, which it hands to an OnDateChangedListener. Picker value
 * changes arrive at onValueChange, which dispatches by picker to a handler. Each handler writes
 * into mCalendar, adjusts dependent pickers (the day range after a month or year change, the year
 * after a merged month change) and then calls performDateChanged. Notifications are held back
 * while mScrollState is non-zero, and onScrollStateChange records each new state and calls
 * performDateChanged again. In merged mode the year picker is hidden and the month picker counts
 * months from January of mMinYear, so its value encodes both year and month.
 */
package cn.evledex.calendar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.evledex.calendar.R;
import cn.evledex.library.util.PackageUtil;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout implements NumberPicker.OnValueChangeListener,
        NumberPicker.OnScrollListener {
    private static final String TAG = "DateTimePicker";

    /**
     * Days per 0-based month for a non-leap year; February's entry is never read, because
     * getDaysOfMonth handles month 1 itself.
     */
    private static final int[] MONTH_DAYS = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    /**
     * Widths in dp, converted to pixels with the screen density and rounded by adding 0.5 before
     * truncation.
     */
    private static final int MONTH_PICKER_WIDTH_NORMAL = 50;
    private static final int MONTH_PICKER_WIDTH_YEAR = 110;
    private static final int DATE_PICKER_WIDTH_XHDPI = 110;
    private static final int YEAR_PICKER_WIDTH_XHDPI = 75;

    /**
     * Shows a year as a leading space, the number and the localized suffix from cx_years; the
     * builder is reused, so each call clears it first.
     */
    private static class YearFormatter implements NumberPicker.Formatter {
        final StringBuilder builder = new StringBuilder();
        private Context context;

        public YearFormatter(Context context) {
            this.context = context;
        }

        @Override
        public String format(int value) {
            builder.delete(0, builder.length());
            builder.append(" ");
            builder.append(value);
            builder.append(context.getString(R.string.cx_years));
            return builder.toString();
        }
    }

    private class YearMonthFormatter implements NumberPicker.Formatter {
        final StringBuilder builder = new StringBuilder();
        private Context context;

        public YearMonthFormatter(Context context) {
            this.context = context;
        }

        @Override
        public String format(int value) {
            builder.delete(0, builder.length());
            if (mYearMonthMergeMode) {
                // In merged mode the value counts months since mMinYear, so value % 12 is the
                // month index; e.g. 1478 % 12 = 2 shows as 3. Otherwise the 0-based month is
                // shifted to 1..12.
                builder.append(value % 12 + 1);
            } else {
                builder.append(value + 1);
            }
            builder.append(context.getString(R.string.cx_months));
            return builder.toString();
        }
    }

    private class DateWeekFormatter implements NumberPicker.Formatter {
        final StringBuilder builder = new StringBuilder();
        Calendar temp;
        private Context context;

        public DateWeekFormatter(Context context) {
            this.context = context;
        }

        @Override
        public String format(int value) {
            // Works on a clone so the weekday of the labelled day is found without touching
            // mCalendar; the label therefore follows the calendar's current year and month.
            temp = (Calendar) mCalendar.clone();
            temp.set(Calendar.DAY_OF_MONTH, value);
            int week = temp.get(Calendar.DAY_OF_WEEK);
            builder.delete(0, builder.length());
            builder.append(value);
            builder.append(context.getString(R.string.cx_sunday));
            // DAY_OF_WEEK runs from 1 for Sunday, so week - 1 indexes mWeekStrings from 0.
            builder.append(mWeekStrings[week - 1]);
            builder.append(" ");
            return builder.toString();
        }
    }

    /**
     * Pads single-digit minutes with a leading zero, e.g. 5 becomes "05".
     */
    private static class MinitueFormatter implements NumberPicker.Formatter {
        final StringBuilder builder = new StringBuilder();

        @Override
        public String format(int value) {
            builder.delete(0, builder.length());
            if (value < 10) {
                builder.append("0");
            }
            builder.append(value);
            return builder.toString();
        }
    }

    /**
     * Each DateTimePicker reads and writes its own calendar. setup()
     * replaces it with the caller's object.
     */
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * Static and reassigned by every constructor; each picker keeps the formatter object it was
     * given in init().
     */
    private static YearFormatter sYearFormatter;

    private YearMonthFormatter sYearMonthFormatter;

    private DateWeekFormatter sDateWeekFormatter;

    private static final MinitueFormatter sMinitueFormatter = new MinitueFormatter();

    private NumberPicker mYearPicker;

    private NumberPicker mMonthPicker;

    private NumberPicker mDatePicker;

    private NumberPicker mHourPicker;

    private NumberPicker mMinutePicker;

    /**
     * Year range for the pickers, 1901..2100 by default; setMaxYear and setMinYear change it.
     */
    private int mMaxYear;

    private int mMinYear;

    /**
     * Top of the month picker: 11 in separate mode, or the last merged month index in merged mode.
     */
    private int mMaxMonth;

    private int mMinMonth;

    // 0 means idle
    private int mScrollState = 0;

    private OnDateChangedListener mDateChangedListener;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * mShowTimePikcer and the week strings are static as well, so they are shared by all instances.
     */
    private static boolean mShowTimePikcer = true;

    /**
     * When true, the month picker shows year and month together and the year picker is hidden;
     * changed only through showYearAlone.
     */
    private boolean mYearMonthMergeMode = false;

    private static String[] mWeekStrings;

    private float mDensity;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the day count for a 0-based month. February reads the year from the year picker, not
     * mCalendar, so callers must set that picker to the intended year first.
     */
    private int getDaysOfMonth(int month) {
        int day = 28;
        if (month == 1) {
            int year = mYearPicker.getValue();
            // Gregorian leap rule: 2000 and 2024 give 29, while 1900 and 2100 give 28.
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                day = 29;
            }
        } else {
            day = MONTH_DAYS[month];
        }
        return day;
    }

    public DateTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Resources, inflater and density come from the application context; the formatters are
        // built before init() because init() attaches them to the pickers.
        mContext = context.getApplicationContext();
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDensity = mContext.getResources().getDisplayMetrics().density;
        sDateWeekFormatter = new DateWeekFormatter(mContext);
        sYearFormatter = new YearFormatter(mContext);
        sYearMonthFormatter = new YearMonthFormatter(mContext);
        init(context, attrs, defStyle);

        initValues();
    }

    /**
     * Loads the weekday labels, sets the default ranges, inflates the layout into this view and
     * gives each picker its range, listeners and formatter.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mWeekStrings = mContext.getResources().getStringArray(R.array.cx_interval_week);
        mMaxMonth = 11;
        mMinMonth = 0;
        mMinYear = 1901;
        mMaxYear = 2100;

        mInflater.inflate(R.layout.cx_date_time_picker, this);
        mYearPicker = (NumberPicker) findViewById(R.id.cx_year_picker);
        mMonthPicker = (NumberPicker) findViewById(R.id.cx_month_picker);
        mDatePicker = (NumberPicker) findViewById(R.id.cx_date_picker);
        mHourPicker = (NumberPicker) findViewById(R.id.cx_hour_picker);
        mMinutePicker = (NumberPicker) findViewById(R.id.cx_min_picker);

        int screenWidth = PackageUtil.getScreenWidth(mContext);
        // Screens 720 px wide or more get wider year and date pickers; e.g. 110 dp at density 2.0
        // becomes (int)(220 + 0.5) = 220 px.
        if (screenWidth >= 720) {
            mYearPicker.getLayoutParams().width = (int) (YEAR_PICKER_WIDTH_XHDPI * mDensity + 0.5f);
            mDatePicker.getLayoutParams().width = (int) (DATE_PICKER_WIDTH_XHDPI * mDensity + 0.5f);
        }

        mYearPicker.setMaxValue(mMaxYear);
        mYearPicker.setMinValue(mMinYear);
        mYearPicker.setOnScrollListener(this);
        mYearPicker.setOnValueChangedListener(this);
        // The year picker does not wrap, so scrolling stops at mMinYear and mMaxYear; month
        // wrapping is set in switchYearPickerShowing.
        mYearPicker.setWrapSelectorWheel(false);
        mYearPicker.setFormatter(sYearFormatter);

        mMonthPicker.setMaxValue(mMaxMonth);
        mMonthPicker.setMinValue(mMinMonth);
        mMonthPicker.setOnScrollListener(this);
        mMonthPicker.setOnValueChangedListener(this);
        mMonthPicker.setFormatter(sYearMonthFormatter);

        // The day range starts at 1..31 and is narrowed to the current month by initValues and the
        // change handlers.
        mDatePicker.setMinValue(1);
        mDatePicker.setMaxValue(31);
        mDatePicker.setOnScrollListener(this);
        mDatePicker.setOnValueChangedListener(this);
        mDatePicker.setFormatter(sDateWeekFormatter);

        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);
        mHourPicker.setOnScrollListener(this);
        mHourPicker.setOnValueChangedListener(this);
        mHourPicker.setFormatter(NumberPicker.getTwoDigitFormatter());

        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setOnScrollListener(this);
        mMinutePicker.setOnValueChangedListener(this);
        mMinutePicker.setFormatter(sMinitueFormatter);
    }

    /**
     * Copies mCalendar into the pickers. The year is set first because getDaysOfMonth reads it
     * from the year picker to size February.
     */
    private void initValues() {
        int year = mCalendar.get(Calendar.YEAR);
        // A calendar year outside the current range, e.g. 1900 with the default 1901..2100, throws
        // IllegalArgumentException before any picker is touched.
        if (year > mMaxYear || year < mMinYear) {
            throw new IllegalArgumentException("指定的日期超过范围");
        }
        int month = mCalendar.get(Calendar.MONTH);
        int date = mCalendar.get(Calendar.DAY_OF_MONTH);

        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        mYearPicker.setValue(year);
        // The merged value is months since January of mMinYear: March 2024 with mMinYear 1901
        // gives (2024 - 1901) * 12 + 2 = 1478.
        mMonthPicker.setValue(mYearMonthMergeMode ? (year - mMinYear) * 12 + month : month);
        // The day maximum is set for the month before the day value is applied.
        mDatePicker.setMaxValue(getDaysOfMonth(month));
        mDatePicker.setValue(date);
        mHourPicker.setValue(hour);
        mMinutePicker.setValue(minute);
    }

    private void onDateChanged(int oldVal, int newVal) {
        mCalendar.set(Calendar.DAY_OF_MONTH, newVal);
        performDateChanged();
    }

    private void onHourChanged(int oldVal, int newVal) {
        mCalendar.set(Calendar.HOUR_OF_DAY, newVal);
        performDateChanged();
    }

    private void onMinuteChanged(int oldVal, int newVal) {
        mCalendar.set(Calendar.MINUTE, newVal);
        performDateChanged();
    }

    /**
     * Writes the month, and in merged mode the year, into mCalendar, then resizes the day picker
     * and stores the day it shows.
     */
    private void onMonthChanged(int oldVal, int newVal) {
        // input new month
        int month = newVal;
        if (mYearMonthMergeMode) {
            // Merged value 1478 with mMinYear 1901 decodes to month 1478 % 12 = 2 and year 1901 +
            // 1478 / 12 = 2024; the hidden year picker is updated as well because getDaysOfMonth
            // and onYearChanged read it.
            month = newVal % 12;
        }
        // modify days of month picker
        int days = getDaysOfMonth(month);
        // modify year picker
        if (mYearMonthMergeMode) {
            int newYear = mMinYear + newVal / 12;
            mYearPicker.setValue(newYear);
            mCalendar.set(Calendar.YEAR, newYear);
        }
        // first set month, then day
        mCalendar.set(Calendar.MONTH, month);
        // The day is read back from the picker after its maximum changes, so mCalendar takes
        // whatever day the picker shows for the new range.
        mDatePicker.setMaxValue(days);
        // input new day
        int day = mDatePicker.getValue();
        // set date
        mCalendar.set(Calendar.DAY_OF_MONTH, day);

        performDateChanged();
    }

    /**
     * Only February depends on the year, so only month index 1 gets its day range recomputed. In
     * merged mode the month picker first moves by 12 per year stepped, e.g. 2023 to 2024 adds 12.
     */
    private void onYearChanged(int oldVal, int newVal) {
        // check year for update month
        if (mYearMonthMergeMode) {
            int newMonth = mMonthPicker.getValue() + (newVal - oldVal) * 12;
            mMonthPicker.setValue(newMonth);
        }

        // check month for update day
        int month = mMonthPicker.getValue();
        int day = mDatePicker.getValue();

        if (month == 1) {
            int days = getDaysOfMonth(month);
            if (mDatePicker.getMaxValue() != days) {
                mDatePicker.setMaxValue(days);
            }
            // If the shown day no longer fits, e.g. 29 when the new year is not a leap year,
            // mCalendar's day is set to the last valid day.
            if (day > days) {
                mCalendar.set(Calendar.DAY_OF_MONTH, days);
            }
        }
        // input new year
        mCalendar.set(Calendar.YEAR, newVal);
        // Refreshes the day labels, whose weekdays depend on the year now stored in mCalendar.
        mDatePicker.notifyValues();
        // perform date change
        performDateChanged();
    }

    /**
     * Notifies the listener only while no picker is scrolling.
     */
    private void performDateChanged() {
        // Skips the notification while a picker is mid-scroll; onScrollStateChange calls this
        // again on each state change, so the listener is told once scrolling returns to idle.
        if (mScrollState != 0) {

            return;
        }
        if (mDateChangedListener != null) {
            mDateChangedListener.onDateChanged(mCalendar);
        }
    }

    private void switchTimePickerShowing() {
        if (mShowTimePikcer) {
            findViewById(R.id.cx_time_container).setVisibility(android.view.View.VISIBLE);
        } else {
            findViewById(R.id.cx_time_container).setVisibility(android.view.View.GONE);
        }
    }

    private void switchYearPickerShowing() {
        int newMonth;
        if (mYearMonthMergeMode) {
            mYearPicker.setVisibility(GONE);
            mMonthPicker.getLayoutParams().width = (int) (MONTH_PICKER_WIDTH_YEAR * mDensity + 0.5f);
            // The merged range covers every month of every year: 1901..2100 gives 200 * 12 - 1 =
            // 2399 as the top index. The calendar's month is re-encoded so the picker stays on the
            // same date.
            mMaxMonth = (mMaxYear - mMinYear + 1) * 12 - 1;

            int tempYear = mCalendar.get(Calendar.YEAR);
            int tempMonth = mCalendar.get(Calendar.MONTH);
            newMonth = (tempYear - mMinYear) * 12 + tempMonth;

        } else {
            mYearPicker.setVisibility(VISIBLE);
            mMaxMonth = 11;

            newMonth = mCalendar.get(Calendar.MONTH);
        }
        mMonthPicker.setMaxValue(mMaxMonth);
        mMonthPicker.setValue(newMonth);
        // Separate mode wraps December to January; merged mode does not, so scrolling stops at the
        // first and last year.
        mMonthPicker.setWrapSelectorWheel(!mYearMonthMergeMode);
    }

    /**
     * Sets the listener notified when the date changes.
     */
    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mDateChangedListener = listener;
    }

    /**
     * focus with time picker's setting for year month day hour min
     */
    public void setup(Calendar cal) {
        // The picker then shares and mutates the caller's Calendar directly, and listeners receive
        // that same object.
        mCalendar = cal;
        initValues();
    }

    /**
     * number picker state changed
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // check month days and update date picker
        if (view == mYearPicker || view == mMonthPicker) {
            // Year and month scrolling changes the weekday under each day, so the day labels are
            // refreshed.
            mDatePicker.notifyValues();
        }
        // The state is stored before performDateChanged so that reaching idle (0) releases the
        // held-back notification.
        mScrollState = scrollState;
        performDateChanged();
    }

    /**
     * number picker value changed
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mMonthPicker) {
            onMonthChanged(oldVal, newVal);
        } else if (picker == mYearPicker) {
            onYearChanged(oldVal, newVal);
        } else if (picker == mDatePicker) {
            onDateChanged(oldVal, newVal);
        } else if (picker == mHourPicker) {
            onHourChanged(oldVal, newVal);
        } else if (picker == mMinutePicker) {
            onMinuteChanged(oldVal, newVal);
        }
    }

    /**
     * max year
     * 
     * @param maxYear
     *            max year
     */
    public void setMaxYear(int maxYear) {
        // Years outside 1900..2100 are ignored; in merged mode the month range is rebuilt for the
        // new bound.
        if (maxYear < 1900 || maxYear > 2100) {
            return;
        }
        mMaxYear = maxYear;
        mYearPicker.setMaxValue(mMaxYear);
        if (mYearMonthMergeMode) {
            switchYearPickerShowing();
        }
    }

    /**
     * min year
     * 
     * @param minYear
     *            min year
     */
    public void setMinYear(int minYear) {
        if (minYear < 1900 || minYear > 2100) {
            return;
        }
        mMinYear = minYear;
        mYearPicker.setMinValue(mMinYear);
        if (mYearMonthMergeMode) {
            switchYearPickerShowing();
        }
    }

    /**
     * @param show
     *            show date picker or not
     */
    public void showDatePicker(boolean show) {
        findViewById(R.id.cx_date_container).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * @param show
     *            show time picker or not
     */
    public void showTimePicker(boolean show) {
        // The flag is static and shared by all instances; only this view's time container is shown
        // or hidden here.
        mShowTimePikcer = show;
        switchTimePickerShowing();
    }

    /**
     * @param yearAlone
     *            show year picker alone or merge with month picker
     */
    public void showYearAlone(boolean yearAlone) {
        // yearAlone false merges the year into the month picker, whose range, width and value are
        // rebuilt at once.
        mYearMonthMergeMode = !yearAlone;
        switchYearPickerShowing();
    }

    public interface OnDateChangedListener {
        /**
         * @param calendar
         *            new date and time
         */
        public void onDateChanged(Calendar calendar);
    }

}
