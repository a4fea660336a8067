/*
 * Callbacks for loading image sub-contents, starting a scan of chosen images and fetching scan
 * results, each paired as success and failure.
 */
package com.chinamobile.fakit.support.mcloud.view;

import com.chinamobile.mcloud.mcsapi.ose.icluster.AITaskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;

import java.util.List;

/**
 * Implementers must provide both getDiskFailed overloads: the inherited one takes only a code, and
 * this interface's one adds a photo count.
 */
public interface SamePhotoFromMCloudView extends ISelectPhotoFromMCloudView {

    /**
     * 获取云盘图片失败
     */
    void getDiskFailed(String code, int photoSize);

    /**
     * 获取云盘图片子内容失败
     */
    void getSubDiskFailed(String errorCode);

    /**
     * 获取云盘图片子内容成功
     */
   void getSubDiskSuccess(List<MCloudContentInfo> resultList2);

    /**
     * 扫描指定图片失败
     */
    void startScanFail(String errorDec);

    /**
     * 扫描指定图片成功
     */
    void startScanSuccess(AITaskInfo data);

    /**
     * 获取扫描结果失败
     */
    void getScanResultFail(String errorDec);


    /**
     * 获取扫描结果成功
     */
   void getScanResultSuccess(List<AITaskInfo> data);


}
