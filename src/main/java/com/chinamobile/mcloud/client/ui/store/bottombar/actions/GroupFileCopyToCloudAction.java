/*
 * Opens the transfer-archive screen for a given number of selected group files, doing nothing when
 * the context is missing.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.groupshare.transferarchived.TransferArchivedActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class GroupFileCopyToCloudAction implements IBottomAction {

    private Context context;

    private int copyFileCount;

    public GroupFileCopyToCloudAction(@NonNull Context context, int copyFileCount) {
        this.context = context;
        this.copyFileCount = copyFileCount;
    }

    @Override
    public void handle() {
        // A count of zero or less stops here, so the screen is never launched for an empty
        // selection.
        if (context == null
                || copyFileCount <= 0) {
            return;
        }
        TransferArchivedActivity.launch(context, copyFileCount);
    }
}
