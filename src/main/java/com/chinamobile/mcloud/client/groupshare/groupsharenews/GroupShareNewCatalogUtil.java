/*
 * Builds folder CloudFileInfoModel objects, setting the id and name plus a slash-separated full id
 * path. The path is made of fixed leading segments, an optional part taken from the parent id, and
 * the folder id. Both overloads set the local path to "/".
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

public class GroupShareNewCatalogUtil {

    /**
     * The full path serves as both the name and the full path name, and the id path contains no
     * parent segment.
     */
    public static CloudFileInfoModel createCatalog(String folderId,String fullPath) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setFileID(folderId);
        cloudFileInfoModel.setName(fullPath);
        cloudFileInfoModel.setFullPathName(fullPath);
        String id = "00019700101000000001/00019700101000000216/"
                + folderId;
        cloudFileInfoModel.setFullIdPath(id);
        cloudFileInfoModel.setLocalPath("/");
        return cloudFileInfoModel;
    }

    public static CloudFileInfoModel createCatalog(String folderId,String folderName,String parentId) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setFileID(folderId);
        cloudFileInfoModel.setName(folderName);
        cloudFileInfoModel.setFullPathName(folderName);
        String id;
        // prefix taken from the start of a 32- or 33-character parent id
        String prefixId = "";
        if (!TextUtils.isEmpty(parentId)) {
            if (parentId.length() == 32) {
                prefixId = parentId.substring(0, 12);
            } else if (parentId.length() == 33) {
                prefixId = parentId.substring(0, 13);
            }
        }
        if (!TextUtils.isEmpty(prefixId)) {
            id = "00019700101000000001/" + prefixId
                    + "00019700101000000216/" + parentId + "/"
                    + folderId;
            cloudFileInfoModel.setFullIdPath(id);
        } else {
            id = "00019700101000000001/00019700101000000216/"
                    + parentId + "/" + folderId;
            cloudFileInfoModel.setFullIdPath(id);
        }
        cloudFileInfoModel.setLocalPath("/");
        return cloudFileInfoModel;
    }
}
