/*
 * Continues the chain right away when MoveSafeboxUtil reports no sharing for the files. When it
 * returns true, the chain continues only through the dialog's click callback, and only if the file
 * list is non-empty. A user who never clicks leaves the chain stopped.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import android.app.Dialog;
import android.view.View;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

import java.util.List;

/**
 * <p>文件描述：检测资源分享<p>
 */
public class CheckSafeBoxResShare extends BaseChecker {


    List<CloudFileInfoModel> infoModelList;


    public CheckSafeBoxResShare(List<CloudFileInfoModel> files) {
        this.infoModelList=files;
    }

    @Override
    public void onHandleCheck(CheckManager manager) {
        boolean hashShared = MoveSafeboxUtil.checkSharedWhenTranferSafebox(manager.getContext(), infoModelList, new AlertDialogFactory.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View v) {
                        // An empty list at click time ends the chain here without calling the
                        // listener.
                        if (!infoModelList.isEmpty()) {
                            callNext(manager);
                        }
                    }
                });
        if (!hashShared) {
            callNext(manager);
        }
    }
}
