/*
 * Public-field record pairing an activityId, arTotal and ArGift list.
 */
package com.chinamobile.core.bean.json.data;

import java.util.List;

public class ArGifts {
    public String activityId;
    public int arTotal;
    public List<ArGift> giftList;
}
