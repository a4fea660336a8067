/*
 * Runner that builds a MoreAction from the selected bases, the more-item click listener, the open
 * type, and the dark-mode and beautify flags, then runs handle() and returns the action.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.MoreAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class MoreActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        MoreAction action = new MoreAction(mContext, mParameter.getBases(), mParameter.getOnMoreItemClickListener(),
                mParameter.getMoreOpenType(), mParameter.isDarkMode(), mParameter.isBeautify());
        action.handle();
        return action;
    }
}
