package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询文件多维属性
 * 
 * @className QueryDecompressAttrInput
 */
@Root(name = "queryDecompressAttr", strict = false)
public class QueryDecompressAttrInput {

    /** 索引 */
    @Element(name = "contentID", required = false)
    @Path("queryDecompressAttrReq")
    public String contentID;
    /** 操作者手机号 */
    @Element(name = "ownerMSISDN", required = false)
    @Path("queryDecompressAttrReq")
    public String ownerMSISDN;

}
