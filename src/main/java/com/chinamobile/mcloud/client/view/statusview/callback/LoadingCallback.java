package com.chinamobile.mcloud.client.view.statusview.callback;

import com.chinamobile.mcloud.R;

/**
 * 加载中状态
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.status_loading_layout;
    }
}
