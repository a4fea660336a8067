/*
 * Implements a folder picker for one family cloud: it lists that cloud's catalogs, lets the user
 * open folders and create new ones, and returns the chosen folder to the caller as an activity
 * result. Clicks and key presses go to FamilyCloudPathPresenter. The presenter answers through the
 * IFamilyCloudPathView callbacks, which update the title, the path bar, the list and the prompts.
 * initView must set up every view and mCloudID before handleIntent and initRecyclerView, because
 * the first catalog query runs inside initRecyclerView and uses mCloudID. The loading ring, the
 * empty and error prompts, and the list's refresh and load-more flags are shared state that
 * several callbacks switch on and off.
 */
package com.chinamobile.fakit.business.file.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.file.presenter.FamilyCloudPathPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.NewCatalogDialog;
import com.chinamobile.fakit.common.custom.TransFrameLayout;
import com.chinamobile.fakit.common.custom.loading.LoadingRingLayout;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.StringUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.home.file.FileAdapter;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class FamilyCloudPathActivity
        extends BaseMVPActivity<IFamilyCloudPathView, FamilyCloudPathPresenter>
        implements IFamilyCloudPathView, FileAdapter.OnItemClickListener, View.OnClickListener {

    public static final String IS_MUSIC = "is_music";
	/**
	 * Keys of the extras that onDirectorySelectResult puts into the result intent: the chosen
	 * catalog's ID, its name and its full path name.
	 */
	public static final String SELECT_CATALOG_ALL_NAME = "select_catalog_all_name";
	public static final String SELECT_CATALOG_ID = "select_catalog_id";
	public static final String SELECT_CATALOG_NAME = "select_catalog_name";
    public NBSTraceUnit _nbs_trace;
    private IRecyclerView mRvFile;
    private LoadingRingLayout mLoadingLayout;

    private TextView mTvPath;
    private TextView tvTitle;

    private ImageButton btBack;
    private TextView btnOk;
    private TransFrameLayout btTitleCancel;
    private TextView btCreateNewCatalog;

    private LinearLayout emptyPrompt;
    private LinearLayout errorPrompt;
    private TextView mTvErrorMsg;
    private TextView mTvReload;

    private NewCatalogDialog mNewCatalogDialog;
    private LoadingView mLoadingView;

    private FileAdapter mFileAdapter;
    /**
     * The cloud whose catalogs are queried and where new folders are created. It comes from the
     * "dest_cloud_id" extra, or from the cached family cloud when that extra is absent.
     */
    private String mCloudID;
    private ListView container;


    /**
     * Hides only the ring layout over the list; the separate mLoadingView used while a folder is
     * created is hidden in showCreateResult.
     */
    private void hideLoadDialog() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    private void initNewCatalogDialog() {

        // Cancel only dismisses the dialog; the typed name is discarded, and showNewCatalogDialog
        // clears it again on the next open.
        mNewCatalogDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mNewCatalogDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The name is checked in order: empty, then forbidden characters, then a trailing dot. The
        // first failure shows a toast and returns. Each early return also ends the click
        // instrumentation, so every enter call is matched by an exit.
        mNewCatalogDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Trimming makes a name of only spaces count as empty; for example "   " becomes
                // "" and the empty-name toast is shown.
                String newCatalogName = mNewCatalogDialog.getName().trim();
                if (TextUtils.isEmpty(newCatalogName)) {
                    ToastUtil.showInfo(FamilyCloudPathActivity.this, "文件夹名称不能为空", Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtil.isContainsSpecialChar(newCatalogName)) {
                    ToastUtil.showInfo(FamilyCloudPathActivity.this, "文件夹名称不能包含:*/?\\\"<>|等字符", Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtil.isEndsWithDotChar(newCatalogName)) {
                    ToastUtil.showInfo(FamilyCloudPathActivity.this, "文件夹名称不能以.字符结尾", Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The create request is sent only after every check passes. The dialog is closed
                // first, and mLoadingView stays up until showCreateResult hides it.
                mNewCatalogDialog.dismiss();
                mLoadingView.showLoading("创建中...");
                mPresenter.createCatalog(mCloudID,newCatalogName);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化文件列表
     */
    private void initRecyclerView() {
        // The adapter uses list view mode, is not in select mode, and reports item clicks back to
        // this activity.
        mFileAdapter = new FileAdapter(this, false,
                McloudSettingUtils.VIEW_MODE_LIST, this,null);
        mFileAdapter.setRecyclerView(mRvFile);
        mRvFile.setLayoutManager(new LinearLayoutManager(this));
        mRvFile.setIAdapter(mFileAdapter);
        // Pull to refresh queries again without the loading ring, because the refresh header
        // already shows progress.
        mRvFile.setOnRefreshListener(() -> {
            FamilyCloudPathActivity.this.requeryContentList(false);
        });
        requeryContentList(true);
    }

    /**
     * Shows the empty prompt and hides the error prompt and the loading ring, so the two prompts
     * never show together.
     */
    private void promptEmpty() {
        hideLoadDialog();
        errorPrompt.setVisibility(View.GONE);
        emptyPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike promptEmpty, this also shows a fixed network-error toast; any message text passed to
     * the caller is not used.
     */
    private void promptError() {
        hideLoadDialog();
        errorPrompt.setVisibility(View.VISIBLE);
        emptyPrompt.setVisibility(View.GONE);
        ToastUtil.showInfo(this, "网络异常，请稍后再试", Toast.LENGTH_LONG);
    }

    /**
     * Leaves the loading ring unchanged, so it is safe to call while a query is still pending.
     */
    private void promptHide() {
        errorPrompt.setVisibility(View.GONE);
        emptyPrompt.setVisibility(View.GONE);
    }

    private void showLoadDialog() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_family_cloud_path;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The status bar color and light mode are set only on API 23 and above.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            StatusBarUtil.setColor(FamilyCloudPathActivity.this,
                    getResources().getColor(R.color.fasdk_activity_bg),0);
            StatusBarUtil.setLightMode(FamilyCloudPathActivity.this);
        }

        mRvFile = (IRecyclerView) findViewById(R.id.rv_file);
        mTvPath = (TextView) findViewById(R.id.nav_content);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        btBack = (ImageButton) findViewById(R.id.btn_back);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(FamilyCloudPathActivity.this);
        btTitleCancel = (TransFrameLayout) findViewById(R.id.btn_title_cancel);
        btCreateNewCatalog = (TextView) findViewById(R.id.btn_create_new_catalog);
        btBack.setOnClickListener(this);
        btTitleCancel.setOnClickListener(this);
        btCreateNewCatalog.setOnClickListener(this);

        mNewCatalogDialog = new NewCatalogDialog(this);
        mLoadingView = new LoadingView(this);

        // If the extra is null, the ID is taken from FamilyCloudCache, so a family cloud must
        // already be cached when no destination is passed.
        mCloudID = getIntent().getStringExtra("dest_cloud_id") == null ? FamilyCloudCache.getFamilyCloud().getCloudID() : getIntent().getStringExtra("dest_cloud_id") ;

        mLoadingLayout = (LoadingRingLayout) findViewById(R.id.loading_layout);
        errorPrompt = (LinearLayout) findViewById(R.id.ll_no_net);
        mTvErrorMsg = (TextView) errorPrompt.findViewById(R.id.tv_error_msg);
        mTvErrorMsg.setText(R.string.fasdk_networl_error_miss);
        mTvReload = (TextView) errorPrompt.findViewById(R.id.tv_reload);
        // Reload first checks the network. With a connection it hides the error prompt and queries
        // again with the loading ring; without one it shows a toast and leaves the error prompt
        // visible.
        mTvReload.setOnClickListener(v -> {
            if (NetworkUtil.checkNetwork(FamilyCloudPathActivity.this)) {
                errorPrompt.setVisibility(View.GONE);
                FamilyCloudPathActivity.this.requeryContentList(true);
            } else {
                ToastUtil.showInfo(FamilyCloudPathActivity.this, getString(R.string.fasdk_family_file_net_error_tip), Toast.LENGTH_LONG);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        emptyPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
        // Both prompts start hidden, so neither flashes before the first query returns.
        promptHide();
        // The presenter reads the intent before initRecyclerView starts the first query, so its
        // state is ready when queryCatalogList runs.
        mPresenter.handleIntent(getIntent());
        initRecyclerView();
        initNewCatalogDialog();
    }

    @Override
    protected FamilyCloudPathPresenter initAttachPresenter() {
        return new FamilyCloudPathPresenter();
    }

    @Override
    protected IFamilyCloudPathView initAttachView() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The screen closes only when the presenter calls
        // backActivity, or when a result is delivered.
        mPresenter.handleBackButtonClick(false);
    }

    @Override
    public void onCatalogClick(boolean isSelectMode, CloudContent catalog) {
        // Taps that DoubleClickUtils reports as repeats within 1000 ms are ignored, so a double
        // tap is handled once.
        if(DoubleClickUtils.isFastClick2(1000L)) {
            return;
        }
        mPresenter.handleCatalogClick(catalog);
    }

    @Override
    public boolean onCatalogLongClick(int position) {
        // Returns false so long presses are not consumed and no menu is shown in this picker.
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back button and the system back key both pass false, and only the title cancel
        // button passes true; the presenter branches on that flag.
        if (v.getId() == R.id.btn_back) {
            mPresenter.handleBackButtonClick(false);
        } else if (v.getId() == R.id.btn_title_cancel) {
            mPresenter.handleBackButtonClick(true);
        } else if (v.getId() == R.id.btn_create_new_catalog) {
            mPresenter.handleNewCatalogClick();
        } else if (v.getId() == R.id.btn_ok) {
            mPresenter.handleBtnOkClick();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDirectorySelectResult(String selectCatalogID,String selectCatalogName,String selectCatalogAbsoultName) {
        Intent intent = new Intent();

        String tvValue = tvTitle.getText().toString();
        // When the title reads "家庭音乐", the catalog ID is replaced with an empty string, while the
        // name and full name are still returned unchanged.
        if(tvValue != null && tvValue.equals("家庭音乐")){
            selectCatalogID = "";
        }

        intent.putExtra(SELECT_CATALOG_ID, selectCatalogID);
        intent.putExtra(SELECT_CATALOG_NAME, selectCatalogName);
        intent.putExtra(SELECT_CATALOG_ALL_NAME, selectCatalogAbsoultName);
        // The caller receives RESULT_OK with the three SELECT_CATALOG_* extras, and then this
        // screen finishes.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFileClick(boolean isSelectMode, int position, CloudContent file) {

    }

    @Override
    public boolean onFileLongClick(int position) {
        return false;
    }

    @Override
    public void onManagementClick() {

    }

    @Override
    public void onSearBarClick() {

    }

    @Override
    public void refreshActivity() {
        // Stops any running refresh, disables load more and clears the list, then queries again
        // with the loading ring 50 ms later. Posting the query through the list view defers it to
        // a later UI pass, after the cleared state is applied.
        mRvFile.setRefreshing(false);
        mRvFile.setRefreshEnabled(true);
        mRvFile.setLoadMoreEnabled(false);
        mFileAdapter.clearDatas();
        mRvFile.postDelayed(new Runnable() {
            @Override
            public void run() {
                FamilyCloudPathActivity.this.requeryContentList(true);
            }
        }, 50L);
    }

    @Override
    public void requeryContentList(boolean isShowLoading) {
        // Refresh and load more are turned off while a query runs, so a second pull cannot start a
        // parallel query; showQueryResult turns refresh back on when the query succeeds.
        if (isShowLoading) {
            showLoadDialog();
        }
        mRvFile.setVisibility(View.VISIBLE);
        mRvFile.setRefreshEnabled(false);
        mRvFile.setLoadMoreEnabled(false);
		// Every path that re-queries (first load, pull to refresh, reload and refreshActivity)
		// reaches this call, always with the same cloud ID and a flag of true.
		mPresenter.queryCatalogList(mCloudID,true);
    }

    @Override
    public void showCreateResult(boolean resultOk, String desc) {
        // Hides the loading view started when the create request was sent. The toast is short on
        // success and long on failure.
        mLoadingView.hideLoading();
        if (resultOk) {
            ToastUtil.showInfo(this, desc, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showInfo(this, desc, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void showFailureToast(String message) {
    }

    @Override
    public void showNewCatalogDialog(String currentPath) {
        // The name is cleared on each open, so earlier input is not shown again; the path shows
        // where the folder will be created.
        mNewCatalogDialog.setName("");
        mNewCatalogDialog.setPath(currentPath);
        mNewCatalogDialog.show();
    }

    @Override
    public void showNoCatalogView(String tips) {
        mRvFile.setRefreshing(false, false);
        promptEmpty();
    }

    @Override
    public void showNoNetView(boolean isRefresh, String promptMsg) {
        // isRefresh and promptMsg are not used here; promptError always shows the same fixed
        // toast.
        mRvFile.setRefreshing(false, false);
        promptError();
    }

    @Override
    public void showNoFamilyView(String tips) {

    }

    @Override
    public void showQueryResult(boolean resultOk, List<CloudContent> datas, boolean isRefresh, boolean hasMore, String desc) {
        // On success, data with isRefresh replaces the list and other data is appended; the empty
        // prompt depends on the adapter's total count, not on the size of this page. For example,
        // a refresh that returns an empty list clears the adapter, the count is 0, and the empty
        // prompt is shown. Load more is enabled only when hasMore is true.
        hideLoadDialog();
        if (resultOk) {
            mRvFile.setRefreshing(false);
            mRvFile.setRefreshEnabled(true);

            if (isRefresh) {
                mFileAdapter.setDatas(datas);
            } else {
                mFileAdapter.appendDatas(datas);
            }

            if (mFileAdapter.getItemCount() == 0) {
                promptEmpty();
            } else {
                promptHide();
            }

            if (hasMore) {
                mRvFile.setLoadMoreEnabled(true);
            } else {
                mRvFile.setLoadMoreEnabled(false);
            }

        } else {
            mRvFile.setRefreshing(false, false);
            // On failure, the "家庭音乐" title shows the empty prompt instead of the network error
            // view; every other title goes to showNoNetView.
            String text = tvTitle.getText().toString();
            if(!StringUtils.isEmpty(text) && text.equals("家庭音乐") ){
                promptEmpty();
            }else {
                showNoNetView(isRefresh, desc);
            }
        }

    }

    @Override
    public void updateBackBtnVisibility(boolean show) {
        // INVISIBLE keeps the button's space in the title bar, while updateTitleBar uses GONE and
        // lets the layout collapse.
        btBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void updateTitleBar(boolean isSelectMode, String title) {
        // The back button is shown only in select mode; otherwise it is removed from the layout.
        if (isSelectMode) {
            btBack.setVisibility(View.VISIBLE);
        } else {
            btBack.setVisibility(View.GONE);
        }

        tvTitle.setText(title);
    }

    @Override
    public void updateToolBar(SpannableStringBuilder pathText) {
        mTvPath.setText(pathText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the whole base-class create
        // step is measured.
        NBSTraceEngine.startTracing(FamilyCloudPathActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FamilyCloudPathActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyCloudPathActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyCloudPathActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyCloudPathActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyCloudPathActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

}
