/*
 * Bottom-bar runner that builds an AlbumOutAction from the context, the parameter's album tag
 * content data manager and the selected bases, runs handle() at once and returns the action;
 * uiHandler is not used.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.AlbumOutAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class AlbumOutActionRunner extends BaseBottomActionRunner{

    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        AlbumOutAction action = new AlbumOutAction(mContext,
                mParameter.getAlbumTagContentDataManager(), mParameter.getBases());
        action.handle();
        return action;
    }
}
