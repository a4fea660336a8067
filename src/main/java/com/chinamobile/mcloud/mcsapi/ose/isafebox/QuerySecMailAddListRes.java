/*
 * Holds the list of security-mailbox addresses returned by the query.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询安全邮箱地址列表
 *
 */
@Root(name = "querySecMailAddListRes", strict = false)
public class QuerySecMailAddListRes {
    /**
     * The element is required, so the list element must be present in the reply.
     */
    @ElementArray(name = "secMailAddList", required = true)
    public String[] secMailAddList;
}
