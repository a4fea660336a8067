/*
 * Handles a single-file content info reply on a worker thread. It converts the reply to a cloud
 * file model and stores it in the personal table, or in the share table named by the path's last
 * segment. It then passes the model to the caller's callback. A missing reply or missing content
 * info goes to the outer failure handler with null arguments, which reports onError with an empty
 * code.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.ShareFileDao;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetContentInfoOutput;

class FileManagerLogic$8$1$1 implements Runnable {
    final FileManagerLogic$8$1 callback;
    final GetContentInfoOutput output;

    FileManagerLogic$8$1$1(FileManagerLogic$8$1 callback, GetContentInfoOutput output) {
        this.callback = callback;
        this.output = output;
    }

    public void run() {
        if ((this.output != null) && (this.output.contentInfo != null)) {
            CloudFileInfoModel cloudFile = BeanUtils.turnContentInfoToCloudFile(this.output.contentInfo);

            if (StringUtils.isEmpty(this.callback.task.path)) {
                ICloudFileDao dao = CloudFileDao.getInstance(this.callback.task.context, this.callback.task.msisdn);

                int type = 0;
                // Type stays 0 when the "entryType" value is absent or is not an Integer. When it
                // equals 7, the personal table save is skipped, but the caller's callback still
                // runs below.
                Object value = PassValueUtil.getValue("entryType", true);
                if (value != null) {
                    if (value instanceof Integer) {
                        type = (int) value;
                    }
                }

                if (type != 7) {
                    dao.saveCloudFileInfo(cloudFile);
                }
            } else {
                // The table name is the path's last segment, so "/root/shareDir" gives "shareDir".
                String tableName = this.callback.task.path.substring(this.callback.task.path.lastIndexOf("/") + 1);
                ShareFileDao.getInstance(this.callback.task.context, this.callback.task.msisdn).saveCloudFileInfo(cloudFile, tableName);
            }

            if (cloudFile != null) {
                if (!StringUtils.isEmpty(this.callback.task.path)) {
                    cloudFile.setIdPath(this.callback.task.path);
                }

                if (this.callback.task.callback != null) {
                    this.callback.task.callback.onSuccess(cloudFile);
                }
                LogUtil.d("McloudCallback", "get cloud media info success : " + cloudFile.getName());
            } else {
                this.callback.failure(null, null);
            }
        } else {
            // With a null error, failure takes the general branch, so the caller gets onError("")
            // rather than a weak-network report.
            this.callback.failure(null, null);
            return;
        }
    }
}
