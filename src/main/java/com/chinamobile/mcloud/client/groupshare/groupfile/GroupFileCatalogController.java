/*
 * Catalog controller for group share files that looks up a parent catalog in a per-user
 * GroupFileDao, scoped to the group id given at construction. All other catalog handling is
 * inherited from FileCatalogController.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.content.Context;

import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

public class GroupFileCatalogController extends FileCatalogController {

    private String groupId;

    private GroupFileDao groupFileDBHelper;

    public GroupFileCatalogController(Context context, String groupId, CloudFileInfoModel currentCatalog, CloudFileInfoModel sourceList1) {
        super(currentCatalog, sourceList1);
        this.groupId = groupId;
        //获取数据库根据每个用户创建不同的数据库文件
        groupFileDBHelper = GroupFileDao.getInstance(context, UserData.getInstance(context).getUserNumber());
    }

    @Override
    public CloudFileInfoModel getParentCatalogFromDB(String catalogId) {
        // The lookup is keyed by both the group id and the catalog id, so the same catalog id in
        // another group is not returned.
        return groupFileDBHelper.readGroupFile(groupId, catalogId);
    }

}
