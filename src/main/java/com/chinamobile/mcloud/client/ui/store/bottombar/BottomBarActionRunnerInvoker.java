/*
 * Runs a bottom-bar action runner, putting most runners behind network and login checks. More,
 * detail and download runners execute at once. Every other runner executes only from the checker's
 * all-pass callback. A failed check is reported to the share-to-family-album finish callback if
 * the parameter supplies one. The action a runner produces is stored both in a field and in a
 * per-call holder, and the holder's value is returned.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckIsLogin;
import com.chinamobile.mcloud.client.module.checker.item.CheckNetwork;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.BaseBottomActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.DetailInfoRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.DownloadActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.MoreActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.ActionRunnerInvoker;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class BottomBarActionRunnerInvoker implements ActionRunnerInvoker {
    private static final String TAG = "BottomBarActionRunnerInvoker";

    /**
     * Holds the last action that any runner produced through this invoker, and is overwritten on
     * each execution.
     */
    IBottomAction bottomAction = null;

    @Override
    public IBottomAction invoke(final Context context, final BaseBottomActionRunner action, final BottomBarParameter parameter, final Handler handler) {
        // 更多、详情、下载直接执行，其余操作先做网络和登录检查
        final IBottomAction[] result = new IBottomAction[1];
        if (action instanceof MoreActionRunner || action instanceof DetailInfoRunner || action instanceof DownloadActionRunner) {
            bottomAction = action.execute(context, parameter, handler);
            result[0] = bottomAction;
        } else {
            // The network check is added before the login check, and the runner executes only when
            // both pass.
            CheckManager.with(context)
                    .addCheck(new CheckNetwork())
                    .addCheck(new CheckIsLogin())
                    .startCheck(new OnCheckListener() {
                        @Override
                        protected void onAllPass() {
                            result[0] = action.execute(context, parameter, handler);
                            bottomAction = result[0];
                        }

                        @Override
                        protected void onError(String errorMessage) {
                            // When a check fails, nothing runs. The failure goes to the
                            // share-to-family-album finish callback if a non-null parameter holds
                            // one; otherwise it is dropped.
                            if (parameter != null) {
                                ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack finishCallBack = parameter.getOnShareToFamilyAlbumFinishCallBack();
                                if (finishCallBack != null) {
                                    finishCallBack.onError();
                                }
                            }
                        }
                    });
        }

        // A per-call holder is returned, so a value set inside the listener can be seen here.
        // It holds the new action only if onAllPass ran before this line; otherwise it is null.
        return result[0];
    }


}
