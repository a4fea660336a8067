/*
 * Request body for obtaining a dynamic password, written as a root element. account and random are
 * written as CDATA, and the other fields as plain text. Null fields are omitted.
 */
package com.chinamobile.mcloud.mcsapi.aas.dyncpasswd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class GetDyncPasswdInput {

    private final static String TAG = "GetDyncPasswdInput";

    @Element(name = "account", data = true, required = false)
    public String account;

    @Element(name = "random", data = true, required = false)
    public String random;

    @Element(name = "mode", required = false)
    public String mode;

    @Element(name = "reqType", required = false)
    public String reqType;

    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Element(name = "lang", required = false)
    public String lang;

    @Element(name = "clientType", required = false)
    public String clientType;

    @Element(name = "aaaPasswd", required = false)
    public String aaaPasswd;

    @Override
    public String
    toString() {
        // Lists account, random, mode, reqType and msisdn only. lang, clientType and aaaPasswd do
        // not affect this string.
        return "GetDyncPasswdInput [account=" + account + ", random=" + random + ", mode=" + mode + ", reqType="
                + reqType + ", msisdn=" + msisdn + "]";
    }

}
