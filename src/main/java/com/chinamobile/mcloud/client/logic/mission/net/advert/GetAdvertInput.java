/*
 * Validates advert query parameters and builds the getAdvert XML body. pack() calls checkInput
 * first, so an invalid field throws before any text is built. It also fills account from McsConfig
 * when it is empty, which changes this object. startNumber and endNumber define the page, and -1
 * turns paging off.
 */
package com.chinamobile.mcloud.client.logic.mission.net.advert;

import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetAdvertInput extends McsInput {
	public String advertPos;
	public String provCode;
	public String areaCode;
	public String account;
	public String version;
	public int startNumber;
	public int endNumber;
	
	/**
	 * Rules: advertPos must be non-empty, and provCode and areaCode must be at most 16 characters.
	 */
	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(advertPos)) {
			throw new McsException(McsError.IllegalInputParam, "advertPos is null or empty", 0);
		}
		if (!StringUtil.isNullOrEmpty(provCode) && provCode.length() > 16) {
			throw new McsException(McsError.IllegalInputParam, "provCode length exceed 16", 0);
		}
		
		if (!StringUtil.isNullOrEmpty(areaCode) && areaCode.length() > 16) {
			throw new McsException(McsError.IllegalInputParam, "areaCode length exceed 16", 0);
		}
		
		// startNumber must be -1 or at least 1. For example, 0 and -2 are rejected, while 1
		// passes.
		if (startNumber == 0 || startNumber < -1) {
			throw new McsException(McsError.IllegalInputParam, "GetAdvertInput pack() startNumber is error.", 0);
		}
		// -1 means no paging, so the range is only checked for real start numbers
		if (startNumber != -1 && endNumber < startNumber) {
			throw new McsException(McsError.IllegalInputParam, "GetAdvertInput pack() endNumber or startNumber is error.", 0);
		}
	}

	@Override
	public String pack() throws McsException {
		checkInput();
		
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sbBuffer.append("<getAdvert>");
		sbBuffer.append("<advertPos>");
		sbBuffer.append(advertPos);
		sbBuffer.append("</advertPos>");
		
		sbBuffer.append("<provCode>");
		// An empty provCode is sent as -1 instead of being left out.
		if (StringUtils.isNotEmpty(provCode))
			sbBuffer.append(provCode);
		else
			sbBuffer.append(-1);
		sbBuffer.append("</provCode>");
		
		sbBuffer.append("<areaCode>");
		// areaCode is always written, as an empty element when it is null.
		sbBuffer.append(areaCode == null ? "" : areaCode);
		sbBuffer.append("</areaCode>");
		
		// The fallback account is written back into the field, so later pack() calls reuse it.
		if (StringUtils.isEmpty(account))
			account = McsConfig.get("user_account");
		if (StringUtils.isNotEmpty(account)) {
			sbBuffer.append("<account>");
			sbBuffer.append(account);
			sbBuffer.append("</account>");
		}
		
		if (StringUtils.isNotEmpty(version)) {
			sbBuffer.append("<version>");
			sbBuffer.append(version);
			sbBuffer.append("</version>");
		}
		
		// Both numbers are always sent, including -1 when paging is off.
		sbBuffer.append("<startNumber>").append(startNumber).append("</startNumber>");
		sbBuffer.append("<endNumber>").append(endNumber).append("</endNumber>");
		
		sbBuffer.append("</getAdvert>");

		return sbBuffer.toString();
	}

}
