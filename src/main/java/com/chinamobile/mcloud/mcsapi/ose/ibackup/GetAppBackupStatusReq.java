package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * GetAppBackupStatusReq
 */
@Root(name = "getAppBackupStatus", strict = false)
public class GetAppBackupStatusReq {

    /**
     * 应用列表 app[]
     */
    @Path("getAppBackupStatusReq")
    @ElementArray(name = "apps", required = false)
    public App[] apps;

    /**
     * 请求的FC帐号
     */
    @Path("getAppBackupStatusReq")
    @Element(name = "account", required = false)
    public String account;

    /**
     * 客户端列表 0:android 1:ios
     */
    @Path("getAppBackupStatusReq")
    @Element(name = "os", required = false)
    public int os;

    /**
     * 是否携带私密空间数据 1:不携带 0:携带 默认0
     */
    @Path("getAppBackupStatusReq")
    @Element(name = "needMmUrl", required = false)
    public int needMmUrl;

    /**
     * 备份用户的用户UA(自带unicode标识：CDATA[])
     */
    @Path("getAppBackupStatusReq")
    @Element(data = true, name = "userAgent", required = false)
    public String userAgent;

    /**
     * 备份请求方的UA(自带unicode标识：CDATA[])
     */
    @Path("getAppBackupStatusReq")
    @Element(data = true, name = "ua", required = false)
    public String ua;

}
