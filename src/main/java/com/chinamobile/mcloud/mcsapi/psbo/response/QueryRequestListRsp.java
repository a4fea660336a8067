/*
 * Response for a query of photo album member add requests: the request message list and its total
 * count, kept as a string, on top of BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.AddPhotoMemberRequestMessage;

import java.util.List;

public class QueryRequestListRsp extends BaseRsp {
	//成员相册添加请求消息列表
	private List<AddPhotoMemberRequestMessage> requestMessageList;
	// 成员相册添加请求消息总数
	private String totalRequsetMsgCount;

	public List<AddPhotoMemberRequestMessage> getRequestMessageList() {
		return requestMessageList;
	}

	/**
	 * Accessor names follow the field's Requset spelling, so callers must use
	 * getTotalRequsetMsgCount exactly as written.
	 */
	public String getTotalRequsetMsgCount() {
		return totalRequsetMsgCount;
	}

	public void setRequestMessageList(List<AddPhotoMemberRequestMessage> requestMessageList) {
		this.requestMessageList = requestMessageList;
	}

	public void setTotalRequsetMsgCount(String totalRequsetMsgCount) {
		this.totalRequsetMsgCount = totalRequsetMsgCount;
	}
}
