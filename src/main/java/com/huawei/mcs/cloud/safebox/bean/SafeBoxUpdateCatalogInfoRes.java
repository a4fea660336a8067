/*
 * Maps the catalog-update reply body: the resulting catalog name and a long dirEtag, which stays 0
 * when the element is absent.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxUpdateCatalogInfoRes", strict = false)
public class SafeBoxUpdateCatalogInfoRes  {

    @Element(name = "catalogName", required = false)
    public String  catalogName;
    
    @Element(name = "dirEtag", required = false)
    public long  dirEtag;

}
