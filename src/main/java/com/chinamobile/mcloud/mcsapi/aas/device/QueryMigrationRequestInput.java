/*
 * Request body for querying migration application records, written as a root element.
 * destDeviceIdAccStatus is a primitive int, so it is always written and defaults to 0 when unset.
 */
package com.chinamobile.mcloud.mcsapi.aas.device;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 查询迁移申请记录的输入参数
 */
@Root(name = "root", strict = false)
public class QueryMigrationRequestInput {

    /**
     * 迁移申请记录ID
     * 可选项，根据迁移申请记录ID查询该迁移申请记录信息；如果此项为空，则查询所有当前数字账号的迁移申请记录
     */
    @Element(name = "migrationId", required = false)
    public String migrationId;
    /**
     * 申请迁移的源主设备号码
     */
    @Element(name = "account", required = false)
    public String account;
    /**
     * 0：查询当前数字账号的迁移申请记录。
     * 1：查询当前手机号码或邮箱的迁移申请记录
     */
    @Element(name = "destDeviceIdAccStatus", required = false)
    public int destDeviceIdAccStatus;

    /**
     * A null list is omitted. Items use the default entry name for ExtParam rather than item.
     */
    @ElementList(name = "extInfo", required = false)
    public ArrayList<ExtParam> extInfo;
}
