/*
 * Maps the body of the content listing reply: an array of ContentInfo plus endNumber and finish.
 * Because these are wrapper types, endNumber and finish stay null when the server omits them, so
 * callers must check them before unboxing.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxGetIndividualContentRes", strict = false)
public class SafeBoxGetIndividualContentRes {

	@ElementArray(name = "contentList", required = false)
	public ContentInfo[] contentList;
	
	@Element(name = "endNumber", required = false)
	public Integer endNumber;
	
	@Element(name = "finish", required = false)
	public Integer finish;

	@Override
	public String toString() {
		return "SafeBoxGetIndividualContentRes [contentList=" + Arrays.toString(contentList) + ", endNumber="
				+ endNumber + ", finish=" + finish + "]";
	}
	
}
