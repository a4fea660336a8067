/*
 * Builds CloudFileInfoModel entries for group files, folders and a group's root folder, and copies
 * preview URLs from a group content detail onto an uploaded CloudMedia. The folder builders stamp
 * the update time with the current clock. The file conversion marks its model as a non-folder and
 * copies the raw create time without parsing it.
 */
package com.chinamobile.mcloud.client.groupshare.util;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.GroupContent;

public class GroupFileUtil {
    private static final String TAG = "GroupFileUtil";

    /**
     * 将群组文件详情里的各种规格图片URL设置到上传的对象中
     *
     * @param detail        群组文件或者图片视频的详情，包含各种URL信息
     * @param uploadedMedia 上传完毕的对象
     */
    public static void addGroupContentInfoToMedia(GroupContent detail, CloudMedia uploadedMedia) {
        // If either argument is null the method logs and returns without changing the media.
        if (detail == null || uploadedMedia == null) {
            LogUtil.e(TAG, "can be null");
            return;
        }
        // Empty or null URLs are stored as "", so the media is never given null for these three
        // fields.
        uploadedMedia.setPresentHURL(
                !TextUtils.isEmpty(detail.presentHURL) ? detail.presentHURL : "");
        uploadedMedia.setPresentLURL(
                !TextUtils.isEmpty(detail.presentLURL) ? detail.presentLURL : "");
        uploadedMedia.setPresentURL(
                !TextUtils.isEmpty(detail.presentURL) ? detail.presentURL : "");
        LogUtil.i(TAG, "addGroupContentInfoToMedia success");
    }

    /**
     * 把群文件列表中的文件信息转换为通用的CloudFileInfoModel对象
     *
     * @param fileContent 群文件的文件信息
     * @return CloudFileInfoModel对象
     */
    public static CloudFileInfoModel turnGroupContentToCloudFile(GroupContent fileContent) {
        if (fileContent == null) {
            return null;
        }
        CloudFileInfoModel result = new CloudFileInfoModel();
        result.setFileID(fileContent.contentID);
        result.setParentCatalogID(fileContent.parentCatalogID);
        // The model is always marked as a file, and neither size nor update time is copied.
        result.setIsFolder(false);
        result.setName(fileContent.contentName);
        result.setSuffixUrl(fileContent.contentSuffix);
        result.setCreateTime(fileContent.createTime);
        result.setbigThumbnailURL(fileContent.bigthumbnailURL);
        result.setPresentURL(fileContent.presentURL);
        result.setPresentHURL(fileContent.presentHURL);
        result.setPresentLURL(fileContent.presentLURL);

        return result;
    }

    /**
     * 用目录参数创建目录文件对象
     */
    public static CloudFileInfoModel createCatalog(String fullIdPath, String fullNamePath, String parentId,
                                                   String fileid, String name) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setFullIdPath(fullIdPath);
        cloudFileInfoModel.setFullPathName(fullNamePath);
        cloudFileInfoModel.setParentCatalogID(parentId);
        cloudFileInfoModel.setFileID(fileid);
        cloudFileInfoModel.setName(name);
        cloudFileInfoModel.setIsFolder(true);
        // The update time is the moment this object is built, not a server value.
        cloudFileInfoModel.setUpdateTime(System.currentTimeMillis());
        return cloudFileInfoModel;
    }

    /**
     * 用群组创建者和几个参数创建目录文件对象
     */
    public static CloudFileInfoModel createGroupFolder(String fileId, String name, String modifier) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setFileID(fileId);
        cloudFileInfoModel.setName(name);
        cloudFileInfoModel.setModifier(modifier);
        cloudFileInfoModel.setIsFolder(true);
        cloudFileInfoModel.setUpdateTime(System.currentTimeMillis());
        return cloudFileInfoModel;
    }

    /**
     * 用群组信息创建目录文件对象
     */
    public static CloudFileInfoModel createRootCatalog(Group group) {
        // group must be non-null. Its ID becomes the file ID, and its name becomes both the name
        // and the full path name.
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        String sId8 = "";
        String groupID = group.groupID;
        // A prefix of the group ID is taken only when the ID is exactly 32 characters (first 12
        // kept) or 33 characters (first 13 kept). Any other length, or an empty ID, leaves sId8
        // empty.
        if (!TextUtils.isEmpty(groupID)) {
            if (groupID.length() == 32) {
                sId8 = groupID.substring(0, 12);
            } else if (groupID.length() == 33) {
                sId8 = groupID.substring(0, 13);
            }
        }
        if (!TextUtils.isEmpty(sId8)) {
            // The prefix is joined directly to the second fixed segment with no slash between
            // them. For example, a 32-character ID starting "abcdefghijkl" gives the first
            // segment, "/abcdefghijkl", the second segment, "/" and then the full ID.
            cloudFileInfoModel.setFullIdPath("00019700101000000001/" + sId8 + "00019700101000000216/" + groupID);
        } else {
            // Without a prefix, the two fixed segments are separated by a slash and followed by
            // the group ID.
            cloudFileInfoModel.setFullIdPath("00019700101000000001/00019700101000000216/" + groupID);
        }
        cloudFileInfoModel.setFullPathName(group.groupName);
        cloudFileInfoModel.setFileID(group.groupID);
        cloudFileInfoModel.setName(group.groupName);
        cloudFileInfoModel.setIsFolder(true);
        cloudFileInfoModel.setUpdateTime(System.currentTimeMillis());
        return cloudFileInfoModel;
    }
}
