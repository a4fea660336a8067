/*
 * Top-level reply of a multi-catalog creation, mapped by Simple XML with unknown content ignored.
 */
package com.huawei.mcs.transfer.file.data.creatmulticatalog;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CreatMultiCatalogOutput {
    /**
     * A missing resultCode attribute leaves 0, and a missing creatMultiCatalogRes element leaves
     * that field null.
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "creatMultiCatalogRes", required = false)
    public CreatMultiCatalogRes creatMultiCatalogRes;

    @Override
    public String toString() {
        return "CreatMultiCatalogOutput [resultCode=" + resultCode + ", creatMultiCatalogRes="
                + creatMultiCatalogRes + "]";
    }

}
