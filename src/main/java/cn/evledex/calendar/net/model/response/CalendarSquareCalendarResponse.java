package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import cn.evledex.calendar.database.model.LabelSquare;

import java.util.List;

public class CalendarSquareCalendarResponse implements DroidType {
	public List<CalendarSquare> calendarSquares;
	public int categorySeqNo;
	public String code = "";
	public int count;
	public List<LabelSquare> labelSquares;
	public String summary = "";

	public static class CalendarSquare implements DroidType {
		public String author = "";
		public int calendarCount;
		public String color = "";
		public String description = "";
		public int isSubscribed;
		public String labelName = "";
		public String path = "";
		public String publishDate = "";
		public String seqNo = "";
	}
}
