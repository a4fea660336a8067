/*
 * Home presenter for the top catalog. It handles state messages only while the view reports
 * isRoot. It shows the header only when the file ID is the fixed root ID, and otherwise hides both
 * the header and the filter view. After a status refresh succeeds, it finishes creating any folder
 * queued through setNewFolder.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.presenter;

import android.os.Message;

import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;

public class RootHomeFileManagerPresenter extends BaseHomeFilePresenter {


	@Override
	public void displayCloudFileByType(int cloudFileType, boolean isSecondSubdirectory, String typeId) {
	}

	@Override
	public void handleStatusFileSuccess(String signKey) {
		super.handleStatusFileSuccess(signKey);
		if (isNewFolder() && null != getNewFolder()) {
			handleCreateCatalogSuc(getNewFolder());
			// Passing null leaves isNewFolder true, so the null check above is what stops the
			// folder from being handled twice.
			setNewFolder(null);
		}
	}

	@Override
	protected void handleTopBar() {
		super.handleTopBar();
		// The header is re-evaluated after the top bar and after each container setup, so its
		// visibility follows whichever catalog is current.
		handleHeader();
	}

	@Override
	public void loadData() {
		mCurStep = -1;
		if(!getCloudFileInfoModel().getFileID().equals("00019700101000000001")){
			checkIfNeedSyncAllFile(false);
		}
		getV().checkDirLevel();
		setContainer();
	}
	@Override
	protected void setContainer() {
		super.setContainer();
		handleHeader();
	}
	
	private void handleHeader() {
		if(null != getV()){
			//如果是根目录
			if ("00019700101000000001".equals(getCloudFileInfoModel().getFileID())) {
				getV().showHeader();
				return;
			}else {
				getV().hideHeader();
				getV().setFilterViewVisible(false);
			}
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		if(getV() == null || !getV().isRoot()){
			return;
		}
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 318767197:
			CommonMultiStatusLayout view = getV().getCommonMultiStatusLayout();
			if(view != null &&	view.getStatus() != null && view.getStatus() == CommonMultiStatusLayout.Status.LOADING){
				onRefresh();
			}
			break;
		}
	}

}
