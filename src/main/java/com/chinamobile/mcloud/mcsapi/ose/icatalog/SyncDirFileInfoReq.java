/*
 * Builds the directory sync request written as syncDirFileInfo, with every field inside one
 * syncDirFileInfoReq element. The caller names the starting folders in catalogIDList, each sent as
 * a catalogID child, and sets syncFlag, depth, pageSize and inhDelItem. Its syncToken and
 * snapshotToken share names with fields of SyncDirFileInfoRes, which lets the tokens from one
 * reply be copied into the next request. Both tokens are primitive longs, so a first request that
 * leaves them unset sends 0 instead of omitting them.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Every numeric field is a primitive, so each is always serialized, as 0 when unset; only account
 * and catalogIDList can be left out, by being null.
 */
@Root(name = "syncDirFileInfo", strict = false)
public class SyncDirFileInfoReq
{
    /** 用户登入账号 */
    @Element(name = "account", required = false)
    @Path(value = "syncDirFileInfoReq")
    public String account;
    /** 用户同步目录id列表(开始同步目录id,起始目录id列表)*/
    @ElementArray(name = "catalogIDList", entry = "catalogID", required = false)
    @Path(value = "syncDirFileInfoReq")
    public String[] catalogIDList;
    /** 快照令牌(第一次请求时填写为空,应诉相关的输入参数一致增量同步时需要提供的参数)*/
    @Element(name = "snapshotToken", required = false)
    @Path(value = "syncDirFileInfoReq")
    public long  snapshotToken;
    /** 同步令牌 */
    @Element(name = "syncToken", required = false)
    @Path(value = "syncDirFileInfoReq")
    public long  syncToken;
    /** 同步标志（1:同步内容目录静态信息(名称、生成时间等)变更
     2:同步什么内容目录移动信息(移动到其他目录)发生改变
     3:同步内容目录删除信息
     4:同步内容目录回收站信息(删除文件还原)
     5:同步内容目录图片视频备份信息)*/
    @Element(name = "syncFlag", required = false)
    @Path(value = "syncDirFileInfoReq")
    public int syncFlag;
    /**同步深度（1直接当前目录；）依次层层递归取子目录id ；子孙所有目录（使用递归查找需谨慎，慎用）*/
    @Element(name = "depth", required = false)
    @Path(value = "syncDirFileInfoReq")
    public int depth;
    /** 分页大小*/
    @Element(name = "pageSize", required = false)
    @Path(value = "syncDirFileInfoReq")
    public int pageSize;
    /** 是否继承删除标记*/
    @Element(name = "inhDelItem", required = false)
    @Path(value = "syncDirFileInfoReq")
    public int inhDelItem;

    @Override
    public String toString()
    {
        return "SyncDirFileInfoReq [account=" + account + ", catalogIDList=" + Arrays
                .toString(catalogIDList) + ", syncToken=" + syncToken + ", syncFlag=" + syncFlag
                + ", depth=" + depth + ", pageSize=" + pageSize + ", inhDelItem=" + inhDelItem
                + "]";
    }
}
