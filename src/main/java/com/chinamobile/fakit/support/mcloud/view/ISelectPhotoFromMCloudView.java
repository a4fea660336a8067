/*
 * View contract for listing cloud-disk contents, reporting a failure with a code, a success, or a
 * missing network.
 */
package com.chinamobile.fakit.support.mcloud.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;

import java.util.List;

/**
 * Success delivers catalogs and content items as two separate lists, plus the catalog id and two
 * int values.
 */
public interface ISelectPhotoFromMCloudView extends IBaseView {
    /**
     * 获取云盘内容失败
     */
    void getDiskFailed(String code);
    /**
     * 获取云盘内容成功
     */
    void getDiskSuccess(List<CatalogInfo> resultList,List<MCloudContentInfo> resultList2,
                        String catalogId, int diskbusiness, int isLoadAll);
    /**
     * 显示无网络提示
     */
    void showNotNetView();
}
