package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class UpdateCalendarResponse implements DroidType {
	public String code = "";
	public long modifyTime;
	public String summary = "";
}
