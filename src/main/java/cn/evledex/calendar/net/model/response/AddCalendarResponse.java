package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class AddCalendarResponse implements DroidType {
	public String code = "";
	public String createTime = "";
	public long modifyTime;
	public String seqNo = "";
	public String summary = "";
}
