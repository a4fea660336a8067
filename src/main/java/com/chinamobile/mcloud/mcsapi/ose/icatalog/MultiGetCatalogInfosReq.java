/*
 * Builds the batch lookup request written as multiGetCatalogFileInfos, with account and two ID
 * arrays nested inside multiGetCatalogFileInfosReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Both arrays write each ID as an element literally named String, so two file IDs give two String
 * children inside fileIDList.
 */
@Root(name = "multiGetCatalogFileInfos",strict = false)
public class MultiGetCatalogInfosReq {

    /** 用户登入账号 */
    @Element(name = "account", required = false)
    @Path(value = "multiGetCatalogFileInfosReq")
    public String account;
    /** 文件ID列表 */
    @ElementArray(name = "fileIDList", entry = "String", required = false)
    @Path(value = "multiGetCatalogFileInfosReq")
    public String[] fileIDList;
    /** 目录unicode码的path,所有目录请传“/”然后用,分割, */
    @ElementArray(name = "ctlgIDList", entry = "String", required = false)
    @Path(value = "multiGetCatalogFileInfosReq")
    public String[] ctlgIDList;


}
