/*
 * Supplies the layout the status view shows when there are no audit messages.
 */
package com.chinamobile.mcloud.client.groupshare.audit;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.group_audit_layout_empty;
    }
}
