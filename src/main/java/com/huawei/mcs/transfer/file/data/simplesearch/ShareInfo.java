/*
 * Sharing details attached to a search hit; SrchCntInfo and SrchCtlgInfo each hold one under a
 * shareInfo element. Simple XML fills the fields from optional child elements, leaving absent int
 * flags at 0 and absent strings null, and ignores unknown children.
 */
package com.huawei.mcs.transfer.file.data.simplesearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="shareInfo", strict = false)
public class ShareInfo {	
	@Element(name="shareFlag", required=false)
	public int shareFlag;
	@Element(name="readFlag", required=false)
	public int readFlag;
	@Element(name="shareTime", required=false)
	public String shareTime;
	@Element(name="owner", required=false)
	public String owner;
	@Element(name="donee", required=false)
	public String donee;
	@Element(name="cmntFlag", required=false)
	public int cmntFlag;
	@Element(name="dlFlag", required=false)
	public int dlFlag;
	@Override
	public String toString() {
		return "ShareInfo [shareFlag=" + shareFlag + ", readFlag=" + readFlag + ", shareTime=" + shareTime + ", owner="
				+ owner + ", donee=" + donee + ", cmntFlag=" + cmntFlag + ", dlFlag=" + dlFlag + "]";
	}	
}
