/*
 * Builds the XML body of the hot public album query from the account and topNum fields; pack runs
 * checkInput first and then writes the elements in a fixed order.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryhotpubalbum;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 查询热门相册接口请求
 *
 */
public class QryHotPubAlbumReq extends McsInput {

	/**
	 * 用户的相册账号
	 */
	public String account;
	/**
	 * 相册上限
	 */
	public int topNum;

	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(String.valueOf(topNum)))
			throw new McsException(McsError.IllegalInputParam, "QryHotPubAlbumReq pack() topNum is null", 0);
	}

	// 根据parameter生产协议能识别的xml格式的String
	@Override
	public String pack() throws McsException {

		// checkInput runs before the buffer is created, so a rejected request throws McsException
		// without producing any string.
		checkInput();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<qryPubAlbum><qryPubAlbumReq>");
		sb.append("<account>").append(account).append("</account>");
		// topNum is an int, so an unset value is written as 0, for example <topNum>0</topNum>.
		sb.append("<topNum>").append(topNum).append("</topNum>");
		sb.append("</qryPubAlbumReq></qryPubAlbum>");
		return sb.toString();
	}

	@Override
	public String toString() {
		return "QryHotPubAlbumReq [account=" + account + ", topNum=" + topNum + "]";
	}

}
