/*
 * Watches a list of paths with Android's FileObserver and writes a debug log line with the
 * reported path for create, delete, delete-self and full-mask events.
 */
package com.chinamobile.mcloud.client.utils.fileFilterUtils;

import android.os.FileObserver;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.List;

public class SDCardFileListener extends FileObserver {

    private SDCardFileChangeListener mFileChangeListener;

    private String path;

    public SDCardFileListener(List<File> paths, SDCardFileChangeListener mFileChangeListener){
        super(paths);
        this.mFileChangeListener = mFileChangeListener;
    }


    @Override
    public void onEvent(int event, String path) {
        // Events are matched by exact equality, so a value combining several flag bits matches no
        // case and is ignored. ALL_EVENTS matches only when every bit is set together.
        switch (event) {
            case FileObserver.CREATE:
                LogUtil.d("SDCardFileListener","name:"+path);
                break;
            case FileObserver.DELETE:
                LogUtil.d("SDCardFileListener","path:"+path);
                break;
            case FileObserver.DELETE_SELF:
                LogUtil.d("SDCardFileListener","path:"+path);
                break;
            case FileObserver.ALL_EVENTS:
                LogUtil.d("SDCardFileListener","name:"+path);
                break;
        }
    }


    /**
     * Callback shape for reporting created and deleted paths to another component.
     */
    public interface SDCardFileChangeListener{
        void fileCreate(String path);
        void fileDelete(String path);
    }
}
