/*
 * Maps the XML reply of the third-party login call into public fields and reports its outcome
 * through IResult. The int return element drives both getResultCode and isSuccess. isSuccess
 * counts "0" and five listed codes as success, so CommonCall hands those replies to
 * ApiCallback.success and turns every other code into an MCS_ERROR failure. The nested ServiceInfo
 * class reads the serverinfo block, and two map fields are filled by custom converters.
 * strict=false on the root and on the nested classes lets the reply carry undeclared elements
 * without breaking the parse.
 */
package com.chinamobile.mcloud.mcsapi.aas.thirdLogin;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;
import com.chinamobile.mcloud.mcsapi.adapter.IResult;
import com.chinamobile.mcloud.mcsapi.xmlconvert.ThirdLoginExtinfoConverter;
import com.chinamobile.mcloud.mcsapi.xmlconvert.XmlMapConvert;

import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "root", strict = false)
public class ThirdLoginResult implements IResult {
    /**
     * If the return element is absent, this keeps its default of 0, which isSuccess treats as
     * success.
     */
    @Element(name = "return", required = false)
    public int returnResult;

    @Element(name = "desc", required = false)
    public String desc;

    @Element(name = "sbc", required = false)
    public String sbc;

    @Element(name = "imspwd", required = false)
    public String imspwd;

    @Element(name = "token", required = false)
    public String token;

    @Element(name = "loginid", required = false)
    public String loginid;

    @Element(name = "heartime", required = false)
    public String heartime;

    @Element(name = "userid", required = false)
    public String userid;

    @Element(name = "domain", required = false)
    public String domain;

    @Element(name = "svnuser", required = false)
    public String svnuser;

    @Element(name = "svnpwd", required = false)
    public String svnpwd;

    @Element(name = "svnlist", required = false)
    public String svnlist;

    @Element(name = "htslist", required = false)
    public String htslist;

    /**
     * This is typed as ServiceInfo, so the children of serverinfo are read by that nested class's
     * mapping.
     */
    @Element(name = "serverinfo", required = false)
    public ServiceInfo serverinfo;

    @Element(name = "extSecInfo", required = false)
    public String extSecInfo;

    @Element(name = "account", required = false)
    public String account;

    @Element(name = "deviceid", required = false)
    public String deviceId;

    /**
     * An absent expiretime leaves 0, which cannot be told apart from an explicit 0 sent by the
     * server. The same holds for atExpiretime.
     */
    @Element(name = "expiretime", required = false)
    public int expiretime;

    @Element(name = "usrPwd", required = false)
    public String usrPwd;

    @Element(name = "expiryDate", required = false)
    public String expiryDate;

    @Element(name = "authToken", required = false)
    public String authToken;

    @Element(name = "areaCode", required = false)
    public String areaCode;

    @Element(name = "provCode", required = false)
    public String provCode;

    @Element(name = "userExtInfo", required = false)
    @Convert(XmlMapConvert.class)
    public HashMap<String, Object> userExtInfo;

    @Element(name = "funcId", required = false)
    public String funcId;

    @Element(name = "lastloginip", required = false)
    public String lastloginip;

    /**
     * This map is read by ThirdLoginExtinfoConverter, the converter ThirdLoginInput uses to write
     * its extInfo.
     */
    @Element(name = "extInfo", required = false)
    @Convert(ThirdLoginExtinfoConverter.class)
    public HashMap<String, Object> extInfo;

    @Element(name = "clientVersion", required = false)
    public ClientVersion clientVersion;

    @Element(name = "atExpiretime", required = false)
    public int atExpiretime;

    @Element(name = "srvInfoVer", required = false)
    public String srvInfoVer;

    /**
     * String concatenation turns the int into decimal text, so 200059525 becomes "200059525". On
     * failure, CommonCall copies this text into McloudError.errorCode.
     */
    @Override
    public String getResultCode() {
        return returnResult + "";
    }

    /**
     * If desc was absent, the concatenation yields the four-letter text "null" rather than a null
     * reference. That text is what reaches McloudError.errorDesc.
     */
    @Override
    public String getResultDesc() {
        return desc + "";
    }

    /**
     * These five codes are accepted by isSuccess alongside "0". A reply carrying one of them
     * therefore arrives at ApiCallback.success, and the caller must read returnResult to tell it
     * apart from a plain "0".
     */
    public static final String LOGIN_ERROR_CODE_200059525 = "200059525";

    public static final String LOGIN_ERROR_CODE_200059526 = "200059526";

    public static final String LOGIN_ERROR_CODE_200059537 = "200059537";

    public static final String LOGIN_ERROR_CODE_200059538 = "200059538";
    
    public static final String LOGIN_ERROR_CODE_200059540 = "200059540";

