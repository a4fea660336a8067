/*
 * Sends an upload-file request through the TransRequest base. getRequestBody packs the public
 * input field into an XML document, getRequestUrl supplies a fixed path, and onSuccess parses
 * mcsResponse into the public output field. Callers must assign input before the request is sent,
 * because a null input makes getRequestBody throw with IllegalInputParam.
 */
package com.chinamobile.mcloud.client.business.pushmsg;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.TransRequest;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileRequestOutput;
import com.huawei.mcs.util.XmlParser;

public class UploadContentInfoRequest extends TransRequest {
    private static final String TAG = "PcUploadFileRequest";
    public PcUploadFileRequestInput input;
    public PcUploadFileRequestOutput output;

    public UploadContentInfoRequest(Object manager, McsCallback callback) {
        super(manager, callback);
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "pcUploadFileRequestInput is null", 0);
        }
        StringBuffer build = new StringBuffer();
        // The UTF-8 XML declaration is written before the packed input so the body is a complete
        // XML document.
        build.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        build.append(input.pack());
        return build.toString();
    }

    @Override
    protected int onSuccess() {
        try {
            // A parse failure is not thrown. It sets result to IllegalOutputParam with a
            // description and leaves output unassigned, and onSuccess still returns 0, so callers
            // must check result or output.
            output = new XmlParser().parseXmlString(PcUploadFileRequestOutput.class, mcsResponse);
        } catch (Exception e) {
            McsResult result = this.result;
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            LogUtil.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The base headers are set first, so this X-EventID entry is added to the map they fill
        // and replaces any earlier value under that key.
        super.setRequestHead();
        mRequestHeadMap.put("X-EventID", "IGNORE_EVENT");
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IUploadAndDownload";
    }
}
