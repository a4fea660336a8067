/*
 * Builds the XML request body for a third-party login. pack first runs checkInput, which throws an
 * IllegalInputParam McsException on the first of six required fields that is null or empty. It
 * then writes a root element with one child per field, in a fixed order. Optional fields that are
 * null or empty become self-closing tags such as <mac/>, but loginMode is sent as 0 instead.
 * Values are appended as given, except extInfo, which first passes through CommonUtil.addCDATA.
 */
package com.huawei.mcs.custom.mCloudAuth.data.thirdLogin;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class ThirdLoginInput extends McsInput {

    public String version; // 版本号
    public String clienttype; // 终端类别
    public String pintype; // 密码类型
    public String cpid; // 第三方Mcloud的系统ID
    public String clientkeyEncrypt;
    public String clientkeyDecrypt; // 必填，缺失时报 userpass_sha256 为空
    public String loginMode; // 登录方式，为空时按0发送

    public String mac;

    public String srvInfoVer;

    public String dycpwd;
    public String verfycode;
    public String extInfo;
    public String random;
    public String secinfo;
    public String requestip;
    public String msisdn;
    public String uid;

    /**
     * Checks version, clienttype, pintype, cpid, requestip and clientkeyDecrypt in that order and
     * stops at the first that fails, so the message names only one field. For clientkeyDecrypt the
     * message calls it userpass_sha256.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(version)) {
            throw new McsException(McsError.IllegalInputParam, "version is null or empty", 0);
        } else if (StringUtil.isNullOrEmpty(clienttype)) {
            throw new McsException(McsError.IllegalInputParam, "clienttype is null or empty", 0);
        } else if (StringUtil.isNullOrEmpty(pintype)) {
            throw new McsException(McsError.IllegalInputParam, "pintype is null or empty", 0);
        } else if (StringUtil.isNullOrEmpty(cpid)) {
            throw new McsException(McsError.IllegalInputParam, "cpid is null or empty", 0);
        } else if (StringUtil.isNullOrEmpty(requestip)) {
            throw new McsException(McsError.IllegalInputParam, "requestip is null or empty", 0);
        } else if (StringUtil.isNullOrEmpty(clientkeyDecrypt)) {
            throw new McsException(McsError.IllegalInputParam, "userpass_sha256 is null or empty", 0);
        }
    }

    @Override
    public String pack() throws McsException {

        // Validation runs before anything is appended, so an incomplete request is never built;
        // the McsException reaches the caller of pack.
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");
        // Null and empty give the same self-closing tag, so the receiver cannot tell them apart;
        // for example msisdn set to "" and msisdn left null both produce <msisdn/>.
        if (StringUtil.isNullOrEmpty(msisdn)) {
            sb.append("<msisdn/>");
        } else {
            sb.append("<msisdn>").append(msisdn).append("</msisdn>");
        }

        if (StringUtil.isNullOrEmpty(random)) {
            sb.append("<random/>");
        } else {
            sb.append("<random>").append(random).append("</random>");
        }

        if (StringUtil.isNullOrEmpty(secinfo)) {
            sb.append("<secinfo/>");
        } else {
            sb.append("<secinfo>").append(secinfo).append("</secinfo>");
        }

        // Required fields are written without an empty check because checkInput has already proved
        // them non-empty.
        sb.append("<version>").append(version).append("</version>");
        sb.append("<clienttype>").append(clienttype).append("</clienttype>");
        sb.append("<pintype>").append(pintype).append("</pintype>");

        if (StringUtil.isNullOrEmpty(dycpwd)) {
            sb.append("<dycpwd/>");
        } else {
            sb.append("<dycpwd>").append(dycpwd).append("</dycpwd>");
        }
        sb.append("<cpid>").append(cpid).append("</cpid>");
        if (StringUtil.isNullOrEmpty(verfycode)) {
            sb.append("<verfycode/>");
        } else {
            sb.append("<verfycode>").append(verfycode).append("</verfycode>");
        }
        sb.append("<requestip>").append(requestip).append("</requestip>");

        if (StringUtil.isNullOrEmpty(mac)) {
            sb.append("<mac/>");
        } else {
            sb.append("<mac>").append(mac).append("</mac>");
        }

        if (StringUtil.isNullOrEmpty(extInfo)) {
            sb.append("<extInfo/>");
        } else {
            // extInfo is the only value passed through CommonUtil.addCDATA; every other value is
            // appended exactly as stored.
            sb.append("<extInfo>").append(CommonUtil.addCDATA(extInfo)).append("</extInfo>");
        }
        // The uid field is written under the upper-case element name UID.
        if (StringUtil.isNullOrEmpty(uid)) {
            sb.append("<UID/>");
        } else {
            sb.append("<UID>").append(uid).append("</UID>");
        }

        // An empty or null loginMode yields <loginMode>0</loginMode> rather than an empty tag, so
        // this element always carries a value.
        if (StringUtil.isNullOrEmpty(loginMode)) {
            sb.append("<loginMode>");
            sb.append(0);
            sb.append("</loginMode>");
        } else {
            sb.append("<loginMode>").append(loginMode).append("</loginMode>");
        }

        if (StringUtil.isNullOrEmpty(srvInfoVer)) {
            sb.append("<srvInfoVer/>");
        } else {
            sb.append("<srvInfoVer>").append(srvInfoVer).append("</srvInfoVer>");
        }
        sb.append("</root>");
        return sb.toString();
    }
}
