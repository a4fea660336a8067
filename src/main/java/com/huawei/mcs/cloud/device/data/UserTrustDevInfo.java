/*
 * Describes one device entry inside the userTrustDevInfoList of a GetUserTrustDevInfoRes reply;
 * Simple XML fills each field from a child element of the same name, and every element is
 * optional.
 */
package com.huawei.mcs.cloud.device.data;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class UserTrustDevInfo {
    @Element(name = "clientType", required = false)
    public String clientType;
    @Element(name = "deviceID", required = false)
    public String deviceID;
    @Element(name = "sdkChannelSrc", required = false)
    public String sdkChannelSrc;
    @Element(name = "operationInfo", required = false)
    public String operationInfo;
    @Element(name = "firstLoginTime", required = false)
    public String firstLoginTime;
    /**
     * isLocal and isPrimaryDevice are ints, so an absent element leaves 0, and present text has to
     * parse as an integer.
     */
    @Element(name = "isLocal", required = false)
    public int    isLocal;
    @Element(name = "isPrimaryDevice", required = false)
    public int  isPrimaryDevice;
    @Element(name = "deviceBrand", required = false)
    public String deviceBrand;
    @Element(name = "deviceModel", required = false)
    public String deviceModel;

    /**
     * Read from an extInfo wrapper element whose children are extParam entries; it stays null when
     * the wrapper is absent.
     */
    @ElementList(name = "extInfo", entry = "extParam", required = false)
    public List<ExtParam> extInfo;
}
