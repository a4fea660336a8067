/*
 * Runner that chooses the safebox move-in action by page type. AI pages get
 * SafeBoxMoveInFromAIAction with the AI cluster class, and every other page gets
 * SafeBoxMoveInAction with the page type. Both receive the bases, file-manager logic, pass
 * listener, check-active flag and batch flag, and the chosen action is handled and returned.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.SafeBoxMoveInAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.SafeBoxMoveInFromAIAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class SafeBoxMoveInActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        IBottomAction action;
        if (mParameter.getPageType() == BottomBarParameter.PageType.AI) {
            action = new SafeBoxMoveInFromAIAction(mContext, mParameter.getBases(), mParameter.getiFileManagerLogic(),
                    mParameter.getOnPassListener(), mParameter.getAiClusterClass(), mParameter.getShouldCheckSafeBoxActive(), mParameter.isBatch());
        } else {
            action = new SafeBoxMoveInAction(mContext, mParameter.getBases(), mParameter.getiFileManagerLogic(),
                    mParameter.getOnPassListener(), mParameter.getPageType(), mParameter.getShouldCheckSafeBoxActive(), mParameter.isBatch());
        }
        action.handle();
        return action;
    }
}
