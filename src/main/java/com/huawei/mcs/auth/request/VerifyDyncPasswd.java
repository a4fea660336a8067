/*
 * Sends a dynamic-password check to the relative path "tellin/verifyDyncPasswd.do", with the XML
 * from input as the body, and parses the XML reply into output. The caller must set input before
 * the request runs: getRequestBody throws when it is null, and setRequestHead reads its account or
 * msisdn. Success and failure both return 0. A parse failure is reported only through
 * result.mcsError and result.mcsDesc.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.verifydyncpwd.VerifyDyncPwdInput;
import com.huawei.mcs.auth.data.verifydyncpwd.VerifyDyncPwdOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class VerifyDyncPasswd extends AuthRequest {
    /**
     * Filled by onSuccess from the parsed reply; left unchanged (null on a fresh instance) when
     * parsing throws.
     */
    public VerifyDyncPwdOutput output;

    /**
     * Must be assigned before sending; its pack() output becomes the request body and its fields
     * drive the route header.
     */
    public VerifyDyncPwdInput input;

    private static final String TAG = "VerifyDyncPasswd";

    public VerifyDyncPasswd(Object folder, McsCallback callback) {
        super(folder, callback);
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "tellin/verifyDyncPasswd.do";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "VerifyDyncPasswd pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {

        try {
            XmlParser xmlUtil = new XmlParser();
            // Any exception here, including a malformed reply, is caught below, so onSuccess still
            // returns 0; callers must check result.mcsError.
            output = xmlUtil.parseXmlString(VerifyDyncPwdOutput.class, mcsResponse);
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
        // compression
        if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        // Fills the route header only when the option is on and no earlier step set it. Account
        // wins over msisdn: account "abc" gives "routeCode=abc,type=2", msisdn "u@host" gives type
        // 11, and msisdn "12345" gives type 10.
        if ((Boolean) McsConfig.getObject("autoFillRouteCode")
                && StringUtil.isNullOrEmpty((mRequestHeadMap.get("x-ExpRoute-Code")))) {
            String routeCode = null;
            String routeCodeType = null;
            if (!StringUtil.isNullOrEmpty(input.account)) {
                routeCode = input.account;
                routeCodeType = "2";
            } else if (!StringUtil.isNullOrEmpty(input.msisdn)) {
                routeCode = input.msisdn;
                if (routeCode.contains("@")) {
                    routeCodeType = "11";
                } else {
                    routeCodeType = "10";
                }
            }

            // Neither account nor msisdn was set, so the header is left out rather than sent with
            // a null code.
            if (routeCodeType != null) {
                StringBuffer value = new StringBuffer();
                value.append("routeCode=").append(routeCode).append(",type=").append(routeCodeType);
                mRequestHeadMap.put("x-ExpRoute-Code", value.toString());
            }


        }
    }

}
