/*
 * Wraps one transfer-layer request that resolves the download URL of a cloud file. The constructor
 * picks the operation type and builds the request, startLoad runs it and cancleLoad stops it;
 * results arrive in transCallback and are turned into the three DownloadCallBack outcomes.
 */
package com.chinamobile.mcloud.client.logic.eml;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GetFile;
import com.huawei.mcs.transfer.trans.operation.GroupShareDownloadOperation;
import com.huawei.mcs.transfer.trans.operation.SafeBoxDownloadOperation;

public class GetDownloadUrlOperation implements TransCallback {
	
	public interface DownloadCallBack{
		void onSuccess(String downloadUrl, String idPath);
		void onWeakNetError(String idPath, String localPath);
		void onError(String resultCode, String idPath, String localPath);
	}
	
	private DownloadCallBack callback;
	private McsOperation getFile;
	private boolean isCancel;

	public GetDownloadUrlOperation(CloudFileInfoModel bean, String localPath,
			DownloadCallBack callback) {
		FileNode file = new FileNode(); 
	    file.localPath = localPath; 
	    file.id = bean.getFileID(); 
	    file.groupID = bean.getGroupId();
	    file.path = bean.getFullParentCatalogPath();
	    file.fullPathInID = bean.getIdPath();
	    file.shareParentID = bean.getParentCatalogID();
	    
	    TransNode node = new TransNode(); 
	    node.file = file; 
	    node.localPath = (localPath); 
	    
	    // Safe-box files take precedence over group files; a non-empty group ID selects the
	    // group-share operation, and everything else uses the plain GetFile, all with GET_INFO.
	    if (bean.isSafeBox()) {
		    getFile = new SafeBoxDownloadOperation("", this, node, TransNode.Oper.GET_INFO); 
		}else if (!TextUtils.isEmpty(bean.getGroupId())) {
			getFile = new GroupShareDownloadOperation("", this, node, TransNode.Oper.GET_INFO);
		} else {
			getFile = new GetFile("", this, node, TransNode.Oper.GET_INFO);
		}
		getFile.setEventID("IGNORE_EVENT"); 
		this.callback = callback;
	}
	/**
	 * 取消加载
	 */
	public void cancleLoad() {
		// Clearing getFile makes later startLoad and cancleLoad calls do nothing, and isCancel
		// suppresses failure reports that arrive after cancelling.
		if (getFile != null) {
			isCancel = true;
			getFile.cancel();
			getFile = null;
		}
	}
	/** 
	 * 
	 * <p>Description: 开始加载<p> 
	 */
	public void startLoad() {
		if (getFile != null) {
			getFile.exec();
		}
	}
	@Override
	public int transCallback(Object userData, McsOperation taskInfo, McsEvent event, McsParam para,
            TransNode[] currentNodes) {
		switch (event) {
		// Every event other than progress and success lands here and is reported as a failure
		// unless the load was cancelled.
		default:
			if(callback!=null && !isCancel){
				String id = null;
				String localPath = null;
				// Without nodes, id and localPath are passed on as null.
				if (currentNodes!=null) {
					id = currentNodes[0].file.id;
					localPath = currentNodes[0].localPath;
				}
				// A socket error on an error event is reported as a weak network; any other case
				// passes mcsCode, which stays null when the task has no result.
				if (event == McsEvent.error && taskInfo!=null
						&& taskInfo.result!=null && taskInfo.result.mcsError == McsError.SocketError) {
					callback.onWeakNetError(id, localPath);
				} else {
					String resultCode = null;
					if (taskInfo!=null && taskInfo.result!=null) {
						resultCode = taskInfo.result.mcsCode;
					}
					callback.onError(resultCode, id, localPath);
				}
			}
			break;
		case progress:
			break;
		case success:
			// Unlike the failure branch, isCancel is not checked here; the first node's URL is
			// passed along with its file ID as the second argument.
			if (callback!=null) {
				String idPath = currentNodes[0].file.id;
				callback.onSuccess(currentNodes[0].url, idPath);
			}
			break;
		}
		return 0;
	}

}
