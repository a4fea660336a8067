/*
 * Sends the token-refresh request to the relative path tellin/authTokenRefresh.do, with the body
 * packed from input. On success it parses the XML response into output. setRequestHead adds a gzip
 * accept header and, when enabled, a routing header built from the input's account or user id.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.tokenrefresh.TokenRefreshInput;
import com.chinamobile.mcloud.mcsapi.aas.refreshToken.TokenRefreshOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class AuthTokenRefresh extends AuthRequest {
    private static final String TAG = "AuthTokenRefresh";

    public TokenRefreshInput input;

    public TokenRefreshOutput output;

    public AuthTokenRefresh(Object runner, McsCallback callback) {
        super(runner, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        String ret;
        // input must be set before the request is built; otherwise an IllegalInputParam exception
        // stops the request.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam,
                    "AuthTokenRefresh pack() Input is null.", 0);
        }

        ret = input.pack();

        return ret;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "tellin/authTokenRefresh.do";
    }

    /**
     * No parsing happens on error, so output keeps its previous value, which is null for a fresh
     * instance.
     */
    @Override
    protected int onError() {

        return 0;
    }

    @Override
    protected int onSuccess() {

        // A parse failure is recorded in result as IllegalOutputParam, but the method still
        // returns 0 and output is left unset.
        try {
            XmlParser tp = new XmlParser();
            output = tp.parseXmlString(TokenRefreshOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), Output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }

        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        if ((Boolean) McsConfig
                .getObject("Mcs_GZip_Response")) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        // Runs only when autoFillRouteCode is on and no route header is already set, and it reads
        // input without a null check. account takes priority: account "abc" gives
        // "routeCode=abc,type=2", and with an empty account, userid "42" gives
        // "routeCode=42,type=3". With both empty, no header is added.
        if ((Boolean) McsConfig
                .getObject("autoFillRouteCode")
                && StringUtil.isNullOrEmpty(mRequestHeadMap
                        .get("x-ExpRoute-Code"))) {
            String routeCode = null;
            String type = null;

            if (!StringUtil.isNullOrEmpty(input.account)) {
                type = "2";
                routeCode = input.account;
            } else if (!StringUtil.isNullOrEmpty(input.userid)) {
                type = "3";
                routeCode = input.userid;
            }

            if (null != type) {
                StringBuffer routeCodeBuffer = new StringBuffer();
                routeCodeBuffer.append("routeCode=").append(routeCode)
                        .append(",type=").append(type);
                mRequestHeadMap.put("x-ExpRoute-Code",
                        routeCodeBuffer.toString());
            }

        }
    }
}
