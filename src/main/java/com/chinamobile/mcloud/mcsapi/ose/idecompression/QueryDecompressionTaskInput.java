package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询异步任务
 * @className QueryDecompressionTaskInput
 */
@Root(name = "queryDecompressionTaskV2", strict = false)
public class QueryDecompressionTaskInput {

 /** 操作者手机号 */
 @Element(name = "ownerMSISDN" , required = false)
 @Path("queryDecompressionTaskReq")
 public String ownerMSISDN;
 /** 任务ID*/
 @Element(name = "taskID", required = false)
 @Path("queryDecompressionTaskReq")
 public String taskID;

}
