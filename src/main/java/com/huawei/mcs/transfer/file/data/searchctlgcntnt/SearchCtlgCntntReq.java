package com.huawei.mcs.transfer.file.data.searchctlgcntnt;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class SearchCtlgCntntReq extends McsInput {
	/**
	 * unified account   M
	 */
	public String account;

	/**
	 * Catalog ID   M
	 */
	public String parentCtlgID;

	/**
	 * list of key  M 
	 */
	public Key[] keyList;

	/**
	 * 0-Content O
	 * 1-Catalog
	 * 2-All
	 */
	public int objType;

	/**
	 * 0:without depth O, default 0
	 */
	public int depth;

	/**
	 * 0: Ascending according to orderField.
	 * 1: Descending according to orderField.
	 */
	public int order;

	/**
	 * The field for specifying the sort content or catalog. 
	 * The value is parsed by BsAck of the Catalog search. Currently, include valid values:
     * catalogName: Catalog Name
	 * contentID: Content ID
	 * contentName: Content name
	 * contentSize: Size of content
	 * contentDesc: Content description
	 * contentType: Content type
	 * updateTime: Time when updating the content in UTC
	 * createTime: UTC time when content is created
	 * lastAccessTime: The last time the content was accessed in UTC
     * serialNumber: Sorts the serial number. Only paging data is returned.
	 * Note: Order of magnitude: contentName> contentDesc> contentID
	 */
	public String orderField;

	/**
	 * Starting position, -1: no paging parameters are entered   M
	 */
	public int startNum = -1;

	/**
	 * Ending position; at most 200 records from startNum
	 */
	public int endNum = -1;

	private static final int LEN_128 = 128;

	private static final int LEN_32 = 32;
	
	private static final int MAX_LENGTH = 200;

	private static final String TAG = "SearchCtlgCntntReq";

	@Override
	public String pack() throws McsException {
		checkInput();
		return convertStr();
	}

	/**
	 * Checks run in this order and the first failure throws, so only one error is reported per
	 * call. account must be 1 to 128 characters and parentCtlgID 1 to 32.
	 */
	private void checkInput() throws McsException {

		if (StringUtil.isNullOrEmpty(account) || account.length() > LEN_128) {
			throw new McsException(McsError.IllegalInputParam, "account is error", 0);
		}
		
		if (StringUtil.isNullOrEmpty(parentCtlgID) || parentCtlgID.length() > LEN_32) {
			throw new McsException(McsError.IllegalInputParam, "parentCtlgID is error", 0);
		}

		// Only emptiness is checked; any non-empty orderField is sent as given.
		if (StringUtil.isNullOrEmpty(orderField)) {
			throw new McsException(McsError.IllegalInputParam, "orderField is error", 0);
		}

		// The array must hold at least one Key. The individual entries are not inspected.
		if (keyList == null || keyList.length == 0) {
			throw new McsException(McsError.IllegalInputParam, "keyList is error", 0);
		}
		
		// Both ends default to -1, which passes. The span may be at most 200: startNum 1 with
		// endNum 201 passes, but endNum 202 throws. startNum equal to endNum is allowed.
		if (startNum > endNum || (endNum - startNum) > MAX_LENGTH) {
            throw new McsException(McsError.IllegalInputParam, "startNum or endNum is error", 0);
        }
	}
	
	/** 参数转换
	 * @return
	 */
	private String convertStr() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<").append("searchCtlgCntnt").append(">");
		stringBuffer.append("<").append("searchCtlgCntntReq").append(">");
		stringBuffer.append("<").append("account").append(">").append(account).append("</").append("account")
				.append(">");
		stringBuffer.append("<").append("parentCtlgID").append(">").append(parentCtlgID).append("</").append("parentCtlgID")
				.append(">");
		
		stringBuffer.append("<").append("keyList").append(" length=\"").append(keyList.length).append("\"").append(">");
		// Writes one key element per array entry, in array order.
		for (Key key : keyList) {
			stringBuffer.append("<").append("key").append(">");
			stringBuffer.append("<").append("keyWord").append(">").append((key.keyWord == null ? null : TextUtils.htmlEncode(key.keyWord))).append("</").append("keyWord")
					.append(">");
			stringBuffer.append("<").append("searchType").append(">").append(key.searchType).append("</")
					.append("searchType").append(">");
			stringBuffer.append("</").append("key").append(">");
		}
		stringBuffer.append("</").append("keyList").append(">");
		
		// objType, depth and order are not validated. They are sent as their int values, which are
		// 0 when unset.
		stringBuffer.append("<").append("objType").append(">").append(objType).append("</").append("objType")
				.append(">");
		stringBuffer.append("<").append("depth").append(">").append(depth).append("</").append("depth")
				.append(">");
		stringBuffer.append("<").append("order").append(">").append(order).append("</").append("order")
				.append(">");
		stringBuffer.append("<").append("orderField").append(">").append(orderField).append("</").append("orderField")
				.append(">");
		stringBuffer.append("<").append("startNum").append(">").append(startNum).append("</").append("startNum")
				.append(">");
		stringBuffer.append("<").append("endNum").append(">").append(endNum).append("</").append("endNum")
				.append(">");
		stringBuffer.append("</").append("searchCtlgCntntReq").append(">");
		stringBuffer.append("</").append("searchCtlgCntnt").append(">");
		Logger.d(TAG, "input.pack, packedData = " + stringBuffer.toString());
		return stringBuffer.toString();
	}

	@Override
	public String toString() {
		return "SearchCtlgCntntReq [account=" + account + ", parentCtlgID=" + parentCtlgID + ", objType=" + objType
				+ ", depth=" + depth + ", order=" + order + ", orderField=" + orderField + ", startNum=" + startNum
				+ ", endNum=" + endNum + "]";
	}
	
	
	
}
