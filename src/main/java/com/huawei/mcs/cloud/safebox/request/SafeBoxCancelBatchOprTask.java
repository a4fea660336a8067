/*
 * Cancels a safe box batch task through AbsSafeBoxRequest, with the session flag set. It replaces
 * the success handling with its own XML parse into the cancel output class.
 */
package com.huawei.mcs.cloud.safebox.request;

import android.util.Log;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCancelBatchOprTaskInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCancelBatchOprTaskOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

/**
 * 取消保险箱批量操作任务，请求由 AbsSafeBoxRequest 完成
 * */
public class SafeBoxCancelBatchOprTask extends AbsSafeBoxRequest<SafeBoxCancelBatchOprTaskInput, SafeBoxCancelBatchOprTaskOutput> {

    public SafeBoxCancelBatchOprTask(Object from, McsCallback cb) {
        super(from, cb);
    }

    @Override
    protected boolean needWithSessionId() {
        return true;
    }

    @Override
    protected Class<SafeBoxCancelBatchOprTaskOutput> getSubClass() {
        return SafeBoxCancelBatchOprTaskOutput.class;
    }

    @Override
    protected int onSuccess() {
        try {
            // The parse must succeed before the raw response is logged. Both log lines use the
            // base class's tag, so they appear together with its messages.
            output = new XmlParser().parseXmlString(getSubClass(), mcsResponse);
            Log.d("AbsSafeBoxRequest","result:" + mcsResponse);
        } catch (Exception e) {
            // A parse failure is stored on result as IllegalOutputParam and is not thrown. The
            // method returns 0 in both cases.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml failed";
            Log.d("AbsSafeBoxRequest","result:Parsing xml failed");
        }
        return 0;
    }
}
