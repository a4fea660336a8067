/*
 * Builds fixed CloudFileInfoModel entries: the personal root, the safe-box and received-share
 * folders, and a create-new-folder placeholder item. Their names come from string resources, so
 * they follow the device language.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

public class FileFactory {
    public static CloudFileInfoModel createRootCloudFile(Context context,String catalogID) {
        CloudFileInfoModel rootCloudFile = new CloudFileInfoModel();
        // The root uses catalogID as both its own ID and its parent ID, with local path "/".
        rootCloudFile.setParentCatalogID(catalogID);
        rootCloudFile.setFileID(catalogID);
        rootCloudFile.setName(context.getResources().getString(R.string.my_personal_file));
        rootCloudFile.setLocalPath("/");
        return rootCloudFile;
    }

    public static CloudFileInfoModel createSafeBoxCloudFileInfoModel(Context context){
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setParentCatalogID("00019700101000000001");
        model.setFileID("00019700101000000040");
        model.setName(context.getResources().getString(R.string.safe_box_name));
        model.setIsFolder(true);
        model.setFixedDir(1);
        // Marked as a fixed folder and as the safe box.
        model.setIsSafeBox(true);
        // The update time is taken at creation, so each call gives a different timestamp.
        model.setUpdateTime(System.currentTimeMillis());
        return model;
    }

    public static CloudFileInfoModel createShareCloudFileInfoModle(Context context){
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setParentCatalogID("00019700101000000001");
        model.setFileID("00019700101000000067");
        model.setName(context.getResources().getString(R.string.receiver_share));
        model.setIsFolder(true);
        model.setIdPath("00019700101000000001");
        model.setFixedDir(1);
        model.setUpdateTime(System.currentTimeMillis());
        return model;
    }

    public static CloudFileInfoModel getCreateNewFolder(Context context) {

        CloudFileInfoModel createNewFolder = new CloudFileInfoModel();
        createNewFolder.setName(context.getResources().getString(R.string.activity_new_folder));
        // The placeholder is not marked as a folder, and its file ID equals its localized label,
        // so that ID changes with the device language.
        createNewFolder.setIsFolder(false);
        createNewFolder.setFileID(context.getResources().getString(R.string.activity_new_folder));
        createNewFolder.setIsCreateNewFolderItem();
        return createNewFolder;
    }

}
