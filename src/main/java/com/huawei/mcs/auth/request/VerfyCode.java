/*
 * Fetches a verification code as raw bytes: the body comes from VerfyCodeInput.pack(), and
 * onSuccess stores the response bytes in output without parsing. setRequestHead adds the gzip
 * header when configured. When autoFillRouteCode is on and no route header exists, it also derives
 * x-ExpRoute-Code from the account using AuthUtil.getMsisdnType.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.AuthUtil;
import com.huawei.mcs.auth.data.verfyCode.VerfyCodeInput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.tep.utils.StringUtil;

public class VerfyCode extends AuthRequest {

    public VerfyCodeInput input;
    /**
     * Holds byteData from the last successful reply; onError does not set it.
     */
    public byte[] output;

    public VerfyCode(Object obj, McsCallback callback) {
        super(obj, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "VerfyCode pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/verfycode.do";
    }

    @Override
    protected int onSuccess() {
        output = byteData;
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
        if(autoFillRouteCode && StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-ExpRoute-Code"))) {
            String routeCode = null;
            String routeType = null;

            // The account is only required when the route header is being auto-filled; in that
            // case an empty account fails the request with IllegalInputParam.
            if(StringUtil.isNullOrEmpty(input.account)) {
                throw new McsException(McsError.IllegalInputParam, "VerfyCode setRequestHead() account is null or empty.", 0);
            }

            routeCode = input.account;
            int type = AuthUtil.getMsisdnType(routeCode);
            // getMsisdnType results 1, 2 and 3 map to route types 10, 11 and 5. Any other result
            // leaves routeType null, so no header is added. Example: an account "abc" classed as 2
            // gives "routeCode=abc,type=11".
            switch (type) {
                case 1:
                    routeType = "10";
                    break;
                case 2:
                    routeType = "11";
                    break;
                case 3:
                    routeType = "5";
                    break;
            }

            if (routeType != null) {
                StringBuffer xroute = new StringBuffer().append("routeCode=").append(routeCode).append(",").append("type=").append(routeType);
                mRequestHeadMap.put("x-ExpRoute-Code", xroute.toString());
            }
        }
    }
}
