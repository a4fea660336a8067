/*
 * Request to grant or revoke a device's authorization for an owner number, identified by the
 * authorization record and the device ID.
 */
package com.chinamobile.mcloud.mcsapi.aas.setuserauth;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：设置关联设备授权信息 输入
 * 
 */
@Root(name = "root", strict = false)
public class SetUserAuthDevInfoReq {

	@Element(name = "msisdn", required = false)
	public String msisdn; // 拥有者手机号码

	@Element(name="authRecordID", required = false)
	public String authRecordID; // 授权请求记录ID

	@Element(name = "deviceID", required = false)
	public String deviceID; // 需要授权或取消授权的deviceID

	/**
	 * authResult and oprType are boxed, so an unset value is omitted from the XML instead of being
	 * sent as 0.
	 */
	@Element(name = "authResult", required = false)
	public Integer authResult; // 授权结果

	@Element(name = "oprType", required = false)
	public Integer oprType; // 操作类型
}
