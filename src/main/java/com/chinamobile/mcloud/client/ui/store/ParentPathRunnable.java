/*
 * Opens AllFileManagerActivity on a folder built from a cloud file's parent. The folder model gets
 * its ID from the file's parent catalog ID, its parent from buildSpace, and its name from the full
 * path name. The upload menu is turned off.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Intent;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;

class ParentPathRunnable implements Runnable {
    final ImageBrowserActivity browser;
    final CloudFileInfoModel model;

    ParentPathRunnable(ImageBrowserActivity browser, CloudFileInfoModel model) {
        this.browser = browser;
        this.model = model;
    }

    @Override
    public void run() {
        // When the parent ID contains the marker string, only its last 20 characters become the
        // folder ID, so a 40-character ID keeps its final 20. Other IDs are used whole.
        String fileId = this.model.getParentCatalogID().contains("00019700101000000001") ? this.model.getParentCatalogID().substring(this.model.getParentCatalogID().length() - 20) : this.model.getParentCatalogID();
        String idPath = this.model.getIdPath();
        // buildSpace derives the folder's own parent catalog ID from the folder ID and the file's
        // ID path.
        String parentCatalogId = TransferUtils.buildSpace(this.browser, fileId, idPath);
        CloudFileInfoModel folderModel = new CloudFileInfoModel();
        folderModel.setParentCatalogID(parentCatalogId);
        folderModel.setFileID(fileId);
        folderModel.setFromUploadPath(false);
        // The name is the last "/"-separated segment: "a/b/Photos" gives "Photos". split drops
        // trailing empty strings, so "a/b/" gives "b".
        folderModel.setName(this.model.getFullPathName().split("/")[this.model.getFullPathName().split("/").length - 1]);
        Intent intent = new Intent(this.browser, AllFileManagerActivity.class);
        intent.putExtra("intent_bean", folderModel);
        intent.putExtra("intent_is_show_upload_menu", false);
        this.browser.startActivity(intent);
    }
}
