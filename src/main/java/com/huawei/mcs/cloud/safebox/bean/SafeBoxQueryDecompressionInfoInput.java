/*
 * Builds the XML body of a safe-box request that lists the entries of a compressed file, paging
 * through them by startNumber and endNumber. Fields and checkInput come from
 * QueryDecompressionInfoInput, and validation runs before any XML is built.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.file.data.querydecompressioninfo.QueryDecompressionInfoInput;

public class SafeBoxQueryDecompressionInfoInput extends QueryDecompressionInfoInput {

	@Override
	public String pack() throws McsException {
		checkInput();
		StringBuilder sb = new StringBuilder();
		sb.append("<safeBoxQueryDecompressionInfo>");
		sb.append("<safeBoxQueryDecompressionInfoReq>");

		sb.append("<contentID>");
		sb.append(contentID);
		sb.append("</contentID>");

		sb.append("<ownerMSISDN>");
		sb.append(ownerMSISDN);
		sb.append("</ownerMSISDN>");

		sb.append("<decompressionPath><![CDATA[");
		// A null path is sent as an empty CDATA section.
		sb.append(decompressionPath == null ? "" : decompressionPath);
		sb.append("]]></decompressionPath>");

		sb.append("<startNumber>");
		sb.append(startNumber);
		sb.append("</startNumber>");

		sb.append("<endNumber>");
		sb.append(endNumber);
		sb.append("</endNumber>");

		sb.append("</safeBoxQueryDecompressionInfoReq>");
		sb.append("</safeBoxQueryDecompressionInfo>");
		return sb.toString();
	}

}
