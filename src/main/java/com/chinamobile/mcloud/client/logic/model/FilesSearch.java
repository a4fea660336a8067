/*
 * Holds the results of a keyword search over cloud files: the keyword, the matching
 * CloudFileInfoModel list, a total count and a refresh flag, all through plain accessors.
 */
package com.chinamobile.mcloud.client.logic.model;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

/**
 * 搜索的文件列表
 */
public class FilesSearch {
    // 关键词
    private String keyWords;
    //true表示 重新获取数据
    private boolean isfresh;
    // 文件列表
    private List<CloudFileInfoModel> cloudFiles;
    // 总数
    private int totalNum;

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public boolean isIsfresh() {
        return isfresh;
    }

    public void setIsfresh(boolean isfresh) {
        this.isfresh = isfresh;
    }

    public List<CloudFileInfoModel> getCloudFiles() {
        return cloudFiles;
    }

    public void setCloudFiles(List<CloudFileInfoModel> cloudFiles) {
        this.cloudFiles = cloudFiles;
    }

    /**
     * Stored separately from cloudFiles, so nothing ties it to cloudFiles.size().
     */
    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
