/*
 * Holds the move results as two arrays, one of LiteCatalogInfo and one of LiteContentInfo, each
 * null when its list element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "moveContentCatalogRes", strict = false)
public class MoveContentCatalogRes
{
    /**  移动的目录列表*/
    @ElementArray(required=false,name="liteCatalogInfoList")
    public LiteCatalogInfo[] liteCatalogInfoList;
    /**  移动的文件列表*/
    @ElementArray(required=false,name="liteContentInfoList")
    public LiteContentInfo[] liteContentInfoList;

}
