/*
 * Holds the set-user-auth-device request fields and packs them in a fixed order under a root
 * element, with msisdn as the only required field.
 */
package com.huawei.mcs.cloud.setting.data.setUserAuthDevInfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * SetUserAuthDevInfoReq
 * 
 */
public class SetUserAuthDevInfoReq extends McsInput {
	
	public String msisdn; // 用户号码
	
	public String authRecordID; // 授权记录ID
	
	public String deviceID;      // 设备ID
	
	public Integer oprType; // 更新类型
	
	public Integer authResult; // 授权结果
	
	private void checkInput() throws McsException {
		// Only msisdn is checked; null or empty throws IllegalInputParam before any XML is built.
		if (StringUtil.isNullOrEmpty(msisdn)) {
			throw new McsException(McsError.IllegalInputParam,
					"SetUserAuthDevInfoReq pack() msisdn is null", 0);
		}
		
		// 这里不对其它字段做合法性校验
	}
	
	@Override
	public String pack() throws McsException {
		checkInput();
		
		StringBuffer data = new StringBuffer();
		
		data.append("<?xml version='1.0' encoding='utf-8'?>").append("<root>");
		// Every element is always written. A null String or Integer field is appended by
		// StringBuffer as the text null and is not left out.
		data.append("<msisdn>").append(this.msisdn).append("</msisdn>");
		data.append("<authRecordID>").append(this.authRecordID).append("</authRecordID>");
		data.append("<deviceID>").append(this.deviceID).append("</deviceID>");
		data.append("<oprType>").append(this.oprType).append("</oprType>");
		data.append("<authResult>").append(this.authResult).append("</authResult>");
		data.append("</root>");
		
		return data.toString();
	}
}
