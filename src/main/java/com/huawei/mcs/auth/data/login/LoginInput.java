package com.huawei.mcs.auth.data.login;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * Body of login.do. usertype: 0 account, 2 mail, 10 bound phone, 11 bound mail; pintype: 0
 * password digest in secinfo, 1 dynamic password, 2 third-party token in dycpwd. extInfo is an
 * XML fragment sent as it is. clientkeyDecrypt is not sent: it decrypts the reply.
 */
public class LoginInput extends McsInput {
    public String user;
    public String usertype;
    public String random;
    public String pintype;
    public String secinfo;
    public String dycpwd;
    public String version;
    public String clienttype;
    public String vcStr;
    public String requestip;
    public String extInfo;
    public String clientkeyDecrypt;

    @Override
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(user)) {
            throw new McsException(McsError.IllegalInputParam, "LoginInput pack() user is null.", 0);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");
        append(sb, "user", CommonUtil.addCDATA(user));
        append(sb, "usertype", usertype);
        append(sb, "random", random);
        append(sb, "pintype", pintype);
        append(sb, "secinfo", secinfo == null ? null : CommonUtil.addCDATA(secinfo));
        append(sb, "dycpwd", dycpwd == null ? null : CommonUtil.addCDATA(dycpwd));
        append(sb, "version", version);
        append(sb, "clienttype", clienttype);
        append(sb, "vcStr", vcStr);
        append(sb, "requestip", requestip);
        append(sb, "extInfo", extInfo);
        sb.append("</root>");
        return sb.toString();
    }

    private static void append(StringBuffer sb, String name, String value) {
        if (!StringUtil.isNullOrEmpty(value)) {
            sb.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
        }
    }
}
