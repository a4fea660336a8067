/*
 * Runner that builds a NotCategoryAction from the file-manager logic, selected bases, current
 * directory, not-category confirm listener and batch flag, then runs handle() and returns the
 * action.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.NotCategoryAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class NotCategoryActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        NotCategoryAction action = new NotCategoryAction(mContext, mParameter.getiFileManagerLogic(),
                mParameter.getBases(), mParameter.getCurrentDirectoryModel(), mParameter.getNotCategoryConfirmListener(),
                mParameter.isBatch());
        action.handle();
        return action;
    }
}
