package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class GetDelCalendarListResponse implements DroidType {
	public String code = "";
	public String delSeqNos = "";
	public String summary = "";
}
