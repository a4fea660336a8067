/*
 * Carries the VIP flag for the current capability and the user's capability record, read from a
 * VIP query response.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Without strict = false, any unrecognized child element makes reading this element fail.
 */
@Root(name = "qryClusterVIPV2Res")
public class QryClusterVIPRes {

    @Element(name = "clusterVIP" ,required = false)
    public int clusterVIP; /*1：是 0：否 只标识当前接入能力的VIP状态*/

    @Element(name = "vipInfo",required = false)
    public UserClusterVIPInfo vipInfo;  /*用户能力开通信息*/
}
