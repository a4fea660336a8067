/*
 * One migration record, read by Simple from a MigrationInfo element. In
 * QueryMigrationRequestOutput these records fill migrationList. Every element is optional and
 * unknown ones are ignored.
 */
package com.huawei.mcs.custom.mCloudAuth.data;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MigrationInfo", strict = false)
public class MigrationInfo
{
    /**
     * destDeviceIdAccStatus
     */
    @Element(name = "destDeviceIdAccStatus", required = false)
    public int destDeviceIdAccStatus;

    /**
     * migrationID
     */
    @Element(name = "migrationID", required = false)
    public String migrationID;
    
    /**
     * 被迁移终端号码
     */
    @Element(name = "destDeviceId", required = false)
    public String destDeviceId;
    
    /**
     * requestDeviceID
     */
    @Element(name = "requestDeviceID", required = false)
    public String requestDeviceID;
    
    /**
     * expireTime
     */
    @Element(name = "expireTime", required = false)
    public int expireTime;

    /**
     * Extra parameters, each read from an item element.
     */
    @ElementList(name = "extInfo", entry = "item", required = false)
    public List<ExtParam> extInfo;
}
