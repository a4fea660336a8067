/*
 * Video scanner: looks up folders with either constant name, queries content type 3 and reports
 * recovery type 5. In the base check a folder named 手机视频 matches under its own name, while one
 * named 视频 matches only through a parent that passes the prefix check.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.scan;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VideoRecoveryScan extends BaseRecoveryScan {
    private static final String NEED_TO_SCAN_FOLDER_1 = "手机视频";
    private static final String NEED_TO_SCAN_FOLDER_2 = "视频";


    public VideoRecoveryScan(Context context) {
        super(context);
    }

    @Override
    public List<String> getNeedToScanFolder() {
        List<String> folders = new ArrayList<>();
        folders.add(NEED_TO_SCAN_FOLDER_1);
        folders.add(NEED_TO_SCAN_FOLDER_2);
        return folders;
    }

    @Override
    public int getContentType() {
        return 3;
    }

    @Override
    public String getFilterName() {
        return "手机视频";
    }

    @Override
    public int getRecoveryType() {
        return 5;
    }
}
