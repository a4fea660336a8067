/*
 * Builds a ShareAction from the share operator, the selected items and the share callback in the
 * bottom-bar parameter, runs it at once and returns it; the Handler argument is not used.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class ShareActionRunner extends BaseBottomActionRunner{

    @Override
    public IBottomAction execute(Context context, BottomBarParameter parameter, Handler mHandler) {
        // The caller must fill all three inputs into the BottomBarParameter before execute runs,
        // because the action reads nothing else.
        ShareAction  shareAction = new ShareAction(context,parameter.getiShareOperator(),
                parameter.getBases(),parameter.getShareCallBack());
        shareAction.handle();
        return shareAction;
    }
}
