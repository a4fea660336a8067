package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class MessageCountResponse implements DroidType {
	public String code = "";
	public int count;
	public String summary = "";
}
