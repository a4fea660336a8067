/*
 * Response bean for a batch operation task's details: the task itself plus separate content and
 * catalog lists of IdRspInfo entries.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;

import java.util.ArrayList;

public class QueryBatchOprTaskDetailRsp extends BaseRsp {
    private BatchOprTask batchOprTask;
    /**
     * Declared as the concrete ArrayList type, so a setter caller must pass an ArrayList, not any
     * List; both lists stay null until set.
     */
    private ArrayList<IdRspInfo> contentList;
    private ArrayList<IdRspInfo> catalogList;

    public BatchOprTask getBatchOprTask() {
        return batchOprTask;
    }

    public void setBatchOprTask(BatchOprTask batchOprTask) {
        this.batchOprTask = batchOprTask;
    }

    public ArrayList<IdRspInfo> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<IdRspInfo> contentList) {
        this.contentList = contentList;
    }

    public ArrayList<IdRspInfo> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(ArrayList<IdRspInfo> catalogList) {
        this.catalogList = catalogList;
    }
}
