/*
 * Base class for album page tabs that supplies default handlers for the left and two right
 * operation buttons. Each default only logs a stub message, so a subclass overrides just the
 * buttons it uses.
 */
package com.chinamobile.mcloud.client.albumpage.base;

import com.chinamobile.mcloud.client.framework.app.tab.ITab;
import com.chinamobile.mcloud.client.utils.LogUtil;

public abstract class IAlbumPageTab implements ITab {
    private final String TAG = "IAlbumPageTab";

    public IAlbumPageTab(){

    }

    /**
     * The default logs and returns false, so any override decides for itself what result to
     * report.
     */
    public boolean onLeft1stOperationButtonClick(){
        LogUtil.d(TAG, "onLeft1stOperationButtonClick stub");
        return false;
    }

    public void onRight1stOperationButtonClick(){
        LogUtil.d(TAG, "onRight1stOperationButtonClick stub");
    }

    public void onRight2ndOperationButtonClick(){
        LogUtil.d(TAG, "onRight2ndOperationButtonClick stub");
    }
}
