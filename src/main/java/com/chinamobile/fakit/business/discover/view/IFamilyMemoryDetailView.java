/*
 * Declares the callbacks FamilyMemoryDetailActivity gets from its presenter. Besides the load,
 * end, empty and no-network states, it has success and failure pairs for three AI content queries:
 * the paged network load, the saved load, and a network load used only for comparison.
 */
package com.chinamobile.fakit.business.discover.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.List;

public interface IFamilyMemoryDetailView extends IBaseView {
    void loadSuccess(int totalCount, List<ContentInfo> contents, int cnt);

    void loadFail(String errMsq);

    void noMore();

    void showNotNetView();

    void showNotNetView(boolean isRegister);

    void showEmptyView();

    /**
     * FamilyMemoryDetailActivity treats categoryId as the page number and totalCount as the
     * album's total.
     */
    void getAIContentInfoListSuccess(int categoryId, int totalCount, List<AIContentInfo> ContentInfos);

    // 缓存查询AI结果回复
    void getAIContentInfoListSuccessDB(List<AIContentInfo> ContentInfos);

    // 网络查询AI结果回复，用于比较
    void getAIContentInfoListSuccessCheck(int categoryId, int totalCount, List<AIContentInfo> ContentInfos);

    // AI接口查询内容失败回复
    void getAIContentInfoListFailure();

    // AI缓存查询内容失败回复
    void getAIContentInfoListFailureDB();

    // AI网络查询内容失败回复
    void getAIContentInfoListFailureCheck();
}
