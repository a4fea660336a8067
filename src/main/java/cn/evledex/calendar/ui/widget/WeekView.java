/*
 * Draws a single row of seven day cells, beginning at the first day of the week that contains the
 * selected date, and turns taps on those cells into selection callbacks. The constructor runs
 * init, which sizes the cells from the screen width, builds today and the week start, creates the
 * paints and loads the holiday and workday lists. setCellBitmap, setLunarAndFestivalDescList,
 * showMarks and showSelectedDay supply per-cell data, which onDraw reads through drawGrid using
 * the column index 0–6. ACTION_DOWN records the touched column, and ACTION_UP adds that column to
 * mFirstDay to get the tapped date, then calls onCellClick or onCellAgainClick. The week start is
 * a static field, so every instance and getFirstCalOfWeek share it.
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

public class WeekView extends View {
    private static final String TAG = "WeekView";

    // 日期文本颜色
    private static final int DATE_TEXT_COLOR = Color.parseColor("#323232");
    // 选中日期文本颜色
    private static final int DATE_TEXT_SELECTED_COLOR = Color.WHITE;
    // 节日文本颜色
    private static final int FESTIVAL_TEXT_COLOR = Color.parseColor("#e9573f");
    // 农历文本颜色
    private static final int LUNAR_TEXT_COLOR = Color.parseColor("#323232");

    // 线条宽度
    private static final int STROKE_WIDTH = 1;
    // 标记点半径
    private static final int MARK_RADIUS_DP = 3;
    // 日期文字大小
    private static final int TEXT_SIZE_SP = 16;
    // 农历和阳历间的间距
    private static final int CELL_MARGIN_TOP_DP = 2;
    // 农历节日描述文字大小
    private static final int LUNAR_ANR_FESTIVAL_SIZE_SP = 10;
    // '休'/'班'文字大小
    private static final int WEEKDAY_AND_WEEKEND_TEXT_SIZE_SP = 9;
    // '休'/'班'文字左侧外边距
    private static final int WEEKDAY_AND_WEEKEND_MARGIN_LEFT_DP = 5;
    // '休'/'班'文字顶部外边距
    private static final int WEEKDAY_AND_WEEKEND_MARGIN_TOP_DP = 1;
    // 星期栏高度
    private static final int WEEK_HEIGHT_DP = 0;

    // 每列宽度
    private float mCellWidth;
    // 每列高度，与高度计算有关
    private float mCellHeight;
    /**
     * Both are set only in onSizeChanged and stay 0 until the first layout; mWidth converts touch
     * x into a column, and mHeight is what getViewHeight returns.
     */
    private int mWidth;
    private int mHeight;
    // 标记点半径
    private float mMarkRadius;
    // '休'/'班'画笔
    private Paint mPaintWeekdayAndWekend;
    // 日期文字画笔
    private Paint mPaintDate;
    // 选中日期文字画笔
    private Paint mPaintSelectedDate;
    // 节日日期文字画笔
    private Paint mPaintFestivalDate;
    // 星期栏高度
    private int mWeekHeight;
    // 今日背景画笔
    private Paint mPaintTodayBg;
    // 选定日期背景色
    private Paint mPaintSelectedBg;
    // 星期栏背景画笔
    private Paint mPaintWeekBg;
    // 标记红点
    private Paint mPaintMark;
    // 标记点
    private Paint mPaintColorMark;
    // 节日文字画笔
    private Paint mPaintFestival;
    // 农历文字画笔
    private Paint mPaintLunar;

    private Context mContext;
    // 第一个显示的日期
    private Calendar mFirstDay;
    // 在onDraw时绘制选中背景
    private boolean mShowSelectedDate;
    // 被选择的日期
    private Calendar mSelectedCal;
    // 日期文字高度
    private float mTextHeight;

    // 今日(根据系统日期决定)
    private Calendar mToday;
    // 周line的点击监听器
    private OnCellClickListener mCellClickListener;
    // 标记集合，-1代表不显示
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, Integer> mMarkData = new HashMap<>();

    // 点击位置
    private int mDownIndex;
    // 生成按下的矩形
    private Rect mDownRect;

    // ---------- 背景 begin ---------- //
    private Bitmap mCellTodayBG;
    private Bitmap mCellSelectedBG;
    /**
     * Stays 0 until setCellBitmap receives a non-null selected bitmap; drawGrid uses half of it to
     * place the date digits vertically, so without a bitmap the digits sit near the cell top.
     */
    private int mCellSelectedBGHeight;
    /**
     * When non-null, this image replaces the coloured dot, and the colour stored in mMarkData is
     * then ignored.
     */
    private Bitmap mMarkBitmap;
    // ---------- 背景 end ---------- //

    // '休'字图片
    private Bitmap mHolidayBitmap;
    // '班'字图片
    private Bitmap mWeekdayBitmap;

    // 休假日列表
    private List<String> mWeekendList;
    // 工作日列表
    private List<String> mWeekdayList;

    // 每个cell对应的阴历或节日数据
    private List<CellDay> mLunarAndFestivalDescList = new ArrayList<>();

    // '休'/'班'文字左侧外边距
    private int mWeekdayAndWeekendMarginLeft;
    // '休'/'班'文字顶部外边距
    private int mWeekdayAndWeekendMarginTop;

    // 每个cell中的数字距离每个cell顶部的间距
    private int mCellMarginTop;

    // 星期的第一天码
    private static int mFirstDayOfWeek = Calendar.SUNDAY;

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context) {
        this(context, null);
    }

    /**
     * Every constructor ends here, and mSelectedCal must exist before init because initCalendars
     * clones it to build mToday and mFirstDay.
     */
    public WeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSelectedCal = Calendar.getInstance();
        this.mContext = context;
        init();
    }

    /*
     * Draws day list.
     */
    private void drawGrid(Canvas canvas) {
        // Works on a clone so that the add at the end of each pass does not move mFirstDay itself.
        Calendar drawDay = (Calendar) mFirstDay.clone();
        // The index i is the column and also the key into mLunarAndFestivalDescList and mMarkData,
        // so callers must order that data by column.
        for (int i = 0; i < 7; i++) {
            int pYear = drawDay.get(Calendar.YEAR);
            // Dates outside 1901–2100 leave their column blank, but drawDay still advances, so the
            // later columns keep their correct dates; for example, the days of a week that fall in
            // 2101 show nothing.
            if (pYear < 1901 || pYear > 2100) {
                drawDay.add(Calendar.DATE, 1);
                continue;
            }

            float clickedCellLeft = i * mCellWidth; // cell左坐标
            float clickedCellTop = mWeekHeight; // cell上坐标

            // 待绘制的数据准备begin
            String dateText = String.valueOf(drawDay.get(Calendar.DATE)); // 每个cell对应的数字
            int dateTextLen = (int) mPaintDate.measureText(dateText); // 每个cell对应的数字的绝对宽度

            // 每个cell对应的数字的左坐标
            float dateTextLeft = clickedCellLeft + mCellWidth / 2 - dateTextLen / 2;
            // 每个cell对应的数字的上坐标
            float dateTextTop = clickedCellTop + mCellSelectedBGHeight / 2 + mTextHeight / 3;
            // The baseline is half the selected bitmap height plus a third of the text height,
            // pushed down by mCellMarginTop; for example, a 90px bitmap and a 48px text height
            // give 45 + 16 = 61 before the margin.
            dateTextTop += mCellMarginTop; // 每个cell对应的数字向下偏移mCellMarginTop的距离
            // 背景的上坐标，同样向下偏移mCellMarginTop的距离
            float cellBgTop = clickedCellTop + mCellMarginTop;
            // 待绘制的数据准备end

            boolean isCellWaitingToClick = drawDay.equals(mToday); // 此cell是否为今日
            // The description list may hold fewer than seven entries, so a column without an entry
            // gets null and no lunar or festival text.
            CellDay cellDesc = null; // 此cell对应的描述信息
            if (i >= 0 && i < mLunarAndFestivalDescList.size()) {
                cellDesc = mLunarAndFestivalDescList.get(i);
            }

            // 绘制今日背景
            if (isCellWaitingToClick) {
                drawToday(canvas, clickedCellLeft, cellBgTop);
            }

            // 被选中的cell处绘制选中背景
            boolean isSelectedCell = false;
            // Selection takes priority over festival colouring; the selected digits use the white
            // paint drawn over the selected background, and today's digits also use the white
            // paint so they read against the today background.
            if (mShowSelectedDate && drawDay.equals(mSelectedCal)) { // 需要绘制选中效果且当前日期为选中日期
                isSelectedCell = true;
                drawSelectedCell(canvas, clickedCellLeft, cellBgTop);
                canvas.drawText(dateText, dateTextLeft, dateTextTop, mPaintSelectedDate); // 绘制当前日期的数字
            } else if(cellDesc != null && cellDesc.isFestival()) {
                // 阳历节日
                if (pYear >= 1901 && pYear <= 2100) {
                    // 绘制阳历节日
                    canvas.drawText(dateText, dateTextLeft, dateTextTop, isCellWaitingToClick ? mPaintSelectedDate : mPaintFestivalDate);
                }
            } else {
                // 非阳历节日
                if (pYear >= 1901 && pYear <= 2100) {
                    canvas.drawText(dateText, dateTextLeft, dateTextTop, isCellWaitingToClick ? mPaintSelectedDate : mPaintDate);
                }
            }

            // 绘制标记点/图片
            if (i < mMarkData.size() && mMarkData.containsKey(i)) {
                int markState = mMarkData.get(i);
                if (markState != -1) {
                    drawMarkImage(canvas, clickedCellLeft, clickedCellTop, isSelectedCell, markState);
                }
            }

            // 绘制'休'/'班'图片
            if (HolidayWorkdayUtils.isHoliday(mWeekendList, drawDay)) {
                drawWeekdayAndWeekend(canvas, clickedCellLeft, clickedCellTop, true);
            } else if (HolidayWorkdayUtils.isWorkday(mWeekdayList, drawDay)) {
                drawWeekdayAndWeekend(canvas, clickedCellLeft, clickedCellTop, false);
            }

            // 绘制农历数字/节日描述
            drawLunarOrFestivalDesc(canvas, clickedCellLeft, clickedCellTop, cellDesc);
            drawDay.add(Calendar.DATE, 1);
        }
    }

    /**
     * 绘制农历数字/节日描述
     *
     * @param canvas               画布
     * @param clickedCellLeft      cell左坐标
     * @param clickedCellTop       cell上坐标
     * @param cellDesc             cell描述信息
     */
    private void drawLunarOrFestivalDesc(Canvas canvas, float clickedCellLeft, float clickedCellTop, CellDay cellDesc) {
        // 在这里绘制日期对应的描述（阴历||阳历节日）
        if (cellDesc == null) {
            // A null description means the column had no entry in the list, so nothing is drawn
            // below the date.
            return;
        }

        // The width is measured with the 16sp date paint, but the text is drawn at 10sp; 10/16 of
        // the width halved is about 0.31 of the 16sp width, so subtracting a third roughly centres
        // the smaller text.
        String desc = cellDesc.getDesc();
        // 每个cell对应的描述的左坐标
        float descTextLeft = clickedCellLeft + mCellWidth / 2 - mPaintDate.measureText(desc) / 3;
        // 每个cell对应的描述的上坐标
        float descTextTop = clickedCellTop + mCellHeight / 2 + (int)(mTextHeight * 0.82f);
        // 绘制阳历节日/非阳历节日
        canvas.drawText(desc, descTextLeft, descTextTop, cellDesc.isFestival() ? mPaintFestival : mPaintLunar);
    }

    /**
     * 绘制标记点/图片
     *
     * @param canvas               画布
     * @param clickedCellLeft      cell左坐标
     * @param clickedCellTop       cell上坐标
     * @param isSelectedCell       此cell是否为选中的cell
     * @param markState            标记点颜色
     */
    private void drawMarkImage(Canvas canvas, float clickedCellLeft, float clickedCellTop, boolean isSelectedCell, int markState) {
        // 绘制标记点/图片
        float markX = clickedCellLeft + mCellWidth / 2; // 标记点的左坐标
        // The dot sits centred at 90% of the cell height, below both the date and the description.
        float markY = clickedCellTop + mCellHeight * 0.9f; // 标记点的上坐标

        if (mMarkBitmap == null) {
            // The stored mark value is used directly as the ARGB colour of the dot.
            mPaintColorMark.setColor(markState);
            canvas.drawCircle(
                    markX,
                    markY,
                    mMarkRadius, mPaintColorMark);
        } else {
            // The bitmap is centred horizontally, and its top sits half its width above 80% of the
            // cell height, with one extra pixel up and to the left.
            markX = clickedCellLeft + mCellWidth / 2 - mMarkBitmap.getWidth() / 2 - 1;
            markY = clickedCellTop + mCellHeight * 0.8f - mMarkBitmap.getWidth()/ 2 - 1;
            canvas.drawBitmap(mMarkBitmap, markX, markY, mPaintMark);
        }
    }

    /**
     * 绘制选中背景
     *
     * @param canvas               画布
     * @param clickedCellLeft      选中的cell左坐标
     * @param clickedCellTop       选中cell的上坐标
     */
    private void drawSelectedCell(Canvas canvas, float clickedCellLeft, float clickedCellTop) {
        if(mCellSelectedBG != null) {
            // Centres the bitmap across the cell width and aligns its top with the cell top passed
            // in, which already includes mCellMarginTop; without a bitmap the whole cell is filled
            // green.
            float baseBgLeft = (mCellWidth - mCellSelectedBG.getWidth()) / 2;
            canvas.drawBitmap(mCellSelectedBG, clickedCellLeft + baseBgLeft, clickedCellTop + 0, null);
        } else {
            // 绘制选中背景
            canvas.drawRect(new RectF(clickedCellLeft, clickedCellTop, clickedCellLeft + mCellWidth, clickedCellTop + mCellHeight), mPaintSelectedBg);
        }
    }

    /**
     * 绘制今日背景
     *
     * @param canvas               画布
     * @param clickedCellLeft      cell左坐标
     * @param clickedCellTop       cell上坐标
     */
    private void drawToday(Canvas canvas, float clickedCellLeft, float clickedCellTop) {
        // Same placement as the selected background; without a bitmap, the STROKE paint draws a
        // 1px red outline around the whole cell instead of filling it.
        if(mCellTodayBG != null) {
            float baseBgLeft = (mCellWidth - mCellTodayBG.getWidth()) / 2;
            canvas.drawBitmap(mCellTodayBG, clickedCellLeft + baseBgLeft, clickedCellTop + 0, null);
        } else {
            canvas.drawRect(new RectF(clickedCellLeft, clickedCellTop, clickedCellLeft + mCellWidth, clickedCellTop + mCellHeight), mPaintTodayBg);
        }
    }

    /*
     * Draws Week Bar.
     */
    private void drawWeek(Canvas canvas) {
        // 绘制星期栏背景
        canvas.drawRect(new Rect(0, 0, mWidth, mWeekHeight), mPaintWeekBg);

        // Runs only when mWeekHeight is non-zero; the label baseline is half the bar height plus a
        // third of the text height, as in drawGrid.
        float weekTextTop = mWeekHeight / 2 + mTextHeight / 3;
        int weekLen = 0;
        for (int i = 0; i < 7; i++) {
            // mFirstDayOfWeek + i ranges from 1 to 13, and getDayOfWeekTxt wraps the values above
            // SATURDAY back into the week.
            String week = getDayOfWeekTxt(mFirstDayOfWeek + i);
            // Only the first label is measured, and that width is used to centre all seven labels.
            if (weekLen == 0) {
                weekLen = (int) mPaintDate.measureText(week);
            }
            // 周几的左坐标
            float weekTextLeft = i * mCellWidth + mCellWidth / 2 - weekLen / 2;
            canvas.drawText(week, weekTextLeft, weekTextTop, mPaintDate);
        }
    }

    /**
     * 绘制'休'/'班'图片
     *
     * @param canvas                画布
     * @param clickedCellLeft     cell左坐标
     * @param clickedCellTop      cell上坐标
     * @param isHoliday             是否为休息日
     */
    private void drawWeekdayAndWeekend(Canvas canvas, float clickedCellLeft, float clickedCellTop, boolean isHoliday) {
        float weekdayAndWeekendX = clickedCellLeft + mWeekdayAndWeekendMarginLeft; // 距离左边屏幕边缘的距离
        float weekdayAndWeekendY = clickedCellTop + mWeekdayAndWeekendMarginTop; // 距离此cell顶部的距离
        if (isHoliday) {
            // 绘制'休'
            canvas.drawBitmap(mHolidayBitmap, weekdayAndWeekendX, weekdayAndWeekendY, mPaintWeekdayAndWekend);
        } else {
            // 绘制'班'
            canvas.drawBitmap(mWeekdayBitmap, weekdayAndWeekendX, weekdayAndWeekendY, mPaintWeekdayAndWekend);
        }
    }

    /**
     * 生成按下的矩形
     * @param ex 按下的横坐标
     * @param ey 按下的纵坐标
     */
    private void genDownRect(float ex, float ey) {
        // A touch on the week bar clears mDownRect, and ACTION_UP treats a null rectangle as a
        // hit.
        int touchPos = getTouchPos(ex, ey);
        if (touchPos == -1) {
            mDownRect = null;
            return;
        }
        int left, top, right, bottom;
        // The rectangle is in view coordinates: the column span, starting below the week bar and
        // one cell high.
        left = (int) (touchPos * mCellWidth);
        top = mWeekHeight;
        right = (int) (left + mCellWidth);
        bottom = (int) (top + mCellHeight);
        mDownRect = new Rect(left, top, right, bottom);
    }

    /**
     * Gets the day of week text of the given day of week.
     *
     * @param dayOfWeek The given day of week displayed by the view.
     * @return day of week text
     */
    private String getDayOfWeekTxt(int dayOfWeek) {

        // Values 8–13 become 1–6 through % 7; for example, MONDAY (2) + 6 = 8 gives 1, which is
        // SUNDAY. Any value that matches no case returns an empty string.
        if (dayOfWeek > Calendar.SATURDAY) {
            dayOfWeek = dayOfWeek % Calendar.SATURDAY;
        }
        String weekText = "";
        switch (dayOfWeek) {
            case Calendar.MONDAY: {
                weekText = mContext.getString(R.string.cx_monday);
                break;
            }
            case Calendar.TUESDAY: {
                weekText = mContext.getString(R.string.cx_tuesday);
                break;
            }
            case Calendar.WEDNESDAY: {
                weekText = mContext.getString(R.string.cx_wednesday);
                break;
            }
            case Calendar.THURSDAY: {
                weekText = mContext.getString(R.string.cx_thursday);
                break;
            }
            case Calendar.FRIDAY: {
                weekText = mContext.getString(R.string.cx_friday);
                break;
            }
            case Calendar.SATURDAY: {
                weekText = mContext.getString(R.string.cx_saturday);
                break;
            }
            case Calendar.SUNDAY: {
                weekText = mContext.getString(R.string.cx_sunday);
                break;
            }
        }
        return weekText;
    }

    /**
     * Gets the first calendar of the week containing 'cal' .
     */
    public static Calendar getFirstCalOfWeek(Calendar cal) {
        // Clones the argument so the caller's Calendar is not moved, and uses the shared static
        // week start.
        Calendar calendar = (Calendar) cal.clone();
        // 距离本周第一天的天数，始终为0~6
        int delta = (calendar.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7;

        // Example: a Wednesday (4) with Monday (2) as the first day gives (4 − 2 + 7) % 7 = 2, so
        // the result is two days back. A Sunday (1) with Saturday (7) gives 1, so the result is
        // the day before.
        calendar.add(Calendar.DATE, -delta);
        return calendar;
    }

    /**
     * 获取按下位置
     *
     * @param ex 按下的横坐标
     * @param ey 按下的纵坐标
     * @return 按下的列序号，在星期栏上按下时为-1
     */
    private int getTouchPos(float ex, float ey) {
        // A y at or above the bottom of the week bar returns -1; with a zero bar height, only y ≤
        // 0 does.
        if (ey <= mWeekHeight) { // 纵坐标位置在星期栏以内
            return -1;
        }
        // Also stores the column in mDownIndex, which ACTION_UP reads later. Example: width 1080
        // and x 500 give 500 / 1080 × 7 ≈ 3.24, which becomes column 3.
        mDownIndex = (int) (ex / mWidth * 7); // 7为总列数
        return mDownIndex;
    }

    private void init() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Cell height comes from the display width rather than the view width, so cells are square
        // only when the view spans the screen; for example, 1080px gives 154px.
        mCellHeight = (float) Math.floor(screenWidth / 7.0f);
        mWeekHeight = UiHelper.dipToPixels(mContext, WEEK_HEIGHT_DP);
        float r = UiHelper.dipToPixels(mContext, MARK_RADIUS_DP);
        // Screens under 1280px tall get two thirds of the radius; for example, 3dp at density 2 is
        // 6px, which becomes 4px.
        mMarkRadius = screenHeight < 1280 ? r / 1.5f : r;

        // initPaints must run before the font metrics are read, because it creates mPaintDate.
        initCalendars();
        initPaints();

        Paint.FontMetrics fontMetrics = mPaintDate.getFontMetrics();
        // The text height runs from ascent to descent, rounded up, and it drives the vertical
        // offsets in drawGrid and drawWeek.
        mTextHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        // 休假日列表
        mWeekendList = HolidayWorkdayUtils.createHolidayList();
        // 工作日列表
        mWeekdayList = HolidayWorkdayUtils.createWorkdayList();

        mWeekdayAndWeekendMarginLeft = UiHelper.dipToPixels(mContext, WEEKDAY_AND_WEEKEND_MARGIN_LEFT_DP);
        mWeekdayAndWeekendMarginTop = UiHelper.dipToPixels(mContext, WEEKDAY_AND_WEEKEND_MARGIN_TOP_DP);

        mCellMarginTop = UiHelper.dipToPixels(mContext, CELL_MARGIN_TOP_DP);
    }

    private void initCalendars() {
        // 根据系统日期获取今日
        Calendar todayTmp = Calendar.getInstance();
        // Cloning mSelectedCal and then setting only the year, month and day keeps its time of day
        // and zone. drawGrid compares whole Calendars with equals, so today matches drawDay only
        // if these fields line up.
        mToday = (Calendar) mSelectedCal.clone();
        mToday.set(todayTmp.get(Calendar.YEAR), todayTmp.get(Calendar.MONTH),
                todayTmp.get(Calendar.DATE));

        // Rebuilt from the selection each time, so the displayed week always contains the selected
        // date at this point.
        mFirstDay = getFirstCalOfWeek(mSelectedCal);
    }

    private void initPaints() {
        // 设置星期栏背景画笔颜色
        this.mPaintWeekBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaintWeekBg.setStyle(Paint.Style.FILL);
        this.mPaintWeekBg.setColor(Color.parseColor("#aaaadd"));

        Typeface tf = UiHelper.getSTHeiti_Light(mContext);

        // 设置日期/周几的文字画笔颜色
        this.mPaintDate = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaintDate.setTypeface(tf);
        this.mPaintDate.setStyle(Paint.Style.FILL);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        // Converts 16sp to pixels with the display metrics, so the date text follows the user's
        // font scale.
        int cellDateFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, dm);

        this.mPaintDate.setTextSize(cellDateFontSize);
        this.mPaintDate.setColor(DATE_TEXT_COLOR);

        // 选中日期文字画笔
        this.mPaintSelectedDate = new Paint(this.mPaintDate);
        mPaintSelectedDate.setTypeface(tf);
        this.mPaintSelectedDate.setColor(DATE_TEXT_SELECTED_COLOR);

        // 节日文字画笔
        this.mPaintFestivalDate = new Paint(this.mPaintDate);
        this.mPaintFestivalDate.setColor(FESTIVAL_TEXT_COLOR);

        // 设置今天的背景画笔颜色
        this.mPaintTodayBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaintTodayBg.setStyle(Paint.Style.STROKE);
        this.mPaintTodayBg.setColor(Color.RED);
        this.mPaintTodayBg.setStrokeWidth(STROKE_WIDTH);

        // 标记图片画笔
        this.mPaintMark = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 设置选中日期背景画笔颜色
        this.mPaintSelectedBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintSelectedBg.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mPaintSelectedBg.setColor(Color.GREEN);

        int weekdayAndWeekendTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, WEEKDAY_AND_WEEKEND_TEXT_SIZE_SP, dm);

        // 设置节假日/工作日画笔
        this.mPaintWeekdayAndWekend = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintWeekdayAndWekend.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mPaintWeekdayAndWekend.setTextSize(weekdayAndWeekendTextSize);

        // 设置标记画笔
        this.mPaintColorMark = new Paint(this.mPaintDate);

        // 节日文本文字画笔
        mPaintFestival = new Paint(mPaintDate);

        int lunarAndFestivalTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, LUNAR_ANR_FESTIVAL_SIZE_SP, dm);
        mPaintFestival.setTextSize(lunarAndFestivalTextSize);
        mPaintFestival.setColor(FESTIVAL_TEXT_COLOR);

        // 阴历日期描述文本画笔
        mPaintLunar = new Paint(mPaintFestival);
        mPaintLunar.setColor(LUNAR_TEXT_COLOR);
    }

    private void performCellAgainClick() {
        if (mCellClickListener != null) {
            // The click sound plays only when a listener is set, so without a listener a repeat
            // tap is silent.
            playSoundEffect(SoundEffectConstants.CLICK);
            mCellClickListener.onCellAgainClick();
        }
    }

    private void performCellClick(Calendar date) {
        int year = date.get(Calendar.YEAR);
        // Taps on dates outside 1901–2100 are ignored completely: the selection stays the same and
        // no callback fires.
        if (year < 1901 || year > 2100) {
            return;
        }

        // Stores the Calendar built in onTouchEvent directly; it is a fresh clone, so no other
        // field shares it.
        mSelectedCal = date;
        if (mCellClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mCellClickListener.onCellClick(mSelectedCal.getTimeInMillis());
        }
    }

    public Calendar getCalendar() {
        // Returns a copy so callers cannot change the selection behind the view.
        return (Calendar) mSelectedCal.clone();
    }

    public int getViewHeight() {
        return mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawGrid(canvas);
        if (mWeekHeight != 0) {
            drawWeek(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The width is whatever size the parent offers, while the height is always one cell plus
        // the week bar, whatever the spec mode.
        int desiredHeight = (int) mCellHeight + mWeekHeight;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        // 此处不应该考虑mWeekHeight的问题，因为WeekView中mWeekHeight一直为0
        mCellWidth = w / 7f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float ex = event.getX();
        float ey = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                genDownRect(ex, ey);
                return true; // 此处只有return true才能继续往下执行
            case MotionEvent.ACTION_UP:
                // The tap counts when the finger lifts inside the cell where it went down, or when
                // no rectangle was recorded.
                if (mDownRect == null || mDownRect.contains((int) ex, (int) (ey - mWeekHeight))) {
                    Calendar cal = (Calendar) mFirstDay.clone();
                    cal.add(Calendar.DATE, mDownIndex);
                    // Only the day of the month is compared; no two dates in a seven-day run share
                    // it, so while the selection lies in the displayed week, a match means the
                    // selected cell was tapped again.
                    if (cal.get(Calendar.DATE) == mSelectedCal.get(Calendar.DATE)) {
                        performCellAgainClick();
                    } else {
                        performCellClick(cal);
                    }
                    // 重新选择后，需要主动调用invalidate()进行重绘，onDraw会被调用。
                    invalidate();
                }
                break;
        }
        // The return value for ACTION_UP and other actions comes from the base View.
        return super.onTouchEvent(event);
    }

    /**
     * 设置背景，需要与周对齐
     *
     * @param todayBg               今日背景
     * @param selectedBg            选定日期背景
     * @param markBitmap            标记图片
     * @param holidayBitmap         '休'字图片
     * @param weekdayBitmap         '班'字图片
     */
    public void setCellBitmap(
            Bitmap todayBg,
            Bitmap selectedBg,
            Bitmap markBitmap,
            Bitmap holidayBitmap,
            Bitmap weekdayBitmap) {
        // Stores only references and does not redraw; the holiday and workday bitmaps are drawn
        // whenever a date is in the lists.
        mCellTodayBG = todayBg;
        mCellSelectedBG = selectedBg;

        mMarkBitmap = markBitmap;

        mHolidayBitmap = holidayBitmap;
        mWeekdayBitmap = weekdayBitmap;

        // A null selected bitmap leaves the previous height in place, so the digit position does
        // not change.
        if(mCellSelectedBG != null) {
            mCellSelectedBGHeight = mCellSelectedBG.getHeight();
        }
    }

    /**
     * 设置每个cell对应的阴历或节日数据
     *
     * @param data          阴历数据
     */
    public void setLunarAndFestivalDescList(List<CellDay> data) {
        // A null list leaves the old descriptions; an empty list clears them. The entries are
        // copied into this view's own list.
        if(data == null) {
            return;
        }

        mLunarAndFestivalDescList.clear();
        mLunarAndFestivalDescList.addAll(data);
        invalidate();
    }

    /**
     * 设置星期的第一天
     *
     * @param firstDay 星期的第一天(Calendar.SUNDAY~Calendar.SATURDAY)
     */
    public void setFirstDayOfWeek(int firstDay) {
        if(firstDay >= Calendar.SUNDAY && firstDay <= Calendar.SATURDAY) {
            // mFirstDayOfWeek is static, so every WeekView and getFirstCalOfWeek see the change.
            // Values outside SUNDAY to SATURDAY are ignored, and mFirstDay is rebuilt here.
            mFirstDayOfWeek = firstDay;
            mFirstDay = getFirstCalOfWeek(mSelectedCal);
        }

        // Redraws even when the value was rejected.
        invalidate();
    }

    /**
     * Set the new Listener.
     *
     * @param l OnCellClickListener
     */
    public void setOnCellClickListener(OnCellClickListener l) {
        mCellClickListener = l;
    }

    public void setup(Calendar cal) {
        EvtLog.d(TAG, "setup: " + CalendarUtil.CalendarToString(cal));
        int year = cal.get(Calendar.YEAR);
        // Clamps the caller's Calendar in place before cloning it; set keeps the time of day. For
        // example, year 1900 becomes 1 January 1901, and 2101 becomes 31 December 2100, since
        // months are zero-based.
        if(year < 1901) {
            cal.set(1901, 0, 1);
        }
        if(year > 2100) {
            cal.set(2100, 11, 31);
        }

        mSelectedCal = (Calendar) cal.clone();
        // Rebuilds both today and the week start from the new selection, so a date change while
        // the view lives is picked up here.
        initCalendars();
        invalidate();
    }

    /**
     * 显示底部的小红点
     */
    public void showMarks(Map<Integer, Integer> infoDatas) {
        if (infoDatas == null) {
            return;
        }

        mMarkData.clear();

        // A map with any size other than seven leaves the marks empty, which clears every dot.
        if (infoDatas.size() == 7) {
            mMarkData.putAll(infoDatas);
        }
        // 此处需要调用invalidate()进行重绘才会正常
        invalidate();
    }

    /**
     * Show selected day.
     *
     * @param show Show deselect the day.
     */
    public void showSelectedDay(boolean show) {
        // Only controls whether drawGrid paints the selected background and white digits; the
        // selection itself is unchanged.
        mShowSelectedDate = show;
        invalidate();
    }

    /**
     * Cell click listener
     *
     */
    public interface OnCellClickListener {
        /**
         * Receives the new selection in epoch milliseconds, including the time of day carried over
         * from the earlier selection.
         */
        void onCellClick(long time);

        void onCellAgainClick();
    }
}
