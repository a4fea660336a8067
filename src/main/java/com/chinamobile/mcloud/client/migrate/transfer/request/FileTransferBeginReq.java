/*
 * Per-file start message, type 11, whose body is a FileTransferModel serialized to JSON. The
 * sender builds it from a model. The receiver parses the JSON back into a model and reads it with
 * getFileTransferModel.
 */
package com.chinamobile.mcloud.client.migrate.transfer.request;

import com.chinamobile.mcloud.client.migrate.transfer.TMsgBody;
import com.chinamobile.mcloud.client.migrate.transfer.TMsgHead;
import com.chinamobile.mcloud.client.migrate.transfer.TRequest;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MessageUtils;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;

/**
 * 功能简述: 文件传输开始请求 
 */
public class FileTransferBeginReq extends TRequest {

	private static final long serialVersionUID = -3299077265372071647L;

	// 文件传输
	private FileTransferModel fileTransferModel;

	public FileTransferBeginReq() {
	}

	/**
	 * 功能简述: 构造函数
	 */
	public FileTransferBeginReq(FileTransferModel fileTransferModel) {
		tMsgBody = new TMsgBody(MessageUtils.getStringBytes(JsonUtils.toJson(fileTransferModel)));
		tMsgHead = new TMsgHead(getMessageType(), getMessageID());
		tMsgHead.setTotalLength(getMsgLength());
	}

	/**
	 * @return the fileTransferModel
	 */
	public FileTransferModel getFileTransferModel() {
		return fileTransferModel;
	}

	@Override
	public int getMessageType() {
		return 11;
	}

	/**
	 * Always returns true, because the result of the JSON conversion is not checked.
	 */
	@Override
	public boolean parse(String reqContent) {
		fileTransferModel = (FileTransferModel) JsonUtils.fromJson(reqContent, FileTransferModel.class);
		return true;
	}

	/**
	 * @param fileTransferModel
	 *            the fileTransferModel to set
	 */
	public void setFileTransferModel(FileTransferModel fileTransferModel) {
		this.fileTransferModel = fileTransferModel;
	}
}
