/*
 * Parsed reply that holds the list of out-links returned by the general out-link query.
 */
package com.huawei.mcs.cloud.share.data;

import java.util.Arrays;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkGeneralResp", strict = false)
public class GetOutLinkGeneralResp {

	/**
	 * Each outLinkGeneral entry maps to one OutLink; the array is null when the element is
	 * missing.
	 */
	@ElementArray(entry = "outLinkGeneral", required = false)
	public OutLink[] outLinks;

	@Override
	public String toString() {
		return "GetOutLinkGeneralResp{" +
				"outLinks=" + Arrays.toString(outLinks) +
				'}';
	}
}
