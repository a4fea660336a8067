/*
 * Listing result with a total count, the output path and a DecompressionInfoList of entries.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * totalNum is read from its own element and is not derived from the list length attribute or the
 * list size.
 */
@Root(name = "queryDecompressionInfoRes", strict = false)
public class QueryDecompressionInfoRes {
	/** 总数 */
	@Element(name = "totalNum", required = false)
	public int totalNum;
	/** 输出路径 */
	@Element(name = "decompressionPath", required = false)
	public String decompressionPath;
	/** 解压缩文件集合 */
	@Element(name = "decompressionInfoList", required = false)
	public DecompressionInfoList decompressionInfoList;

	@Override
	public String toString() {
		// Chains into DecompressionInfoList.toString, so a full listing can produce a long log
		// line.
		return "QueryDecompressionInfoRes [totalNum=" + totalNum + ", decompressionPath=" + decompressionPath
				+ ", decompressionInfoList=" + decompressionInfoList + "]";
	}
	
}
