/*
 * Binds AbsSafeBoxRequest to SafeBoxQueryBatchOprTaskDetailInput and
 * SafeBoxQueryBatchOprTaskDetailOutput, always asks for a session id, and replaces success
 * handling. The XML text in mcsResponse is parsed into the output type, stored in output and
 * posted on the default EventBus. A parse failure is recorded in result instead.
 */
package com.huawei.mcs.cloud.safebox.request;

import android.util.Log;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryBatchOprTaskDetailInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryBatchOprTaskDetailOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

import org.greenrobot.eventbus.EventBus;

public class SafeBoxQueryBatchOprTaskDetail extends AbsSafeBoxRequest<SafeBoxQueryBatchOprTaskDetailInput, SafeBoxQueryBatchOprTaskDetailOutput> {


    public SafeBoxQueryBatchOprTaskDetail(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected Class<SafeBoxQueryBatchOprTaskDetailOutput> getSubClass() {
        return SafeBoxQueryBatchOprTaskDetailOutput.class;
    }

    @Override
    protected boolean needWithSessionId() {
        return true;
    }

    /**
     * Returns 0 on both paths, so success versus parse failure shows only in result.mcsError and
     * result.mcsDesc, not in the return value.
     */
    @Override
    protected int onSuccess() {
        try {
            // getSubClass() supplies the target type for parsing; if this throws, output is not
            // reassigned and nothing is posted.
            output = new XmlParser().parseXmlString(getSubClass(), mcsResponse);
            // Posted only after output is assigned, so subscribers for this output type on the
            // default bus receive the parsed object.
            EventBus.getDefault().post(output);
            Log.d("AbsSafeBoxRequest", "result:" + mcsResponse);
        } catch (Exception e) {
            // Any exception in the try block, whether from parsing, posting or logging, lands here
            // and is reported as an output-parameter error.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml failed";
            Log.d("AbsSafeBoxRequest", "result:" + "Parsing xml failed");
        }
        return 0;
    }
}
