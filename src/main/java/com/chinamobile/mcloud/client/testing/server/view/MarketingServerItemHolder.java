/*
 * Shows one marketing server as a list row and reports a tap with the server it was last bound to.
 * The adapter binds it through update, which stores the server before filling the shared row view.
 */
package com.chinamobile.mcloud.client.testing.server.view;

import android.content.Context;

import com.chinamobile.mcloud.client.testing.server.ServerManager;
import com.huawei.mcs.Constant;

class MarketingServerItemHolder extends ServerItemHolder{

    private Callback callback;
    /**
     * Stays null until update runs, so a tap before binding passes null.
     */
    private Constant.MarketingServer marketingServer;

    public MarketingServerItemHolder(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onItemClick() {
        if(callback != null){
            callback.onMarketingServerItemClick(marketingServer);
        }
    }

    void update(Constant.MarketingServer marketingServer, boolean isSelected){
        this.marketingServer = marketingServer;
        update(ServerManager.getMarketingServerName(marketingServer), isSelected);
    }

    interface Callback{
        void onMarketingServerItemClick(Constant.MarketingServer marketingServer);
    }
}
