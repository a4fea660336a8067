/*
 * Sets up the app's libraries at startup: the family album core, the AuthnHelper sign-in SDK,
 * logging, tracking, the account listener, the logo manager and the MCS transfer settings. Each
 * public method returns this, so the steps can be chained in one expression in any order the
 * caller picks. Most steps take the context from CCloudApplication, but initMcsConfig uses the
 * context passed in. initMcsConfig fills McsConfig with fixed values and then calls readCfgFile.
 * readCfgFile takes server addresses from a private SharedPreferences file, falls back to
 * GlobalConstants defaults, and loads the server certificate only when none is set yet.
 */
package com.chinamobile.mcloud.client.start.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.chinamobile.core.ESBOApiClient;
import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.FamilyAlbumApiClient;
import com.chinamobile.core.FamilyAlbumConfig;
import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.PSBOApiClient;
import com.chinamobile.core.RxPSBOApiClient;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.business.account.SysAccountMgr;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.advert.LogoMgr;
import com.chinamobile.mcloud.client.start.constant.OptimizeConstant;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.AssetCryptUtil;
import com.chinamobile.mcloud.client.utils.BuryPointUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.tools.LoggerAdapter;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.huawei.mcs.transfer.api.patch.HttpConfig;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.tep.utils.Logger;

import java.io.File;

public class InitTempUtil {

    /**
     * Builds one FamilyAlbumConfig and gives that same instance to FamilyAlbum and to each client
     * held by FamilyAlbumCore, so all of them share one configuration.
     */
    public InitTempUtil initFamilyAlbumCore() {
        FamilyAlbumConfig config = new FamilyAlbumConfig(false, "10210981", "official", true, false);
        Log.e("TestNet","release");
        // The environment is set before the config is passed on, so every client built below is
        // created with it already in place.
        config.setEnvironmental(0);
        FamilyAlbum.initConfig(CCloudApplication.getContext(), config);
        FamilyAlbum.initLogger();
        FamilyAlbumCore.getInstance().setConfig(config);
        FamilyAlbumCore.getInstance().setClient(new FamilyAlbumApiClient(config));
        FamilyAlbumCore.getInstance().setPsboClient(new PSBOApiClient(config));
        FamilyAlbumCore.getInstance().setEsboClient(new ESBOApiClient(config));
        FamilyAlbumCore.getInstance().setRxPSBOApiClient(new RxPSBOApiClient(config));
        return this;
    }

    /**
     * Initialises the AuthnHelper singleton with an id and key, turns debug mode off and sets a
     * timeout value of 10000.
     */
    public InitTempUtil initCmicSdk() {
        AuthnHelper sdk = AuthnHelper.getInstance(CCloudApplication.getContext());
        sdk.init("YOUR_APP_ID", "YOUR_APP_KEY");
        sdk.setDebugMode(false);
        sdk.setTimeOut(10000);
        return this;
    }

    public InitTempUtil initLogger() {
        // For versions that are not the normal type, the log directory becomes
        // <filesDir>/.mobilemcloud/Log. It is updated before Logger.initLogger runs with
        // FULL_SDK_LOG_FILE.
        if (!VersionControl.VersionType.isNormalVer()) {
            LogUtil.e(CCloudApplication.TAG, "This is pre-installed version!");
            String path = CCloudApplication.getContext().getFilesDir().getAbsolutePath();
            path += "/.mobilemcloud" + File.separator + "Log";
            GlobalConstants.LogConstant.updateContextFilesDir(path);
        }
        Logger.initLogger(4, true, GlobalConstants.LogConstant.FULL_SDK_LOG_FILE);
        // Set only after Logger.initLogger returns, so another thread that reads true from this
        // volatile flag knows the logger call has finished.
        OptimizeConstant.isLogInit = true;
        return this;
    }

    public InitTempUtil initBuryPointUtil() {
        BuryPointUtil.getInstance().init(CCloudApplication.getContext());
        return this;
    }

    /**
     * When the protocol has not been agreed, this step registers nothing, so calling it before
     * agreement leaves no account listener in place.
     */
    public InitTempUtil initSysAccountMgr() {
        // 已同意协议时注册账号监听器
        if (ConfigUtil.isAgreeProtocol(CCloudApplication.getContext())) {
            SysAccountMgr.setListener(CCloudApplication.getContext());
        }

        return this;
    }

