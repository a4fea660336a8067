/*
 * Wraps the failed-file entries: a length attribute with no required = false, plus FaildepFileInfo
 * elements placed directly under the list element.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "faildepFileList ", strict = false)
public class FaildepFileList {
	/** 属性 */
	@Attribute(name = "length")
	public int length;
	/** 解压缩文件列表 */
	@ElementList(entry = "faildepFileInfo", name = "", inline = true, required = false)
	public List<FaildepFileInfo> list;

	@Override
	public String toString() {
		// list prints as a bracketed run of FaildepFileInfo strings, or as null.
		return "FaildepFileList [length=" + length + ", list=" + list + "]";
	}
	
}
