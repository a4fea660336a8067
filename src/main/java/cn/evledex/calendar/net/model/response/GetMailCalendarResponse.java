package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class GetMailCalendarResponse implements DroidType {
	public String code = "";
	public MailEventType mailEventType;
	public String summary = "";

	public static class MailEventType implements DroidType {
		public String content = "";
		public String dateFlag = "";
		public int enable;
		public String endDateFlag = "";
		public String endTime = "";
		public String mid = "";
		public String recMobile = "";
		public int recMyEmail;
		public int recMySms;
		public String startTime = "";
		public String title = "";
	}
}
