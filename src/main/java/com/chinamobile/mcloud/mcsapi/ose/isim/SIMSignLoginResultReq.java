/*
 * Builds the querySignResultV2 poll request, with all three fields under a querySignResultReq
 * wrapper. The account and transaction id are set in the constructor, and scene defaults to the
 * string 1.
 */
package com.chinamobile.mcloud.mcsapi.ose.isim;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 签到结果查询(querySignV2)
 */
@Root(strict = false, name = "querySignResultV2")
public class SIMSignLoginResultReq
{
    /**
     * The field name differs in case from the XML element, which is written as transactionid.
     */
    @Element(name = "transactionid", required = false)
    @Path("querySignResultReq")
    private String transactionID;
    
    // 请求类型，
    // 1：表示请求用户签到，
    // 2：表示请求系统自动刷新signature （包括coverKey）。 
    @Element(name = "scene", required = false)
    @Path("querySignResultReq")
    private String scene = "1";
    
    @Element(name = "account", required = false)
    @Path("querySignResultReq")
    private String account;

    public SIMSignLoginResultReq(String account, String tid)
    {
        this.account = account;
        this.transactionID = tid;
    }

    /**
     * Call this before serializing to send a scene other than the default, for example 2; passing
     * null leaves the scene element out.
     */
    public void setScene(String scene)
    {
        this.scene = scene;
    }
}
