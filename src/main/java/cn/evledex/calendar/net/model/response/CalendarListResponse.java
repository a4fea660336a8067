package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class CalendarListResponse implements DroidType {
	public List<CalendarVar> calendars;
	public String code = "";
	public int count;
	public String serverTime = "";
	public String summary = "";

	public static class CalendarVar implements DroidType {
		public String beforeTime = "";
		public int beforeType;
		public String calendarType = "";
		public String color = "";
		public String comeFrom = "";
		public String content = "";
		public String dateDescript = "";
		public String dateFlag = "";
		public int enable;
		public String endTime = "";
		public String expend = "";
		public String gid = "";
		public int isInvitedCalendar;
		public int isSharedCalendar;
		public int isSubCalendar;
		public String labelId = "";
		public String labelName = "";
		public String modifyTime = "";
		public String recEmail = "";
		public String recMobile = "";
		public int recMyEmail;
		public int recMySms;
		public int sendInterval;
		public String seqNo = "";
		public String site = "";
		public int specialType;
		public String startDate = "";
		public String startTime = "";
		public String title = "";
		public String trueEndDate = "";
	}
}
