/*
 * Response holding a migration result, mapped by Simple with every element optional and unknown
 * elements ignored.
 */
package com.huawei.mcs.custom.mCloudAuth.data;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QueryMigrationResultOutput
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
    
    //1，查询主账号下被迁移的子账号信息  2，查询子账的信息
    @Element(name = "destDeviceIdAccStatus", required = false)
    public int destDeviceIdAccStatus;
    
    @ElementList(name = "extInfo", entry = "item", required = false)
    public List<ExtParam> extInfo;

}
