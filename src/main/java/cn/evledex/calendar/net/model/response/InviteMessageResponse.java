package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class InviteMessageResponse implements DroidType {
	public String code = "";
	public int count;
	public String summary = "";
	public List<InviteMessageVar> vars;

	public static class InviteMessageVar implements DroidType {
	}
}
