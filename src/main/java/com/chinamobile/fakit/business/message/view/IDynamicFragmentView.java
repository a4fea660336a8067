/*
 * Presenter callbacks for the activity list: page results, watch-URL results for opening a
 * picture, and a no-network state, added to the shared message-view calls.
 */
package com.chinamobile.fakit.business.message.view;

import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;

public interface IDynamicFragmentView extends IMessageCommonView{

    void queryDynamicInfoSuccess(QueryDynamicInfoListRsp queryDynamicInfoListRsp);

    void queryDynamicInfoFail(String resultCode);

    void getFileWatchUrlSuc(GetFileWatchURLRsp getFileWatchURLRsp);

    void getFileWatchUrlFailed(String resultCode);


    void showNotNetView();

}
