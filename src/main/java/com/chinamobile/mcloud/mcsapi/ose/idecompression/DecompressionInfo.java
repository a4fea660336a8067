/*
 * Describes one archive entry inside a DecompressionInfoList: its type, name, suffix, byte size
 * and update time; contentSize is a long, so sizes above 2147483647 bytes fit.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, unknown child elements are skipped, and missing ones leave fields at 0 or
 * null.
 */
@Root(name = "decompressionInfo", strict = false)
public class DecompressionInfo {
	/** 文件类型 */
	@Element(name = "fileType", required = false)
	public int fileType;
	/** 文件名称 */
	@Element(name = "fileName", required = false)
	public String fileName;
	/** 文件后缀 */
	@Element(name = "contentSuffix", required = false)
	public String contentSuffix;
	/** 文件字节数 */
	@Element(name = "contentSize", required = false)
	public long contentSize;
	/** 解压缩文件的更新时间 精确到秒*/
	@Element(name = "updateTime", required = false)
	public String updateTime;

	@Override
	public String toString() {
		// updateTime is left out of this string, so log lines show only type, name, suffix and
		// size.
		return "DecompressionInfo [fileType=" + fileType + ", fileName=" + fileName + ", contentSuffix="
				+ contentSuffix + ", contentSize=" + contentSize + "]";
	}
	
}
