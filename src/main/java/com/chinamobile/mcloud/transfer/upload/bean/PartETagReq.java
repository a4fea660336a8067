/*
 * Wraps one PartETag as an element of the completion list.
 */
package com.chinamobile.mcloud.transfer.upload.bean;

public class PartETagReq {
	public PartETag partETag;
}
