/*
 * Base presenter for the home file screen that filters state messages by the current tab before
 * delegating to the shared handler. The tab comes only from setCurrentTab; until that is called
 * mCurrentTab is 0, so intercepted messages are dropped. setNewFolder queues a created folder for
 * a subclass to finish after a refresh.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.presenter;

import android.os.Message;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;

public abstract class BaseHomeFilePresenter extends AbsFileManagerBasePresenter<HomeFileManagerActivity> {

	private int mCurrentTab;
	
	//用来处理创建完文件夹，分类情况下，转后刷新的逻辑
	private CloudFileInfoModel newFolder;
	
	/**
	 * setNewFolder sets this to true on every call, even with null, and nothing here clears it, so
	 * callers must also check getNewFolder.
	 */
	private boolean isNewFolder = false;
	
	
	
	public CloudFileInfoModel getNewFolder() {
		return newFolder;
	}

	public int getPos(){
		return getV().getPos();
	}
	
	@Override
	protected void handleCreateCatSuc(Message msg){
		// The success is ignored only when the parent is a MenuActivity whose current tab is not
		// 1. Without such a parent, the base handler always runs.
		if(
				getActivity() != null &&
				getActivity().getParent() != null &&
			getActivity().getParent() instanceof MenuActivity &&
				((MenuActivity)getActivity().getParent()).getmCurrentTab() != 1
				){
			return;
		}
		super.handleCreateCatSuc(msg);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		
		//分类界面下，只处理在个人云盘下的消息，分享和相册等消息不处理，让对应页面处理，对应的Presenter处理
		if(mCurrentTab != 1)
			if(isIntercept(msg.what)){
				return;
			}
		super.handleStateMessage(msg);
		switch (msg.what) {
			case 536870944:
			case 1073741849:
				LogUtil.d("BasePresenter", "SEND_SHARE_FRIENDS_SUCCESS, TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS");
				//分享和上传成功数据库数据改变
				refreshAfterCheckSyncing();
				break;
		}
	}
	
	private boolean isIntercept(int msgWhat){
		switch(msgWhat){
		case 318767139://列出文件，在分类下拦截
			return true;
			 default :
				 return false;
			
				 
		}
	}

	public abstract void displayCloudFileByType(int cloudFileType, boolean isSecondSubdirectory, String typeId);

	public void setCurrentTab(int currentTab) {
		mCurrentTab = currentTab;
	}

	public boolean isNewFolder() {
		return isNewFolder;
	}

	public void setNewFolder(CloudFileInfoModel newFolder) {
		this.newFolder = newFolder;
		isNewFolder = true;
	}
}
