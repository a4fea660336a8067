/*
 * Presenter for a list of one content type, following the same flow as the by-catalog presenter
 * but with positive content types and IDs built per user. loadData sets mCurStep to 1 and calls
 * displayCloudFileByType for the view's position. That call builds a folder model named from the
 * type's string resource. It then either replaces the current model in place or opens it through
 * openBean. Every sync request sends the content type unchanged and is keyed by mInvoker plus the
 * catalog ID.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.presenter;

import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.SubFileManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class SubFileManagerPresenter extends AbsFileManagerBasePresenter<SubFileManagerActivity>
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
		int nameResId = FileManager.getNameIDByType(cloudFileType);
		String fileName = getV().getString(nameResId);
		// The ID is the user ID concatenated with the type's display name, so the ID comparison
		// below depends on that resource string, and two types sharing a name would compare equal.
		String fileId = UserData.getInstance(getV().getApplicationContext()).getUserId() + fileName;
		dataModel.setName(fileName);
		dataModel.setParentCatalogID(mCatalogID);
		dataModel.setFileID(fileId);
		dataModel.setIsFolder(true);
		// An in-place switch needs a type listing already shown and either a refresh or a
		// different ID. When it happens, the page model is reset, the list is cleared and mCurStep
		// drops by one. The same type without a refresh leaves everything as it is.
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
	protected void fetchData(String catalogId)
	{
		// The content type is sent as is, where the by-catalog presenter negates it.
		mSyncDirFileLogic.syncDirFileFilter(getV().mInvoker+catalogId, mCurPhoneNumber, catalogId,
				mCloudFileInfoModel.getContentType(), getOrderType());
	}

	@Override
	protected void freshCurrentCatalog()
	{
		String catId=FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
		mSyncDirFileLogic.syncDirFileFromDB(getV().mInvoker+catId, mCurPhoneNumber, catId
				, mCloudFileInfoModel.getContentType(), getOrderType());
	}

	@Override
	protected void getMoreFiles(String catId)
	{
		mSyncDirFileLogic.syncDirFileMore(getV().mInvoker+catId, mCurPhoneNumber, catId, mCloudFileInfoModel.getContentType(), getOrderType());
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
		mSyncDirFileLogic.syncDirFileFilter(getV().mInvoker+catId, mCurPhoneNumber, catId, mCloudFileInfoModel.getContentType(), getOrderType());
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
		// Delete success ignores the catalog and the IDs and always goes through
		// handleCloudDelSucceed(true, true).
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
		// A refresh runs only on an exact type match, or when the current type is 13 and the
		// upload is type 1 or 3. Any other upload leaves the list unchanged.
		if (curContentType == newContentType) {
			mSyncDirFileLogic.syncDirFileUploadSuccess(getV().mInvoker+FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), mCurPhoneNumber, FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), mCloudFileInfoModel.getContentType(), getOrderType());
		} else if (curContentType == 13) {
			if (newContentType == 1 ||
					newContentType == 3) {
				mSyncDirFileLogic.syncDirFileUploadSuccess(getV().mInvoker+
						FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), mCurPhoneNumber,
						FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID),
						mCloudFileInfoModel.getContentType(), getOrderType());
			}
		}

	}
	
	@Override
	protected void resetOrder() {
		// Type 1005 skips the base order reset, and setOrder below applies the order directly to
		// mCloudFilePageModel.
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

}
