/*
 * Names one file or directory for the request file lists; fileType 0 marks a file and 1 a
 * directory.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * fileName is written as CDATA (data = true), so names containing < or & pass through without
 * escaping.
 */
@Root(name = "fileInfo", strict = false)
public class FileInfo {

 /** 文件类型 0：文件 1：目录*/
 @Element(name = "fileType", required = false)
 public int fileType;
 /** 文件名称*/
 @Element(data = true, name = "fileName", required = false)
 public String fileName;

@Override
public String toString() {
	return "FileInfo [fileType=" + fileType + ", fileName=" + fileName + "]";
}
 

}
