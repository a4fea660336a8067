/*
 * Contract for one recovery scanner. Implementations give the folder names to look for, the
 * content type for DAO queries and the recovery type used as a result key. The scan steps are
 * exposed so BaseRecoveryScan can share them and a subclass can replace a single step.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.scan;

import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;

import java.util.List;

public interface IRecoveryScan {

    /**
     * isTargetFolder accepts a parent whose name starts with this prefix and ends with the suffix.
     */
    String NEED_TO_FILTER_PREFIX = "来自";
    String NEED_TO_FILTER_SUFFIX = "";

    /**
     * A folder carrying exactly this name matches under its own name in the base isTargetFolder.
     */
    String getFilterName();
    /**
     * 该任务的文件夹类型，比如 文档，视频，音乐，图片
     */
    int getRecoveryType();

    /**
     * 需要扫描的文件夹名称
     */
    List<String> getNeedToScanFolder();
    /**
     * Passed to DAO queries when counting and listing a folder's files.
     */
    int getContentType();
    int computeCount(ICloudFileDao mCloudFileDao, CloudFileInfoModel model);
    long computeSize(List<CloudFileInfoModel> models);
    RecoverStatisticsItem convert(CloudFileInfoModel model, String parentName, int count, long size, int type);
    List<ScanResult> filterFolders(ICloudFileDao mCloudFileDao, List<CloudFileInfoModel> models, int type);
    String isTargetFolder(ICloudFileDao mCloudFileDao, CloudFileInfoModel model);
    List<ScanResult> scanFolder();

}
