package com.chinamobile.mcloud.client.view.statusview.callback;

import com.chinamobile.mcloud.R;

/**
 * 出错状态
 */
public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.status_error_layout;
    }
}
