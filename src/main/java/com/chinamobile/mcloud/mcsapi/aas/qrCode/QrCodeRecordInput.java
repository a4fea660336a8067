/*
 * Request recording a device's failed account-password check: account, QR session, validity in
 * seconds and a nested deviceInfo block.
 */
package com.chinamobile.mcloud.mcsapi.aas.qrCode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：记录账密码校验失败设备请求详细信息 输入
 * 
 */
@Root(name = "root", strict = false)
public class QrCodeRecordInput {

	@Element(name = "account", required = false)
	public String account; // 号码
	
	@Element(name = "sessionID", required = false)
	public String sessionID; // 二维码
	
	/**
	 * A value in seconds; null leaves the element out.
	 */
	@Element(name = "validityTime", required = false)
	public Integer validityTime; // 二维码有效期(秒数)
	
	@Element(name = "deviceInfo", required = false)
	public DeviceInfo deviceInfo; // 请求详细信息
}
