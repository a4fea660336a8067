/*
 * Watches one directory level for entries being created, deleted, moved or finished writing. It
 * posts a FILE_LOCAL_CHANGE message through MessageCenter only when an entry is created.
 * WeChatFileObserverManager registers one instance per subdirectory to cover a whole tree.
 */
package com.chinamobile.mcloud.client.logic.wechat;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.framework.utils.MessageCenter;

public class WeChatFileObserver extends FileObserver {

    private String absolutePath;

    private Handler handler;

    private Context context;

    private static final String TAG = "WeChatFileObserver";

    /**
     * CLOSE_WRITE, the move flags and DELETE still reach onEvent but produce no message there.
     */
    private static final int EVENTS = FileObserver.CREATE |
            DELETE | MOVED_TO | MOVED_FROM | CLOSE_WRITE;
    public static final int FILE_LOCAL_CHANGE = 2011;

    private void sendMessage(){

        Message message = new Message();
        message.what = FILE_LOCAL_CHANGE;
        MessageCenter.getInstance().sendMessage(message);
    }

    public WeChatFileObserver(String path, Handler handler, Context context){
        super(path, EVENTS);
        this.absolutePath = path;
        this.handler = handler;
        this.context = context;
    }

    public String getAbsolutePath(){
        return this.absolutePath;
    }

    @Override
    public void onEvent(int event, String path) {
        if(path == null){
            return;
        }
        String newPath = absolutePath + "/"+path;
        if ((event & FileObserver.CREATE) != 0) {
            sendMessage();
        }
    }

}
