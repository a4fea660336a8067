/*
 * Exposes the mine module under the ARouter path /migumine/mine as an IModuleMineProvider. Most
 * interface methods are empty or return fixed values; the working path is doRefresh, which
 * forwards to a MgMineCallBack registered earlier through setBookStoreCallBack.
 */
package com.obletec.miguread.mine.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.service.sub.IModuleMineProvider;
import com.obletec.miguread.mine.callbacks.MgMineCallBack;

/**
 * 提供给外部获取个人中心数据的实现类
 */
@Route(path = "/migumine/mine")
public class MiguReadMineProvider implements IModuleMineProvider {

    /**
     * Stays null until setBookStoreCallBack is called, and doRefresh does nothing until then.
     */
    private MgMineCallBack mMineCallBack;

    public MiguReadMineProvider() {
    }

    @Override
    public void init() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getModuleName() {
        return "migu_module_mine";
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
    public void doRefresh(boolean flag) {
        // 回调该接口，进行个人中心页面刷新
        if (mMineCallBack != null) {
            // The flag argument is ignored, so every call triggers the same refresh.
            mMineCallBack.doFreshAfterLogin();
        }
    }

    @Override
    public Fragment getContentView(FragmentManager fragmentManager, Bundle arg) {
        return null;
    }

    public MgMineCallBack getMineCallBack() {
        return mMineCallBack;
    }

    /**
     * Sets the callback that doRefresh invokes and getMineCallBack returns; passing null turns
     * refresh off.
     */
    public void setBookStoreCallBack(MgMineCallBack mgBookStoreCallBack) {
        this.mMineCallBack = mgBookStoreCallBack;

    }


}
