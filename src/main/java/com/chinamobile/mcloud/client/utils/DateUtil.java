/*
 * Converts between epoch milliseconds, Date objects and formatted strings for display, most often
 * parsing compact yyyyMMddHHmmss strings and rendering them as absolute dates or as relative
 * labels such as 今天, 昨天 or N天前. The methods are static and share a set of pattern constants and
 * static SimpleDateFormat instances. displayDate, formatDate, formatDateWithTime and
 * formatActiveUserTime use the same steps: truncate the parsed date and the current time to year
 * and day starts with commons-lang DateUtils, then choose a label. Other methods test whether the
 * current time lies inside a begin and end window, format durations given in milliseconds or
 * seconds, and read the current time from the device clock or from an HTTP response's Date header.
 * Parse failures are mostly caught, and the method then returns an empty string, null, its input
 * or the current time.
 */
package com.chinamobile.mcloud.client.utils;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;

/**
 * Holds only static members; the private constructor below prevents instances.
 */
@NBSInstrumented
public final class DateUtil {
    public static final String BACKUP_TIME_FORMAT = "yyyyyMMdd";
    /**
     * Millisecond lengths of a second, minute, hour and day. Day counts in this class divide epoch
     * milliseconds by ONE_DAY, so those day boundaries fall at UTC midnight, not local midnight.
     */
    public static final long ONE_SEC = 1000;
    public static final long ONE_MIN = 60000;
    public static final long ONE_HOUR = 3600000;
    public static final long ONE_DAY = 86400000;
    public static final String TIME_ALL = "yyyyMMddHHmmss";
    public static final String TIME_FORMAT_Y_M_D = "yyyy-MM-dd";
    public static final String TIME_MONTH_DAY = "MM月dd日";
    public static final String TIME_YEAR_MONTH_DAY = "yyyy年MM月dd日";
    /**
     * Shared formatter in the default locale, used by getTimestamp, getTwoMonthAgoTimestamp and
     * getYearMonthInLocal.
     */
    public static final SimpleDateFormat TIME_STAMP = new SimpleDateFormat(TIME_ALL);
    /**
     * Appended to an eight-digit yyyyMMdd day by getEndTimestamp, giving a fourteen-digit
     * yyyyMMddHHmmss value at the last second of that day.
     */
    public static final String LAST_TIME = "235959";
    public static final String FEED_LOG_DATE_TIME_STAMP = "yyyyMMddHHmmss";
    /**
     * T and Z are quoted, so they are written as literal characters; the time itself stays in the
     * formatter's own time zone.
     */
    public static final String QUERY_ACCOUNT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String SEARCH_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TAG = "DateUtil";
    private static final String DATA_RECORD_LOG_DATE_TIME_FORMAT = "yyyy年MM月dd日HH:mm:ss";
    /**
     * Day-only formatter used by getEndTimestamp before LAST_TIME is appended.
     */
    private static final SimpleDateFormat DATE_STAMP = new SimpleDateFormat("yyyyMMdd");
    private static final String DATE_MONTH_DAY = "MM月dd日";
    private static final String DATE_MONTH_DATE_TIME = "yyyy年MM月dd日 HH:mm";
    private static final String DATE_YEAR_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE_DATE_TIME = "yy-MM-dd HH:mm";
    private static final String LOG_DATE_TIME_STAMP = "yyyy-MM-dd HH:mm";
    private static final String LOG_DATE_TIME_STAMP2 = "yyyy-MM-dd";
    private static final String LOG_DATE_TIME_STAMP3 = "yyyyMMddHHmmss";
    /**
     * A single M prints months without a leading zero; used by getYearMonthInLocal.
     */
    private static final SimpleDateFormat YEAR_MONTH_STAMP = new SimpleDateFormat("yyyy年M月");
    private static final String YEAR_MONTH_DAY_FORMAT = "yyyy年MM月dd日";

    //照片日期组显示格式
    private static final String PIC_TIME_GROUP_FORMAT = "yyyy.M.d";

    private static final String SDCARD_CATALOG_NAME_DATE_TIME_STAMP = "yyyy-MM-dd_HH-mm-ss";

    private static final String YEAR_MONTH_FORMAT = "yyyy年M月";

    /**
     * Written by getDateTime in place of a zero hour or minute.
     */
    private static final String DOUBLE_ZERO = "00";
    /**
     * Upper bound of Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday).
     */
    private static final int WEEKDAYS = 7;
    /**
     * Shared formatters in the China locale; format and format4 use the same compact pattern.
     * albumDateFormat, changeTimeFormat and formatTimeToStampFromStr parse and format with these
     * same instances.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public static SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static SimpleDateFormat format3 = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static SimpleDateFormat format4 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public static String formatMMdd_HHmm = "MM-dd HH:mm";
    public static String formatYYMMddHHmm = "yyyy-MM-dd HH:mm";
    /**
     * Month names indexed by getCurrentMonth() - 1, so index 0 is the first month.
     */
    private final static String[] MONTH = {"一月", "二月", "三月",
            "四月", "五月", "六月", "七月", "八月", "九月", "十月",
            "十一月", "十二月"};
    /**
     * TIME_MSEC is milliseconds per second and TIME_SECOND is sixty, used both as seconds per
     * minute and minutes per hour.
     */
    private static final int TIME_MSEC = 1000;
    private static final int TIME_SECOND = 60;
    /**
     * Day-only formatter used by getNowDate to cut a Date down to local midnight.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Parser used only by formatMomentDate, which is synchronized so that concurrent calls to it
     * do not use this instance at the same time.
     */
    private static SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    private static SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /**
     * Weekday names ordered from Sunday, so WEEK[DAY_OF_WEEK - 1] gives the name for any Calendar
     * day.
     */
    private static String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtil() {

    }

