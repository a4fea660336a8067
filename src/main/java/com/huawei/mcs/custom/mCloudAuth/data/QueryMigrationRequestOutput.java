/*
 * Response to the migration query, mapped by Simple. It carries a return code, a description and a
 * list of MigrationInfo records. Missing elements leave the matching fields null.
 */
package com.huawei.mcs.custom.mCloudAuth.data;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QueryMigrationRequestOutput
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

    /**
     * Each record is a MigrationInfo element inside migrationList. A response without the list
     * leaves this null, not empty.
     */
    @ElementList(name = "migrationList", entry = "MigrationInfo", required = false)
    public ArrayList<MigrationInfo> migrationList;

    @ElementList(name = "extInfo", entry = "item", required = false)
    public List<ExtParam> extInfo;

}
