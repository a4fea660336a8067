/*
 * Response body carrying a business code and its description, the active rights record, an extInfo
 * map and a list of GotoneRight entries.
 */
package com.huawei.mcs.custom.membership.data;

import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class ActiveGotoneRightsRes{

	/**
	 * Entries are read from a wrapping list element, and each entry is tagged gotoneRightList.
	 */
	@ElementList(entry="gotoneRightList", required=false, inline = false)
	public List<GotoneRight> gotoneRightList;
	
	@Element(name="bizCode", required=false)
	public String bizCode;
	
	@Element(name="bizDes", required=false)
	public String bizDes;
	
	@Element(name="activeGotoneRights", required=false)
	public ActiveGotoneRights activeGotoneRights;

	@Element(name="extInfo",required=false)
	public Map<String, String> extInfo;
}
