/*
 * Request body for verifying a dynamic password, written as a root element. account, secinfo and
 * pwd are written as CDATA, so characters such as < or & need no escaping. Null fields are
 * omitted.
 */
package com.chinamobile.mcloud.mcsapi.aas.dyncpasswd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
 * 校验动态密码输入参数
 */
@Root(name = "root", strict = false)
public class VerifyDyncPwdInput {

    private final static String TAG = "VerifyDyncPwdInput";

    @Element(name = "account", data = true, required = false)
    public String account;

    @Element(name = "secinfo", data = true, required = false)
    public String secinfo;

    @Element(name = "pwd", data = true, required = false)
    public String pwd;

    @Element(name = "reqType", required = false)
    public String reqType;

    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Element(name = "recordID", required = false)
    public String recordID;

    @Override
    public String toString() {
        // Includes every field except recordID, with secinfo and pwd printed as given.
        return "VerifyDyncPwdInput [account=" + account + ", secinfo=" + secinfo + ", reqType=" + reqType + ", pwd="
                + pwd + ", msisdn=" + msisdn + "]";
    }

}