    public static final String EXT_PROTECT_RECID_INVALID_TIME = "protectRecIdInvalidTime";

    public static final String EXT_PROTECT_RECORDID = "protectRecordId";

    public static final String EXT_RECORDID_INVALIDTIME = "recordIdInvalidTime";

    public static final String EXT_LOGIN_AUTHINFO_RECORDID = "logInAuthInfoRecordId";

    public static final String EXT_ACCOUNT_FROZEN_TIME = "lastLockTime";

    public static final String EXT_ACCOUNT_APPEAL_TIME = "lastUnfreezeTime";

    public static final String EXT_PRIM_DEVCEID = "primDevceID";
    /**
     * Compares the decimal text of returnResult with "0" and each listed code. For example,
     * 200059538 gives "200059538", which matches LOGIN_ERROR_CODE_200059538, so the result is
     * true. 200059539 matches none, so the result is false and CommonCall reports an MCS_ERROR.
     */
    @Override
    public boolean isSuccess() {
        return TextUtils.equals("0", returnResult + "")
                || TextUtils.equals(LOGIN_ERROR_CODE_200059525, returnResult + "")
                || TextUtils.equals(LOGIN_ERROR_CODE_200059526, returnResult + "")
                || TextUtils.equals(LOGIN_ERROR_CODE_200059537, returnResult + "")
                || TextUtils.equals(LOGIN_ERROR_CODE_200059538, returnResult + "")
                || TextUtils.equals(LOGIN_ERROR_CODE_200059540, returnResult + "");
    }

    /**
     * Joins the top-level fields for logging. Map fields print through HashMap.toString.
     * serverinfo prints through ServiceInfo, which does not override toString, so it shows the
     * default object form.
     */
    @Override
    public String toString() {
        return "returnResult: " + returnResult + " sbc: " + sbc + " imspwd:" + imspwd
                + " token: " + token + " loginid: " + loginid
                + " heartime: " + heartime + " userid: " + userid
                + " domain: " + domain
                + " svnuser: " + svnuser + " svnpwd: " + svnpwd
                + " svnlist: " + svnlist + " htslist: " + htslist
                + " serverinfo: " + serverinfo + " extSecInfo: "
                + extSecInfo + " account: " + account + " deviceId: " + deviceId
                + " expiretime: " + expiretime + " usrPwd: " + usrPwd + " expiryDate: "
                + expiryDate + " authToken: " + authToken + " areaCode: "
                + areaCode + " provCode: " + provCode + " userExtInfo: " + userExtInfo
                + " funcId:" + funcId + " lastloginip:" + lastloginip + " clientVersion: " + clientVersion + " atExpiretime:" + atExpiretime + " srvInfoVer:" + srvInfoVer;
    }

    /**
     * Maps an element with tmpTicket and passID children. Both children are optional, and any
     * other children are ignored.
     */
    @Root(strict = false)
    public static class ServerInfo {
        @Element(name = "tmpTicket", required = false)
        public String tmpTicket;

        @Element(name = "passID", required = false)
        public String passID;

        @Override
        public String toString() {
            return "ServerInfo [tmpTicket=" + tmpTicket + ", passID=" + passID + "]";
        }

    }

    /**
     * Reads the serverinfo block of the reply. Each URL or address child is optional and stays
     * null when it is missing.
     */
    @Root(strict = false)
    public static class ServiceInfo {
        @Element(name = "cytxlurl", required = false)
        public String cytxlurl;

        @Element(name = "rifurl", required = false)
        public String rifurl;

        @Element(name = "marketurl", required = false)
        public String marketurl;

        @Element(name = "pingurl", required = false)
        public String pingurl;

        @Element(name = "mediaurl", required = false)
        public String mediaurl;

        @Element(name = "xmppaddr", required = false)
        public String xmppaddr;

        @Element(name = "boshurl", required = false)
        public String boshurl;

        @Element(name = "cmpassurl", required = false)
        public String cmpassurl;

        @Element(name = "editurl", required = false)
        public String editurl;

        @Element(name = "rifhttpsurl", required = false)
        public String rifhttpsurl;

        @Element(name = "mbhttpsurl", required = false)
        public String mbhttpsurl;

        @Element(name = "testTermConnectURL", required = false)
        public String testTermConnectURL;

        @Element(name = "chargeUrl", required = false)
        public String chargeUrl;

        @Element(name = "wapUrl", required = false)
        public String wapUrl;

        @Element(name = "fxcaptchaurl", required = false)
        public String fxcaptchaurl;

        @Element(name = "fburl", required = false)
        public String fburl;

        @Element(name = "calURL", required = false)
        public String calURL;

        @Element(name = "invitecodeurl", required = false)
        public String invitecodeurl;

        @Element(name = "isboUrl", required = false)
        public String isboUrl;
    }

}
