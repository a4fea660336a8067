/*
 * Reads one per-sharee outcome of an invitation: the sharer, the sharee details, and a result
 * string.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 邀请共享返回信息
 *
 */
@Root(name = "shareRspInfo", strict = false)
public class ShareRspInfo {
	@Element(name = "sharer", required = false)
	public String sharer;

	/**
	 * Reuses ShareeInfo for the invited account; this stays null when absent.
	 */
	@Element(name = "shareeInfo", required = false)
	public ShareeInfo shareeInfo;

	/**
	 * Kept as raw text from the reply and not turned into a number.
	 */
	@Element(name = "result", required = false)
	public String result;

	@Override
	public String toString() {
		return "ShareRspInfo [sharer=" + sharer + ", shareeInfo=" + shareeInfo + ", result=" + result + "]";
	}

}
