package com.chinamobile.mcloud.client.logic.mission.net.iGetRedbtn;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 红点广告（IGetRedbtn）请求体：account 与 adPosId 必填，version 为客户端版本
 */
public class IGetRedbtnInput extends McsInput {

	public String account;

	/** 广告位 ID */
	public String adPosId;

	public String version;

	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(account)) {
			throw new McsException(McsError.IllegalInputParam, "IGetRedbtnInput pack() account is null", 0);
		}
		if (StringUtil.isNullOrEmpty(adPosId)) {
			throw new McsException(McsError.IllegalInputParam, "IGetRedbtnInput pack() adPosId is null", 0);
		}
	}

	/**
	 * 例：&lt;IGetRedbtn&gt;&lt;account&gt;号码&lt;/account&gt;&lt;adPosId&gt;2917&lt;/adPosId&gt;&lt;version&gt;版本&lt;/version&gt;&lt;/IGetRedbtn&gt;，
	 * version 为空时不写
	 */
	@Override
	public String pack() throws McsException {
		checkInput();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<IGetRedbtn>");
		sb.append("<account>").append(account).append("</account>");
		sb.append("<adPosId>").append(adPosId).append("</adPosId>");
		if (!StringUtil.isNullOrEmpty(version)) {
			sb.append("<version>").append(version).append("</version>");
		}
		sb.append("</IGetRedbtn>");
		return sb.toString();
	}
}
