/*
 * Receives the batch lookup result as two arrays, ContentInfo entries from fileInfoList and
 * CatalogInfo entries from catalogInfoList, each null when its list is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "multiGetCatalogInfosRes", strict = false)
public class MultiGetCatalogInfosRes
{
    /** 文件列表 */
    @ElementArray(name = "fileInfoList", required = false)
    public ContentInfo[] fileInfoList;
    /** 目录列表 */
    @ElementArray(name = "catalogInfoList", required = false)
    public CatalogInfo[] catalogInfoList;
}
