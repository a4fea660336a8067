/*
 * Drives a server selector held in a caller-supplied container, filling one RecyclerView with
 * either the mCloud or the marketing server list under a matching title. Taps travel from row
 * holder to adapter to this handler, which hands the chosen server to its own callback. Callers
 * can then refresh selection marks with updateVisibleItems and show a toast with showMessage.
 */
package com.chinamobile.mcloud.client.testing.server.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.Constant;

public class ServerManagerViewHandler implements MCloudServerListAdapter.Callback, MarketingServerListAdapter.Callback{
    private final String TAG = "ServerManagerViewHandler";
    private Context context;
    private Callback callback;
    private View rootContainer;
    private TextView titleView;
    private RecyclerView serverListRecyclerView;
    private LinearLayoutManager linearLayoutManager;

    public ServerManagerViewHandler(Context context, Callback callback, View rootContainer) {
        this.context = context;
        this.callback = callback;
        this.rootContainer = rootContainer;
        // initView needs rootContainer set first, since it looks up the title and list inside it.
        initView();
    }

    private void initView() {
        this.titleView = (TextView) rootContainer.findViewById(R.id.server_selector_title);
        this.serverListRecyclerView = (RecyclerView) rootContainer.findViewById(R.id.server_selector_server_list);
        this.linearLayoutManager = new LinearLayoutManager(context);
        serverListRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onMCloudServerItemClick(Constant.mCloudServer mCloudServer) {
        if(callback != null){
            callback.onMCloudServerSelected(mCloudServer);
        }
    }

    @Override
    public void onMarketingServerItemClick(Constant.MarketingServer marketingServer) {
        if(callback != null){
            callback.onMarketingServerSelected(marketingServer);
        }
    }

    public void showMCloudServerList(){
        LogUtil.i(TAG, "showMCloudServerList");
        titleView.setText("选择彩云环境:");
        // Each call builds a new adapter and replaces the previous one, so switching lists
        // rebuilds all rows; the field keeps it for updateVisibleItems.
        recyclerViewAdapter = new MCloudServerListAdapter(context, this);
        serverListRecyclerView.setAdapter(recyclerViewAdapter);
    }

    public void showMarketingServerList(){
        LogUtil.i(TAG, "updateMarketingServerList");
        titleView.setText("选择营销环境:");
        recyclerViewAdapter = new MarketingServerListAdapter(context, this);
        serverListRecyclerView.setAdapter(recyclerViewAdapter);
    }

    public void showMessage(final String text){
        // Posted to the container's message queue so the toast is shown on the UI thread even when
        // called from another thread.
        rootContainer.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showDefaultToast(context, text);
            }
        });
    }

    public void updateVisibleItems() {
        // Both positions are RecyclerView.NO_POSITION (-1) when no rows are laid out, and the
        // check below then skips the loop; with rows 2 to 5 on screen, items 2, 3, 4 and 5 are
        // rebound, rerunning onBindViewHolder so each rereads the selected server.
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        if(firstItemPosition>=0 && lastItemPosition>=0) {
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                recyclerViewAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Holds whichever list adapter the last show call installed; null before either runs.
     */
    private RecyclerView.Adapter recyclerViewAdapter;

    public interface Callback{
        void onMCloudServerSelected(Constant.mCloudServer mCloudServer);
        void onMarketingServerSelected(Constant.MarketingServer marketingServer);
    }
}
