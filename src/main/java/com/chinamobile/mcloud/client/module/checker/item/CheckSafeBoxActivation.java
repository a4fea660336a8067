/*
 * When MoveSafeboxUtil reports the safebox is not activated, this check shows the activation
 * dialog and reports an error. Otherwise it continues the chain.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;

/**
 * <p>文件描述：安全箱激活判断<p>
 */
public class CheckSafeBoxActivation extends BaseChecker {

    @Override
    public void onHandleCheck(CheckManager manager) {
        if (MoveSafeboxUtil.safaboxIsUnactived()) {
            MoveSafeboxUtil.showActivateTipDialog(manager.getContext());
            callError(manager,"Please activate safebox first");
        } else {
            callNext(manager);
        }
    }
}
