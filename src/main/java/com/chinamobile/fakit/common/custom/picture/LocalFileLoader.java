package com.chinamobile.fakit.common.custom.picture;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.chinamobile.fakit.common.util.file.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读本机的文档、压缩包和安装包（非图片/视频/音频的文件），在主线程回调
 */
public class LocalFileLoader {

    /** 读完了 */
    public interface LocalFileLoadListener {
        void loadComplete(List<FileInfo> fileInfos);
    }

    private static final String[] SUFFIXES = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "zip",
            "rar", "7z", "apk"};

    private final Activity activity;
    private final int type;
    private final boolean isGif;

    public LocalFileLoader(Activity activity, int type, boolean isGif) {
        this.activity = activity;
        this.type = type;
        this.isGif = isGif;
    }

    public void loadAllMedia(final LocalFileLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileInfo> result = query();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadComplete(result);
                    }
                });
            }
        }, "fasdk-local-file").start();
    }

    private List<FileInfo> query() {
        List<FileInfo> result = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        String[] args = new String[SUFFIXES.length];
        for (int i = 0; i < SUFFIXES.length; i++) {
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.MediaColumns.DATA).append(" LIKE ?");
            args[i] = "%." + SUFFIXES[i];
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA,
                            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED},
                    selection.toString(), args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (!file.exists() || file.isHidden()) {
                    continue;
                }
                FileInfo info = new FileInfo();
                info.setFileName(file.getName());
                info.setFilePath(path);
                info.setFileSize(cursor.getLong(1));
                String name = file.getName();
                info.setSuffix(name.substring(name.lastIndexOf('.') + 1));
                info.setDate(cursor.getLong(2) * 1000);
                info.setItemType(0);
                result.add(info);
            }
        } catch (RuntimeException e) {
            // 媒体库不可读时返回已读到的
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
