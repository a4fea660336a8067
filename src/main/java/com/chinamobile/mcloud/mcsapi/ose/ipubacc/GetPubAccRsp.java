/*
 * Carries one account entry of a getPubAcc listing as plain public fields filled by Simple XML,
 * with strict=false dropping elements not declared here. Missing elements leave strings null and
 * numeric fields 0, so an absent status, chargeType or fansnum reads the same as a sent 0. The
 * class is Serializable, and its only nested type, FolderInfo, is Serializable too.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import java.io.Serializable;
import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getPubAccRsp",strict = false)
public class GetPubAccRsp implements Serializable{
	
	@Element(name = "pubaccount", required = false)
	public String pubaccount;
	
	@Element(name = "name", required = false)
	public String name;
	
	@Element(name = "desc", required = false)
	public String desc;
	
	@Element(name = "status", required = false)
	public int status;
	
	@Element(name = "suffix_url", required = false)
	public String suffix_url;
	
	@Element(name = "catalogID", required = false)
	public String catalogID;
	
	@Element(name = "path", required = false)
	public String path;
	
	@Element(name = "sharelevel", required = false)
	public int sharelevel;
	
	@Element(name = "recommflag", required = false)
	public int recommflag;
	
	@Element(name = "cntlabel", required = false)
	public String cntlabel;
	
	@Element(name = "logo_b", required = false)
	public String logo_b;
	
	@Element(name = "logo_s", required = false)
	public String logo_s;
	
	@Element(name = "agreeflag", required = false)
	public int agreeflag;
	
	@Element(name = "subflag", required = false)
	public int subflag;
	
	/**
	 * Parsed as a long, so counts beyond the int range still fit; non-numeric text makes the read
	 * fail.
	 */
	@Element(name = "fansnum", required = false)
	public long fansnum;
	
	@Element(name = "twoDimCode", required = false)
	public String twoDimCode;
	
	@Element(name = "hide", required = false)
	public String hide;
	
	@Element(name = "provCode", required = false)
	public String provCode;

	@Element(name = "readStatus", required = false)
	public int readStatus;
	
	@Element(name = "showSeq", required = false)
	public int showSeq;
	
	/**
	 * Kept as raw strings together with seqEffEnd; no date parsing happens here.
	 */
	@Element(name = "seqEffBegin", required = false)
	public String seqEffBegin;
	
	@Element(name = "seqEffEnd", required = false)
	public String seqEffEnd;
	
	/**
	 * Null when the reply has no latestFolder element; toString prints it through Arrays.toString.
	 */
	@ElementArray(name = "latestFolder", required = false)
	public FolderInfo[] latestFolder;
	
	@Element(name = "productId", required = false)
	public String productId;

	/**
	 * Held as text, so no rounding happens when it is read.
	 */
	@Element(name = "originalPrice", required = false)
	public String originalPrice;

	@Element(name="chargeType", required = false)
	public int chargeType;

	@Override
	public String toString() {
		// Prints every field in declaration order, with latestFolder entries formatted by
		// FolderInfo.toString.
		return "GetPubAccRsp [pubaccount=" + pubaccount + ", name=" + name + ", desc=" + desc + ", status=" + status
				+ ", suffix_url=" + suffix_url + ", catalogID=" + catalogID + ", path=" + path + ", sharelevel="
				+ sharelevel + ", recommflag=" + recommflag + ", cntlabel=" + cntlabel + ", logo_b=" + logo_b
				+ ", logo_s=" + logo_s + ", agreeflag=" + agreeflag + ", subflag=" + subflag + ", fansnum=" + fansnum
				+ ", twoDimCode=" + twoDimCode + ", hide=" + hide + ", provCode=" + provCode + ", readStatus="
				+ readStatus + ", showSeq=" + showSeq + ", seqEffBegin=" + seqEffBegin + ", seqEffEnd=" + seqEffEnd
				+ ", latestFolder=" + Arrays.toString(latestFolder) + ", productId=" + productId
				+ ", originalPrice=" + originalPrice + ", chargeType="+ chargeType +"]";
	}
}
