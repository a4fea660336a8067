/*
 * Sends a password-change request to "/tellin/modifyPWD.do" with the packed input as its body, and
 * parses the XML reply into output. On top of the base headers it may ask for a gzip response and
 * add a route-code header built from the msisdn's account type. A parse error is recorded on the
 * result as IllegalOutputParam instead of being thrown.
 */
package com.huawei.mcs.custom.mCloudAuth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.AuthUtil;
import com.huawei.mcs.custom.mCloudAuth.data.modifyPwd.ModifyPwdInput;
import com.huawei.mcs.custom.mCloudAuth.data.modifyPwd.ModifyPwdOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class ModifyPwd extends AuthRequest {

    private static final String TAG = "ModifyPwd";
    
    public ModifyPwdInput input;
    public ModifyPwdOutput output;

    public ModifyPwd(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // input must be set before sending; if it is null, building the body throws
        // IllegalInputParam.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam,"ModifyPwd pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser xmlParser = new XmlParser();
            // If parsing throws, output keeps its earlier value and the method still returns 0.
            output = xmlParser.parseXmlString(ModifyPwdOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = "+output);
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

        // setting zip
        if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        
       //setting route code
        if ((Boolean) McsConfig.getObject("autoFillRouteCode")
            && StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-ExpRoute-Code"))) {
            
            String type = null;
            // An empty msisdn aborts header setup with IllegalInputParam.
            if (StringUtil.isNullOrEmpty(input.msisdn)) {
                throw new McsException(McsError.IllegalInputParam, TAG + " setRequestHead() msisdn is null or empty.", 0);
            }
            // Unlike account creation, type 3 is also routed, as "5". Types 1 and 2 map to "10"
            // and "11", and any other type adds no header. For example, msisdn M of type 3 gives
            // "routeCode=M,type=5".
            int accountType = AuthUtil.getMsisdnType(input.msisdn);
            switch (accountType) {
                case 3:
                    type = "5";
                    break;
                case 1:
                    type = "10";
                    break;
                case 2:
                    type = "11";
                    break;
                default:
                    break;
            }
            if (null != type) {
                StringBuffer sb = new StringBuffer();
                sb.append("routeCode=").append(input.msisdn).append(",type=").append(type);
                mRequestHeadMap.put("x-ExpRoute-Code", sb.toString());
            }
        }
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/modifyPWD.do";
    }

}
