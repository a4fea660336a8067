/*
 * Wraps the batch lookup reply, adding to resultCode a multiGetCatalogInfosRes element that
 * MultiGetCatalogInfosRes splits into file and folder arrays.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MultiGetCatalogInfosOutput extends BaseOseOutput
{
    /** 出参 */
    @Element(name = "multiGetCatalogInfosRes", required = false)
    public MultiGetCatalogInfosRes multiGetCatalogInfosRes;
}
