/*
 * Runner that builds a GroupFileCopyToCloudAction from only the context and the operated file
 * count, runs handle() and returns the action.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.GroupFileCopyToCloudAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class GroupFileCopyToCloudRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        GroupFileCopyToCloudAction action = new GroupFileCopyToCloudAction(mContext, mParameter.getOptFileCount());
        action.handle();
        return action;
    }
}
