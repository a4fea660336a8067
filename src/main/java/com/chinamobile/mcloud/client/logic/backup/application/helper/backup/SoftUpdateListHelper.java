/*
 * Builds an app-update backup list from a list of AppInfo and sends it to the server
 * asynchronously, reporting the outcome to the ICommonCallBack given at construction. doRequest
 * converts each AppInfo into an UpdateApp, records the count, optionally sums app sizes from
 * SoftBackupListener's size map, and then enqueues the call. An empty list reports success at once
 * and sends nothing. The enqueued call is kept so cancel() can abort it, and the request's failure
 * callback turns errors into an error string for the callback.
 */
package com.chinamobile.mcloud.client.logic.backup.application.helper.backup;

import android.content.Context;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.UpdateApp;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.UpdateAppBackupListReq;

import java.util.List;
import java.util.Map;

public class SoftUpdateListHelper
{
    private static final String TAG = "SoftUpdataAppListHelper";
    
    private ICommonCallBack callBack;
    
    private boolean mIsCanceled;
    
    private Context context;
    
    private UpdateApp[] apps;
    
    private long totalSize;
    
    /**
     * The in-flight server call; it stays null until the first non-empty doRequest, so an earlier
     * cancel() does nothing.
     */
    private ICommonCall<BaseOseOutput> updateAppBackupList;
    
    private int upCount = 0;
    
    public SoftUpdateListHelper(Context c, ICommonCallBack call)
    {
        callBack = call;
        context = c;
    }
    
    /**
     * Sends the apps array filled by doRequest, so it must only run after that array is built.
     */
    private void doServerUpdateAppBackList()
    {
        UpdateAppBackupListReq refBackupReq = new UpdateAppBackupListReq();
        refBackupReq.account = ConfigUtil.getPhoneNumber(context);
        refBackupReq.os = 1;
        refBackupReq.updateApps = apps;
        updateAppBackupList = MCloudApis.getSaesApi().updateAppBackupList(refBackupReq);
        updateAppBackupList.enqueue(applistCallback);
    }
    
    /**
     * Returns the size of the list last passed to doRequest, which is zero for an empty list.
     */
    public int GetUpCount()
    {
        return upCount;
    }
    
    private McloudCallback<BaseOseOutput> applistCallback = new McloudCallback<BaseOseOutput>()
    {
        @Override
        public void failure(McloudError mcloudError, Throwable throwable)
        {
            LogUtil.d("McloudCallback", "mcsCallback()=>更新应用列表失败，错误信息=" + (mcloudError == null ? "" : mcloudError.toString()));
            // errorType 3 is reported as a network error
            if (callBack != null && mcloudError != null && mcloudError.errorType == 3)
            {
                callBack.onError("netError");
            }
            else if (callBack != null)
            {
                // Any other failure passes the error code on, or an empty string when no error
                // object was supplied.
                callBack.onError(mcloudError != null ? mcloudError.errorCode : "");
            }
        }
        
        @Override
        public void success(BaseOseOutput baseOseOutput)
        {
            LogUtil.i("McloudCallback", "mcsCallback()=>更新应用列表成功");
            onSucess();
        }
    };
    
    public void cancel()
    {
        if(updateAppBackupList != null){
            mIsCanceled = true;
            updateAppBackupList.cancel();
        }
    }
    
    private void onSucess()
    {
        if (callBack != null)
        {
            callBack.onSucess();
        }
    }
    
    /**
     * The list must be non-null, since its size is read first; a non-empty list replaces apps and
     * resets totalSize before the loop.
     */
    public void doRequest(List<AppInfo> list, boolean iShouldOp)
    {
        Map<String, Long> appSizeMap = null;
        upCount = list.size();
        if (upCount > 0) {
            apps = new UpdateApp[list.size()];
            totalSize = 0;
            if (iShouldOp) {
                // The shared size map is only fetched when sizes are to be summed; otherwise it
                // stays null and is never read.
                appSizeMap = SoftBackupListener.getIntance().getAppSizeMap();
            }
            int i = 0;
            for (AppInfo appInfo : list) {
                UpdateApp info = new UpdateApp();
                info.contentID = appInfo.contentID;
                info.type = 0;
                info.name = ApkUtils.removeApkformat(appInfo.name);
                info.id = appInfo.id;
                info.versionName = appInfo.versionName;
                info.ver = appInfo.ver;
                info.state = appInfo.state;
                // A non-numeric size makes Long.valueOf throw, and an id missing from the map
                // unboxes null and throws; both are caught, so that app adds nothing to totalSize
                // (for example, a size of "1024" parses to 1024).
                try {
                    info.size = Long.valueOf(appInfo.size);
                    if (iShouldOp) {
                        totalSize += appSizeMap.get(appInfo.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The entry is stored even when its size could not be parsed.
                apps[i++] = info;
            }
            mIsCanceled = false;
            doServerUpdateAppBackList();
        } else {
            // With no apps, the success callback fires at once and apps and totalSize keep their
            // earlier values.
            onSucess();
        }
    }
    
    /**
     * Sums map sizes only when the last non-empty doRequest had iShouldOp set; otherwise it is
     * zero after such a call.
     */
    public long getTotalSize()
    {
        return totalSize;
    }
    
}
