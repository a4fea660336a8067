package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class OperateCalendarResponse implements DroidType {
	public String code = "";
	public String summary = "";
}
