/*
 * Pairs the two sides of the add panel. AddPanel implements IAddPanelViewer and keeps an
 * IAddPanelPresenter, to which it forwards item clicks, dismissals, the advert id and the
 * operation callback.
 */
package com.chinamobile.mcloud.client.ui.menu.addpanel;

import android.content.Context;

import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.ArrayList;

public class AddPanelContact {

    interface IAddPanelPresenter {
        void getAddPanelAdvertInfo(Context context);
        ArrayList<AddPanelOperationItem> getAddPanelOperationList();
        /**
         * Maps the panel's model number to the placeholder image shown while no advert image is
         * available.
         */
        int getDefaultAdvertPlaceHolder(int model);
        void onOperationItemClick(AddPanelPresenter.OperationItemTag removedType);
        void onPanelDismiss();
        void onPanelDismissClick();
        void setAdvertId(String id);
        void setOperationCallBack(AddPanelPresenter.OperationCallBack callBack);

    }

    interface IAddPanelViewer {
        ArrayList<AddPanelOperationItem> getAddPanelOperationList();
        void hideAddPanel();
        void setAddPanelOperationList(ArrayList<AddPanelOperationItem> operationItemList);
        void setAdvertInfo();
        void setAdvertInfo(AdvertInfo advertInfo);
        void setOperationCallBack(AddPanelPresenter.OperationCallBack callBack);

        void setOperationItems(ArrayList<AddPanelOperationItem> operationItemList);
        void showAddPanel();
        boolean switchAddPanelStatus();
    }

}
