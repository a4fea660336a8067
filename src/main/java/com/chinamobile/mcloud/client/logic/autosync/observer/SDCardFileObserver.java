/*
 * Observer for one directory that turns file-system events into delayed messages on the given
 * Handler and keeps FileObserverManager's observers in step as folders appear and disappear. Each
 * message has what 5, obj set to the full path, arg1 set to the state (1 in every call here) and
 * arg2 set to a kind: 1 for a file that was written or moved in, 2 for a folder that was created
 * or moved in. New folders are registered for watching on a new thread before their message is
 * sent. Deletions and moved-out folders stop watching directly in the callback.
 */
package com.chinamobile.mcloud.client.logic.autosync.observer;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;

/**
 * 监听文件夹变化的具体实现类
 *
 */

public class SDCardFileObserver extends FileObserver {
    private static final String TAG = "SDCardFileObserver";

    // 设置要监听的事件,这里是文件的创建，删除，写入，移动
    private static final int EVENTS = FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO
            | FileObserver.CREATE | FileObserver.DELETE;

    private String absolutePath;
    private Handler handler;
    private Context context;

    public SDCardFileObserver(String path,Handler handler,Context context) {
        super(path, EVENTS);
        this.absolutePath = path;
        this.handler = handler;
        this.context = context;
    }

    /**
     * The message is posted 100 ms later rather than handled at once.
     */
    private void sendMessage(String path, int type, int state){
        LogUtil.d(TAG, "SDCardFileObserver:path:" + path + "changeType:" + state);
        Message msg = handler.obtainMessage(5);
        msg.obj = path;
        msg.arg1 = state;
        msg.arg2 = type;
        handler.sendMessageDelayed(msg,100);
    }

    public String getAbsolutePath(){
        return absolutePath;
    }

    @Override
    public void onEvent(int event, final String path) {
        if(path == null){
            return;
        }
        // While the protocol is not agreed, events are dropped and nothing is queued for later.
        if(!ConfigUtil.isAgreeProtocol(context)){
            return;
        }
        // FileObserver gives a path relative to the watched folder, e.g. "/sdcard/DCIM" and
        // "a.jpg" give "/sdcard/DCIM/a.jpg".
        final String fullPath = absolutePath+"/"+path;
        // A finished write is checked first and returns, so a new file is reported when it is
        // closed; its CREATE event sends nothing.
        if ((event & FileObserver.CLOSE_WRITE) != 0) {
            LogUtil.i(TAG, absolutePath+"/"+path + " is written and closed");
            sendMessage(fullPath, 1, 1);
            return;
        }
        final File file = new File(fullPath);
        if ((event & FileObserver.CREATE) != 0) {
            LogUtil.i(TAG, absolutePath+"/"+path + " is created");
            //文件夹处理
            if(file.isDirectory()){
                // startWatch walks the whole new subtree, so it runs off the event thread, and the
                // message is sent only after the observers are registered.
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        FileObserverManager.getInstance().startWatch(file.getAbsolutePath(),handler, context);
                        sendMessage(fullPath, 2, 1);
                    }
                });
            }
        }
        else if ((event & FileObserver.DELETE) != 0) {
            LogUtil.i(TAG, fullPath + " is deleted");
            // The deleted entry may be a plain file; stopWatch then finds no observer, though it
            // still removes any keys under that path. No message is sent for a deletion.
            FileObserverManager.getInstance().stopWatch(fullPath);
        }
        else if ((event & FileObserver.MOVED_FROM) != 0) {
            LogUtil.i(TAG, fullPath + " is moved to somewhere ");
            if(file.isDirectory()){
                FileObserverManager.getInstance().stopWatch(fullPath);
            }
        }
        else if ((event & FileObserver.MOVED_TO) != 0) {
            LogUtil.i(TAG, "File is moved to " + fullPath);
            if(file.isDirectory()){
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        FileObserverManager.getInstance().startWatch(fullPath, handler, context);
                        sendMessage(fullPath, 2, 1);
                    }
                });
            }else{
                // A file that is moved in is reported at once as kind 1, with no CLOSE_WRITE to
                // wait for.
                sendMessage(fullPath, 1, 1);
            }
        }
    }
}
