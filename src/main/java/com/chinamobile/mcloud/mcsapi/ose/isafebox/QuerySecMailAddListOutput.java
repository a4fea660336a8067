/*
 * Reads the mailbox address list result from a result element, on top of the base output.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询安全邮箱地址列表
 *
 */
@Root(name = "result", strict = false)
public class QuerySecMailAddListOutput extends BaseOseOutput {
    /**
     * The element is optional, so this is null when the reply leaves it out.
     */
    @Element(name = "querySecMailAddListRes", required = false)
    public QuerySecMailAddListRes querySecMailAddListRes;
}
