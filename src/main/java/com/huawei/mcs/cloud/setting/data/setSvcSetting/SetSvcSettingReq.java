/*
 * Builds a setSvcSetting XML request that updates service settings for one account. checkInput()
 * requires only the account. pack() then writes loginNotify in every request and appends
 * loginNotify4G3, closeTaTa and shareNotify only when they are set.
 */
package com.huawei.mcs.cloud.setting.data.setSvcSetting;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class SetSvcSettingReq extends McsInput {
    public String account;

    public String loginNotify;
    public String loginNotify4G3;
    public String closeTaTa;
    public String shareNotify;
    
    private void checkInput() throws McsException {
        // A null or empty account aborts before any XML is built.
        if (StringUtil.isNullOrEmpty(account))
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<setSvcSetting>");
        sb.append("<setSvcSettingReq>");
        sb.append("<account>").append(account).append("</account>");
        // loginNotify is always present: a blank value gives <loginNotify/>, so the element is
        // sent even when unset.
        if (StringUtil.isNullOrEmpty(loginNotify))
            sb.append("<loginNotify/>");
        else
            sb.append("<loginNotify>").append(loginNotify).append("</loginNotify>");
        // The remaining three settings are optional, and a null or empty value drops the element
        // entirely, unlike loginNotify.
        if (!StringUtil.isNullOrEmpty(loginNotify4G3)) {
            sb.append("<loginNotify4G3>");
            sb.append(loginNotify4G3);
            sb.append("</loginNotify4G3>");
        }
        if (!StringUtil.isNullOrEmpty(closeTaTa)) {
            sb.append("<closeTaTa>");
            sb.append(closeTaTa);
            sb.append("</closeTaTa>");
        }
        if (!StringUtil.isNullOrEmpty(shareNotify)) {
            sb.append("<shareNotify>");
            sb.append(shareNotify);
            sb.append("</shareNotify>");
        }
        sb.append("</setSvcSettingReq>");
        sb.append("</setSvcSetting>");
        return sb.toString();
    }
}
