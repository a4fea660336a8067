/*
 * onHandleCheck always passes to the next checker and does not read the stored file list. The
 * private helper builds an alert through AlertDialogFactory with a fixed message and a confirm
 * button.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

import java.util.List;

/**
 * <p>文件描述：检测安全箱请求情况<p>
 */
public class CheckSafeBoxRequestState  extends BaseChecker {

    List<CloudFileInfoModel> infoModelList;

    public CheckSafeBoxRequestState(List<CloudFileInfoModel> files) {
        this.infoModelList=files;
    }

    /**
     * The first click listener dismisses the dialog. The second listener does nothing, so that
     * button leaves the dialog open.
     */
    private void showMoveNoFinishDialog(Context context){
        AlertDialogFactory.createFactory(context).getAlertDialog(
                null, "当前有未完成的文件移动中，请稍后再试", "确定", null, new AlertDialogFactory.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, new AlertDialogFactory.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View v) {

                    }
                }).show();

    }

    @Override
    public void onHandleCheck(CheckManager manager) {
        callNext(manager);
    }
}
