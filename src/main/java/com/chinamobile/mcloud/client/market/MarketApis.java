/*
 * Holds one lazily created IMarketApi in a static field shared by all callers.
 */
package com.chinamobile.mcloud.client.market;

import com.chinamobile.mcloud.client.CCloudApplication;

public class MarketApis
{
    static private IMarketApi marketApi;

    /**
     * After clear, the next getMarketApi call builds a new factory and client.
     */
    static public void clear() {
        marketApi = null;
    }

    static public IMarketApi getMarketApi() {
        if (marketApi == null) {
            marketApi = new MarketRetrofitFactory(CCloudApplication.getContext()).create().create(IMarketApi.class);
        }
        return marketApi;
    }
}
