/*
 * Per-ID move results for contents and catalogs, each an optional IdRspInfo array that stays null
 * when absent.
 */
package com.huawei.mcs.transfer.file.data.moveContentCatalog;

import org.simpleframework.xml.ElementArray;

public class SafeBoxMoveContentCatalogRes {
    @ElementArray(name = "contentList", required = false)
    public IdRspInfo[] contentList;

    @ElementArray(name = "catalogList", required = false)
    public IdRspInfo[] catalogList;
}
