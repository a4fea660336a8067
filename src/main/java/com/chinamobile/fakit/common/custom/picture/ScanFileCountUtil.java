package com.chinamobile.fakit.common.custom.picture;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.fakit.common.util.file.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 扫描一个目录（含子目录），按后缀把文件分到各个类别；结果 Map<类别, 文件列表> 经 handler 发回
 */
public class ScanFileCountUtil {

    private final Handler handler;
    private final String filePath;
    private final Map<String, Set<String>> categorySuffix;

    private ScanFileCountUtil(Builder builder) {
        handler = builder.handler;
        filePath = builder.filePath;
        categorySuffix = builder.categorySuffix;
    }

    public void scanCountFile() {
        Map<String, List<FileInfo>> result = new HashMap<>();
        if (filePath != null && categorySuffix != null) {
            scan(new File(filePath), result);
        }
        Message message = Message.obtain(handler);
        message.obj = result;
        message.sendToTarget();
    }

    private void scan(File dir, Map<String, List<FileInfo>> result) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, result);
                continue;
            }
            if (file.isHidden()) {
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot < 0) {
                continue;
            }
            String suffix = name.substring(dot + 1);
            for (Map.Entry<String, Set<String>> entry : categorySuffix.entrySet()) {
                if (entry.getValue().contains(suffix.toLowerCase(Locale.ROOT))) {
                    FileInfo info = new FileInfo();
                    info.setFileName(name);
                    info.setFilePath(file.getAbsolutePath());
                    info.setFileSize(file.length());
                    info.setSuffix(suffix);
                    info.setDate(file.lastModified());
                    info.setItemType(0);
                    List<FileInfo> list = result.get(entry.getKey());
                    if (list == null) {
                        list = new ArrayList<>();
                        result.put(entry.getKey(), list);
                    }
                    list.add(info);
                    break;
                }
            }
        }
    }

    public static class Builder {
        private final Handler handler;
        private String filePath;
        private Map<String, Set<String>> categorySuffix;

        public Builder(Handler handler) {
            this.handler = handler;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setCategorySuffix(Map<String, Set<String>> categorySuffix) {
            this.categorySuffix = categorySuffix;
            return this;
        }

        public ScanFileCountUtil create() {
            return new ScanFileCountUtil(this);
        }
    }
}
