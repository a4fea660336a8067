package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询异步任务
 * @className QueryDpTaskIdListInput
 */
@Root(name = "queryDpTaskIdList", strict = false)
public class QueryDpTaskIdListInput {

 /** 操作者手机号 */
 @Element(name = "ownerMSISDN" , required = false)
 @Path("queryDpTaskIdListReq")
 public String ownerMSISDN;
 /** 任务类型分类：99-所有
	001-汇聚提供通信录批量备份还原业务
	002-文件批量分享业务
	003-文件批量转移业务
	004-文件批量复制业务
	009-网络服务提供商提供文件转存业务
	020-网络服务提供商提供文件删除业务
	025-网络服务提供商提供文件粉碎业务 */
 @Element(name = "taskType", required = false)
 @Path("queryDpTaskIdListReq")
 public int taskType = 99;
 /** 任务状态分类：99-所有
	-1-失败
	0-处理中
	1-成功
	2-取消 */
 @Element(name = "taskStatus", required = false)
 @Path("queryDpTaskIdListReq")
 public int taskStatus = 99;

}
