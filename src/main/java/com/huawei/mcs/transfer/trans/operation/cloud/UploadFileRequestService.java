/*
 * Wraps the asynchronous cloud transfer calls for a TransNode task: first-phase upload requests
 * for ordinary, group-share and safe-box targets, a resume sync request, the byte upload itself,
 * and a two-step download that first gets a URL and then fetches the file. Each request is
 * enqueued, and its callback copies server fields into the TransNode, then hands a result or an
 * error string to the caller's callback. A first-phase reply chooses between a real upload, for
 * which uploadFile sends the bytes, and an instant finish, where the task is cached and marked
 * succeeded without any bytes being sent. The model field is state shared across calls on one
 * instance: first-phase replies replace it, and the instant-finish paths pass it on. Before acting
 * on a reply, most callbacks re-read task.status, so a task that was canceled, paused or set
 * pending in the meantime gets an error instead.
 */
package com.huawei.mcs.transfer.trans.operation.cloud;

import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.common.Exif;
import com.chinamobile.mcloud.mcsapi.ose.common.NewContent;
import com.chinamobile.mcloud.mcsapi.ose.download.DownloadRequestInput;
import com.chinamobile.mcloud.mcsapi.ose.download.DownloadRequestOutput;
import com.chinamobile.mcloud.mcsapi.ose.upload.GroupShareUploadFristRsqInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.NewContentList;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileBaseInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileRequestOutput;
import com.chinamobile.mcloud.mcsapi.ose.upload.SafeBoxPcUploadFileRequestInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.SyncUploadTaskInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.SyncUploadTaskInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.upload.UploadResult;
import com.chinamobile.mcloud.mcsapi.ose.upload.UploadTaskInfo;
import com.chinamobile.mcloud.mcsapi.retrofits.DownloadRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.transfer.trans.base.framework.UploadProgressBody;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.callback.IUploadFileCallback;
import com.huawei.mcs.transfer.trans.operation.callback.IUploadFileRequestCallback;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance carries one task model, given to the constructor or built later from a first-phase
 * reply.
 */
public class UploadFileRequestService {

    private static final String TAG = "UploadFileRequestService";

    /**
     * Model of the upload task. It is replaced by UploadRequestUtil.createModel when a first-phase
     * reply needs a real upload, and it is passed to cachePutFile on the instant-finish paths. The
     * no-argument constructor leaves it null.
     */
    private HiCloudSdkUploadTaskModel model;

    /**
     * Package-visible EXIF data, passed unchanged to each first-phase input builder. Nothing in
     * this class assigns it, so it stays null unless other code in the package sets it before a
     * request is built.
     */
    Exif exif;

    public UploadFileRequestService(HiCloudSdkUploadTaskModel model) {
        this.model = model;
    }
    
