/*
 * One entry of a FaildepFileList naming a file and its result. fileType is read as text here,
 * unlike the int fileType in FileInfo and DecompressionInfo.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "faildepFileInfo", strict = false)
public class FaildepFileInfo {
	/** 文件类型 */
	@Element(name = "fileType", required = false)
	public String fileType;
	/** 文件名称 */
	@Element(name = "fileName", required = false)
	public String fileName;
	/**  结果 成功或失败*/
	@Element(name = "result", required = false)
	public String result;

	@Override
	public String toString() {
		// Every field is a String, so each missing element prints as null.
		return "FaildepFileInfo [fileType=" + fileType + ", fileName=" + fileName + ", result=" + result + "]";
	}
	
	
}
