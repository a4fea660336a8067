/*
 * Holds one authorization record for a device, read from XML through Simple XML. Every field is
 * optional and unknown elements are ignored.
 */
package com.huawei.mcs.cloud.setting.data.getUserAuthDevInfo;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userAuthInfo", strict = false)
public class UserAuthInfo {

    @Element(name = "deviceID", required = false)
    public String deviceID;

    @Element(name = "authRecordID", required = false)
    public String authRecordID;

    @Element(name = "deviceBrand", required = false)
    public String deviceBrand;

    @Element(name = "deviceModel", required = false)
    public String deviceModel;

    /**
     * As an Integer, authResult stays null when the element is absent, unlike a primitive int.
     */
    @Element(name = "authResult", required = false)
    public Integer authResult;

    @Element(name = "expiretime", required = false)
    public String expiretime;

    @Element(name = "token", required = false)
    public String token;

    /**
     * The extension array is read from the element named name, not from one named extInfo.
     */
    @Element(name = "name", required = false)
    public ExtParam[] extInfo;

}
