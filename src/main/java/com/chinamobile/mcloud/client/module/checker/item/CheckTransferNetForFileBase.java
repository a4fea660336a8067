/*
 * Applies the same cellular-transfer decision as the cloud-file checker to a list of FileBase
 * items. It passes straight on when not on mobile data, allows cellular for a batch within the
 * size limit or when the saved preference is not Wi-Fi only, and otherwise asks through a dialog
 * whose choice sets each item's isAllowCellular flag before the chain continues.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.util.List;

public class CheckTransferNetForFileBase extends BaseChecker {
    private List<FileBase> fileBases;

    /**
     * Fallback limit in bytes, 10485760, for when the config value cannot be parsed.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    public CheckTransferNetForFileBase(List<FileBase> fileBases) {
        this.fileBases = fileBases;
    }

    /**
     * 判断文件是否小于10M
     */
    private boolean isFileSmallerThan10() {
        long limit;
        try {
            // Reads the limit from common.previewFileSize; a parse failure of any kind falls back
            // to DOWN_SIZE_LIMIT.
            limit = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
            limit = DOWN_SIZE_LIMIT;
        }
        // Compares the summed size of all items, not each one; an empty list sums to 0 and is
        // treated as small.
        long fileSize = 0;
        for (FileBase model : fileBases) {
            fileSize += model.getSize();
        }
        return fileSize <= limit;
    }

    private void showTrans4gConfirmDialog(CheckManager manager) {
        // 1 when free-flow rights are held, otherwise 2.
        long transType = FreeFlowRightsManager.getInstance().hasFreeFlowRights() ? 1L : 2L;
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(manager.getContext(), R.style.dialog, transType);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                // Saves Wi-Fi only as the preference, so later large batches on mobile data bring
                // up this dialog again.
                ConfigUtil.setTransWifi(manager.getContext(), true);
                for (FileBase model : fileBases) {
                    model.isAllowCellular = false;
                }
                callNext(manager);
            }

            @Override
            public void onOnlyThisOnceClick() {
                for (FileBase model : fileBases) {
                    model.isAllowCellular = true;
                    // Starts each task by FileBase id while keeping the saved preference as it is.
                    TransferTaskManager.getInstance(manager.getContext()).startTask(model.getId());
                }
                callNext(manager);
            }

            @Override
            public void onAlwaysClick() {
                ConfigUtil.setTransWifi(manager.getContext(), false);
                for (FileBase model : fileBases) {
                    model.isAllowCellular = true;
                }
                callNext(manager);
            }

            // Without callNext, a cancel stops the chain at this checker.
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
        if (!NetworkUtil.isMobileNet(checkManager.getContext())) {
            callNext(checkManager);
            return;
        }
        if (isFileSmallerThan10()) {
            for (FileBase model : fileBases) {
                model.isAllowCellular = true;
            }
            callNext(checkManager);
            return;
        }
        boolean isOnlyWifi = ConfigUtil.getTransWifi(checkManager.getContext());
        if (!isOnlyWifi) {
            for (FileBase model : fileBases) {
                model.isAllowCellular = true;
            }
            callNext(checkManager);
            return;
        }

        // Reached only on mobile data with a batch over the limit and a Wi-Fi-only preference.
        showTrans4gConfirmDialog(checkManager);
    }
}
