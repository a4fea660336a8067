/*
 * Scanner for one fixed folder name that goes one level down instead of matching folders by name.
 * scanFolder finds the folders with that name and takes the first whose parent catalog id contains
 * the fixed id string. It then loads the catalog list for that folder's id, and filterFolders
 * checks each entry. Because isTargetFolder accepts any non-null entry under its own name, each
 * entry with at least one file of content type 0 becomes a result named after itself.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.scan;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.utils.TimeConsume;

import java.util.ArrayList;
import java.util.List;

public class WechatRecoveryScan extends BaseRecoveryScan {
    public static final String TAG = "WechatRecoveryScan";
    // 来自微信备份
    private static final String NEED_TO_SCAN_FOLDER = "来自微信备份";

    public WechatRecoveryScan(Context context) {
        super(context);
    }

    @Override
    public List<String> getNeedToScanFolder() {
        List<String> folders = new ArrayList<>();
        folders.add(NEED_TO_SCAN_FOLDER);
        return folders;
    }

    @Override
    public int getContentType() {
        return 0;
    }

    @Override
    public String getFilterName() {
        return NEED_TO_SCAN_FOLDER;
    }

    @Override
    public String isTargetFolder(ICloudFileDao mCloudFileDao, CloudFileInfoModel model) {
        // Every non-null entry passes under its own name; a null entry gives an empty name, which
        // filterFolders skips.
        return model != null ? model.getName() : "";
    }

    @Override
    public int getRecoveryType() {
        return 6;
    }

    @Override
    public List<ScanResult> scanFolder() {
        TimeConsume timeConsume = TimeConsume.start(TAG + ".scanFolder()");
        List<String> needToScanFolders = getNeedToScanFolder();
        String userNumber = UserData.getInstance(context).getUserNumber();
        ICloudFileDao mCloudFileDao = CloudFileDao.getInstance(context, userNumber);
        List<CloudFileInfoModel> models = new ArrayList<>();
        for (String folder : needToScanFolders){
            List<CloudFileInfoModel> cloudFileInfoModels = mCloudFileDao.getFoldersByFileName(folder);
            // Names with no matching folder add nothing.
            if (cloudFileInfoModels == null || cloudFileInfoModels.isEmpty()){
                continue;
            }
            for (CloudFileInfoModel model : cloudFileInfoModels){
                // Folders without a parent catalog id cannot match and are skipped.
                if (model == null || TextUtils.isEmpty(model.getParentCatalogID())){
                    continue;
                }
                if (model.getParentCatalogID().contains("00019700101000000001")){
                    List<CloudFileInfoModel> contentModels = mCloudFileDao
                            .getCatalogList(model.getFileID(), 0 );
                    models.addAll(contentModels);
                    // Stops at the first matching folder for this name, so later same-named
                    // folders are ignored.
                    break;
                }
            }
        }

        // Entries from the loaded catalog list are filtered and counted in the same way as in the
        // base scan.
        List<ScanResult> scanResults = filterFolders(mCloudFileDao, models, getRecoveryType());
        TimeConsume.end(timeConsume, TAG + ".scanFolder()");
        return scanResults;
    }
}