    public InitTempUtil initLogoMgr() {
        LogoMgr.getInstance().init(CCloudApplication.getContext());
        return this;
    }

    /**
     * McsRuntime and MCloudApis get the context before any McsConfig value is written below.
     */
    public InitTempUtil initMcsConfig(Context context) {
        // 初始化应用上下文
        McsRuntime.init(context);
        // 增加日志适配器，将相关日志转到到日志系统
        MCloudApis.init(context, new LoggerAdapter() {
            @Override
            public int println(int priority, String tag, String msg) {
                // Only priorities above 3 reach Logger, so a message at 4 is forwarded and one at
                // 3 is dropped. The adapter returns 0 either way.
                if (priority > 3)
                    Logger.println(priority, tag, msg);
                return 0;
            }
        });

        McsConfig.setString("applicationClientType", "782");
        // String.valueOf turns a null version name into the text "null" rather than failing.
        McsConfig.setString("applicationVersion", String.valueOf(ActivityUtil.getVersionName(context)));

        // AppChannel is written only when it is empty, so a value set earlier is kept.
        if(StringUtils.isEmpty( McsConfig.get("AppChannel"))) {
        	McsConfig.setString("AppChannel", "10232200");
        }
        McsConfig.setString("mcs_application_release", String.valueOf(ActivityUtil.getAPKChannl(context)));

        // 设置网络探测模式
        McsConfig.setString("NET_SNIFFER_MODEL", "HTTP");

        // 读取服务器地址和证书
        readCfgFile(context);
        // 设置HTTP 模块参数
        HttpConfig.setConnectTimeout(30 * 1000);
        // 30 * 1000 gives 30000 for both timeouts, and 64 * 1024 gives a buffer size of 65536.
        HttpConfig.setReadTimeout(30 * 1000);
        HttpConfig.setBufferSize(64 * 1024);

        // 设置hicloud根目录id
        McsConfig.setString("hiCloud_userroot_id", "00019700101000000001");

        // 设置网络信号检测稳定性
        McsConfig.setInt("NetMonitor_StableSignal_Mobile", 10);
        // Mobile uses a stability value of 10 and WIFI uses 20.
        McsConfig.setInt("NetMonitor_StableSignal_WIFI", 20);
        // 设置网络探测重试次数
        McsConfig.setInt("NET_SNIFFER_RETRY", 100);
        // 设置网络PING 模式为空，不进PING
        McsConfig.setString("NET_PING_MODEL", "DUMMY");
        // hicloud 总任务并发路数
        McsConfig.setInt("HiCloud_TransTask_MaxTotal", 10);
        // hicloud 文件类任务并发路数
        McsConfig.setInt("HiCloud_FileTask_Threads", 2);

        // 服务重试次数
        McsConfig.setInt("Mcs_Network_RetryCount", 3);
        // Network, HTTP and service retries are each capped at 3.
        McsConfig.setInt("Mcs_Http_RetryCount", 3);
        McsConfig.setInt("Mcs_Service_RetryCount", 3);


        // 是否删除tmp文件
        McsConfig.setBoolean("HiCloud_TransTask_DelTmpFile", false);

        // hicloud 时间轴及分项备份开关
        McsConfig.setBoolean("HiCloud_TimeLine_Backup_App", false);
        // App backup is off in the timeline, while photo and video backup are on.
        McsConfig.setBoolean("HiCloud_TimeLine_Backup_Photo", true);
        McsConfig.setBoolean("HiCloud_TimeLine_Backup_Video", true);

        // hicloud 时间轴及分项恢复开关
        McsConfig.setBoolean("HiCloud_TimeLine_Restore_App", false);
        // Restore uses the same split as backup: app off, photo and video on.
        McsConfig.setBoolean("HiCloud_TimeLine_Restore_Photo", true);
        McsConfig.setBoolean("HiCloud_TimeLine_Restore_Video", true);

        // 短信线程数
        McsConfig.setString("HiCloudMsgBackupThreads", "1");

        // 需要重试的 http 错误码
        McsConfig.setString("Mcs_Http_RetryCode", "403");


        // The record util is initialised before its device info is read on the next two lines.
        DeviceInfoRecordUtil.getInstance().init();
        McsConfig.set("DEVICE_INFO", DeviceInfoRecordUtil.getInstance().getDeviceInfo());
        McsConfig.set("X_DEVICE_INFO", DeviceInfoRecordUtil.getInstance().getXDeviceInfo());
        return this;
    }

