package com.chinamobile.mcloud.client.view.statusview.callback;

import com.chinamobile.mcloud.R;

/**
 * 空内容状态
 */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.status_empty_layout;
    }
}
