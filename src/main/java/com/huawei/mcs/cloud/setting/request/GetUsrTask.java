/*
 * Queries user tasks on the rank service path and builds a GetUsrTaskOutput from the reply in two
 * steps. First the XML is parsed into GetUsrTaskOutputTransfer, which holds the task entries as a
 * list. Then onSuccess copies the result code and converts that list into the TaskUserInfo array
 * of a fresh GetUsrTaskRes. Any exception in these steps is recorded in the inherited result with
 * IllegalOutputParam, and 0 is returned either way.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.getUsrTask.GetUsrTaskOutput;
import com.huawei.mcs.cloud.setting.data.getUsrTask.GetUsrTaskOutputTransfer;
import com.huawei.mcs.cloud.setting.data.getUsrTask.GetUsrTaskReq;
import com.huawei.mcs.cloud.setting.data.getUsrTask.GetUsrTaskRes;
import com.huawei.mcs.cloud.setting.data.getUsrTask.TaskUserInfo;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetUsrTask extends MsgRequest {
    private static final String TAG = "GetUsrTask";
    public GetUsrTaskReq input;
    public GetUsrTaskOutput output;
    /**
     * Intermediate parse target in a list-based shape. Its contents are copied into output, and it
     * is not exposed to callers.
     */
    private GetUsrTaskOutputTransfer outputTransfer;

    public GetUsrTask(Object caller_, McsCallback callback) {
        super(caller_, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "GetUsrTask pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_CYRank.IRank";
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            // output is created before parsing. If the parser throws, output is an empty object.
            // If outputTransfer.getUsrTaskRes is null, the NullPointerException is caught after
            // resultCode has been copied, so output.getUsrTaskRes stays unset.
            output = new GetUsrTaskOutput();
            outputTransfer = new XmlParser().parseXmlString(GetUsrTaskOutputTransfer.class, mcsResponse);
            output.resultCode = outputTransfer.resultCode;
            GetUsrTaskRes getUsrTaskRes = new GetUsrTaskRes();

            // The parsed list is converted to the array form exposed by the output
            getUsrTaskRes.taskUserInfo = outputTransfer.getUsrTaskRes.taskUserInfo.toArray(new TaskUserInfo[outputTransfer.getUsrTaskRes.taskUserInfo.size()]);
            // Attached only after the array is fully built, so a failed conversion never leaves a
            // half-filled GetUsrTaskRes on output.
            output.getUsrTaskRes = getUsrTaskRes;
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to GetUsrTaskOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

}
