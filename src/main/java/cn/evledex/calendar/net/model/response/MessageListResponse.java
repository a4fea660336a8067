package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class MessageListResponse implements DroidType {
	public String code = "";
	public int count;
	public String summary = "";
	public List<MessageVar> vars;

	public static class MessageVar implements DroidType {
		public String createTime = "";
		public String message = "";
		public String seqno = "";
		public int status;
		public int type;
	}
}
