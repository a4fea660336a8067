/*
 * Continues the chain only when FileUtil finds an SD card. Otherwise it shows a message through
 * ActivityUtils and returns without calling callError, so the listener gets no callback.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;

/**
 * <p>文件描述：检测SD卡是否存在<p>
 */
public class CheckSDCardExist extends BaseChecker {

    @Override
    public void onHandleCheck(CheckManager manager) {
        if (!FileUtil.isExistSDcard()) {
            ActivityUtils.showMsg(R.string.checkSDCard);
        } else {
            callNext(manager);
        }
    }
}
