/*
 * Declares the two sides of the menu screen's presenter–view split: MenuPresenter holds the checks
 * and actions the screen can request, and MenuViewer holds what a presenter can read from or set
 * on the screen.
 */
package com.chinamobile.mcloud.client.ui.menu.presenter;

import android.view.View;

import com.chinamobile.mcloud.getui.PushMsg;
import com.huawei.mcs.cloud.groupshare.data.ShareGroupIds;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;

public interface MenuContract {

    interface  MenuPresenter{
        void getSignRedDotState();

        boolean loginFailedExit(PushMsg pushMsg);

        void popupUpdateWindow();

        void initApplicationInfo();

        void initApplicationSetting();

        void getHomePageCornerMarkAdvert();

        void checkAnnouncement();

        void checkForShareUnreadCount();

        void checkIPv6Env();

        /**
         * Two overloads cover the two group-share success notices: ShareGroupIds lists with a
         * share id, or uploaded TransNode items.
         */
        void createGroupNewShared(ArrayList<ShareGroupIds> listForCloud, ArrayList<ShareGroupIds> listForCatalog, String shareId);

        void createGroupNewShared(ArrayList<TransNode> groupUploadNodes);

        void onDestroy();
    }

    interface  MenuViewer{

        void setSignRedDot(boolean needRedDot);

        /**
         * getPersonalCloudView, getFamilyCloudView, getDiscoveryView and getMyView expose the view
         * for each section.
         */
        View getPersonalCloudView();

        View getFamilyCloudView();

        View getDiscoveryView();

        View getMyView();

        void updateCornerMarkAdvert(String title);

        void showInterceptClickEventView();

        void showTips(int loading);
    }
}
