/*
 * Receives the single-file content info reply. A success passes the result to a background
 * runnable. A failure chooses between the weak-network hook and the general error hook of the
 * caller's callback, then logs.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetContentInfoOutput;

class FileManagerLogic$8$1 extends McloudCallback<GetContentInfoOutput> {
    final FileManagerLogic$8 task;

    FileManagerLogic$8$1(FileManagerLogic$8 fileManagerLogic$8) {
        task = fileManagerLogic$8;
    }

    public void failure(McloudError error, Throwable throwable) {
        String errorCode;
        // errorType 3 marks a weak network
        if ((error != null) && (3 == error.errorType)) {
            if (task.callback != null) {
                // Passes the server's error code on. When the caller's callback is null, only the
                // log line below remains.
                task.callback.onWeakNetError(error != null ? error.errorCode : "");
            }
            errorCode = "McloudCallback";
            LogUtil.e(errorCode, "get cloud media info failed because of weak network");
        } else {
            if (this.task.callback != null) {
                // When error is null, as when the success runnable finds no content info, onError
                // receives an empty string.
                this.task.callback.onError(error != null ? error.errorCode : "");
            }
            LogUtil.e("McloudCallback", "get cloud media info failed");
        }
    }

    public void success(GetContentInfoOutput result) {
    	ThreadRunner.runInThread(new FileManagerLogic$8$1$1(this, result));
    	
    }
}
