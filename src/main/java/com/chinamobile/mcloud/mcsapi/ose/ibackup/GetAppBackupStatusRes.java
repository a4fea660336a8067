package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * GetAppBackupStatusRes
 */
@Root(name = "getAppBackupStatusRes", strict = false)
public class GetAppBackupStatusRes {

    /**
     * 错误信息 可能为0:成功，1:失败，-50005:用户不存在;成功时不带此字段
     */
    @Element(name = "errormsg", required = false)
    public String errormsg;

    /**
     * appInfo列表 appinfo[]
     */
    @ElementArray(name = "apps", required = false)
    public AppInfo[] appLst;
}
