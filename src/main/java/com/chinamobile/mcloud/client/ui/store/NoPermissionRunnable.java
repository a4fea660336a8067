/*
 * Posted by DeleteFileCallback for the no-permission error code. It shows the group-share
 * no-permission dialog, whose click handler finishes the browser.
 */
package com.chinamobile.mcloud.client.ui.store;

import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;

class NoPermissionRunnable implements Runnable {
    final DeleteFileCallback callback;

    NoPermissionRunnable(DeleteFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CommonDialogUtil.showGroupShareNotPermissionDialog(this.callback.browser, new NoPermissionDialogListener(this));
    }
}
