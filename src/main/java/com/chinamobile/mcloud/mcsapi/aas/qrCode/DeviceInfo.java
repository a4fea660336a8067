/*
 * Details of the requesting device, nested inside QrCodeRecordInput as the deviceInfo element.
 * Every field is optional, so only the details the caller fills in are written.
 */
package com.chinamobile.mcloud.mcsapi.aas.qrCode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：设备请求详细信息
 * 
 */
@Root(name = "deviceInfo", strict = false)
public class DeviceInfo {

	@Element(name = "deviceID", required = false)
	public String deviceID; // 设备ID
	
	/**
	 * A boxed Integer, so an unknown client type is left out rather than sent as 0.
	 */
	@Element(name = "clientType", required = false)
	public Integer clientType; // 客户端类型
	
	@Element(name = "clientVersion", required = false)
	public String clientVersion; // 客户端版本信息
	
	@Element(name = "clientIP", required = false)
	public String clientIP; // 客户端IP
	
	@Element(name = "deviceBrand", required = false)
	public String deviceBrand; // 设备品牌
	
	@Element(name = "deviceModel", required = false)
	public String deviceModel; // 设备型号
	
	@Element(name = "deviceMAC", required = false)
	public String deviceMAC; // 设备MAC地址
	
	@Element(name = "deviceRatio", required = false)
	public String deviceRatio; // 设备分辨率
	
	@Element(name = "clientLanguage", required = false)
	public String clientLanguage; // 客户端语言
	
	/**
	 * Latitude and longitude are kept as strings, so they are written exactly as given, with no
	 * numeric formatting.
	 */
	@Element(name = "deviceLa", required = false)
	public String deviceLa; // 纬度
	
	@Element(name = "deviceLo", required = false)
	public String deviceLo; // 经度
	
	@Element(name = "netType", required = false)
	public String netType; // 移动网络信息
	
	@Element(name = "operationInfo", required = false)
	public String operationInfo; // 操作信息
}
