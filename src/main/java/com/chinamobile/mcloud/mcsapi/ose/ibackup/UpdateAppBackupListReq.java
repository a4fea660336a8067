package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * UpdateAppBackupListReq
 */
@Root(name = "updateAppBackupList", strict = false)
public class UpdateAppBackupListReq {

    /**
     * 应用列表
     */
    @Path("updateAppBackupListReq")
    @ElementArray(entry = "updateApp", name = "updateApps", required = false)
    public UpdateApp[] updateApps;

    /**
     * fc帐号
     */
    @Path("updateAppBackupListReq")
    @Element(name = "account", required = false)
    public String account;

    /**
     * 0:android,1:ios，默认0
     */
    @Path("updateAppBackupListReq")
    @Element(name = "os", required = false)
    public int os;
}
