/*
 * Wraps the share and file-manager logic objects taken from LogicBuilder so the sent-share screen
 * can request its data through one object. None of its methods return data to the caller. The only
 * state kept between calls is the end index of the last sent-share page, which turns repeated
 * load-more calls into consecutive ranges.
 */
package com.chinamobile.mcloud.client.fileshare.sentshare;

import android.content.Context;

import com.chinamobile.mcloud.client.fileshare.logic.FileShareDataManager;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

class SentShareDataManager extends FileShareDataManager {
    private final String TAG = "SentShareDataManager";
    private final int SINGLE_LOADING_COUNT = 10;
    private Context context;
    private String userAccount;
    private IFileManagerLogic mFileManagerLogic;
    private IShareLogic shareLogic;
    /**
     * End index of the most recently requested sent-share page; set to 10 on a fresh load and
     * raised by 10 on each load-more.
     */
    private int sentShareRearLoadingIndex;

    public SentShareDataManager(Context context, String userAccount) {
        this.context = context;
        this.userAccount = userAccount;
        // The account used for every request is read from the local config key phone_number,
        // defaulting to an empty string, and replaces the value passed in.
        this.userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        // Both logic objects are looked up once here and reused by every later request.
        shareLogic = (IShareLogic) LogicBuilder.getInstance(
                this.context).getLogicByInterfaceClass(IShareLogic.class);
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(
                this.context)
                .getLogicByInterfaceClass(IFileManagerLogic.class);
    }


    /**
     * Sends a delayed message unless the operation is locked.
     */
    public void openBean(CloudFileInfoModel model, Boolean operationLock) {
        if (operationLock) {
            return;
        }
        operationLock = true;
        MessageCenter.getInstance().sendEmptyMessageDelayed(
                318767172, 500L);

        model.isFolder();
    }

    public void requestLoadCloudFiles(String parentCatalogId,
            String parentIdPath, int currBeginIndex, int currEndIndex,
            boolean isFresh, String localPath, int role) {
        // Passes the paging range through unchanged, adding the context and the config-derived
        // account.
        mFileManagerLogic.loadCloudFiles(context, parentCatalogId,
                parentIdPath, currBeginIndex, currEndIndex, isFresh,
                userAccount, localPath, role);
    }

    public void requestSentShareData(boolean isLoadMore) {
        LogUtil.i(TAG, "requestSentShareData isLoadMore: " + isLoadMore);
        if (!isLoadMore) {
            // A fresh load restarts paging at items 1 to 10, passing false as the last argument
            // where load-more passes true.
            sentShareRearLoadingIndex = SINGLE_LOADING_COUNT;
            shareLogic.getShareToOther(
                    context, userAccount, 1, SINGLE_LOADING_COUNT, false);
        } else {
            // Load-more moves the window forward by 10 and asks for the 10 items ending at the new
            // index, e.g. after a fresh load (index 10) the next call requests 11 to 20 and the
            // one after that 21 to 30.
            sentShareRearLoadingIndex += SINGLE_LOADING_COUNT;
            shareLogic.getShareToOther(
                    context, userAccount, sentShareRearLoadingIndex - SINGLE_LOADING_COUNT + 1, sentShareRearLoadingIndex, true);
        }
    }
}
