/*
 * Describes one share channel, which ShareLine reads from a ShareChannel entry; absent elements
 * leave channelName and icon null and channelNo and index at 0.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "shareChannelList", strict = false)
public class ShareChannel {

	@Element(name = "channelName", required = false)
	public String channelName;

	@Element(name = "channelNo", required = false)
	public int channelNo;

	@Element(name = "icon", required = false)
	public String icon;

	@Element(name = "index", required = false)
	public int index;

}
