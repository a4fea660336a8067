/*
 * Timer job named "TASK" that updates the progress of running transfers in two engines on each
 * invoke: FileTask nodes through TransferTaskManager and UrlTask nodes through UrlTaskManager.
 * Each engine's view is refreshed once per invoke, and only if at least one running node matched a
 * known task.
 */
package com.chinamobile.mcloud.client.logic.transfer;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.timer.TimerInvoker;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.custom.trans.UrlTask;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;

public class TaskTimerInvoker extends TimerInvoker {
	
	public TaskTimerInvoker(Context context) {
		super(context);
	}
	
	/**
	 * Plain, group share, shoot and backup transfers count as uploads.
	 */
	private boolean isUploadTask(TransNode.Type type) {
	    if (type == TransNode.Type.upload || type == TransNode.Type.groupShareUpload || type == TransNode.Type.shoot || type == TransNode.Type.backup) {
	        return true;
	    }
	    return false;
	}

	@Override
	public void invoke() {
		
        // Set to 2 for an upload and 1 otherwise; with several running nodes the last matched one
        // decides, so [upload, download] refreshes type 1.
        int type = 0;
		boolean isupdate = false;
		TransNode[] nodes = FileTask.getInstance().list();
        if (nodes != null){
	        for (TransNode node:nodes) {
	        	if (node.status == McsStatus.running){
	            	TransferTaskInfo taskInfo = TransferTaskManager.getInstance(context).getTaskInfo(node);
            		if (taskInfo != null){
	            	 	isupdate = true;
	            	 	
	            	 	taskInfo.updateProgress();
	            	 	
	            	 	if (isUploadTask(node.type)){
	            	 	    type = 2;
	            	 	} else {
	            	 	    type = 1;
	            	 	}
	            	}
	            }
	       }
        }
        
        if (isupdate){ // ui refresh
        	TransferTaskManager.getInstance(context).refreshTask(type);
        }
        
        // The flag is reset so that the URL refresh depends only on URL task nodes.
        isupdate = false;
        nodes = UrlTask.getInstance().list();
        if (nodes != null){
	        for (TransNode node:nodes) {
	        	if (node.status == McsStatus.running){
	            	TransferTaskInfo taskInfo = UrlTaskManager.getInstance(context).getTaskInfo(node);
	            	if (taskInfo != null){
            		 	isupdate = true;
            		 	
            		 	taskInfo.updateProgress();
	            	}
	            }
	       }
        }
        
        if (isupdate){ // ui refresh
        	UrlTaskManager.getInstance(context).singleRefersh();
        }        
	}

	@Override
	public String getName() {
		return "TASK";
	}


}
