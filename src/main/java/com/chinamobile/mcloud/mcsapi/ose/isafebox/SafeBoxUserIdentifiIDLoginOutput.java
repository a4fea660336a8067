/*
 * Response to logging in with the identity authentication ID.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * iSafe身份认证登录输出实体
 */
@Root(name = "result", strict = false)
public class SafeBoxUserIdentifiIDLoginOutput extends BaseOseOutput {

    /**
     * Required, so parsing fails if appLoginRspInfo is missing from the result.
     */
    @Element(name = "appLoginRspInfo", required = true)
    public AppLoginRspInfo appLoginRspInfo;

}
