/*
 * Requests share lists page by page from the share logic for the stored user account. Both request
 * methods advance one shared cursor, sentShareRearLoadingIndex, which holds the last index
 * requested. A fresh load resets the cursor to 200, and each load-more adds 200 to it.
 */
package com.chinamobile.mcloud.client.ui.store.fileshare;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

class FileShareDataManager {

    private Context context;

    /**
     * Last index requested so far, counting from 1. Sent and received paging both move this same
     * cursor.
     */
    private int sentShareRearLoadingIndex;
    private String userAccount;
    private IShareLogic shareLogic;
    private static final String TAG = "FileShareDataManager";

    private final int SINGLE_LOADING_COUNT = 200;

    FileShareDataManager(Context context){
        this.context = context;
        this.shareLogic = (IShareLogic)LogicBuilder.getInstance(this.context).getLogicByInterfaceClass(IShareLogic.class);
        this.sentShareRearLoadingIndex = 0;
        this.userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
    }

    void requestSentShareData(boolean isLoadMore){
        LogUtil.i(TAG, "requestSentShareData isLoadMore: "+isLoadMore);
        if (isLoadMore) {
            // Example: after a fresh load the cursor is 200, so load-more asks for items 201 to
            // 400 and leaves the cursor at 400.
            int startIndex = sentShareRearLoadingIndex + 1;
            int endIndex = sentShareRearLoadingIndex += SINGLE_LOADING_COUNT;
            shareLogic.getShareToOther(context.getApplicationContext(), userAccount, startIndex, endIndex, true);
        } else {
            int startIndex = 1;
            // A fresh load always restarts at index 1 and resets the cursor, so earlier paging is
            // discarded.
            int endIndex = sentShareRearLoadingIndex = SINGLE_LOADING_COUNT;
            shareLogic.getShareToOther(context.getApplicationContext(), userAccount, startIndex, endIndex, false);
        }
    }

    public void requestReceiveShareData(boolean isLoadMore) {
        LogUtil.i(TAG, "requestSentShareData isLoadMore: "+isLoadMore);
        if (isLoadMore) {
            int startIndex = sentShareRearLoadingIndex + 1;
            int endIndex = sentShareRearLoadingIndex += SINGLE_LOADING_COUNT;
            // getShareToMe receives false on a load-more here and true on a fresh load below.
            shareLogic.getShareToMe(startIndex, endIndex, false);
        } else {
            int startIndex = 1;
            int endIndex = sentShareRearLoadingIndex = SINGLE_LOADING_COUNT;
            shareLogic.getShareToMe(startIndex, endIndex, true);
        }
    }

}
