/*
 * Sends an unsubscribe call as a VsboRequest. The caller sets input, getRequestBody packs it as
 * the body, and onSuccess parses the XML reply into output. Server errors are mirrored into the
 * inherited result for the caller to inspect.
 */
package com.huawei.mcs.custom.membership.request;

import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.custom.membership.data.UnSubscribeInput;
import com.huawei.mcs.custom.membership.data.UnSubscribeOutput;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class UnSubscribe extends VsboRequest {
    private static final String TAG = "UnSubscribe";

    public UnSubscribeInput input;
    public UnSubscribeOutput output;

    public UnSubscribe(Object userCancel, McsCallback callback) {
        super(userCancel, callback);
    }

    @Override
    protected Request createHttpRequest() throws McsException {
        // Delegates unchanged to the base class; the override adds no behavior of its own.
        return super.createHttpRequest();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/unSubscribe";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // input has to be assigned first. A null input fails with IllegalInputParam before
        // anything is packed.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "UnSubscribe pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(UnSubscribeOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
            // A parsed reply counts as a failure only when resultCode is not "0". In that case its
            // code and description are copied into result as McsError. A null parse leaves result
            // untouched.
            if (output == null || !"0".equals(output.resultCode)) {
                if (output != null) {
                    result.mcsCode = output.resultCode;
                    result.mcsDesc = output.resultDesc;
                    result.mcsError = McsError.McsError;
                }
            }
        } catch (Exception e) {
            // A parse exception skips the assignment to output and reports IllegalOutputParam.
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
