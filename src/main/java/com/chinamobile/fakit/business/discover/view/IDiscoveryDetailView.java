/*
 * Declares the callbacks a discovery detail screen gets: a loaded page with its total, failure,
 * end of data, no network and empty state.
 */
package com.chinamobile.fakit.business.discover.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.List;

public interface IDiscoveryDetailView extends IBaseView {

    void loadSuccess(int totalNum, List<ContentInfo> contentInfos);

    void loadFail(String message);

    void noMore();

    void showNotNetView(boolean isRegister);

    void showEmptyView();
}
