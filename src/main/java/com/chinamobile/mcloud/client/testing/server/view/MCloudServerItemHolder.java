/*
 * Shows one mCloud server as a list row and reports a tap with the server it was last bound to.
 * The adapter binds it through update, which stores the server before filling the shared row view.
 */
package com.chinamobile.mcloud.client.testing.server.view;

import android.content.Context;

import com.chinamobile.mcloud.client.testing.server.ServerManager;
import com.huawei.mcs.Constant;

class MCloudServerItemHolder extends ServerItemHolder{

    private Callback callback;
    /**
     * Stays null until update runs, so a tap before binding passes null.
     */
    private Constant.mCloudServer mCloudServer;

    public MCloudServerItemHolder(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onItemClick() {
        if(callback != null){
            callback.onMCloudServerItemClick(mCloudServer);
        }
    }

    void update(Constant.mCloudServer mCloudServer, boolean isSelected){
        this.mCloudServer = mCloudServer;
        update(ServerManager.getMCloudServerName(mCloudServer), isSelected);
    }

    interface Callback{
        void onMCloudServerItemClick(Constant.mCloudServer mCloudServer);
    }
}
