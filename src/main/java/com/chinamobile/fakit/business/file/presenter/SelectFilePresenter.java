/*
 * Lists local files for a picker and falls back to the external storage root when no path is
 * given.
 */
package com.chinamobile.fakit.business.file.presenter;

import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.fakit.common.util.file.FileLoader;
import com.chinamobile.fakit.common.util.file.FileType;

import java.io.File;

public class SelectFilePresenter{
    private String rootPath;

    public SelectFilePresenter(){
        rootPath = Environment.getExternalStorageDirectory().getPath();
    }

    public void loadAllFile(final FileLoader.LoadFileListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The full scan starts on a new thread, so loadAllFile returns at once.
                FileLoader.getInstance().loadAllFile(new File(rootPath), listener);
            }
        }).start();
    }

    public void loadFileInfoByPath(String filePath, FileLoader.LoadFileListener listener, FileType fileType) {
        if (TextUtils.isEmpty(filePath)) {
            // A null or empty path falls back to the root captured in the constructor.
            filePath = rootPath;
        }
        FileLoader.getInstance().loadFileByPath(filePath, listener, fileType);
    }
}
