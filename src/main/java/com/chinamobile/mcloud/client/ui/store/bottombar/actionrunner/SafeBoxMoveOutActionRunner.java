/*
 * Runner that builds a SafeBoxMoveOutAction from the context and selected bases, runs handle() and
 * returns the action; uiHandler is not used.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.SafeBoxMoveOutAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class SafeBoxMoveOutActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        SafeBoxMoveOutAction action = new SafeBoxMoveOutAction(mContext, mParameter.getBases());
        action.handle();
        return action;
    }
}
