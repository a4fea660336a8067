/*
 * Root screen of the reading SDK. It has four fragment tabs (shelf, store, member, mine), a title
 * bar with close and search buttons, and automatic login from the token passed in the launch
 * intent. onCreate sets the channel and image library, builds the tabs, wires the buttons, and
 * starts auto-login, refreshing all modules with the outcome. It then requests descriptions
 * through GetDescriptionsUtil and, when needed, the latest error-tip list. The activity registers
 * itself with the main module provider, so other modules can switch tabs or return home through
 * changeTab and gotoHomePage. The channel is saved in the instance state and restored only when
 * the long token can be recovered; otherwise the screen closes.
 */
package com.obletec.migureadsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.CMActivityManager;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.NetworkState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.wideget.MgMainTabItem;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecJsonPresenter;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment;
import com.obletec.miguread.login.MgLoginManager;
import com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment;
import com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment;
import com.obletec.migureadsdk.callbacks.OnSdkMainCallback;
import com.obletec.migureadsdk.presenter.GetPubErrorCodeTip;
import com.obletec.migureadsdk.provider.MiguReadMainProvider;
import com.obletec.migureadsdk.view.FastFragmentTabHost;
import com.obletec.sdk.migureader.productcharge.GetDescriptionsUtil;
import com.obletec.sdk.web.WebBaseActivity;
import com.obletec.sdk.web.member.MgMemberWebFragment;
import com.obletec.sdk.web.websearch.WebSearchActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class MiguReadSdkMainActivity extends WebBaseActivity implements TabHost.OnTabChangeListener, OnSdkMainCallback {
    public static final String TAG = "MiguReadSdkMainActivity";
    public NBSTraceUnit _nbs_trace;
    private FastFragmentTabHost mTabHost;
    /**
     * Filled in initTabHost at indices 0 to 3. The list index matches the tab index used by
     * setCurrentTab and changeTab.
     */
    private ArrayList<MgMainTabItem> mTabs = new ArrayList<>(4);

    // 标题栏布局
    private View mTitleBar;
    private ImageView mCloseSdk;
    private ImageView mSearchSdk;

    /**
     * Time of the last back press that did not close the screen. It starts at 0, so the first
     * press always only records the time.
     */
    private long exitTime = 0;

    /**
     * Resets a static flag on RecommendWebViewFragment so the next launch starts with it false. It
     * is called from onDestroy.
     */
    private void clearSdkFlag() {
        RecommendWebViewFragment.mIsShowedLastRead = false;
    }

    /**
     * Inflates one indicator view per tab with only the icon set. The tab's text is used as the
     * tab tag in initTabHost.
     */
    private View getTabItemView(MgMainTabItem data) {
        View rootView = getLayoutInflater().inflate(R.layout.mg_read_sdk_main_tab_indicator, null);
        ImageView icon = (ImageView) rootView.findViewById(R.id.iv_tab_icon);
        icon.setImageResource(data.getImage());

        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns closes it at the end of
        // this method.
        NBSTraceEngine.startTracing(MiguReadSdkMainActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mg_read_sdk_activity_migu_read_sdk_main);

        // Any exception thrown during setup, login or the requests is printed and not rethrown.
        // onCreate still completes and the trace end call still runs.
        try {
            // initSDK runs before initTabHost, so the channel is set and Fresco is initialised
            // before any tab fragment is created.
            initSDK();
            initTabHost();
            initView();
            String tk = getIntent().getStringExtra("token");
            String extraparams = getIntent().getStringExtra("extraParamJsonStr");
            // loginType defaults to 1 when the extra is missing. tk and extraparams are null when
            // the activity is started without them.
            int loginType = getIntent().getIntExtra("loginType", 1);

            // Both outcomes call refreshAllAfterLogin, with true on success and false on failure,
            // so the modules refresh after each attempt.
            MiguModuleServiceManager.autoLoginWithAgent(tk, String.valueOf(loginType), new LoginAgent() {
                @Override
                public void onLoginSuccess() {
                    MiguModuleServiceManager.refreshAllAfterLogin(true);
                }

                @Override
                public void onLoginFail(String failReason) {
                    MiguModuleServiceManager.refreshAllAfterLogin(false);
                }
            }, extraparams);

            GetDescriptionsUtil.getInstance().getDescriptionsForSdkStart();
            getNewErrorMessageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initSDK() {
        // 设置启动时传入的渠道
        MgReadApplicationUtils.setChannel(getIntent().getStringExtra("channel"));
        Fresco.initialize(this);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mg_read_sdk_title_bar_layout);
        mCloseSdk = (ImageView) findViewById(R.id.mg_read_sdk_comm_close_btn);
        // Close finishes the activity and then reports the close event.
        mCloseSdk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                UemStatistics.onUemEvent("yd_sdk_close", null, MgReadApplicationUtils.getApplication());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSearchSdk = (ImageView) findViewById(R.id.mg_read_sdk_comm_search_btn);
        // Search opens WebSearchActivity on top of this screen.
        mSearchSdk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(getApplicationContext(), WebSearchActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void changeTab(int tabIndex) {
        // Calls that arrive before initTabHost has set mTabHost are ignored.
        if (this.mTabHost == null) {
            return;
        }
        this.mTabHost.setCurrentTab(tabIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A recoverable long token marks the user as logged in and restores the saved channel,
        // with a fixed default when none was saved. Otherwise the screen finishes.
        if (MgLoginManager.getLoginManager().checkLongTokenPossiable()) {
            //只要长tk可恢复，用户登录状态就可恢复
            MgLoginManager.getLoginManager().setHaveLogined(true);
            MgReadApplicationUtils.setChannel(savedInstanceState.getString("channel", "S2000007"));
        } else {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("channel", MgReadApplicationUtils.getChannel());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("channel", MgReadApplicationUtils.getChannel());
    }

    /**
     * 需要更新时请求最新的错误提示语列表
     */
    public void getNewErrorMessageList() {
        // Requests the list only when PromptManager reports an update is needed and its data URL
        // is not blank.
        if (PromptManager.getInstance().needUpdate() && !StringUtil.isBlank(PromptManager.getInstance().getDataUrl())) {
            // onSuccess acts only when requestId equals the same 190 passed here.
            ObleTecJsonPresenter client = new GetPubErrorCodeTip(190, new RequestResultListener() {
                @Override
                public void onSuccess(int requestId, String reasonCode, Object retObj, Bundle param) {
                    // Only reason code "0" with a String result updates the stored tips. Failures
                    // are ignored.
                    if (requestId == 190 && "0".equals(reasonCode) && retObj != null && retObj instanceof String) {
                        PromptManager.getInstance().updateDaoWithJsonData((String) retObj);
                    }
                }

                @Override
                public void onFailure(int requestId, String reasonCode, Object retObj, Bundle param) {

                }
            }, null);

            Bundle bd = new Bundle();
            // The URL goes into the bundle under "url" for the presenter.
            bd.putString("url", PromptManager.getInstance().getDataUrl());
            client.sendRequest(bd);
            NLog.i(TAG, "send down tips error info request." + PromptManager.getInstance().toString());
        }
    }

    @Override
    public boolean isRootActivity() {
        return true;
    }

    @Override
    public void gotoHomePage(Activity activity) {
        // Selects tab 1, the store tab in initTabHost, then pops every activity except the root.
        // Exceptions are printed and swallowed.
        try {
            changeTab(1);
            CMActivityManager.getInstance().popAllActivityExceptRoot();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the four tabs in a fixed order, with the shelf at index 0 and the store at index 1.
     */
    protected void initTabHost() {
        mTabHost = (FastFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabs.add(0, new MgMainTabItem(R.drawable.mg_read_sdk_tab_bg_book_shelf, R.string.mg_read_sdk_navigation_book_shelf,
                MgReadShelfMainFragment.class));
        mTabs.add(1, new MgMainTabItem(R.drawable.mg_read_sdk_tab_bg_book_store, R.string.mg_read_sdk_navigation_book_center,
                RecommendWebPageFragment.class));
        mTabs.add(2, new MgMainTabItem(R.drawable.mg_read_sdk_tab_bg_member, R.string.mg_read_sdk_navigation_member, MgMemberWebFragment.class));
        mTabs.add(3, new MgMainTabItem(R.drawable.mg_read_sdk_tab_bg_mine, R.string.mg_read_sdk_navigation_my, MgReadMineMainFragment.class));

        // setup must run before addTab. Tab fragments are placed in the real_content container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.real_content);

        for (MgMainTabItem tabItem : mTabs) {
            // Each tab's tag is the string form of its item's text value.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(String.valueOf(tabItem.getText())).setIndicator(getTabItemView(tabItem));
            mTabHost.addTab(tabSpec, tabItem.getFragment(), null);
        }
        //setShowDividers仅是3.0以后的属性,所以需要版本检查
        if (Build.VERSION.SDK_INT > 10) {
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }

        mTabHost.setOnTabChangedListener(this);
        // With a network connection, the store tab (1) is selected. Otherwise the shelf tab at
        // index 0 stays selected.
        if (NetworkState.getInstance().isNetWorkConnected()) {
            mTabHost.setCurrentTab(1);
        }

        // This activity becomes the callback only when the provider at /migumain/main is a
        // MiguReadMainProvider. A null or different provider leaves it unset.
        IModuleProvider o = MiguServiceLauncher.getInstance().getModuleProvider("/migumain/main");
        if (o instanceof MiguReadMainProvider) {
            MiguReadMainProvider miguReadMainProvider = (MiguReadMainProvider) o;
            miguReadMainProvider.setOnSdkMainCallback(this);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onTabChanged(String tabId) {
        // Marks only the current tab's indicator as selected and clears the others, then refreshes
        // the options menu.
        int count = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < count; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab()) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
        supportInvalidateOptionsMenu();
        SensorsDataAutoTrackHelper.trackTabHost(tabId);
    }

    @Override
    public void onBackPressed() {
        // Press back twice to exit. A press more than 2000 ms after the last recorded one only
        // records the time, and a press within 2000 ms finishes. For example, presses at 10000 and
        // 11500 ms close the screen, but 10000 and 12500 do not. super.onBackPressed is never
        // called.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MiguReadSdkMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The static flag is reset once this screen is destroyed, so a new launch starts with it
        // false.
        super.onDestroy();
        clearSdkFlag();
    }

    @Override
    protected void onStart() {
        // Lifecycle tracing calls bracket each super call so the timing covers the framework work.
        NBSApplicationStateMonitor.getInstance().activityStarted(MiguReadSdkMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MiguReadSdkMainActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MiguReadSdkMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MiguReadSdkMainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

}
