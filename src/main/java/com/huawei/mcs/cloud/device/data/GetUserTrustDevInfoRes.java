/*
 * Holds the msisdn element and a wrapped userTrustDevInfoList of UserTrustDevInfo entries; either
 * may be absent and stay null.
 */
package com.huawei.mcs.cloud.device.data;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="getUserTrustDevInfoRes",strict = false)
public class GetUserTrustDevInfoRes {
    @Element(name="msisdn",required=false)
    public String msisdn;

    @ElementList(name="userTrustDevInfoList",required=false)
    public List<UserTrustDevInfo> userTrustDevInfoList;  
}
