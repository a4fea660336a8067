/*
 * Request body for querying a device migration result, written as a root element. Null fields are
 * omitted.
 */
package com.chinamobile.mcloud.mcsapi.aas.device;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QueryMigrationResultInput {

    /**
     * 迁移申请记录ID 如果在调用首次申请成功，返回了迁移申请记录ID，则此处填写迁移申请ID；如果和参数account同时存在，则忽略本参数
     */
    @Element(name = "migrationId", required = false)
    public String migrationId;

    /**
     * 申请方的账号，用来标识用户手机或邮箱账号
     */
    @Element(name = "account", required = false)
    public String account;

    /**
     * Items use the default entry name for ExtParam, whereas the matching output reads item
     * entries.
     */
    @ElementList(name = "extInfo", required = false)
    public ArrayList<ExtParam> extInfo;

}
