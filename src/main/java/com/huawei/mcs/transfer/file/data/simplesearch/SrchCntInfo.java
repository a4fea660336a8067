/*
 * One content hit of a simple search, pairing the ContentInfo read from contentInfo with its
 * ShareInfo. Either is null when its element is missing from the srchCntInfo entry.
 */
package com.huawei.mcs.transfer.file.data.simplesearch;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="srchCntInfo", strict = false)
public class SrchCntInfo {
	
	@Element(name="contentInfo", required=false)
	public ContentInfo contentInfo;
	
	@Element(name="shareInfo", required=false)
	public ShareInfo shareInfo;
	@Override
	public String toString() {
		return "SrchCntInfo [contentInfo=" + contentInfo + ", shareInfo=" + shareInfo + "]";
	}	
}
