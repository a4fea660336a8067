/*
 * Lists what the "my" screen must offer its MyPresenter: user name, avatar and level, space
 * figures, adverts in several places, the message count, the email entry, the service grid and a
 * loading dialog. The presenter calls these methods and the implementing view renders the results;
 * getContext gives the presenter a Context to work with.
 */
package com.chinamobile.mcloud.client.my;

import android.content.Context;

import com.chinamobile.mcloud.client.mvp.IView;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.ArrayList;
import java.util.List;

interface IMyView extends IView<MyPresenter> {
    Context getContext();

    void updateUserLogo(String iconUrl);

    void showMigrageDialog();

    void showLevelLogo(String userLevel);

    void showBottomAdverts(List<AdvertInfo> infos);

    void updateMessageCount();

    void hideEmailView();

    void showEmailView();

    void showLoadingEmailData();

    void refresh(ArrayList<ServiceEntry> SERVICE_ENTRYS);

    void notifyGridData();

    void addAdvertSettings(List<AdvertInfo> infos);


    void onConfigChangeReInitView(int orientation);


    void showVipFlags();

    void changeFloatAdvertPage();

    void showSpaceSize(boolean isVaild, long remaidSpace, long totalSpace);

    void showFloatAdView(List<AdvertInfo> advertInfos);

    void showLoadingDialog();

    void hideLodingDialog();

    void showFamilySpace(boolean b, long now, long mTotal);

    void showNoticeAdverts(List<AdvertInfo> infos);

    void isOnShowFreeFlow();

    void setUserName(String account);

    void isOnShowGuide();
}
