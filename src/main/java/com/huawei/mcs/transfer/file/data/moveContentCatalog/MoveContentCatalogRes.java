/*
 * Body of the move reply, read from a moveContentCatalogRes element: arrays of the moved contents
 * and catalogs as LiteContentInfo and LiteCatalogInfo records.
 */
package com.huawei.mcs.transfer.file.data.moveContentCatalog;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.file.data.LiteCatalogInfo;
import com.huawei.mcs.transfer.file.data.LiteContentInfo;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict=false, name="moveContentCatalogRes")
public class MoveContentCatalogRes extends McsInput {

    /**
     * Either list may be absent and then stays null.
     */
    @ElementArray(name = "liteContentInfoList", required = false)
    public LiteContentInfo[] liteContentInfoList;
    
    @ElementArray(name = "liteCatalogInfoList", required = false)
    public LiteCatalogInfo[] liteCatalogInfoList;

    /**
     * pack returns null, so no request body is built from this type.
     */
    @Override
    public String pack() throws McsException {
        return null;
    }
}
