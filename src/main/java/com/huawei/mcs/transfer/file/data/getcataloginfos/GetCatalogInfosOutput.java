/*
 * Parsed reply for the catalog query: Simple XML fills an optional resultCode attribute and a
 * nested GetCatalogInfosRes, ignoring unknown content.
 */
package com.huawei.mcs.transfer.file.data.getcataloginfos;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetCatalogInfosOutput {
    @Attribute(required = false)
    public int resultCode;

    @Element(required = false)
    public GetCatalogInfosRes getCatalogInfosRes;
}