    /**
     * Runs on a ThreadUtils worker, so it returns at once and the database work finishes later,
     * possibly after the caller's callback has already run.
     */
    private void clearDBDelTask() {
        ThreadUtils.execute(new Runnable() {
            
            @Override
            public void run() {
                // A null list means there is nothing to delete; each returned ID is deleted and
                // logged one at a time.
                List<String> overTime = HiCloudSdkUploadTaskDb.queryOverTimeTask(McsRuntime.getContext());
                if (overTime != null) {
                    for (String id : overTime) {
                        HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), id);
                        Logger.i(TAG, "Delete Overtime task ID = " + id);
                    }
                }
                // Looks up one task by a fixed state value passed as a string.
                HiCloudSdkUploadTaskModel uploadTaskModel =
                    HiCloudSdkUploadTaskDb.queryByState(McsRuntime.getContext(), String.valueOf(10000));
                if (uploadTaskModel != null) {
                    String taskID = uploadTaskModel.taskID;
                }
            }
        });
    }

    /**
     * Copies the first entry of a sync reply into the task: upload task ID and URL, file name,
     * content ID, and the server's progress as completeSize. Only index 0 is read, so uploadInfos
     * and its fileUploadInfos must each hold at least one entry; syncUploadRequest checks the
     * first of these before calling.
     */
    private void saveSyncUploadFirstRequestResp(TransNode task, String digest, SyncUploadTaskInfoOutput metadata) {
        UploadTaskInfo[] uploadInfos = metadata.uploadInfos;
        task.taskId = uploadInfos[0].taskID;
        task.url = uploadInfos[0].uploadURL;
        String fileName = uploadInfos[0].fileUploadInfos[0].fName;
        // With no name from the server, the digest becomes the file name, whereas
        // savePcUploadFirstRequestResp falls back to the remote path.
        task.file.name = fileName != null ? fileName : digest;
        task.file.id = uploadInfos[0].fileUploadInfos[0].contentID;
        // syncUploadRequest then compares this completeSize with the local file length to find an
        // upload that has already finished.
        task.completeSize = Long.valueOf(uploadInfos[0].fileUploadInfos[0].pgs);
        task.file.localPath = task.localPath;
    }

    /***
     * 
     * groupShareFirstUploadFileRequest: 群共享上传逻辑
     * @param task
     * @param oper
     * @param oldFullPath
     * @param remotePath
     * @param eTag
     * @param version
     * @param digest
     * @param uniqueTAG
     * @param callBack <br/>
     */
    public void groupShareFirstUploadFileRequest(TransNode task, TransNode.Oper oper, String oldFullPath, String remotePath, String eTag, String version, String digest, String uniqueTAG, IUploadFileServiceCallback<String> callBack) {
        // Builds the group-share input and sends it through getIsboApi, not the transfer API used
        // by the other first-phase requests. The reply is handled the same way as in
        // pcUploadFileRequest.
        GroupShareUploadFristRsqInput groupSharePcUploadFileRequestInput = UploadRequestUtil.getGroupSharePcUploadFileRequestInput(task, oper, oldFullPath, remotePath, eTag, version, digest, exif);
        ICommonCall<PcUploadFileRequestOutput> call = MCloudApis.getIsboApi().groupShareUploadFirstRequest(groupSharePcUploadFileRequestInput);
        call.enqueue(new ApiCallback<PcUploadFileRequestOutput>() {

            @Override
            public void success(Call<PcUploadFileRequestOutput> call, PcUploadFileRequestOutput pcUploadFileRequestOutput) {
                LogWrapper.e("IOseApiTest", "success", null);
                // A null reply is reported as an error with an empty message, as are the other
                // rejected replies below.
                if (pcUploadFileRequestOutput == null) {
                    callBack.onError("");
                } else {
                    //first request finish check status
                    McsStatus status = task.status;
                    // The task may have been canceled, paused or set pending while the request was
                    // in flight. Such a reply is dropped and reported as an error, so none of its
                    // fields reach the task.
                    if (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding) {
                        Logger.w(TAG, "一阶段请求成功但任务状态异常, curStatus = " + task.status + "localPath:" + task.localPath);
                        callBack.onError("");
                        return;
                    }
                    // An empty reply is rejected here, so the nested null checks below always pass
                    // and savePcUploadFirstRequestResp can read list index 0.
                    if (noNewContent(pcUploadFileRequestOutput)) {
                        callBack.onError("");
                        return;
                    }
                    UploadResult result = null;
                    if ((result = pcUploadFileRequestOutput.uploadResult) != null) {
                        NewContentList newContentIDList = result.newContentIDList;
                        if (newContentIDList != null) {
                            List<NewContent> list = newContentIDList.list;
                            if (list != null && !list.isEmpty()) {
                                // 成功
                                savePcUploadFirstRequestResp(pcUploadFileRequestOutput, task, digest, remotePath);
                                // Only the first new-content entry decides the outcome.
                                NewContent newContent = pcUploadFileRequestOutput.uploadResult.newContentIDList.list.get(0);
                                // A real upload is needed when isNeedUpload is "1", or when the
                                // configured flash-upload switch is a Boolean false, which forces
                                // this branch even for "0". A missing or non-Boolean switch leaves
                                // the choice to the server. Example: isNeedUpload "0" with the
                                // switch false builds a new model and calls onSuccess("0").
                                if ("1".equals(newContent.isNeedUpload) || (McsConfig.getObject("hiCloud_flashupload") instanceof Boolean && !(Boolean) McsConfig.getObject("hiCloud_flashupload"))) {
                                    model = UploadRequestUtil.createModel(task, newContent, digest);
                                    callBack.onSuccess(newContent.isNeedUpload);
                                } else if ("0".equals(newContent.isNeedUpload)) {
                                    // Instant finish: the server already holds the file, so the
                                    // task is cached, marked succeeded and given uniqueTAG as its
                                    // id, and no bytes are sent.
                                    logI("文件上传 秒传流程结束");
                                    // Uses the model field as it stands: the constructor's model,
                                    // or one built by an earlier first-phase reply on this
                                    // instance.
                                    UploadRequestUtil.cachePutFile(task, oper, remotePath, model);
                                    task.status = McsStatus.succeed;
                                    // 秒传成功，删除任务
                                    clearDBDelTask();
                                    logI("processPcUploadFirstRequestResp-id-----" + uniqueTAG);
                                    task.id = uniqueTAG;
                                    callBack.onSuccess(newContent.isNeedUpload);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void fail(Call<PcUploadFileRequestOutput> call, McloudError error, Throwable t) {
                LogWrapper.e("IOseApiTest", "fail", t);
                // A failure with no Throwable gives an empty message.
                callBack.onError(t != null ? t.getMessage() : "");
            } 
        });
    }

    /**
     * Logs through the common tools Logger rather than the tep Logger used elsewhere in this
     * class.
     */
    protected void logI(String string) {
        com.chinamobile.mcloud.common.tools.log.Logger.i(TAG, string);
    }

    /***
     * 
     * pcDownloadFileFirstRequest: 云端下载第一步， 获取下载地址
     * @param requestInput
     * @param task
     * @param callBack <br/>
     */
    public void pcDownloadFileFirstRequest(DownloadRequestInput requestInput, TransNode task, IUploadFileRequestCallback<String> callBack) {
        // Uses the transfer API's getDownloadUrl. The URL is stored in task.url before it is
        // passed to the callback, so later steps can read it from the task.
        ICommonCall<DownloadRequestOutput> call = MCloudApis.getTransferApi().getDownloadUrl(requestInput);
        call.enqueue(new ApiCallback<DownloadRequestOutput>() {

            @Override
            public void success(Call<DownloadRequestOutput> call, DownloadRequestOutput downloadRequestOutput) {
                LogWrapper.e("IOseApiTest", "success", null);
                if (downloadRequestOutput == null) {
                    callBack.onError("");
                } else {
                    //first request finish check status
                    McsStatus status = task.status;
                    if (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding) {
                        Logger.w(TAG, "一阶段请求成功但任务状态异常, curStatus = " + task.status + "localPath:" + task.localPath);
                        callBack.onError("");
                        return;
                    }
                    // The URL is taken only when the reply carries a result code.
                    if (downloadRequestOutput.getResultCode() != null) {
                        String url = downloadRequestOutput.downloadURL;
                        task.url = url;
                        callBack.onSuccess(url);
                    }
                }
            }

            @Override
            public void fail(Call<DownloadRequestOutput> call, com.chinamobile.mcloud.mcsapi.McloudError error,
                Throwable t) {
                LogWrapper.e("IOseApiTest", "fail", t);
                callBack.onError(t.getMessage());
            }
        });
    }

    /***
     * 
     * pcDownloadFileSecondRequest: 第二步，真实下载
     * @param downloadURL
     * @param key
     * @param offset
     * @param task
     * @param progressListener
     * @param iUploadFileRequestCallback <br/>
     */
    public void pcDownloadFileSecondRequest(String downloadURL, String key,  Long offset, TransNode task, DownloadRetrofitFactory.DownloadProgressListener progressListener, IUploadFileRequestCallback<Response> iUploadFileRequestCallback) {
        // Offset and progressListener are given to getDownloadApi, and the file at downloadURL is
        // requested with key. The whole Response is handed on, so the caller reads the body.
        Call<ResponseBody>  call = MCloudApis.getDownloadApi(offset, progressListener).download(downloadURL, key);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogWrapper.e("IOseApiTest", "success", null);
                if (response == null) {
                    iUploadFileRequestCallback.onError("");
                } else {
                    //first request finish check status
                    McsStatus status = task.status;
                    if (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding) {
                        Logger.w(TAG, "一阶段请求成功但任务状态异常, curStatus = " + task.status + "localPath:" + task.localPath);
                        // The body is closed before giving up so its connection is released. On
                        // success the body stays open and belongs to the callback.
                        if (response.body() != null) {
                            response.body().close();
                        }
                        iUploadFileRequestCallback.onError("");
                        return;
                    }
                    // isSuccessful covers HTTP codes 200 to 299; any other code closes the error
                    // body and reports an empty error.
                    if (response.isSuccessful()) {
                        iUploadFileRequestCallback.onSuccess(response);
                    } else {
                        if (response.errorBody() != null) {
                            response.errorBody().close();
                        }
                        iUploadFileRequestCallback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call,
                Throwable t) {
                LogWrapper.e("IOseApiTest", "fail", t);
                // The Throwable's message is passed straight to the caller.
                iUploadFileRequestCallback.onError(t.getMessage());
            }
        });
    
    }


    /***
     * 
     * pcUploadFileRequest: 手机上传第一步接口
     * @param task
     * @param oper
     * @param oldFullPath
     * @param remotePath
     * @param eTag
     * @param version
     * @param digest
     * @param uniqueTAG
     * @param iUploadFileRequestCallback <br/>
     */
    public void pcUploadFileRequest(TransNode task, TransNode.Oper oper, String oldFullPath, String remotePath, String eTag, String version, String digest, String uniqueTAG, IUploadFileServiceCallback<String> iUploadFileRequestCallback) {
        // Builds the input with the shared exif field; the two headers below carry values chosen
        // by task type.
        PcUploadFileBaseInput baseInput = UploadRequestUtil.getPcUploadFileRequestInput(task, oper, oldFullPath, remotePath, eTag, version, digest, exif);
        String clientOperType = "11";
        String uploadSRC = "1";
        // Example: a backup task sends operation type "12" and source "2", while an upload task or
        // any other type keeps "11" and "1", the other types also logging a debug line.
        switch (task.type) {
            case upload:
                Logger.i(TAG, "上传第一阶段x-huawei-uploadSrc =  1");
                break;
            case backup:
                Logger.i(TAG, "上传第一阶段x-huawei-uploadSrc =  2");
                uploadSRC = "2";
                clientOperType = "12";
                break;
            default:
                Logger.d(TAG, "setRequestHead switch to default");
            }
        Map<String, String> addHeader = new HashMap<>();
        addHeader.put("x-ClientOprType", clientOperType);
        addHeader.put("x-huawei-uploadSrc", uploadSRC);
        // Unlike the group-share and safe-box requests, this call sends the headers along with the
        // input.
        ICommonCall<PcUploadFileRequestOutput> call = MCloudApis.getTransferApi().pcUploadFileRequest(addHeader, baseInput);
        call.enqueue(new ApiCallback<PcUploadFileRequestOutput>() {

            @Override
            public void success(Call<PcUploadFileRequestOutput> call, PcUploadFileRequestOutput pcUploadFileRequestOutput) {
                LogWrapper.e("IOseApiTest", "success", null);
                if (pcUploadFileRequestOutput == null) {
                    iUploadFileRequestCallback.onError("");
                } else {
                    //first request finish check status
                    McsStatus status = task.status;
                    // Same in-flight status check as in the group-share request.
                    if (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding) {
                        Logger.w(TAG, "一阶段请求成功但任务状态异常, curStatus = " + task.status + "localPath:" + task.localPath);
                        iUploadFileRequestCallback.onError("");
                        return;
                    }
                    if (noNewContent(pcUploadFileRequestOutput)) {
                        iUploadFileRequestCallback.onError("");
                        return;
                    }
                    UploadResult result = null;
                    if ((result = pcUploadFileRequestOutput.uploadResult) != null) {
                        NewContentList newContentIDList = result.newContentIDList;
                        if (newContentIDList != null) {
                            List<NewContent> list = newContentIDList.list;
                            if (list != null && !list.isEmpty()) {
                                // 成功
                                savePcUploadFirstRequestResp(pcUploadFileRequestOutput, task, digest, remotePath);
                                NewContent newContent = pcUploadFileRequestOutput.uploadResult.newContentIDList.list.get(0);
                                // Same choice as in groupShareFirstUploadFileRequest: "1" or a
                                // Boolean-false flash-upload switch means a real upload, and "0"
                                // means an instant finish.
                                if ("1".equals(newContent.isNeedUpload) || (McsConfig.getObject("hiCloud_flashupload") instanceof Boolean && !(Boolean) McsConfig.getObject("hiCloud_flashupload"))) {
                                    model = UploadRequestUtil.createModel(task, newContent, digest);
                                    iUploadFileRequestCallback.onSuccess(newContent.isNeedUpload);
                                } else if ("0".equals(newContent.isNeedUpload)) {
                                    logI("文件上传 秒传流程结束");
                                    UploadRequestUtil.cachePutFile(task, oper, remotePath, model);
                                    task.status = McsStatus.succeed;
                                    // 秒传成功，删除任务
                                    clearDBDelTask();
                                    logI("processPcUploadFirstRequestResp-id-----" + uniqueTAG);
                                    task.id = uniqueTAG;
                                    iUploadFileRequestCallback.onSuccess(newContent.isNeedUpload);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void fail(Call<PcUploadFileRequestOutput> call, com.chinamobile.mcloud.mcsapi.McloudError error,
                    Throwable t) {
                LogWrapper.e("IOseApiTest", "fail", t);
                iUploadFileRequestCallback.onError(t != null ? t.getMessage() : "");
            }
        });

    }

    /**
     * Callback for the first-phase upload requests. It adds an interception query and a status
     * hook to IUploadFileRequestCallback; neither is called in this class.
     */
    public interface IUploadFileServiceCallback<T> extends IUploadFileRequestCallback<T> {
        boolean isNeedInterception();

        void updateStatus(McsEvent event, McsParam param);
    }
    
    /**
     * Safe-box first upload request, sent through safeBoxPcUploadFileRequest without extra
     * headers. Its reply is handled as in pcUploadFileRequest.
     */
    public void safeBoxFirstUploadFileRequest(TransNode task, TransNode.Oper oper, String oldFullPath, String remotePath, String eTag, String version, String digest, String uniqueTAG, IUploadFileServiceCallback<String> iUploadFileRequestCallback) {
        SafeBoxPcUploadFileRequestInput pcUploadFileRequestInput = UploadRequestUtil.getSafeBoxPcUploadFileRequestInput(task, oper, oldFullPath, remotePath, eTag, version, digest, exif);
        ICommonCall<PcUploadFileRequestOutput> call = MCloudApis.getTransferApi().safeBoxPcUploadFileRequest(pcUploadFileRequestInput);
        call.enqueue(new ApiCallback<PcUploadFileRequestOutput>() {

            @Override
            public void success(Call<PcUploadFileRequestOutput> call, PcUploadFileRequestOutput pcUploadFileRequestOutput) {
                LogWrapper.e("IOseApiTest", "success", null);
                if (pcUploadFileRequestOutput == null) {
                    iUploadFileRequestCallback.onError("");
                } else {
                    //first request finish check status
                    McsStatus status = task.status;
                    if (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding) {
                        Logger.w(TAG, "一阶段请求成功但任务状态异常, curStatus = " + task.status + "localPath:" + task.localPath);
                        iUploadFileRequestCallback.onError("");
                        return;
                    }
                    if (noNewContent(pcUploadFileRequestOutput)) {
                        iUploadFileRequestCallback.onError("");
                        return;
                    }
                    UploadResult result = null;
                    if ((result = pcUploadFileRequestOutput.uploadResult) != null) {
                        NewContentList newContentIDList = result.newContentIDList;
                        if (newContentIDList != null) {
                            List<NewContent> list = newContentIDList.list;
                            if (list != null && !list.isEmpty()) {
                                // 成功
                                savePcUploadFirstRequestResp(pcUploadFileRequestOutput, task, digest, remotePath);
                                NewContent newContent = pcUploadFileRequestOutput.uploadResult.newContentIDList.list.get(0);
                                // The same first-entry decision as in the other two first-phase
                                // requests.
                                if ("1".equals(newContent.isNeedUpload) || (McsConfig.getObject("hiCloud_flashupload") instanceof Boolean && !(Boolean) McsConfig.getObject("hiCloud_flashupload"))) {
                                    model = UploadRequestUtil.createModel(task, newContent, digest);
                                    iUploadFileRequestCallback.onSuccess(newContent.isNeedUpload);
                                } else if ("0".equals(newContent.isNeedUpload)) {
                                    logI("文件上传 秒传流程结束");
                                    UploadRequestUtil.cachePutFile(task, oper, remotePath, model);
                                    task.status = McsStatus.succeed;
                                    // 秒传成功，删除任务
                                    clearDBDelTask();
                                    logI("processPcUploadFirstRequestResp-id-----" + uniqueTAG);
                                    task.id = uniqueTAG;
                                    iUploadFileRequestCallback.onSuccess(newContent.isNeedUpload);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void fail(Call<PcUploadFileRequestOutput> call, com.chinamobile.mcloud.mcsapi.McloudError error,
                    Throwable t) {
                LogWrapper.e("IOseApiTest", "fail", t);
                iUploadFileRequestCallback.onError(t != null ? t.getMessage() : "");
            } 
        });

    }

    /** True when the first-phase reply names no content, which none of the branches answers. */
    private static boolean noNewContent(PcUploadFileRequestOutput output) {
        // Checks each level in order, so no step dereferences a null.
        return output.uploadResult == null || output.uploadResult.newContentIDList == null
                || output.uploadResult.newContentIDList.list == null
                || output.uploadResult.newContentIDList.list.isEmpty();
    }

    /***
     * 
     * savePcUploadFirstRequestResp: 保存接口返回数据到本地
     * @param pcUploadFileRequestOutput
     * @param task
     * @param digest
     * @param remotePath <br/>
     */
    public void savePcUploadFirstRequestResp(PcUploadFileRequestOutput pcUploadFileRequestOutput, TransNode task, String digest, String remotePath) {
        logI("savePcUploadFirstRequestResp: 保存第一阶段数据 start");
        // Expects newContentIDList.list to be non-empty; the three callers here check that first
        // through noNewContent.
        UploadResult uploadResult = pcUploadFileRequestOutput.uploadResult;
        task.url = uploadResult.redirectionUrl;
        task.taskId = uploadResult.uploadTaskID;
        NewContent newContent = uploadResult.newContentIDList.list.get(0);
        String fileName = newContent.contentName;
        // Falls back to remotePath when the server gives no content name.
        task.file.name = fileName != null ? fileName : remotePath;
        task.file.id = uploadResult.newContentIDList.list.get(0).contentID;
        task.file.eTag = uploadResult.newContentIDList.list.get(0).fileEtag;
        task.file.version = uploadResult.newContentIDList.list.get(0).fileVersion;
        task.file.localPath = task.localPath;
        // The file's remotePath is set empty; the remotePath argument serves only as the name
        // fallback above.
        task.file.remotePath = "";
        task.file.digest = digest;

        // Any value other than "1", null included, leaves isNeedUpload false.
        if ("1".equals(uploadResult.newContentIDList.list.get(0).isNeedUpload)) {
            task.file.isNeedUpload = true;
        } else {
            task.file.isNeedUpload = false;
        }
        logI("savePcUploadFirstRequestResp: 保存第一阶段数据 end");
    }

    /**
     * 
     * syncUploadRequest
     * @param task
     * @param digest
     * @param syncUploadTaskInfoInput
     * @param iUploadFileRequestCallback <br/>
     */
    public void syncUploadRequest(TransNode task, String digest, SyncUploadTaskInfoInput syncUploadTaskInfoInput, IUploadFileRequestCallback<UploadTaskInfo[]> iUploadFileRequestCallback) {
        // Asks the server for the state of an existing upload task, and caches under the RESUME
        // operation if the task turns out to be complete.
        ICommonCall<SyncUploadTaskInfoOutput> call = MCloudApis.getTransferApi().syncUploadTaskInfo(syncUploadTaskInfoInput);
        call.enqueue(new ApiCallback<SyncUploadTaskInfoOutput>() {
            @Override
            public void success(Call<SyncUploadTaskInfoOutput> call, SyncUploadTaskInfoOutput body) {
                LogWrapper.e("IOseApiTest", "success", null);
                
                // A null body or an empty uploadInfos array is reported as an empty error.
                if (body != null && body.uploadInfos != null && body.uploadInfos.length > 0) {
                    saveSyncUploadFirstRequestResp(task, digest, body);
                    long curCompleteSize = task.completeSize;
                    // Server progress equal to the local file length means the file is fully
                    // uploaded. Example: 500 of a 500-byte file finishes here, while 200 of 500
                    // passes uploadInfos on for the rest. File.length() returns 0 for a missing
                    // file, so a missing file with zero progress also counts as finished.
                    if (curCompleteSize == new File(task.localPath).length()) {
                        // Here digest is passed where the first-phase paths pass remotePath.
                        UploadRequestUtil.cachePutFile(task, TransNode.Oper.RESUME, digest, model);
                        task.status = McsStatus.succeed;

                        // 秒传成功，删除任务
                        HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), task.id);
                        // Besides deleting this task by id just above, the background sweep also
                        // clears overtime tasks.
                        clearDBDelTask();
                        // 秒传  callback is null
                        iUploadFileRequestCallback.onSuccess(null);
                        return;
                    }
                    // A null result from the branch above marks the finished case; a non-null
                    // array means bytes remain to be sent.
                    iUploadFileRequestCallback.onSuccess(body.uploadInfos);
                } else {
                    iUploadFileRequestCallback.onError("");
                }
            }

            @Override
            public void fail(Call<SyncUploadTaskInfoOutput> call, McloudError error, Throwable t) {
                LogWrapper.e("IOseApiTest", "fail", t);
                iUploadFileRequestCallback.onError(t != null ? t.getMessage() : "");
            }
        });
    }

    /***
     * uploadFile: 文件上传第二步
     * @param task
     * @param oper
     * @param start
     * @param end
     * @param digest
     * @param isUploadStr
     * @param uploadCallBack <br/>
     */
    public void uploadFile(TransNode task, TransNode.Oper oper, long start, long end, String digest, String isUploadStr, IUploadFileCallback uploadCallBack) {
        // Second upload step: builds a streaming body for the byte range and posts it to task.url,
        // the URL from the first phase, with headers that include that phase's task ID.
        StringBuilder sb = new StringBuilder(128);
        // Slice uploads send a fixed octet-stream type. A whole file sends a wildcard type that
        // carries the URL-encoded name, so "a b.jpg" becomes "a+b.jpg".
        if (task.isSlice) {
            // 文件列表分片上传mediatype
            sb.append("application/octet-stream");
        } else {
            sb.append("*/*;name=");
            String fileTemp = task.file.name;
            try {
                // If encoding fails, the exception is printed and the type ends at "name=" with no
                // name.
                sb.append(URLEncoder.encode(fileTemp, "utf-8").trim());
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
        }
        String mediaType = sb.toString();

        String range = "";
        // A positive end gives end minus start bytes, so start 1000 and end 2000 give 1000;
        // otherwise the whole local file length is used.
        long uploadFileSize = end > 0 ? (end - start) : FileUtil.getFileLength(task.localPath);
        long curUploadedSize = 0;
        // Only these three operations set a range; any other leaves it empty.
        switch (oper) {
            case OVER_WRITE:
            case NEW:
                Logger.i(TAG, "organizeRequestInput PcUploadFileInput OVER_WRITE or NEW");
                // New and overwrite uploads send start-end for a slice, or 0 to length minus 1 for
                // a whole file, so a 500-byte file gives "0-499".
                range = end > 0 ? (start + "-" + end) : "0-" + (uploadFileSize - 1);
                break;
            case RESUME:
                if (task.isSlice) {
                    // A sliced resume sends its slice range as given, ignoring isUploadStr.
                    range = end > 0 ? (start + "-" + end) : "0-" + (uploadFileSize - 1);
                    break;
                } else {
                    Logger.i(TAG, "organizeRequestInput PcUploadFileInput RESUME");
                    Logger.i(TAG, "isUploadStr = " + isUploadStr + "  uploadFileSize = " + uploadFileSize);
                    try {
                        // A whole-file resume starts at the size the server reports as uploaded.
                        // Example: isUploadStr "200" on a 500-byte file gives range "200-499" and
                        // contentSize 300. A null or non-numeric value is logged, leaves the
                        // offset at 0 and task.completeSize unchanged, so the range starts at 0.
                        curUploadedSize = Long.parseLong(isUploadStr);
                        task.completeSize = curUploadedSize;
                    } catch (Exception e) {
                        Logger.e(TAG, "后台返回已上传文件大小的值为空");
                    }
                    range = curUploadedSize + "-" + (uploadFileSize - 1);
                    // Only a non-null value shrinks the size; a non-numeric one subtracts 0,
                    // because the offset stayed 0.
                    if (isUploadStr != null) {
                        uploadFileSize -= curUploadedSize;
                    }
                    break;
                }
        }

        // Upload source is "2" for backup and "1" otherwise, as in the first phase.
        String uploadSRC = "1";
        switch (task.type) {
            case upload:
                Logger.i(TAG, "上传第二阶段x-huawei-uploadSrc =  1");
                break;
            case backup:
                Logger.i(TAG, "上传第二阶段x-huawei-uploadSrc =  2");
                uploadSRC = "2";
                break;
            default:
                Logger.d(TAG, "setRequestHead switch to default");
            }

        // Progress from the body goes to uploadCallBack.onProgress. The uploaded size, slice flag,
        // start and end are passed to the body along with the local path.
        UploadProgressBody progressBody = new UploadProgressBody(mediaType, task.localPath, curUploadedSize,
                task.isSlice, start, end, new UploadProgressBody.IUploadCallBack() {
                    @Override
                    public void uploadProgress(long progress) {
                        uploadCallBack.onProgress(progress);
                    }
                });

        // A missing or empty release setting is sent as "000".
        String appRelease = McsConfig.get("mcs_application_release");
        if (StringUtil.isNullOrEmpty(appRelease)) {
            appRelease = "000";
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Range", range);
        headers.put("x-huawei-uploadSrc", uploadSRC);
        headers.put("UploadtaskID", task.taskId);
        headers.put("x-MM-Source", appRelease);
        headers.put("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
        // contentSize is the byte count worked out above, after any resume subtraction.
        headers.put("contentSize", "" + uploadFileSize);
        headers.put("Connection", "keep-alive");
        headers.put("x-huawei-channelSrc", McsConfig.get("AppChannel"));
        headers.put("Transfer-Encoding", "chunked");
        headers.put("rangeType",  "0");
        Call<ResponseBody> call = MCloudApis.getTransferApi().pcUploadFile(task.url, headers, progressBody);
        // The reply callback closes whichever body is present so the connection is released;
        // uploadCallBack gets only progress from this method.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    response.body().close();
                }
                if (response.errorBody() != null) {
                    response.errorBody().close();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable arg1) {}
        });
    }

    /**
     * Leaves model null until a first-phase reply that needs a real upload sets it.
     */
    public UploadFileRequestService() {}

}
