/*
 * Base type for bottom-bar runners: each subclass turns a context, a BottomBarParameter and a UI
 * handler into an action.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public abstract class BaseBottomActionRunner {
    /**
     * Runs the action before returning it; implementations may return null, as the download and
     * rename runners do.
     */
    public abstract IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler);
}
