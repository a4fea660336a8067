/*
 * Draws a six-row, seven-column month grid of day cells, with background images or rectangles for
 * today and the selected day, optional per-day marks, holiday and workday badges, and a lunar or
 * festival caption under each date, then turns taps on cells into listener callbacks. setup fixes
 * the selected date and, through initCalendars, the first of that month (mFirstDay) and today;
 * every onDraw then walks 42 consecutive dates starting from the first cell of mFirstDay's week.
 * The first day of the week is a static field, so it is shared by every instance and by the static
 * row helpers. The bitmaps, caption list and marks are supplied separately by their setters, each
 * of which triggers a redraw.
 */
package cn.evledex.calendar.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import cn.evledex.calendar.R;
import cn.evledex.calendar.ui.entity.CellDay;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.HolidayWorkdayUtils;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.util.EvtLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月视图控件
 * 
 */
public class MonthView extends View {
	private static final String TAG = "MonthView";

	public static final int ROW_COUNT = 6;
	private static final int WEEK_HEIGHT_DP = 0;
	private static final int CELL_MARGIN_TOP_DP = 2;

	private static final int STROKE_WIDTH = 2;
	private static final int MARK_RADIUS_DP = 3;
	private static final int WEEKDAY_AND_WEEKEND_TEXT_SIZE_SP = 9;
	private static final int TEXT_SIZE_SP = 16;
	private static final int DATE_TEXT_COLOR = Color.parseColor("#323232");
	private static final int DATE_TEXT_SELECTED_COLOR = Color.WHITE;
	private static final int FESTIVAL_TEXT_COLOR = Color.parseColor("#e93f33");
	private static final int LUNAR_TEXT_COLOR = Color.parseColor("#323232");
	private static final int LUNAR_ANR_FESTIVAL_SIZE_SP = 10;
	private static final int ROW_DIVIDER_COLOR = Color.parseColor("#e6e6e6");

	private static final int WEEKDAY_AND_WEEKEND_MARGIN_LEFT_DP = 5;

	private static final int WEEKDAY_AND_WEEKEND_MARGIN_TOP_DP = 1;

	/**
	 * Static, so setFirstDayOfWeek on any instance changes the column layout of every MonthView
	 * and the results of the static helpers below.
	 */
	private static int mFirstDayOfWeek = Calendar.SUNDAY;

	private Context mContext;

	/**
	 * Set once in init from the display width, not the view width, so cells are square only when
	 * the view spans the full screen width.
	 */
	private float mCellHeight;
	private int mWeekHeight;
	private Bitmap mCellTodayBG, mCellSelectedBG;
	private Bitmap mMarkBitmap;
	private Bitmap mHolidayBitmap;
	private Bitmap mWeekdayBitmap;
	private float mMarkRadius;

	private float mTextHeight;

	/**
	 * Row of the selected date, recomputed in initCalendars and on each in-month tap.
	 */
	private int mRowIndex;
	private Calendar mFirstDay;
	private Calendar mToday;
	/**
	 * Indexed by grid position from 0 to 41, starting at the first cell, not by day of month;
	 * drawGrid looks up cell index rowIndex * 7 + columnIndex.
	 */
	private List<CellDay> mLunarAndFestivalDescList = new ArrayList<CellDay>();

	private Paint mPaintFestival;
	private Paint mPaintLunar;
	private Paint mPaintDivider;
	private Paint mPaintColorMark;
	private Paint mPaintDate, mPaintSelectedDate, mPaintFestivalDate, mPaintGreyDate, mPaintTodayBg, mPaintSelectedBg;
	private Paint mPaintMark;
	private Paint mPaintWeekdayAndWekend;
	private Paint mPaintWeekBg;

	private Calendar mSelectedCal = Calendar.getInstance();
	private OnCellClickListener mCellClickListener;

	private Rect mDownRect;

	private int mWidth, mHeight;

	private int mCellMarginTop;

	private int mCellSelectedBGHeight;

	private float mCellWidth;

