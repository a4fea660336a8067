/*
 * Reads the whole-tree reply: resultCode plus one root catalogNode whose childNodeList holds
 * further CatalogNode objects, so the full folder tree arrives in a single parse.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetWholeCatalogOutput extends BaseOseOutput {

    /** 所有目录的一个树型结构 */
    @Element(name = "catalogNode", required = false)
    public CatalogNode catalogNode;

    @Override
    public String toString() {
        return "GetWholeCataOutput [resultCode=" + resultCode + ", catalogNode=" + catalogNode + "]";
    }

}
