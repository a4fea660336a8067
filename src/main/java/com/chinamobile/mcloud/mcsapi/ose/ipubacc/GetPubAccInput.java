/*
 * Builds the getPubAcc query: every annotated field is written inside a getPubAccReq child of the
 * getPubAcc root, and pagetoken adds a nested PageToken block for paging. Int fields are always
 * sent, so their initial values act as defaults the caller must overwrite, while string fields
 * left null are left out of the XML.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "getPubAcc",strict = false)
public class GetPubAccInput {
	
	@Element(name = "account", required = false)
	@Path("getPubAccReq")
	public String account;
	
	/**
	 * data=true writes the value as CDATA, so characters such as < and & in free text need no
	 * escaping.
	 */
	@Element(data = true, name = "pubaccount", required = false)
	@Path("getPubAccReq")
	public String pubaccount;
	
	@Element(data = true, name = "name", required = false)
	@Path("getPubAccReq")
	public String name;
	
	@Element(data = true, name = "desc", required = false)
	@Path("getPubAccReq")
	public String desc;
	
	/**
	 * Sent as 1 unless changed; likewise sharelevel goes as 3, recommflag and agreeflag as 0 and
	 * subflag as -1.
	 */
	@Element(name = "status", required = false)
	@Path("getPubAccReq")
	public int status = 1;

	@Element(name = "suffix_url", required = false)
	@Path("getPubAccReq")
	public String suffix_url;

	@Element(name = "sharelevel", required = false)
	@Path("getPubAccReq")
	public int sharelevel = 3;
	
	@Element(name = "recommflag", required = false)
	@Path("getPubAccReq")
	public int recommflag = 0;
	
	@Element(name = "cntlabel", required = false)
	@Path("getPubAccReq")
	public String cntlabel;
	
	@Element(name = "agreeflag", required = false)
	@Path("getPubAccReq")
	public int agreeflag = 0;
	
	@Element(name = "subflag", required = false)
	@Path("getPubAccReq")
	public int subflag = -1;
	
	@Element(name = "hide", required = false)
	@Path("getPubAccReq")
	public String hide;
	
	@Element(name = "provCode", required = false)
	@Path("getPubAccReq")
	public String provCode;
	
	
	/**
	 * Static, so Simple XML does not serialize it.
	 */
	private static final int MAX_LENGTH_ACCOUNT = 128;
	
	/**
	 * Sent as text here, while GetPubAccRsp reads fansnum back as a long.
	 */
	@Element(name = "fansnum", required = false)
	@Path("getPubAccReq")
	public String fansnum;
	
	@Element(name = "chargeType", required = false)
	@Path("getPubAccReq")
	public int chargeType;
	
	@Element(name = "pagetoken", required = false)
	@Path("getPubAccReq")
	public PageToken pagetoken;

	@Override
	public String toString() {
		return "GetPubAccInput [account=" + account + ", pubaccount=" + pubaccount + ", name=" + name + ", desc="
				+ desc + ", status=" + status + ", suffix_url=" + suffix_url + ", sharelevel=" + sharelevel
				+ ", recommflag=" + recommflag + ", cntlabel=" + cntlabel + ", agreeflag=" + agreeflag + ", subflag="
				+ subflag + ", hide=" + hide + ", provCode=" + provCode + ", fansnum=" + fansnum + ", chargeType="
				+ chargeType + ", pagetoken=" + pagetoken + "]";
	}
	
	
	
	
}
