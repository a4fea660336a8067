/*
 * Holds the parameters for the invite-code request and serialises them into the XML body that
 * GetViralMarketInviteRequest sends. pack() validates the fields first and then writes a
 * createViralMarketInvite document. The account element is always written, and the other two are
 * written only when they have a value.
 */
package com.chinamobile.mcloud.client.logic.mission.net;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 获取邀请码接口
 */
public class GetViralMarketInviteInput extends McsInput {

	/**
	 * 用户帐号
	 */
	public String account;	
    /**
     * 省份标识
     */
    public String provCode;
    /**
     * 地域标识
     */
    public String areaCode;
    
    /**
     * Only account is required, and a null or empty account stops pack() with IllegalInputParam
     * before any XML is built.
     */
    private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(account)) {
			throw new McsException(McsError.IllegalInputParam, "areaCode is null", 0);
		}
	}
    
    
    @Override
	public String pack() throws McsException {
    	checkInput();
        // Field values are appended as given, without XML escaping.
        StringBuffer sbBuffer = new StringBuffer();   
        sbBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sbBuffer.append("<createViralMarketInvite>");
		sbBuffer.append("<account>");
		sbBuffer.append(account);
		sbBuffer.append("</account>");
		// Optional codes are left out entirely when null or empty, rather than sent as empty
		// elements.
		if (!StringUtil.isNullOrEmpty(provCode)) {
			sbBuffer.append("<provCode>");
			sbBuffer.append(provCode);
			sbBuffer.append("</provCode>");
		}
		if (!StringUtil.isNullOrEmpty(areaCode)) {
			sbBuffer.append("<areaCode>");
			sbBuffer.append(areaCode);
			sbBuffer.append("</areaCode>");
		}
        sbBuffer.append("</createViralMarketInvite>");
        return sbBuffer.toString();
	}
}
