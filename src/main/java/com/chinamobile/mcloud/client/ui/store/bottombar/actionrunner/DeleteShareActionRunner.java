/*
 * Runner that builds a DeleteShareAction from the share logic, the single operated model from
 * getOptModel and the delete-share callback, then runs handle() and returns the action.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteShareAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class DeleteShareActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        DeleteShareAction action = new DeleteShareAction(mContext, mParameter.getiShareLogic(),
                mParameter.getOptModel(), mParameter.getDeleteShareCallback());
        action.handle();
        return action;
    }
}
