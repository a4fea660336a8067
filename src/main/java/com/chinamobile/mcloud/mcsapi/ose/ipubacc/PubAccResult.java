/*
 * Pairs an account with the return code of a crtSubPubAcc call as one entry of
 * CrtSubPubAccRsp.retInfos; retCode is kept as text.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pubAccResult",strict = false)
public class PubAccResult {
    
	@Element(name = "pubaccount", required = false)
    public String pubaccount;
	@Element(name = "retCode", required = false)
    public String retCode;
	@Override
	public String toString() {
		return "PubAccResult [pubaccount=" + pubaccount + ", retCode=" + retCode + "]";
	}
}
