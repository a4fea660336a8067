package com.huawei.mcs.auth.data.pcmodifypwd;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/** Body of pcmodifyPWD.do: the account (user, usertype as in login) and the old and new password digests. */
public class PcModifyPWDInput extends McsInput {
    public String user;
    public String usertype;
    public String oldpwd;
    public String newpwd;

    @Override
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(user) || StringUtil.isNullOrEmpty(oldpwd) || StringUtil.isNullOrEmpty(newpwd)) {
            throw new McsException(McsError.IllegalInputParam, "PcModifyPWDInput pack() input is error.", 0);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");
        sb.append("<user>").append(CommonUtil.addCDATA(user)).append("</user>");
        if (!StringUtil.isNullOrEmpty(usertype)) {
            sb.append("<usertype>").append(usertype).append("</usertype>");
        }
        sb.append("<oldpwd>").append(oldpwd).append("</oldpwd>");
        sb.append("<newpwd>").append(newpwd).append("</newpwd>");
        sb.append("</root>");
        return sb.toString();
    }
}
