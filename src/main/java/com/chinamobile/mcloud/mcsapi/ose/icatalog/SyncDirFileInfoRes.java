/*
 * Holds one round of sync results: folders and files as CatalogList and ContentList, the tokens
 * for the next round, and a completed flag.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "syncDirFileInfoRsp", strict = false)
public class SyncDirFileInfoRes
{
    /** 目录列表 */
    @Element(name = "catalogInfoList", required = false)
    public CatalogList catalogInfoList;
    /** 文件列表 */
    @Element(name = "contentInfoList", required = false)
    public ContentList contentInfoList;
    /** 接口同步令牌 */
    @Element(name = "syncToken", required = false)
    public Long syncToken;
    /** 0:还未同步完成，下次请求需要带上本次返回的令牌； 1:同步完成 */
    @Element(name = "completed", required = false)
    public int completed;
    /**
     * Unlike the boxed syncToken, snapshotToken is a primitive long, so a reply without it reads
     * as 0, not null.
     */
    @Element(name = "snapshotToken", required = false)
    public long snapshotToken;

    @Override
    public String toString()
    {
        return "SyncDirFileInfoRes [catalogInfoList=" + catalogInfoList + ", contentInfoList="
                + contentInfoList + ", syncToken=" + syncToken + ", completed=" + completed + "]";
    }
}
