/*
 * Acts as the book-store module entry that ARouter finds under /migustore/book_store. Its refresh
 * and channel calls are forwarded to an MgBookStoreCallBack that some other code sets through
 * setBookStoreCallBack. Until a callback is set, doRefresh and updateChannel do nothing. The rest
 * of the interface answers with fixed values, and init() only shows the module name as a short
 * toast.
 */
package com.obletec.miguread.bookstore.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgprotocol.service.sub.IModuleBookStoreProvider;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.miguread.bookstore.interfaces.MgBookStoreCallBack;

import java.util.List;

@Route(path = "/migustore/book_store")
public class MiguReadBookStoreProvider implements IModuleBookStoreProvider {

    private MgBookStoreCallBack mBookStoreCallBack;

    public MgBookStoreCallBack getBookStoreCallBack() {
        return mBookStoreCallBack;
    }

    public void setBookStoreCallBack(MgBookStoreCallBack bookStoreCallBack) {
        mBookStoreCallBack = bookStoreCallBack;
    }

    @Override
    public Fragment getContentView(FragmentManager fragmentManager, Bundle configs) {
        return null;
    }

    @Override
    public void init() {
        // The toast uses the application context from MgReadApplicationUtils, so no Activity is
        // needed.
        Toast.makeText(MgReadApplicationUtils.getApplication(), getModuleName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doRefresh(boolean isRefresh) {
        // doFreshAfterLogin is called whatever isRefresh holds.
        if (mBookStoreCallBack != null) {
            mBookStoreCallBack.doFreshAfterLogin();
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getModuleName() {
        return "migu_module_book_store";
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
    public void updateChannel(List<NodeInfo> channelList,String currentCT) {
        if (null != mBookStoreCallBack) {
            // The channel list and current channel tag are passed through unchanged.
            mBookStoreCallBack.updateChannels(channelList,currentCT);
        }
    }
}
