/*
 * Builds a request whose body is the packed input and, after a successful reply, parses the
 * response bytes into an output object. The caller must set input before the request body is
 * built, or getRequestBody throws McsException with IllegalInputParam. onSuccess fills ouput from
 * mcsResponse, and a parse failure is recorded on result as an error code and description instead
 * of being thrown.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.request;

import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.TrdptyerrpolicyRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrPolicyOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdptyerrpolicyInput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class GetTrdPtyErrPolicy extends TrdptyerrpolicyRequest {
    /**
     * Replaced with a freshly parsed object each time onSuccess runs.
     */
    public TrdPtyErrPolicyOutput ouput;
    public TrdptyerrpolicyInput input;
    public GetTrdPtyErrPolicy(Object listener, McsCallback callback) {
        super(listener, callback);

    }

    @Override
    protected String getRequestBody() throws McsException {
        if (this.input == null) {
            throw new McsException(McsError.IllegalInputParam, "GetTrdPtyErrPolicy is null", 0);
        }
        return this.input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            ouput = new TrdPtyErrPolicyOutput();
            // getBytes() with no argument encodes mcsResponse in the platform default charset
            // before parsing.
            ouput.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            result.mcsError = McsError.IllegalInputParam;
            result.mcsDesc = "parse response xml error";
        }
        return 0;

    }

    @Override
    protected int onError() {
        return 0;
    }
}
