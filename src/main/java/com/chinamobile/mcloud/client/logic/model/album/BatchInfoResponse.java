/*
 * Carries a page of batches for one album along with startId and two flags; albumId and startId
 * default to empty strings, and the list to null.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description: Album "批次" response information
 *
 */
public class BatchInfoResponse implements Serializable {

    public List<BatchInfo> batchInfoList;
    public String albumId = "";
    public String startId = "";


    /** 
     * 是否公共相册 
     */
    public boolean isPublicAlbum = false;

    /** 
     * 是否刷新数据 
     */
    public boolean isRefreshData = false;
}
