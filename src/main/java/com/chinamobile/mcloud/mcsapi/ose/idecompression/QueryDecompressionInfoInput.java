package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 预览zip文件信息
 * @className QueryDecompressionInfoInput
 */
@Root(name = "queryDecompressionInfo", strict = false)
public class QueryDecompressionInfoInput {

 /** 索引 */
 @Element(name = "contentID", required = false)
 @Path("queryDecompressionInfoReq")
 public String contentID;
 /** 操作者手机号 */
 @Element(name = "ownerMSISDN", required = false)
 @Path("queryDecompressionInfoReq")
 public String ownerMSISDN;
 /** 请求开始索引 */
 @Element(name = "startNumber", required = false)
 @Path("queryDecompressionInfoReq")
 public int startNumber = -1;
 /** 请求结束索引 */
 @Element(name = "endNumber", required = false)
 @Path("queryDecompressionInfoReq")
 public int endNumber;
 /** 解压缩目录 */
 @Element(data = true, name = "decompressionPath", required = false)
 @Path("queryDecompressionInfoReq")
 public String decompressionPath;

}
