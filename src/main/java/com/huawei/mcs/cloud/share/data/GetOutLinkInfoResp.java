/*
 * Parsed reply that holds an out-link's pCaID and its nodNum count.
 */
package com.huawei.mcs.cloud.share.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkInfoResp", strict = false)
public class GetOutLinkInfoResp {

	@Element(name = "pCaID", required = false)
	public String pCaID;
	/**
	 * An int, so it reads 0 when the element is absent.
	 */
	@Element(name = "nodNum", required = false)
	public int nodNum;

	@Override
	public String toString() {
		return "GetOutLinkGeneralResp{" +
				"pCaID='" + pCaID + '\'' +
				", nodNum=" + nodNum +
				'}';
	}
}
