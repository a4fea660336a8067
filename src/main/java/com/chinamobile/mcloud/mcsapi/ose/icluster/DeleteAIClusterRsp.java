/*
 * Per-item deletion results for clusters and directories, read as an IdResult array from
 * contentRst.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.isafebox.IdResult;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "deleteAIClusterRsp", strict = false)
public class DeleteAIClusterRsp {
	/**
	 * 聚类和目录删除结果
	 */
	@ElementArray(name = "contentRst", required = false)
	public IdResult[] contentRst;

	 
}
