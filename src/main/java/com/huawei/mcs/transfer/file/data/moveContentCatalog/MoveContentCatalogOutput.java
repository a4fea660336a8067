/*
 * Reply to the move request: an optional resultCode attribute and the nested
 * MoveContentCatalogRes.
 */
package com.huawei.mcs.transfer.file.data.moveContentCatalog;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MoveContentCatalogOutput extends McsInput {
   
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    
    @Element(name = "moveContentCatalogRes", required = false)
    public MoveContentCatalogRes moveContentCatalogRes;
    
    /**
     * pack returns null, so this object produces no request body even though it extends McsInput.
     */
    @Override
    public String pack() throws McsException {
        return null;
    }
}
