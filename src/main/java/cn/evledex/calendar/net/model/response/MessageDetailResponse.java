package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class MessageDetailResponse implements DroidType {
	public String code = "";
	public int errorCode;
	public String summary = "";
	public int type;
	public Var var;

	public static class CalendarVar extends Var {
		/** 与本人已有日程的冲突项 */
		public static class ConflictVar implements DroidType {
		}

		public String calendarType = "";
		public List<ConflictVar> conflictVars;
		public String content = "";
		public long dtend;
		public long dtstart;
		public String endDate = "";
		public String endTime = "";
		public String site = "";
		public String startDate = "";
		public String startTime = "";
		public String title = "";
	}

	public static class LabelVar extends Var {
		public int calendarCount;
		public String color = "";
		public String labelName = "";
	}

	public static class Var implements DroidType {
		public String seqno = "";
		public int status;
		public String uin = "";
	}
}
