/*
 * Extends the upload-URL request with a slice flag and two tag fields. It inherits every field and
 * accessor of the parent.
 */
package com.chinamobile.core.bean.json.request;

public class GetMultipartUploadFileURLReq extends GetUploadFileURLReq
{
	/**
	 * The flag is public and boxed, so it can be assigned directly and may be null.
	 */
	public Boolean isSlice;//是否文件切片标识
	
	private String tagID; //操作标签ID
	private String tagType;	//标签类型
	/**
	 * Boolean.TRUE.equals treats both null and false as false, which avoids an unboxing exception
	 * when the flag was never set.
	 */
	public boolean isSlice() {
		return Boolean.TRUE.equals(isSlice);
	}
	public void setSlice(boolean isSlice) {
		this.isSlice = isSlice;
	}
	public String getTagID() {
		return tagID;
	}
	public String getTagType() {
		return tagType;
	}
	public void setTagID(String tagID) {
		this.tagID = tagID;
	}
	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	
}
