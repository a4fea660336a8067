/*
 * Starts cloud file downloads for a screen and reports how they end through a DownloadCallback or
 * a DownloadListener. The public down decides, on a mobile network, whether cellular transfer is
 * allowed, either directly from the first file's size and the saved Wi-Fi-only setting or by
 * showing a confirmation dialog. The private down then hands the list to IFileManagerLogic on a
 * new thread, and result messages come back through a Handler. downSlience instead builds one
 * DownloadFileOperation variant and receives results through loadCallBack, which cancelDownload
 * can silence. Both paths call onDownloadStart before work begins, and resetStatus when there is
 * nothing to download.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DownloadFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DownloadGroupShareFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DownloadSafeBoxFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.util.List;

public class DownloadCloudFile {

    /**
     * Resolved lazily on the worker thread of the private down when it is still null.
     */
    private IFileManagerLogic mFileManagerLogic;
    private CloudFileInfoModel mCloudFileInfoModel;
    private Handler mHandler;
    private Context context;
    /**
     * Default size threshold of 10 * 1024 * 1024 = 10485760 bytes, used when the configured value
     * cannot be parsed.
     */
    private static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
    private boolean isAddingToDownload = true;
    /**
     * Created only by downSlience on its worker thread; cancelDownload does nothing until it
     * exists.
     */
    private DownloadFileOperation loadOperation;
    /**
     * Set by cancelDownload; once true, loadCallBack drops success, error and weak-network
     * reports, while progress still passes through.
     */
    private boolean isCancel;
    private DownloadCallback downloadCallback;
    /**
     * Set by the second constructor; because it is public, it can also be assigned directly.
     */
    public DownloadListener downloadListener;

    /**
     * When no handler is given, this instance's own handler is registered with MessageCenter and
     * used for result messages. Field initializers run before this body, so handler is already
     * built here.
     */
    public DownloadCloudFile(Context context, IFileManagerLogic fileManagerLogic, CloudFileInfoModel cloudFileInfoModel, Handler handler, DownloadCallback downloadCallback) {
        this.context = context;
        this.mFileManagerLogic = fileManagerLogic;
        this.mCloudFileInfoModel = cloudFileInfoModel;
        if (handler == null) {
            MessageCenter.getInstance().addHandler(this.handler);
            this.mHandler=this.handler;
        } else {
            this.mHandler = handler;
        }
        this.downloadCallback = downloadCallback;
    }
    /**
     * Same as the first constructor but reports to a DownloadListener; downloadCallback stays
     * null, so every freshDownloadState call is skipped.
     */
    public DownloadCloudFile(Context context, IFileManagerLogic fileManagerLogic, CloudFileInfoModel cloudFileInfoModel, Handler handler, DownloadListener downloadListener) {
        this.context = context;
        this.mFileManagerLogic = fileManagerLogic;
        this.mCloudFileInfoModel = cloudFileInfoModel;
        if (handler == null) {
            MessageCenter.getInstance().addHandler(this.handler);
            this.mHandler=this.handler;
        } else {
            this.mHandler = handler;
        }
        this.downloadListener = downloadListener;
    }
    /**
     * Returns the model's id path only for a received share or for the fixed file ID; in every
     * other case it returns null.
     */
    private String getParentIdPath() {
        String parentIdPath = null;
        if (mCloudFileInfoModel.isRecShare() || mCloudFileInfoModel.getFileID().equals("00019700101000000067")) {
            parentIdPath = mCloudFileInfoModel.getIdPath();
        }
        return parentIdPath;
    }

    /**
     * Reads the limit from the common.previewFileSize config and falls back to DOWN_SIZE_LIMIT if
     * parsing throws. Only the first file is compared, and equality counts as small: with a limit
     * of 10485760 and a first file of 10485760 bytes the result is true. The list must not be
     * empty.
     */
    private boolean isFileSmallerThan10(List<CloudFileInfoModel> files) {
        long size;
        try {
            size = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
            size = DOWN_SIZE_LIMIT;
        }
        return files.get(0).getSize() <= size;
    }

    private boolean isOnPublicShare() {
        return mCloudFileInfoModel.isRecShare() && (mCloudFileInfoModel.getShareType() == 5 || mCloudFileInfoModel.getShareType() == 6);
    }

    /**
     * Rewrites the id path of received-share files: under the fixed public-share parent it becomes
     * that parent plus the file ID, otherwise getParentIdPath plus the file ID. A file with the
     * fixed ID is left unchanged. isOnPublicShare and getParentIdPath read mCloudFileInfoModel,
     * not the argument.
     */
    private void setIdPath(CloudFileInfoModel cloudFileInfoModel) {
        String parentCataLogID;
        if (cloudFileInfoModel.getFileID().equals("1234567890123")) {
            return;
        }
        if (cloudFileInfoModel.isRecShare()) {
            parentCataLogID = cloudFileInfoModel.getParentCatalogID();
            if (isOnPublicShare() && parentCataLogID.contains("00019700101000000001")) {
                cloudFileInfoModel.setIdPath("00019700101000000001/" + cloudFileInfoModel.getFileID());
            } else {
                cloudFileInfoModel.setIdPath(getParentIdPath() + "/" + cloudFileInfoModel.getFileID());
            }
        }
    }

    /**
     * Asks whether to transfer over cellular data. Every choice except cancel sets the flag on
     * each file and starts the download with no local path. "Always" and "Only Wi-Fi" also store
     * the transfer setting, while "Only this once" changes only these files.
     */
    private void showTrans4gConfirmDialog(final List<CloudFileInfoModel> cloudFileInfoList, final int type, final boolean openAfterDownload, final Bundle bundle) {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(context,R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                //如果点击了总是，页面上使能代表所有的都可租传输
                ConfigUtil.setTransWifi(context.getApplicationContext(), false);
                for (CloudFileInfoModel info : cloudFileInfoList) {
                    info.isAllowCellular = true;
                }
                down(cloudFileInfoList, null, 1, type,  openAfterDownload,bundle);
            }

            @Override
            public void onOnlyThisOnceClick() {
                for (CloudFileInfoModel info : cloudFileInfoList) {
                    info.isAllowCellular = true;
                }
                down(cloudFileInfoList, null, 1, type,  openAfterDownload,bundle);
            }

            @Override
            public void onOnlyWiFiClick() {
                //如果点击了仅wlan，页面上使能代表所有的都不可以租传输
                ConfigUtil.setTransWifi(context.getApplicationContext(), true);
                for (CloudFileInfoModel info : cloudFileInfoList) {
                    // The download still starts, with cellular disallowed for every file.
                    info.isAllowCellular = false;
                }
                down(cloudFileInfoList, null, 1, type, openAfterDownload,bundle);
            }

            @Override
            public void cancel() {

            }
        });
        // Guards against calling show on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Stops only the operation made by downSlience; downloads queued through down are not
     * affected.
     */
    public void cancelDownload(){
        if(loadOperation!=null){
            isCancel=true;
            loadOperation.cancleLoad();
        }
    }
    /**
     * Turns file-manager result messages into callback states. Only the two outcome codes also
     * reach downloadListener; the other codes reach downloadCallback alone. msg.obj is cast to
     * String and passed on as the catalog ID. Returning false lets the Handler's own handleMessage
     * run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1073741836:
                    if (downloadCallback != null) {
                        downloadCallback.freshDownloadState((String)msg.obj, 1, 1073741836,msg);
                    }
                    if(downloadListener!=null)downloadListener.downloadSucceed(msg);
                    break;
                case 1073741837:
                    if (downloadCallback != null) {
                        downloadCallback.freshDownloadState((String)msg.obj, 3, 1073741837,msg);
                    }
                    if(downloadListener!=null)downloadListener.downloadFail(msg);
                    break;
                case 318767156:
                    if (downloadCallback != null) {
                        downloadCallback.freshDownloadState((String)msg.obj, 1, 318767156,msg);
                    }
                    break;
                case 1073741835:
                    if (downloadCallback != null) {
                        downloadCallback.freshDownloadState((String)msg.obj, 4, 1073741835,msg);
                    }
                    break;
                case 1073741834:
                    if (downloadCallback != null) {
                        downloadCallback.freshDownloadState((String)msg.obj, 3, 1073741834,msg);
                    }
                    break;
                case 1073741843:
                    if (downloadCallback != null) {
                        downloadCallback.freshDownloadState((String)msg.obj, 3, 1073741843,msg);
                    }
                    break;
                case 1073741844:
                    if (downloadCallback != null) {
                        downloadCallback.freshDownloadState((String)msg.obj, 3, 1073741844,msg);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * With no mobile network, or with a null or empty list, this goes straight to the private down
     * without touching the cellular flags, and that call resets the status when the list is empty.
     * Otherwise a small first file, or the Wi-Fi-only setting being off, allows cellular for every
     * file; if neither holds, the dialog decides. Example: on mobile data with a 20 MB first file
     * and Wi-Fi-only on, the dialog is shown.
     */
    public void down(final List<CloudFileInfoModel> cloudFileInfoList, int type, boolean openAfterDownload, final Bundle bundle) {
        if (!NetworkUtil.isMobileNet(context) || cloudFileInfoList == null || cloudFileInfoList.isEmpty()) {
            down(cloudFileInfoList, null, 1, type,  openAfterDownload,bundle);
            return;
        }
        if (isFileSmallerThan10(cloudFileInfoList)) {
            for (CloudFileInfoModel info : cloudFileInfoList) {
                info.isAllowCellular = true;
            }
            down(cloudFileInfoList, null, 1, type,  openAfterDownload,bundle);
        } else {
            if (!ConfigUtil.getTransWifi(context)) {
                for (CloudFileInfoModel info : cloudFileInfoList) {
                    info.isAllowCellular = true;
                }
                down(cloudFileInfoList, null, 1, type,  openAfterDownload,bundle);
            } else {
                showTrans4gConfirmDialog(cloudFileInfoList, type,  openAfterDownload,bundle);
            }
        }
    }

    /**
     * Work runs on a new thread and results arrive through mHandler. openAfterDownload is passed
     * for both boolean flags of the safe-box and plain downloads.
     */
    private void down(List<CloudFileInfoModel> bases, String localpath, int down, int type, boolean openAfterDownload,final Bundle bundle) {
        if (bases == null || bases.isEmpty()) {
            if (downloadCallback != null) {
                downloadCallback.resetStatus();
            }
            return;
        }
        if (downloadCallback != null) {
            downloadCallback.onDownloadStart();
        }
        final String downloadPath = localpath;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // Covers a constructor that received a null file manager logic.
                if (mFileManagerLogic == null) {
                    BaseLogicBuilder logicBuilder = LogicBuilder.getInstance(context);
                    mFileManagerLogic = (IFileManagerLogic) logicBuilder.getLogicByInterfaceClass(IFileManagerLogic.class);
                }
                // 7: safe box, 6: group share
              if(type==7){
                    mFileManagerLogic.downloadSafeBoxFiles(bases, openAfterDownload , openAfterDownload , mHandler, downloadPath);
                }else if(type==6){
                    // For type 6 the bundle must be non-null and supply the group ID and the group
                    // catalog path.
                    String groupId=bundle.getString("key_group_id");
                    String groupCatalogPath=bundle.getString("key_group_file_item_catalog_path");
                    mFileManagerLogic.downloadGroupShareFiles(bases,mHandler, downloadPath,groupId,groupCatalogPath);
                }else {
                    mFileManagerLogic.download(bases, openAfterDownload , openAfterDownload , mHandler, downloadPath);
                }
            }
        });
    }

    /**
     * Downloads a single file to localpath outside the file-manager path. On a new thread it picks
     * a safe-box operation, a plain operation when there is no group ID, or else a group-share
     * operation. It stores that operation in loadOperation for cancelDownload, and results go to
     * loadCallBack.
     */
    public void downSlience(CloudFileInfoModel cloudFileInfoModel, String localpath) {
        if (cloudFileInfoModel == null) {
            if (downloadCallback != null) {
                downloadCallback.resetStatus();
            }
            return;
        }
        if (downloadCallback != null) {
            downloadCallback.onDownloadStart();
        }
        // The local path used by the operations comes from this converted Base, not directly from
        // localpath.
        final Base base = BeanUtils.cloudFileToBase(cloudFileInfoModel, localpath);
        final CloudFileInfoModel infoModel=cloudFileInfoModel;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                if (infoModel.isSafeBox()) {
                    loadOperation = new DownloadSafeBoxFileOperation(context, infoModel.getFileID(), base.getLocalPath(), infoModel.getIdPath(), loadCallBack);
                }else if(TextUtils.isEmpty(infoModel.getGroupId())){
                    loadOperation = new DownloadFileOperation(context, infoModel.getFileID(), base.getLocalPath(), infoModel.getIdPath(), loadCallBack);
                }else{
                    loadOperation = new DownloadGroupShareFileOperation(context,infoModel.getFileID(), base.getLocalPath(), infoModel.getFullParentCatalogPath(), infoModel.getGroupId(),loadCallBack);
                }
                loadOperation.startLoad();
            }
        });
    }

    /**
     * Reports results of the downSlience operation. downloadCallback gets the same state and code
     * pairs as the handler's two outcome cases, but with a null catalog ID and a null message. A
     * weak-network error is reported as a failure.
     */
    private DownloadFileOperation.DownloadCallBack loadCallBack = new DownloadFileOperation.DownloadCallBack() {
        @Override
        public void onSuccess(String catalogID, String localPath) {
            if(isCancel)return;
            if (downloadCallback != null) {
                downloadCallback.freshDownloadState(null, 1, 1073741836,null);
            }
            if(downloadListener!=null)downloadListener.downloadSucceed(localPath,catalogID);
        }

        @Override
        public void onError(String catalogID, String error, String errorMsg) {
            if(isCancel)return;
            if (downloadCallback != null) {
                downloadCallback.freshDownloadState(null, 3, 1073741837,null);
            }
            if(downloadListener!=null) downloadListener.downloadFail(error,errorMsg,catalogID);
        }

        @Override
        public void onProgress(long downloadSize, long total, String catalogID, String localPath) {
            if(downloadListener!=null)downloadListener.onProgress(downloadSize,total,catalogID,localPath);
        }

        @Override
        public void onWeakNetError(String catalogID, String localPath) {
            if(isCancel)return;
            if (downloadCallback != null) {
                downloadCallback.freshDownloadState(null, 3, 1073741837,null);
            }
            if(downloadListener!=null)downloadListener.downloadFail(catalogID,localPath,"");
        }
    };

    /**
     * Every method has an empty body, so a subclass overrides only what it needs. The Message
     * overloads serve the handler path; the other overloads serve the downSlience path.
     */
    static public class DownloadListener {
        public void onProgress(long downloadSize,long total,String catalogID, String localPath){

        }
        public void downloadSucceed(String catalogID,String localPath){

        }
        public void downloadFail(String catalogID,String localPath,String errorMsg){

        }
        public void downloadSucceed(Message msg){

        }
        public void downloadFail(Message msg){

        }
    }

    /**
     * onDownloadStart comes before any work, and freshDownloadState comes once for each result
     * with a state number and the result code. resetStatus comes when there is nothing to
     * download.
     */
    public interface DownloadCallback {
        void onDownloadStart();

        void freshDownloadState(String catelogid,int state, int failCause,Message message);

        void resetStatus();
    }
}
