/*
 * Sends a token query to tellin/querySpecToken.do: the body is the packed input, an Authorization
 * header comes from the configured user_author_key, and a successful XML reply is parsed into
 * output. Callers must set input before the request body is built.
 */
package com.huawei.mcs.custom.mCloudAuth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.custom.mCloudAuth.data.thirdLogin.QuerySpecTokenInput;
import com.huawei.mcs.custom.mCloudAuth.data.thirdLogin.QuerySpecTokenOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * @ClassName: QuerySpecToken
 * @Description: 获取Token
 */
public class QuerySpecToken extends AuthRequest {
    public static final String TAG = "QuerySpecToken";
    /**
     * 输入
     */
    public QuerySpecTokenInput input;

    /**
     * 输出
     */
    public QuerySpecTokenOutput output;

    public QuerySpecToken(Object caller, McsCallback call) {
        super(caller, call);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A missing input fails with IllegalInputParam instead of sending an empty body.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, TAG + " pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "tellin/querySpecToken.do";
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        // Put after the inherited headers, so it replaces any Authorization value they already set
        // in the map.
        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
    }

    @Override
    protected int onSuccess() {
        // If parsing fails, output is not assigned, the result is marked IllegalOutputParam, and
        // the method still returns 0, so callers must check result.mcsError rather than the return
        // value.
        try {
            // parse http response
            output = new XmlParser().parseXmlString(QuerySpecTokenOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        } catch (Exception e) {
            McsResult result = this.result;
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        return 0;
    }
}
