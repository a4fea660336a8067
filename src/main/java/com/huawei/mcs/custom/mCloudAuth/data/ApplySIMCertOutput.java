/*
 * Response for the SIM certificate request, mapped from XML by Simple. Because strict is false,
 * unknown elements are skipped. Because every element is optional, a missing element leaves its
 * field null.
 */
package com.huawei.mcs.custom.mCloudAuth.data;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ApplySIMCertOutput
{
    /**
     * 返回码
     */
    @Element(name = "return", required = false)
    public String returnResult;

    /**
     * 结果描述
     */
    @Element(name = "desc", required = false)
    public String desc;

    @Element(name = "simResultCode", required = false)
    public String simResultCode;
    
    @Element(name = "simResultDes", required = false)
    public String simResultDes;

    @Element(name = "taskID", required = false)
    public String taskID;

    /**
     * Each extra parameter is read from an item element inside extInfo. If extInfo is absent, the
     * list stays null.
     */
    @ElementList(name = "extInfo", entry = "item", required = false)
    public List<ExtParam> extInfo;

}
