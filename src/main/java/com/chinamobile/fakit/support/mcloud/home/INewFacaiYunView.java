/*
 * Callbacks for the family cloud home view, as NewCaiYunPresenter drives them: list results with a
 * total count, benefit results as a string map, loading and no-network states, and navigation to
 * the search, transfer and create pages.
 */
package com.chinamobile.fakit.support.mcloud.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.View;

import com.chinamobile.fakit.support.mcloud.home.entity.CaiYunEntity;

import java.util.List;
import java.util.Map;

public interface INewFacaiYunView {
    Context getContext();

    View getRootView();

    void refreshLocalFamilyInfo();

    void hideLoadingView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void showLoadingView(@StringRes int resource);

    /**
     * 查询家庭云首页列表成功
     * @param list
     */
    void queryFamilyListSuc(List<CaiYunEntity> list, int totalCount);

    /**
     * 查询家庭云首页列表失败
     * @param msg
     */
    void queryFamilyListFail(String msg);

    void queryAvailableBenefitSuccess(Map<String,String> memberBenefitMap);

    void queryAvailableBenefitFailure();

    /**
     * 跳转至搜索页面
     */
    void toSearch();

    /**
     * 跳转至家庭转移页面
     */
    void toTransfer();

    /**
     * 跳转至创建家庭云默认页面
     */
    void toCreate();

    /**
     * 展示无网页面
     */
    void showNoNetView();
}
