/*
 * Builds the XML body of the own-photo query. checkInput requires a non-empty account, and pack
 * then writes account, commentsNum, the optional page block from PageInfo.pack and the optional
 * batchIds list, in that order.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryownphoto;

import com.chinamobile.mcloud.client.logic.adapter.http.album.data.PageInfo;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class QryOwnPhotoReq extends McsInput {

	public String account;
	
	public int commentsNum;
	
	public PageInfo pageInfo;
	
	public String[] batchIds;

	private void checkInput() throws McsException {

		// A null or empty account rejects the request with McsException before any XML is built.
		if (StringUtil.isNullOrEmpty(account))
			throw new McsException(McsError.IllegalInputParam, "QryPartAlbumReq pack() account is null", 0);
	}

	// 根据parameter生产协议能识别的xml格式的String
	@Override
	public String pack() throws McsException {

		checkInput();

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<qryOwnPhoto><qryOwnPhotoReq>");
		sb.append("<account>").append(account).append("</account>");
		sb.append("<commentsNum>").append(commentsNum).append("</commentsNum>");
		if(pageInfo != null) {
			sb.append(pageInfo.pack());
		}
		// When batchIds is null the element is left out entirely. Otherwise its length attribute
		// holds the array length: {"b1","b2"} gives <batchIds length=
		// '2'><string>b1</string><string>b2</string></batchIds>, and an empty array gives length
		// '0' with no children.
		if(batchIds != null) {
            sb.append("<batchIds length= '" + batchIds.length + "'>");
            for(String item : batchIds) {
                sb.append("<string>");
                sb.append(item);
                sb.append("</string>");
            }
            sb.append("</batchIds>");
        }
		sb.append("</qryOwnPhotoReq></qryOwnPhoto>");
		return sb.toString();
	}

	@Override
	public String toString() {
		// pageInfo is shown as its hashCode, or as 0 when it is null.
		return "QryOwnPhotoReq [account=" + account + ", commentsNum=" + commentsNum
				+ ", pageInfo=" + (pageInfo == null ? 0 : pageInfo.hashCode())
				+ ", batchIds=" + batchIds
				+ ", batchIds=" + Arrays.toString(batchIds)
				+ "]";
	}

}
