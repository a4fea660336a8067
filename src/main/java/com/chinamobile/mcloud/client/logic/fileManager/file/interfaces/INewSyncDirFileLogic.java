/*
 * Declares two ways to load a catalog's files over an index range. One reads from the database,
 * keyed by invoker and account; the other reads from the cloud, with ordering and target type, and
 * delivers results to a callback.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.interfaces;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;

public interface INewSyncDirFileLogic {

    /**
     * 从数据库获取数据
     *
     * @param invoker
     * @param account
     * @param catalogId
     * @param startNum
     * @param endNum
     */
    void syncDirFileFromDB(Object invoker, String account, String catalogId, int startNum, int endNum);

    /**
     * 调用新相册接口获取数据
     */
    void syncDirFileFormCloud(String catalogId, int startNum, int endNum, int OrderId, int OrderBy, int targetType, String account,
                              McloudCallback<GetIndividualContentOutput> callback);

}
