/*
 * Resets the safe box password through AbsSafeBoxRequest without a session. It also parses the XML
 * body on error, so callers can read the server's reply fields.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.ResetSafeBoxPwdV2Input;
import com.huawei.mcs.cloud.safebox.bean.ResetSafeBoxPwdV2Output;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

/**
 * 重置保险箱密码，请求和解析由 AbsSafeBoxRequest 完成，失败时也解析返回内容
 */
public class ResetSafeBoxPwdV2 extends AbsSafeBoxRequest<ResetSafeBoxPwdV2Input, ResetSafeBoxPwdV2Output> {

    public ResetSafeBoxPwdV2(Object from, McsCallback cb) {
        super(from, cb);
    }

    @Override
    protected boolean needWithSessionId() {
        return false;
    }

    @Override
    protected Class<ResetSafeBoxPwdV2Output> getSubClass() {
        return ResetSafeBoxPwdV2Output.class;
    }

    @Override
    protected int onError() {
        try {
            // The error body is parsed into the same output class as a success. If the parse
            // fails, the stack trace is printed and output keeps its previous value.
            output = new XmlParser().parseXmlString(getSubClass(), mcsResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base class's error handling still runs after the parse and decides the return value.
        return super.onError();
    }
}
