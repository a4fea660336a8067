/*
 * Parses the sign-result poll reply into a resultCode attribute on the root and an optional
 * querySignResultRes body, which is null when the reply omits it.
 */
package com.chinamobile.mcloud.mcsapi.ose.isim;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 签到结果查询返回
 */
@Root(strict = false)
public class SIMSignLoginResultResp
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "querySignResultRes", required = false)
    public SIMSignLoginResultData querySignResultRes;
}
