/*
 * Groups the gift totals for one activity: the activity id, the overall count and a public list of
 * per-gift entries, all open fields with no accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.util.List;

public class ArGifts {
    public String activityId;
    public int arTotal;  //总共获得的礼品数
    public List<ArGift> giftList;

}
