/*
 * Builds a ShareCopyAction from the context and the parameter's operation model, runs it at once
 * and returns it; the Handler argument is ignored.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareCopyAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class ShareCopyActionRunner extends BaseBottomActionRunner {

    @Override
    public IBottomAction execute(Context context, BottomBarParameter parameter, Handler mHandler) {
        ShareCopyAction shareCopyAction = new ShareCopyAction(context,parameter.getOptModel());
        // handle runs before the return, so the caller gets back an action whose work has already
        // started.
        shareCopyAction.handle();
        return shareCopyAction;
    }
}
