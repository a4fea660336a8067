package com.chinamobile.mcloud.client;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import org.robolectric.shadows.ShadowLooper;

import cloudstub.CloudServer;

/**
 * The app as a user leaves it after the first start: the privacy protocol accepted (as the splash's
 * dialog records it), the server settings pointed at a fresh cloud stand-in on 127.0.0.1, the app's
 * init run, and PHONE logged in through the app's own login logic.
 */
public final class AppSession {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "secret1";
    public static CloudServer server;

    private AppSession() {
    }

    /** Accepts the protocol, points the app at a new stand-in with PHONE as a user, runs the app's init. */
    public static void start(Context context) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = CloudServer.start(0);
        server.addUser(PHONE, PASSWORD);
        // a device has an ANDROID_ID, which salts the key of the stored settings
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c7d1a9b3e4a60");
        context.getSharedPreferences("mcs_server_cfg_hidden", Context.MODE_PRIVATE).edit()
                .putString("aas_url_https", server.getHost()).putString("aas_url_http", server.getHost())
                .putString("ose_url", server.getHost()).putString("ose_url_https", server.getHost()).commit();
        McsConfig.cleanUserConfig();
        for (String key : new String[] {"addr_aas", "addr_aas_https", "addr_rif", "addr_rif_https"}) {
            McsConfig.setString(key, server.getUrl());
        }
        McsConfig.setString(McsConfig.PSBO_URL, server.getUrl("andAlbum/openApi/"));   // the family album kit's gateways
        McsConfig.setString(McsConfig.ESBO_URL, server.getUrl("esbo/fwdApi/"));
        McsConfig.setString("mailpreview_Url", server.getUrl());   // the mail (.eml) preview of the app and the kit
        ConfigUtil.LocalConfigUtil.putInt(context, "first_show_user_protocol_update_version", ApkUtils.getAppVersionCode(context));
        BaseApplication.getInstance().init();
        MCloudApis.removeAllApi();
    }

    /** start, then the password login of the login screen; returns once the app holds the session. */
    public static void login(Context context) throws Exception {
        start(context);
        ILoginLogic login = (ILoginLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ILoginLogic.class);
        login.login(PHONE, PASSWORD, null);
        long end = System.currentTimeMillis() + 10000;
        while (!loggedIn(context)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no login: " + McsConfig.get("user_account"));
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean loggedIn(Context context) {
        return !TextUtils.isEmpty(McsConfig.get("user_token"))
                && PHONE.equals(ConfigUtil.LocalConfigUtil.getString(context, "phone_number"));
    }
}
