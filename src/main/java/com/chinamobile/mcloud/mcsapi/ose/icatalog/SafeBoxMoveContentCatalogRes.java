/*
 * Holds per-item move results for folders and files as two IdRspInfo arrays read from catalogList
 * and contentList.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.ElementArray;

public  class SafeBoxMoveContentCatalogRes
{
    /**  目录移动结果*/
    @ElementArray(required=false,name="catalogList")
    public IdRspInfo[] catalogList;

    /**  文件移动结果*/
    @ElementArray(required=false,name="contentList")
    public IdRspInfo[] contentList;
}
