/*
 * Reply to the record request. It maps only the return code, which stays 0 when the element is
 * missing.
 */
package com.chinamobile.mcloud.mcsapi.aas.qrCode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：记录账密码校验失败设备请求详细信息 输出
 * 
 */
@Root(name = "root", strict = false)
public class QrCodeRecordOutput {

	@Element(name = "return", required = false)
	public int resultCode; // 返回结果
	
	@Override
	public String toString() {
		return "QrCodeAuthOutput{" +
				"resultCode=" + resultCode +
				'}';
	}
}