	/**
	 * Cell index from 0 to 41 of the last ACTION_DOWN, written as a side effect of getTouchPos and
	 * read on ACTION_UP.
	 */
	private int mDownIndex;

	/**
	 * Keys are days of the month starting at 1; values are mark colours, and -1 means no mark for
	 * that day.
	 */
	@SuppressLint("UseSparseArrays")
	private final Map<Integer, Integer> mMarkData = new HashMap<Integer, Integer>();

	private List<String> mWeekendList;

	private List<String> mWorkdayList;

	private int mWeekdayAndWeekendMarginLeft;

	private int mWeekdayAndWeekendMarginTop;

	/**
	 * Defaults to false, so the selected-day background and text colour are not drawn until
	 * showSelectedDay(true) is called.
	 */
	private boolean mShowSelectedDate;

	public MonthView(Context context) {
		this(context, null);
	}

	public MonthView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MonthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Returns the date in the first column of cal's week by stepping back getLastMonthDays days;
	 * passing the first of a month gives the top-left grid cell. The argument is cloned, not
	 * changed.
	 */
	public static Calendar getFirstCellCal(Calendar cal) {
		int lastDays = getLastMonthDays(cal);
		Calendar cell = (Calendar) cal.clone();
		cell.add(Calendar.DAY_OF_MONTH, -lastDays);
		return cell;
	}

	/**
	 * Counts the cells before cal in its row, as (DAY_OF_WEEK - first day of week) wrapped into
	 * 0..6. Example: Sunday (1) with Monday (2) as first day gives -1 + 7 = 6.
	 */
	private static int getLastMonthDays(Calendar cal) {
		int days = cal.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek;
		if (days < 0) {
			days += 7;
		}
		return days;
	}

	/**
	 * Row is (leading cells + day - 1) / 7. Example: month starting on Wednesday with Sunday first
	 * gives 3 leading cells, so day 15 is at 3 + 14 = 17, row 2.
	 */
	public static int getRowIndexForCalendar(Calendar c) {
		// 获取某天是第几行
		Calendar cc = (Calendar) c.clone();
		cc.set(Calendar.DAY_OF_MONTH, 1);
		int lastDays = getLastMonthDays(cc);
		int days = lastDays + c.get(Calendar.DAY_OF_MONTH) - 1;
		int rowIndex = days / 7;
		return rowIndex;
	}

