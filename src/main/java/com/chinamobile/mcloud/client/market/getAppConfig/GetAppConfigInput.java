/*
 * Request body posted by IMarketApi.getAppConfig; every field is a public String.
 */
package com.chinamobile.mcloud.client.market.getAppConfig;

public class GetAppConfigInput {
    public String appId;

    public String account;

    public String reqTime;

    public String key;

    public String val;

    public String sign;
}
