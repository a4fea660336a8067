/*
 * Archive attribute flags read as ints. Each one stays 0 when its element is absent, because
 * required = false leaves the primitive field untouched.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Because isEncrypted is an int, a text value such as 0010 is held as 10, so any leading zeros of
 * the code are lost.
 */
@Root(name = "queryDecompressAttrRes", strict = false)
public class QueryDecompressAttrRes {
	/** 前两位安全校验：0-无校验，1-被校验，如果数值是“10”，表示文件是加密压缩包 
	 * 第三位 zip文件和分卷文件校验：0-无校验，1-被校验，如果数值是“100”，表示文件是zip文件
	 * 第四位 多卷校验：0-无校验，1-被校验，如果数值是“1000”， 表示文件是分卷压缩文件由于历史原因，
	 * 日志信息没有这两个字段，默认是“0000” */
	@Element(name = "isEncrypted", required = false)
	public int isEncrypted;
	/** isValidZipFile 是否是zip文件 0 否 1是 只用于generalZip文件 */
	@Element(name = "isValidZipFile", required = false)
	public int isValidZipFile;
	/** isSplitArchive 是否是分卷压缩文件  0 否  1 是  只用于generalZip文件*/
	@Element(name = "isSplitArchive", required = false)
	public int isSplitArchive;

	@Override
	public String toString() {
		// Prints all three flags, so an absent element and an explicit 0 look the same here.
		return "QueryDecompressAttrRes [isEncrypted=" + isEncrypted + ", isValidZipFile=" + isValidZipFile
				+ ", isSplitArchive=" + isSplitArchive + "]";
	}
	
}
