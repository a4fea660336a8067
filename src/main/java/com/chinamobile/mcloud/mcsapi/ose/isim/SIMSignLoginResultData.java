/*
 * Holds the querySignResultRes body returned when polling a sign result: the status and its
 * description, the scene sent back, and login details read as AppLoginRspInfo from the safebox
 * package.
 */
package com.chinamobile.mcloud.mcsapi.ose.isim;

import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "querySignResultRes")
public class SIMSignLoginResultData
{
    /**
     * Stays null when the reply carries no appLoginRspInfo element, so callers should check for
     * null before reading it.
     */
    @Element(name = "appLoginRspInfo", required = false)
    public AppLoginRspInfo appLoginRspInfo;

    /**
     * querySignV2 response code
     * 签到结果查询返回码
     * 0000 登陆成功
     */
    @Element(name = "status", required = false)
    public String status;
    
    @Element(name = "statusDesc", required = false)
    public String statusDesc;
    
    // 1：表示请求进行用户签到的请求，
    // 2：表示请求进行系统自动刷新签到凭证的请求。
    @Element(name = "scene", required = false)
    public Integer scene;
    
}
