/*
 * Handles the result of a group-file delete started from ImageBrowserActivity. On a success result
 * it publishes message 1384 and removes the deleted entries from the local group-file table on a
 * worker thread. On failure it closes the progress dialog and shows a dialog or toast chosen by
 * the error code. A non-zero result code inside a successful response goes to onError, so both
 * paths share one code-to-message mapping.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContent;

import java.util.ArrayList;

class DeleteFileCallback implements BaseFileOperation.BaseFileCallBack {
    final ImageBrowserActivity browser;
    /**
     * Entries handed to GroupFileDao.deleteGroupFiles once the server reports result code "0"; the
     * callback itself never alters the list.
     */
    final ArrayList deleteList;

    DeleteFileCallback(ImageBrowserActivity browser, ArrayList deleteList) {
        this.browser = browser;
        this.deleteList = deleteList;
    }

    @Override
    public void onError(Object error) {
        this.browser.dismissDialog(this.browser.fileProgressDialog);
        // The three special codes are posted through the activity's handler to show dialogs, while
        // the fallback toast is shown directly with text from ErrorCodeUtil.
        if ("1909015006".equals(error)) {
            this.browser.handler.post(new NoPermissionRunnable(this));
        } else if ("1909011503".equals(error)) {
            this.browser.handler.post(() -> {
                CommonDialogUtil.showGroupDisbandDialog(this.browser);
            });
        } else if (this.browser.entryFrom == 6 && "1909011543".equals(error)) {
            this.browser.handler.post(() -> {
                CommonDialogUtil.showGroupShareOprationDialog(this.browser, this.browser.getResources().getString(R.string.group_share_delete_fail_no_permission));
            });
        } else {
            ToastUtil.showDefaultToast(this.browser, ErrorCodeUtil.getDeleteGroupFileErrorTips((String)error));
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Results of any other type are ignored, so nothing is published or cleared for them.
        if (result instanceof DeleteGroupCatalogContent) {
            String resultCode = ((DeleteGroupCatalogContent)result).output.result.resultCode;
            if ("0".equals(resultCode)) {
                Message message = new Message();
                message.what = 1384;
                // The message carries curBase, the file being shown, and is sent before the
                // asynchronous database cleanup starts.
                message.obj = this.browser.curBase;
                MessageCenter.getInstance().sendMessage(message);
                ThreadRunner.runInThread(() -> {
                    // The DAO is looked up per account name and may be null, in which case the
                    // local cleanup is skipped.
                    GroupFileDao groupFileDao = GroupFileDao.getInstance(CCloudApplication.getContext(), this.browser.userAccountInfo.accountName);
                    if (groupFileDao != null) {
                        groupFileDao.deleteGroupFiles(this.browser.groupId, this.deleteList);
                    }
                });
                return;
            }

            // Routing a non-zero code through onError also dismisses the progress dialog and
            // reuses the same dialog and toast selection.
            this.onError(resultCode);
        }

    }

    @Override
    public void onWeakNetError(Object error) {
        this.browser.dismissDialog(this.browser.fileProgressDialog);
        ToastUtil.showDefaultToast(this.browser, R.string.cloud_home_page_net_error);
    }
}
