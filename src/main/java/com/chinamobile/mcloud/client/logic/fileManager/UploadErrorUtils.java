/*
 * Checks how many files one upload holds against a benefit limit; when the limit is exceeded it
 * shows a one-button notice dialog and returns true so the caller stops.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;

import com.chinamobile.mcloud.client.membership.memberrights.AvaliableBenefitManager;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

public class UploadErrorUtils {

    //true退出
    public static boolean checkUploadOver(Context context, int uploadNum) {
        int maxOneUpFile = AvaliableBenefitManager.getInstance().getBenefitIntegerValue(
                "RHR003");
        // A limit below 1 means no limit is applied, so any count passes.
        if (maxOneUpFile < 1) {
            return false;
        }
        if (uploadNum > maxOneUpFile) {
            AlertDialogFactory.createFactory(context).getAlertDialog(
                    "温馨提示",
                    "单次上传文件数量不能超过" + maxOneUpFile, "确定", "",
                    (dialog, which) -> dialog.dismiss(),null);
            return true;
        }
        return false;
    }
}
