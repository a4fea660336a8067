/*
 * Login request for third-party sign-in. It holds the verification type and content, client and
 * device identifiers, network and security values, a captcha, extension attributes and account
 * info. Every field is a String except the account info, and each accessor only reads or writes
 * its own field. No hashing, encoding or cross-check between pintype and dycpwd happens here, so
 * the values a caller sets are carried exactly as passed.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 第三方登录接口
 */
public class ThirdLoginReq extends BaseJsonBean {

    /**
     * 验证方式：0：密码；1：短信
     */
    private String pintype;

    /**
     * 验证结果验证内容	如果验证方式为密码，则填写密码内容；
     * 如果验证方式是短信，则填写dycpwd；
     * 32个字节最大
     * 赋值：pintype等于0时，传密码；pintype等于1时，传动态码
     */
    private String dycpwd;

    /**
     * 1：标识CMCC；8：标识CP网关接入
     */
    private String clienttype;

    /**
     * 设备唯一标识
     */
    private String guid;

    /**
     * 密文部分校验值
     * 规则：每个手机号码（或邮箱账号）第一次登录时生成的一个32位随机串，登录成功后把这个32位随机串存起来；此后每次登录都是用这个串作为参数来上传登录密码部分，而且这里必须传动态码获取时返回的random字段
     * 与dycpwd组合做Base64编码传输：Base64(sha256(dycpwd+random))
     */
    private String random;

    /**
     * 从服务端请求网络信息中获取，服务端不要透传  24个字节最大
     */
    private String mac;

    /**
     * 取当前时间戳，自行确定长度基本上唯一即可
     */
    private String srvInfoVer;

    /**
     * 终端发起请求的IP地址  15个字节最大
     */
    private String requestip;

    /**
     * 安全信息，32个字节最大
     * 使用一致性imei(设备上唯一标示)做 Base64(SHA1());
     *
     */
    private String secinfo;

    /**
     * 验证码	图片验证码	00：不展示验证码，验证码内容可以传空
     */
    private String verfycode;

    /**
     * 终端客户端唯一标识
     */
    private String cpid;

    /**
     * 客户端类型为3，属性为0：和包 1：其他第三方接入SDK
     * 扩展字段格式
     * 属性：取值范围,属性之间以逗号“,”分隔
     * 例： clienttype=3,cpuarchi=abc
     */
    private String extInfo;

    /**
     * This class gives no format for version, uid or loginMode, and they pass through as set.
     */
    private String version;

    private String uid;

    private String loginMode;

    public String getPintype() {
        return pintype;
    }

    public String getDycpwd() {
        return dycpwd;
    }

    public String getClienttype() {
        return clienttype;
    }

    public String getGuid() {
        return guid;
    }

    public String getRandom() {
        return random;
    }

    public String getMac() {
        return mac;
    }

    public String getSrvInfoVer() {
        return srvInfoVer;
    }

    public String getRequestip() {
        return requestip;
    }

    public String getSecinfo() {
        return secinfo;
    }

    public String getVerfycode() {
        return verfycode;
    }

    public String getCpid() {
        return cpid;
    }

    /**
     * Returned as one String, so any splitting of its comma-separated attributes is left to the
     * reader. This differs from the Map-typed extInfo of other requests.
     */
    public String getExtInfo() {
        return extInfo;
    }

    public String getVersion() {
        return version;
    }

    public String getUid() {
        return uid;
    }

    public String getLoginMode() {
        return loginMode;
    }

    /**
     * 用户认证信息
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * Declared after the other accessors but behaves like any other field. It stays null until
     * setCommonAccountInfo is called.
     */
    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setPintype(String pintype) {
        this.pintype = pintype;
    }

    public void setDycpwd(String dycpwd) {
        this.dycpwd = dycpwd;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * No encoding is applied here, so the request carries whatever string is passed in.
     */
    public void setRandom(String random) {
        this.random = random;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSrvInfoVer(String srvInfoVer) {
        this.srvInfoVer = srvInfoVer;
    }

    public void setRequestip(String requestip) {
        this.requestip = requestip;
    }

    /**
     * Stored unchanged, so any Base64 or hashing step has to happen before this call.
     */
    public void setSecinfo(String secinfo) {
        this.secinfo = secinfo;
    }

    public void setVerfycode(String verfycode) {
        this.verfycode = verfycode;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
