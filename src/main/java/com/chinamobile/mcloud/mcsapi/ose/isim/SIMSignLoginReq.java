/*
 * Builds the applySignV2 request, writing both account and needUpCert under one applySignReq
 * wrapper element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isim;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 登录后，发起登录请求
 * 申请签到请求(applySign_v2)
 */
@Root(strict = false, name = "applySignV2")
public class SIMSignLoginReq
{
    @Element(name = "account", required = false)
    @Path("applySignReq")
    private String account;

    // 是否需要上传Cert文件，1表示是，其余表示否
    @Element(name = "needUpCert", required = false)
    @Path("applySignReq")
    private Integer needUpCert;
    
    /**
     * A null needUpCert leaves the element out entirely, rather than sending a value other than 1.
     */
    public SIMSignLoginReq(String account, Integer needUpCert) {
        this.account =account;
        this.needUpCert = needUpCert;
    }
}
