/*
 * Runner that builds a CancelShareAction from the parameter's share logic and selected bases,
 * calls handle() at once and returns the action; uiHandler is not used.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.CancelShareAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class CancelShareActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        CancelShareAction action = new CancelShareAction(mContext, mParameter.getiShareLogic(), mParameter.getBases());
        action.handle();
        return action;
    }
}
