package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class CalendarCreateOrUpdateResponse implements DroidType {
	public String code = "";
	public String gid = "";
	public int labelId;
	public String summary = "";
}
