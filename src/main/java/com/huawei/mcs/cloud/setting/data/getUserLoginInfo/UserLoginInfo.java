/*
 * One login record from the reply, read from an element named userLoginInfo. Strict is false, so
 * extra child elements are skipped rather than failing the parse. Every field is optional, and a
 * text field whose element is missing stays null.
 */
package com.huawei.mcs.cloud.setting.data.getUserLoginInfo;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "userLoginInfo", strict = false)
public class UserLoginInfo {
    @Element(name = "loginTime", required = false) public String loginTime;
    @Element(name = "loginType", required = false) public String loginType;
    @Element(name = "sdkChannelSrc", required = false) public String sdkChannelSrc;
    @Element(name = "clientType", required = false) public String clientType;
    @Element(name = "deviceBrand", required = false) public String deviceBrand;
    @Element(name = "deviceModel", required = false) public String deviceModel;
    @Element(name = "deviceID", required = false) public String deviceID;
    @Element(name = "deviceIP", required = false) public String deviceIP;
    /**
     * Read as an array element, so each entry inside extInfo becomes one ExtParam. When the
     * element is absent, the field is null rather than an empty array.
     */
    @ElementArray(name = "extInfo", required = false) public ExtParam[] extInfo;
    @Element(name = "loginLoProvince", required = false) public String loginLoProvince;
    @Element(name = "loginLoCity", required = false) public String loginLoCity;
    @Element(name = "loginLoDistrict", required = false) public String loginLoDistrict;
    @Element(name = "loginLoTownship", required = false) public String loginLoTownship;
    @Element(name = "commonLoginLocation", required = false) public String commonLoginLocation;
    @Element(name = "operationInfo", required = false) public String operationInfo;

    /**
     * Simple XML creates records through this no-argument constructor and then sets the annotated
     * fields.
     */
    public UserLoginInfo() {
    }
}
