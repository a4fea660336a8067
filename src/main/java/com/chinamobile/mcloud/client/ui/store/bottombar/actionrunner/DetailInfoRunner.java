/*
 * Runner that builds a DetailInfoAction for the operated model, passing the flag that says whether
 * the full path is hidden, then runs handle() and returns the action.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DetailInfoAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class DetailInfoRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        DetailInfoAction action = new DetailInfoAction(mContext, mParameter.getOptModel(), mParameter.isHideFullPath());
        action.handle();
        return action;
    }
}
