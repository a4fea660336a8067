/*
 * Callbacks for the home screen: family list results with their counts, list failure, loading show
 * and hide, create and close prompts, the benefit query outcome, and an automatic login run.
 */
package com.chinamobile.fakit.business.oldman.view;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.fakit.support.AutoLoginCallBack;
import com.chinamobile.fakit.support.mcloud.home.entity.CaiYunEntity;

import java.util.List;
import java.util.Map;

public interface IFaOldManHomeView extends IBaseView {

    void queryFamilyListSuc(List<CaiYunEntity> caiyunBoList, int getTotal, int totalCount);

    void queryFamilyListFail(String className);
    void showLoadingView(int loadingState);
    void onBusinessClose();

    void toCreate();
    void showNoNetView();
    void hideLoadingView();
    void queryAvailableBenefitSuccess(Map<String, String> response);
    void queryAvailableBenefitFailure();

    /**
     * autoLogin takes the login info and a callback to report to, and onAutoLoginStart,
     * onAutoLoginError and onAutoLoginEnd let the screen follow that run.
     */
    void autoLogin(FamilyAlbumLoginInfo loginInfo, AutoLoginCallBack autoLoginCallBack);
    void onAutoLoginStart();
    void onAutoLoginError();
    void onAutoLoginEnd();
}
