/*
 * Lets the user browse the folders of a family cloud, create a folder, and confirm a destination
 * for a copy or transfer. initView reads the intent extras, binds the views and listeners, and
 * starts the first folder query through SelectCatalogPresenter. The presenter answers through the
 * ISelectCatalogView callbacks, which switch the list, loading, empty and error views on and off.
 * The confirm button hands control back to the presenter. Copy results return through the
 * copyContentsMCS callbacks or the batch-task callbacks, and a batch task is polled once a second
 * while a progress dialog, reached by class name through BaseObjectUtil, shows its progress. The
 * EventBus registration made in onCreate lets a HandleBackgroundEvent close the screen, and
 * onDestroy removes it.
 */
package com.chinamobile.fakit.business.file.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.event.HandleBackgroundEvent;
import com.chinamobile.fakit.business.file.presenter.SelectCatalogPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.NewCatalogDialog;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingRingLayout;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.home.file.FileAdapter;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择目录
 */
@NBSInstrumented
public class SelectCatalogActivity extends BaseMVPActivity<ISelectCatalogView, SelectCatalogPresenter>
        implements ISelectCatalogView, FileAdapter.OnItemClickListener {
    /**
     * 选择目录的结果
     */
    public static final String SELECT_CATALOG_INFO = "select_catalog_info";
    /**
     * 新建目录结果
     */
    public static final String CREATE_CATALOG_RESULT = "create_catalog_result";
    public static final String SELECT_CATALOG_PATH = "select_catalog_path";
    public static final String SELECT_ALL_CATALOG_ID = "SELECT_ALL_CATALOG_ID";
    public static final String SELECT_ALL_CATALOG_NAME = "SELECT_ALL_CATALOG_NAME";
    /**
     * Intent extra read in initView. When true, updateToolBar labels the confirm button "添加(n)"
     * instead of "转存(n)", unless enterType overrides the label.
     */
    public static final String IS_FROM_CHECK_PICTURE = "is_from_check_picture";
    /**
     * Intent extra read in copyContentsMCSFailed. For the space-shortage result code, true starts
     * a VipOperation benefit query and false shows the non-admin no-space toast.
     */
    public static final String IS_DEST_MY_OWN_CLOUD = "is_dest_my_own_cloud";
    /**
     * Event name that makes handleBackgroundMessage finish this activity.
     */
    public static final int FAMILY_COPY_DISMISS = 2;
    private final static String RESULT_LIST = "result_list";
    public NBSTraceUnit _nbs_trace;
    private IRecyclerView mRvFile;// 内容列表
    private TopTitleBar mTopTitleBar;// 标题栏
    private LoadingRingLayout mLoadingLayout;// 加载中布局
    private View mEmptyView;// 空视图
    private View mErrorView;// 错误视图
    private TextView mTvErrorMsg;// 错误消息
    private TextView mTvReload;// 重新加载
    private View mViewLine;// 分割线
    private ConstraintLayout mClToolBar;// 新建和添加到工具栏
    private TextView mTvPath;// 当前路径
    private ImageView mIvNew;// 新建
    private TextView mTvNew;// 新建
    private TextView mTvAddto;// 添加到
    private FileAdapter mFileAdapter;// 适配器
    private UniversalLoadMoreFooterView mFooterView;
    /**
     * Comes from the "dest_cloud_id" extra, or from the cached family cloud when that extra is
     * absent. Every folder query and createCatalog call passes this ID.
     */
    private String mCloudID;// 目标家庭云ID
    private NewCatalogDialog mNewCatalogDialog;
    private LoadingView mLoadingView;
    /**
     * Stored by copyContentsMCSSuccess and compared in finishAct. finishAct calls equals on it, so
     * it must be assigned before finishAct runs.
     */
    private String resultCode;
    private boolean isFromCheckPicture;

    /**
     * Set by createBatchOprTaskSuccess, then passed to the progress dialog, to every detail poll
     * and to the cancel request.
     */
    private String taskID;
    /**
     * Read from the "key_enter_type" extra, with -1 as the default. The values 1 and 3 make the
     * confirm button read "确定" with no count.
     */
    private int enterType = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The colour and light mode are applied only from API 23 on, the level where Android added
        // light status bar icons.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            //设置状态栏颜色
            StatusBarUtil.setColor(this,getResources().getColor(R.color.fasdk_activity_bg),0);
            StatusBarUtil.setLightMode(this);
        }

        // getStringExtra is called twice. A null first result falls back to the current cached
        // family cloud's ID.
        mCloudID = getIntent().getStringExtra("dest_cloud_id") == null ?
                FamilyCloudCache.getFamilyCloud().getCloudID() : getIntent().getStringExtra("dest_cloud_id");
        enterType = getIntent().getIntExtra("key_enter_type",-1);
        // 标题栏
        mTopTitleBar = findViewById(R.id.top_title_bar);
        // 列表
        mRvFile = findViewById(R.id.rv_file);
        // 底部加载视图
        mFooterView = (UniversalLoadMoreFooterView) mRvFile.getLoadMoreFooterView();
        // 加载中视图
        mLoadingLayout = findViewById(R.id.loading_layout);
        // 空视图
        mEmptyView = findViewById(R.id.empty_view);
        // 错误视图
        mErrorView = findViewById(R.id.error_view);
        // The message and reload views are looked up inside the error view because they belong to
        // its layout.
        mTvErrorMsg = mErrorView.findViewById(R.id.tv_error_msg);
        mTvReload = mErrorView.findViewById(R.id.tv_reload);
        // 分割线
        mViewLine = findViewById(R.id.view_line);
        // 工具栏
        mClToolBar = findViewById(R.id.cl_tool_bar);
        // 当前路径
        mTvPath = findViewById(R.id.tv_path);
        // 新建按钮
        mIvNew = findViewById(R.id.iv_new);
        mTvNew = findViewById(R.id.tv_new);
        // 添加到按钮
        mTvAddto = findViewById(R.id.tv_addto);
        // Outside taps cannot close the dialog, so only its cancel and OK buttons close it.
        mNewCatalogDialog = new NewCatalogDialog(this);
        mNewCatalogDialog.setCanceledOnTouchOutside(false);
        mLoadingView = new LoadingView(this);
        isFromCheckPicture = getIntent().getBooleanExtra(IS_FROM_CHECK_PICTURE, false);
        //解析参数
        mPresenter.handleIntent(getIntent());
        //初始化列表
        initRecyclerView();
        //绑定事件监听器
        bindListener();

        // updateToolBar checks the same enterType condition again, so later toolbar updates keep
        // this label.
        if(enterType==1||enterType==3){
            mTvAddto.setText("确定");
        }
    }

    /**
     * 绑定事件监听器
     */
    private void bindListener() {
        // 顶部标题栏返回
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Both flags false gives the plain back behaviour. The close button passes true as
                // the first flag, and the confirm button passes true as the second, so the
                // presenter tells the three actions apart by these arguments alone.
                mPresenter.handleBackButtonClick(false, false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // 顶部标题栏关闭
        mTopTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mPresenter.handleBackButtonClick(true, false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // 刷新
        mRvFile.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-refresh with no network shows a toast and stops; the query is never sent.
                if (!NetworkUtil.checkNetwork(SelectCatalogActivity.this)) {
                    ToastUtil.showInfo(SelectCatalogActivity.this, getString(R.string.fasdk_family_file_net_error_tip), Toast.LENGTH_LONG);
                    return;
                }

                mErrorView.setVisibility(View.GONE);
                requeryContentList();
            }
        });
        // 加载
        mRvFile.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer's canLoadMore gate stops a new page request. If it passes, the footer
                // switches to LOADING and the query runs with refresh false, so showQueryResult
                // appends the page.
                if (!mFooterView.canLoadMore()) {
                    return;
                }

                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                mFooterView.setVisibility(View.VISIBLE);
                mPresenter.queryCatalogList(mCloudID, false);
            }
        });
        // 重新加载
        mTvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each early return still calls onClickEventExit and trackViewOnClick, so the
                // instrumentation enter and exit calls stay paired.
                if (!NetworkUtil.checkNetwork(SelectCatalogActivity.this)) {
                    ToastUtil.showInfo(SelectCatalogActivity.this, getString(R.string.fasdk_family_file_net_error_tip), Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                mErrorView.setVisibility(View.GONE);
                requeryContentList();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 新建目录
        mIvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPresenter.handleNewCatalogClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The text label forwards to the icon's click, so both share one handler.
                mIvNew.performClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 添加或转存
        mTvAddto.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // When DoubleClickUtils.isFastClick2 reports a click inside its 3000 ms window,
                // the tap is dropped. This keeps one confirmation from being handed to the
                // presenter twice.
                if(DoubleClickUtils.isFastClick2(3000l)){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                mPresenter.handleBackButtonClick(false, true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // 取消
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
        // 确定
        mNewCatalogDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The name is trimmed first, so a name of only spaces counts as empty. The checks
                // run in order: empty, special characters, then trailing dot. For example, "  a. "
                // trims to "a." and fails the third check. Each failure shows a toast and leaves
                // the dialog open.
                String name = mNewCatalogDialog.getName().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showInfo(SelectCatalogActivity.this, "文件夹名称不能为空", Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtil.isContainsSpecialChar(name)) {
                    ToastUtil.showInfo(SelectCatalogActivity.this, "文件夹名称不能包含:*/?\\\"<>|等字符", Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtil.isEndsWithDotChar(name)) {
                    ToastUtil.showInfo(SelectCatalogActivity.this, "文件夹名称不能以.字符结尾", Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The dialog closes and the loading view appears before the request.
                // showCreateResult hides the loading view when the presenter reports back.
                mNewCatalogDialog.dismiss();
                mLoadingView.showLoading("创建中...");
                mPresenter.createCatalog(mCloudID, name);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // The adapter is in list mode and uses this activity as its item listener, so folder taps
        // reach onCatalogClick.
        mFileAdapter = new FileAdapter(this, false, McloudSettingUtils.VIEW_MODE_LIST,
                this, null);
        mFileAdapter.setRecyclerView(mRvFile);
        mRvFile.setLayoutManager(new LinearLayoutManager(this));
        mRvFile.setIAdapter(mFileAdapter);

        // The first query starts only after the adapter and layout manager are attached, so its
        // results have somewhere to go.
        requeryContentList();
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void showCreateResult(boolean isSuccess, String msg) {
        // The loading view shown by the dialog's OK handler is hidden first. Success uses a short
        // toast and failure a long one.
        mLoadingView.hideLoading();
        if (isSuccess) {
            ToastUtil.showInfo(this, msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showInfo(this, msg, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void showFailureToast(String msg) {
        // A null or empty message shows no toast.
        if (!StringUtil.isEmpty(msg)) {
            ToastUtil.showInfo(this, msg, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void showNewCatalogDialog(String path) {
        // The name is reset on each opening, so the previous input does not reappear.
        mNewCatalogDialog.setName("");
        mNewCatalogDialog.setPath(path);
        mNewCatalogDialog.show();
    }

    @Override
    public void updateTitleBar(boolean showBack, String title) {
        // When the back icon is shown, its listener is installed again with the same behaviour as
        // in bindListener.
        mTopTitleBar.setLeftIconVisible(showBack);
        if (showBack) {
            mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mPresenter.handleBackButtonClick(false, false);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        mTopTitleBar.setCenterTitle(title);
    }

    @Override
    public void updateToolBar(SpannableStringBuilder path, int count) {
        // count appears in the label. For example, count 5 gives "转存(5)", or "添加(5)" when
        // isFromCheckPicture is set. enterType 1 or 3 ignores the count.
        mTvPath.setText(path);

        if(enterType==1||enterType==3){
            mTvAddto.setText("确定");
        }else {
            if (isFromCheckPicture) {
                mTvAddto.setText("添加(" + count + ")");
            } else {
                mTvAddto.setText("转存(" + count + ")");
            }
        }
    }

    @Override
    public void onManagementClick() {
    }

    @Override
    public void onSearBarClick() {
    }

    /**
     * Taps on files do nothing here; only folder taps, in onCatalogClick, navigate. The long-click
     * handlers return false, so they never consume the event.
     */
    @Override
    public void onFileClick(boolean isFile, int position, CloudContent content) {
    }

    @Override
    public boolean onFileLongClick(int position) {
        return false;
    }

    @Override
    public void onCatalogClick(boolean isFile, CloudContent content) {
        // The loading layout is visible from requeryContentList until a result callback hides it.
        // Ignoring taps during that time stops a second navigation query from starting over a
        // pending one.
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        mPresenter.handleCatalogClick(content);
    }

    @Override
    public boolean onCatalogLongClick(int position) {
        return false;
    }

    @Override
    public void refreshActivity() {
        // The list state is reset to a clean, toolbar-visible screen with no data, and a full
        // query is posted 50 ms later on the list view.
        mRvFile.setRefreshing(false);
        mRvFile.setRefreshEnabled(true);
        mRvFile.setLoadMoreEnabled(false);

        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mFooterView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mFileAdapter.clearDatas();
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mViewLine.setVisibility(View.VISIBLE);
        mClToolBar.setVisibility(View.VISIBLE);

        //50ms后加载
        mRvFile.postDelayed(new Runnable() {
            @Override
            public void run() {
                requeryContentList();
            }
        }, 50);
    }

    @Override
    public void requeryContentList() {
        // Refresh and load-more are turned off while the query runs. showQueryResult, or
        // showNoNetView on failure, turns refresh back on.
        mRvFile.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mRvFile.setRefreshEnabled(false);
        mRvFile.setLoadMoreEnabled(false);
        mLoadingLayout.setVisibility(View.VISIBLE);

        mPresenter.queryCatalogList(mCloudID, true);
    }

    @Override
    public void showQueryResult(boolean success,
                                List<CloudContent> list,
                                boolean refresh,
                                boolean haveNext,
                                String failReason) {
        if (success) {
            mRvFile.setRefreshing(false);
            mRvFile.setRefreshEnabled(true);
            mLoadingLayout.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);

            // refresh true replaces the adapter's data, and false appends the page to it.
            if (refresh) {
                mFileAdapter.setDatas(list);
            } else {
                mFileAdapter.appendDatas(list);
            }

            // The empty view depends on the adapter's total count after the merge. An empty
            // appended page under 20 existing rows leaves the empty view hidden, while an empty
            // first page shows it.
            mEmptyView.setVisibility(mFileAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

            // Load-more stays on only while the server reports more pages. On the last page the
            // footer is set to THE_END but stays hidden.
            if (haveNext) {
                mRvFile.setLoadMoreEnabled(true);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                mFooterView.setVisibility(View.GONE);
            } else {
                mRvFile.setLoadMoreEnabled(false);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
                mFooterView.setVisibility(View.GONE);
            }
        } else {
            // On failure, the same refresh flag decides between a full error screen and a footer
            // error.
            showNoNetView(refresh, failReason);
        }
    }

    @Override
    public void showNoFamilyView(String msg) {
        // A non-empty message is toasted. Then the list, footer, loading, empty and error views,
        // the reload button, the divider and the toolbar are all hidden.
        if (!StringUtil.isEmpty(msg)) {
            ToastUtil.showInfo(this, msg, Toast.LENGTH_LONG);
        }

        mRvFile.setRefreshing(false, false);
        mRvFile.setRefreshEnabled(true);
        mRvFile.setLoadMoreEnabled(false);
        mRvFile.setVisibility(View.GONE);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mFooterView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mFileAdapter.clearDatas();
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mTvReload.setVisibility(View.GONE);
        mViewLine.setVisibility(View.GONE);
        mClToolBar.setVisibility(View.GONE);
    }

    @Override
    public void showNoCatalogView(String msg) {
        // Works like showNoFamilyView, except that the error view stays visible with msg as its
        // text and without the reload button. No toast is shown.
        mRvFile.setRefreshing(false, false);
        mRvFile.setRefreshEnabled(true);
        mRvFile.setLoadMoreEnabled(false);
        mRvFile.setVisibility(View.GONE);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mFooterView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mFileAdapter.clearDatas();
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);

        mTvErrorMsg.setText(msg);
        mTvReload.setVisibility(View.GONE);
        mViewLine.setVisibility(View.GONE);
        mClToolBar.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetView(boolean refresh, String failReason) {
        mRvFile.setRefreshing(false, false);
        mRvFile.setRefreshEnabled(true);
        mLoadingLayout.setVisibility(View.GONE);

        // When a first page or refresh fails, the list is cleared and the error view shows the
        // network message. When a load-more fails, the loaded rows stay and the footer shows
        // ERROR. In both cases failReason is then toasted.
        if (refresh) {
            mRvFile.setVisibility(View.GONE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            mFooterView.setVisibility(View.GONE);
            mFileAdapter.clearDatas();
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mTvErrorMsg.setText(R.string.fasdk_networl_error_miss);
        } else {
            mRvFile.setVisibility(View.VISIBLE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            mFooterView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }

        ToastUtil.showInfo(this, failReason, Toast.LENGTH_LONG);
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleBackgroundMessage(HandleBackgroundEvent event) {
        // Only events named FAMILY_COPY_DISMISS close the screen; other event names are ignored.
        if (event.eventName == FAMILY_COPY_DISMISS) {
            finish();
        }
    }

    @Override
    public void copyContentsMCSFailed(String resultCode) {
        // The progress dialog is dismissed first. Then the server result code is matched against
        // fixed strings. Some codes show a specific toast, others start a VipOperation benefit
        // query with the identifier given. Any unmatched code shows the generic copy-failure
        // toast.
        dismissCopyProgressDialog();
        if (resultCode.equals("1809112500")) {
            ToastUtil.show(this, getString(R.string.server_error), Toast.LENGTH_LONG);
        } else if (resultCode.equals("1809010017")) { // 空间不足
            //弹出订购炭块的弹框
            if (getIntent().getBooleanExtra(IS_DEST_MY_OWN_CLOUD, false)) {// 用户只有在我自己的家庭相册里面才会引导开通
                VipOperation vipOperation = new VipOperation("RHR002");
                vipOperation.queryAvailableBenefit(SelectCatalogActivity.this);
            } else {
                ToastUtil.show(this, getString(R.string.fasdk_non_admin_no_space_tips), Toast.LENGTH_LONG);
            }
        } else if (resultCode.equals("1809111402")) { // 源文件被删除，复制失败
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist), Toast.LENGTH_LONG);
        } else if (resultCode.equals("1809011607") || resultCode.equals("1809012303") || resultCode.equals("1809011501")) { // 源文件被移动或者删除
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist_2), Toast.LENGTH_LONG);
        } else if (resultCode.equals("208000516")) {//容量不足
            VipOperation vipOperation = new VipOperation("RHR005");
            vipOperation.queryAvailableBenefit(SelectCatalogActivity.this);
        } else if (resultCode.equals("208000515")) {//容量不足
            VipOperation vipOperation = new VipOperation("RHR005");
            vipOperation.queryAvailableBenefit(SelectCatalogActivity.this);
        } else if (resultCode.equals("200000411")) {//容量不足
            VipOperation vipOperation = new VipOperation("RHR004");
            vipOperation.queryAvailableBenefit(SelectCatalogActivity.this);
        } else if (resultCode.equals("1809011613") || resultCode.equals("1809011805") || resultCode.equals("1809011615")) {
            VipOperation vipOperation = new VipOperation("RHR004");
            vipOperation.queryAvailableBenefit(SelectCatalogActivity.this);
        } else {
            ToastUtil.show(this, getString(R.string.copy_Contents_failed), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void copyContentsMCSOverLimit() {
        dismissCopyProgressDialog();
        // The progress dialog is dismissed before the over-limit toast appears.
        ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_over_limit_tips), Toast.LENGTH_LONG);
    }

    @Override
    public void copyContentsMCSOverSize(int count) {
        dismissCopyProgressDialog();
        // count appears in the message. For example, 3 gives "有3个相片上传失败".
        ToastUtil.showInfo(this, "有" + count + "个相片上传失败", Toast.LENGTH_LONG);
    }

    @Override
    public void copyContentsMCSSuccess(String resultCode) {
        this.resultCode = resultCode;
        // "addto_count" is read as a long with 2 as the default and cast to int. A value above 1
        // only updates the progress dialog and keeps the screen open. For example, 1 calls
        // finishAct at once, while a missing extra gives 2 and the screen stays open.
        int size = (int) getIntent().getLongExtra("addto_count", 2);
        if (size > 1) {
            updateCopyProgressDialog();
        } else {
            finishAct();
        }
    }

    @Override
    public void showCopyProgressDialog() {
        // 转存进度层
        if (!isFinishing()) {
            // Runs only while the activity is not finishing. The activity and taskID are wrapped
            // as typed parameter beans and passed to the "show" method of a class given by name.
            List<BaseObjectParameterBean> beanList = new ArrayList<>();
            beanList.add(new BaseObjectParameterBean(Activity.class,SelectCatalogActivity.this));
            beanList.add(new BaseObjectParameterBean(String.class,taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show",beanList);
        }
    }

    @Override
    public void updateCopyProgressDialog() {
        if (!isFinishing()) {
            // Calls "update" with no arguments through a class given by name, and only while the
            // activity is not finishing.
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyLoadingDialogUtil", "update");
        }
    }

    @Override
    public void dismissCopyProgressDialog() {
        if (!isFinishing()) {
            // Shares the isFinishing guard with show and update, calling "dismiss" on the same
            // class that show uses.
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    public void finishAct() {
        // A global broadcast announces the change before the toast. The result code "200000400"
        // selects the finish tip, and any other code selects the partial-finish tip.
        sendBroadcast(new Intent("fasdk_change_family_cloud"));
        if (resultCode.equals("200000400")) {
            ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_finish_tips), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_finish_part_tips), Toast.LENGTH_SHORT);
        }
        // The caller receives RESULT_OK with an empty intent; the selection carries no data back
        // here.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_select_catalog;
    }

    @Override
    protected SelectCatalogPresenter initAttachPresenter() {
        return new SelectCatalogPresenter();
    }

    @Override
    protected ISelectCatalogView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectCatalogActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        // taskID is stored before showCopyProgressDialog because the dialog call reads this field.
        this.taskID = taskID;
        showCopyProgressDialog();
        //查询批量任务进度
        mPresenter.queryBatchOprTaskDetail(taskID);
    }

    @Override
    public void createBatchOprTaskFailure(int code) {
        // The failure code is handled first, then the progress dialog is dismissed.
        BatchOprUtils.handleCreateBatchFailureCode(this, code);
        dismissCopyProgressDialog();
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask detail) {
        if (detail != null) {
            if (detail.getProgress() != null) {
                // Status 2 pushes the final progress to the dialog and schedules a close 500 ms
                // later. handleBatchSuccessCode runs at once, before that delayed close.
                if (detail.getTaskStatus() == 2) {
                    List<BaseObjectParameterBean> beanList = new ArrayList<>();
                    beanList.add(new BaseObjectParameterBean(Integer.class, detail.getProgress()));
                    beanList.add(new BaseObjectParameterBean(String.class, taskID));
                    BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", beanList);
                    // The Handler posts to the looper of the thread running this callback. After
                    // 500 ms it broadcasts "family_dynamic_action" locally, dismisses the dialog
                    // and finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent("family_dynamic_action");
                            LocalBroadcastManager.getInstance(SelectCatalogActivity.this).sendBroadcast(intent);
                            dismissCopyProgressDialog();
                            finish();
                        }
                    }, 500);
                    BatchOprUtils.handleBatchSuccessCode(this,taskID, detail.getTaskResultCode().intValue());
                } else {
                    List<BaseObjectParameterBean> beanList = new ArrayList<>();
                    beanList.add(new BaseObjectParameterBean(Integer.class, detail.getProgress()));
                    beanList.add(new BaseObjectParameterBean(String.class, taskID));
                    BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", beanList);
                    // While the task status is anything but 2, the latest progress is pushed to
                    // the dialog and the same task is queried again after a 1 s sleep on a new
                    // thread. Each successful query schedules the next, so polling continues until
                    // status 2 or a failure callback. A null detail ends the loop without closing
                    // the dialog; a null progress queries again after 1 s the same way.
                    queryBatchOprTaskDetailLater();
                }
            } else {
                queryBatchOprTaskDetailLater();
            }
        }
    }

    /**
     * Queries the same task again one second later on a new thread.
     */
    private void queryBatchOprTaskDetailLater() {
        // The lambda reads taskID when it runs, so the poll uses the field's value at that moment.
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    @Override
    public void queryBatchOprTaskDetailFailure(String code, String msg) {
        // The code and message go to BatchOprUtils with its flag set to true, and then the
        // progress dialog is dismissed.
        BatchOprUtils.handleBatchFailureCode(this, code, msg, true);
        dismissCopyProgressDialog();
    }

    @Override
    public void cancelBatchOprTaskSuccess(String taskID) {
        // The dialog is dismissed through the same class-name call that dismissCopyProgressDialog
        // uses, and then the task-interrupted toast is shown.
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        ToastUtil.show(this, getString(R.string.task_is_breaking), Toast.LENGTH_LONG);
    }

    @Override
    public void cancelBatchOprTaskFailure(String code) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
    }

    public void cancelBatchOprTask() {
        // Cancels the stored taskID. The outcome arrives through cancelBatchOprTaskSuccess or
        // cancelBatchOprTaskFailure, and both close the dialog.
        mPresenter.cancelBatchOprTask(taskID);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key acts like the title-bar back button. Closing
        // happens only when the presenter calls backActivity.
        mPresenter.handleBackButtonClick(false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key hook reports the activity name to the NBS agent around the call
        // to super, and changes no behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectCatalogActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // The NBS state monitor is told the activity started before super.onStart runs, and onStop
        // reports the stop the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectCatalogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectCatalogActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectCatalogActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectCatalogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
