/*
 * Plain request body posted by IMarketApi.getAdverts; every field is a public String.
 */
package com.chinamobile.mcloud.client.market.getAdverts;

public class BatchGetAdvert{
    public String account;

    public String channel;

    public String provCode;

    public String version;

    public String advertPos;
}
