/*
 * Binds the vipInfo element of the cluster VIP reply: the account, its time values and the other
 * fields are all kept as raw strings exactly as the server sends them, and any missing element is
 * left null.
 */
package com.huawei.mcs.cloud.album.character.vip;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "vipInfo", strict = false)
public class UserClusterVIPInfo {
    @Element(required = false)
    public String account;
    @Element(required = false)
    public String expirationTime;
    @Element(required = false)
    public String faceDatection;
    @Element(required = false)
    public String efectiveTime;
    @Element(required = false)
    public String insertTime;
    @Element(required = false)
    public String repetitiveRemoval;
    @Element(required = false)
    public String thingsClassification;
    @Element(required = false)
    public String lastUpdateTime;
}
