/*
 * Runnable that asks GetDownloadUrlOperation for a file's download address, saving to the cloud
 * temp download folder joined with the file name, and relays the outcome to an
 * IPreviewEmlCallback. run creates and starts the operation, and cancel stops it.
 */
package com.chinamobile.mcloud.client.logic.eml.engine;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.eml.GetDownloadUrlOperation;
import com.chinamobile.mcloud.client.logic.eml.callback.IPreviewEmlCallback;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class FetchDownloadUrlTask extends FetchEmlDataBaseTask {
    private String TAG = FetchDownloadUrlTask.class.getSimpleName();
    private IPreviewEmlCallback callback;
    private CloudFileInfoModel bean;
    /**
     * Created only in run, so calling cancel before run does nothing.
     */
    private GetDownloadUrlOperation getDownloadUrlOperation;

    public FetchDownloadUrlTask(IPreviewEmlCallback callback, CloudFileInfoModel bean) {
        this.callback = callback;
        this.bean = bean;
    }

    public void cancel() {
        if (getDownloadUrlOperation != null) {
            getDownloadUrlOperation.cancleLoad();
        }
    }

    @Override
    public void run() {
        // The folder constant is joined directly to the file name, so it must end with a path
        // separator.
        String savePath = GlobalConstants.DisplayConstants.CLOUD_TEMP_DOWNLOAD_PATH;
        // onError and onWeakNetError both end in onFetchDownloadError, so the callback cannot tell
        // a weak network from a server error. A null callback simply drops the result.
        getDownloadUrlOperation = new GetDownloadUrlOperation(bean, savePath + bean.getName(), new GetDownloadUrlOperation.DownloadCallBack() {
            @Override
            public void onError(String errorCode, String msg, String result) {
                LogUtil.i(TAG, "获取文件下载地址失败:错误码" + errorCode);
                if (callback != null) {
                    callback.onFetchDownloadError();
                }
            }

            @Override
            public void onSuccess(String result, String savePath) {
                LogUtil.i(TAG, "获取文件下载地址成功:" + result);
                if (callback != null) {
                    // Forwards the address held in result together with the save path that the
                    // operation hands back.
                    callback.onFetchDownloadSuccess(result, savePath);
                }
            }

            @Override
            public void onWeakNetError(String msg, String result) {
                LogUtil.i(TAG, "获取文件下载地址失败:错误码");
                if (callback != null) {
                    callback.onFetchDownloadError();
                }
            }
        });

        getDownloadUrlOperation.startLoad();

    }
}
