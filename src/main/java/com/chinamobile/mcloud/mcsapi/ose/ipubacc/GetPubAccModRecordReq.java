/*
 * Builds the getPubAccModRecord request, nesting pubaccount, fileNum and an optional PageToken
 * under a getPubAccModRecordReq child of the root.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "getPubAccModRecord",strict = false)
public class GetPubAccModRecordReq {

	@Element(name = "pubaccount", required = false)
	@Path("getPubAccModRecordReq")
	public String pubaccount;

	/**
	 * An int, so it is always sent, as 0 when not set.
	 */
	@Element(name = "fileNum", required = false)
	@Path("getPubAccModRecordReq")
	public int fileNum;

	@Element(name = "pagetoken", required = false)
	@Path("getPubAccModRecordReq")
	public PageToken pagetoken;

	@Override
	public String toString() {
		return "GetPubAccModRecordReq [pubaccount=" + pubaccount + ", fileNum=" + fileNum + "]";
	}
}
