/*
 * Reads the invitation result: one response record for each sharee, plus a single result string.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 邀请好友共享res
 *
 */
@Root(name = "inviteShareRes", strict = false)
public class InviteShareRes {

	/**
	 * Each shareRspInfo element maps to a ShareRspInfo; this stays null when absent.
	 */
	@ElementArray(name = "shareRspInfoList", entry = "shareRspInfo", required = false)
	public ShareRspInfo[] shareRspInfoList;

	/** 验证码 */
	@Element(name = "shareResult", required = false)
	public String shareResult;

	/**
	 * Uses Arrays.toString, so a missing list prints as "null".
	 */
	@Override
	public String toString() {
		return "InviteShareRes [shareRspInfoList=" + Arrays.toString(shareRspInfoList) + ", shareResult=" + shareResult
				+ "]";
	}

}
