/*
 * Builds the XML request body for modifying an outgoing link, without extending McsInput. pack()
 * calls checkInput(), which throws McsException with IllegalInputParam when account, linkID or
 * desc is null or empty. It then writes the fields in a fixed order.
 */
package com.huawei.mcs.cloud.share.data.modOutLink;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.tep.utils.StringUtil;

public class ModOutLinkInput {

	public String account;
	public String linkID;
	public int passwdOpr;
	public String desc;
	public String linkName;

	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(account)) {
			throw new McsException(McsError.IllegalInputParam, "ModOutLinkInput pack() account is null or empty.", 0);
		}
		if (StringUtil.isNullOrEmpty(linkID)) {
			throw new McsException(McsError.IllegalInputParam, "ModOutLinkInput pack() linkID is null or empty.", 0);
		}
		if (StringUtil.isNullOrEmpty(desc)) {
			throw new McsException(McsError.IllegalInputParam, "ModOutLinkInput pack() desc is null or empty.", 0);
		}
	}

	public String pack() throws McsException {
		checkInput();
		StringBuffer packedData = new StringBuffer();
		packedData.append("<?xml version='1.0' encoding='utf-8'?>");
		packedData.append("<modOutLink>");
		packedData.append("<modOutLinkReq>");
		packedData.append("<account>").append(account).append("</account>");
		packedData.append("<linkID>").append(linkID).append("</linkID>");
		packedData.append("<passwdOpr>").append(passwdOpr).append("</passwdOpr>");
		// desc and linkName pass through TextUtils.htmlEncode, so characters such as < and &
		// become entity references; account and linkID are appended as they are.
		packedData.append("<desc>").append(TextUtils.htmlEncode(desc)).append("</desc>");
		// linkName is optional: when it is null the element is left out entirely, while an empty
		// string still produces an empty linkName element.
		if (linkName != null) {
			packedData.append("<linkName>").append(TextUtils.htmlEncode(linkName)).append("</linkName>");
		}
		packedData.append("</modOutLinkReq>");
		packedData.append("</modOutLink>");
		return packedData.toString();
	}

	@Override
	public String toString() {
		return "ModOutLinkInput [account=" + account + ", linkID=" + linkID + ", passwdOpr=" + passwdOpr + ", desc="
				+ desc + ", linkName=" + linkName + "]";
	}
}
