/*
 * Holds the cloud client's server addresses as mutable static fields and switches them between
 * named environments. changeMcloudEnv picks one set of AAS, OSE, VIP-centre and ESBO/PSBO
 * addresses for each environment. It writes them into McsConfig, then rebuilds the AAS clients and
 * drops cached APIs so later requests use the new hosts. setEnvAddr overwrites only the four
 * AAS/OSE addresses and their McsConfig entries, and changeMarketEnv only records the marketing
 * environment.
 */
package com.huawei.mcs;

import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.tep.utils.Logger;

public class EnvManager {
    public static final String TAG = "EnvManager";

    /**
     * Starts at Release, matching the initial AAS/OSE/VIP values below; changeMcloudEnv rewrites
     * it and falls back to Release for any constant without its own case.
     */
    public static Constant.mCloudServer mcloudCurrentEnv = Constant.mCloudServer.Release;
    public static Constant.MarketingServer marketCurrentEnv = Constant.MarketingServer.Release;

    public static final String TEST_MARKET_URL = "http://wap1.cloud.example";
    public static final String DEFAULT_MARKET_URL = "https://market.cloud.example";
    public static final String MARKET_WEB_URL = "https://cloud.example:7071";
    /**
     * The #rcsToken# and #account# markers stay in the string; nothing in this class replaces
     * them.
     */
    public static final String VIP_CENTRE_DEFAULT_URL = "https://vip.cloud.example/vip/auth?sourceid=10009&token=#rcsToken#&account=#account#";
    /**
     * Not final: changeMcloudEnv and setEnvAddr overwrite the AAS and OSE fields at runtime, so
     * readers see whichever environment was set last.
     */
    public static String AAS_URL_HTTP = "http://aas.cloud.example";
    public static String AAS_URL_HTTPS = "https://aas.cloud.example";
    public static String OSE_URL = "http://ose.cloud.example";
    public static String OSE_URL_HTTPS = "https://ose.cloud.example:443";

    public static String ESBO_RELEASE_BASE_URL = "https://photo.cloud.example:5219/esbo/fwdApi/";
    public static String PSBO_RELEASE_BASE_URL = "https://photo.cloud.example/andAlbum/openApi/";

    /**
     * These ESBO/PSBO bases are only read by changeMcloudEnv and passed on to McsConfig; nothing
     * here rewrites them.
     */
    public static String PSBO_N5_BASE_URL = "http://203.0.113.10:2375/andAlbum/openApi/";
    public static String ESBO_N5_BASE_URL = "http://203.0.113.10:2734/esbo/fwdApi/";
    public static String PSBO_MIRROR_BASE_URL = "http://203.0.113.10:2534/andAlbum/openApi/";
    public static String ESBO_MIRROR_BASE_URL = "http://203.0.113.10:2792/esbo/fwdApi/";
    public static String ESBO_DEBUG_BASE_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
    public static String PSBO_DEBUG_BASE_URL = "http://203.0.113.10:2242/andAlbum/openApi/";

    /**
     * Starts at the release VIP address and is replaced by changeMcloudEnv; setEnvAddr leaves it
     * unchanged.
     */
    public static String VIP_CENTRE_CURRENT_URL = VIP_CENTRE_DEFAULT_URL;
    /**
     * Only stores the value, null included; no config entry is written and no client is refreshed.
     */
    public static void changeMarketEnv(Constant.MarketingServer env) {
        Logger.i(TAG, "changeMcloudEnv:" + (null == env ? "":env.name()));
        marketCurrentEnv = env;
    }

