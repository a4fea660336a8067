/*
 * Static helpers behind ServerManager. They close and wipe the app's local databases, map
 * environment enums to display names, and load or save the chosen environments. The choices live
 * in the "server" shared preferences under market_server and mcloud_server, stored by enum name so
 * that valueOf can read them back.
 */
package com.chinamobile.mcloud.client.testing.server;

import android.content.Context;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.mission.db.DBMission;
import com.chinamobile.mcloud.client.logic.newalbum.db.DBAlbumHelper;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.subscription.db.DBSubHelper;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.db.TrdptyerrpolicyHelper;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.huawei.mcs.transfer.base.database.UserDBUtils;

import java.io.File;

public class ServerManagerUtil {
    private static final String TAG = "ServerManagerUtil";

    /**
     * Closes the databases first, then deletes the files. Each stage has its own try, so a failed
     * close still lets the deletion run.
     */
    public static void clearCloudDb(Context context) {
        try {
            //关闭数据库
            DBAlbumHelper.closeDb();
            DBStoreHelper.closeDb();
            DBSubHelper.closeDb();
            TrdptyerrpolicyHelper.closeDb();
            DBMission.closeDb();
            UserDBUtils.closeDB(context);
        } catch (Exception e) {
            LogUtil.e(TAG, "clearDb close fail", e);
        }
        // 删除数据库
        try {
            // The databases directory is found from a path built on the package name.
            File databaseFile = new File("/data/data/" + context.getPackageName() + "/databases");
            deleteFilesByDirectory(databaseFile);
        } catch (Exception e) {
            LogUtil.e(TAG, "clearDb delete fail", e);
        }
    }

    /**
     * Deletes the direct entries of a directory, skipping null entries, usergroupmessage.db,
     * Famlily.db (exact names) and any names starting with tbsbeacon or tes_db. It does nothing
     * when the path is missing or is not a directory.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null) {
            return;
        }
        if (directory.exists() && directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                if (file == null) {
                    continue;
                }
                if ("usergroupmessage.db".equals(file.getName())) {
                    continue;
                }
                if ("Famlily.db".equals(file.getName())) {
                    continue;
                }
                String name = file.getName();
                if (name.startsWith("tbsbeacon")) {
                    continue;
                }
                if (name.startsWith("tes_db")) {
                    continue;
                }
                // The delete result is ignored. File.delete removes only empty directories, so a
                // non-empty subdirectory stays.
                file.delete();
            }
        }
    }
    
    /**
     * Takes a non-null value, since a switch on a null enum throws; ServerManager's public
     * wrappers swap in the static value for null.
     */
    static String getMCloudServerName(Constant.mCloudServer srv) {
        String srvName;
        switch (srv) {
            case Release:
                srvName = "现网";
                break;
            case N5:
                srvName = "联调";
                break;
            case Mirror:
                srvName = "镜像";
                break;
            case Beta:
                srvName = "体验";
                break;
            default:
                srvName = "未知";
                LogUtil.i(TAG, "getMCloudServerName switch to default");
                break;
        }
        return srvName;
    }

    static String getMarketingServerName(Constant.MarketingServer srv) {
        String srvName;
        switch (srv) {
            case Release:
                srvName = "现网";
                break;
            case Testing:
                srvName = "测试";
                break;
            default:
                LogUtil.i(TAG, "getMarketingServerName switch to default");
                srvName = "未知";
                break;
        }
        return srvName;
    }


    public static void initMarketServer() {
        // Reads the stored name, defaulting to Release's name when the key is absent, and converts
        // it with valueOf. For example, "Testing" gives Testing, and a name not in the enum throws
        // IllegalArgumentException.
        ServerManager.marketingServer = Constant.MarketingServer.valueOf(new SharedPreferenceUtil(BaseApplication.getInstance(), "server").getString("market_server", Constant.MarketingServer.Release.name()));
        EnvManager.marketCurrentEnv = ServerManager.marketingServer;
    }

    public static void initMcloudServer() {
        Constant.mCloudServer mCloudServer = Constant.mCloudServer.valueOf(new SharedPreferenceUtil(BaseApplication.getInstance(), "server").getString("mcloud_server", Constant.mCloudServer.Release.name()));
        ServerManager.mCloudServer = mCloudServer;
        EnvManager.mcloudCurrentEnv = mCloudServer;
        // Unlike initMarketServer, this also calls changeMcloudEnv as well as setting
        // mcloudCurrentEnv.
        EnvManager.changeMcloudEnv(mCloudServer);
    }

    public static void saveMarketServer(Constant.MarketingServer server) {
        // Stores name(), so initMarketServer's valueOf reads back the same constant.
        new SharedPreferenceUtil(BaseApplication.getInstance(), "server").putString("market_server", server.name());
    }

    public static void saveMcloudServer(Constant.mCloudServer server) {
        new SharedPreferenceUtil(BaseApplication.getInstance(), "server").putString("mcloud_server", server.name());
    }
}
