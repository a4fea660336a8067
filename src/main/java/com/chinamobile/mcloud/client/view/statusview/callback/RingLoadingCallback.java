package com.chinamobile.mcloud.client.view.statusview.callback;

import com.chinamobile.mcloud.R;

/**
 * 环形加载中状态
 */
public class RingLoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.status_ring_loading_layout;
    }
}
