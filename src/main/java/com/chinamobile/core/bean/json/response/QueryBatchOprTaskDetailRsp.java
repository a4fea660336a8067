/*
 * Reply detailing a batch operation task: the task itself plus two lists of IdRspInfo, one for
 * contents and one for catalogs.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.BatchOprTask;
import com.chinamobile.core.bean.json.data.IdRspInfo;

import java.util.ArrayList;

public class QueryBatchOprTaskDetailRsp extends BaseRsp{
	/**
	 * Null until setBatchOprTask is called.
	 */
	private BatchOprTask batchOprTask;
	/**
	 * Typed as ArrayList, so the setters accept only ArrayList instances and not any List.
	 */
	private ArrayList<IdRspInfo> contentList;
	private ArrayList<IdRspInfo> catalogList;
	
	public BatchOprTask getBatchOprTask() {
		return batchOprTask;
	}
	public ArrayList<IdRspInfo> getCatalogList() {
		return catalogList;
	}
	public ArrayList<IdRspInfo> getContentList() {
		return contentList;
	}
	public void setBatchOprTask(BatchOprTask batchOprTask) {
		this.batchOprTask = batchOprTask;
	}
	public void setCatalogList(ArrayList<IdRspInfo> catalogList) {
		this.catalogList = catalogList;
	}
	public void setContentList(ArrayList<IdRspInfo> contentList) {
		this.contentList = contentList;
	}
	
}
