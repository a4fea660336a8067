package com.chinamobile.mcloud.mcsapi.psbo.data;

/**
 * 礼品统计信息
 */
public class ArGift {
    /**
     * Public fields with no accessors. total defaults to 0 and the Strings to null.
     */
    public String giftId;  //礼物Id
    public String giftName; //礼物名称
    public String icon; //图标地址
    public int total; //礼品总数

}
