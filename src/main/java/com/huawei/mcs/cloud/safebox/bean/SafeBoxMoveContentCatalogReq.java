/*
 * Serialises a request that moves content items and folders of a safe box into another folder.
 * pack validates msisdn, newCatalogID and moveType, then writes an XML declaration, the optional
 * ID lists and the target. It also logs the full body at debug level before returning it.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class SafeBoxMoveContentCatalogReq extends McsInput {

	/**
	 * 用户号码
	 */
	public String msisdn;
	/**
	 * 内容信息列表
	 */
	public String[] contentInfoList;
	/**
	 * 目录信息列表
	 */
	public String[] catalogInfoList;
	/**
	 * 新的目录id，即目标路径
	 */
	public String newCatalogID;
	/**
	 * 移动类型
	 */
	public String moveType;

	/**
	 * Limits: msisdn 1 to 128 characters, newCatalogID 1 to 1024, moveType 1 to 10. The two ID
	 * lists are not checked, so both may be absent.
	 */
	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(msisdn) || (msisdn.length() > 128)) {
			throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
		}
		if (StringUtil.isNullOrEmpty(newCatalogID) || (newCatalogID.length() > 1024)) {
			throw new McsException(McsError.IllegalInputParam, "newCatalogID is error", 0);
		}
		if (StringUtil.isNullOrEmpty(moveType) || (moveType.length() > 10)) {
			throw new McsException(McsError.IllegalInputParam, "moveType is error", 0);
		} 
	}

	@Override
	public String pack() throws McsException {
		checkInput();
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<safeBoxMoveContentCatalog>");

		sb.append("<safeBoxMoveContentCatalogReq>");
		sb.append("<msisdn>");
		sb.append(msisdn);
		sb.append("</msisdn>");
		// Each ID list is written only when it has entries, with a length attribute equal to the
		// array length: two IDs give length="2" and two ID elements. A null or empty array leaves
		// the whole list out.
		if (contentInfoList != null && contentInfoList.length >0) {
			sb.append("<contentInfoList length=\"");
			sb.append(contentInfoList.length);
			sb.append("\">");

			for (String contentInfo : contentInfoList) {
				sb.append("<ID>");
				sb.append(contentInfo);
				sb.append("</ID>");
			}
			sb.append("</contentInfoList>");
		}
		if (catalogInfoList != null && catalogInfoList.length >0) {
			sb.append("<catalogInfoList length=\"");
			sb.append(catalogInfoList.length);
			sb.append("\">");

			for (String catalogInfo : catalogInfoList) {
				sb.append("<ID>");
				sb.append(catalogInfo);
				sb.append("</ID>");
			}
			sb.append("</catalogInfoList>");
		}
		sb.append("<newCatalogID>");
		sb.append(newCatalogID);
		sb.append("</newCatalogID>");
		sb.append("<moveType>");
		sb.append(moveType);
		sb.append("</moveType>");
	
		sb.append("</safeBoxMoveContentCatalogReq>");
		sb.append("</safeBoxMoveContentCatalog>");
		Logger.d("Request", "request body::" + sb.toString());
		return sb.toString();
	}

}
