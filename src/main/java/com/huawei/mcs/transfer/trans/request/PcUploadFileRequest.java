/*
 * Posts an XML upload request to a fixed service path and parses the XML reply into output.
 * getRequestBody puts an XML declaration in front of input.pack(). setRequestHead adds
 * operation-type and upload-source headers chosen from the task type, then hands on to the
 * superclass. onSuccess parses mcsResponse, recording a failure in result rather than throwing.
 * Its log text labels it the first upload stage.
 */
package com.huawei.mcs.transfer.trans.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.TransRequest;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileRequestOutput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class PcUploadFileRequest extends TransRequest {

    private static final String TAG = "PcUploadFileRequest";

    /**
     * Must be set before the request runs; getRequestBody rejects null.
     */
    public PcUploadFileRequestInput input;

    /**
     * Null until onSuccess parses the reply, and still null if the parse fails.
     */
    public PcUploadFileRequestOutput output;

    /**
     * A null value leaves both task-type headers out.
     */
    private TransNode.Type taskType;
    private final String HEADER_KEY_X_CLIENTOPRTYPE = "x-ClientOprType";
    private final String HEADER_KEY_X_HUAWEI_UPLOADSRC = "x-huawei-uploadSrc";

    public PcUploadFileRequest(Object userdata, McsCallback callback, TransNode.Type clientOprType) {
        super(userdata, callback);
        this.taskType = clientOprType;
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input becomes an McsException with IllegalInputParam instead of a
        // NullPointerException later on.
        if (input == null)
            throw new McsException(McsError.IllegalInputParam,
                    "pcUploadFileRequestInput is null", 0);

        // The body is the XML declaration followed directly by the packed input, with nothing
        // between them.
        StringBuffer body = new StringBuffer();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append(input.pack());
        return body.toString();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // Relative path, shared with PcUploadPartCompleteRequest; only the body and the output
        // type tell the two apart.
        return "/richlifeApp/devapp/IUploadAndDownload";
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser parser = new XmlParser();
            output = (PcUploadFileRequestOutput) parser.parseXmlString(
                    PcUploadFileRequestOutput.class, mcsResponse);
        } catch (Exception e) {
            // On failure, IllegalOutputParam and "parse xml error" go into result while the return
            // value stays 0.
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

    /**
     * 设置请求头
     *
     * @throws McsException 错误信息
     */
    protected void setRequestHead() throws McsException {
        // upload maps to operation type "11" and upload source "1"; backup maps to "12" and "2";
        // any other type adds neither header.
        if (taskType != null) {
            Logger.i(TAG + " setRequestHead", "clientOprType: " + taskType);
            switch (taskType) {
                case upload:
                    Logger.i(TAG, "上传第一阶段x-huawei-uploadSrc =  1");
                    mRequestHeadMap.put(HEADER_KEY_X_CLIENTOPRTYPE, "11");
                    mRequestHeadMap.put(HEADER_KEY_X_HUAWEI_UPLOADSRC, "1");
                    break;
                case backup:
                    Logger.i(TAG, "上传第一阶段x-huawei-uploadSrc =  2");
                    mRequestHeadMap.put(HEADER_KEY_X_CLIENTOPRTYPE, "12");
                    mRequestHeadMap.put(HEADER_KEY_X_HUAWEI_UPLOADSRC, "2");
                    break;
                default:
                    Logger.d(TAG, "setRequestHead switch to default");
                    break;
            }
        }
        // The superclass call comes last, after the task-type entries are already in
        // mRequestHeadMap.
        super.setRequestHead();
    }
}
