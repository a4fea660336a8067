/*
 * Holds the per-account outcomes of a crtSubPubAcc call as PubAccResult entries; retInfos is null
 * when the reply omits that element.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import java.util.Arrays;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "crtSubPubAccRsp",strict = false)
public class CrtSubPubAccRsp {
	
    @ElementArray(name = "retInfos", required = false)
    public PubAccResult[] retInfos;

	@Override
	public String toString() {
		return "CrtSubPubAccRsp [retInfos=" + Arrays.toString(retInfos) + "]";
	}
}
