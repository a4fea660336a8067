/*
 * Part number and ETag returned for one uploaded piece.
 */
package com.chinamobile.mcloud.transfer.upload.bean;

/**
 * 分段上传返回的etag
 */
public class PartETag {
	public Integer partNumber;
    public String eTag;
}
