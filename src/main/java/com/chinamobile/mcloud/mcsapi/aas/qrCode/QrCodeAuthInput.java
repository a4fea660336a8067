/*
 * Request to act on a QR-code login: the account, login session, device and a boxed action type.
 * Each is left out of the XML when null.
 */
package com.chinamobile.mcloud.mcsapi.aas.qrCode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：二维码授权 输入
 * 
 */
@Root(name = "root", strict = false)
public class QrCodeAuthInput {

	@Element(name = "account", required = false)
	public String account; // 号码

	@Element(name = "sessionID", required = false)
	public String sessionID; // 登录sessionID
	
	@Element(name = "deviceID", required = false)
	public String deviceID; // 设备ID
	
	@Element(name = "actionType", required = false)
	public Integer actionType; // 二维码操作类型
}
