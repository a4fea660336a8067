/*
 * Status-view state for a missing network: it supplies the no-network layout and reports false
 * from getSuccessVisible.
 */
package com.chinamobile.mcloud.client.discovery.statusCallback;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;

/*
 *无网络视图
 */
public class NoNetworkCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.decovery_status_no_network;
    }

    @Override
    public boolean getSuccessVisible() {
        return false;
    }
}
