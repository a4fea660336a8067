/*
 * Continues the chain when at least one file is selected. When the list is null or empty, it shows
 * a "choose a file" toast. In that case neither listener callback fires.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

/**
 * <p>文件描述：文件数检测<p>
 */
public class CheckFileCount extends BaseChecker {

    private List<CloudFileInfoModel> modelList;

    public CheckFileCount(List<CloudFileInfoModel> modelList) {
        this.modelList=modelList;
    }

    @Override
    public void onHandleCheck(CheckManager manager) {
        if (null != modelList && !modelList.isEmpty()) {
            callNext(manager);
        } else {
            ToastUtil.showDefaultToast(manager.getContext(), manager.getContext().getResources().getString(R.string.choice_file_tip));
        }
    }
}
