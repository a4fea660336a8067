/*
 * Lists every marketing server constant, one row per enum value in declaration order, and marks
 * the one ServerManager currently reports as selected. Each row holder sends its taps to this
 * adapter, which forwards them to the callback given at construction.
 */
package com.chinamobile.mcloud.client.testing.server.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.testing.server.ServerManager;
import com.huawei.mcs.Constant;

class MarketingServerListAdapter extends RecyclerView.Adapter implements MarketingServerItemHolder.Callback{
    private final String TAG = "MarketingServerListAdapter";
    private Context context;
    private Callback callback;

    MarketingServerListAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The row count follows the enum, so a new constant adds a row here with no other change.
        return Constant.MarketingServer.values().length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MarketingServerItemHolder holder = new MarketingServerItemHolder(context, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Position i maps straight to values()[i], and the selection flag is recomputed on every
        // bind, so rebinding a row picks up a changed server.
        Constant.MarketingServer marketingServer = Constant.MarketingServer.values()[i];
        ((MarketingServerItemHolder)viewHolder).update(marketingServer, marketingServer.equals(ServerManager.getMarketingServer()));
    }

    @Override
    public void onMarketingServerItemClick(Constant.MarketingServer marketingServer) {
        if(callback!=null){
            callback.onMarketingServerItemClick(marketingServer);
        }
    }


    interface Callback{
        void onMarketingServerItemClick(Constant.MarketingServer marketingServer);
    }
}
