package com.chinamobile.mcloud.mcsapi.ose.ichange;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 最近一段时间内的项目变更情况查询应答
 */
@Root(name = "qryResentChangeRsp", strict = false)
public class QryResentChangeRsp {
    /**
     * 返回的DayChangeInfo列表
     */
    @ElementList(entry = "dayChangeInfo", name = "items", required = false)
    public ArrayList<DayChangeInfo> items;

}
