/*
 * Carries one page of recycle-bin results: the server's total count, the entries of this page, and
 * whether the page replaces the list rather than extends it.
 */
package com.chinamobile.mcloud.client.logic.recyclebin;

import java.util.ArrayList;
import java.util.List;

public class RecycleBinData {
    private long totalNum;

    private boolean isRefresh;

    public long getTotalNum() {
        return this.totalNum;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one, which is then kept.
     */
    public List<VirDirInfoItemModel> getVirDirInfoList() {
        if (this.virDirInfoList == null) {
            this.virDirInfoList = new ArrayList<>();
        }

        return this.virDirInfoList;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    public void setVirDirInfoList(List<VirDirInfoItemModel> virDirInfoList) {
        this.virDirInfoList = virDirInfoList;
    }

    private List<VirDirInfoItemModel> virDirInfoList;

}
