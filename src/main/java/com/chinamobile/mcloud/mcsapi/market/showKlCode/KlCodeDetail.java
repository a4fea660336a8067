/*
 * Detail returned for a KlCode lookup: an activity page address and its description.
 */
package com.chinamobile.mcloud.mcsapi.market.showKlCode;

public class KlCodeDetail {
    /**
     * h5页面
     */
    public String activityUrl;
    public String activityDesc;
}
