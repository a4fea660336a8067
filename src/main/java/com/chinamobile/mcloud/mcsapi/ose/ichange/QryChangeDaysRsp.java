package com.chinamobile.mcloud.mcsapi.ose.ichange;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 分段时间内发生变更天数查询应答
 */
@Root(name = "QryChangeDaysRsp", strict = false)
public class QryChangeDaysRsp {
    /**
     * 有变更的日期
     */
    @ElementArray(name = "dates", required = false)
    public String[] dates;

}
