/*
 * Handles the OkHttp response for a UI skin package. It streams the body into
 * UISkinVersion<adVersion>.zip in the app's external files directory, replacing any file with that
 * name, and then passes the same ConfigInfo to UiConfigManager.zipFile. A network failure or an
 * exception while copying is only logged. zipFile therefore runs only after the copy loop has
 * finished and been flushed. The ConfigInfo given to the constructor decides both the file name
 * and what zipFile is told to process.
 */
package com.chinamobile.mcloud.client.logic.mission.uiCoifig;

import android.content.Context;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.ConfigInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ConfigDownloadCallback implements Callback {

    /**
     * Owner that is notified through zipFile once the archive is on disk.
     */
    private final UiConfigManager uiConfigManager;
    /**
     * Config whose adVersion names the downloaded file; it is passed unchanged to zipFile.
     */
    private final ConfigInfo configInfo;

    ConfigDownloadCallback(UiConfigManager uiConfigManager, ConfigInfo configInfo){
        this.uiConfigManager = uiConfigManager;
        this.configInfo = configInfo;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only logs the failure; no file is written and zipFile is not called.
        LogUtil.i("UiConfigManager","download onFailure,"+e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载文件的目录
        Context context = CCloudApplication.getContext();
        // Creates the directory when it is missing so the FileOutputStream below can open its
        // file.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        // For example, adVersion "12" gives UISkinVersion12.zip; a file left by an earlier
        // download of the same version is deleted first.
        File file = new File(externalFilesDir, "UISkinVersion" + configInfo.adVersion + ".zip");
        if(file.exists()){
            file.delete();
        }
        try {
            is = response.body().byteStream();
            // Used only for the logged progress value.
            long total = response.body().contentLength();
            fos = new FileOutputStream(file);
            long sum = 0;
            // Writes only the len bytes just read, because a read can fill less than the 2048-byte
            // buffer.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Float division avoids integer truncation: 1024 of 4096 bytes gives 0.25 × 100 =
                // 25.
                int progress = (int) (sum * 1.0f / total * 100);
                LogUtil.i("UiConfigManager","download progress:"+progress);
            }
            fos.flush();
            LogUtil.i("UiConfigManager","download success");
        } catch (Exception e) {
            LogUtil.i("UiConfigManager","download faile,e:"+e.getMessage());
            // Returning here skips zipFile, but the finally block still closes both streams.
            return;
        } finally {
            // Each stream is closed in its own try, so an error closing one does not leave the
            // other open.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }

        // Runs after both streams are closed, so everything written is on disk before zipFile
        // reads it. Exceptions from the copy loop are caught above and return early, so this line
        // is not reached on those paths.
        uiConfigManager.zipFile(configInfo);
    }
}
