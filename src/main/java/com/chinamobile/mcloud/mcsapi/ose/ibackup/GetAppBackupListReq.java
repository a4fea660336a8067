package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * GetAppBackupListReq
 */
@Root(name = "getAppBackupList", strict = false)
public class GetAppBackupListReq {

    /**
     * 请求的FC帐号
     */
    @Path("getAppBackupListReq")
    @Element(name = "account", required = false)
    public String account;

    /**
     * 客户端列表 0:android,1:ios
     */
    @Path("getAppBackupListReq")
    @Element(name = "os", required = false)
    public int os;

    /**
     * 起始坐标
     */
    @Path("getAppBackupListReq")
    @Element(name = "bNum", required = false)
    public int bNum;

    /**
     * 结束坐标
     */
    @Path("getAppBackupListReq")
    @Element(name = "eNum", required = false)
    public int eNum;

    /**
     * 排序类型 0:默认包名, 1:备份时间, 2:大小, 3:名称（首字母）
     */
    @Path("getAppBackupListReq")
    @Element(name = "srt", required = false)
    public int srt;

    /**
     * 排序方向 0:默认顺序, 1:倒序
     */
    @Path("getAppBackupListReq")
    @Element(name = "srtDr", required = false)
    public int srtDr;

    /**
     * 预留阶段不用 应用备份状态，0完成，1备份中，可多选，0,1,默认0
     */
    @Path("getAppBackupListReq")
    @Element(name = "state", required = false)
    public int state;

    /**
     * 是否同步本地信息 0:否（默认）, 1:是
     */
    @Path("getAppBackupListReq")
    @Element(name = "sync", required = false)
    public int sync;

    /**
     * 备份用户的用户UA(自带unicode标识：CDATA[])
     */
    @Path("getAppBackupListReq")
    @Element(data = true, name = "userAgent", required = false)
    public String userAgent;

    /**
     * 备份请求方的UA(自带unicode标识：CDATA[])
     */
    @Path("getAppBackupListReq")
    @Element(data = true, name = "ua", required = false)
    public String ua;
}
