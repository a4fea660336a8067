/*
 * Runner that picks a download path by page type. Group-share pages use GroupFileDownloadAction
 * with the group id and catalog, safebox pages use SafeBoxFileDownloadAction, and every other page
 * goes to BottomBarActionFacade.download. Each path gets the file-manager logic, the selected
 * bases and uiHandler.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarActionFacade;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.download.GroupFileDownloadAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.download.SafeBoxFileDownloadAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class DownloadActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context mContext, BottomBarParameter mParameter, Handler uiHandler) {
        IFileManagerLogic fileManagerLogic = mParameter.getiFileManagerLogic();
        if (mParameter.getPageType() == BottomBarParameter.PageType.groupShare) {
            new GroupFileDownloadAction(mContext, fileManagerLogic, mParameter.getBases(), uiHandler, mParameter.getGroupId(), mParameter.getGroupCatalog()).handle();
        } else if (mParameter.getPageType() == BottomBarParameter.PageType.safebox) {
            new SafeBoxFileDownloadAction(mContext, fileManagerLogic, mParameter.getBases(), uiHandler).handle();
        } else {
            BottomBarActionFacade.download(mContext, fileManagerLogic, mParameter.getBases(), uiHandler);
        }
        // Always null, because the download actions built here are not kept after handle().
        return null;
    }
}
