/*
 * Builds the XML body of a subscribed-item query: pack() first requires a non-empty account, then
 * writes the account and, when present, the page token's own packed XML inside the qrySubItem and
 * qrySubItemReq elements.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.PageToken;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QrySubItemReq extends McsInput {
	
	public String account;
	
	public PageToken pageToken;

	/**
	 * A null or empty account stops packing with IllegalInputParam before any XML is built.
	 */
	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(this.account)) {
			throw new McsException(McsError.IllegalInputParam, "QrySubItemReq pack() account is null", 0);
		}
	}

	@Override
	public String pack() throws McsException {
		checkInput();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<qrySubItem>");
		sb.append("<qrySubItemReq>");
		sb.append("<account>").append(account).append("</account>");
		// Without a page token, the request carries only the account element.
		if (pageToken != null) {
			sb.append(pageToken.pack());
		}
		sb.append("</qrySubItemReq>");
		sb.append("</qrySubItem>");
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return "QrySubItemReq [account=" + account + ","+"]";
	}
}
