package cn.evledex.calendar.util;

import android.content.Context;

import cn.evledex.calendar.R;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.library.app.BaseApplication;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.parameter.Value;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日程的展开（重复日程按 send_interval/date_flag 生成的 RRULE 用 ical4j 展开到各天）和描述文字
 */
public class VEventUtil {

    private static final String TAG = "VEventUtil";

    /**
     * 某月的日程（数据库中可见的），key 为日期 1~当月天数，每天都有一项（无日程为空表）
     */
    public static Map<Integer, List<VEvent>> getMonthEvents(Calendar date, String userId) {
        Calendar first = dayStart(date);
        first.set(Calendar.DAY_OF_MONTH, 1);
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Map<Integer, List<VEvent>> byIndex = getEventsOfDays(userId, first, days, false);
        Map<Integer, List<VEvent>> monthEvents = new HashMap<Integer, List<VEvent>>();
        for (Map.Entry<Integer, List<VEvent>> entry : byIndex.entrySet()) {
            monthEvents.put(entry.getKey() + 1, entry.getValue());
        }
        return monthEvents;
    }

    /**
     * 某天的待办日程（已启用的），key 0 为这一天
     */
    public static Map<Integer, List<VEvent>> getTodoEvents(Calendar date, String userId) {
        return getEventsOfDays(userId, dayStart(date), 1, true);
    }

    /**
     * 从 first 当天 0 点起 days 天，每天落在其中的日程（重复日程按规则展开），key 为天序号 0~days-1
     */
    public static Map<Integer, List<VEvent>> getEventsOfDays(String userId, Calendar first, int days, boolean todoOnly) {
        long rangeStart = first.getTimeInMillis();
        Calendar end = (Calendar) first.clone();
        end.add(Calendar.DAY_OF_MONTH, days);
        long rangeEnd = end.getTimeInMillis();

        VEventDao dao = DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class, VEvent.class);
        List<VEvent> events = todoOnly ? dao.queryTodoEventList(userId, rangeStart, rangeEnd)
                : dao.queryVisibleEventList(userId, rangeStart, rangeEnd);

        Map<Integer, List<VEvent>> result = new HashMap<Integer, List<VEvent>>();
        List<Map<VEvent, Long>> starts = new ArrayList<Map<VEvent, Long>>();   // 每天各日程落在这天的那一次的开始时间
        long[] dayStarts = new long[days + 1];
        Calendar day = (Calendar) first.clone();
        for (int i = 0; i <= days; i++) {
            dayStarts[i] = day.getTimeInMillis();
            if (i < days) {
                result.put(i, new ArrayList<VEvent>());
                starts.add(new HashMap<VEvent, Long>());
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (events == null) {
            return result;
        }
        for (VEvent event : events) {
            long duration = Math.max(0, event.getDtend() - event.getDtstart());
            for (long start : getOccurrences(event, rangeStart - duration, rangeEnd)) {
                long stop = start + duration;
                for (int i = 0; i < days; i++) {
                    // 与当天 [0点, 次日0点) 有交集；零时长的日程落在开始那天
                    boolean inDay = duration == 0 ? (start >= dayStarts[i] && start < dayStarts[i + 1])
                            : (start < dayStarts[i + 1] && stop > dayStarts[i]);
                    if (inDay && !result.get(i).contains(event)) {
                        result.get(i).add(event);
                        starts.get(i).put(event, start);
                    }
                }
            }
        }
        for (int i = 0; i < days; i++) {   // 一天的日程按开始时间排
            final Map<VEvent, Long> startOf = starts.get(i);
            Collections.sort(result.get(i), (a, b) -> Long.compare(startOf.get(a), startOf.get(b)));
        }
        return result;
    }

    public static Calendar dayStart(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * 日程在 [from, to) 内各次的开始时间；不重复的日程只有它自己的开始时间
     */
    public static List<Long> getOccurrences(VEvent event, long from, long to) {
        List<Long> starts = new ArrayList<Long>();
        String rule = event.getSendInterval() > 0
                ? ServerFieldUtils.getRrule(event.getSendInterval(), event.getDateFlag()) : "";
        if (StringUtil.isNullOrEmpty(rule)) {
            if (event.getDtstart() >= from && event.getDtstart() < to) {
                starts.add(event.getDtstart());
            }
            return starts;
        }
        try {
            Recur recur = new Recur("FREQ=" + rule);
            // ical4j 按整秒生成各次时间，毫秒部分另加回
            long millis = event.getDtstart() % 1000;
            DateList dates = recur.getDates(new DateTime(event.getDtstart() - millis), new DateTime(from), new DateTime(to),
                    Value.DATE_TIME);
            for (Object date : dates) {
                long start = ((java.util.Date) date).getTime() + millis;
                if (start >= event.getDtstart() && start < to) {
                    starts.add(start);
                }
            }
        } catch (Exception e) {
            EvtLog.e(TAG, e);
        }
        return starts;
    }

    /**
     * 提醒时间描述，如 "提前15分钟"、"准时"
     */
    public static String getRemindDescription(int beforeType, String beforeTime) {
        Context context = BaseApplication.CONTEXT;
        int count = StringUtil.getIntValue(beforeTime);
        if (count == 0) {
            return context.getString(R.string.cx_remind_ontime_desc);
        }
        if (beforeType == Constants.REMINDER_MINUTE) {
            return context.getString(R.string.cx_remind_minute_desc, count);
        } else if (beforeType == Constants.REMINDER_HOUR) {
            return context.getString(R.string.cx_remind_hour_desc, count);
        } else if (beforeType == Constants.REMINDER_WEEK) {
            count *= 7;
        }
        return context.getString(R.string.cx_remind_day_desc, count);
    }

    /**
     * 重复规则描述：不重复、每天、每周（列出周几）、每月、每年
     */
    public static String getRepeatDescription(Context context, int sendInterval, String dateFlag) {
        if (sendInterval == Constants.INTERVAL_DAY) {
            return context.getString(R.string.cx_interval_day);
        } else if (sendInterval == Constants.INTERVAL_WEEK) {
            String[] weekNames = context.getResources().getStringArray(R.array.cx_interval_week);
            StringBuilder days = new StringBuilder();
            for (int i = 0; dateFlag != null && i < dateFlag.length() && i < weekNames.length; i++) {
                if (dateFlag.charAt(i) == '1') {
                    if (days.length() > 0) {
                        days.append("、");
                    }
                    days.append(weekNames[i]);
                }
            }
            return context.getString(R.string.cx_interval_week_xliff, days.toString());
        } else if (sendInterval == Constants.INTERVAL_MONTH) {
            return context.getString(R.string.cx_interval_month);
        } else if (sendInterval == Constants.INTERVAL_YEAR) {
            return context.getString(R.string.cx_interval_year);
        }
        return context.getString(R.string.cx_interval_disposable);
    }
}
