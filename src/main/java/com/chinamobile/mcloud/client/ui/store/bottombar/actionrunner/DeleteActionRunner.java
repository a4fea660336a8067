/*
 * Runner that builds a DeleteAction, runs handle() at once and returns it.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class DeleteActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        // Passes the file-manager logic, selected bases, current directory, delete-confirm
        // listener and batch flag through unchanged; uiHandler is not used.
        DeleteAction action = new DeleteAction(mContext, mParameter.getiFileManagerLogic(),
                mParameter.getBases(), mParameter.getCurrentDirectoryModel(),
                mParameter.getDeleteConfirmListener(), mParameter.isBatch());
        action.handle();
        return action;
    }
}
