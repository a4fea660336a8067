/*
 * Downloads a cloud file for a TransNode in two phases. The first request sends the content ID and
 * user account. For a GET_INFO operation its success marks the node and the operation succeeded.
 * The second phase fetches transNode.url and streams the body into transNode.localPath. On RESUME
 * it passes the range string "bytes=<completeSize>-" and writes from that offset. Progress becomes
 * {current, total} progress events. writeToFile sets the shared status to paused on any I/O
 * failure, and that suppresses both the success and the error event.
 */
package com.huawei.mcs.transfer.trans.operation.cloud;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.ose.download.DownloadRequestInput;
import com.chinamobile.mcloud.mcsapi.retrofits.DownloadRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.multipleDownload.DownloadManager;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.base.framework.CloudDownloadBaseOperation;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.callback.IUploadFileRequestCallback;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CloudDownloadOperation extends CloudDownloadBaseOperation {

    /**
     * One service serves both phases. Unlike the upload operation, it is created without a model.
     */
    UploadFileRequestService reqService = new UploadFileRequestService();
    //已经下载的大小
    private long totalBytesRead = 0;


    public CloudDownloadOperation(Object invoker, TransCallback callback, TransNode node, TransNode.Oper oper) {
        super(invoker, callback, node, oper);
    }

    /**
     * A null response returns without touching the status, so the caller goes on to report
     * success.
     */
    private void writeToFile(Response<ResponseBody> response) {
        if (response == null) {
            return;
        }
        Logger.i(TAG, "url: " + transNode.url + ", " + "file path: " + transNode.localPath);
        String localPath = transNode.localPath;
        // Strips the file name to get the parent directory. localPath must contain File.separator:
        // otherwise lastIndexOf returns -1 and substring throws before the try block.
        localPath = localPath.substring(0, localPath.lastIndexOf(File.separator));
        File pathFile = new File(localPath);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        File finalFile = new File(transNode.localPath);
        RandomAccessFile randomAccessFile = null;
        InputStream inputStream = null;
        try {
            inputStream = response.body().byteStream();
            // Mode "rw" opens an existing file without truncating it, so the bytes already
            // downloaded stay in place for a resume.
            randomAccessFile = new RandomAccessFile(finalFile, "rw");
            //断点下载使用
            if (transNode.completeSize > 0) {
                Logger.e(TAG, "文件已经缓存了" + transNode.completeSize + "字节，将偏移相应字节");
                //断点续传时，seek到未下载部分的文件起始位置，续传
                randomAccessFile.seek(transNode.completeSize);
            }

            byte[] buffer = new byte[1024];
            int len;
            Logger.d(TAG, "开始写入文件");
            while ((len = inputStream.read(buffer)) != -1) {
                // Counts only the bytes written by this call, not the starting offset.
                totalBytesRead += len;
                randomAccessFile.write(buffer, 0, len);
            }
            Logger.d(TAG, "文件写入成功");
            // The body is closed here only after a full read. The finally block closes the stream
            // and the file in every case.
            response.body().close();

        } catch (Exception e) {
            Logger.e(TAG, "IO流关闭，Exception：" + e.toString());
            // Any failure while opening, seeking, reading or writing becomes paused rather than
            // failed. onSuccess checks this and skips the success event.
            status = McsStatus.paused;
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void downloadFirstPhase (){
        Logger.i(TAG, "发送第一阶段的请求: " + "sendDwonloadRequestReq");
        DownloadRequestInput requestInput = new DownloadRequestInput();
        requestInput.contentID = transNode.file.id;
        requestInput.fileVersion = -1l;
        requestInput.msisdn = McsConfig.get("user_account");
        requestInput.ownerMsisdn = McsConfig.get("user_account");
        // An empty fullPathInID or shareParentID is sent as "" and never as null.
        requestInput.path = TextUtils.isEmpty(fullPathInID)?"":fullPathInID;
        requestInput.entryShareCatalogID = TextUtils.isEmpty(shareParentID) ? "" : shareParentID;

        reqService.pcDownloadFileFirstRequest(requestInput, transNode, new IUploadFileRequestCallback<String> (){
            @Override
            public void onSuccess(String s) {
                // Only GET_INFO operations are finished by this response. For other operations the
                // callback changes nothing.
                if (mTransOper == TransNode.Oper.GET_INFO) {
                    transNode.status = McsStatus.succeed;
                    status = McsStatus.succeed;
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    @Override
    protected void downloadSecondPhase (){
        StringBuffer buffer = null;
        // Only RESUME sends a range. For example, completeSize 5000 gives "bytes=5000-". Other
        // operations send "" but still pass completeSize.
        if (mTransOper == TransNode.Oper.RESUME) {
            buffer = new StringBuffer("bytes=");
            buffer.append(transNode.completeSize).append("-");
        }
        // One McsParam is reused by every progress event and is also sent with success, so the
        // success event carries the last progress pair.
        McsParam param = new McsParam();
        reqService.pcDownloadFileSecondRequest(transNode.url, buffer == null ? "" : buffer.toString(),
                 transNode.completeSize, transNode, new DownloadRetrofitFactory.DownloadProgressListener() {
                    @Override
                    public void onProcess(long allCount, long currCount) {
                        Logger.i(TAG,"onProcess totalLen:" + allCount +"currLen:"+currCount);
                        param.paramLong = new long[]{currCount, allCount};
                        callback(McsEvent.progress, null, null, param);
                    }
                },new IUploadFileRequestCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // The file is written before the status check, because writeToFile is what
                        // may set paused.
                        writeToFile(response);
                        if (status == McsStatus.paused) {
                            Logger.e(TAG, "handlerPcDownloadFileRes, curStatus = " + status);
                            return;
                        }
                        Logger.i(TAG, "handlerPcDownloadFileRes, event = success");
                        File file = new File(transNode.localPath);
                        DownloadManager.getInstance().deleteCacheFile(file);


                        // The node and the operation are both marked succeeded. Success is then
                        // reported with the result's current error and description.
                        transNode.status = McsStatus.succeed;
                        status = McsStatus.succeed;
                        callback(McsEvent.success, result.mcsError, result.mcsDesc, param);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // stateError, canceled or paused all silence the error event. Otherwise
                        // the operation fails and reports result's existing error fields. errorMsg
                        // is not copied into them.
                        if (result.mcsError == McsError.stateError) {
                            Logger.e(TAG, "doError, event = error, mcsError = stateError");
                            return;
                        }
                        if (status == McsStatus.canceled || status == McsStatus.paused) {
                            Logger.e(TAG, "doError, event = error, curStatus = " + status);
                            return;
                        }
                        status = McsStatus.failed;
                        callback(McsEvent.error, result.mcsError, result.mcsDesc, null);
                    }
                });
    }



    /**
     * Adapter for callers that report through mcsCallback, such as TransTepCallback. It drops the
     * invoker and request, passes event and param to the base callback, and always returns 0.
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
        super.callback(event, null, null, param);
        return 0;
    }


}
