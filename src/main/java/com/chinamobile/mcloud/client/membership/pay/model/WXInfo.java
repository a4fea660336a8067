/*
 * Serializable holder for the fields of a WeChat Pay request, with a toString that prints every
 * field by name, each value in single quotes.
 */
package com.chinamobile.mcloud.client.membership.pay.model;

import java.io.Serializable;

public class WXInfo implements Serializable{
    public String appid;
    public String noncestr;
    public String packageKey;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        // Null fields print as null inside the quotes.
        return "WXInfo{" +
                "appid='" + appid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", packageKey='" + packageKey + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
