/*
 * Maps one trusted-device record in GetUserTrustDevInfoRes; string fields stay null when absent,
 * and the int flags default to 0.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class UserTrustDevInfo {

    @Element(name = "deviceID", required = false)
    public String deviceID;

    @Element(name = "firstLoginTime", required = false)
    public String firstLoginTime;

    /**
     * Each extParam child element becomes one list entry; a missing extInfo leaves the list null,
     * not empty.
     */
    @ElementList(entry = "extParam", name = "extInfo", required = false)
    public List<ExtParam> extInfo;

    @Element(name = "operationInfo", required = false)
    public String operationInfo;

    @Element(name = "deviceBrand", required = false)
    public String deviceBrand;

    @Element(name = "deviceModel", required = false)
    public String deviceModel;

    /**
     * isLocal and isPrimaryDevice are primitive ints, so an absent element and an explicit 0 look
     * the same.
     */
    @Element(name = "isLocal", required = false)
    public int isLocal;

    @Element(name = "sdkChannelSrc", required = false)
    public String sdkChannelSrc;

    @Element(name = "clientType", required = false)
    public String clientType;

    @Element(name = "isPrimaryDevice", required = false)
    public int isPrimaryDevice;
}
