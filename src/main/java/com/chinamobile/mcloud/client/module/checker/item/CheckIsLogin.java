/*
 * Fails the chain with a toast and the error message "notlogin" when GlobalConfig reports no
 * logged-in user. Otherwise it continues.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.utils.ToastUtil;

/**
 * <p>文件描述：是否登录<p>
 */
public class CheckIsLogin extends BaseChecker {

    @Override
    public void onHandleCheck(CheckManager manager) {
        if (!GlobalConfig.getInstance().isLogined(manager.getContext())) {
            ToastUtil.showDefaultToast(manager.getContext(), manager.getContext().getResources().getString(R.string.activity_filemanager_hint_no_login));
            callError(manager, "notlogin");
        } else {
            callNext(manager);
        }
    }
}
