/*
 * Cancels sharing for the given cloud files by passing them, together with the stored phone
 * number, to IShareLogic.cancelShare. If the context, the logic or the file list is missing or
 * empty, nothing happens.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

import java.util.List;

public class CancelShareAction implements IBottomAction {

    private Context context;
    private IShareLogic iShareLogic;
    private List<CloudFileInfoModel> cloudFileInfoModels;

    public CancelShareAction(@NonNull Context context,
                             @NonNull IShareLogic iShareLogic,
                             @NonNull List<CloudFileInfoModel> cloudFileInfoModels){
        this.context = context;
        this.iShareLogic = iShareLogic;
        this.cloudFileInfoModels = cloudFileInfoModels;
    }

    /**
     * Reads the phone number that ConfigUtil keeps for this context; it is sent as the user number
     * of the cancel request.
     */
    private String getUserNum() {
        return ConfigUtil.getPhoneNumber(context);
    }

    @Override
    public void handle() {
        // A missing context or share logic ends handle with no message to the user.
        if(context==null || null==iShareLogic){
            return;
        }
        // A null or empty list is also ignored without a toast, so cancelShare only ever receives
        // at least one file.
        if(cloudFileInfoModels!=null && cloudFileInfoModels.size()>0){
            iShareLogic.cancelShare(context, getUserNum(), cloudFileInfoModels);
        }
    }
}
