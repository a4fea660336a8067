/*
 * Sends a password-change request built from PcModifyPWDInput.pack() and does not read the reply;
 * both result hooks return 0. Its header logic matches Login: it adds a gzip Accept-Encoding
 * header when Mcs_GZip_Response is on. When autoFillRouteCode is on and no x-ExpRoute-Code is
 * already present, it also fills one from the input's user and usertype.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.pcmodifypwd.PcModifyPWDInput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class PcModifyPWD extends AuthRequest {
    private static final String TAG = "PcModifyPWD";

    public PcModifyPWDInput input;

    public PcModifyPWD(Object obj, McsCallback callback) {
        super(obj, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Rejects a missing input with IllegalInputParam, so no body is packed from null.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "PcModifyPWD pack() getModifyPWDInput is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "tellin/pcmodifyPWD.do";
    }

    @Override
    protected int onSuccess() {
        Logger.d(TAG, "PcModifyPWD onSuccess.");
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
            // routeCode is taken from user whatever the usertype. Only usertype "0", "10" or "11"
            // produce a header, mapping to type 2, 10 and 11. Example: user "abc" with usertype
            // "11" gives "routeCode=abc,type=11".
            String routeCode = input.user;
            String routeType = null;
            if ("0".equals(input.usertype)) {
                routeType = "2";
            } else if ("10".equals(input.usertype)) {
                routeType = "10";
            } else if ("11".equals(input.usertype)) {
                routeType = "11";
            }

            if(routeType != null) {
                StringBuffer xroute = new StringBuffer().append("routeCode=").append(routeCode).append(",").append("type=").append(routeType);
                mRequestHeadMap.put("x-ExpRoute-Code", xroute.toString());
            }
        }
    }

}
