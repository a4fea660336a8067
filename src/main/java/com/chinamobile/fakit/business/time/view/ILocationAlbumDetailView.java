/*
 * Callbacks driven by LocationAlbumDetailPresenter: showNotNetView when offline, plus a success
 * and failure pair for each of its three queries (cached full query, check query, database read).
 * Failures receive a server error code or "on next error".
 */
package com.chinamobile.fakit.business.time.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRegionContentRsp;

import java.util.List;

public interface ILocationAlbumDetailView extends IBaseView {

    void showNotNetView();

    void getRegionContentSuccess(QueryRegionContentRsp result);
    void getRegionContentFailure(String code);

    void getRegionContentSuccessCheck(QueryRegionContentRsp result);
    void getRegionContentFailureCheck(String code);


    void getRegionContentSuccessDB(List<AIContentInfo> result);
    void getRegionContentFailureDB(String code);
}
