/*
 * Public-field gift record: icon, id, name and integer total.
 */
package com.chinamobile.core.bean.json.data;

public class ArGift {
    public String icon;
    public String giftId;
    public String giftName;
    public int total;
}
