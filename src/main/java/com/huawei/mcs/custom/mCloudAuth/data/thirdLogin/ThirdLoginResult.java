/*
 * Maps a login reply whose root element is root. With strict false, Simple XML binds only the
 * annotated fields (return, serverinfo, clientVersion and desc) and ignores other elements. The
 * many unannotated public fields are not filled by this mapping; they keep their defaults unless
 * other code assigns them. toString joins a fixed set of these fields into one labelled string.
 */
package com.huawei.mcs.custom.mCloudAuth.data.thirdLogin;

import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ThirdLoginResult {

    @Override
    public String toString() {
        // Prints the plain Map serverinfo, not the XML-bound serviceInfo. It also leaves out desc,
        // primDevceID and the four record ID fields, so those never appear in the string.
        return "" + "returnResult: " + returnResult + " sbc: " + sbc + " imspwd:" + imspwd + " token: " + token
                + " loginid: " + loginid + " heartime: " + heartime + " userid: " + userid + " domain: " + domain
                + " svnuser: " + svnuser + " svnpwd: " + svnpwd
                + " svnlist: " + svnlist + " htslist: " + htslist
                + " serverinfo: " + serverinfo + " extSecInfo: " + extSecInfo
                + " account: " + account + " deviceId: " + deviceId
                + " expiretime: " + expiretime + " usrPwd: " + usrPwd
                + " expiryDate: " + expiryDate + " authToken: " + authToken
                + " areaCode: " + areaCode + " provCode: " + provCode
                + " userExtInfo: " + userExtInfo + " funcId:" + funcId
                + " lastloginip:" + lastloginip + " clientVersion: " + clientVersion
                + " atExpiretime:" + atExpiretime + " srvInfoVer:" + srvInfoVer;
    }

    @Element(name = "return", required = false)
    public String returnResult;
    public String sbc;
    public String imspwd;
    public String token;
    public String loginid;
    public String heartime;
    public String userid;
    public String domain;
    public String svnuser;
    public String svnpwd;
    public String svnlist;
    public String htslist;
    /**
     * Not annotated, so parsing never fills it; the serverinfo element goes to serviceInfo further
     * down.
     */
    public Map serverinfo;
    public String extSecInfo;
    public String logInAuthInfoRecordId;// 登陆安全信息记录ID
    public String recordIdInvalidTime;// 登陆安全信息记录ID有效期
    public String protectRecordId;// 保护安全信息记录ID
    public String protectRecIdInvalidTime;// 保护安全信息记录ID有效期

    public String account;
    public String deviceId;// 终端标识ID
    /**
     * As a primitive int, it is 0 rather than null when never assigned; the same holds for
     * atExpiretime.
     */
    public int expiretime;
    public String usrPwd;// 应用级口令
    public String expiryDate;// 应用级口令有效期
    public String authToken;
    public String areaCode;
    public String provCode;
    public String primDevceID;
    // 其它扩展字段,统一通过一个Map键值对来实现
    public Map<String, Object> userExtInfo;
    public String funcId;

    public String lastloginip;

    /**
     * Type of the serverinfo element: both children are optional, and any other children are
     * ignored.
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

    @Element(name = "serverinfo", required = false)
    public ServerInfo serviceInfo;

    // 升级信息。新客户端自更新
    @Element(name = "clientVersion", required = false)
    public ClientVersion clientVersion;

    // TOKEN的过期时间秒数
    public int atExpiretime;

    public String srvInfoVer;

    @Element(name = "desc", required = false)
    public String desc;

}
