/*
 * Builds the XML body of a safe-box directory listing request from fields inherited from
 * GetDiskInput. Every query element is written in a fixed order, and only contentSuffix is
 * optional.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 目录请求对象
 */
public class SafeBoxGetDiskInput extends GetDiskInput {

	@Override
	public String pack() throws McsException {

		// Validation comes first, so an McsException from it stops pack before any XML is built.
		checkInput();

		StringBuffer xml = new StringBuffer();
		xml.append("<safeBoxGetDisk>");
		xml.append("<safeBoxGetDiskReq>");

		xml.append("<MSISDN>");
		xml.append(msisdn);
		xml.append("</MSISDN>");

		// A null catalogID is replaced in the field itself, so the object holds an empty string
		// after pack and the element is sent empty rather than as null.
		if (catalogID == null) {
			catalogID = "";
		}

		xml.append("<catalogID>");
		xml.append(catalogID);
		xml.append("</catalogID>");

		xml.append("<filterType>");
		xml.append(filterTyp);
		xml.append("</filterType>");

		xml.append("<catalogSortType>");
		xml.append(catalogSortType);
		xml.append("</catalogSortType>");

		xml.append("<contentType>");
		xml.append(contentType);
		xml.append("</contentType>");

		xml.append("<contentSortType>");
		xml.append(contentSortType);
		xml.append("</contentSortType>");

		xml.append("<sortDirection>");
		xml.append(sortDirection);
		xml.append("</sortDirection>");

		xml.append("<startNumber>");
		xml.append(startNumber);
		xml.append("</startNumber>");

		xml.append("<endNumber>");
		xml.append(endNumber);
		xml.append("</endNumber>");

		xml.append("<catalogType>");
		xml.append(catalogType);
		xml.append("</catalogType>");

		// path 为空时仍发送空的 path 节点
		if (TextUtils.isEmpty(path)) {
			xml.append("<path>");
			xml.append("");
			xml.append("</path>");
		} else {
			xml.append("<path>");
			xml.append(path);
			xml.append("</path>");
		}

		// contentSuffix is the one element that is left out, not sent empty, when it has no text.
		if (!StringUtil.isNullOrEmpty(contentSuffix)) {
			xml.append("<contentSuffix>");
			xml.append(contentSuffix);
			xml.append("</contentSuffix>");
		}

		xml.append("</safeBoxGetDiskReq>");
		xml.append("</safeBoxGetDisk>");

		return xml.toString();
	}
}
