/*
 * Sends a logout request whose body is LogoutInput.pack() and does not read the reply content;
 * both result hooks return 0. setRequestHead adds the gzip header when Mcs_GZip_Response is on.
 * When autoFillRouteCode is on and no x-ExpRoute-Code was set, it also derives one from the
 * input's userid or msisdn.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.logout.LogoutInput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class Logout extends AuthRequest {
    private static final String TAG = "Logout";

    public LogoutInput input;

    public Logout(Object obj, McsCallback callback) {
        super(obj, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Input is required; a null input stops the request with IllegalInputParam before any body
        // is built.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "Logout pack() getLogoutInput is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "tellin/logout.do";
    }

    @Override
    protected int onSuccess() {
        Logger.d(TAG, "Logout onSuccess.");
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();

	    /* add gzip header */
        boolean gzip = (Boolean) McsConfig.getObject("Mcs_GZip_Response");
        if (gzip) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }

        boolean autoFillRouteCode = (Boolean)McsConfig.getObject("autoFillRouteCode");
        // An existing x-ExpRoute-Code header takes precedence and is not replaced here.
        if(autoFillRouteCode && StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-ExpRoute-Code"))) {
            String routeCode = null;
            String routeType = null;
            // userid wins over msisdn: userid "u1" gives "routeCode=u1,type=3". If only msisdn is
            // set, "a@b" gives type=11 and "123" gives type=10. With neither set, no header is
            // added.
            if (!StringUtil.isNullOrEmpty(input.userid)) {
                routeCode = input.userid;
                routeType = "3";
            } else if(!StringUtil.isNullOrEmpty(input.msisdn)) {
                routeCode = input.msisdn;
                if(input.msisdn.contains("@")) {
                    routeType = "11";
                } else {
                    routeType = "10";
                }
            }

            if(routeType != null) {
                StringBuffer xroute = new StringBuffer().append("routeCode=").append(routeCode).append(",").append("type=").append(routeType);
                mRequestHeadMap.put("x-ExpRoute-Code", xroute.toString());
            }
        }
    }

}
