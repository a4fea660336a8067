/*
 * Retrofit service for file transfer. Its jsonrpc endpoints request download and upload details
 * for normal and safe-box storage, and the @Url methods stream bytes against absolute addresses.
 * Downloads take a Range header so a transfer can start from a chosen byte offset. The upload
 * request and raw upload both forward caller-supplied header maps unchanged. A separate call
 * reports upload task state.
 */
package com.chinamobile.mcloud.mcsapi.ose;

import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.download.DownloadRequestInput;
import com.chinamobile.mcloud.mcsapi.ose.download.DownloadRequestOutput;
import com.chinamobile.mcloud.mcsapi.ose.download.SafeBoxDownloadRequestInput;
import com.chinamobile.mcloud.mcsapi.ose.download.SafeBoxDownloadRequestOutput;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileBaseInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileRequestOutput;
import com.chinamobile.mcloud.mcsapi.ose.upload.SafeBoxPcUploadFileRequestInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.SyncUploadTaskInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.SyncUploadTaskInfoOutput;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ITransferApi {
    /**
     * An interface constant only; it becomes the base for the relative paths above only when a
     * Retrofit builder is given it.
     */
    String BASE_URL = "https://ose.cloud.example";

    /**
     * 获取下载链接
     */
    @POST("/richlifeApp/devapp/IUploadAndDownload")
    ICommonCall<DownloadRequestOutput> getDownloadUrl(@Body DownloadRequestInput body);

    /**
     * 按Range头从指定地址流式下载文件
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String downloadUrl,
                                @Header("Range") String startPos);


    /**
     * PC向OSE申请上传请求(IUploadAndDownload jsonrpc 模式)
     */
    @POST("/richlifeApp/devapp/IUploadAndDownload")
    ICommonCall<PcUploadFileRequestOutput> pcUploadFileRequest(@HeaderMap Map<String, String> headers, @Body PcUploadFileBaseInput body);

    /**
     * 上传文件
     */
    @POST
    Call<ResponseBody> pcUploadFile(@Url String uploadUrl, @HeaderMap Map<String, String> headers, @Body RequestBody requestBody);

    /**
     * 获取上传任务状态：同步生成缩略图前的上传任务信息(IUploadAndDownload jsonrpc 接口)
     */
    @POST("/richlifeApp/devapp/IUploadAndDownload")
    ICommonCall<SyncUploadTaskInfoOutput> syncUploadTaskInfo(@Body SyncUploadTaskInfoInput body);

    /**
     * 保险箱：PC向OSE申请上传图片
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<PcUploadFileRequestOutput> safeBoxPcUploadFileRequest(@Body SafeBoxPcUploadFileRequestInput body);

    /**
     * 保险箱：PC向OSE申请下载请求(获取保险箱文件下载路径 ISafeBox JsonRpc接口)
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxDownloadRequestOutput> safeBoxDownloadRequest(@Body SafeBoxDownloadRequestInput body);
}
