/*
 * Describes the requesting device for the SSP advert query, written as the device element of
 * GetSspAdvertInput by the Simple XML framework. Every element is optional. Numeric fields default
 * to 0, string fields default to null, and the nested geo carries the position.
 */
package com.huawei.mcs.custom.market.data.getsspadvert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: Device
 * @Description: 设备对象
 */
@Root(name = "device", strict = false)
public class Device {
	
	@Element(name = "ua", required = false)
	public String ua;
	
	@Element(name = "ip", required = false)
	public String ip;
	
	@Element(name = "connectionType", required = false)
	public int connectionType;
	
	@Element(name = "deviceType", required = false)
	public int deviceType;
	
	@Element(name = "make", required = false)
	public String make;
	
	@Element(name = "model", required = false)
	public String model;
	
	@Element(name = "os", required = false)
	public String os;
	
	@Element(name = "osv", required = false)
	public String osv;
	
	/**
	 * h and w are sent exactly as they are set; no range or unit is enforced here.
	 */
	@Element(name = "h", required = false)
	public int h;
	
	@Element(name = "w", required = false)
	public int w;
	
	@Element(name = "ppi", required = false)
	public int ppi;
	
	@Element(name = "carrier", required = false)
	public String carrier;
	
	@Element(name = "did",required = false)
	public String did;
	
	@Element(name = "mac", required = false)
	public String mac;
	
	@Element(name = "imei", required = false)
	public String imei;
	
	@Element(name = "ifa", required = false)
	public String ifa;
	
	@Element(name = "geo", required = false)
	public Geo geo;

}
