/*
 * Presenter for a list of one content type inside a catalog. loadData sets mCurStep to 1 and calls
 * displayCloudFileByType with the type for the view's position. That call either swaps the current
 * model in place or opens a new level through openBean. Every sync request passes the negated
 * content type, as hookContentType does. Each request is keyed by the view's mInvoker concatenated
 * with the catalog ID. backForward always returns false.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.presenter;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.SubFileByCatalogIdActivity;

import java.util.ArrayList;
import java.util.List;

public class SubFileByCatalogIdPresenter extends AbsFileManagerBasePresenter<SubFileByCatalogIdActivity>
{
	@Override
	protected synchronized boolean backForward()
	{
		return false;
	}
	
	public void displayCloudFileByType(int cloudFileType, boolean isRefresh) {
		CloudFileInfoModel dataModel = new CloudFileInfoModel();
		dataModel.setGetFileByType(true);
		dataModel.setContentType(cloudFileType);
		// Only types 1 and 3 get a fixed file ID and name. For any other type, the file ID and
		// name stay unset, and that unset ID is what gets compared below.
		if (cloudFileType == 1) {
			dataModel.setFileID("00019700101000000043");
			dataModel.setName("手机图片");
		} else if (cloudFileType == 3) {
			dataModel.setFileID("00019700101000000044");
			dataModel.setName("手机视频");
		}
		dataModel.setParentCatalogID(mCatalogID);
		dataModel.setIsFolder(true);
		// Switching in place happens only if a type listing is already shown and either this is a
		// refresh or the ID differs. For example, if type 1 is shown and type 3 is asked for, the
		// model and page data are replaced, the list is cleared and mCurStep drops by one. Asking
		// for the same type without a refresh does nothing.
		if (mCloudFileInfoModel.isGetFileByType() &&
				(isRefresh || !mCloudFileInfoModel.getFileID().equals(dataModel.getFileID()))) {
			mCloudFileInfoModel = dataModel;
			mCloudFilePageModel = new FileManagerPageModel<>();
			getV().setAdapterData(new ArrayList<CloudFileInfoModel>());
			mIsCloudRefresh = false;
			getV().showRefreshListViewLoadFinish();
			getV().setRefreshListViewRefreshFail();
			setContainer();
			mCurStep--;
			getV().checkDirLevel();
		} else if(!mCloudFileInfoModel.isGetFileByType()){
			openBean(dataModel);
		}
	}

	@Override
	protected void ensureCloudFileInfoModel()
	{
		mCloudFileInfoModel = new CloudFileInfoModel();
		mCloudFileInfoModel.setParentCatalogID(getV().getParentCatalogId());
		mCloudFileInfoModel.setFileID(getV().getParentCatalogId());
		// The parent catalog ID decides the content type. Any ID other than these two leaves the
		// content type and name unset.
		if ("00019700101000000043".equals(getV().getParentCatalogId())) {
			mCloudFileInfoModel.setContentType(1);
			mCloudFileInfoModel.setName("手机图片");
		} else if ("00019700101000000044".equals(getV().getParentCatalogId())) {
			mCloudFileInfoModel.setContentType(3);
			mCloudFileInfoModel.setName("手机视频");
		}
	}

	@Override
	protected void fetchData(String catalogId)
	{
		// The type is negated, so type 1 is sent as -1. This matches hookContentType, and the same
		// sign rule is used for refresh, paging and upload syncs below.
		mSyncDirFileLogic.syncDirFileFilter(getV().mInvoker+catalogId, mCurPhoneNumber, catalogId,
				-mCloudFileInfoModel.getContentType(), getOrderType());
	}

	@Override
	protected void freshCurrentCatalog()
	{
		String catId=FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
		mSyncDirFileLogic.syncDirFileFromDB(getV().mInvoker+catId, mCurPhoneNumber, catId,
				-mCloudFileInfoModel.getContentType(), getOrderType());
	}

	@Override
	protected void getMoreFiles(String catId)
	{
		mSyncDirFileLogic.syncDirFileMore(getV().mInvoker+catId, mCurPhoneNumber, catId, -mCloudFileInfoModel.getContentType(), getOrderType());
	}

	@Override
	protected int getDisplayViewType()
	{
		return 0;
	}

	@Override
	protected void handleOnRefresh(String catId)
	{
		//拉取数据时是否显示同步云盘信息
		checkIfNeedSyncAllFile(true);
		mIsCloudRefresh = false;
		mSyncDirFileLogic.syncDirFileFilter(getV().mInvoker+catId, mCurPhoneNumber, catId, -mCloudFileInfoModel.getContentType(), getOrderType());
	}

	@Override
	public void loadData()
	{
		mCurStep = 1;
		checkIfNeedSyncAllFile(false);
		getV().checkDirLevel();
		displayCloudFileByType(FileManager.getContentType(getV().getPos()), false);
	}

	@Override
	protected void refreshWhenDeleteSuccessfully(String catalogId, List<String> fileIds)
	{
		handleCloudDelSucceed(true, true);
	}

	@Override
	protected void refreshWhenUploadSuccessfully(CloudFileInfoModel dataModel)
	{
		if (dataModel == null) {
			return;
		}
		int curContentType = mCloudFileInfoModel.getContentType();
		int newContentType = dataModel.getContentType();
		// A refresh runs only when the upload's type equals the current type, or when the current
		// type is 13 and the upload is type 1 or 3. For example, a type 3 upload while type 1 is
		// shown is ignored.
		if (curContentType == newContentType) {
			mSyncDirFileLogic.syncDirFileUploadSuccess(getV().mInvoker+FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), mCurPhoneNumber, FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), -mCloudFileInfoModel.getContentType(), getOrderType());
		} else if (curContentType == 13) {
			if (newContentType == 1 ||
					newContentType == 3) {
				mSyncDirFileLogic.syncDirFileUploadSuccess(getV().mInvoker+
						FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), mCurPhoneNumber,
						FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID),
						-mCloudFileInfoModel.getContentType(), getOrderType());
			}
		}

	}
	
	@Override
	protected void resetOrder() {
		// Type 1005 keeps its order on reset, and setOrder writes the order straight to the page
		// model instead of using the base logic.
		if (FileManager.getContentType(getV().getPos())!= 1005) {
			super.resetOrder();
		}
	}
	
	@Override
	public void setOrder() {
		if (FileManager.getContentType(getV().getPos())== 1005) {
			mCloudFilePageModel.setOrder(getOrderType());
		} else {
			super.setOrder();
		}
	}

	// 按目录ID列出时内容类型取负值
	@Override
	protected int hookContentType(int contentType) {
		return -contentType;
	}
}
