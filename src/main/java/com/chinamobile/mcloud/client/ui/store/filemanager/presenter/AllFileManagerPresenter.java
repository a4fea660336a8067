/*
 * Presenter for the all-files screen. loadData sets mCurStep to -1 and starts a sync check unless
 * the current file ID is the fixed catalog ID. It then has the view check its directory level and
 * sets up the container. State messages update the transfer badge, hide the red dot, or re-run a
 * refresh while the status layout is still loading.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.presenter;

import android.os.Message;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;

public class AllFileManagerPresenter extends AbsFileManagerBasePresenter<AllFileManagerActivity>
{

	@Override
	public void loadData()
	{
		mCurStep = -1;
		if(
				!"00019700101000000001".equals(getCloudFileInfoModel().getFileID())){
			checkIfNeedSyncAllFile(false);
		}
		getV().checkDirLevel();
		setContainer();
	}

	@Override
	protected void handleStateMessage(Message msg)

	{
        // Messages can arrive after the view is gone, so this returns before either the base
        // handler or the switch calls getV().
        if (null  == getV()) {
            return;
        }
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 1073741864:
		case 1073741870:
		case 1073741885:
			int taskSize = 0;
			if (TransferTaskManager.getInstance(
					CCloudApplication.getContext()).getTaskList() != null) {
				taskSize = TransferTaskManager.getInstance(
						CCloudApplication.getContext()).getTaskList().size();

			}
			// The badge is capped: 120 tasks show "99+", 7 tasks show "7", and a null task list
			// counts as 0.
			getV().setTransferCount(taskSize > 99 ? "99+" : String.valueOf(taskSize));
			break;
		case 1073741871:
			getV().hideTransferRedDot();
			break;
		case 318767197:
			CommonMultiStatusLayout view = getV().getCommonMultiStatusLayout();
			if(view != null &&	view.getStatus() != null && view.getStatus() == CommonMultiStatusLayout.Status.LOADING){
				onRefresh();
			}
			break;
		}
	}
}
