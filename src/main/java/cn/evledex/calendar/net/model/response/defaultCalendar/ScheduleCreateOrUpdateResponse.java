package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class ScheduleCreateOrUpdateResponse implements DroidType {
	public String code = "";
	public String gid = "";
	public String modifyTime = "";
	public String summary = "";
}
