/*
 * Reads the create-folder reply: resultCode from BaseOseOutput and a catalogInfo element parsed
 * into CatalogInfo, left null when the reply has none.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CreatCatalogOutput extends BaseOseOutput {
    @Element(name = "catalogInfo", required = false)
    public CatalogInfo catalogInfo;

    @Override
    public String toString() {
        return "CreatCatalogOutput [resultCode=" + resultCode + ", CatalogInfo=" + catalogInfo + "]";
    }
}
