/*
 * Runs after an upload. It makes sure a local thumbnail exists for the content id, then asks the
 * server for that content's info, with a callback that records the result. The thumbnail is named
 * contentId plus ".png" under the temporary small cloud image directory. If the file at thumbPath
 * exists, it is copied. Otherwise the thumbnail is scaled down from the uploaded file at 130 by
 * 130.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;

class FileManagerLogic$7 implements Runnable {
    final String contentId;
    final Context context;
    final String filePath;
    final String msisdn;
    final String path;
    final String thumbPath;
    final FileManagerLogic fileManagerLogic;

    FileManagerLogic$7(FileManagerLogic fileManagerLogic, String thumbPath, String contentId, String filePath, String path, Context context, String msisdn) {
        this.fileManagerLogic = fileManagerLogic;
        this.thumbPath = thumbPath;
        this.contentId = contentId;
        this.filePath = filePath;
        this.path = path;
        this.context = context;
        this.msisdn = msisdn;
    }

    public void run() {
        String smallPath;

        // Thumbnail work runs only when thumbPath is given and no thumbnail for this id is cached
        // yet.
        if (thumbPath != null) {
            smallPath = GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH + contentId + ".png";
            File file = new File(smallPath);
            if (!file.exists()) {
                if (!new File(thumbPath).exists()) {
                    ImageUtils.saveBreviaryPic(file, filePath, 130, 130);
                } else {
                    FileUtil.copyOneFile(thumbPath, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                            contentId + ".png");
                }
            }
        }

        String idPath = null;
        // Joins path and content id with exactly one slash: "root/dir" or "root/dir/" with "c1"
        // both give "root/dir/c1". An empty or null path leaves idPath null.
        if (!StringUtils.isEmpty(path)) {
            if (path.endsWith("/")) {
                idPath = path + contentId;
            } else {
                idPath = path + "/" + contentId;
            }
        }
        FileManagerLogic$7$1 callback = new FileManagerLogic$7$1(this);
        FileApi.getContentInfo(msisdn, contentId, idPath, callback);
        return;
    }
}
