/*
 * Fails the chain with a toast and the error message "neterror" when NetworkUtil finds no network.
 * Otherwise it continues.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

/**
 * <p>文件描述：检测网络情况<p>
 */
public class CheckNetwork extends BaseChecker {

    @Override
    public void onHandleCheck(CheckManager manager) {
        if (!NetworkUtil.checkNetwork(manager.getContext())) {
            ToastUtil.showDefaultToast(manager.getContext(), manager.getContext().getResources().getString(R.string.transfer_offline_no_operate));
            callError(manager, "neterror");
        } else {
            callNext(manager);
        }
    }
}
