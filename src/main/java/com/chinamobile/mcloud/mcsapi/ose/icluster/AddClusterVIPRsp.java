package com.chinamobile.mcloud.mcsapi.ose.icluster;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 批量添加用户VIP聚类标签返回
 * 
 *
 */
@Root(name = "addClusterVIPRes", strict = false)
public class AddClusterVIPRsp {
	/**
	 * 添加成功账号列表
	 */
	@ElementList(entry = "item", name = "successList", required = false)
	public List<String> successList;
	
	/**
	 * 添加失败账号列表
	 */
	@ElementList(entry = "item", name = "failedList", required = false)
	public List<String> failedList;
}
