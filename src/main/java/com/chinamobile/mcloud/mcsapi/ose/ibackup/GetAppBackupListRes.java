package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * GetAppBackupListRes
 */
@Root(name = "getAppBackupListRes", strict = false)
public class GetAppBackupListRes {

    /**
     * 总个数
     */
    @Element(name = "count", required = false)
    public int count;

    /**
     * 应用列表
     */
    @ElementArray(name = "appLst", required = false)
    public AppInfo[] appLst;
}
