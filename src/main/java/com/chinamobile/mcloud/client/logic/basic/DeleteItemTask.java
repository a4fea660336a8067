/*
 * Deletes the given items on the server from a background thread. It collects their ids, starts a
 * DeleteOperation with itself as the result callback, and then polls isDown every three seconds
 * until a callback sets it. Each callback sets isDown and posts one outcome message to uiHandler,
 * which is how the result reaches the UI. The string result of the task is not used for this.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DeleteOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.List;

/**
 * 删除文件任务
 * DeleteItemTask
 */
public class DeleteItemTask extends AsyncTask<String, Integer, String> implements BaseFileOperation.BaseFileCallBack {
    private static final String TAG = "DeleteItemTask";
    private static final int SLEEP_TIME = 3000;
    private List<Base> itemLists;
    private Context mContext;
    private Handler uiHandler;
    /**
     * Written by the callback methods and read by the polling loop, which may run on different
     * threads. volatile makes the write visible to the loop.
     */
    private volatile boolean isDown;

    /*
     * @param itemList 需要删除的文件
     * @param mContext 上下文
     * @param uiHandler ui刷新用的handler
     */
    public DeleteItemTask(List<Base> itemList, Context mContext, Handler uiHandler) {
        this.uiHandler = uiHandler;
        this.itemLists = itemList;
        this.mContext = mContext;
        isDown = false;
    }

    /**
     * 发送消息
     */
    private void sendMessage(int what, String bundle) {
        // obtainMessage takes a pooled Message already targeted at uiHandler. obj is always an
        // empty string in the calls below.
        Message message = uiHandler.obtainMessage();
        message.what = what;
        message.obj = bundle;
        message.sendToTarget();
    }

    @Override
    protected String doInBackground(String... params) {
        // With no items the task returns at once, and no message is sent to the handler.
        if (itemLists == null || itemLists.isEmpty()) {
            return "";
        }
        String account = ConfigUtil.getPhoneNumber(this.mContext);
        String[] fileIds = new String[itemLists.size()];
        for (int i = 0; i < itemLists.size(); i++) {
            fileIds[i] = itemLists.get(i).getId();
        }
        DeleteOperation delOp = new DeleteOperation(mContext, account, new String[] {}, fileIds, this);
        delOp.doRequest();
        // Ends only when a callback sets isDown. An interrupt is logged and the loop sleeps again.
        while (!isDown) {
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                if(LogUtil.isDebugEnabled()){
                    LogUtil.d(TAG, "thread sleep is error!");
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    public void onError(Object error) {
        this.isDown = true;
        // Compares the error's string form against this one code. Only that code yields the
        // no-authority message, and every other error reports a generic delete failure.
        if(String.valueOf(error).equals("200000409")){
           sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FILE_NO_AUTHORITY,"");
        }else{
             sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FAIL,"");
        }
    }

    @Override
    public void onWeakNetError(Object error) {
        this.isDown = true;
        sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_WEAKNET_FAIL,"");
    }

    @Override
    public void onSuccess(Object obj) {
        this.isDown = true;
        sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_SUCCEED,"");
    }
}
