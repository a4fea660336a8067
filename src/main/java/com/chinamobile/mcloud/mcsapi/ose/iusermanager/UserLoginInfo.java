/*
 * Maps one userLoginInfo record in GetUserLoginInfoRes to public String fields, with extension
 * parameters in an ExtParam array; unknown elements are ignored and missing ones stay null.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "userLoginInfo" , strict = false)
public class UserLoginInfo {

	/**
	 * deviceID and deviceIP are read as opaque strings, with no validation.
	 */
	@Element(name = "deviceID" ,required = false)
	public String deviceID;

	@Element(name = "deviceIP" ,required = false)
	public String deviceIP;

	/**
	 * The four loginLo fields hold the location levels separately; commonLoginLocation is a
	 * separate value.
	 */
	@Element(name = "loginLoProvince" ,required = false)
	public String loginLoProvince;

	@Element(name = "loginLoCity" ,required = false)
	public String loginLoCity;

	@Element(name = "loginLoDistrict" ,required = false)
	public String loginLoDistrict;

	@Element(name = "loginLoTownship" ,required = false)
	public String loginLoTownship;

	@Element(name = "commonLoginLocation" ,required = false)
	public String commonLoginLocation;

	@Element(name = "deviceModel" ,required = false)
	public String deviceModel;

	@Element(name = "deviceBrand" ,required = false)
	public String deviceBrand;

	/**
	 * loginTime stays text, so compare or sort it only after parsing.
	 */
	@Element(name = "loginTime" ,required = false)
	public String loginTime;

	@Element(name = "loginType" ,required = false)
	public String loginType;

	@Element(name = "operationInfo" ,required = false)
	public String operationInfo;

	@Element(name = "clientType" ,required = false)
	public String clientType;

	@Element(name = "sdkChannelSrc" ,required = false)
	public String sdkChannelSrc;

	/**
	 * Parsed as an array, while UserTrustDevInfo reads the same extInfo name as a List with an
	 * extParam entry name.
	 */
	@ElementArray(name = "extInfo" ,required = false)
	public ExtParam[] extInfo;
}
