/*
 * Runner that builds an OriginalPicAction from the store logic, selected bases and page type, so
 * the action receives the page it runs for, then runs handle() and returns the action.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.download.OriginalPicAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class OriginalPicActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        OriginalPicAction action = new OriginalPicAction(mContext, mParameter.getiStoreLogic(),
                mParameter.getBases(), mParameter.getPageType());
        action.handle();
        return action;
    }
}
