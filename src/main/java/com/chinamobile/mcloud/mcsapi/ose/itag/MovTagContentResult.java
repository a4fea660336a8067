package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 分类中转移内容
 */
@Root(strict = false, name = "movTagContentResult")
public class MovTagContentResult
{

    // 转移未成功的内容列表
    @Element(name = "failContIDList", required = false)
    public FailContIDList failContIDList;
}
