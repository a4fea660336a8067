/*
 * Maps the XML body of a login response onto plain string fields and two nested element objects,
 * using the Simple XML framework. The framework creates an instance through the no-argument
 * constructor and fills each annotated field by matching its element name. The getters and setters
 * only read or replace those fields and do no conversion, so every value stays exactly as the text
 * sent. Through XMLBean, resultCode and resultDesc elements are bound alongside these, and the
 * object can be written back out with toXML.
 */
package com.chinamobile.core.bean.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser skip elements that have no matching field instead of failing, so
 * a response with extra fields still deserializes; root is the element name used when this object
 * is written.
 */
@Root(name = "root", strict = false)
public class CommonLoginXmlRsp extends XMLBean {

    /**
     * Every field is optional: when its element is absent the field stays null, so each getter
     * result needs a null check rather than an assumption of an empty string.
     */
    @Element(required = false)
    private String account;

    @Element(required = false)
    private String areaCode;

    @Element(required = false)
    private String authToken;

    @Element(required = false)
    private String deviceid;

    @Element(required = false)
    private String domain;

    /**
     * expiretime and expiryDate bind to two separate elements and stay raw text; nothing here
     * parses either into a time.
     */
    @Element(required = false)
    private String expiretime;

    @Element(required = false)
    private String expiryDate;

    @Element(required = false)
    private String funcId;

    @Element(required = false)
    private String heartime;

    @Element(required = false)
    private String htslist;

    @Element(required = false)
    private String imspwd;

    @Element(required = false)
    private String loginid;

    @Element(required = false)
    private String provCode;

    /**
     * The element is named return, which is a Java keyword, so the name attribute maps it onto
     * returnCode; the field may be renamed, but the name value must stay return.
     */
    @Element(required = false, name = "return")
    private String returnCode;

    @Element(required = false)
    private String sbc;

    /**
     * Filled from a nested serverinfo element; it is null when that element is missing, so a chain
     * such as getServerinfo().getCalURL() needs a guard.
     */
    @Element(required = false)
    private Serverinfo serverinfo;

    @Element(required = false)
    private String srvInfoVer;

    @Element(required = false)
    private String svnlist;

    @Element(required = false)
    private String svnpwd;

    @Element(required = false)
    private String svnuser;

    @Element(required = false)
    private String token;

    /**
     * Filled from the nested userExtInfo element, and null when that element is absent, like
     * serverinfo.
     */
    @Element(required = false)
    private UserExtInfo userExtInfo;

    @Element(required = false)
    private String userType;

    @Element(required = false)
    private String userid;

    /**
     * The parser instantiates the class through this no-argument constructor before it sets
     * fields, so replacing it with only parameterized constructors breaks deserialization.
     */
    public CommonLoginXmlRsp() {
        super();
    }

    public String getAccount() {
        return this.account;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public String getDeviceid() {
        return this.deviceid;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getExpiretime() {
        return this.expiretime;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public String getFuncId() {
        return this.funcId;
    }

    public String getHeartime() {
        return this.heartime;
    }

    public String getHtslist() {
        return this.htslist;
    }

    public String getImspwd() {
        return this.imspwd;
    }

    public String getLoginid() {
        return this.loginid;
    }

    public String getProvCode() {
        return this.provCode;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getSbc() {
        return this.sbc;
    }

    public Serverinfo getServerinfo() {
        return this.serverinfo;
    }

    public String getSrvInfoVer() {
        return this.srvInfoVer;
    }

    public String getSvnlist() {
        return this.svnlist;
    }

    public String getSvnpwd() {
        return this.svnpwd;
    }

    public String getSvnuser() {
        return this.svnuser;
    }

    public String getToken() {
        return this.token;
    }

    public UserExtInfo getUserExtInfo() {
        return this.userExtInfo;
    }

    public String getUserType() {
        return this.userType;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setHeartime(String heartime) {
        this.heartime = heartime;
    }

    public void setHtslist(String htslist) {
        this.htslist = htslist;
    }

    public void setImspwd(String imspwd) {
        this.imspwd = imspwd;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setSbc(String sbc) {
        this.sbc = sbc;
    }

    public void setServerinfo(Serverinfo serverinfo) {
        this.serverinfo = serverinfo;
    }

    public void setSrvInfoVer(String srvInfoVer) {
        this.srvInfoVer = srvInfoVer;
    }

    public void setSvnlist(String svnlist) {
        this.svnlist = svnlist;
    }

    public void setSvnpwd(String svnpwd) {
        this.svnpwd = svnpwd;
    }

    public void setSvnuser(String svnuser) {
        this.svnuser = svnuser;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserExtInfo(UserExtInfo userExtInfo) {
        this.userExtInfo = userExtInfo;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
