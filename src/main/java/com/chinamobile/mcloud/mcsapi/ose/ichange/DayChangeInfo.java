package com.chinamobile.mcloud.mcsapi.ose.ichange;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 *    某天所有变更信息结构
 */
@Root(name = "dayChangeInfo", strict = false)
public class DayChangeInfo implements Serializable {
    /**
     * 需查询的日期
     */
    @Element(name = "date", required = false)
    public String date;
    /**
     * 返回的TypeChangeInfo列表
     */
    @ElementArray(name = "typeInfos", entry = "TypeChangeInfo", required = false)
    public TypeChangeInfo[] typeInfos;
  
}
