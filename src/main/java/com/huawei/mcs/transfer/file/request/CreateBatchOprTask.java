/*
 * Submits a batch-operation task to "/richlifeApp/devapp/IBatchOprTask" and parses the reply into
 * a CreateBatchOprTaskOutput. The body is input.pack(), and the request carries an
 * "x-ClientOprType" header of "23". After a parse that does not throw, the request object itself
 * is posted on the default EventBus. Subscribers therefore receive it with output already
 * assigned. input must be set before the body is built.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.createbatchoprtask.CreateBatchOprTaskInput;
import com.huawei.mcs.transfer.file.data.createbatchoprtask.CreateBatchOprTaskOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class CreateBatchOprTask extends FileRequest {
    private static final String TAG = "CreateBatchOprTask";

    public CreateBatchOprTaskInput input;

    public CreateBatchOprTaskOutput output;

    public CreateBatchOprTask(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IBatchOprTask";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam,
                    "syncDirFileInfoReq is null", 0);
        }

        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException {
        // Added before delegating, so the base method finds it in mRequestHeadMap.
        mRequestHeadMap.put("x-ClientOprType", "23");

        super.setRequestHead();
    }

    @Override
    protected int onSuccess() {
        // The post comes after output is assigned and only runs if parsing did not throw. A failed
        // parse publishes nothing and instead sets result to IllegalOutputParam. Because post()
        // sits inside the try, any exception escaping it lands in the same catch and is recorded
        // the same way.
        try {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(CreateBatchOprTaskOutput.class,
                    mcsResponse);
            // 成功后通过 EventBus 发布本请求
            EventBus.getDefault().post(this);
            // Logged only after the post has returned.
            Logger.d(TAG, "parse(), CreateBatchOprTaskOutput = " + output);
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
