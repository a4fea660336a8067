package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class CalendarListFetchFullResponse implements DroidType {
	public String code = "";
	public List<CalendarFetchDetailResponse> labels;
	public String summary = "";
}