    /**
     * env must be non-null: a null is logged as empty and stored in mcloudCurrentEnv, but the
     * switch then throws NullPointerException before any address changes.
     */
    public static void changeMcloudEnv(Constant.mCloudServer env) {
        String esboUrl;
        String psboUrl;
        Logger.i(TAG, "changeMcloudEnv:" + (null == env ? "" : env.name()));
        mcloudCurrentEnv = env;
        switch (env) {
            case N5:
                AAS_URL_HTTP = "http://203.0.113.10:2117";
                AAS_URL_HTTPS = "http://203.0.113.10:2117";
                OSE_URL = "http://203.0.113.10:2119";
                OSE_URL_HTTPS = "http://203.0.113.10:2119";
                VIP_CENTRE_CURRENT_URL = "http://vip.test.example:80/vip_liantiao/auth?sourceid=10009&token=#rcsToken#&account=#account#";
                esboUrl = ESBO_DEBUG_BASE_URL;
                psboUrl = PSBO_DEBUG_BASE_URL;
                break;
            case Release:
                AAS_URL_HTTP = "http://aas.cloud.example";
                AAS_URL_HTTPS = "https://aas.cloud.example";
                OSE_URL = "http://ose.cloud.example";
                OSE_URL_HTTPS = "https://ose.cloud.example:443";
                VIP_CENTRE_CURRENT_URL = VIP_CENTRE_DEFAULT_URL;
                esboUrl = ESBO_RELEASE_BASE_URL;
                psboUrl = PSBO_RELEASE_BASE_URL;
                break;
            case Beta:
                AAS_URL_HTTP = "http://203.0.113.10:2398";
                AAS_URL_HTTPS = "http://203.0.113.10:2398";
                OSE_URL = "http://203.0.113.10:2393";
                OSE_URL_HTTPS = "https://203.0.113.10:2396";
                VIP_CENTRE_CURRENT_URL = "http://203.0.113.20:12630/vip/auth?sourceid=10009&token=#rcsToken#&account=#account#";
                esboUrl = ESBO_N5_BASE_URL;
                psboUrl = PSBO_N5_BASE_URL;
                break;
            case Mirror:
                OSE_URL = "http://203.0.113.10:4710";
                OSE_URL_HTTPS = "https://203.0.113.10:4711";
                AAS_URL_HTTPS = "https://203.0.113.10:4705";
                AAS_URL_HTTP = "http://203.0.113.10:4704";
                VIP_CENTRE_CURRENT_URL = "http://vip.test.example:80/vip/auth?sourceid=10009&token=#rcsToken#&account=#account#";
                esboUrl = ESBO_MIRROR_BASE_URL;
                psboUrl = PSBO_MIRROR_BASE_URL;
                break;
            // Reached for any enum constant without its own case; it records Release as the
            // current environment so the stored env matches the release addresses set here.
            default:
                mcloudCurrentEnv = Constant.mCloudServer.Release;
                AAS_URL_HTTP = "http://aas.cloud.example";
                AAS_URL_HTTPS = "https://aas.cloud.example";
                OSE_URL = "http://ose.cloud.example";
                OSE_URL_HTTPS = "https://ose.cloud.example:443";
                VIP_CENTRE_CURRENT_URL = VIP_CENTRE_DEFAULT_URL;
                esboUrl = ESBO_RELEASE_BASE_URL;
                psboUrl = PSBO_RELEASE_BASE_URL;
                break;
        }
        // McsConfig gets each address plus a trailing slash, so an AAS_URL_HTTPS of H is stored as
        // H + "/", while the fields keep no slash.
        McsConfig.set("addr_aas_https", AAS_URL_HTTPS + "/");
        McsConfig.set("addr_aas", AAS_URL_HTTP + "/");
        McsConfig.set("addr_rif", OSE_URL + "/");
        McsConfig.set("addr_rif_https", OSE_URL_HTTPS + "/");
        // Clears the stored server version to an empty string whenever the environment changes.
        McsConfig.setString("conf_server_ver", "");
        McsConfig.setString("esbo_Url", esboUrl);
        McsConfig.setString("psbo_Url", psboUrl);
        Logger.e(TAG, "env changeMcloudEnv ###### ");
        Logger.e(TAG, "env ADDR_AAS_HTTPS:" + AAS_URL_HTTPS);
        Logger.e(TAG, "env ADDR_AAS:" + AAS_URL_HTTP);
        Logger.e(TAG, "env OSE_URL:" + OSE_URL);
        Logger.e(TAG, "env OSE_URL_HTTPS:" + OSE_URL_HTTPS);
        // Runs after McsConfig is updated so the rebuilt clients read the new addresses; a failure
        // is only logged, and the new config values stay in place.
        try {
            McsClient.refreshAasClient();
            McsClient.refreshAasHttpsClient();
            MCloudApis.removeAllApi();
        } catch (Exception e) {
            Logger.w(TAG, "env change refresh client error");
        }
    }

    // 终端提供API ，供外部设置地址
    public static void setEnvAddr(final String aas_url_http, final String aas_url_https, final String ose_url_http, final String ose_url_https) {

        // Stores the arguments as given, with no null or trailing-slash check; ESBO/PSBO, VIP and
        // the current env are left as they were.
        AAS_URL_HTTP = aas_url_http;
        AAS_URL_HTTPS = aas_url_https;
        OSE_URL = ose_url_http;
        OSE_URL_HTTPS = ose_url_https;

        // Same keys and slash rule as changeMcloudEnv, but no client refresh or API removal
        // follows here.
        McsConfig.set("addr_aas_https", AAS_URL_HTTPS + "/");
        McsConfig.set("addr_aas", AAS_URL_HTTP + "/");
        McsConfig.set("addr_rif", OSE_URL + "/");
        McsConfig.set("addr_rif_https", OSE_URL_HTTPS + "/");

    }
}
