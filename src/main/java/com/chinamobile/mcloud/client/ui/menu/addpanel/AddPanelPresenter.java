/*
 * Connects the panel view, AddPanelDataManager and an outside OperationCallBack. Advert results
 * from the data manager go to the viewer. A tapped operation hides the panel and is stored, and
 * the stored tag reaches OperationCallBack only when the panel reports it was dismissed. That way
 * the operation starts after the panel is gone.
 */
package com.chinamobile.mcloud.client.ui.menu.addpanel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.ArrayList;

public class AddPanelPresenter implements AddPanel.AddPanelListener, AddPanelDataManager.AddPanelAdvertCallback, AddPanelContact.IAddPanelPresenter {
    private final String TAG = "AddPanelPresenter";
    private Context context;
    private AddPanelContact.IAddPanelViewer viewer;
    private AddPanelDataManager dataManager;
    private ArrayList<AddPanelOperationItem> operationItemList;
    private OperationCallBack operationCallBack;
    private OperationItemTag tempItemTag;

    public AddPanelPresenter(Context context, AddPanelContact.IAddPanelViewer viewer) {
        this.context = context;
        this.viewer = viewer;
        initData();
    }

    private void initData() {
        dataManager = new AddPanelDataManager(this);
    }

    public void getAddPanelAdvertInfo(Context context){
        dataManager.getAddPanelAdvertInfo(context);
    }

    public ArrayList<AddPanelOperationItem> getAddPanelOperationList(){
        return operationItemList;
    }

    @Override
    public void loadAdvertSuccess(AdvertInfo advertInfo) {
        // The advert is shown only when the presenter was built with an Activity context.
        if (advertInfo == null || context == null || !(context instanceof Activity)) return;
        viewer.setAdvertInfo(advertInfo);
    }

    @Override
    public void onOperationItemClick(OperationItemTag tag) {
        viewer.hideAddPanel();
        // Held until onPanelDismiss so the operation runs after the panel has closed.
        tempItemTag = tag;
    }

    @Override
    public void onPanelDismiss() {
        if (operationCallBack != null && tempItemTag != null){
            operationCallBack.onOperationItemClick(tempItemTag);
        }
        // Cleared so a later dismiss without a tap triggers nothing and each tap fires once.
        tempItemTag = null;
    }

    @Override
    public void onPanelDismissClick() {
        // Requires setOperationCallBack to have been called first.
        operationCallBack.onPanelDismiss();
    }

    @Override
    public void setAdvertId(String generalAdvertId) {
        dataManager.setAdvertId(generalAdvertId);
    }

    @Override
    public void setOperationCallBack(OperationCallBack permissionCallBack) {
        this.operationCallBack = permissionCallBack;
    }

    @Override
    public void tipLoadAdvertFailed(String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // An empty failure message is ignored; otherwise the viewer gets its no-argument
        // setAdvertInfo call.
        viewer.setAdvertInfo();
    }

    @Override
    public int getDefaultAdvertPlaceHolder(int type) {
        // Type 1 selects the slogan drawable; any other value selects the upload mipmap.
        if (type == 1){
            return R.drawable.slogan_gotone_img;
        }
        return R.mipmap.ic_upload_gotone;
    }


    /**
     * Carried by each operation item and handed unchanged to OperationCallBack when the panel
     * closes.
     */
    public enum OperationItemTag {
        IMAGE,
        Camera,
        VIDEO,
        MUSIC,
        DOCUMENT,
        OTHER,
        NEW_FOLDER,
        CLOUD,
        WECHAT_FILE,
        BACKUP
    }
    public interface OperationCallBack {
        void onOperationItemClick(OperationItemTag tag);
        void onPanelDismiss();
    }

}
