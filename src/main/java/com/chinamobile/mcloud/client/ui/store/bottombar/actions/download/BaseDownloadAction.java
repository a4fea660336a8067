/*
 * Runs the shared flow for bottom-bar download actions. handle() validates its inputs, copies the
 * selection and runs a chain of CheckManager checks, then hands the list to the subclass's
 * download() on a new thread. A single selection goes through the safe-file and file-size checks,
 * and several files go through count and file-size checks. Both then pass through the SD-card and
 * transfer-network checks in checkFiles. Subclasses decide through handleCanNull() whether a null
 * Handler is acceptable, and they choose which IFileManagerLogic download call is made.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions.download;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckDownloadFileSize;
import com.chinamobile.mcloud.client.module.checker.item.CheckDownloadSize;
import com.chinamobile.mcloud.client.module.checker.item.CheckRecSafeFile;
import com.chinamobile.mcloud.client.module.checker.item.CheckSDCardExist;
import com.chinamobile.mcloud.client.module.checker.item.CheckTransferNet;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarRecordUtils;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownloadAction implements IBottomAction {
    private Context context;
    protected IFileManagerLogic mFileManagerLogic;
    private List<CloudFileInfoModel> mCloudFileInfoModels;
    protected Handler mHandler;

    BaseDownloadAction(@NonNull Context context, @NonNull IFileManagerLogic fileManagerLogic, @NonNull List<CloudFileInfoModel> list, @NonNull Handler handler) {
        this.context = context;
        this.mFileManagerLogic = fileManagerLogic;
        this.mCloudFileInfoModels = list;
        this.mHandler = handler;
    }

    @Override
    public void handle() {
        // Because && binds tighter than ||, a null Handler aborts only when the subclass's
        // handleCanNull() returns false, while a null context or file logic always returns
        // silently.
        if (context == null || mFileManagerLogic == null || mHandler == null && !handleCanNull()) {
            return;
        }
        if (mCloudFileInfoModels == null || mCloudFileInfoModels.isEmpty()) {
            ToastUtil.showDefaultToast(context, R.string.activity_hint_down_selected);
            return;
        }

        // Replaces the field with a copy, so later changes to the caller's list do not alter what
        // the checks and the background download see.
        mCloudFileInfoModels = new ArrayList<>(mCloudFileInfoModels);

        // Exactly one file takes the single-file check chain, and two or more take the multi-file
        // chain.
        if (mCloudFileInfoModels.size() == 1) {
            checkSingleFile(context, mCloudFileInfoModels);
        } else {
            checkMultiFiles(context, mCloudFileInfoModels);
        }
    }

    /**
     * Returning true lets handle() proceed with a null Handler; checkFiles then skips the
     * large-batch message and the subclass download receives the null Handler.
     */
    public abstract boolean handleCanNull();

    /**
     * Invoked from the thread started by down(), only after every check in the chain has passed.
     */
    protected abstract void download(List<CloudFileInfoModel> list);

    /**
     * Final stage of both chains: the SD-card and transfer-network checks run on the
     * already-filtered list before the download starts.
     */
    private void checkFiles(final Context context, final List<CloudFileInfoModel> list) {
        CheckManager.with(context)
                .addCheck(new CheckSDCardExist())
                .addCheck(new CheckTransferNet(list)).startCheck(new OnCheckListener() {
            @Override
            protected void onAllPass() {
                // For example, a 201-file selection sends empty message 1073741900 to the Handler
                // before the download starts, while exactly 200 files sends nothing.
                int downFilesSize = list.size();
                if (downFilesSize > 200 && mHandler != null)
                    mHandler.sendEmptyMessage(1073741900);

                down(context, list);
            }
        });
    }

    /**
     * Runs the selection-count and per-file size checks for multi-file selections, then continues
     * into checkFiles.
     */
    private void checkMultiFiles(final Context context, final List<CloudFileInfoModel> list) {
        CheckManager.with(context)
                .addCheck(new CheckDownloadSize(list))
                .addCheck(new CheckDownloadFileSize(list))
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        checkFiles(context, list);
                    }
                });
    }

    /**
     * Runs the safe-file warning check on the only element, followed by the file-size check.
     */
    private void checkSingleFile(final Context context, final List<CloudFileInfoModel> list) {
        CheckManager.with(context)
                .addCheck(new CheckRecSafeFile(list.get(0), R.string.unsafe_download_warning))
                .addCheck(new CheckDownloadFileSize(list))
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        checkFiles(context, list);
                        // Share statistics are recorded only for received shares whose share type
                        // is neither 5 nor 6.
                        if (isOnRecShare(list.get(0), isPublicShare(list.get(0)))) {
                            BottomBarRecordUtils.recordAction(context, "BS.Download.UserShare", list.get(0));
                            FileRecord.recordWithContentId("Andriod.Share.Click.Download", list.get(0).getFileID());
                        }
                    }
                });
    }

    /**
     * Moves the subclass download off the calling thread through ThreadRunner, so download() must
     * not assume it runs on the UI thread.
     */
    private void down(final Context context, final List<CloudFileInfoModel> bases) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                download(bases);
            }
        });
    }

    /**
     * True only for received shares whose share type is 5 or 6.
     */
    private boolean isPublicShare(CloudFileInfoModel model) {
        return model.isRecShare() && (model.getShareType() == 5 || model.getShareType() == 6);
    }

    private boolean isOnRecShare(CloudFileInfoModel model, boolean isPublicShare) {
        return model.isRecShare() && !isPublicShare;
    }
}
