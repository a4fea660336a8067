/*
 * Input for the overall search request, whose pack method builds the XML request body. Callers
 * fill the public fields, then pack first validates the two required fields and then writes every
 * field as a child of the request element in a fixed order. Optional fields are left out when
 * empty. All other fields are always written.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.search.data.overall;

import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class OverallReq extends McsInput {

	/**
	 *登录用户账号
	 */
	public String account;

	/**
	 *业务版本号
	 */
	public String version;

	/**
	 * 接受短信手机号码
	 */
	public String feeMsisdn;

	/**
	 * 产品标识
	 */
	public String productId;


	/**
	 * 服务标识
	 */
	public String svcSubId;

	/**
	 * 产品种类
	 */
	public int type;

	/**
	 * 操作类型
	 */
	public int opType;

	/**
	 * 用户输入的短信验证码
	 */
	public String verifySms;
	/**
	 * 用户输入图片验证码
	 */
	public String verifyPicStr;

	/**
	 * 日志输出
	 */
	@Override
	public String toString() {
		return "BuyProductReq [account=" + account + ", version=" + version + ", feeMsisdn=" + feeMsisdn + ", productId=" + productId + ", svcSubId=" + svcSubId + ", type=" + type + ", opType=" + opType + ", verifySms=" + verifySms + ", verifyPicStr=" + verifyPicStr + "]";
	}

	/**
	 * 校验必填参数
	 */
	private void checkInput() throws McsException {
		// Only account and version are required. A null or empty value in either throws
		// IllegalInputParam before any XML is built.
		if (StringUtil.isNullOrEmpty(this.account)) {
			throw new McsException(McsError.IllegalInputParam, "BuyProductReq pack() account is null", 0);
		}
		if (StringUtil.isNullOrEmpty(this.version)) {
			throw new McsException(McsError.IllegalInputParam, "BuyProductReq pack() version is null", 0);
		}

	}

	@Override
	public String pack() throws McsException {
		// Validation runs first, so a failed check never returns a partly built body.
		checkInput();
		StringBuffer body = new StringBuffer();
		body.append("<?xml version='1.0' encoding='utf-8'?>");
		body.append("<buyProduct><buyProductReq>");
		body.append("<account>");
		// Values are appended as they are, with no XML escaping, so a reserved character in a
		// field reaches the body unchanged.
		body.append(account);
		body.append("</account>");
		if (!StringUtils.isEmpty(version)) {
			body.append("<version>");
			body.append(version);
			body.append("</version>");
		}
		// feeMsisdn, productId and verifySms are always written, so a null field appears as the
		// text null, for example <feeMsisdn>null</feeMsisdn>.
		body.append("<feeMsisdn>");
		body.append(feeMsisdn);
		body.append("</feeMsisdn>");
		body.append("<productId>");
		body.append(productId);
		body.append("</productId>");
		// svcSubId and verifyPicStr are the only fields dropped when null or empty. Their tags are
		// then missing entirely rather than left empty.
		if (!StringUtils.isEmpty(svcSubId)) {
			body.append("<svcSubId>");
			body.append(svcSubId);
			body.append("</svcSubId>");
		}
		// The int fields are written in decimal and default to 0 when unset. For example, type 0
		// gives <type>0</type>.
		body.append("<type>");
		body.append(type);
		body.append("</type>");
		body.append("<opType>");
		body.append(opType);
		body.append("</opType>");

		body.append("<verifySms>");
		body.append(verifySms);
		body.append("</verifySms>");
		if (!StringUtils.isEmpty(verifyPicStr)) {
			body.append("<verifyPicStr>");
			body.append(verifyPicStr);
			body.append("</verifyPicStr>");
		}
		body.append("</buyProductReq></buyProduct>");
		return body.toString();
	}
}
