/*
 * Reads the sync reply: resultCode plus an element spelled syncDirFileInfoRsp, parsed into
 * SyncDirFileInfoRes, which toString prints in full.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SyncDirFileInfoOutput extends BaseOseOutput
{
    /** 出参 */
    @Element(name = "syncDirFileInfoRsp", required = false)
    public SyncDirFileInfoRes syncDirFileInfoRes;

    @Override
    public String toString()
    {
        return "SyncDirFileInfoOutput [resultCode=" + resultCode + ", syncDirFileInfoRes="
                + syncDirFileInfoRes + "]";
    }
}
