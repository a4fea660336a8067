/*
 * Test-only activity that lets the user pick the mCloud or marketing server environment. Callers
 * start it with selectMCloudServer or selectMarketingServer, which put an int type extra and a
 * request code. onCreate reloads both saved choices into the static fields and EnvManager, then
 * maps the extra to a ServerType and shows the matching list. Picks come back through
 * ServerManagerViewHandler.Callback, which updates the static field, switches EnvManager and saves
 * the choice. An mCloud switch also wipes the local databases and re-runs the family album setup
 * tasks on a background thread. The static fields are shared with ServerManagerUtil, which writes
 * them.
 */
package com.chinamobile.mcloud.client.testing.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.start.tasks.delay.InitFaMovieKitTask;
import com.chinamobile.mcloud.client.start.tasks.launch.InitFamilyAlbumCoreServerTask;
import com.chinamobile.mcloud.client.testing.server.view.ServerManagerViewHandler;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ServerManager extends Activity implements ServerManagerViewHandler.Callback {
    public enum ServerType {
        mCloudServer,
        MarketingServer
    }

    /**
     * Int values for the type extra; parseIntent maps them back to ServerType.
     */
    private static final int SERVER_TYPE_MCLOUD = 0;
    private static final int SERVER_TYPE_MARKETING = 1;

    /**
     * Request codes passed to startActivityForResult, so callers can tell the two launches apart.
     */
    public static final int ACTIVITY_REQUEST_CODE_MCLOUD_SERVER = 10311;
    public static final int ACTIVITY_REQUEST_CODE_MARKETING_SERVER = 10312;

    private static final String TAG = "ServerManager";
    private static final String INTENT_KEY_SERVER_TYPE = "intent_key_server_type";

    /**
     * Package-visible static fields, so ServerManagerUtil can write them. They hold Release until
     * a load from preferences replaces them.
     */
    static Constant.mCloudServer mCloudServer = Constant.mCloudServer.Release;
    static Constant.MarketingServer marketingServer = Constant.MarketingServer.Release;

    public NBSTraceUnit _nbs_trace;

    private ServerType serverType = null;
    private ServerManagerViewHandler viewHandler;

    public static Constant.mCloudServer getMCloudServer() {
        return mCloudServer;
    }
    /**
     * A null argument reloads the saved mCloud choice and names that instead. For example, before
     * any pick, getMCloudServerName(null) names the saved server, or Release if none was saved.
     */
    public static String getMCloudServerName(Constant.mCloudServer mCloudServer) {
        if (mCloudServer == null) {
            ServerManagerUtil.initMcloudServer();
            return ServerManagerUtil.getMCloudServerName(ServerManager.mCloudServer);
        }
        return ServerManagerUtil.getMCloudServerName(mCloudServer);
    }

    public static Constant.MarketingServer getMarketingServer() {
        return marketingServer;
    }
    /**
     * Works like getMCloudServerName, with the saved marketing choice used for a null argument.
     */
    public static String getMarketingServerName(Constant.MarketingServer marketingServer) {
        if (marketingServer == null) {
            ServerManagerUtil.initMarketServer();
            return ServerManagerUtil.getMarketingServerName(ServerManager.marketingServer);
        }
        return ServerManagerUtil.getMarketingServerName(marketingServer);
    }

    private void initView() {
        setContentView(R.layout.server_selector_layout);
        viewHandler = new ServerManagerViewHandler(this, this, findViewById(R.id.server_selector_container));
        switch (serverType) {
            case mCloudServer:
                viewHandler.showMCloudServerList();
                break;
            case MarketingServer:
                viewHandler.showMarketingServerList();
                break;
            default:
                LogUtil.e(TAG, "initView switch to default");
                break;
        }
    }

    private void parseIntent() {
        // A missing extra yields -1; any value other than 0 or 1 logs and finishes the activity.
        int type = getIntent().getIntExtra(INTENT_KEY_SERVER_TYPE, -1);
        switch (type) {
            case SERVER_TYPE_MCLOUD:
                serverType = ServerType.mCloudServer;
                break;
            case SERVER_TYPE_MARKETING:
                serverType = ServerType.MarketingServer;
                break;
            default:
                LogUtil.e(TAG, "no server type");
                finish();
                break;
        }
    }

    /**
     * Opens the selector on the mCloud list, under request code 10311.
     */
    public static void selectMCloudServer(Activity currentActivity) {
        LogUtil.i(TAG, "selectMCloudServer");
        Intent intent = new Intent(currentActivity, ServerManager.class);
        intent.putExtra(INTENT_KEY_SERVER_TYPE, SERVER_TYPE_MCLOUD);
        currentActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_MCLOUD_SERVER);
    }

    public static void selectMarketingServer(Activity currentActivity) {
        LogUtil.i(TAG, "selectMarketingServer");
        Intent intent = new Intent(currentActivity, ServerManager.class);
        intent.putExtra(INTENT_KEY_SERVER_TYPE, SERVER_TYPE_MARKETING);
        currentActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_MARKETING_SERVER);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ServerManager.class.getName());

        super.onCreate(savedInstanceState);

        // Both saved choices are loaded before the view is built, so the lists reflect the stored
        // environments.
        ServerManagerUtil.initMarketServer();
        ServerManagerUtil.initMcloudServer();
        parseIntent();
        initView();
        
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onMCloudServerSelected(Constant.mCloudServer server) {
        LogUtil.i(TAG, "onMCloudServerSelected: " + server);
        if (server == null) {
            return;
        }
        mCloudServer = server;
        viewHandler.updateVisibleItems();
        EnvManager.changeMcloudEnv(mCloudServer);
        ServerManagerUtil.saveMcloudServer(mCloudServer);
        viewHandler.showMessage("正在进行环境切换,请稍后...");
        try {
            // Deleting databases and re-running the init tasks is kept off the UI thread.
            ThreadRunner.runInThread(new Runnable() {
                @Override
                public void run() {
                    // 清除数据库
                    ServerManagerUtil.clearCloudDb(ServerManager.this);
                    LogUtil.e("TestNet", "EnvManager.mcloudCurrentEnv: " + EnvManager.mcloudCurrentEnv);
                    // 初始化相应服务器地址
                    TaskDispatcher.createInstance().addTask(new InitFamilyAlbumCoreServerTask())
                            .addTask(new InitFaMovieKitTask())
                            .start();
                    FamilyAlbum.initSP(CCloudApplication.getContext());
                    viewHandler.showMessage("环境切换成功");
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "onMCloudServerSelected: " + e.getMessage());
        }
    }

    @Override
    public void onMarketingServerSelected(Constant.MarketingServer server) {
        LogUtil.i(TAG, "onMarketingServerSelected: " + server);
        if (server == null) {
            return;
        }
        marketingServer = server;
        viewHandler.updateVisibleItems();
        EnvManager.changeMarketEnv(marketingServer);
        ServerManagerUtil.saveMarketServer(marketingServer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle override wraps its super call with tracing begin and end calls.
        NBSActionInstrumentation.onKeyDownAction(keyCode,ServerManager.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ServerManager.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ServerManager.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ServerManager.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ServerManager.class.getName());
        super.onStop();
    }

}
