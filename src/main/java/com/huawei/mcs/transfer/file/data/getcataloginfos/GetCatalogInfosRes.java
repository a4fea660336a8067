/*
 * Maps the getCatalogInfosRes element to an array of CatalogInfo entries. When the list is absent
 * the field stays null, and unknown content is ignored.
 */
package com.huawei.mcs.transfer.file.data.getcataloginfos;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getCatalogInfosRes", strict = false)
public class GetCatalogInfosRes {
    @ElementArray(required = false)
    public CatalogInfo[] catalogInfoList;
}
