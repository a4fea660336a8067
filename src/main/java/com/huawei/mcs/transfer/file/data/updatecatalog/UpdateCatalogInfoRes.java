/*
 * Simple XML mapping of the update-catalog-info response: a resultCode attribute plus an optional
 * updateCatalogInfoRes child parsed into UpdateCatalogInfoResult. Parsing is non-strict, so
 * unknown content is ignored and missing parts leave 0 or null.
 */
package com.huawei.mcs.transfer.file.data.updatecatalog;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * UpdateCatalogInfo response entity class.
 */
@Root(strict = false)
public class UpdateCatalogInfoRes {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "updateCatalogInfoRes", required = false)
    public UpdateCatalogInfoResult result;

    @Override
    public String toString() {
        return "UpdateCatalogInfoRes [resultCode=" + resultCode + ", result=" + result + "]";
    }

}
