/*
 * Runner that builds and runs a RenameAction, which takes an Activity rather than a plain Context.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class RenameActionRunner extends BaseBottomActionRunner{
    private static final String TAG = "RenameActionRunner";
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        // A null or non-Activity context is logged and yields null, and no action is created.
        if(mContext == null || !(mContext instanceof Activity)){
            LogUtil.e(TAG, "context is null or not be Activity");
            return null;
        }

        // The handler, file-manager logic, operated model, current phone, rename listener and
        // search-cloud-files flag are passed straight through.
        RenameAction action = new RenameAction(((Activity) mContext), uiHandler, mParameter.getiFileManagerLogic(),
                mParameter.getOptModel(), mParameter.getCurrentPhone(), mParameter.getRenameListener(),
                mParameter.isSearchCloudFiles());
        action.handle();
        return action;
    }
}
