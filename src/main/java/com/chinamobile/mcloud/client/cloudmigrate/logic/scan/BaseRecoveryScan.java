/*
 * Searches the local cloud-file database for folders whose content can be recovered and turns each
 * one into a ScanResult. scanFolder gathers every folder named in getNeedToScanFolder.
 * filterFolders then keeps the ones isTargetFolder accepts, counts their files of getContentType,
 * loads that many records and sums their sizes. Each result wraps the folder id, the file list and
 * a RecoverStatisticsItem. Subclasses supply the names, content type, filter name and recovery
 * type, and can override any step.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.scan;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.TimeConsume;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecoveryScan implements IRecoveryScan {
    private static final String TAG = "BaseRecoveryScan";

    protected Context context;

    /**
     * Used by scanFolder to read the current user number and open that user's DAO.
     */
    public BaseRecoveryScan(Context context) {
        this.context = context;
    }

    @Override
    public int computeCount(ICloudFileDao mCloudFileDao, CloudFileInfoModel model){
        // Counts the folder's files of this scanner's content type, looked up by folder id.
        int count = mCloudFileDao.getCloudFileCountByDir(model.getFileID(), getContentType());
        LogUtil.d(TAG, "count: " + count);
        return count;
    }

    @Override
    public long computeSize(List<CloudFileInfoModel> models) {
        long size = 0;
        for (CloudFileInfoModel model : models) {
            size += model.getSize();
        }
        LogUtil.d(TAG, "size: " + size);
        return size;
    }

    @Override
    public RecoverStatisticsItem convert(CloudFileInfoModel model, String parentName, int count, long size, int type) {
        RecoverStatisticsItem item = new RecoverStatisticsItem();
        item.dirSize = size;
        item.totol = count;
        item.catalogId = model.getFileID();
        item.name = parentName;
        item.type = type;
        return item;
    }

    @Override
    public List<ScanResult> filterFolders(ICloudFileDao mCloudFileDao, List<CloudFileInfoModel> models, int type) {
        List<ScanResult> scanResults = new ArrayList<ScanResult>();
        for (CloudFileInfoModel model : models) {
            String parentName = isTargetFolder(mCloudFileDao, model);
            if (TextUtils.isEmpty(parentName)) {
                continue;
            }
            LogUtil.d(TAG, "model info:" +
                    " parent name: " + parentName + ", current name: " + model.getName()
                    + ", fileID: " + model.getFileID());
            int count = computeCount(mCloudFileDao, model);
            // Dropped here, before any file records are loaded.
            if (count <= 0){
                continue;
            }
            List<CloudFileInfoModel> contentModels = mCloudFileDao.getCloudFileInfosByDir(model.getFileID()
                    , getContentType(), 0, 0, count );
            ScanResult result = new ScanResult();
            result.setId(model.getFileID());
            result.setBases(contentModels);
            // The size is summed from the records just loaded, so it covers only what that query
            // returned.
            long size = computeSize(contentModels);

            RecoverStatisticsItem item = convert(model, parentName, count, size, type);
            result.setItem(item);
            scanResults.add(result);
            LogUtil.i(TAG, parentName + ", count: " + count + ", size: " + size + ", type: " + type);
        }
        return scanResults;
    }

    @Override
    public String isTargetFolder(ICloudFileDao mCloudFileDao, CloudFileInfoModel model) {
        if (model == null){
            return null;
        }
        String folderName = model.getName();
        LogUtil.d(TAG, "folderName: " + folderName + "catalogId: " + model.getFileID());
        if (getFilterName().equals(folderName)){
            return folderName;
        }
        CloudFileInfoModel parentModel = mCloudFileDao.getCloudFileInfoById(model.getParentCatalogID());
        if (parentModel == null || TextUtils.isEmpty(parentModel.getName()) ){
            return null;
        }
        if (parentModel.getName().startsWith(NEED_TO_FILTER_PREFIX)
                && parentModel.getName().endsWith(NEED_TO_FILTER_SUFFIX)) {
            LogUtil.d(TAG, "parentName: " + parentModel.getName());
            return parentModel.getName();
        }
        return null;
    }

    @Override
    public List<ScanResult> scanFolder() {
        TimeConsume timeConsume = TimeConsume.start(TAG + ".scanFolder()");
        List<String> needToScanFolders = getNeedToScanFolder();
        List<CloudFileInfoModel> models = new ArrayList<>();
        String userNumber = UserData.getInstance(context).getUserNumber();
        // The DAO is opened for the current user on each call.
        ICloudFileDao mCloudFileDao = CloudFileDao.getInstance(context, userNumber);
        for (String folder: needToScanFolders) {
            // 同名文件夹在网盘中可能不止一个，先全部取出，再在 filterFolders 中过滤出符合条件的
            models.addAll(mCloudFileDao.getFoldersByFileName(folder));
        }

        // All same-named folders are gathered across every name before one filtering pass.
        List<ScanResult> scanResults = filterFolders(mCloudFileDao, models, getRecoveryType());

        TimeConsume.end(timeConsume , TAG + ".scanFolder()");
        return scanResults;
    }

}
