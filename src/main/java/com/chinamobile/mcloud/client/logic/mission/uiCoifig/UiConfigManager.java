package com.chinamobile.mcloud.client.logic.mission.uiCoifig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.market.MarketApis;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.ConfigInfo;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.GetConfigReq;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.GetConfigRsp;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 界面皮肤配置：从营销服务器取配置，下载并解压皮肤包，解压成功后作为当前配置并保存
 */
public class UiConfigManager {
    private static final String TAG = "UiConfigManager";

    private static final String SP_NAME = "ui_skin_config";

    private static final String KEY_CONFIG = "current_config";

    private static UiConfigManager sInstance;

    private ConfigInfo mCurrentConfig;

    private UiConfigManager() {
    }

    public static synchronized UiConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new UiConfigManager();
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return CCloudApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 启动时读出上次保存的配置
     */
    public synchronized void firstCheck() {
        String json = sp().getString(KEY_CONFIG, null);
        if (TextUtils.isEmpty(json)) {
            mCurrentConfig = null;
            return;
        }
        try {
            mCurrentConfig = new Gson().fromJson(json, ConfigInfo.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "firstCheck: " + e.getMessage());
            mCurrentConfig = null;
        }
    }

    public synchronized ConfigInfo getCurrentConfig() {
        return mCurrentConfig;
    }

    /**
     * 当前配置的皮肤包已解压可用
     */
    public synchronized boolean isUseConfig() {
        return mCurrentConfig != null && new File(getZipPath(mCurrentConfig)).isDirectory();
    }

    /**
     * 皮肤包解压目录
     */
    public String getZipPath(ConfigInfo info) {
        File dir = CCloudApplication.getContext().getExternalFilesDir(null);
        return new File(dir, "UISkin" + (info == null ? 0 : info.adVersion)).getAbsolutePath();
    }

    /**
     * 向服务器查询配置；有新版本时下载皮肤包，服务器不再下发配置时停用本地配置
     */
    public void getUiConfig() {
        GetConfigReq req = new GetConfigReq();
        req.setAccount(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
        ConfigInfo current = getCurrentConfig();
        req.setVersion(current == null ? null : current.version);
        MarketApis.getMarketApi().getUiConfig(req).enqueue(new McloudCallback<GetConfigRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtil.i(TAG, "getUiConfig failure");
            }

            @Override
            public void success(GetConfigRsp rsp) {
                if (rsp == null || rsp.code != 0) {
                    return;
                }
                onConfig(rsp.configInfo);
            }
        });
    }

    private void onConfig(ConfigInfo info) {
        if (info == null) {
            synchronized (this) {
                mCurrentConfig = null;
                sp().edit().remove(KEY_CONFIG).apply();
            }
            return;
        }
        ConfigInfo current = getCurrentConfig();
        boolean sameVersion = current != null && TextUtils.equals(current.version, info.version)
                && current.adVersion == info.adVersion;
        if (sameVersion && isUseConfig()) {
            return;
        }
        if (TextUtils.isEmpty(info.url)) {
            return;
        }
        Request request = new Request.Builder().url(info.url).build();
        new OkHttpClient().newCall(request).enqueue(new ConfigDownloadCallback(this, info));
    }

    /**
     * 解压下载好的皮肤包；成功后作为当前配置
     */
    void zipFile(ConfigInfo info) {
        File zip = new File(CCloudApplication.getContext().getExternalFilesDir(null), "UISkinVersion" + info.adVersion + ".zip");
        File outDir = new File(getZipPath(info));
        if (!unzip(zip, outDir)) {
            return;
        }
        synchronized (this) {
            mCurrentConfig = info;
            sp().edit().putString(KEY_CONFIG, new Gson().toJson(info)).apply();
        }
        zip.delete();
    }

    private static boolean unzip(File zip, File outDir) {
        if (!zip.isFile()) {
            return false;
        }
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zip));
            String root = outDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    LogUtil.e(TAG, "unzip: entry outside target dir " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "unzip: " + e.getMessage());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "close: " + e.getMessage());
                }
            }
        }
    }
}
