/*
 * Response to the KlCode lookup: a numeric code, a message and a KlCodeDetail result.
 */
package com.chinamobile.mcloud.mcsapi.market.showKlCode;

public class ShowKlCodeRsp {
    public int code;
    public String msg;
    public KlCodeDetail result;
}
