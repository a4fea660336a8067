/*
 * Sends a bodiless GET to a CSBO path, with the province code taken from input as a query
 * parameter, and parses the JSON reply into QueryStatusOutput. setInput must be called before the
 * URL is built.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.CsboRequest;
import com.huawei.mcs.cloud.safebox.bean.QueryStatusInput;
import com.huawei.mcs.cloud.safebox.bean.QueryStatusOutput;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class QueryStatus extends CsboRequest {

    private static final String TAG = "QueryStatus";

    public QueryStatusInput input;
    public QueryStatusOutput output;

    public QueryStatus(Object from, McsCallback cb) {
        super(from, cb);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        return new HttpClient(CSBORequestURLPrefix);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A GET sends no body, so null is returned.
        return null;
    }

    @Override
    protected String getRequestMethod() throws McsException {
        return "GET";
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // The province code is appended without encoding. For example, provinceCode "100" gives
        // /csbo/api/simcard/queryStatus?provinceCode=100. A null code becomes the text "null".
        String url = "/csbo/api/simcard/queryStatus?provinceCode=" + input.provinceCode;
        return url;
    }

    @Override
    protected int onError() {
        // An error returns 0 without logging and without setting output.
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, QueryStatusOutput.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // A parse failure is recorded on result, and the method still returns 0.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    public void setInput(QueryStatusInput input) {
        this.input = input;
    }
}
