/*
 * Reads the safe-box user information result from a result element, on top of the base output.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询用户信息
 *
 */
@Root(name = "result", strict = false)
public class QuerySafeBoxUserInfoOutput extends BaseOseOutput {
    /**
     * The element is optional, so this is null when the reply leaves it out.
     */
    @Element(name = "querySafeBoxUserInfoRes", required = false)
    public QuerySafeBoxUserInfoRes querySafeBoxUserInfoRes;
}
