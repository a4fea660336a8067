/*
 * Converts group-share search beans into the client's Group and CloudFileInfoModel objects. Each
 * file or folder conversion also writes the item's role ID and creator account into PassValueUtil
 * under "roleID" and "accountName". After a list is converted, those keys therefore hold the
 * values of its last converted item. Timestamps in yyyyMMddHHmmss text are turned into epoch
 * milliseconds by convertTime.
 */
package com.chinamobile.mcloud.client.groupshare.util;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.search.GroupContent;
import com.chinamobile.core.bean.json.data.search.GroupFileContent;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupDataUtil {
    /**
     * Copies only the ID, name and creator account; the head, audit and role fields stay unset.
     */
    public static Group convertGroup(GroupFileContent groupInfoR) {
        Group group = new Group();
        group.groupID = groupInfoR.getGroupID();
        group.groupName = groupInfoR.getGroupName();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = groupInfoR.getCreatorAccount();
        accountInfo.accountType = groupInfoR.getCreatorAccounttype();
        group.accountInfo = accountInfo;
        return group;
    }

    public static Group convertGroup(GroupContent groupInfoR) {
        Group group = new Group();
        group.groupID = groupInfoR.getGroupID();
        group.groupName = groupInfoR.getGroupName();
        group.headUrl = groupInfoR.getHeadUrl();
        group.headID = groupInfoR.getHeadID();
        group.headType = groupInfoR.getHeadType();
        group.auditSwitch = groupInfoR.getAuditSwitch();
        group.roleID = groupInfoR.getDefaultRoleID();

        // The account name is the first non-empty value of the creator, affected and operator
        // accounts. The operator account is used even if it is empty or null.
        AccountInfo accountInfo = new AccountInfo();
        if (!TextUtils.isEmpty(groupInfoR.getCreatorAccount())) {
            accountInfo.accountName = groupInfoR.getCreatorAccount();
        } else if (!TextUtils.isEmpty(groupInfoR.getAffectAccount())) {
            accountInfo.accountName = groupInfoR.getAffectAccount();
        } else {
            accountInfo.accountName = groupInfoR.getOperAccount();
        }
        group.accountInfo = accountInfo;
        return group;
    }

    /**
     * Keeps only items whose getContType() equals ContType, in input order, and an empty input
     * yields an empty list. Each kept item also overwrites the PassValueUtil keys.
     */
    public static List<CloudFileInfoModel> convertCloudFileInfoModel(List<GroupFileContent> cloudFiles, int ContType) {
        List<CloudFileInfoModel> cloudFileInfoModelList = new ArrayList<>();
        for (GroupFileContent info : cloudFiles
        ) {
            if (info.getContType() == ContType) {
                cloudFileInfoModelList.add(convertCloudFileInfoModel(info));
            }
        }
        return cloudFileInfoModelList;
    }

    public static CloudFileInfoModel convertCloudFileInfoModel(GroupFileContent groupFileInfo) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setbigThumbnailURL(groupFileInfo.getLargeThumbnail());
        cloudFileInfoModel.setCreateTime(groupFileInfo.getCrtTm());
        cloudFileInfoModel.setDigest(groupFileInfo.getMd5());
        cloudFileInfoModel.setPresentURL(groupFileInfo.getPresentURL());
        cloudFileInfoModel.setPresentHURL(groupFileInfo.getPresentHURL());
        cloudFileInfoModel.setPresentLURL(groupFileInfo.getPresentLURL());
        cloudFileInfoModel.setSharer(groupFileInfo.getOwnerAccount());
        cloudFileInfoModel.setThumbnailURL(groupFileInfo.getSmallThumbnail());
        cloudFileInfoModel.setContentType(groupFileInfo.getContType());
        cloudFileInfoModel.setContentSuffix(groupFileInfo.getContSuffix());
        cloudFileInfoModel.setSize(groupFileInfo.getContSize());
        if (!TextUtils.isEmpty(groupFileInfo.getUpdTm()))
            cloudFileInfoModel.setUpdateTime(convertTime(groupFileInfo.getUpdTm()));
        if (!TextUtils.isEmpty(groupFileInfo.getCrtTm()))
            cloudFileInfoModel.setUploadTime(convertTime(groupFileInfo.getCrtTm()));
        // A null content ID marks a folder, so the name and file ID then come from the catalog
        // fields instead of the content fields.
        String id = groupFileInfo.getContID();
        cloudFileInfoModel.setIsFolder(id == null);
        String name = id == null ? groupFileInfo.getCatalogName() : groupFileInfo.getContName();

        cloudFileInfoModel.setName(name);
        cloudFileInfoModel.setFileID(id == null ? groupFileInfo.getCatalogID() : id);
        // Joins the group name with the catalog and content names, skipping whichever is null. For
        // example, group "G", catalog "A" and content "b.jpg" give "G/A/b.jpg", and a null catalog
        // gives "G/b.jpg".
        cloudFileInfoModel.setFullPathName(groupFileInfo.getGroupName() + "/" + (groupFileInfo.getCatalogName() == null ?
                groupFileInfo.getContName() : groupFileInfo.getContName() == null ? groupFileInfo.getCatalogName()
                : groupFileInfo.getCatalogName() + "/" + groupFileInfo.getContName()));
        cloudFileInfoModel.setFullIdPath(groupFileInfo.getPath());
        cloudFileInfoModel.setParentCatalogID(groupFileInfo.getParentCatalogID());
        cloudFileInfoModel.setSharer(groupFileInfo.getCreatorAccount());
        // Role ID defaults to 3. It is replaced only when getRoleID() is a String that parses as
        // an int, since a cast or parse failure is caught and leaves 3.
        int i = 3;
        try {
            if (groupFileInfo.getRoleID() != null)
                i = Integer.parseInt((String) groupFileInfo.getRoleID());
        }catch (Exception e){
            e.printStackTrace();
        }
        cloudFileInfoModel.setGroupId(groupFileInfo.getGroupID());

        // Stored as a side effect for later reads from PassValueUtil, and each call overwrites the
        // previous values.
        PassValueUtil.putValue("roleID",i);
        PassValueUtil.putValue("accountName",groupFileInfo.getCreatorAccount());


        return cloudFileInfoModel;
    }

    /**
     * Parses with the device's default locale and time zone. A parse failure is logged and returns
     * 0.
     */
    private static long convertTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
