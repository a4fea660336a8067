/*
 * Builds the request written as mgtVirDirInfo for the virtual folder named by virCatalogID,
 * carrying lists of catalog and content IDs and an integer opr. Every field sits inside a single
 * mgtVirDirInfoReq element through @Path, and each ID array writes one catalogID or contentID
 * child per entry.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * opr is a primitive int, so it is always written and goes out as 0 when left unset, while null
 * arrays and strings are omitted.
 */
@Root(name = "mgtVirDirInfo", strict = false)
public class MgtVirDirInput
{
    private static final String TAG = "MgtVirDirInput";
    private static final int ACCOUNT_MAXLENGHT = 128;
    private static final int LIST_MAXLENGHT = 200;
    /** 用户登入账号 */
    @Element(name = "account", required = false)
    @Path(value = "mgtVirDirInfoReq")
    public String account;
    /** 虚拟目录id */
    @Element(name = "virCatalogID", required = false)
    @Path(value = "mgtVirDirInfoReq")
    public String virCatalogID;
    /** 目录id列表 */
    @ElementArray(name = "catalogIDList", entry = "catalogID", required = false)
    @Path(value = "mgtVirDirInfoReq")
    public String[] catalogIDList;
    /** 内容id列表 */
    @ElementArray(name = "contentIDList", entry = "contentID", required = false)
    @Path(value = "mgtVirDirInfoReq")
    public String[] contentIDList;
    /** 操作方式 */
    @Element(name = "opr", required = false)
    @Path(value = "mgtVirDirInfoReq")
    public int opr;

    @Override
    public String toString()
    {
        return "MgtVirDirInput [account=" + account + ", virCatalogID=" + virCatalogID + ", catalogIDList=" + Arrays
                .toString(catalogIDList) + ", contentIDList=" + Arrays.toString(contentIDList) + ", opr=" + opr + "]";
    }
}
