/*
 * Sends a login-info query and turns the XML reply into typed objects. The caller sets input
 * before the request runs. getRequestBody packs that input, and onSuccess parses mcsResponse into
 * output or records a parse failure in result.
 */
package com.huawei.mcs.cloud.setting.data.getUserLoginInfo;

import android.util.Log;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.database.XmlParser;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class GetUserLoginInfo extends UserLoginInfoRequest {

    public GetUserLoginInfoReq input;

    public GetUserLoginInfoOutput output;

    public GetUserLoginInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * Throws IllegalInputParam when input is unset, so no body is ever built from a missing
     * request.
     */
    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "GetUserLoginInfo is null", 0);
        }
        return input.pack();
    }

    /**
     * A parse failure does not throw. Output keeps its earlier value, and result gets
     * IllegalOutputParam with a short description. Either way the method returns 0, the same value
     * onError returns.
     */
    @Override
    protected int onSuccess() {
        try {
            this.output = new XmlParser().parseXmlString(GetUserLoginInfoOutput.class, mcsResponse);
            Log.d("GetAreaInfo", "GetAreaInfo parse(), output = " + this.output);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Log.e("GetAreaInfo", "GetAreaInfo parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

}