	/**
	 * Draws all 42 cells in one pass, advancing cal by one day per cell so cal always matches the
	 * cell at index; the per-cell day increment also runs in the skipped-year branch to keep that
	 * alignment.
	 */
	private void drawGrid(Canvas canvas, Calendar startDay) {
		int index;
		Calendar cal = getFirstCellCal(startDay);
		int days = CalendarUtil.getMonthDays(startDay);
		int lastDays = getLastMonthDays(startDay);

		for (int rowIndex = 0; rowIndex < ROW_COUNT; rowIndex++) {
			float left;
			// Cell top below the header; with a header height of 0, row 3 starts at 3 *
			// mCellHeight.
			float top = rowIndex * mCellHeight + mWeekHeight;
			// 绘制日期
			float y = top + mCellSelectedBGHeight / 2 + mTextHeight / 3 + mCellMarginTop;

			float bgTop = top + mCellMarginTop;

			// 绘制分隔线
			if (rowIndex > 0) {
				canvas.drawLine(0, top, mWidth, top + 1, mPaintDivider);
			}
			for (int columnIndex = 0; columnIndex < 7; columnIndex++) {
				int year = cal.get(Calendar.YEAR);
				// 排除超过日期范围的数字
				if (year < 1901 || year > 2100) {
					cal.add(Calendar.DAY_OF_MONTH, 1);
					continue;
				}

				index = rowIndex * 7 + columnIndex;
				left = mCellWidth * columnIndex;
				String dateString = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
				int dateWidth = (int) mPaintDate.measureText(dateString);
				float x = left + mCellWidth / 2 - dateWidth / 2;
				// 是否属于当前月
				boolean isCurrentMonth = index >= lastDays && index < lastDays + days;

				// 获取农历和农历节假日
				CellDay cellDay = null;
				if (index >= 0 && index < mLunarAndFestivalDescList.size()) {
					cellDay = mLunarAndFestivalDescList.get(index);
				}
				// 绘制当前月的单元格
				if (isCurrentMonth) {
					// 绘制当天
					boolean isToday = cal.equals(mToday);
					if (isToday) {
						// Drawn before the selected background, so on a selected today the
						// selected image or rectangle lies on top.
						drawToday(canvas, left, bgTop);
					}

					// 绘制选中的格子
					boolean isSelectedDay = false;
					if (mShowSelectedDate && cal.equals(mSelectedCal)) {
						isSelectedDay = true;
						drawSelectedCell(canvas, left, bgTop);
						// 绘制日期
						canvas.drawText(dateString, x, y, mPaintSelectedDate);
					} else if (cellDay != null && cellDay.isFestival()) {
						// 绘制节日
						canvas.drawText(dateString, x, y, mPaintFestivalDate);
					} else {
						// 绘制日期
						canvas.drawText(dateString, x, y, isToday ? mPaintSelectedDate : mPaintDate);
					}

					// 绘制标记
					int markCount = mMarkData.size();
					// Converts the grid index to a 0-based day of month; with 3 leading cells,
					// index 10 gives markIndex 7 and day 8. The markCount bound relies on
					// showMarks only accepting maps with one entry per day.
					int markIndex = index - lastDays;
					int currentDay = markIndex + 1;
					if (markIndex < markCount && markIndex >= 0 && mMarkData.containsKey(currentDay)
							&& (mMarkData.get(currentDay)) != -1) {
						drawMarkImage(canvas, left, top, isSelectedDay, mMarkData.get(currentDay));
					}
				} else {
					// 绘制不属于当前月的
					canvas.drawText(dateString, x, y, mPaintGreyDate);
				}
				// 绘制工作日和周末
				if (HolidayWorkdayUtils.isHoliday(mWeekendList, cal)) {
					drawWeekdayAndWeekend(canvas, left, top, true, isCurrentMonth);
				} else if (HolidayWorkdayUtils.isWorkday(mWorkdayList, cal)) {
					drawWeekdayAndWeekend(canvas, left, top, false, isCurrentMonth);
				}
				// 绘制农历和节日
				drawLunarOrFestivalDesc(canvas, left, top, isCurrentMonth, cellDay);

				// Runs for every drawn cell so the next column gets the next date, including
				// across month and year boundaries.
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

	}

	/**
	 * 绘制周末和工作日
	 */
	private void drawWeekdayAndWeekend(Canvas canvas, float left, float top, boolean holiday, boolean isCurrentMonth) {
		// Badge sits at fixed margins from the cell's top-left corner.
		float x = left + mWeekdayAndWeekendMarginLeft;
		float y = top + mWeekdayAndWeekendMarginTop;
		if (holiday) {
			canvas.drawBitmap(mHolidayBitmap, x, y, mPaintWeekdayAndWekend);
		} else {
			canvas.drawBitmap(mWeekdayBitmap, x, y, mPaintWeekdayAndWekend);
		}
	}

	/**
	 * 绘制农历和节日
	 */
	private void drawLunarOrFestivalDesc(Canvas canvas, float left, float top, boolean isCurrentMonth, CellDay cellDay) {
		// No caption is drawn for indices beyond the supplied list or when no list was given.
		if (cellDay == null) {
			return;
		}
		String desc = cellDay.getDesc();
		float x = left + mCellWidth / 2;
		float width = mPaintDate.measureText(desc);
		// Width is measured with the larger date paint while the caption is drawn with the smaller
		// lunar or festival paint, and x is moved left by a third of that measured width.
		x = x - width / 3;
		float y = top + mCellHeight / 2 + (int) (mTextHeight * 0.82F);
		if (isCurrentMonth) {
			if (cellDay.isFestival()) {
				// 绘制节日
				canvas.drawText(desc, x, y, mPaintFestival);
			} else {
				// 绘制农历
				mPaintLunar.setAlpha(255);
				canvas.drawText(desc, x, y, mPaintLunar);
			}
		} else {
			// 绘制农历（对于不是当前月的要半透明显示）
			mPaintLunar.setAlpha(100);
			canvas.drawText(desc, x, y, mPaintLunar);
		}
	}

	/**
	 * Without a mark bitmap, draws a circle of the mapped colour centred at 90 % of the cell
	 * height; with one, the bitmap is placed around 80 % of the height and the colour is not used.
	 */
	private void drawMarkImage(Canvas canvas, float left, float top, boolean isSelectedday, int color) {
		float cx = left + mCellWidth / 2;
		float cy = top + mCellHeight * 0.9F;
		if (mMarkBitmap == null) {
			mPaintColorMark.setColor(color);
			canvas.drawCircle(cx, cy, mMarkRadius, mPaintColorMark);
		} else {
			float markLeft = left + mCellWidth / 2 - mMarkBitmap.getWidth() / 2 - 2;
			float markTop = top + (mCellHeight * 0.80F) - mMarkBitmap.getWidth() / 2 - 2;
			canvas.drawBitmap(mMarkBitmap, markLeft, markTop, mPaintMark);
		}
	}

	/**
	 * A selected bitmap is centred horizontally and aligned to the cell's top margin; without one,
	 * a filled rectangle covers the whole cell.
	 */
	private void drawSelectedCell(Canvas canvas, float left, float top) {
		if (mCellSelectedBG != null) {
			float x = (mCellWidth - mCellSelectedBG.getWidth()) / 2;
			float y = 0;
			canvas.drawBitmap(mCellSelectedBG, left + x, top + y, null);
		} else {
			RectF rectF = new RectF(left, top, left + mCellWidth, top + mCellHeight);
			canvas.drawRect(rectF, mPaintSelectedBg);
		}
	}

	/**
	 * Same placement as the selected cell, but the fallback rectangle is only stroked, giving an
	 * outline.
	 */
	private void drawToday(Canvas canvas, float left, float top) {
		if (mCellTodayBG != null) {
			float x = (mCellWidth - mCellTodayBG.getWidth()) / 2;
			float y = 0;
			canvas.drawBitmap(mCellTodayBG, left + x, top + y, null);
		} else {
			RectF rectF = new RectF(left, top, left + mCellWidth, top + mCellHeight);
			canvas.drawRect(rectF, mPaintTodayBg);
		}
	}

	private void drawWeek(Canvas canvas) {
		canvas.drawRect(new Rect(0, 0, mWidth, mWeekHeight), mPaintWeekBg);
		int width = 0;
		// Text width is measured from the first label only and reused to centre all seven labels.
		float y = mWeekHeight / 2 + mTextHeight / 3.0F;
		for (int i = 0; i < 7; i++) {
			String dayOfWeek = getDayOfWeekTxt(mFirstDayOfWeek + i);
			if (width == 0) {
				width = (int) mPaintDate.measureText(dayOfWeek);
			}
			float cellLeft = i * mCellWidth + mCellWidth / 2 - width / 2;
			canvas.drawText(dayOfWeek, cellLeft, y, mPaintDate);
		}
	}

	/**
	 * The rectangle is in grid coordinates without the header offset, which is why ACTION_UP
	 * subtracts mWeekHeight from y before testing contains.
	 */
	private void genDownRect(float x, float y) {
		int[] rowAndColumn = getTouchPos(x, y);
		if (rowAndColumn == null) {
			mDownRect = null;
			return;
		}
		int cellLeft = (int) (rowAndColumn[1] * mCellWidth);
		int cellTop = (int) (rowAndColumn[0] * mCellHeight);
		mDownRect = new Rect(cellLeft, cellTop, (int) (cellLeft + mCellWidth), (int) (cellTop + mCellHeight));
	}

	private String getDayOfWeekTxt(int day) {
		String txt = null;
		// Wraps values above 7 back into Calendar's 1..7 range; Monday first plus 6 gives 8, which
		// becomes 1, Sunday.
		day = day > 7 ? day % 7 : day;
		switch (day) {
		case Calendar.MONDAY:
			txt = mContext.getString(R.string.cx_monday);
			break;
		case Calendar.TUESDAY:
			txt = mContext.getString(R.string.cx_tuesday);
			break;
		case Calendar.WEDNESDAY:
			txt = mContext.getString(R.string.cx_wednesday);
			break;
		case Calendar.THURSDAY:
			txt = mContext.getString(R.string.cx_thursday);
			break;
		case Calendar.FRIDAY:
			txt = mContext.getString(R.string.cx_friday);
			break;
		case Calendar.SATURDAY:
			txt = mContext.getString(R.string.cx_saturday);
			break;
		case Calendar.SUNDAY:
			txt = mContext.getString(R.string.cx_sunday);
			break;
		default:
			txt = "";
			break;
		}
		return txt;
	}

	/**
	 * Returns {row, column}, or null for a touch on the header. Example: width 1080 and x 500 give
	 * 500 / 1080 * 7 = 3.24, column 3.
	 */
	private int[] getTouchPos(float x, float y) {
		// 触摸的是表头
		if (y <= mWeekHeight) {
			return null;
		}
		int column = (int) (x / mWidth * 7);
		// Row is the fraction of the grid height, truncated to whole pixels, scaled to six rows.
		int row = (int) ((y - mWeekHeight) / (int) (mCellHeight * ROW_COUNT) * ROW_COUNT);
		mDownIndex = row * 7 + column;
		return new int[] { row, column };
	}

	/**
	 * mSelectedCal starts as the current time, so the view shows the current month before setup is
	 * called.
	 */
	private void init() {
		int w = mContext.getResources().getDisplayMetrics().widthPixels;
		int h = mContext.getResources().getDisplayMetrics().heightPixels;
		mCellHeight = (float) Math.floor(w / 7.0F);
		mWeekHeight = UiHelper.dipToPixels(mContext, WEEK_HEIGHT_DP);
		float markRadius = (float) UiHelper.dipToPixels(mContext, MARK_RADIUS_DP);
		// On displays under 1280 pixels tall the circle radius is cut to two thirds.
		if (h < 1280) {
			markRadius = markRadius / 1.5F;
		}
		mMarkRadius = markRadius;
		initCalendars();
		initPaints();
		// Must follow initPaints, since the text height is read from mPaintDate's font metrics.
		Paint.FontMetrics fontMetrics = mPaintDate.getFontMetrics();
		mTextHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		mPaintWeekdayAndWekend.getFontMetrics();

		mWeekendList = HolidayWorkdayUtils.createHolidayList();
		mWorkdayList = HolidayWorkdayUtils.createWorkdayList();

		mWeekdayAndWeekendMarginLeft = UiHelper.dipToPixels(mContext, WEEKDAY_AND_WEEKEND_MARGIN_LEFT_DP);
		mWeekdayAndWeekendMarginTop = UiHelper.dipToPixels(mContext, WEEKDAY_AND_WEEKEND_MARGIN_TOP_DP);

		mCellMarginTop = UiHelper.dipToPixels(mContext, CELL_MARGIN_TOP_DP);
	}

	private void initCalendars() {
		mToday = (Calendar) mSelectedCal.clone();
		Calendar currCal = Calendar.getInstance();
		mToday.set(currCal.get(Calendar.YEAR), currCal.get(Calendar.MONTH), currCal.get(Calendar.DAY_OF_MONTH));
		mFirstDay = (Calendar) mSelectedCal.clone();
		mFirstDay.set(Calendar.DAY_OF_MONTH, 1);
		int lastDays = getLastMonthDays(mFirstDay);
		int days = lastDays + mSelectedCal.get(Calendar.DAY_OF_MONTH);
		mRowIndex = days / 7;
	}

	private void initPaints() {
		mPaintWeekBg = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintWeekBg.setStyle(Paint.Style.FILL);
		mPaintWeekBg.setColor(Color.parseColor("#aaaadd"));

		Typeface tf = UiHelper.getSTHeiti_Light(mContext);

		mPaintDate = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintDate.setTypeface(tf);// 设置字体
		mPaintDate.setStyle(Paint.Style.FILL);

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, dm);
		mPaintDate.setTextSize(textSize);

		mPaintDate.setColor(DATE_TEXT_COLOR);
		// The date variants copy mPaintDate's typeface and size and change only colour or alpha.
		mPaintSelectedDate = new Paint(mPaintDate);
		mPaintSelectedDate.setColor(DATE_TEXT_SELECTED_COLOR);
		mPaintFestivalDate = new Paint(mPaintDate);
		mPaintFestivalDate.setColor(FESTIVAL_TEXT_COLOR);
		mPaintGreyDate = new Paint(mPaintDate);
		mPaintGreyDate.setAlpha(100);
		mPaintTodayBg = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintTodayBg.setStyle(Paint.Style.STROKE);
		mPaintTodayBg.setColor(Color.RED);
		mPaintTodayBg.setStrokeWidth(STROKE_WIDTH);
		mPaintMark = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSelectedBg = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSelectedBg.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintSelectedBg.setColor(Color.GREEN);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, WEEKDAY_AND_WEEKEND_TEXT_SIZE_SP, dm);

		mPaintWeekdayAndWekend = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintWeekdayAndWekend.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintWeekdayAndWekend.setTextSize(textSize);

		// Copies mPaintDate only for its settings; drawMarkImage sets its colour per mark.
		mPaintColorMark = new Paint(mPaintDate);

		mPaintFestival = new Paint(mPaintDate);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, LUNAR_ANR_FESTIVAL_SIZE_SP, dm);
		mPaintFestival.setTextSize(textSize);
		mPaintFestival.setColor(FESTIVAL_TEXT_COLOR);

