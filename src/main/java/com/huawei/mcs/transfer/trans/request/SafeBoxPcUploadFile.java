/*
 * Builds the HTTP upload that streams a local file, or one part of it, to the URL carried in
 * `input` for a safe-box PC upload. createHttpRequest copies the input's URL, file path, range and
 * task fields into an UploadRequest and adds the headers. getRequestBody returns the packed input,
 * and onSuccess parses the XML reply into `output`. `input` must be assigned before any of these
 * run, because createHttpRequest reads it without a null check.
 */
package com.huawei.mcs.transfer.trans.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.api.patch.request.UploadRequest;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.data.pcuploadfile.PcUploadFileInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileOutput;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class SafeBoxPcUploadFile extends AbsSafeBoxRequest {

    /**
     * A non-empty partNumber makes createHttpRequest add the partNumber, partSize and
     * Content-Length headers, so an upload split into parts is marked here.
     */
    public SafeBoxPcUploadFile(Object transFace, McsCallback callback, String partNumber) {
        super(transFace, callback);
        this.partNumber = partNumber;
    }

    /**
     * 上传文件请求参数
     */
    public PcUploadFileInput input;

    /**
     * 上传文件返回结果
     */
    public PcUploadFileOutput output;

    /**
     * 分片序号
     */
    public String partNumber;

    /**
     * 已经传输的长度
     */
    private long mTransSize;


    @Override
    protected Request createHttpRequest() {
        UploadRequest httpRequest = null;
        Logger.i("SafeBoxPcUploadFile", "createHttpRequest, safeBoxPcUploadFileInput = " +
                input + "; hiCloud_GZip_Upload = " + McsConfig.getObject("hiCloud_GZip_Upload"));
        httpRequest = new UploadRequest();
        // The target address comes from input.url after CommonUtil.replaceSpecialStrs, not from
        // getRequestUrl, which returns an empty string.
        httpRequest.setRequestUrl(CommonUtil.replaceSpecialStrs(input.url));
        httpRequest.setFileName(this.input.localFilePath);
        // The range is read as "start-end", and the digits before the first hyphen become the
        // start offset. For example, "1048576-2097151" gives a start position of 1048576. A
        // non-null range with no hyphen makes indexOf return -1, and substring then throws.
        if (input.range != null) {
            String sString = input.range;
            httpRequest.setStartPosition(Long.valueOf(sString.substring(0, sString.indexOf("-"))));
        }

        httpRequest.addRequestProperty("Content-Type", input.contentType);
        // The same range text is also sent unchanged as the Range header.
        httpRequest.addRequestProperty("Range", input.range);

        String channel = McsConfig.get("mcs_application_release");
        // When the release channel is missing or empty from config, "000" is sent as x-MM-Source.
        if (StringUtil.isNullOrEmpty(channel)) {
            channel = "000";
        }
        httpRequest.addRequestProperty("x-MM-Source", channel);
        httpRequest.addRequestProperty("UploadtaskID", input.uploadTaskID);
        httpRequest.addRequestProperty("contentSize", input.contentSize);

        //上传来源标识, head 里需要标识为 1
        httpRequest.setHeader_key_x_huawei_uploadsrc("1");

        //当前网络类型
        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        // A network type of 0 means no x-NetType header is sent.
        if (netType != 0) {

            httpRequest.addRequestProperty("x-NetType", String.valueOf(netType));
        }

        // Part headers go out only with a non-empty partNumber. A whole-file upload sends none of
        // partNumber, partSize or Content-Length.
        if (!TextUtils.isEmpty(this.partNumber)) {
            httpRequest.addRequestProperty("partNumber", this.partNumber);
            httpRequest.addRequestProperty("partSize", input.partSize);
            httpRequest.addRequestProperty("Content-Length", input.contentLength);
        }

        httpRequest.setInput(input);
        return httpRequest;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The client is stored in the inherited mHttpClient field as well as returned. A null
        // client becomes a McsException and is not returned.
        mHttpClient = McsClient.getTransHttpClient();
        if (mHttpClient == null) {
            throw new McsException(McsError.McsError, "httpClient is null", 0);
        }
        return mHttpClient;
    }

    @Override
    protected String getRequestUrl() throws McsException {

        // The URL is empty because createHttpRequest sets the real one from input.url.
        return "";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (this.input == null) {
            // A missing input is reported as IllegalInputParam before packing.
            throw new McsException(McsError.IllegalInputParam, "SafeBoxPcUploadFileInput is null", 0);

        }
        return this.input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            // If the XML reply fails to parse, the error is recorded in result as
            // IllegalOutputParam and not thrown, so `output` keeps its previous value. The method
            // still returns 0.
            this.output = (PcUploadFileOutput) new XmlParser().parseXmlString(
                    PcUploadFileOutput.class, this.mcsResponse);

        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected Class getSubClass() {
        return null;
    }

    public void setCompleteSize(long completeSize) {

        this.mTransSize = completeSize;
    }

    public void setLocalPath(String path) {

        // Sets the inherited mLocalPath. createHttpRequest takes the file name from
        // input.localFilePath, not from this field.
        this.mLocalPath = path;
    }

    @Override
    protected boolean needWithSessionId() {

        // No session ID goes with this upload, unlike SafeBoxPcUploadFileRequest, which asks for
        // one.
        return false;
    }

}
