/*
 * Receives the content info reply for the upload task. A success hands the result to a background
 * runnable that stores it. A failure only logs.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetContentInfoOutput;

class FileManagerLogic$7$1 extends McloudCallback<GetContentInfoOutput> {
    final FileManagerLogic$7 parentTask;

    FileManagerLogic$7$1(FileManagerLogic$7 fm) {
        parentTask = fm;
    }

    public void failure(McloudError error, Throwable obj) {
        // A null error logs an empty detail, and no message reaches listeners on failure.
        LogUtil.e("McloudCallback", "get file by id  fail!:" + (error == null ? "" : error.toString()));
    }

    public void success(GetContentInfoOutput result) {
    	ThreadRunner.runInThread(new FileManagerLogic$7$1$1(this, result));
    }
}
