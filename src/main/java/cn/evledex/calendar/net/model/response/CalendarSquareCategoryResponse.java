package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class CalendarSquareCategoryResponse implements DroidType {
	public List<CalendarCategory> calendarCategories;
	public String code = "";
	public int count;
	public String summary = "";

	public static class CalendarCategory implements DroidType {
		public String description = "";
		public int order;
		public String path = "";
		public int seqNo;
		public String typeName = "";
	}
}
