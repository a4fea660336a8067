package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * GetAppBackupStatusOutput
 */
@Root(name = "result", strict = false)
public class GetAppBackupStatusOutput {

    /**
     * 结果码
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    /**
     * 状态数据返回对象
     */
    @Element(name = "getAppBackupStatusRes", required = false)
    public GetAppBackupStatusRes getAppBackupStatusRes;

}
