/*
 * Declares one callback that takes a context, a bottom action runner, bar parameters and a
 * handler, and returns the IBottomAction to run.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.interfaces;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.BaseBottomActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;

public interface ActionRunnerInvoker {
    IBottomAction invoke(Context context, BaseBottomActionRunner runner, BottomBarParameter parameter, Handler handler);
}
