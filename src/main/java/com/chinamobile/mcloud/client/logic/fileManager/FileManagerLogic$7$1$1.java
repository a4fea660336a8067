/*
 * Records the server's content info for an uploaded file, on a worker thread. When the task has a
 * local file path, it saves an upload mark that links that path and the file's modification time
 * to the cloud file's id, digest and parent catalog. It then stores the cloud file in the personal
 * cloud file table, or, when a share path is set, in the share file table named by the path's last
 * segment. Finally it posts a get-file success message. All task data is read from the parent task
 * that the callback holds.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.ShareFileDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetContentInfoOutput;

import java.io.File;

class FileManagerLogic$7$1$1 implements Runnable {
    final FileManagerLogic$7$1 callback;
    final GetContentInfoOutput output;

    FileManagerLogic$7$1$1(FileManagerLogic$7$1 callback, GetContentInfoOutput output) {
        this.callback = callback;
        this.output = output;
    }

    public void run() {
        // When the response or its content info is missing, nothing is saved and no message is
        // sent, so the failure stays silent here.
        if ((this.output != null) && (this.output.contentInfo != null)) {
            CloudFileInfoModel cloudFile = BeanUtils.turnContentInfoToCloudFile(this.output.contentInfo);
            if (this.callback.parentTask.filePath != null) {
                File localFile = new File(this.callback.parentTask.filePath);
                IUploadMarkDao uploadMarkDao = UploadMarkDao.getInstance(this.callback.parentTask.context, this.callback.parentTask.msisdn);
                UploadFile copyUploadFile = new UploadFile();
                copyUploadFile.setDigest(cloudFile.getDigest());
                copyUploadFile.setPath(this.callback.parentTask.filePath);
                copyUploadFile.setParentId(cloudFile.getParentCatalogID());
                copyUploadFile.setId(cloudFile.getFileID());
                // File.lastModified returns 0 when the local file no longer exists, so in that
                // case the mark stores zero.
                copyUploadFile.setModifytime(localFile.lastModified());
                uploadMarkDao.saveUploadMark(copyUploadFile);
            }
            // The upload path is copied even when filePath is null, and the upload mark is skipped
            // in that case.
            cloudFile.setUploadPath(this.callback.parentTask.filePath);
            LogUtil.d("upload", cloudFile.toString());
            if (StringUtils.isEmpty(this.callback.parentTask.path)) {
                CloudFileDao.getInstance(this.callback.parentTask.context, this.callback.parentTask.msisdn).saveCloudFileInfo(cloudFile);
            } else {
                // Keeps only the text after the last slash, so "/root/dir1" gives "dir1". With no
                // slash, lastIndexOf returns -1 and the whole path is used.
                String dirname = this.callback.parentTask.path.substring(this.callback.parentTask.path.lastIndexOf("/") + 1);
                ShareFileDao.getInstance(this.callback.parentTask.context, this.callback.parentTask.msisdn).saveCloudFileInfo(cloudFile, dirname);
            }
            if (cloudFile != null) {
                if (!StringUtils.isEmpty(this.callback.parentTask.path)) {
                    // Set after the database save. It holds the raw share path, not the path with
                    // the content id appended that the request sent.
                    cloudFile.setIdPath(this.callback.parentTask.path);
                }
                this.callback.parentTask.fileManagerLogic.sendMessage(GlobalMessageType.NDMessage.STATUS_GETFILE_SUCC, cloudFile);
            }
        }
    }
}
