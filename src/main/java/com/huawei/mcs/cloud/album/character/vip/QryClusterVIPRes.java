/*
 * Body of the cluster VIP reply: a clusterVIP number, 0 when absent, and the vipInfo details.
 */
package com.huawei.mcs.cloud.album.character.vip;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryClusterVIPV2Res")
public class QryClusterVIPRes {
    @Element(required = false)
    public int clusterVIP;
    @Element(required = false)
    public UserClusterVIPInfo vipInfo;
}