    /**
     * 读取服务器地址配置和AAS证书
     */
    private void readCfgFile(Context context) {
        // The outer catch only prints the trace, so the certificate step below still runs even if
        // reading preferences fails.
        try {
            // Stored values here override the GlobalConstants defaults passed as fallbacks below.
            SharedPreferences sp = context.getSharedPreferences("mcs_server_cfg_hidden", Context.MODE_PRIVATE);
            // Any empty address throws and jumps to the catch. That catch resets both aas keys to
            // defaults, even if the https key was already written from preferences.
            try {
                // 获取https aas根地址
                String str_aas_https = sp.getString("aas_url_https", GlobalConstants.Common.AAS_URL_HTTPS);
                // An empty string saved in preferences is treated as a failure, not as a valid
                // address.
                if (StringUtils.isEmpty(str_aas_https)) {
                    throw new Exception("get aas https url fail ...");
                }
                // A slash is appended to every address, so a stored value x becomes x/.
                McsConfig.setString("addr_aas_https", str_aas_https + "/");

                // 获取http aas根地址
                String str_aas_http = sp.getString("aas_url_http", GlobalConstants.Common.AAS_URL_HTTP);
                if (StringUtils.isEmpty(str_aas_http)) {
                    throw new Exception("get aas http url fail ...");
                }
                McsConfig.setString("addr_aas", str_aas_http + "/");

                // The rif address is filled only if McsConfig has none, so a value set before this
                // call survives.
                if (StringUtils.isEmpty(McsConfig.get("addr_rif"))) {
                    // 获取rif地址
                    String str_rif_http = sp.getString("ose_url",GlobalConstants.Common.OSE_URL);
                    if (StringUtils.isEmpty(str_rif_http)) {
                        throw new Exception("get ose url fail ...");
                    }
                    McsConfig.setString("addr_rif", str_rif_http + "/");
                }

                // The https rif address follows the same rule and is left as is if already set.
                if (StringUtils.isEmpty(McsConfig.get("addr_rif_https"))) {
                    // 获取rif_https地址
                    String str_rif_https = sp.getString("ose_url_https",GlobalConstants.Common.OSE_URL_HTTPS);
                    if (StringUtils.isEmpty(str_rif_https)) {
                        throw new Exception("get ose url https fail ...");
                    }
                    McsConfig.setString("addr_rif_https", str_rif_https + "/");
                }

            } catch (Exception e) {
                // 读取出错时采用默认配置

                // 设置http aas根地址
                McsConfig.setString("addr_aas", GlobalConstants.Common.AAS_URL_HTTP + "/");

                // 设置https aas根地址
                McsConfig.setString("addr_aas_https", GlobalConstants.Common.AAS_URL_HTTPS + "/");


                // 设置rif地址
                if (StringUtils.isEmpty(McsConfig.get("addr_rif"))) {
                    // In the fallback, rif keys are still guarded by the empty check, unlike the
                    // aas keys.
                    McsConfig.setString("addr_rif", GlobalConstants.Common.OSE_URL + "/");
                }

                // 设置rif_https地址
                if (StringUtils.isEmpty(McsConfig.get("addr_rif_https"))) {
                    McsConfig.setString("addr_rif_https", GlobalConstants.Common.OSE_URL_HTTPS + "/");
                }
            }
        } catch (Exception e) {
            // Errors are only printed; the addresses keep whatever values were written before the
            // failure.
            e.printStackTrace();
        }

        // 读取AAS证书
        if( StringUtils.isEmpty(McsConfig.get("server_cert_content"))) {
            String serverCert = AssetCryptUtil.getEncryptProperty(BaseApplication.getInstance(), GlobalConstants.Common.AAS_CERT_PEM);
            if (!StringUtils.isEmpty(serverCert)) {
                McsConfig.setString("server_cert_content", serverCert);
                // The not-before value is written only together with the certificate content, so
                // the two keys are set as a pair.
                McsConfig.setString("server_cert_not_before", "1392940800000");
            }
        }
    }
}