    /**
     * 相册照片日期显示更改
     */
    public static String albumDateFormat(String currentTime) {
        // Parses a yyyyMMddHHmmss string and labels it relative to now by comparing year and
        // zero-based month fields. If parsing fails the input is returned unchanged. Cases that no
        // branch sets keep the default 半年前.
        Date currentTimeDate = null;
        try {
            currentTimeDate = format.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (currentTimeDate == null) {
            return currentTime;
        }
        Date nowDate = new Date();
        String nowTime = format.format(nowDate);
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(currentTimeDate);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        // One month before now; its month length is used when a day count crosses the boundary
        // into the previous month.
        Calendar previousCalendar = Calendar.getInstance();
        previousCalendar.setTime(nowDate);
        previousCalendar.add(Calendar.MONTH, -1);
        int yearGap = nowCalendar.get(Calendar.YEAR) - selectedCalendar.get(Calendar.YEAR);
        int monthGap = nowCalendar.get(Calendar.MONTH) - selectedCalendar.get(Calendar.MONTH);
        String timeDescription = "半年前";
        // Two or more calendar years back are reported as a year count, whatever the months are.
        if (yearGap >= 2) {
            timeDescription = yearGap + "年前";
        } else if (yearGap == 1) {
            // One calendar year back but the same or a later month, for example month index 3 now
            // and 2 before, counts as a full year.
            if (monthGap >= 0) {
                timeDescription = "1年前";
            } else {
                // Months spanned across the year change are the current month index plus the
                // months left in the selected year. For example, selected index 10 and now index 1
                // give 1 + 12 - 10 = 3, so 3个月前. Spans of six or more keep 半年前.
                if (nowCalendar.get(Calendar.MONTH) + (12 - selectedCalendar.get(Calendar.MONTH)) < 6) {
                    if (nowCalendar.get(Calendar.MONTH) + (12 - selectedCalendar.get(Calendar.MONTH)) > 1) {
                        timeDescription = nowCalendar.get(Calendar.MONTH) + (12 - selectedCalendar.get(Calendar.MONTH)) + "个月前";
                    } else {
                        // A span of exactly one month (last month of the old year, first of the
                        // new) is counted in days. For example, a 31-day previous month, selected
                        // day 28 and current day 3 give 31 - 28 + 3 = 6天前.
                        int lastMonthDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
                        timeDescription = previousCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - lastMonthDay + nowDay + "天前";
                    }
                }
            }
        } else if (yearGap == 0) {
            if (monthGap < 0) {
                // A negative month gap in the same year means the time lies in a later month, so
                // the full date and time are shown.
                timeDescription = format2.format(currentTimeDate);
            } else if (monthGap >= 6) {
            } else {
                int previousDay = previousCalendar.get(Calendar.DAY_OF_MONTH);
                int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

                if (monthGap == 0) {
                    if (nowDay == selectedDay) {
                        // Same month and same day show only the clock time, HH:mm.
                        timeDescription = format3.format(currentTimeDate);
                    } else {
                        int dayGap = nowDay - selectedDay;
                        // A positive gap gives N天前; a negative gap means a later day this month
                        // and shows the full date and time.
                        timeDescription = dayGap > 0 ? (dayGap + "天前") : format2.format(currentTimeDate);
                    }
                } else {
                    if (monthGap == 1) {
                        // One month back but with a day number past both the current day and the
                        // same day last month is counted in days. For example, a 30-day previous
                        // month, selected day 28 and current day 3 give 30 - 28 + 3 = 5天前.
                        if (selectedDay > previousDay && selectedDay > nowDay) {
                            timeDescription = previousCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - selectedDay + nowDay + "天前";
                        } else {
                            timeDescription = monthGap + "月前";
                        }
                    } else {
                        timeDescription = monthGap + "月前";
                    }
                }
            }
        } else {
            // Only a negative year gap, a time in a later year, reaches this branch.
            timeDescription = format2.format(currentTimeDate);
        }
        return timeDescription;
    }

    /**
     * Converts a compact yyyyMMddHHmmss string to yyyy-MM-dd HH:mm. Empty input and unparsable
     * input both return an empty string.
     */
    public static String changeTimeFormat(String inputStringDate) {
        if (TextUtils.isEmpty(inputStringDate)) {
            return "";
        }
        String str = "";
        try {
            Date date = format4.parse(inputStringDate);
            str = format2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 校验当前时间是否在两个时间之内
     *
     * @param beginTime 开始时间，yyyyMMddHHmmss
     * @param endTime   结束时间，yyyyMMddHHmmss
     * @param limitDay  剩余天数阈值
     * @return 0:不在有效时间内; 1:有效时间内且剩余天数小于limitDay; 2:有效时间内且剩余天数不小于limitDay
     */
    public static int checkIsOutOfDay(String beginTime, String endTime, long limitDay) {
        // Formatting now and parsing it back drops the milliseconds, so all three times compare at
        // whole-second precision.
        Date nowTime = convertStringToDate1(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        Date beginDate = convertStringToDate1(beginTime);
        Date endDate = convertStringToDate1(endTime);
        LogUtil.d(TAG, nowTime.getTime() + ":::" + (beginDate != null ? beginDate.getTime() : null)
                + ":::" + (endDate != null ? endDate.getTime() : null));
        // When either bound fails to parse, the result is 0, the same as being outside the window.
        if (beginDate != null && endDate != null) {
            //nowTime有效时间内
            if (nowTime.getTime() >= beginDate.getTime() &&
                    nowTime.getTime() <= endDate.getTime()) {
                // Both bounds are inclusive. Integer division floors the remaining days, so 2.9
                // days left counts as 2, and with limitDay 3 the result is 1.
                return (endDate.getTime() - nowTime.getTime()) / ONE_DAY < limitDay ? 1 : 2;
            }
        }
        return 0;
    }

    /**
     * 判断时间字符串能否按yyyyMMddHHmmss格式解析
     *
     * @param createTime
     * @return
     */
    public static boolean checkTime(String createTime) {
        // Any exception thrown while parsing makes the result false. SimpleDateFormat is lenient
        // by default, so out-of-range fields roll over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date createDate;
        boolean check = true;
        try {
            createDate = sdf.parse(createTime);
            if (createDate == null) {
                check = false;
            }
        } catch (Exception ex) {
            check = false;
        }
        return check;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default locale and returns null on failure; isAdvertInDate
     * uses it.
     */
    private static Date convertStringToDate(String inputStringDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(inputStringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses yyyyMMddHHmmss and returns null on failure; checkIsOutOfDay and
     * isAdvertExpiredForDisplay use it.
     */
    private static Date convertStringToDate1(String inputStringDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = format.parse(inputStringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 新的日期显示标准
     * 1.日期在今年以前，则显示xxxx年xx月xx日
     * 2.日期在昨天，则显示昨天
     * 3.日期在昨天以前，则显示XX月XX日
     * 4.日期在今天，且与当前时间相差超过1秒，则显示今天
     *
     * @param time 备份时间，yyyyMMdd
     * @return
     */
    public static String displayDate(String time) {
        // The input has no time part, so the parsed date is local midnight and the backup day
        // start equals the backup milliseconds. The checks run in order: an earlier year, then
        // exactly one day before today, then any earlier day this year, then today. An unparsable
        // input returns an empty string.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date date = sdf.parse(time);
            Date nowDate = new Date();
            long T_Now_Year = DateUtils.truncate(nowDate, Calendar.YEAR).getTime();
            long T_Backup_Year = DateUtils.truncate(date, Calendar.YEAR).getTime();
            long T_Now_Day = DateUtils.truncate(nowDate, Calendar.DATE).getTime();
            long T_Backup_Day = DateUtils.truncate(date, Calendar.DATE).getTime();
            long T_Now_Ms = nowDate.getTime();
            long T_Backup_Ms = date.getTime();
            //备份年份在今年以前
            if (T_Backup_Ms < T_Now_Year) {
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日");
                return sdf3.format(date);
            } else {
                //备份在昨天
                if (T_Now_Day - T_Backup_Day == ONE_DAY) {
                    // Chinese characters are not pattern letters, so this formatter writes the
                    // text unchanged and ignores the date.
                    SimpleDateFormat sdf2 = new SimpleDateFormat("昨天");
                    return sdf2.format(date);
                }
                // 备份在昨天以前，但还是在今年
                else if (T_Backup_Ms < T_Now_Day) {
                    SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日");
                    return sdf3.format(date);
                } else {
                    // 备份在今天，且与当前时间相差超过1秒
                    if (T_Now_Ms - T_Backup_Ms > 1000) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("今天");
                        return sdf1.format(date);
                    } else {
                        // 同一年
                        if (T_Backup_Year == T_Now_Year) {
                            SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日");
                            return sdf3.format(date);
                        } else {
                            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日");
                            return sdf3.format(date);
                        }
                    }
                }
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return "";
    }

    /**
     * Follows the same steps as displayDate but parses a full yyyyMMddHHmmss time and adds HH:mm
     * to every label. An unparsable input returns an empty string.
     */
    public static String formatActiveUserTime(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = sdf.parse(time);
            Date nowDate = new Date();
            long T_Now_Year = DateUtils.truncate(nowDate, Calendar.YEAR).getTime();
            long T_Now_Day = DateUtils.truncate(nowDate, Calendar.DATE).getTime();
            long T_Backup_Day = DateUtils.truncate(date, Calendar.DATE).getTime();
            long T_Now_Ms = nowDate.getTime();
            long T_Backup_Ms = date.getTime();
            //备份年份在今年以前
            if (T_Backup_Ms < T_Now_Year) {
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                return sdf3.format(date);
            } else {
                //备份在昨天
                if (T_Now_Day - T_Backup_Day == ONE_DAY) {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("昨天 HH:mm");
                    return sdf2.format(date);
                }
                // 备份在昨天以前，但还是在今年
                else if (T_Backup_Ms < T_Now_Day) {
                    SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日 HH:mm");
                    return sdf3.format(date);
                } else {
                    // 备份在今天，且与当前时间相差超过1秒
                    if (Math.abs(T_Now_Ms - T_Backup_Ms) > 1000 && Math.abs(T_Backup_Ms - T_Now_Day) < ONE_DAY) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("今天 HH:mm");
                        return sdf1.format(date);
                    } else {
                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        return sdf3.format(date);
                    }
                }
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return "";

    }

    /**
     * Same decision steps as formatActiveUserTime, but the labels carry no clock time.
     */
    public static String formatDate(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = sdf.parse(time);
            Date nowDate = new Date();
            long T_Now_Year = DateUtils.truncate(nowDate, Calendar.YEAR).getTime();
            long T_Now_Day = DateUtils.truncate(nowDate, Calendar.DATE).getTime();
            long T_Backup_Day = DateUtils.truncate(date, Calendar.DATE).getTime();
            long T_Now_Ms = nowDate.getTime();
            long T_Backup_Ms = date.getTime();
            //备份年份在今年以前
            if (T_Backup_Ms < T_Now_Year) {
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日");
                return sdf3.format(date);
            } else {
                //备份在昨天
                if (T_Now_Day - T_Backup_Day == ONE_DAY) {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("昨天");
                    return sdf2.format(date);
                }
                // 备份在昨天以前，但还是在今年
                else if (T_Backup_Ms < T_Now_Day) {
                    SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日");
                    return sdf3.format(date);
                } else {
                    // 备份在今天，且与当前时间相差超过1秒
                    if (Math.abs(T_Now_Ms - T_Backup_Ms) > 1000 && Math.abs(T_Backup_Ms - T_Now_Day) < ONE_DAY) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("今天");
                        return sdf1.format(date);
                    } else {
                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日");
                        return sdf3.format(date);
                    }
                }
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return "";
    }

    /**
     * Reformats yyyyMMddHHmmss as yyyy年MM月dd日, or returns an empty string on a parse failure.
     */
    public static String formatDateByDay(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            Date date = sdf.parse(time);
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            return sdf3.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return "";
    }

    /**
     * Reformats yyyyMMddHHmmss as yyyy年MM月 and drops the day, or returns an empty string on a
     * parse failure.
     */
    public static String formatDateByMonth(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            Date date = sdf.parse(time);
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
            return sdf3.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return "";
    }

    /**
     * Maps the date's Calendar.DAY_OF_WEEK (1 to 7) onto the WEEK names.
     */
    private static String formatDateToWeek(Date currentTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        int w = cal.get(Calendar.DAY_OF_WEEK);

        if (w >= 1 && w <= WEEKDAYS) {
            return WEEK[w - 1];

        } else {
            return "";
        }
    }

    /**
     * Uses the same steps as formatDate, but mixes the labels: yesterday shows 昨天 HH:mm, today
     * shows only HH:mm, and other dates show no time.
     */
    public static String formatDateWithTime(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = sdf.parse(time);
            Date nowDate = new Date();
            long T_Now_Year = DateUtils.truncate(nowDate, Calendar.YEAR).getTime();
            long T_Now_Day = DateUtils.truncate(nowDate, Calendar.DATE).getTime();
            long T_Backup_Day = DateUtils.truncate(date, Calendar.DATE).getTime();
            long T_Now_Ms = nowDate.getTime();
            long T_Backup_Ms = date.getTime();
            //备份年份在今年以前
            if (T_Backup_Ms < T_Now_Year) {
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日");
                return sdf3.format(date);
            } else {
                //备份在昨天
                if (T_Now_Day - T_Backup_Day == ONE_DAY) {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("昨天 HH:mm");
                    return sdf2.format(date);
                }
                // 备份在昨天以前，但还是在今年
                else if (T_Backup_Ms < T_Now_Day) {
                    SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日");
                    return sdf3.format(date);
                } else {
                    // 备份在今天，且与当前时间相差超过1秒
                    if (Math.abs(T_Now_Ms - T_Backup_Ms) > 1000 && Math.abs(T_Backup_Ms - T_Now_Day) < ONE_DAY) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                        return sdf1.format(date);
                    } else {
                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日");
                        return sdf3.format(date);
                    }
                }
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return "";
    }

    /**
     * 显示yyyy-MM-dd HH:mm时间
     *
     * @return
     */
    public static String formatFullShardContentTitle(String content) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = sdf.parse(content);
            long time = date.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // DateFormat.format accepts a Number as epoch milliseconds, so the long is formatted
            // directly.
            return format.format(time);
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * 分组标题
     *
     * @param value
     * @return
     */
    public static String formatGroupTime(long value) {
        // Single M and d leave months and days unpadded.
        SimpleDateFormat sdf = new SimpleDateFormat(PIC_TIME_GROUP_FORMAT, Locale.CHINA);
        return sdf.format(new Date(value));
    }

    /**
     * 格式化日志时间
     *
     * @return
     */
    public static String formatLogTime(long value) {
        // The pattern has no space between the day and the time.
        SimpleDateFormat sdf = new SimpleDateFormat(DATA_RECORD_LOG_DATE_TIME_FORMAT, Locale.CHINA);
        return sdf.format(new Date(value));
    }

    /**
     * If parsing fails, d keeps the current time, so the result is 今天.
     */
    public static synchronized String formatMomentDate(String time) {
        Date d = new Date();
        try {
            d = yyyyMMddHHmmss.parse(time);
        } catch (ParseException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        Date nowDate = new Date();
        Calendar createTime = Calendar.getInstance();
        createTime.setTime(d);
        Calendar current = Calendar.getInstance();
        current.setTime(nowDate);
        if (createTime.get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
                createTime.get(Calendar.MONTH) == current.get(Calendar.MONTH) &&
                createTime.get(Calendar.DATE) == current.get(Calendar.DATE)) {
            return "今天";
        } else {
            current.setTime(nowDate);
            // Moving back one day of the year also crosses month and year boundaries, so the first
            // day of a year still matches the last day of the previous year.
            current.add(Calendar.DAY_OF_YEAR, -1);
            if (createTime.get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
                    createTime.get(Calendar.MONTH) == current.get(Calendar.MONTH) &&
                    createTime.get(Calendar.DATE) == current.get(Calendar.DATE)) {
                return "昨天";
            } else {
                // Resets current to now, since it was moved back a day for the yesterday check.
                current.setTime(nowDate);
                if (createTime.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
                    // Within the current year the label is MM月dd日, two spaces, then the weekday
                    // from formatDateToWeek.
                    return simpleDateFormat.format(d) + "  " + formatDateToWeek(d);
                } else {
                    return simpleDateFormat1.format(d);
                }
            }
        }
    }

    private static String formatNumber(int n) {
        // Pads single digits with a leading zero, for example 5 becomes 05; larger values are
        // written as they are.
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /**
     * 分享时间显示
     *
     * @param time
     * @return
     */
    public static String formatShareTime(long time) {
        // formatTimeWithLong returns null when the gap is one day or more; the isEmpty branch then
        // shows the absolute date.
        String value = formatTimeWithLong(time);
        if (StringUtils.isEmpty(value)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            return formatter.format(new Date(time));
        } else {
            return value;
        }
    }

    /**
     * 时间显示
     */
    public static String formatTime(long time) {
        // Relative labels are used for gaps under a day; older times fall back to formateLogDate's
        // yyyy-MM-dd HH:mm.
        String value = formatTimeWithLong(time);
        if (StringUtils.isEmpty(value)) {
            return formateLogDate(new Date(time));
        } else {
            return value;
        }
    }

    /**
     * 时间显示
     */
    public static String formatTime2(long time) {
        // Same as formatTime, but the fallback from formateLogDate2 is yyyy-MM-dd without the
        // time.
        String value = formatTimeWithLong(time);
        if (StringUtils.isEmpty(value)) {
            return formateLogDate2(new Date(time));
        } else {
            return value;
        }
    }

    /**
     * 时间显示----计算天数
     */
    public static String formatTime3(long time) {
        Date d = new Date(time);
        Calendar current = Calendar.getInstance();
        // The day gap is the difference between UTC day numbers. For example, a time two UTC days
        // back gives 2 and the result 2天未; today or a later time gives 已.
        long l = (current.getTimeInMillis() / (ONE_DAY)) - (d.getTime() / (ONE_DAY));
        int day = (int) l;
        if (day <= 0) {
            return "已";
        } else {
            return day + "天未";
        }
    }

    /**
     * -----计算天数
     */
    public static int formatTime5(long time) {
        Date d = new Date(time);
        Calendar current = Calendar.getInstance();
        // Returns the same UTC day-number difference as formatTime3, which is negative for future
        // times.
        long l = (current.getTimeInMillis() / (ONE_DAY)) - (d.getTime() / (ONE_DAY));
        return (int) l;
    }

    /**
     * 格式化时间间隔
     */
    public static String formatTimeGap(long time) {

        // time is a count of seconds, and shengyu is what remains after whole hours.
        long shengyu = time % 3600;
        long hour = 0;
        long minute = 0;
        long mm = 0;
        long second = 0;
        // For example, 3725 seconds is over an hour: hour = 1, shengyu = 125, minute = 2 and
        // second = 5, giving 1小时2分钟5秒.
        if (time > 3600) {
            hour = time / 3600;
            if (shengyu == 0) {
            } else {
                if (shengyu >= 60) {
                    minute = shengyu / 60;
                    mm = shengyu % 60;
                    if (mm == 0) {
                        second = 0;
                    } else {
                        second = mm;
                    }
                } else {
                    second = shengyu;
                }
            }
        } else {
            // Up to an hour is split into minutes and seconds, for example 125 gives 2分钟5秒 and 45
            // gives 45秒.
            minute = time / 60;
            mm = time % 60;
            if (mm != 0) {
                second = mm;
            } else {
                second = 0;
            }
        }
        // Zero hours and zero minutes are left out, but the seconds part is always written, even
        // when it is 0.
        StringBuffer sb = new StringBuffer();
        if (hour != 0) {
            sb.append(hour).append("小时");
        }
        if (minute != 0) {
            sb.append(minute).append("分钟");
        }
        sb.append(second).append("秒");
        return sb.toString();
    }

    public static long formatTimeToStampFromStr(String time_str) {
        // Starts as the current time, so an unparsable string returns now instead of failing.
        long time = System.currentTimeMillis();
        try {
            Date date = format4.parse(time_str);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    private static String formatTimeWithLong(long time) {
        long currentTime = System.currentTimeMillis();
        long l = currentTime - time;
        // Gaps up to one second, including negative gaps from future times, give 1秒前.
        if (l <= ONE_SEC) {
            return "1秒前";
        } else if (l < ONE_MIN) {
            // Integer division floors each unit, for example a gap of 150000 ms gives 2分钟前.
            return l / ONE_SEC + "秒前";
        } else if (l < ONE_HOUR) {
            return l / ONE_MIN + "分钟前";
        } else if (l < ONE_DAY) {
            return l / ONE_HOUR + "小时前";
        } else {
            // Gaps of a day or more return null; the public callers replace it with an absolute
            // date.
            return null;
        }
    }

    public static String formatTimeWithMs(long ms, String defaultValue) {
        // Durations up to one second return the caller's defaultValue.
        if (ms <= TIME_MSEC) {
            return defaultValue;
        } else if (ms < (ONE_MIN)) {
            return ms / (TIME_MSEC) + "秒";
        } else {
            // Seconds are the remainder after whole minutes. For example, 125000 ms gives minute 2
            // and seconds 5, so 2分钟5秒, while 120000 ms gives 2分钟.
            int sedconds = (int) (ms % ONE_MIN / TIME_MSEC);
            int minute = (int) (ms / (TIME_SECOND * TIME_MSEC));
            if (sedconds > 0 && minute > 0) {
                return minute + "分钟" + sedconds + "秒";
            } else {
                return minute + "分钟";
            }
        }
    }

    /**
     * 时长格式化，超过100分钟时按时、分显示
     *
     * @param ms
     * @return
     */
    public static String[] formatTimeWithMs1(long ms) {
        // Returns an empty array for durations up to one second, and otherwise two parts, where
        // the first is empty for durations under a minute.
        if (ms <= TIME_MSEC) {
            return new String[0];
        } else if (ms < (ONE_MIN)) {
            return new String[]{"", ms / (TIME_MSEC) + "秒"};
        } else {
            int minute = (int) (ms / (TIME_SECOND * TIME_MSEC));
            // Above 100 minutes, hours and minutes are shown and the seconds are dropped. For
            // example, 6300000 ms is 105 minutes, giving 1时 and 45分. 5430000 ms is 90 minutes,
            // giving 90分 and 30秒.
            if (minute > 100) {
                int hour = minute / TIME_SECOND;
                minute = minute % 60;
                return new String[]{hour + "时", minute + "分"};
            } else {
                int sedconds = (int) (ms % ONE_MIN / TIME_MSEC);
                return new String[]{minute + "分", sedconds + "秒"};
            }
        }
    }

    public static String formatTimeWithString(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date d = null;
        try {
            d = format.parse(timeString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An unparsable string is returned unchanged.
        if (null == d) {
            return timeString;
        }
        Calendar current = Calendar.getInstance();
        long l = (current.getTimeInMillis() / (ONE_DAY)) - (d.getTime() / (ONE_DAY));
        int day = (int) l;
        if (day <= 0) {
            // The day gap uses UTC day numbers. Hours and minutes come from the deprecated Date
            // getters in local time and are not zero-padded, for example 9 and 5 give 9:5.
            return d.getHours() + ":" + d.getMinutes() + " 发表于 ";
        } else {
            return day + "天前 发表于 ";
        }
    }

    /**
     * 时间戳转日期
     *
     * @param timestamp
     * @return
     */
    public static String formatToTime(long timestamp) {
        // formatToTime and formatToTimeOnlyDate produce the same yyyy年MM月dd日 output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(timestamp));
    }

    public static String formatToTimeNew(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timestamp));
    }

    public static String formatToTimeOnlyDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(timestamp));
    }

    /**
     * A null date formats the current time.
     */
    public static String formateLogDate(Date date) {
        if (null != date) {
            return new SimpleDateFormat(LOG_DATE_TIME_STAMP, Locale.CHINA).format(date);
        } else {
            return new SimpleDateFormat(LOG_DATE_TIME_STAMP).format(getNowTime());
        }
    }

    public static String formateLogDate2(Date date) {
        if (null != date) {
            return new SimpleDateFormat(TIME_FORMAT_Y_M_D, Locale.CHINA).format(date);
        } else {
            return new SimpleDateFormat(TIME_FORMAT_Y_M_D).format(getNowTime());
        }
    }

    public static String formateLogDate3(Date date) {
        if (null != date) {
            return new SimpleDateFormat(TIME_ALL, Locale.CHINA).format(date);
        } else {
            return new SimpleDateFormat(TIME_ALL).format(getNowTime());
        }
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, so one is added to give months 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;

    }

    public static String getCurrentMonthLocale() {
        // Converts the 1-based month back to a 0-based index into MONTH.
        return MONTH[getCurrentMonth() - 1];

    }

    /**
     * 格式化出当前时间
     *
     * @param needSecond 分/秒
     * @return
     */
    public static String getCurrentTime(boolean needSecond) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATA_RECORD_LOG_DATE_TIME_FORMAT, Locale.CHINA);
        String result = dateFormat.format(new Date(System.currentTimeMillis()));
        if (!needSecond) {
            // Cuts the text at the last colon, removing the seconds, for example a time ending
            // 12:34:56 ends 12:34.
            result = result.substring(0, result.lastIndexOf(':'));
        }
        return result;
    }

    /**
     * 获取当前时间戳
     *
     * @return
     */
    public static String getCurrentTimestamp() {
        return getTimestamp(Calendar.getInstance());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getDate(long time) {
        String dateStr = "";
        Date date = new Date();
        try {
            sdf.format(date);
            dateStr = null;
        } catch (Exception e) {
        }
        return dateStr;
    }

    public static String getDateAndTime(long recordTime) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_YEAR_DATE_TIME, Locale.CHINA);
        return format.format(new Date(recordTime));
    }

    /**
     * Reformats yyyyMMddHHmmss as yyyy-MM-dd, or returns an empty string on a parse failure.
     */
    public static String getDateAndTime2(String time) {
        SimpleDateFormat format = new SimpleDateFormat(LOG_DATE_TIME_STAMP3, Locale.CHINA);
        SimpleDateFormat format2 = new SimpleDateFormat(TIME_FORMAT_Y_M_D, Locale.CHINA);
        try {
            return format2.format(format.parse(time));
        } catch (ParseException e) {
            LogUtil.e("DateUtils", "parse time error!");
        }
        return "";
    }

    /**
     * Reformats yyyyMMddHHmmss as MM月dd日, or returns an empty string on a parse failure.
     */
    public static String getDateMonth(String time) {
        SimpleDateFormat format = new SimpleDateFormat(LOG_DATE_TIME_STAMP3, Locale.CHINA);
        SimpleDateFormat format2 = new SimpleDateFormat(TIME_MONTH_DAY, Locale.CHINA);
        try {
            return format2.format(format.parse(time));
        } catch (ParseException e) {
            LogUtil.e("DateUtils", "parse time error!");
        }
        return "";
    }

    public static String getDateTime(long timeStamp) {
        // Splits a millisecond duration into hours, minutes and seconds. For example, 3725000 ms
        // gives 1, 2 and 5, shown as 01:02:05; hours of 100 or more are written in full.
        int cacheSecond = (int) (timeStamp / TIME_MSEC / 60 / 60);
        long millistamp = timeStamp % (60 * 60 * TIME_MSEC);
        int cacheMinute = (int) (millistamp / TIME_MSEC / 60);
        int cacheSecond1 = (int) (millistamp % (60 * TIME_MSEC) / TIME_MSEC);

        StringBuilder sb = new StringBuilder();
        sb.append(cacheSecond == 0 ? DOUBLE_ZERO : formatNumber(cacheSecond));
        sb.append(":");
        sb.append(cacheMinute == 0 ? DOUBLE_ZERO : formatNumber(cacheMinute));
        sb.append(":");
        sb.append(formatNumber(cacheSecond1));

        String formatTime = sb.toString();
        return formatTime;
    }

    public static String getDateToS(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return sdf.format(new Date(times));

    }

    /**
     * Labels a yyyyMMddHHmmss time relative to now; an unparsable input is returned unchanged.
     */
    public static String getDistanceWithCurrent(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date d = null;
        try {
            d = format.parse(timeString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == d) {
            return timeString;
        }
        Date nowDate = new Date();
        String currentTime = format.format(nowDate);
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(d);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        int yearGap = nowCalendar.get(Calendar.YEAR) - selectedCalendar.get(Calendar.YEAR);
        int monthGap = nowCalendar.get(Calendar.MONTH) - selectedCalendar.get(Calendar.MONTH);


        // Day gap as a difference of UTC day numbers; it is only used when the month gap is 0.
        long l = (d.getTime() / (ONE_DAY));
        long l1 = (nowCalendar.getTimeInMillis() / (ONE_DAY)) - l;
        int day = (int) l1;
        if (yearGap >= 2) {
            return yearGap + "年前";
        } else if (yearGap == 1) {
            // Months spanned across the year change. For example, selected index 10 and now index
            // 1 give 3, so 3月前; 12 or more gives 1年前, and 6 to 11 give 半年前.
            int temp = (12 - selectedCalendar.get(Calendar.MONTH) + nowCalendar.get(Calendar.MONTH));
            if (temp >= 12) {
                return "1年前";
            } else if (temp >= 6) {
                return "半年前";
            } else {
                return temp + "月前";
            }
        } else if (yearGap == 0) {
            if (monthGap >= 2) {
                if (monthGap >= 6) {
                    return "半年前";
                } else {
                    return monthGap + "月前";
                }
            } else if (monthGap == 1) {
                // Treats the previous month as having 30 days. For example, selected day 25 and
                // current day 3 give 8天前, while selected day 10 and current day 15 give 35, so
                // 1月前.
                int temp = (30 - selectedCalendar.get(Calendar.DAY_OF_MONTH) + nowCalendar.get(Calendar.DAY_OF_MONTH));
                if (temp > 30) {
                    return "1月前";
                } else {
                    return temp + "天前";
                }

            } else if (monthGap == 0) {
                if (day > 0) {
                    return day + "天前";
                } else {
                    // Only a zero hour or minute is replaced by 00; other values are not padded.
                    String hour = d.getHours() == 0 ? "00" : "" + d.getHours();
                    String minute = d.getMinutes() == 0 ? "00" : "" + d.getMinutes();
                    return hour + ":" + minute;
                }
            }

        }
        // Reached when the year or month gap is negative, that is, when the time lies ahead of
        // now.
        return "刚刚";
    }

    /**
     * 得到结束时间
     *
     * @return
     */
    public static String getEndTimestamp(
            Calendar calendar) {
        // Uses the shared DATE_STAMP formatter, so the result is the calendar's day followed by
        // 235959.
        return DATE_STAMP.format(calendar.getTime()) + LAST_TIME;

    }

    public static String getFeedLogDate() {
        SimpleDateFormat format = new SimpleDateFormat(FEED_LOG_DATE_TIME_STAMP, Locale.CHINA);
        return format.format(getNowTime());
    }

    public static Calendar getFirstDayOfMonth(int year, int month) {
        // month is 1-based. Values above 12 are passed on to the lenient GregorianCalendar, so 13
        // becomes the first month of the next year.
        if (month < 1) {
            throw new IllegalArgumentException("parameter non valid, month must greater than 1");
        }
        return new GregorianCalendar(year, month - 1, 1);
    }

    public static int getIntervalDays(long betweenTime) {
        // Integer division keeps only whole days and truncates toward zero, so 1.9 days gives 1.
        return (int) (betweenTime / (ONE_DAY));
    }

    /**
     * 得到本月末
     *
     * @param calendar
     * @return
     */
    public static Calendar getLastdayOfMonth(Calendar calendar) {
        // roll changes only the day field and wraps within the same month, so day 1 becomes the
        // month's last day, while any other day moves back by one. The passed calendar itself is
        // modified and returned.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar;
    }

    public static String getLogDate() {
        return formateLogDate(null);
    }

    public static String getMDTIME() {
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_YEAR_MONTH_DAY + " HH:mm", Locale.CHINA);
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        return formatter.format(date);
    }

    public static int getMinByMs(long ms) {
        if (ms <= ONE_MIN) {
            return 0;
        }
        // Rounds up to whole minutes. For example, 61000 ms gives 2 and 120000 ms gives 2, while
        // anything up to 60000 ms gives 0.
        return (int) (ms % ONE_MIN == 0 ? (ms / ONE_MIN) : (ms / ONE_MIN + 1));
    }

    public static String getNetTime() {
        URL url = null;//取得资源对象 
        URLConnection uc = null;
        try {
            url = new URL("http://www.baidu.com");
            // The connection is opened through the NBSInstrumentation wrapper. Connect and read
            // timeouts are three seconds each.
            uc = NBSInstrumentation.openConnection(url.openConnection());//生成连接对象 
            uc.setConnectTimeout(3000);
            uc.setReadTimeout(3000);
            uc.connect(); //发出连接 
            // URLConnection.getDate reads the response's Date header as epoch milliseconds, and
            // gives 0 when the header is absent.
            long ld = uc.getDate(); //取得网站日期时间 
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ld);
            String date = formatter.format(calendar.getTime());
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }
        return "";
    }

    private static Date getNowDate() {
        Date date;
        try {
            // Formatting to yyyy-MM-dd and parsing back gives local midnight of today; if the
            // parse fails, the current time is used instead.
            date = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    public static Date getNowTime() {
        return new Date();
    }

    public static String getSDCardCatalogNameTimeStamp() {
        // The output contains no colons or spaces, so it can be used inside a directory name.
        SimpleDateFormat format = new SimpleDateFormat(SDCARD_CATALOG_NAME_DATE_TIME_STAMP, Locale.CHINA);
        return format.format(getNowTime());
    }

    public static String getStringToday() {
        Date currentTime = new Date(); // 当前日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getTime(String s) {
        String dateStr = "";
        Date date = new Date();
        try {
            // An invalid pattern throws inside the try block and gives an empty string.
            dateStr = new SimpleDateFormat(s, Locale.CHINA).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String getTimesBefore(long days) {

        Date currentTime = new Date(); // 当前日期
        // Subtracts days × 86400000 ms from now. For example, days = 2 moves back exactly 48
        // hours.
        currentTime.setTime(currentTime.getTime() - days * 24 * 60 * 60 * TIME_MSEC);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getTimestamp(
            Calendar calendar) {
        // Formats with the shared TIME_STAMP instance as yyyyMMddHHmmss.
        return TIME_STAMP.format(calendar.getTime());
    }

    /**
     * 2个月前的时间戳
     *
     * @param calendar
     * @return
     */
    public static String getTwoMonthAgoTimestamp(Calendar calendar) {
        // The passed calendar is modified. add clamps the day when the target month is shorter, so
        // the 31st moves to the last day of a 30-day month.
        calendar.add(Calendar.MONTH, -2);
        return TIME_STAMP.format(calendar.getTime());
    }

    public static String getYearMonthInLocal(String createTime) {
        String result;
        try {
            // Reformats yyyyMMddHHmmss as an unpadded year and month, or returns an empty string
            // on a parse failure.
            Date date = TIME_STAMP.parse(createTime);
            result = YEAR_MONTH_STAMP.format(date);
        } catch (ParseException e) {
            result = "";
            LogUtil.e(TAG, "getYearMonthInLocal occurs exception!");
        }
        return result;
    }

    public static long getZeroTime() {
        // Gives midnight of the current day in the fixed GMT+8 zone, whatever the device's own
        // time zone is.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0); //时
        calendar.set(Calendar.MINUTE, 0);//分
        calendar.set(Calendar.SECOND, 0);//秒
        calendar.set(Calendar.MILLISECOND, 0);//毫秒
        return calendar.getTimeInMillis();
    }

    public static boolean is2016YearEnd(int date) {
        LogUtil.i("---》L", "date:" + date);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH 1 is the second month, since months are zero-based. The day must be past
        // date and before the 23rd.
        boolean result = calendar.get(Calendar.YEAR) == 2016
                && calendar.get(Calendar.MONTH) == 1
                && calendar.get(Calendar.DAY_OF_MONTH) >= date + 1
                && calendar.get(Calendar.DAY_OF_MONTH) < 23;
        LogUtil.i("---》L", "result:" + result);
        return result;
    }

    public static boolean isAdvertExpiredForDisplay(String startTime, String endTime) {
        Date nowTime = convertStringToDate1(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        Date beginDate = convertStringToDate1(startTime);
        Date endDate = convertStringToDate1(endTime);
        // A bound that fails to parse counts as expired, the opposite default to isAdvertInDate.
        if (beginDate == null || endDate == null) {
            return true;
        }
        // Both bounds are inclusive; only a time inside the window returns false.
        if (nowTime.getTime() >= beginDate.getTime() &&
                nowTime.getTime() <= endDate.getTime()) {
            return false;
        }
        return true;
    }

    /**
     * 判断当前时间是否在开始时间与结束时间之间
     *
     * @param startTime yyyy-MM-dd HH:mm:ss
     * @param endTime   yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static boolean isAdvertInDate(String startTime, String endTime) {
        Date nowDate = convertStringToDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        Date beginDate = convertStringToDate(startTime);
        Date endDate = convertStringToDate(endTime);
        // A bound that fails to parse returns false, meaning not in the window.
        if (beginDate == null || endDate == null) {
            return false;
        }
        //nowTime有效时间内
        if (nowDate.getTime() >= beginDate.getTime() &&
                nowDate.getTime() <= endDate.getTime()) {
            return true;
        }
        return false;
    }

    public static boolean isSameDay(String currentTime, String previousTime) {
        if (currentTime == null || currentTime.length() < 14
                || previousTime == null || previousTime.length() < 14) {
            throw new IllegalArgumentException("currentTime or previousTime format is not correct!");
        }
        // Compares only the yyyyMMdd prefix. Null input or input shorter than 14 characters
        // throws, unlike isSameMonth, which returns false.
        String currentStr = currentTime.substring(0, 8);
        String previousStr = previousTime.substring(0, 8);
        return currentStr.equals(previousStr);
    }

    public static boolean isSameMonth(String currentTime, String previousTime) {
        if (TextUtils.isEmpty(currentTime) || currentTime.length() < 14
                || TextUtils.isEmpty(previousTime) || previousTime.length() < 14) {
            return false;
        }
        // Compares only the yyyyMM prefix.
        String currentStr = currentTime.substring(0, 6);
        String previousStr = previousTime.substring(0, 6);
        return currentStr.equals(previousStr);
    }

    /**
     * 判断当前时间是否为敏感时段(00:00-07:00)
     *
     * @return true 敏感时
     */
    public static boolean isSensityTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minuter = calendar.get(Calendar.MINUTE);

        //7点整之后不算敏感时段
        if (hour >= 0 && hour <= 7) {
            if (hour == 7) {
                if (minuter == 0) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean isTheSameDay(long day1, long day2) {

        // Both values are formatted as yyyy-MM-dd HH:mm in the default time zone, and only the
        // first ten characters, the date, are compared.
        String start = formatToTimeNew(day1);
        if (!TextUtils.isEmpty(start) && start.length() > 10) {
            start = start.substring(0, 10);
        }
        String end = formatToTimeNew(day2);
        if (!TextUtils.isEmpty(end) && end.length() > 10) {
            end = end.substring(0, 10);
        }
        if (start.compareTo(end) == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前日期是否为2016年2月7日
     *
     * @return
     */
    public static boolean isYearEnd() {
        Calendar calendar = Calendar.getInstance();
        boolean result = calendar.get(Calendar.YEAR) == 2016
                && calendar.get(Calendar.MONTH) == 1
                && calendar.get(Calendar.DAY_OF_MONTH) == 7;
        return result;
    }

    /**
     * 判断当前日期是否为2016年2月8日
     *
     * @return
     */
    public static boolean isYearFirst() {
        Calendar calendar = Calendar.getInstance();
        boolean result = calendar.get(Calendar.YEAR) == 2016
                && calendar.get(Calendar.MONTH) == 1
                && calendar.get(Calendar.DAY_OF_MONTH) == 8;
        return result;
    }

    /**
     * 判断当前日期是否为2016年2月9日
     *
     * @return
     */
    public static boolean isYearSecond() {
        Calendar calendar = Calendar.getInstance();
        boolean result = calendar.get(Calendar.YEAR) == 2016
                && calendar.get(Calendar.MONTH) == 1
                && calendar.get(Calendar.DAY_OF_MONTH) == 9;
        return result;
    }

    public static String longToDate(long lo) {
        Date date = new Date(lo);
        SimpleDateFormat sd = new SimpleDateFormat(formatYYMMddHHmm);
        return sd.format(date);
    }

    public static String longToDateOrStr(long lo) {
        Calendar createTime = Calendar.getInstance();

        createTime.setTimeInMillis(lo);

        Calendar todayTime = Calendar.getInstance();
        todayTime = (Calendar) todayTime.clone();
        todayTime.add(Calendar.DAY_OF_MONTH, 0);
        todayTime.set(Calendar.HOUR_OF_DAY, 0);
        todayTime.set(Calendar.MINUTE, 0);
        todayTime.set(Calendar.SECOND, 0);
        todayTime.set(Calendar.MILLISECOND, 0);

        Calendar yesterdayTime = Calendar.getInstance();
        yesterdayTime = (Calendar) yesterdayTime.clone();
        yesterdayTime.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayTime.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayTime.set(Calendar.MINUTE, 0);
        yesterdayTime.set(Calendar.SECOND, 0);
        yesterdayTime.set(Calendar.MILLISECOND, 0);

        Calendar yesterdayTime2 = Calendar.getInstance();
        yesterdayTime2 = (Calendar) yesterdayTime2.clone();
        yesterdayTime2.add(Calendar.DAY_OF_MONTH, -2);
        yesterdayTime2.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayTime2.set(Calendar.MINUTE, 0);
        yesterdayTime2.set(Calendar.SECOND, 0);
        yesterdayTime2.set(Calendar.MILLISECOND, 0);
        String temp = "";
        // The day starts run from latest to earliest, so any time at or after today's midnight,
        // future times included, is 今天. Anything before the day before yesterday gets MM-dd HH:mm.
        if (!createTime.before(todayTime)) {
            temp = "今天";
        } else if (!createTime.before(yesterdayTime)) {
            temp = "昨天";
        } else if (!createTime.before(yesterdayTime2)) {
            temp = "前天";
        } else {
            Date date = new Date(lo);
            SimpleDateFormat sd = new SimpleDateFormat(formatMMdd_HHmm);
            temp = sd.format(date);
        }
        return temp;

    }

    public static String parseContentInfoDate(String time) {
        SimpleDateFormat format = new SimpleDateFormat(FEED_LOG_DATE_TIME_STAMP, Locale.CHINA);
        String date = "";
        try {

            // Returns Date.toString() text, not the compact pattern.
            date = format.parse(time).toString();
        } catch (Exception e) {
            LogUtil.e("DateUtils", "parse time error!");
            try {
                // Falls back to the current time cut to whole seconds, and as a last resort to the
                // epoch milliseconds as text.
                date = format.parse(format.format(new Date())).toString();
            } catch (ParseException e1) {
                e1.printStackTrace();
                date = System.currentTimeMillis() + "";
            }
        }
        return date;
    }

    public static Date parseDate(String date, String patternString) {
        SimpleDateFormat format = new SimpleDateFormat(patternString, Locale.CHINA);
        Date result = null;
        try {
            // Any exception while parsing leaves the result null.
            result = format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long parseDate2Long(String time, String fromPattern) {
        SimpleDateFormat format = new SimpleDateFormat(fromPattern, Locale.CHINA);
        try {
            // Any exception, including a null result, returns the current time instead.
            return format.parse(time).getTime();
        } catch (Exception e) {
            LogUtil.e("DateUtils", "parse time error!");
            return System.currentTimeMillis();
        }
    }

    public static String parseFotmatDateYMD(String date) {
        // An unparsable input becomes the current time inside parseNdDate, and the result is
        // always written as yyyy-MM-dd HH:mm.
        long l = parseNdDate(date);
        try {
            Date date1 = new Date(l);
            SimpleDateFormat sdf = new SimpleDateFormat(LOG_DATE_TIME_STAMP);
            String format = sdf.format(date1);
            return format;
        } catch (Exception e) {
            LogUtil.e("DateUtils", "parse time error!");
            return "";
        }
    }

    /**
     * 将字符串时间转换为毫秒时间戳
     *
     * @param timeStr
     * @return
     */
    public static long parseNdDate(String timeStr) {
        SimpleDateFormat format = new SimpleDateFormat(FEED_LOG_DATE_TIME_STAMP, Locale.CHINA);
        try {
            // Parses yyyyMMddHHmmss; any failure returns the current time.
            return format.parse(timeStr).getTime();
        } catch (Exception e) {
            LogUtil.e("DateUtils", "parse time error!");
            return System.currentTimeMillis();
        }
    }

    public static long parseSearchDate(String createTime) {
        SimpleDateFormat format = new SimpleDateFormat(SEARCH_TIME_FORMAT, Locale.CHINA);
        try {
            // Parses yyyy-MM-dd HH:mm:ss; any failure returns the current time.
            return format.parse(createTime).getTime();
        } catch (Exception e) {
            LogUtil.e("DateUtils", "parse time error!");
            return System.currentTimeMillis();
        }
    }

    public static String parseWeekDate(String formatString, String strDate) {
        SimpleDateFormat format1 = new SimpleDateFormat(formatString);
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, cal keeps the current time, so today's weekday is returned.
            cal.setTime(format1.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();

        }
        String week = "";
        // Exactly one of the seven checks matches, since DAY_OF_WEEK is always 1 to 7.
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            week += "周日";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            week += "周一";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            week += "周二";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            week += "周三";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            week += "周四";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            week += "周五";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            week += "周六";
        }
        return week;
    }

    public static Date timeToDate(String formatString, String strDate) {
        SimpleDateFormat format1 = new SimpleDateFormat(formatString);
        try {
            return format1.parse(strDate);
        } catch (ParseException e) {
            // Returns null on a parse failure, which getDate(String, String) relies on.
            return null;
        }
    }

    public static String timeTypeChange(String strDate, String formatString1, String formatString2) {
        SimpleDateFormat format1 = new SimpleDateFormat(formatString1);
        SimpleDateFormat format2 = new SimpleDateFormat(formatString2);
        Date date = null;
        try {
            date = format1.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable input returns an empty string.
        if (date == null) {
            return "";
        }
        String t = format2.format(date);
        return t;
    }

    public static String getDate(String strDate, String formatString1) {
        String str = "";
        // Both sides are rendered as yyyy年MM月dd日, so equal strings mean the same local calendar
        // day.
        String currentTime = DateUtil.getCurrentTime(DateUtil.YEAR_MONTH_DAY_FORMAT);
        String test = DateUtil.timeTypeChange(strDate, formatString1, DateUtil.YEAR_MONTH_DAY_FORMAT);
        if (currentTime.equals(test)) {
            str = "今天";
        } else {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            Date date = DateUtil.timeToDate(formatString1, strDate);
            if (date == null) {
                return str;
            }
            cal2.setTime(date);
            // The abs lets dates up to seven days ahead count too. WEEK_OF_YEAR follows the
            // default locale's first day of the week, so a weekday label needs both calendars to
            // be in the same week.
            if (Math.abs(cal1.getTimeInMillis() - cal2.getTimeInMillis()) < 7 * 24 * 60 * 60 * 1000L
                    && cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                str = DateUtil.parseWeekDate(formatString1, strDate);
            } else if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
                str = DateUtil.timeTypeChange(strDate, formatString1, DateUtil.TIME_MONTH_DAY);
            } else {
                str = DateUtil.timeTypeChange(strDate, formatString1, DateUtil.TIME_YEAR_MONTH_DAY);
            }
        }
        return str;
    }


    /**
     * Wraps epoch milliseconds in a Calendar and formats it with the shared TIME_STAMP as
     * yyyyMMddHHmmss.
     */
    public static String getTimestamp(
            long timestamp) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(timestamp);
        calendar.setTime(date);
        return getTimestamp(calendar);

    }

    public static String getDateAndTime(String recordTime) {

        SimpleDateFormat format1 = new SimpleDateFormat(LOG_DATE_TIME_STAMP3, Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat(DATE_DATE_TIME, Locale.CHINA);
        try {
            // The output uses a two-digit year, yy-MM-dd HH:mm.
            return format.format(format1.parse(recordTime));
        } catch (ParseException e) {
            LogUtil.e("DateUtils", "parse time error!");
        }
        return "";
    }

    public static String getTwoMonthAgoTimestamp(String createTime) throws Exception {
        // A parse failure is thrown to the caller rather than caught.
        Date date = TIME_STAMP.parse(createTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return getTwoMonthAgoTimestamp(calendar);
    }

    public static String getMDTIME(long createTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_YEAR_MONTH_DAY + " HH:mm", Locale.CHINA);
        Date date = new Date(createTime);
        return formatter.format(date);
    }

    public static String getStringToday(String s) {
        Date currentTime = new Date(); // 当前日期
        SimpleDateFormat formatter = new SimpleDateFormat(s);
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getTime() {
        return getTime(SEARCH_TIME_FORMAT);
    }

    public static String longToDate(long lo, String dateFormat) {
        Date date = new Date(lo);
        SimpleDateFormat sd = new SimpleDateFormat(dateFormat);
        return sd.format(date);
    }

    public static Date parseDate(String date) {
        return parseDate(date, SEARCH_TIME_FORMAT);
    }

    public static String getCurrentTime(String format) {
        // Unlike getTime(String), an invalid pattern is not caught here.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    public static String getDateMonth(Date date) {
        SimpleDateFormat format2 = new SimpleDateFormat(TIME_MONTH_DAY, Locale.CHINA);
        return format2.format(date);
    }

    public static String formatTimeWithMs(long ms) {
        // Under an hour the duration is shown in rounded-up minutes from getMinByMs, so up to one
        // minute gives 0分钟.
        if (ms < ONE_HOUR) {
            return getMinByMs(ms) + "分钟";
        } else {
            // For example, 3660000 ms gives 1小时1分钟. A remainder of 30000 ms gives 1小时0分钟, and an
            // exact 7200000 ms gives 2小时.
            long temp = ms % ONE_HOUR;
            if (temp == 0) {
                return ms / ONE_HOUR + "小时";
            } else {
                return ms / ONE_HOUR + "小时" + getMinByMs(temp) + "分钟";
            }
        }
    }

    /**
     * 将yyyyMMddHHmmss格式的时间转为yyyy年MM月dd日 HH:mm
     *
     * @param date
     * @return
     */
    public static String getMDTIME(String date) {
        // Empty input and unparsable input both return an empty string.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(LOG_DATE_TIME_STAMP3, Locale.CHINA);
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_YEAR_MONTH_DAY + " HH:mm", Locale.CHINA);
        try {
            return formatter.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
