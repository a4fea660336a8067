/*
 * Adds one public medId string to the inherited SspAdvert fields.
 */
package com.chinamobile.mcloud.client.logic.model.market;

import com.huawei.mcs.custom.market.data.getsspadvert.SspAdvert;

/**
 * 广告实体
 */
public class SspAdvertEntity extends SspAdvert {
    public String medId;
}
