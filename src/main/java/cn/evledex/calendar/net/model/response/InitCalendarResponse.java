package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class InitCalendarResponse implements DroidType {
	public String code = "";
	public String summary = "";
	public InitVar var;

	public static class InitVar implements DroidType {
		public String freeInfo = "";
	}
}
