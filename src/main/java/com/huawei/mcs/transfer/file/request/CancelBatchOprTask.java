/*
 * Sends a batch-operation-task request to "/richlifeApp/devapp/IBatchOprTask" and parses the XML
 * reply into a CancelBatchOprTaskOutput. The body is input.pack() alone, and the request carries
 * an "x-ClientOprType" header of "23". input must be set before the body is built. onSuccess reads
 * the inherited mcsResponse, so output is filled only after a reply has arrived.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.cancelbatchoprtask.CancelBatchOprTaskInput;
import com.huawei.mcs.transfer.file.data.cancelbatchoprtask.CancelBatchOprTaskOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class CancelBatchOprTask extends FileRequest {
    private static final String TAG = "CancelBatchOprTask";

    public CancelBatchOprTaskInput input;

    public CancelBatchOprTaskOutput output;

    public CancelBatchOprTask(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IBatchOprTask";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A missing input is reported as IllegalInputParam instead of producing a body.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam,
                    "syncDirFileInfoReq is null", 0);
        }

        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The header is added before delegating, so it is already in mRequestHeadMap when the base
        // method runs.
        mRequestHeadMap.put("x-ClientOprType", "23");

        super.setRequestHead();
    }

    @Override
    protected int onSuccess() {
        // Parse errors are caught and recorded in result as IllegalOutputParam with "parse xml
        // error", and output is left unassigned. The method returns 0 in both outcomes, so callers
        // must check result.mcsError.
        try {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(CancelBatchOprTaskOutput.class,
                    mcsResponse);
            Logger.d(TAG, "parse(), CancelBatchOprTaskOutput = " + output);
        } catch (Exception e) {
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
}
