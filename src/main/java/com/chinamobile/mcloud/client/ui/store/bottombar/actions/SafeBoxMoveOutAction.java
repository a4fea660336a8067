/*
 * Passes a non-empty list of cloud items to StartSafeBoxHelper.startNDCloudPathActivity with
 * request code 6008.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Activity;
import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

import java.util.List;

public class SafeBoxMoveOutAction implements IBottomAction {

    private Context context;
    private List<CloudFileInfoModel> cloudFileInfoModels;

    public SafeBoxMoveOutAction(Context context, List<CloudFileInfoModel> cloudFileInfoModels) {
        this.context = context;
        this.cloudFileInfoModels = cloudFileInfoModels;
    }

    @Override
    public void handle() {
        // The context must be an Activity because it is cast. A null context or a null or empty
        // list does nothing.
        if (context != null && cloudFileInfoModels != null && cloudFileInfoModels.size() > 0) {
            StartSafeBoxHelper.startNDCloudPathActivity((Activity) context, 6008, cloudFileInfoModels);
        }
    }
}
