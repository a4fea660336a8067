/*
 * Posts the packed SyncUploadTaskInfoInput as XML to the devapp IUploadAndDownload path and parses
 * the XML reply into `output`. A null input fails early with IllegalInputParam. A reply that
 * cannot be parsed is logged and recorded in result, not thrown.
 */
package com.huawei.mcs.transfer.trans.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.TransRequest;
import com.huawei.mcs.transfer.trans.data.syncuploadtaskinfo.SyncUploadTaskInfoInput;
import com.huawei.mcs.transfer.trans.data.syncuploadtaskinfo.SyncUploadTaskInfoOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class SyncUploadTaskInfo extends TransRequest {

    private static final String TAG = "SyncUploadTaskInfo";
    public SyncUploadTaskInfoInput input;
    public SyncUploadTaskInfoOutput output;

    public SyncUploadTaskInfo(Object transFace, McsCallback callback) {
        super(transFace, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IUploadAndDownload";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // The null check runs before pack(), so a missing input raises McsException and no request
        // body is built.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam,
                    "syncUploadTaskInfoInput is null", 0);
        }

        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            // If parsing fails, `output` keeps its previous value and result is marked
            // IllegalOutputParam.
            output = (SyncUploadTaskInfoOutput) new XmlParser().parseXmlString(
                    SyncUploadTaskInfoOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), syncUploadTaskInfoOutput = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to MoveContentCatalogRes failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // The return value is 0 whether or not parsing succeeded, so the outcome must be read from
        // result.
        return 0;
    }

    @Override
    protected int onError() {
        // Nothing is recorded here, and 0 is returned.
        return 0;
    }

}
