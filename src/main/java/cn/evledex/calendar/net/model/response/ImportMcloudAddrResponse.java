package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class ImportMcloudAddrResponse implements DroidType {
	public String ccbatchid = "";
	public int resultcode;
	public String resultdesc = "";
}