		// Lunar and divider paints copy the festival paint, so it must be sized before these
		// copies are made.
		mPaintLunar = new Paint(mPaintFestival);
		mPaintLunar.setColor(LUNAR_TEXT_COLOR);

		mPaintDivider = new Paint(mPaintFestival);
		mPaintDivider.setColor(ROW_DIVIDER_COLOR);
	}

	private void performCellAgainClick() {
		if (mCellClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			mCellClickListener.onCellAgainClick();
		}
	}

	/**
	 * Stores the tapped date as the new selection before notifying the listener with its time in
	 * milliseconds.
	 */
	private void performCellClick(Calendar selectCal) {
		mSelectedCal = selectCal;
		if (mCellClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			mCellClickListener.onCellClick(mSelectedCal.getTimeInMillis());
		}
	}

	/**
	 * Ignores dates whose year is outside 1901..2100, the same cells drawGrid leaves blank.
	 */
	private void performDisableCellClick(Calendar selectCal) {
		int year = selectCal.get(Calendar.YEAR);
		// 排除超过日期范围的数字
		if (year < 1901 || year > 2100) {
			return;
		}

		if (mCellClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			mCellClickListener.onDisableCellClick(selectCal.getTimeInMillis());
		}
	}

	public Calendar getCalendar() {
		// Returns a copy so callers cannot alter the selection in place.
		return (Calendar) mSelectedCal.clone();
	}

	public int getViewHeight() {
		return mHeight;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawGrid(canvas, mFirstDay);
		if (mWeekHeight != 0) {
			drawWeek(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (mCellHeight * ROW_COUNT) + mWeekHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
		mHeight = h;
		// Cell width follows the actual view width, unlike mCellHeight.
		mCellWidth = mWidth / 7.0F;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true for ACTION_DOWN keeps the following ACTION_UP coming to this view.
			genDownRect(x, y);
			return true;
		case MotionEvent.ACTION_UP:
			// Counts as a tap only when the finger is lifted inside the same cell it went down in.
			if (mDownRect != null && mDownRect.contains((int) x, (int) (y - mWeekHeight))) {
				Calendar selectCal = getFirstCellCal(mFirstDay);
				selectCal.add(Calendar.DAY_OF_MONTH, mDownIndex);

				// A result of 0 is handled as a date in the shown month; any other result goes to
				// the out-of-month callback and no redraw is requested.
				int rs = CalendarUtil.isSameMonth(selectCal, mFirstDay);
				if (rs == 0) {
					mRowIndex = mDownIndex / 7;
					// Only the day of month is compared, since mFirstDay and mSelectedCal share a
					// month; tapping the already selected day gives the repeat-tap callback.
					if (selectCal.get(Calendar.DAY_OF_MONTH) == mSelectedCal.get(Calendar.DAY_OF_MONTH)) {
						performCellAgainClick();
					} else {
						performCellClick(selectCal);
					}
					invalidate();
				} else {
					performDisableCellClick(selectCal);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	
	/**
	 * 设置Bitmap
	 */
	public void setCellBitmap(Bitmap todayBg, Bitmap selectedBg, Bitmap markBitmap, Bitmap holidayBitmap,
			Bitmap weekdayBitmap) {
		this.mCellTodayBG = todayBg;
		this.mCellSelectedBG = selectedBg;
		this.mMarkBitmap = markBitmap;
		this.mHolidayBitmap = holidayBitmap;
		this.mWeekdayBitmap = weekdayBitmap;
		// The selected background's height drives the date baseline in drawGrid; without a bitmap,
		// the previous height stays in effect.
		if (mCellSelectedBG != null) {
			mCellSelectedBGHeight = this.mCellSelectedBG.getHeight();
		}
	}

	/**
	 * Values outside SUNDAY..SATURDAY are ignored, but a redraw is still requested.
	 */
	public void setFirstDayOfWeek(int day) {
		if (day >= Calendar.SUNDAY && day <= Calendar.SATURDAY) {
			MonthView.mFirstDayOfWeek = day;
		}
		invalidate();
	}

	public void setLunarAndFestivalDescList(List<CellDay> lunarList) {
		// A null list leaves the previous captions in place; otherwise the entries are copied into
		// the view's own list.
		if (lunarList != null) {
			mLunarAndFestivalDescList.clear();
			mLunarAndFestivalDescList.addAll(lunarList);
			invalidate();
		}
	}
	
	public void setOnCellClickListener(OnCellClickListener cellClickListener) {
		this.mCellClickListener = cellClickListener;
	}

	/**
	 * Clamps selectDay to the month length, so 31 in a 30-day month selects day 30, then rebuilds
	 * today, the first day and the row index.
	 */
	public void setup(Calendar cal, int selectDay) {
		EvtLog.d(TAG, "setup: "+CalendarUtil.CalendarToString(cal) + ", "+selectDay);
		mSelectedCal = (Calendar) cal.clone();
		int days = CalendarUtil.getMonthDays(cal);
		int maxDay = Math.min(selectDay, days);
		mSelectedCal.set(Calendar.DAY_OF_MONTH, maxDay);
		initCalendars();
		invalidate();
	}

	/**
	 * A null map leaves existing marks untouched. Any other map first clears the marks and is only
	 * kept when it has exactly one entry per day of the selected month, e.g. 30 entries for a
	 * 30-day month.
	 */
	public void showMarks(Map<Integer, Integer> mark) {
		if (mark == null) {
			return;
		}
		mMarkData.clear();
		int days = CalendarUtil.getMonthDays(mSelectedCal);
		if (mark.size() == days) {
			mMarkData.putAll(mark);
		}

		invalidate();
	}

	/**
	 * 是否显示选中日期
	 */
	public void showSelectedDay(boolean showSelectedDate) {
		mShowSelectedDate = showSelectedDate;
		invalidate();
	}

	/**
	 * 月视图单元格触屏监听
	 * 
	 */
	public interface OnCellClickListener {
		/**
		 * Called when the already selected day is tapped again.
		 */
		public void onCellAgainClick();

		/**
		 * 响应点击
		 * 
		 * @param time
		 */
		public void onCellClick(long time);
		
		/**
		 * 非本月日期，可点击
		 * 
		 * @param time
		 */
		public void onDisableCellClick(long time);
	}
}
