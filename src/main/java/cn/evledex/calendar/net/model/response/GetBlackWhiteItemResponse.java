package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class GetBlackWhiteItemResponse implements DroidType {
	public String code = "";
	public String summary = "";
	public int type;
	public String uin = "";
}
