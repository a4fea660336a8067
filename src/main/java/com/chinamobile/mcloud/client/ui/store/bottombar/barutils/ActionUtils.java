/*
 * Supplies a fixed root catalog ID, a model standing for the root directory, and a parent-catalog
 * lookup that falls back to that root ID when no current directory is given.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.barutils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.StringUtils;

public class ActionUtils {

    public static String CATALOG_ID = "00019700101000000001";

    /**
     * The given ID becomes both the parent and the file ID, so the root refers to itself, with "/"
     * as its local path.
     */
    public static CloudFileInfoModel createRootCloudFile(String catalogId) {

        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setParentCatalogID(catalogId);
        cloudFileInfoModel.setFileID(catalogId);
        cloudFileInfoModel.setName(StringUtils.getResString(null, R.string.root_catalog_name));
        cloudFileInfoModel.setLocalPath("/");
        return cloudFileInfoModel;
    }

    public static String getParentCatalogId(CloudFileInfoModel currentDirectoryModel) {

        String catalogId;
        if (currentDirectoryModel == null) {
            catalogId = getRootCatalogId();
        } else {
            catalogId = currentDirectoryModel.getParentCatalogID();
        }
        return catalogId;
    }

    public static String getRootCatalogId() {

        return CATALOG_ID;
    }
}
