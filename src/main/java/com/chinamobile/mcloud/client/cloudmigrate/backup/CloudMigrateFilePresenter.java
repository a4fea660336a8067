/*
 * Changes the general file manager presenter so that a folder whose parent catalog id is
 * 00019700101000000001 is never fetched, refreshed or overwritten: its rows stay whatever the
 * activity put into the page model. When no current folder is set, a root is built with the
 * current catalog id as both its own id and its parent id. fetchData, freshFileManager,
 * handleParentPageModel and onRefresh each check that fixed id before doing the parent's work.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup;

import android.content.Context;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AllFileManagerPresenter;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.TimeConsume;

import java.util.List;

public class CloudMigrateFilePresenter extends AllFileManagerPresenter {

    /**
     * Id and parent id are both catalogId, so the parent-id checks below match this root whenever
     * catalogId is the fixed id.
     */
    public static CloudFileInfoModel createRootCloudFile(Context context, String catalogId) {
        CloudFileInfoModel root = new CloudFileInfoModel();
        root.setParentCatalogID(catalogId);
        root.setFileID(catalogId);
        root.setName("查看已备份文件");
        root.setLocalPath("/");
        return root;
    }

    @Override
    protected void ensureCloudFileInfoModel() {
        if (mCloudFileInfoModel == null) {
            mCloudFileInfoModel = createRootCloudFile(CCloudApplication
                    .getContext(), mCatalogID);
        } else {
            mCatalogID = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
        }
    }

    @Override
    protected void fetchData(String orderId){
        // Nothing is requested for the fixed id, so the list already held in the page model is
        // kept.
        if("00019700101000000001".equals(orderId)){
            return;
        }

        super.fetchData(orderId);
    }

    @Override
    protected void freshFileManager(int totalCount, List<CloudFileInfoModel> files,
                                    boolean isSuccess, boolean isFirstPage) {
        TimeConsume tc = TimeConsume.start("tc_freshFileManager");
        if (getV() == null) {
            return;
        }
        getV().setRefreshListViewRefreshSuccess();
        getV().showContentView();
        // Added only when absent, so repeated refreshes keep a single create-folder row at the
        // top; this changes the passed list even when the page model is left alone below.
        if (!files.contains(getCreateNewFolder())) {
            files.add(0, getCreateNewFolder());
        }

        // 二级目录刷新不能影响到根目录
        if (!"00019700101000000001".equals(mCloudFileInfoModel.getParentCatalogID())) {
            mCloudFilePageModel.setTotalRecords(totalCount);

            // A successful load replaces the list and clears mIsCloudRefresh; otherwise the rows
            // are appended to the existing ones.
            if (isSuccess) {
                mCloudFilePageModel.setList(files);
                mIsCloudRefresh = false;
            } else {
                mCloudFilePageModel.addList(files);
            }
        }
        getV().loadGridView(!NetworkUtil.checkNetwork(getV().getApplicationContext()),
                false, isFirstPage);
        TimeConsume.end(tc);
    }


    @Override
    protected void handleParentPageModel(List<CloudFileInfoModel> dirNewList, int totalCount, FileManagerPageModel<CloudFileInfoModel> pageModel, CloudFileInfoModel infoModel){
        // 二级目录刷新不能影响到根目录
        if (!"00019700101000000001".equals(infoModel.getParentCatalogID())) {
            pageModel.setList(dirNewList);
            pageModel.setTotalRecords(totalCount);
        }
    }


    @Override
    public void onRefresh() {
        if("00019700101000000001".equals(mCloudFileInfoModel.getParentCatalogID())){
            getV().setRefreshListViewRefreshSuccess();
            getV().showContentView();
        }else {
            super.onRefresh();
        }
    }
}
