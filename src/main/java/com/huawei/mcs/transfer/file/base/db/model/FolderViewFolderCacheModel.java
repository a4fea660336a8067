/*
 * Holds one folder's cached fields as public fields with no behaviour: catalog id, path, sort key,
 * type, name, level, parent, times, system flag, sync token, and both the current and the previous
 * dirEtag.
 */
package com.huawei.mcs.transfer.file.base.db.model;

public class FolderViewFolderCacheModel
{

    /**
     * <默认构造函数>
     */
    public FolderViewFolderCacheModel()
    {
        super();
    }

    public String catalogID;

    public String remoteFullpath;

    public String catalogSort;

    public int catalogType;

    public String catalogName;

    public int catalogLevel;

    public String parentCatalogID;

    public String createTime;

    public String updateTime;

    public int sysFlag;

    public String localUpdateTime;

    public String syncToken;

    public String dirEtag;

    public String dirEtagOld;
}
