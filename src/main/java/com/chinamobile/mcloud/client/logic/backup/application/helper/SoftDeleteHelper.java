/*
 * Sends a list of app files to the server's app-backup-list update call, in consecutive batches of
 * at most maxRequestCount entries. doRequest turns each FileBase into an UpdateApp and starts the
 * first batch. Each successful response triggers the next batch until the last one, which reports
 * onSucess to the callback. The first failure in a run restarts from the first batch, and a second
 * failure in the same run is passed to the callback.
 */
package com.chinamobile.mcloud.client.logic.backup.application.helper;

import android.content.Context;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.UpdateApp;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.UpdateAppBackupListReq;

import java.util.Arrays;
import java.util.List;

/**
 * Reports app backup list updates to the server in batches of maxRequestCount.
 */
public class SoftDeleteHelper {
    private static final String TAG = "SoftDeleteHelper";
    private Context context;
    private int errorTimes = 0;
    private int count = 0;
    /**
     * Full request array built by doRequest; each batch is a slice of it selected by requestTime.
     */
    private UpdateApp[] updates = null;
    int maxRequestCount = 200;
    /**
     * Index of the batch in flight: batch n covers entries n*maxRequestCount up to
     * (n+1)*maxRequestCount.
     */
    int requestTime;
    private ICommonCallBack callBack;

    public SoftDeleteHelper(Context h, ICommonCallBack callBack) {
        this.callBack = callBack;
        this.context = h;
    }

    public void doRequest(List<FileBase> total) {
        // Reset the per-run state so a reused helper starts at batch 0 with no earlier failures
        // counted.
        errorTimes = 0;
        requestTime = 0;
        updates = null;
        if (null != total && total.size() > 0) {
            count = total.size();
            updates = new UpdateApp[count];
            for (int i = 0; i < count; i++) {
                FileBase file = total.get(i);
                UpdateApp tmp = new UpdateApp();
                tmp.contentID = file.getId();
                tmp.type = 1;
                tmp.name = ApkUtils.removeApkformat(file.getName());
                tmp.id = file.getPackageName();
                tmp.versionName = file.getVersionName();
                tmp.ver = String.valueOf(file.getFileVersion());
                tmp.state = file.getState();
                updates[i] = tmp;
            }
            doUpdateAppBackList();
        } else {
            // A null or empty list sends nothing and reports an error with an empty message.
            if (null != callBack) {
                callBack.onError("");
            }
        }
    }

    private void doUpdateAppBackList() {
        if (null != updates) {
            UpdateAppBackupListReq req = new UpdateAppBackupListReq();
            req.account = ConfigUtil.getPhoneNumber(context);
            req.os = 1;
            // With 450 entries and a limit of 200, requestTime 0, 1 and 2 give the slices [0,200),
            // [200,400) and [400,450), because the upper bound is clamped to the array length;
            // arrays of 200 or fewer are sent whole.
            if (updates.length > maxRequestCount) {
                int min = (requestTime + 1) * maxRequestCount;
                if (min > updates.length) {
                    min = updates.length;
                }
                req.updateApps = Arrays.copyOfRange(updates, requestTime * maxRequestCount, min);
            } else {
                req.updateApps = updates;
            }
            LogUtil.i(TAG, "requestTime" + requestTime + ",requestAppCount: " + req.updateApps.length);
            MCloudApis.getSaesApi().updateAppBackupList(req).enqueue(new McloudCallback<BaseOseOutput>() {
                @Override
                public void success(BaseOseOutput result) {
                    // The run is finished once the end of the current batch reaches the array
                    // length, e.g. requestTime 2 with 450 entries gives 600 >= 450; a whole-array
                    // request always ends here.
                    if ((requestTime + 1) * maxRequestCount >= updates.length) {
                        onSucess();
                    } else {
                        requestTime++;
                        doUpdateAppBackList();
                    }

                }

                @Override
                public void failure(McloudError err, Throwable ext) {
                    //判断网络
                    if (err != null && err.errorType == 3) {// 网络错误
                        onError("netError");
                    } else {
                        onError("");
                    }

                }

            });
        } else {
            if (null != callBack) {
                callBack.onError("");
            }
        }
    }

    private void onError(String msg) {
        // errorTimes is not reset between batches, so a failure in any batch restarts the whole
        // list from batch 0, and the second failure is passed to the callback.
        errorTimes++;
        if (errorTimes >= 2) {
            if (null != callBack) {
                callBack.onError(msg);
            }
        } else {
            requestTime = 0;
            doUpdateAppBackList();
        }
    }

    private void onSucess() {
        errorTimes = 0;
        if (null != this.callBack) {
            callBack.onSucess();
        }

    }
}
