package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 取消异步任务
 * @className CancleDecompressionTaskInput
 */
@Root(name = "cancleDecompressionTask", strict = false)
public class CancleDecompressionTaskInput {

 /** 任务ID */
 @Element(name = "taskID", required = false)
 @Path("cancleDecompressionTaskReq")
 public String taskID;
 /** 操作者手机号 */
 @Element(name = "ownerMSISDN", required = false)
 @Path("cancleDecompressionTaskReq")
 public String ownerMSISDN;

}
