/*
 * Wraps a security-mailbox address list query as the child of a querySecMailAddList root element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询安全邮箱地址列表
 *
 */
@Root(name = "querySecMailAddList", strict = false)
public class QuerySecMailAddListInput {
    /**
     * The element is optional, so a null request leaves the root element empty.
     */
    @Element(name = "querySecMailAddListReq", required = false)
    public QuerySecMailAddListReq querySecMailAddListReq;

    /**
     * Stores the given request as is.
     */
    public QuerySecMailAddListInput(QuerySecMailAddListReq querySecMailAddListReq) {
        this.querySecMailAddListReq = querySecMailAddListReq;
    }
}
