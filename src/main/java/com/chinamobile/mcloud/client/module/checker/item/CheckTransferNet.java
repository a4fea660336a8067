/*
 * Decides, as one step of a check chain, whether the given cloud files may transfer over cellular
 * data. Off mobile data it just passes on; otherwise it sets each file's isAllowCellular flag when
 * the batch is small or the saved preference allows cellular, and only when neither holds does it
 * ask through a dialog whose buttons set the flags before calling the next checker.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.util.List;

/**
 * @Desc : 校验网络 并 询问
 */

public class CheckTransferNet extends BaseChecker {
    private List<CloudFileInfoModel> cloudFiles;

    /**
     * Default limit in bytes, 10 * 1024 * 1024 = 10485760, used when the config value cannot be
     * read as a long.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    public CheckTransferNet(List<CloudFileInfoModel> cloudFiles) {
        this.cloudFiles = cloudFiles;
    }

    /**
     * 判断文件是否小于10M
     */
    private boolean isFileSmallerThan10() {
        long limit;
        try {
            // The limit comes from the common.previewFileSize config; any exception while parsing
            // it, such as a non-numeric value, falls back to DOWN_SIZE_LIMIT.
            limit = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
            limit = DOWN_SIZE_LIMIT;
        }
        // Sums every file's size, so the test is on the batch total; an empty list gives 0 and
        // counts as small. Example: two 6 MiB files total 12582912, above the default, so this
        // returns false.
        long fileSize = 0;
        for (CloudFileInfoModel model : cloudFiles) {
            fileSize += model.getSize();
        }
        return fileSize <= limit;
    }

    private void showTrans4gConfirmDialog(CheckManager manager) {
        // Passes 1 to the dialog when the user has free-flow rights, otherwise 2.
        long transType = FreeFlowRightsManager.getInstance().hasFreeFlowRights() ? 1L : 2L;
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(manager.getContext(), R.style.dialog, transType);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                ConfigUtil.setTransWifi(manager.getContext(), true);
                for (CloudFileInfoModel model : cloudFiles) {
                    model.isAllowCellular = false;
                }
                callNext(manager);
            }

            @Override
            public void onOnlyThisOnceClick() {
                for (CloudFileInfoModel model : cloudFiles) {
                    model.isAllowCellular = true;
                    // This button leaves the saved preference unchanged and starts each file's
                    // transfer task by its file ID.
                    TransferTaskManager.getInstance(manager.getContext()).startTask(model.getFileID());
                }
                callNext(manager);
            }

            @Override
            public void onAlwaysClick() {
                ConfigUtil.setTransWifi(manager.getContext(), false);
                for (CloudFileInfoModel model : cloudFiles) {
                    model.isAllowCellular = true;
                }
                callNext(manager);
            }

            // callNext is not called here, so dismissing the dialog ends the chain.
            @Override
            public void cancel() {
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onHandleCheck(CheckManager checkManager) {
        // Off mobile data the flags are left untouched.
        if (!NetworkUtil.isMobileNet(checkManager.getContext())) {
            callNext(checkManager);
            return;
        }
        if (isFileSmallerThan10()) {
            for (CloudFileInfoModel model : cloudFiles) {
                model.isAllowCellular = true;
            }
            callNext(checkManager);
            return;
        }
        // A saved preference that is not Wi-Fi only allows cellular without asking.
        boolean isOnlyWifi = ConfigUtil.getTransWifi(checkManager.getContext());
        if (!isOnlyWifi) {
            for (CloudFileInfoModel model : cloudFiles) {
                model.isAllowCellular = true;
            }
            callNext(checkManager);
            return;
        }

        showTrans4gConfirmDialog(checkManager);


    }
}
