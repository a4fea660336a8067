/*
 * Sends a whole file, or one part of it, to input.url through the shared transfer client and
 * parses the server's XML reply into output. createHttpRequest builds the UploadRequest: a start
 * position taken from the range, content and range headers, the network type, a source tag, an
 * upload-source value chosen from the task type, and part headers when a part number is set. The
 * three-argument constructor passes an empty part number, so those uploads send no part headers.
 * onSuccess fills output from mcsResponse, and a parse failure is recorded in result instead of
 * being thrown. Its log text labels it the second upload stage.
 */
package com.huawei.mcs.transfer.trans.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.api.patch.request.UploadRequest;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.trans.data.pcuploadfile.PcUploadFileInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileOutput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class PcUploadFile extends McsRequest {

    private static final String TAG = "PcUploadFile";

    /**
     * Null until onSuccess parses the reply, and still null if that parse throws.
     */
    public PcUploadFileOutput output = null;
    private TransNode.Type taskType;
    public PcUploadFileInput input = null;
    private final String HEADER_KEY_X_HUAWEI_UPLOADSRC = "x-huawei-uploadSrc";
    /**
     * Empty means no part headers; any non-empty value adds partNumber, partSize and
     * Content-Length headers.
     */
    public String partNumber = "";

    public PcUploadFile(Object user_data, McsCallback callback, TransNode.Type type) {
        // Delegates with "" as the part number, which createHttpRequest treats as a whole-file
        // upload.
        this(user_data, callback, type, "");
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser parser = new XmlParser();
            // Maps the XML text in mcsResponse onto a PcUploadFileOutput by class.
            output = (PcUploadFileOutput) parser.parseXmlString(PcUploadFileOutput.class, mcsResponse);
        } catch (Exception e) {
            // A parse failure stores IllegalOutputParam and "parse xml error" in result, yet the
            // method still returns 0, so callers must read result.mcsError to see it.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected Request createHttpRequest() {
        Logger.i(TAG, "createHttpRequest, pcUploadFileInput = " + input + "; hiCloud_GZip_Upload = " + McsConfig.getObject("hiCloud_GZip_Upload"));
        UploadRequest request = new UploadRequest();
        request.setRequestUrl(CommonUtil.replaceSpecialStrs(input.url));
        request.setFileName(input.localFilePath);
        // The range is read as "start-end": the digits before the first dash become the start
        // position, e.g. "1048576-2097151" gives 1048576. A non-null range without a dash, or with
        // a non-numeric start, throws here.
        if (input.range != null) {
            request.setStartPosition(Long.valueOf(input.range.substring(0, input.range.indexOf("-"))));
        }
        request.addRequestProperty("Content-Type", input.contentType);
        request.addRequestProperty("Range", input.range);
        String appRelease = McsConfig.get("mcs_application_release");
        request.addRequestProperty("x-MM-Source",
                StringUtil.isNullOrEmpty(appRelease) ? "000" : appRelease);
        request.addRequestProperty("contentSize", input.contentSize);
        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        if (netType != 0) {
            request.addRequestProperty("x-NetType", String.valueOf(netType));
        }
        Logger.i(TAG, "上传第二阶段: " + taskType);
        // A null task type skips this; upload sends upload-source "1", backup sends "2", and any
        // other type sends none.
        if (taskType != null) {
            switch (taskType) {
                case upload:
                    Logger.i(TAG, "上传第二阶段x-huawei-uploadSrc =  1");
                    request.setHeader_key_x_huawei_uploadsrc("1");
                    break;
                case backup:
                    Logger.i(TAG, "上传第二阶段x-huawei-uploadSrc =  2");
                    request.setHeader_key_x_huawei_uploadsrc("2");
                    break;
                default:
                    Logger.d("PcUploadFile", "setRequestHead switch to default");
                    break;
            }
        }
        // The upload task ID header is added on every request, part or whole.
        request.addRequestProperty("UploadtaskID", input.uploadTaskID);
        // TextUtils.isEmpty treats null and "" alike, so both skip the part headers.
        if (!TextUtils.isEmpty(partNumber)) {
            request.addRequestProperty("partNumber", partNumber);
            request.addRequestProperty("partSize", input.partSize);
            request.addRequestProperty("Content-Length", input.contentLength);
        }
        request.setInput(input);
        return request;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        mHttpClient = McsClient.getTransHttpClient();
        // A missing shared client stops the request with an McsException before anything is sent.
        if (mHttpClient == null) {
            throw new McsException(McsError.McsError, "httpClient is null", 0);
        }
        return mHttpClient;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "pcUploadFileInput is null", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // An empty relative URL; the address actually used is input.url, set in createHttpRequest.
        return "";
    }

    /**
     * Stores into the inherited mLocalPath; createHttpRequest reads input.localFilePath, not this
     * field.
     */
    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * Main constructor; taskType picks the upload-source header and partNumber controls the part
     * headers in createHttpRequest.
     */
    public PcUploadFile(Object user_data, McsCallback callback, TransNode.Type type, String partNumber) {
        super(user_data, callback);
        this.taskType = type;
        this.partNumber = partNumber;
    }
}
