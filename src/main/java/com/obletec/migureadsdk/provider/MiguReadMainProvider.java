/*
 * Registers under a route path as the main-module provider and forwards home-page and tab-change
 * events to a host-supplied OnSdkMainCallback. The callback is set through setOnSdkMainCallback,
 * and until it is set, gotoHomePage and onTabChange do nothing. Upload requests are passed
 * straight to static UploadDataUtil methods.
 */
package com.obletec.migureadsdk.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.service.sub.IModuleMainProvider;
import com.obletec.migureadsdk.UploadDataUtil;
import com.obletec.migureadsdk.callbacks.OnSdkMainCallback;

/**
 * 阅读主页面实现类
 */
@Route(path = "/migumain/main")
public class MiguReadMainProvider implements IModuleMainProvider {

    /**
     * Public and also settable through setOnSdkMainCallback; null means no host callback is
     * registered, which both forwarding methods check before each use.
     */
    public OnSdkMainCallback mOnSdkMainCallback;

    public MiguReadMainProvider() {

    }

    /**
     * 刷新数据
     */
    @Override
    public void doRefresh(boolean isRefreshBookShelf) {

    }

    public OnSdkMainCallback getOnSdkMainCallback() {
        return mOnSdkMainCallback;
    }

    /**
     * 打开首页
     */
    @Override
    public void gotoHomePage(Activity homeActivity) {
        // The callback is reached only for an activity that is non-null and not finishing, so a
        // host that is closing its activity triggers no navigation.
        if (null != homeActivity && !homeActivity.isFinishing()) {
            if (mOnSdkMainCallback == null) {
                return;
            }
            mOnSdkMainCallback.gotoHomePage(homeActivity);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void init(Context context) {

    }

    /**
     * MainFragment初始化接口
     */
    @Override
    public Fragment getContentView(FragmentManager fm, Bundle mSavedInstanceState) {
        return null;
    }

    @Override
    public String getModuleName() {
        return "migu_module_web";
    }

    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    @Override
    public void onTabChange(int index) {
        // Tab changes are dropped silently while no callback is registered; the index is passed
        // through unchanged.
        if (mOnSdkMainCallback == null) {
            return;
        }
        mOnSdkMainCallback.changeTab(index);
    }

    public void setOnSdkMainCallback(OnSdkMainCallback mOnSdkMainCallback) {
        this.mOnSdkMainCallback = mOnSdkMainCallback;
    }

    @Override
    public void uploadAPPActive() {
        UploadDataUtil.uploadAppActive();
    }

    @Override
    public void uploadTerminalInfo() {
        UploadDataUtil.uploadTerminalInfo();
    }
}
