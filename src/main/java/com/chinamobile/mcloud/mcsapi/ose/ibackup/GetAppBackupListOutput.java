package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * GetAppBackupListOutput
 */
@Root(name = "result", strict = false)
public class GetAppBackupListOutput {

    /**
     * 结果码
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    /**
     * GetAppBackupListRes
     */
    @Element(name = "getAppBackupListRes", required = false)
    public GetAppBackupListRes getAppBackupListRes;
}
