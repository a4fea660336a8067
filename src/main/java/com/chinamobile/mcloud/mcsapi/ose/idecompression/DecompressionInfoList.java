/*
 * Wraps an archive listing: a length attribute with no required = false, so reading fails without
 * it, plus DecompressionInfo elements placed directly under the list element.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "decompressionInfoList ", strict = false)
public class DecompressionInfoList {
	/** 属性 */
	@Attribute(name = "length")
	public int length;
	/** 解压缩文件列表 */
	@ElementList(entry = "decompressionInfo", name = "", inline = true, required = false)
	public List<DecompressionInfo> list;

	@Override
	public String toString() {
		// list prints through List.toString as a bracketed run of DecompressionInfo strings, or as
		// null when no entries were read.
		return "DecompressionInfoList [length=" + length + ", list=" + list + "]";
	}
	
}
