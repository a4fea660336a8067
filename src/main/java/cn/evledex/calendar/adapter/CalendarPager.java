package cn.evledex.calendar.adapter;

import java.util.Calendar;

/**
 * 日历主界面的分页适配器（月、周、日程列表）：跳到指定日期所在的页
 */
public interface CalendarPager {

    void selectItemByCalendar(Calendar calendar);
}
