/*
 * Task start message, type 1, whose JSON body is a whole TransferTaskModel, so it carries the task
 * id, totals and content list. Receivers rebuild the model with parse and read it through
 * getTransferTaskModel.
 */
package com.chinamobile.mcloud.client.migrate.transfer.request;

import com.chinamobile.mcloud.client.migrate.transfer.TMsgBody;
import com.chinamobile.mcloud.client.migrate.transfer.TMsgHead;
import com.chinamobile.mcloud.client.migrate.transfer.TRequest;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MessageUtils;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;

/**
 * 功能简述: 传输任务开始请求 
 */
public class TransferTaskBeginReq extends TRequest {

	private static final long serialVersionUID = -8539968698021668736L;

	private TransferTaskModel transferTaskModel;

	public TransferTaskBeginReq() {
	}

	/**
	 * 功能简述: 构造函数
	 */
	public TransferTaskBeginReq(TransferTaskModel taskModel) {
		tMsgBody = new TMsgBody(MessageUtils.getStringToBytes(JsonUtils.toJson(taskModel)));
		tMsgHead = new TMsgHead(getMessageType(), getMessageID());
		tMsgHead.setTotalLength(getMsgLength());
	}

	public TransferTaskModel getTransferTaskModel() {
		return transferTaskModel;
	}

	/**
	 * Always reports true, whatever the JSON conversion returns.
	 */
	@Override
	public boolean parse(String reqContent) {
		transferTaskModel = (TransferTaskModel) JsonUtils.fromJson(reqContent, TransferTaskModel.class);
		return true;
	}

	public void setTransferTaskModel(TransferTaskModel transferTaskModel) {
		this.transferTaskModel = transferTaskModel;
	}

	@Override
	public int getMessageType() {
		return 1;
	}

}
