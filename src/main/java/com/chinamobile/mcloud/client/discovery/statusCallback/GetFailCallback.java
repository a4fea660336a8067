/*
 * Status-view state for a failed data fetch: it supplies the failure layout and reports false from
 * getSuccessVisible.
 */
package com.chinamobile.mcloud.client.discovery.statusCallback;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;

/*
 *获取数据异常视图
 */
public class GetFailCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.decovery_status_get_fail;
    }

    @Override
    public boolean getSuccessVisible() {
        return false;
    }
}
