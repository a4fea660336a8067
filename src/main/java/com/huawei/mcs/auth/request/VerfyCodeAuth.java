/*
 * Submits a verification-code check built from VerfyCodeAuthInput.pack(); the reply content is not
 * read, and both result hooks return 0. setRequestHead adds a gzip Accept-Encoding header when
 * Mcs_GZip_Response is on and may add an x-ExpRoute-Code header built from the account.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.verfyCodeAuth.VerfyCodeAuthInput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class VerfyCodeAuth extends AuthRequest {
    private static final String TAG = "VerfyCodeAuth";

    public VerfyCodeAuthInput input;

    public VerfyCodeAuth(Object obj, McsCallback callback) {
        super(obj, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A missing input fails with IllegalInputParam before any body is built.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "VerfyCodeAuth pack() input is null", 0);
        }
        return input.pack();
    }


    @Override
    protected String getRequestUrl() throws McsException {
        return "tellin/verfycodeauth.do";
    }

    @Override
    protected int onSuccess() {
        Logger.d(TAG, "VerfyCodeAuth onSuccess.");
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
        // The route header is filled only when autoFillRouteCode is on and no x-ExpRoute-Code is
        // present yet.
        if(autoFillRouteCode && StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-ExpRoute-Code"))) {
            String routeCode = null;
            String routeType = null;
            // Unlike VerfyCode, an empty account is not an error here; it simply adds no header.
            // Account "abc" gives "routeCode=abc,type=2".
            if (!StringUtil.isNullOrEmpty(input.account)) {
                routeCode = input.account;
                routeType = "2";
            }

            if(routeType != null) {
                StringBuffer xroute = new StringBuffer().append("routeCode=").append(routeCode).append(",").append("type=").append(routeType);
                mRequestHeadMap.put("x-ExpRoute-Code", xroute.toString());
            }
        }
    }

}
