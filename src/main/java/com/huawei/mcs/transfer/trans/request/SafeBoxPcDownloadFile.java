/*
 * Downloads the file at input.url into input.localFilePath through the AbsSafeBoxRequest base,
 * with the same request building as PcDownloadFile. createHttpRequest adds the range, network-type
 * and source headers and turns on resume only when a range is given. getHttpClient registers this
 * request on the shared transfer client. parseHttpReqHead fills output with the saved file name.
 * The base-class hooks return an empty URL, no output class and no session id.
 */
package com.huawei.mcs.transfer.trans.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.api.patch.request.DownloadRequest;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.PcDownloadFileOutput;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class SafeBoxPcDownloadFile extends AbsSafeBoxRequest {

    /**
     * Stays null until parseHttpReqHead is given a DownloadRequest.
     */
    public PcDownloadFileOutput output = null;

    public PcDownloadFileInput input = null;

    public SafeBoxPcDownloadFile(Object user_data, McsCallback callback) {
        super(user_data, callback);
    }

    @Override
    protected Request createHttpRequest() {
        DownloadRequest request = new DownloadRequest();
        request.setUsingTempDir(false);
        // The URL goes through CommonUtil.replaceSpecialStrs before use.
        request.setRequestUrl(CommonUtil.replaceSpecialStrs(input.url));
        request.setFileName(input.localFilePath);
        // A non-empty range sends the Range header and starts writing at localFileOffset, so the
        // two must point at the same byte; otherwise resume is off and the whole file is fetched.
        if( !StringUtil.isNullOrEmpty(input.range) ) {
            request.addRequestProperty("Range", input.range);
            request.setStartPosition(input.localFileOffset);
            request.setSupportBreakpoint(true);
        }  else{
            request.setSupportBreakpoint(false);
        }
        // Network type 0 adds no x-NetType header; other values are sent as decimal text.
        int temp = NetworkUtil.getNetType(McsRuntime.getContext());
        if( temp != 0 )
            request.addRequestProperty("x-NetType", String.valueOf(temp));
        String appRelease = McsConfig.get("mcs_application_release");
        // Uses "000" when the release config value is null or empty.
        request.addRequestProperty("x-MM-Source",
                StringUtil.isNullOrEmpty(appRelease) ? "000" : appRelease);
        request.setBaseDownloadInput(input);
        return request;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        mHttpClient = McsClient.getTransHttpClient();
        // Registers this request on the shared client before the client is returned.
        mHttpClient.setMcsRequest(this);
        if (mHttpClient == null) {
            throw new McsException(McsError.McsError, "httpClient is null", 0);
        }
        return mHttpClient;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "pcDownloadFileInput is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int parseHttpReqHead(IHttpRequest request) {
        // Other request types leave output untouched; the method returns 0 in all cases.
        if (request instanceof DownloadRequest) {
            DownloadRequest req = (DownloadRequest) request;
            output = new PcDownloadFileOutput();
            output.localFilePath = req.getFileName();
        }
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // An empty URL; the download address is the input.url set in createHttpRequest.
        return "";
    }

    @Override
    protected Class getSubClass() {
        // No output class is given, because output is built in parseHttpReqHead rather than parsed
        // from a response body.
        return null;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected boolean needWithSessionId() {
        // Returns false, unlike SafeBoxDownloadRequest, which returns true.
        return false;
    }
}
