/*
 * Delete-catalog response holding only the optional resultCode attribute; when the code is absent,
 * the int stays at 0.
 */
package com.huawei.mcs.transfer.file.data.delcatalogcontent;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelCatalogContentOutput
{

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Override
    public String toString()
    {
        return "DelCatalogContentOutput [resultCode=" + resultCode + "]";
    }
    
}
