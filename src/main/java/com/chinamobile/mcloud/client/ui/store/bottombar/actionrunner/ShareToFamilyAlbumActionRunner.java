/*
 * Builds a ShareToFamilyAlbumAction from the context, the login logic, the selected items and the
 * finish callback in the parameter, calls handle on it and returns it; the Handler is unused.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class ShareToFamilyAlbumActionRunner extends BaseBottomActionRunner{

    @Override
    public IBottomAction execute(Context context, BottomBarParameter parameter, Handler mHandler) {
       // The finish callback is passed through as given, so whatever the caller set on the
       // parameter is what the action receives.
       ShareToFamilyAlbumAction shareToFamilyAlbumAction = new ShareToFamilyAlbumAction(context,parameter.getiLoginLogic(),
               parameter.getBases(),parameter.getOnShareToFamilyAlbumFinishCallBack());
       shareToFamilyAlbumAction.handle();
       return shareToFamilyAlbumAction;
    }
}
