/*
 * Creates a safe box batch task through AbsSafeBoxRequest, with the session flag set. On success
 * it parses the XML itself, then broadcasts this request object on the default EventBus.
 */
package com.huawei.mcs.cloud.safebox.request;

import android.util.Log;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCreateBatchOprTaskInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCreateBatchOprTaskOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建保险箱批量操作任务，请求由 AbsSafeBoxRequest 完成，解析成功后通过 EventBus 发出
 * */
public class SafeBoxCreateBatchOprTask extends AbsSafeBoxRequest<SafeBoxCreateBatchOprTaskInput, SafeBoxCreateBatchOprTaskOutput> {

    public SafeBoxCreateBatchOprTask(Object from, McsCallback cb) {
        super(from, cb);
    }

    @Override
    protected boolean needWithSessionId() {
        return true;
    }

    @Override
    protected Class<SafeBoxCreateBatchOprTaskOutput> getSubClass() {
        return SafeBoxCreateBatchOprTaskOutput.class;
    }


    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(getSubClass(), mcsResponse);
            // The post comes after output is assigned, so subscribers receive this request with
            // output already filled. If parsing throws, nothing is posted.
            EventBus.getDefault().post(this);
            Log.d("AbsSafeBoxRequest","result:" + mcsResponse);
        } catch (Exception e) {
            // The failure is stored on result rather than thrown. The method returns 0 whether or
            // not the parse worked.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml failed";
            Log.d("AbsSafeBoxRequest","result:Parsing xml failed");
        }
        return 0;
    }
}
