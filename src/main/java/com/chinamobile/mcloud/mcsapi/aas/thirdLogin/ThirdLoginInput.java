/*
 * Request body for third-party login, serialized under root. Every element is optional, so fields
 * left null are simply omitted. pintype takes one of the PIN_TYPE_* strings declared at the end,
 * for example "8" for PIN_TYPE_SMS. verfycode and extInfo are written as CDATA. extInfo is a raw
 * HashMap serialized by ThirdLoginExtinfoConverter, the same converter ThirdLoginResult uses to
 * read its own extInfo.
 */
package com.chinamobile.mcloud.mcsapi.aas.thirdLogin;

import com.chinamobile.mcloud.mcsapi.xmlconvert.ThirdLoginExtinfoConverter;

import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "root", strict = false)
public class ThirdLoginInput {

    // 请求发起端的请求IP地址
    @Element(name = "requestip", required = false)
    public String requestip;

    @Element(name = "cpid", required = false)
    public String cpid;

    // 手机号码
    @Element(name = "msisdn", required = false)
    public String msisdn;

    // 动态密码
    @Element(name = "dycpwd", required = false)
    public String dycpwd;

    // 登录类型，取值见 PIN_TYPE_* 常量
    @Element(name = "pintype", required = false)
    public String pintype;

    // 版本
    @Element(name = "version", required = false)
    public String version;

    // 终端类型
    @Element(name = "clienttype", required = false)
    public String clienttype;

    // 全局唯一标识
    @Element(name = "uid", required = false)
    public String uid;

    // 安全信息
    @Element(name = "secinfo", required = false)
    public String secinfo;

    // 随机字符串
    @Element(name = "random", required = false)
    public String random;

    // 协议版本信息
    @Element(name = "srvInfoVer", required = false)
    public String srvInfoVer;
    
    // 终端mac摘要
    @Element(name = "mac", required = false)
    public String mac;
    
    @Element(name = "loginMode", required = false)
    public String loginMode;

    /**
     * CDATA lets characters such as < or & in the code pass through without being read as markup.
     */
    @Element(name = "verfycode", required = false, data=true)
    public String verfycode;
    
    // 扩展字段
    @Element(name = "extInfo", required = false, data=true)
    @Convert(ThirdLoginExtinfoConverter.class)
    public HashMap extInfo;

	/**
	 * These are strings because pintype is a string element, so compare them with equals rather
	 * than ==.
	 */
	public static final String PIN_TYPE_SMS = "8";

    public static final String PIN_TYPE_ACCOUNT = "9";
    
    public static final String PIN_TYPE_CMIC = "20";
}
