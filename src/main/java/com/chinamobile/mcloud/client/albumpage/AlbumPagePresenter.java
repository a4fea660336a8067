/*
 * Presenter for the album page: it gets the family-cloud view from FaUIKit, logs it in
 * automatically with the user's phone number and stored token when it is not already logged in,
 * and tells FamilyAlbumViewController which screen to show. A successful login shows the album
 * screen holding the family-cloud view, and a failed one shows the fail screen. The controller's
 * refresh button calls back here to retry. The hosting page forwards lifecycle, permission and
 * activity-result events, and these are passed on to the family-cloud view.
 */
package com.chinamobile.mcloud.client.albumpage;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.custom.addpanel.AddPanel;
import com.chinamobile.fakit.support.AutoLoginCallBack;
import com.chinamobile.fakit.support.mcloud.home.NewFaCaiYunView;
import com.chinamobile.mcloud.client.albumpage.component.familyalbum.FamilyAlbumViewController;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

/**
 * @ Description: 相册界面Presenter
 */

public class AlbumPagePresenter implements FamilyAlbumViewController.Callback {
    private final String TAG = "AlbumPagePresenter";
    private Activity context;
    /**
     * Set once in the constructor through initLogic, so every later method can use it; only the
     * two forwarding methods check it for null.
     */
    private NewFaCaiYunView faCaiYunView;
    //页面管理类
    private FamilyAlbumViewController viewController;
    //登录成功后,仅做一次展示
    private boolean hasShown = false;

    public AlbumPagePresenter(@NonNull Activity context, AddPanel panel) {
        this.context = context;
        // The controller must exist before initLogic runs, because login is started from there and
        // its callbacks call showView on the controller.
        viewController = new FamilyAlbumViewController(context,this);
        initLogic(panel);
    }

    private void initLogic(AddPanel panel) {
        faCaiYunView = (NewFaCaiYunView)FaUIKit.getFaCaiYunView(context);
        login();
    }

    private void login(){
        // Does nothing when already logged in, so repeated calls from onShow or the refresh button
        // do not start a second login.
        if(!faCaiYunView.isHasLogin()){
            //如果家庭云没有登录
             FamilyAlbumLoginInfo familyAlbumLoginInfo = new FamilyAlbumLoginInfo(ConfigUtil.getPhoneNumber(context),
                    McsConfig.get("user_token"));
            FaUIKit.autoLogin(faCaiYunView,familyAlbumLoginInfo, new AutoLoginCallBack() {
                @Override
                public void onLoginFailed() {
                    // The fail screen needs no content view, hence null; its refresh button comes
                    // back through onRefreshButtonClick.
                    viewController.showView(FamilyAlbumViewController.ViewType.Fail, null);
                }

                @Override
                public void onLoginSuccess() {
                    viewController.showView(FamilyAlbumViewController.ViewType.Album, faCaiYunView.getView());
                }
            });
        }
    }

    public void changeTab(int index){
    }

    /**
     * activity销毁
     */
    public void finish() {
        LogUtil.i(TAG,"finish");
        faCaiYunView.destroy();

    }

    public View getView() {
        LogUtil.i(TAG,"getView");
        return viewController.getView();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (faCaiYunView != null) {
            faCaiYunView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged() {
        Intent intent = new Intent(EventTag.REFRESH_ALBUM);
        intent.putExtra(EventTag.REFRESH_ALBUM_ONCONFIGURATIONCHANGED, true);
        // Sent through LocalBroadcastManager, so only receivers in this app registered for
        // REFRESH_ALBUM get it; the extra marks the refresh as caused by a configuration change.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * activity隐藏
     */
    public void onHideByActivityPaused() {
        LogUtil.i(TAG,"onHideByActivityPaused");
        faCaiYunView.hide(true);
    }

    /**
     * 页面隐藏
     */
    public void onHideByPageChanged() {
        LogUtil.i(TAG,"onHideByPageChanged");
        faCaiYunView.hide(true);
    }

    @Override
    public void onRefreshButtonClick() {
        LogUtil.i(TAG,"onRefreshButtonClick");
        // Shows the album screen first and then retries login; if the user is still logged out and
        // the retry fails, onLoginFailed replaces it with the fail screen again.
        faCaiYunView.show();
        viewController.showView(FamilyAlbumViewController.ViewType.Album,faCaiYunView.getView());
        login();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (faCaiYunView != null) {
            faCaiYunView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 页面显示
     */
    public void onShow() {
        // When logged out, showing the page starts a login instead, and the login callbacks choose
        // which screen appears.
        if(faCaiYunView.isHasLogin()){
            faCaiYunView.show();
            if(!hasShown){
                //如果登录后,没有展示过 则会弹出登录后的界面
                viewController.showView(FamilyAlbumViewController.ViewType.Album,faCaiYunView.getView());
                hasShown = true;
            }
        }
        else{
            login();
        }
    }

}
