package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class CalendarOrScheduleDeleteResponse implements DroidType {
	public String code = "";
	public String summary = "";
}
