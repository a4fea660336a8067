/*
 * Holder pairing one scanned folder's id with its statistics item and the file records found in
 * it. filterFolders fills it, and RecoveryScanManager splits it between its id cache and its type
 * cache.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.scan;

import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public class ScanResult {
    /**
     * Used as the key for the file list in RecoveryScanManager's content cache.
     */
    private String id; // cloud file id
    private RecoverStatisticsItem item;
    /**
     * The list is stored and returned as given, not copied.
     */
    private List<CloudFileInfoModel> bases;

    public List<CloudFileInfoModel> getBases() {
        return bases;
    }

    public String getId() {
        return id;
    }

    public RecoverStatisticsItem getItem() {
        return item;
    }

    public void setBases(List<CloudFileInfoModel> bases) {
        this.bases = bases;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItem(RecoverStatisticsItem item) {
        this.item = item;
    }
}
