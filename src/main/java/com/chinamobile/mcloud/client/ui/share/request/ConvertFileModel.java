/*
 * Builds ConvertFileRequest objects and sends them through the CSBO API with enqueue, so results
 * arrive only through the ApiCallback passed in. convertProcess, convertFile and convertOffice2Pdf
 * also stamp the request with the app's versionName from PackageManager, the type "android" and
 * the "user_account" value from McsConfig. If the version lookup fails, these three return before
 * anything is enqueued, so the callback is never called. checkFileHasBuy and queryOffice2PdfResult
 * send only a file id and a convert type.
 */
package com.chinamobile.mcloud.client.ui.share.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.csbo.request.ConvertFileRequest;
import com.chinamobile.mcloud.mcsapi.csbo.response.CheckFileHasBuyRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertFileRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertProcessRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.QueryOfficeToPdfResponse;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.McsRuntime;

public class ConvertFileModel implements IBaseModel {

    /**
     * Passes the id and type straight to the API with no request object and no version stamp.
     */
    public void checkFileHasBuy(String fileId, int convertType, ApiCallback<CheckFileHasBuyRsp> apiCallback){
        MCloudApis.getCsboApi().checkFileHasBuy(fileId,convertType).enqueue(apiCallback);
    }


    public void convertProcess(String fileIds, int convertType, String fileName, String filePath,  ApiCallback<ConvertProcessRsp> apiCallback){
        ConvertFileRequest input = new ConvertFileRequest();
        String versionName = "";
        try {
            PackageManager packageManager = McsRuntime.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(McsRuntime.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        input.appVer = versionName;
        input.appType = "android";
        // fileIds goes in as one string through setFileId, the same setter the single-id methods
        // use.
        input.setFileId(fileIds);
        input.convertType = convertType;
        input.phone =McsConfig.get("user_account");
        input.fileName = fileName;
        input.filePath = filePath;
        MCloudApis.getCsboApi().convertProcess(input).enqueue(apiCallback);
    }

    /**
     * Unlike convertProcess, this sends the APK channel number and no fileName; fileName is
     * accepted but never read. mContext is used only for the channel lookup.
     */
    public void convertFile(Context mContext, int convertType, String fileId, String fileName, String filePath, ApiCallback<ConvertFileRsp> aCallback) {
        ConvertFileRequest input = new ConvertFileRequest();
        input.phone = McsConfig.get("user_account");
        input.setFileId(fileId);
        String versionName = "";
        try {
            PackageManager packageManager = McsRuntime.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(McsRuntime.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        input.appVer = versionName;
        input.appType = "android";
        input.convertType = convertType;
        input.channelNum = ActivityUtil.getAPKChannl(mContext);
        input.filePath = filePath;
        MCloudApis.getCsboApi().convertfile(input).enqueue(aCallback);
    }

    /**
     * Same stamping as convertFile, but it sends catalogId in place of filePath.
     */
    public void convertOffice2Pdf(Context mContext, int convertType, String fileId, String catalogId, ApiCallback<ConvertFileRsp> aCallback) {
        ConvertFileRequest input = new ConvertFileRequest();
        input.phone = McsConfig.get("user_account");
        input.setFileId(fileId);
        String versionName = "";
        try {
            PackageManager packageManager = McsRuntime.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(McsRuntime.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        input.appVer = versionName;
        input.appType = "android";
        input.convertType = convertType;
        input.channelNum = ActivityUtil.getAPKChannl(mContext);
        input.catalogId = catalogId;
        MCloudApis.getCsboApi().convertOffice2Pdf(input).enqueue(aCallback);
    }

    /**
     * Sends no version, phone or channel, only the file id and convert type.
     */
    public void queryOffice2PdfResult(String fileId, int convertType, ApiCallback<QueryOfficeToPdfResponse> aCallback){
        ConvertFileRequest con = new ConvertFileRequest();
        con.setFileId(fileId);
        con.convertType = convertType;
        MCloudApis.getCsboApi().queryOffice2PdfResult(con).enqueue(aCallback);
    }

    @Override
    public boolean isNetWorkConnected(Context applicationContext) {
        return NetworkUtil.isNetWorkConnected(applicationContext);
    }
}
