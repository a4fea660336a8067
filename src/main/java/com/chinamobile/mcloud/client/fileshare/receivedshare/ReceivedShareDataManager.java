/*
 * Gives the received-share screen one entry point to the share and file-manager logic objects.
 * Each method forwards its arguments, along with the stored context and account, to one of these
 * logic calls. The account comes from the locally stored phone number, not from the caller.
 */
package com.chinamobile.mcloud.client.fileshare.receivedshare;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

/**
 * 描述：接收方交互
 */
class ReceivedShareDataManager {
    private final String TAG = ReceivedShareDataManager.class.getSimpleName();
    private Context context;
    private String userAccount;
    public IShareLogic shareLogic;
    public IFileManagerLogic mFileManagerLogic;

    public ReceivedShareDataManager(Context context, String userAccount) {

        this.context = context;
        this.userAccount = userAccount;
        // This overwrites the account set on the line above with the stored phone_number, or an
        // empty string when none is stored.
        this.userAccount = ConfigUtil.LocalConfigUtil.getString(context,"phone_number","");
        // Both logic objects are looked up once by interface from the LogicBuilder instance for
        // this context.
        shareLogic = (IShareLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IShareLogic.class);
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);
    }




    /**
     * 存彩云---文件
     */
    public void copyCloudFile(String[] fileIDs, String destCatalogId) {
        // Only the file-id array is filled and the folder array is left empty, so this copies
        // files alone into destCatalogId.
        mFileManagerLogic.copyCloudFile(context, userAccount, fileIDs, new String[]{}, destCatalogId, "");

    }

    /**
     * 存彩云--- 文件夹
     */
    public void copyCloudFolder(String[] folderIDs, String destCatalogId) {
        // This is the reverse of copyCloudFile, with an empty file array and the ids passed as
        // folders.
        mFileManagerLogic.copyCloudFile(context, userAccount, new String[]{}, folderIDs, destCatalogId, "");
    }

    /**
     * 获取云端文件
     */

    public void requestLoadCloudFiles(String catalogId, String catalogPath, int start, int limit, boolean desc, String orderBy, int category) {
        mFileManagerLogic.loadCloudFiles(context, catalogId, catalogPath, start, limit, desc, userAccount, orderBy, category);
    }


    public void requestReceiveShareData(int catalogId, int start, int limit, boolean desc, String orderBy, boolean isMember) {
        // The stored account is inserted between context and catalogId, and the other arguments
        // pass through in order.
        shareLogic.getShareToMe(context, userAccount, catalogId, start, limit, desc, orderBy, isMember);
    }



}
