/*
 * Requests a dynamic password from /tellin/getDyncPasswd.do, with the body packed from input. Only
 * the success handler parses the XML reply into output. setRequestHead can add a gzip header and a
 * routing header built from the account or the phone/email number in input.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.getdyncpasswd.GetDyncPasswdInput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.GetDyncPasswdOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class GetDyncPasswd extends AuthRequest {

    private static final String TAG = "GetDyncPasswd";

    public GetDyncPasswdInput input;

    public GetDyncPasswdOutput output;

    public GetDyncPasswd(Object runner, McsCallback callback) {

        super(runner, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {

        String ret;

        // A missing input throws IllegalInputParam, so no request is sent.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam,
                    "GetDyncPasswd pack() Input is null.", 0);
        }

        ret = input.pack();

        return ret;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/getDyncPasswd.do";
    }

    /**
     * Error replies are not parsed, so output stays null on a fresh instance.
     */
    @Override
    protected int onError() {

        return 0;
    }

    @Override
    protected int onSuccess() {

        // A parse failure sets IllegalOutputParam in result, leaves output unset and still returns
        // 0.
        try {
            XmlParser tp = new XmlParser();
            output = tp.parseXmlString(GetDyncPasswdOutput.class,
                    mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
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
        // Applies only if autoFillRouteCode is on and no x-ExpRoute-Code header exists yet; input
        // must not be null here. A non-empty account wins with type 2.
        if ((Boolean) McsConfig
                .getObject("autoFillRouteCode")
                && StringUtil.isNullOrEmpty(mRequestHeadMap
                        .get("x-ExpRoute-Code"))) {
            String routeCode = null;
            String type = null;

            if (!StringUtil.isNullOrEmpty(input.account)) {
                type = "2";
                routeCode = input.account;
            } else if (!StringUtil.isNullOrEmpty(input.msisdn)) {
                type = "10";
                routeCode = input.msisdn;
                if (routeCode.contains("@")) {
                    type = "11";
                }
            }

            // Both fields empty leaves type null, and no header is added.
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
