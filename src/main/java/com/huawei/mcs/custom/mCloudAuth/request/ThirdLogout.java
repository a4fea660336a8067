/*
 * Logs out a third-party session at tellin/usr/puc/ispace/topc/logout.do, reusing the inherited
 * Logout flow and changing only the URL and the headers. The route code header is built from
 * input.userid when present, otherwise from input.msisdn as classified by AuthUtil.getMsisdnType.
 */
package com.huawei.mcs.custom.mCloudAuth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthUtil;
import com.huawei.mcs.auth.request.Logout;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.tep.utils.StringUtil;

public class ThirdLogout extends Logout {
	public ThirdLogout(Object caller, McsCallback call) {
		super(caller, call);
		// The same path is returned by getRequestUrl, so the field and the override agree.
		mRequestURL = "tellin/usr/puc/ispace/topc/logout.do";
	}
	
	/**
	 * Does not call the inherited setRequestHead, so the entries added here only join whatever
	 * mRequestHeadMap already holds.
	 */
	@Override
    protected void setRequestHead() throws McsException {
        // GZip
        Boolean setting = (Boolean) McsConfig.getObject("Mcs_GZip_Response");
        if (setting) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }

        // 生成routeCode
        setting = (Boolean) McsConfig.getObject("autoFillRouteCode");
        if (setting) {
            // 检查是否已经填过
            String routeCode = mRequestHeadMap.get("x-ExpRoute-Code");
            if (StringUtil.isNullOrEmpty(routeCode)) {
                int msisdnType = -1;
                String type = null;
                String msisdn = null;
                // 优先填userid
                if (!StringUtil.isNullOrEmpty(input.userid)) {
                    msisdn = input.userid;
                    type = "3";
                } else {
                    // phonenumber
                    if (StringUtil.isNullOrEmpty(input.msisdn)) {
                        throw new McsException(McsError.IllegalInputParam, "ThirdLogout setRequestHead() msisdn is null or empty.", 0);
                    }
                    msisdn = input.msisdn;
                    msisdnType = AuthUtil.getMsisdnType(input.msisdn);

                    // Uses the same mapping as the login request: class 1 gives 10, 2 gives 11, 3
                    // gives 5, and any other class leaves type null so no header is added.
                    switch (msisdnType) {
                    case 1:
                        type = "10";
                        break;
                    case 2:
                        type = "11";
                        break;
                    case 3:
                        type = "5";
                        break;
                    default:
                        break;
                    }
                }
                
                if (type != null) {
                    // header 信息
                    routeCode = new StringBuffer().append("routeCode").append("=").append(msisdn)
                            .append(",").append("type").append("=").append(type).toString();
                    mRequestHeadMap.put("x-ExpRoute-Code", routeCode);
                }
            }
        }
	}
	
	@Override
	protected String getRequestUrl() throws McsException
	{
		return "tellin/usr/puc/ispace/topc/logout.do";
	}
}
