/*
 * Click handler for the no-permission dialog raised after a failed delete. Any click finishes the
 * ImageBrowserActivity, reached through the runnable and its DeleteFileCallback.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Dialog;
import android.view.View;

import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

class NoPermissionDialogListener implements AlertDialogFactory.OnClickListener {
    final NoPermissionRunnable runnable;

    NoPermissionDialogListener(NoPermissionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(Dialog dialog, View view) {
        this.runnable.callback.browser.finish();
    }
}
