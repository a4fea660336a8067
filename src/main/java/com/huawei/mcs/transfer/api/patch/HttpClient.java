/*
 * Sends plain, upload and download HTTP requests through OkHttp and reports their outcome to an
 * IHttpCallback. addRequest resolves the URL with dealRequest and tags the request with a
 * generated ID. It then builds the OkHttp call for the request type, enqueues it and keeps it in
 * callMap until it completes or cancelRequest removes it. Download answers with code 200 or 206 go
 * through writeToFile, which streams the body to the local file before onResponseCode and onResult
 * fire. A McsRequest given through setMcsRequest is marked paused when writing a download fails.
 */
package com.huawei.mcs.transfer.api.patch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.base.ApiClient;
import com.huawei.mcs.transfer.api.patch.request.DownloadRequest;
import com.huawei.mcs.transfer.api.patch.request.UploadRequest;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.request.DownloadProgressResponseBody;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.base.request.UploadProgressRequestBody;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.BaseDownloadInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfile.BaseUploadInput;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

@NBSInstrumented
public class HttpClient implements IHttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Static, so every HttpClient instance draws from one counter and IDs stay distinct within the
     * process, starting at 1.
     */
    private static AtomicInteger sID = new AtomicInteger(1);
    /**
     * Request whose status writeToFile sets to paused when streaming fails; while null, no status
     * is changed.
     */
    private McsRequest mMcsRequest;
    private String mBaseUrl;
    /**
     * An entry is added when a call is queued. Entries are removed by cancelRequest or when the
     * call completes.
     */
    private Map<Integer, Call> callMap = new ConcurrentHashMap<>();
    /**
     * Accumulates the bytes written by writeToFile over every download handled by this instance.
     */
    private long totalBytesRead = 0;

    public HttpClient(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Override
    public int addRequest(final IHttpRequest request, final IHttpCallback callback) {
        // getAndIncrement returns the old value, so after Integer.MAX_VALUE the counter wraps
        // through negative numbers and can reach 0, which callers read as failure.
        int requestID = sID.getAndIncrement();
        // 0 is reserved as the failure result, skip it
        if (requestID == 0) {
            requestID = sID.getAndIncrement();
        }

        Request rq = null;
        try {
            // The cast means an IHttpRequest that is not a Request throws here; the catch then
            // calls onError with a null request and returns 0.
            rq = dealRequest((Request) request);
            rq.setRequestID(requestID);
            rq.buildOkHttpRequest();
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(rq, e);
            }
            return 0;
        }

        // Read from the original argument, which is the same object as rq because dealRequest
        // returns the instance it was given.
        int type = request.getType();

        Call call = null;
        if (type == IHttpRequest.TYPE_UPLOAD) {
            UploadRequest uploadRequest = (UploadRequest) rq;
            BaseUploadInput baseUploadInput = uploadRequest.getInput();
            Logger.i(TAG, "当前文件的偏移量，mTransSize=" + baseUploadInput.getTransSize());
            // The upload body receives the request, the upload input carrying the current transfer
            // offset, and the callback.
            UploadProgressRequestBody requestBody = new UploadProgressRequestBody(rq, baseUploadInput, callback);
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(rq.getRequestUrl()).post(requestBody);

            addUploadRequestHeader(builder, baseUploadInput, uploadRequest);
            okhttp3.Request okRequest = builder.build();
            // Upload calls are built from the URL, body and headers set here, not from okRequest.
            call = getOkHttpClient(type).newCall(okRequest);
        } else if (type == IHttpRequest.TYPE_DOWNLOAD) {
            final DownloadRequest downloadRequest = (DownloadRequest) rq;

            // 特殊添加一些属性到请求中
            addDownloadRequestHead(downloadRequest);
            // newBuilder shares the transfer client's dispatcher and connection pool, and adds a
            // network interceptor that wraps each response body in DownloadProgressResponseBody
            // with the callback, so writeToFile reads through that wrapper.
            OkHttpClient.Builder okBuilder = getOkHttpClient(type).newBuilder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse
                                    .newBuilder()
                                    .body(new DownloadProgressResponseBody(
                                            downloadRequest,
                                            originalResponse.body(),
                                            callback
                                    )).build();

                        }
                    });
            if (!(okBuilder instanceof OkHttpClient.Builder)) {
                call = okBuilder.build().newCall(downloadRequest.okRequest);
            } else {
                // Builds the derived client through the monitoring agent's instrumentation hook
                // before creating the call.
                call = NBSOkHttp3Instrumentation.builderInit(okBuilder).newCall(downloadRequest.okRequest);
            }

        } else {
            call = getOkHttpClient(type).newCall(rq.okRequest);
        }
        // onStart runs synchronously on the caller's thread, before the call is queued.
        if (callback != null) {
            callback.onStart(rq);
        }
        final Request finalRequest = rq;
        final int finalRequestID = requestID;
        // Stored before enqueue so a cancelRequest issued right after addRequest returns still
        // finds the call.
        callMap.put(requestID, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callMap.remove(finalRequestID);
                Logger.e(TAG, "onFailure：e：" + e.toString());
                // A cancelled call is dropped from callMap and logged, but the callback receives
                // neither onError nor onCancel.
                if (call.isCanceled()) {
                    Logger.e(TAG, "onFailure：cancel occur error");
                    return;
                }
                if (callback != null) {
                    callback.onError(finalRequest, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.i(TAG, "响应的结果，response=" + response.toString());
                if (callback != null) {
                    try {
                        // Download answers with code 200 or 206 go to writeToFile, which calls
                        // onResponseCode and onResult itself; any other code, such as 416 for a
                        // download, reaches the callback with the body still unread.
                        if (finalRequest.getType() == IHttpRequest.TYPE_DOWNLOAD && (response.code() == 200 || response.code() == 206)) {
                            writeToFile(finalRequest, response, callback);
                        } else {
                            callback.onResponseCode(finalRequest, response);
                            callback.onResult(finalRequest, response);
                        }
                    } catch (Throwable t) {
                        // Exceptions from the callbacks, such as UnsupportedHttpCodeException
                        // thrown by onResponseCode, are turned into onError.
                        callback.onError(finalRequest, t);
                        Logger.e(TAG, "异常 onResponse callback.onError:" + t.toString());
                    }
                } else {
                    Logger.e(TAG, "onResponse: iHttpCallback为空");
                }
                // Removed only after the callbacks finish, so the ID can still be cancelled while
                // writeToFile is streaming; cancelling then makes the read fail and ends in
                // onError.
                callMap.remove(finalRequestID);
            }
        });

        // The caller keeps this ID to pass to cancelRequest.
        return requestID;
    }

    /**
     * 下载文件的请求，其请求头的Range是不一样的，所以要单独处理
     */
    private void addDownloadRequestHead(DownloadRequest downloadRequest) {
        BaseDownloadInput baseDownloadInput = downloadRequest.getBaseDownloadInput();
        // Open-ended range from the bytes already on disk; an offset of 1048576 gives
        // "bytes=1048576-", asking for everything from that byte on, and 0 gives "bytes=0-".
        String range = baseDownloadInput.getLocalFileOffset() + "-";
        Logger.i(TAG, "当前下载的range：" + range);
        downloadRequest.addRequestProperty("Range", "bytes=" + range);

        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        // A network type of 0 sends no x-NetType header.
        if (netType != 0) {
            downloadRequest.addRequestProperty("x-NetType", String.valueOf(netType));
        }
        String source = McsConfig.get("mcs_application_release");
        // Falls back to "000" when the release source is null or empty.
        downloadRequest.addRequestProperty("x-MM-Source", StringUtil.isNullOrEmpty(source) ? "000" : source);
        //下载方式设为分块方式
        downloadRequest.addRequestProperty("Transfer-Encoding", "chunked");

    }

    /**
     * 添加上传的头
     */
    private void addUploadRequestHeader(okhttp3.Request.Builder builder, BaseUploadInput baseUploadInput, UploadRequest uploadRequest) {
        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        String source = McsConfig.get("mcs_application_release");
        source = StringUtil.isNullOrEmpty(source) ? "000" : source;
        // x-huawei-uploadSrc
        Logger.i(TAG, "第二阶段上传头部x-huawei-uploadSrc = " + uploadRequest.getHeader_key_x_huawei_uploadsrc());
        // The two branches set the same headers, and the second adds x-huawei-uploadSrc only when
        // that value is non-empty.
        if (uploadRequest == null || TextUtils.isEmpty(uploadRequest.getHeader_key_x_huawei_uploadsrc())) {
            builder.header("Content-Type", baseUploadInput.getContentType())
                    .header("x-MM-Source", source)
                    .header("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"))
                    .header("UploadtaskID", baseUploadInput.getUploadTaskId())
                    .header("contentSize", baseUploadInput.getContentSize())
                    .header("rangeType", "0")
                    .header("Connection", "keep-alive")
                    .header("x-huawei-channelSrc", McsConfig.get("AppChannel"))
                    .header("Transfer-Encoding", "chunked");
        } else {
            builder.header("Content-Type", baseUploadInput.getContentType())
                    .header("x-MM-Source", source)
                    .header("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"))
                    .header("UploadtaskID", baseUploadInput.getUploadTaskId())
                    .header("contentSize", baseUploadInput.getContentSize())
                    .header("rangeType", "0")
                    .header("Connection", "keep-alive")
                    .header("x-huawei-channelSrc", McsConfig.get("AppChannel"))
                    .header("Transfer-Encoding", "chunked")
                    .header("x-huawei-uploadSrc", uploadRequest.getHeader_key_x_huawei_uploadsrc());
        }
        // A part upload sends partSize and partNumber; without a part number the upload input's
        // range is sent as a Range header.
        if (!TextUtils.isEmpty(baseUploadInput.getPartNumber())) {
            builder.header("partSize", baseUploadInput.getPartSize());
            builder.header("partNumber", baseUploadInput.getPartNumber());
        } else {
            builder.header("Range", "bytes=" + baseUploadInput.getRange());
        }
        if (netType != 0) {
            builder.header("x-NetType", String.valueOf(netType));
        }


    }

    /**
     * Upload and download types use the shared transfer client; only TYPE_NORMAL uses
     * ApiClient.getInstance().
     */
    private OkHttpClient getOkHttpClient(int type) {
        OkHttpClient okHttpClient = null;

        if (type != IHttpRequest.TYPE_NORMAL) {
            okHttpClient = ApiClient.getTransferOkHttpClient();
        } else {
            okHttpClient = ApiClient.getInstance();
        }
        return okHttpClient;
    }


    @NonNull
    private Request dealRequest(Request rq) {
        String reqUrl = rq.getRequestUrl();
        // BaseUrl处理
        if (rq.getRequestUrl().toLowerCase(Locale.US).startsWith("http://")) {
            String urlPath = reqUrl.substring(7).replaceAll("//", "/");
            reqUrl = "http://" + urlPath;
            rq.buildUrl(reqUrl);
        } else if (reqUrl.startsWith("https://")) {
            String urlPath = reqUrl.substring(8).replaceAll("//", "/");
            reqUrl = "https://" + urlPath;
            rq.buildUrl(reqUrl);
        } else {
            // A null or empty base or path becomes "", so a base of null and a path of "a" resolve
            // to "/a".
            String baseUrl = TextUtils.isEmpty(mBaseUrl) ? "" : mBaseUrl;
            String urlFinal = TextUtils.isEmpty(reqUrl) ? "" : reqUrl;
            if (baseUrl.endsWith("/")) {
                baseUrl = mBaseUrl.substring(0, mBaseUrl.length() - 1);
            }
            if (urlFinal.startsWith("/")) {
                urlFinal = urlFinal.substring(1);
            }

            rq.buildUrl(baseUrl + "/" + urlFinal);
        }
        return rq;
    }


    /**
     * Writes the body into the local file starting at the stored offset for a 206 answer, and from
     * the start of a truncated file for a 200 answer, so a resumed download
     * continues after the bytes already on disk. onResponseCode and onResult run only after the
     * whole body is written. Any exception marks the request set by setMcsRequest as paused and
     * calls onError.
     */
    private void writeToFile(Request rq, Response response, IHttpCallback callback) {
        if (response == null) {
            return;
        }
        Logger.i(TAG, "关键信息" + response.request());
        //文件写入本地
        DownloadRequest downloadRequest = (DownloadRequest) rq;
        BaseDownloadInput baseDownloadInput = downloadRequest.getBaseDownloadInput();
        Logger.i(TAG, "url: " + downloadRequest.mRequestUrl + ", file path: " + baseDownloadInput.getLocalFilePath());

        // 确保文件所在目录不存在时创建相应目录
        String filePath = baseDownloadInput.getLocalFilePath();
        // Takes the parent directory from the last separator; a path with no separator makes
        // substring throw, and addRequest's response handler reports that through onError.
        File name = new File(filePath.substring(0, baseDownloadInput.getLocalFilePath().lastIndexOf(File.separator)));
        if (!name.exists()) {
            name.mkdirs();
        }

        File file = new File(baseDownloadInput.getLocalFilePath());
        // 字节流
        InputStream is = null;
        byte[] buffer = new byte[1024];
        // 随机访问文件，可以指定断点续传的起始位置
        RandomAccessFile randomAccessFile = null;

        try {
            is = response.body().byteStream();
            randomAccessFile = new RandomAccessFile(file, "rw");

            // An answer of 206 with a positive offset appends from that offset. A 200 carries the
            // whole file, so existing content is truncated first. A 206 at offset 0 writes from
            // the start without truncating.
            if (baseDownloadInput.getLocalFileOffset() > 0 && response.code() == 206) {
                Logger.e(TAG, "文件已经缓存了" + baseDownloadInput.getLocalFileOffset() + "字节，将偏移相应字节");
                // 从已经缓存的位置开始填写数据
                randomAccessFile.seek(baseDownloadInput.getLocalFileOffset());
            } else if (response.code() == 200) {
                randomAccessFile.setLength(0);
            }

            int readLen = 0;
            Logger.d(TAG, "开始写入文件");
            // Copies the body in 1 KB chunks until the stream ends.
            while ((readLen = is.read(buffer)) != -1) {
                totalBytesRead += readLen;
                randomAccessFile.write(buffer, 0, readLen);
            }
            Logger.d(TAG, "文件写入成功");

            callback.onResponseCode(downloadRequest, response);
            callback.onResult(downloadRequest, response);
            // The body is closed here only on success; the finally block closes the file and
            // stream in every case.
            response.body().close();
        } catch (Exception e) {
            Logger.e(TAG, "IO流关闭，Exception：" + e.toString());
            // IO读写异常，则处于断点状态
            if (mMcsRequest != null) {
                // The paused status lets the transfer resume later from the bytes already written.
                mMcsRequest.status = McsStatus.paused;
            }

            callback.onError(downloadRequest, e);
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void cancelRequest(int requestID) {
        try {
            Integer requestId = requestID;
            // Unknown IDs and IDs whose call has already completed are ignored.
            if (callMap.containsKey(requestId)) {
                Logger.d(TAG, "找到了对应的请求，取消");
                // Cancelling makes OkHttp call onFailure, where isCanceled suppresses onError.
                callMap.get(requestId).cancel();
                callMap.remove(requestId);
            }
        } catch (Exception e) {
            Logger.e(TAG, "取消任务时异常了");
            Logger.e(TAG, e.toString());
        }
    }


    @Override
    public void cancelAll() {
        // 取消所有正在排队等待执行的任务
        ApiClient.getTransferOkHttpClient().dispatcher().cancelAll();
        ApiClient.getInstance().dispatcher().cancelAll();
    }

    @Override
    public void pauseRequest(int requestID) {

    }

    @Override
    public void resumeRequest(int requestID) {

    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * One field is shared by all downloads of this client, so the most recently set request is the
     * one marked paused.
     */
    public void setMcsRequest(McsRequest request) {
        this.mMcsRequest = request;
    }

}
