/*
 * Builds the crtSubPubAcc request: through @Path each field is written inside a crtSubPubAccReq
 * child, so the XML nests one level below the root.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "crtSubPubAcc",strict = false)
public class CrtSubPubAccReq {

	@Element(name = "account", required = false)
	@Path("crtSubPubAccReq")
	public String account;

	/**
	 * Each account string becomes its own string entry inside the pubaccount element.
	 */
	@ElementArray(name = "pubaccount", entry = "string",required = false)
	@Path("crtSubPubAccReq")
	public String[] pubaccount;

	/**
	 * Being an int, it is always written, as 0 unless set.
	 */
	@Element(name = "subflag", required = false)
	@Path("crtSubPubAccReq")
	public int subflag;
	
	@Override
	public String toString() {
		return "CrtSubPubAccReq [account=" + account + ", pubaccount=" + Arrays.toString(pubaccount) + ", subflag="
				+ subflag + "]";
	}

}
