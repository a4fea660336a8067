/*
 * Lets the user browse a cloud archive held on the server and run server-side tasks on its
 * entries. The archive is either a regular cloud file or a safe-box file, chosen by mSourceType.
 * Entries load page by page per folder level, and the user can decompress into a catalog, extract
 * selected files for download, or preview one file. Each task call returns a hash code, stored in
 * the progress dialog so later callbacks can tell whether that dialog still belongs to them; the
 * server's task ID goes into mDecompressionTaskIds, mDownloadTaskIds or mPreviewTaskId and into
 * mTaskStates, all under mLock. The task status is then polled until it ends; download and preview
 * results are then fetched as file info in batches. Encrypted archives send the user through
 * InputPasswordDialog, and a one-task-only result opens ConfirmDialog, which cancels every pending
 * server task and then replays the stored request.
 */
package com.chinamobile.mcloud.client.ui.store.decompression;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.logic.QryAvaliableBenefitOperator;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxSelectMoveCatalogActivity;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxCallback;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxEncryptor;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.DecompressionLoadingDialog;
import com.chinamobile.mcloud.client.ui.basic.dialog.DecompressionOpenDialog;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarActionFacade;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DecompressionInfo;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DlDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.FileInfo;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressAttrOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressAttrRes;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDlDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDecompressionInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDecompressionInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDpAttrOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDpAttrRes;
import com.huawei.mcs.cloud.membership.MemberBenefit;
import com.huawei.mcs.cloud.membership.QueryAvailableBenefit;
import com.huawei.mcs.cloud.membership.QueryAvailableBenefitOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxPreviewDecompressionFileOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDecompressionTaskOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDpTaskIdListOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxPreviewDecompressionFile;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryDecompressionTask;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryDpTaskIdList;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosRes;
import com.huawei.mcs.transfer.file.data.querydecompressiontask.QueryDecompressionTaskRes;
import com.huawei.mcs.transfer.file.request.MultiGetCatalogFileInfos;
import com.huawei.mcs.transfer.file.request.PreviewDecompressionFile;
import com.huawei.mcs.transfer.file.request.QueryDecompressionTask;
import com.huawei.mcs.transfer.file.request.QueryDpTaskIdList;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 解压缩文件页面
 */
@NBSInstrumented
public class DecompressionActivity extends BasicActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DecompressionAdapter.OnItemSelectListener,
        DecompressionLoadingDialog.OnCancelClickListener, PullRefreshListView.NewScrollerListener,
        SecondBarDialog.OnSecondBarDialogDismissListener, SecondBarDialog.OnSecondBarDialogCancelListener {
    /**
     * Key for a value in PassValueUtil's shared store. A full decompression that succeeds clears
     * it just before the activity finishes, and the decompress button's click handler reads it.
     */
    public final static String CURRENT_CATALOG_BEAN = "current_catalog_bean";

    /** 无 */
    public static final int TYPE_NONE = 0;
    /** 解压缩 */
    public static final int TYPE_DECOMPRESSION = 1;
    /** 下载 */
    public static final int TYPE_DOWNLOAD = 2;
    /** 预览 */
    public static final int TYPE_PREVIEW = 3;

    // 结果码-成功
    private static final String RESULT_CODE_SUCCESS = "0";
    // 结果码-文件不存在或已损坏
    private static final String RESULT_CODE_FILE_NOT_EXIST1 = "200000713";
    /**
     * Each outcome has two result codes, and three for file-not-exist. Every handler tests all
     * codes of a group together, so any one of them leads to the same message.
     */
    private static final String RESULT_CODE_FILE_NOT_EXIST2 = "208000519";
    private static final String RESULT_CODE_FILE_NOT_EXIST3 = "9149";
    private static final String RESULT_CODE_FILE_CORRUPTED1 = "200000714";
    private static final String RESULT_CODE_FILE_CORRUPTED2 = "208000520";
    // 结果码-空间不足，解压失败
    private static final String RESULT_CODE_NOT_ENOUGH_SPACE1 = "200000719";
    private static final String RESULT_CODE_NOT_ENOUGH_SPACE2 = "208000525";
    // 结果码-服务器超时，结果未知
    private static final String RESULT_CODE_OPERATION_TIMEOUT1 = "200000716";
    private static final String RESULT_CODE_OPERATION_TIMEOUT2 = "208000522";
    // 结果码-云盘异常，解压失败
    private static final String RESULT_CODE_OTHER_REASONS1 = "200000717";
    private static final String RESULT_CODE_OTHER_REASONS2 = "208000523";
    // 结果码-解压文件大小超限额
    private static final String RESULT_CODE_EXCEEDED_FILE_SIZE1 = "200000712";
    private static final String RESULT_CODE_EXCEEDED_FILE_SIZE2 = "208000518";
    // 结果码-解压文件超目录层级限制
    private static final String RESULT_CODE_EXCEEDED_DIRECTORY_LEVEL1 = "200000721";
    private static final String RESULT_CODE_EXCEEDED_DIRECTORY_LEVEL2 = "208000527";
    // 结果码-解压文件超预览限制
    private static final String RESULT_CODE_EXCEEDED_PREVIEW_SIZE1 = "200000718";
    private static final String RESULT_CODE_EXCEEDED_PREVIEW_SIZE2 = "208000524";
    // 结果码-暂不支持此类格式文件
    private static final String RESULT_CODE_UNSUPPORTED_FORMAT1 = "200000711";
    private static final String RESULT_CODE_UNSUPPORTED_FORMAT2 = "208000517";
    // 结果码-同名文件
    private static final String RESULT_CODE_NAME_ALREADY_EXIST1 = "200000720";
    private static final String RESULT_CODE_NAME_ALREADY_EXIST2 = "208000526";
    // 结果码-只支持单个任务进行
    private static final String RESULT_CODE_ONLY_ONE_TASK_CAN_RUN1 = "200000724";
    private static final String RESULT_CODE_ONLY_ONE_TASK_CAN_RUN2 = "208000529";
    // 结果码-不支持解压
    private static final String RESULT_CODE_DECOMPRESSION_NOT_SUPPORTED1 = "200000725";
    private static final String RESULT_CODE_DECOMPRESSION_NOT_SUPPORTED2 = "208000530";
    // 结果码-用户等级不支持解压类型
    private static final String RESULT_CODE_USER_LEVEL_NOT_SUPPORTED1 = "200000726";
    private static final String RESULT_CODE_USER_LEVEL_NOT_SUPPORTED2 = "208000531";
    // 结果码-任务不存在
    private static final String RESULT_CODE_TASK_NOT_EXIST1 = "200000722";
    /**
     * isTaskGoneCode compares against these same two literals, so a cancel that gets either code
     * is treated as done.
     */
    private static final String RESULT_CODE_TASK_NOT_EXIST2 = "208000533";
    // 结果码-上传配额超限
    private static final String RESULT_CODE_REACH_UPLOAD_QUOTA = "9599";
    // 结果码-暂不支持解压加密压缩包
    private static final String RESULT_CODE_ENCRYPTED_NOT_SUPPORTED1 = "200000723";
    private static final String RESULT_CODE_ENCRYPTED_NOT_SUPPORTED2 = "208000528";
    // 结果码-暂不支持分卷压缩包
    private static final String RESULT_CODE_VOLUME_NOT_SUPPORTED1 = "200000715";
    private static final String RESULT_CODE_VOLUME_NOT_SUPPORTED2 = "208000521";
    // 结果码-暂不支持解压rar5.0版本的文件
    private static final String RESULT_CODE_RAR_VERSION_NOT_SUPPORTED1 = "200000737";
    private static final String RESULT_CODE_RAR_VERSION_NOT_SUPPORTED2 = "208000548";
    // 结果码-解压文件加密密码错误
    private static final String RESULT_CODE_PASSWORD_ERROR1 = "200000736";
    /**
     * Only passwordAuthenticationFailure checks these, and on either code it keeps the password
     * dialog open with a wrong-password error instead of ending the task.
     */
    private static final String RESULT_CODE_PASSWORD_ERROR2 = "208000547";

    /**
     * batchQueryFileInfo sends at most this many content IDs per request. For example, 120 IDs
     * from a finished task go out as requests of 50, 50 and 20, one after another, with results
     * collected into one list.
     */
    private static final int QUERY_FILE_INFO_MAX_COUNT = 50;
    /**
     * Entries are paged 1-based with inclusive bounds. A refresh asks for 1..200; after 200
     * entries are loaded, the next load-more asks for 201..400.
     */
    private static final int QUERY_DECOMPRESSION_INFO_PAGE_SIZE = 200;
    /**
     * The first status poll runs 1.5 s after a task is created or a retry starts. Every later poll
     * while the server reports status 0 (running) waits 5 s.
     */
    private static final long QUERY_TASK_STATUS_DELAY_FIRST = 1500;
    private static final long QUERY_TASK_STATUS_DELAY_AGAIN = 5000;

    /**
     * Request code for the catalog picker started by selectPath and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_PATH = 1;

    /**
     * Values stored in mTaskStates. State 0 means the task is still polled on the server, so
     * cancelling goes to the server. State 1 means the server finished and file info is being
     * fetched, so cancelling only drops the local bookkeeping.
     */
    private static final int STATE_QUERY_TASK_STATUS = 0;
    private static final int STATE_QUERY_FILE_INFO = 1;

    /**
     * Its UTF-8 bytes serve as the AES key in encryptPassword.
     */
    private static final String ENCRYPT_KEY = "ENCRYPT_KEY_HERE";

    public NBSTraceUnit _nbs_trace;

    /**
     * Archive passed in the "intent_bean" extra. Its file ID names the archive in every server
     * request, and its name seeds the title stack.
     */
    private CloudFileInfoModel mFileInfoModel;
    /**
     * Read from "intent_source_type". TYPE_NONE sends requests through mFileManagerLogic and
     * TYPE_DECOMPRESSION through SafeBoxRequestManager; the same constants also label pending
     * actions in the dialogs.
     */
    private int mSourceType;

    private ImageView mIvBack;
    private TextView mTvCancel;
    private TextView mTvTitle;
    private TextView mTvSelect;
    private ImageView mIvLogo;
    private FrameLayout mFlLogo;
    private TextView mTvName;
    private TextView mTvSize;
    private ProgressBarLoading mPbLoading;
    private TextView mTvPrompt;
    private PullRefreshListView mLvDecompression;
    private LinearLayout mLlToolBar;// 工具栏
    private LinearLayout mLlDownload;// 下载
    private FrameLayout mDecompressFl;
    private TextView mTvDecompressionAll;// 一键解压为全部文件

    /**
     * Stack of titles: index 0 is the archive name and each opened folder pushes its name. The
     * title bar shows the top entry whenever select mode is off.
     */
    private ArrayList<String> mDecompressionNames;
    /**
     * Kept in step with mDecompressionNames, with "" at index 0 for the archive root. A size of 1
     * means the user is at the root, and getDecompressionPath joins the entries from index 1.
     */
    private ArrayList<String> mDecompressionPaths;
    /**
     * Set once the archive attributes have been fetched, so later listings skip the attribute
     * request and reuse mIsEncrypted.
     */
    private boolean mIsQueryAttr;
    /**
     * Guards queryDecompressionInfo against a second request while one is in flight. Both result
     * handlers clear it.
     */
    private boolean mIsQuerying;
    /**
     * True from the moment a load-more starts until its response is handled, so repeated scroll
     * events start only one page request.
     */
    private boolean mIsLoadMore;
    /**
     * Set after any listing response; queryDecompressionInfo does nothing while it is true.
     * refreshActivity and load-more clear it to allow another query.
     */
    private boolean mIsQueryed;
    /**
     * Updated by newScroll: true when the last adapter row is visible.
     */
    private boolean mIsScrollToEnd;
    /**
     * Becomes true after the first listing response at the root. From then on, going back to the
     * root shows the list loading view instead of the full-screen "opening" view.
     */
    private boolean mIsQueryRoot;
    /**
     * Remembers whether the catalog picker was opened for "decompress all", so onActivityResult
     * can pass it to decompressionFile; it is reset after the result.
     */
    private boolean mIsDecompressionAll;
    /**
     * From the archive attributes (isEncrypted == 1). When true, decompress, download and preview
     * first ask for a password.
     */
    private boolean mIsEncrypted;

    /**
     * Regular-cloud request facade. queryFileInfo also uses it for safe-box tasks.
     */
    private IFileManagerLogic mFileManagerLogic;
    // 解压进度Dialog
    private FileMoveProgressDialog mDecompressionDialog;
    // 密码验证弹框
    private MCloudProgressDialog mAuthenticationDialog;
    /**
     * Blocking progress dialog used while cancelling tasks and while checking member benefits
     * before a preview.
     */
    private MCloudProgressDialog mProgressDialog;
    /**
     * Progress dialog for preview tasks. Its cancel button reaches onCancelClick, and its showing
     * state tells preview callbacks whether the user is still waiting.
     */
    private DecompressionLoadingDialog mLoadingDialog;
    private PromptDialog mPromptDialog;// 出现异常-解压失败弹框
    private ExpansionDialog mExpansionDialog;// 云盘空间不足，解压失败弹框
    private RetryDialog mRetryDialog;// 查询任务状态异常弹框
    /**
     * Package-private because cancleDecompressionTask, which is also package-private, reads its
     * task queue. It holds the type and arguments of the last request so that, after "start new
     * task" cancels everything, that request is sent again.
     */
    ConfirmDialog mConfirmDialog;// 确认弹框
    private InputPasswordDialog mInputPasswordDialog;// 输入密码弹框
    private DecompressionAdapter mAdapter;
    // 当前任务
    private List<String> mDecompressionTaskIds;// 解压任务
    /**
     * Maps each download task ID to the number of files the user selected. On success the count
     * moves to mDownloadTotalCount, and a non-null lookup is how the code recognises a download
     * task.
     */
    private Map<String, Integer> mDownloadTaskIds;// 下载任务
    /**
     * Queue of selected-file counts, one per successful download, consumed in order by
     * handleStateMessage to word its toast. For example, 5 selected and 5 inserted gives "all
     * added".
     */
    private List<Integer> mDownloadTotalCount;// 下载的文件总数
    /**
     * Only one preview task is tracked; starting another overwrites it. Status and file-info
     * handlers recognise a preview by comparing against this.
     */
    private String mPreviewTaskId;// 预览任务
    // 任务状态：解压任务、下载任务、预览任务
    // 0：查询任务状态；
    // 1：查询文件信息
    private Map<String, Integer> mTaskStates;
    // 暂停参数
    private Integer mPauseHashCode;
    /**
     * Set, together with mPauseHashCode, while a single-task cancel is in flight. Status results
     * for this task are ignored meanwhile; if the cancel fails, the pair is used to resume
     * polling.
     */
    private String mPauseTaskId;
    // 当前查询请求
    private ICommonCall mCurrentRequest;
    // 同步锁
    private Object mLock = new Object();
    /**
     * Loading views for the listing, looked up lazily by
     * setShowCompressedFileContentLoadingViewVisibility.
     */
    private TextView mTvPbl;
    private ProgressBarLoading mPblLoading;// 加载数据时显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing-instrumentation calls in the lifecycle methods only report timings and do
        // not affect behaviour.
        NBSTraceEngine.startTracing(DecompressionActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decompression);

        // A missing extra gives TYPE_NONE, so the archive is treated as a regular cloud file.
        mSourceType = getIntent().getIntExtra("intent_source_type", TYPE_NONE);
        // "intent_bean" must hold a CloudFileInfoModel: the next lines dereference it for the
        // name, and a missing extra would fail here.
        mFileInfoModel = (CloudFileInfoModel) getIntent().getSerializableExtra("intent_bean");
        // Both stacks start with one entry for the archive root. onBackPressed relies on a size of
        // 1 to decide whether to finish the activity.
        mDecompressionNames = new ArrayList<>();
        mDecompressionNames.add(mFileInfoModel.getName());
        mDecompressionPaths = new ArrayList<>();
        mDecompressionPaths.add("");
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DecompressionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DecompressionActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DecompressionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DecompressionActivity.class.getName());
        super.onResume();
        // Runs on every resume, but queryDecompressionInfo returns at once while mIsQueryed or
        // mIsQuerying is set. In practice only the first resume, or one after an unfinished query,
        // loads the listing.
        queryDecompressionInfo(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DecompressionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds views, wires click listeners to this activity's onClick, and builds every dialog once.
     * The task collections are created here, so no task method may run before onCreate has called
     * this.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mFlLogo = (FrameLayout) findViewById(R.id.fl_logo);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSize = (TextView) findViewById(R.id.tv_size);
        mPbLoading = (ProgressBarLoading) findViewById(R.id.pb_loading);
        mPbLoading.setProgressTvVis(View.GONE);
        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        mLvDecompression = (PullRefreshListView) findViewById(R.id.lv_decompression);
        mLlToolBar = (LinearLayout) findViewById(R.id.ll_tool_bar);
        LinearLayout llDecompressIn = (LinearLayout) findViewById(R.id.ll_decompressin);
        mLlDownload = (LinearLayout) findViewById(R.id.ll_download);

        // The title starts as the archive name, the only entry on the names stack at this point.
        mTvTitle.setText(mDecompressionNames.get(mDecompressionNames.size() - 1));

        findViewById(R.id.tv_back).setOnClickListener(this);
        mIvBack.setOnClickListener(this);// 返回键
        mTvCancel.setOnClickListener(this);
        mTvSelect.setOnClickListener(this);
        mTvName.setText(mFileInfoModel.getName());
        llDecompressIn.setOnClickListener(this);
        mLlDownload.setOnClickListener(this);
        // The adapter reports selection changes back through onSelectChanged, since this activity
        // is passed as its listener.
        mAdapter = new DecompressionAdapter(this, ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()),
                this);
        mAdapter.setListView(mLvDecompression);

        mLvDecompression.setAdapter(mAdapter);
        // 去掉下拉刷新
        mLvDecompression.setIsRefreshable(false);
        // The list reports scroll events to newScroll and newScrollChanged, which drive load-more.
        mLvDecompression.setFootLineVisible(false);
        mLvDecompression.setNewScrollerListener(this);
        mLvDecompression.setOnItemClickListener(this);

        // 解压进度Dialog
        mDecompressionDialog = FileMoveProgressDialog.create(this, false, true);
        // Dismissing the progress dialog means continuing in the background (onDismiss);
        // cancelling means cancelling the task (onCancel).
        mDecompressionDialog.setOnSecondBarDialogDismissListener(this);
        mDecompressionDialog.setOnSecondBarDialogCancelListener(this);
        // 密码验证
        mAuthenticationDialog = new MCloudProgressDialog(this, "", false, false, true);
        mAuthenticationDialog.setCancelable(false);
        mAuthenticationDialog.setCanceledOnTouchOutside(false);
        // The password-check progress dialog is fixed at 180 dp wide, converted to pixels for this
        // screen.
        mAuthenticationDialog.setLoadingWidth(Util.dip2px(this, 180.0F));
        // 加载数据
        mProgressDialog = new MCloudProgressDialog(this, "", false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // 预览
        mLoadingDialog = new DecompressionLoadingDialog(this);
        // The preview dialog's cancel button reaches onCancelClick.
        mLoadingDialog.setOnCancelClickListener(this);
        mPromptDialog = new PromptDialog(this);
        mExpansionDialog = new ExpansionDialog(this);
        mRetryDialog = new RetryDialog(this);
        mConfirmDialog = new ConfirmDialog(this);
        mInputPasswordDialog = new InputPasswordDialog(this);

        // These maps and lists are touched from network callbacks as well as the UI thread, so
        // task methods access them inside mLock.
        mDecompressionTaskIds = new ArrayList<>();
        mDownloadTaskIds = new HashMap<>();
        mDownloadTotalCount = new ArrayList<>();
        mTaskStates = new HashMap<>();

        // The header icon is chosen from the archive's name and content type.
        int iconResId = FileUtil.get96IconFromPathSpecialVideo(mFileInfoModel.getName(),
                mFileInfoModel.getContentType());
        mIvLogo.setImageResource(iconResId);
        mDecompressFl = (FrameLayout) findViewById(R.id.decompress_fl);
        findViewById(R.id.decompress_btn).setOnClickListener(this);
    }

    /**
     * 解压缩文件
     */
    private void decompressionFile(final String password, final boolean decompressionAll,
                                   final String targetCatalogPath) {
        // Entry point for decompression, reached from the decompress button, the catalog picker
        // result, the password dialog and the confirm dialog's replay. A non-empty password means
        // the call came from a password dialog or a replay.
        final boolean encrypted = !TextUtils.isEmpty(password);
        // For an encrypted archive without a password, the method only opens the password dialog.
        // It stores decompressionAll and the target path so the OK button can call back here with
        // the typed password.
        if (mIsEncrypted && !encrypted) {
            mInputPasswordDialog.setPassword("");
            mInputPasswordDialog.setShowPassword(false);
            mInputPasswordDialog.setError("");
            mInputPasswordDialog.setType(TYPE_DECOMPRESSION);
            mInputPasswordDialog.setDatas(new Object[]{decompressionAll, targetCatalogPath});
            mInputPasswordDialog.show();
            return;
        }
        // 仅加密压缩包在密码框弹出时需要验证密码是否正确
        final boolean authenticationPassword = mIsEncrypted && mInputPasswordDialog.isShowing();
        // When a password is being checked, a network failure is shown inside the password dialog
        // so the user can retry; otherwise a prompt dialog reports it.
        if (!NetworkUtil.checkNetworkV2(this)) {
            if (authenticationPassword) {
                mInputPasswordDialog.setError("验证异常，请重新尝试");
            } else {
                mPromptDialog.setContent("网络异常，解压失败");
                mPromptDialog.show();
            }
            return;
        }
        // The dialog setup and the send run under mLock, so callbacks that take the same lock
        // cannot see the dialog half-configured.
        synchronized (mLock) {
            mDecompressionDialog.setTitleText("文件解压中...");
            // Hash code and task ID are cleared because this request has neither yet. They are
            // filled in after the send call and in the success callback.
            mDecompressionDialog.setHashCode(null);
            mDecompressionDialog.setTaskId(null);
            mDecompressionDialog.setDecompression(true);
            // During password checking only the small verification dialog shows.
            // passwordAuthenticationSuccess opens the progress dialog once the server accepts the
            // password.
            if (authenticationPassword) {
                mAuthenticationDialog.show();
                mAuthenticationDialog.setProgressTip("请稍后，密码验证中");
            } else {
                mDecompressionDialog.show();
            }
            // Stored so that, if the server answers with the one-task-only code, ConfirmDialog can
            // cancel all tasks and replay this exact call.
            mConfirmDialog.setType(TYPE_DECOMPRESSION);
            mConfirmDialog.setDatas(new Object[]{password, decompressionAll, targetCatalogPath});

            // 选中文件列表
            ArrayList<FileInfo> fileList = null;
            // A null list means "decompress everything". Otherwise each selected adapter position
            // becomes a FileInfo carrying only type and name, read from mAdapter in selection
            // order.
            if (!decompressionAll) {
                fileList = new ArrayList<>();
                int selectCount = mAdapter.getSelectCount();
                for (int i = 0; i < selectCount; i++) {
                    DecompressionInfo d = mAdapter.getDatas()
                            .get(mAdapter.getSelectPositionList().get(i));
                    FileInfo f = new FileInfo();
                    f.fileType = d.fileType;
                    f.fileName = d.fileName;
                    fileList.add(f);
                }
            }
            final ArrayList<FileInfo> finalFileList = fileList;
            // Every request carries the phone number from local config, or "" when none is stored.
            String phoneNumber = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
            // The callbacks may run before the send call returns its hash code. Each callback
            // therefore waits, sleeping 10 ms at a time, until abSendSuccess is set, and only then
            // reads aiHashCode to match its results against the dialog.
            final AtomicBoolean abSendSuccess = new AtomicBoolean(false);
            final AtomicInteger aiHashCode = new AtomicInteger(0);
            int hashCode = 0;
            if (mSourceType == TYPE_NONE) {
                // A decompressionAll flag of 1 decompresses the whole archive, so the in-archive
                // path is sent empty. With 0, the selected entries are taken from the folder
                // currently shown.
                hashCode = mFileManagerLogic.decompressionFile(this, mFileInfoModel.getFileID(), phoneNumber,
                        decompressionAll ? 1 : 0,
                        decompressionAll ? "" : getDecompressionPath(), finalFileList,
                        targetCatalogPath, encryptPassword(password),
                        new McloudCallback<DecompressionFileOutput>() {
                            @Override
                            public void success(DecompressionFileOutput decompressionFileOutput) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                if (decompressionFileOutput != null) {
                                    String taskId = decompressionFileOutput.decompressionFileRes.taskID;
                                    // Registering the task ID with state 0 makes it known to the
                                    // status, cancel and retry handlers before the first poll
                                    // runs.
                                    mDecompressionTaskIds.add(taskId);
                                    mTaskStates.put(taskId, STATE_QUERY_TASK_STATUS);
                                    mDecompressionDialog.setTaskId(taskId);
                                    // With a password check, the success handler closes the
                                    // password dialog and shows progress before polling; otherwise
                                    // polling starts directly.
                                    if (authenticationPassword) {
                                        passwordAuthenticationSuccess(TYPE_DECOMPRESSION,
                                                QUERY_TASK_STATUS_DELAY_FIRST, aiHashCode.get(), taskId);
                                    } else {
                                        queryTaskStatus(QUERY_TASK_STATUS_DELAY_FIRST, aiHashCode.get(), taskId);
                                    }
                                } else {
                                    // A null output carries no task ID, so it is handled as a
                                    // failure with no result code, which leads to the generic
                                    // error message.
                                    if (authenticationPassword) {
                                        passwordAuthenticationFailure(TYPE_DECOMPRESSION, aiHashCode.get(), null, false, null);
                                    } else {
                                        decompressionFileFailure(aiHashCode.get(), null, false, null);
                                    }
                                }
                            }

                            @Override
                            public void failure(McloudError error, Throwable throwable) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // isNetWorkError decides whether to show the network message. The
                                // error code, or "" when the error is null, selects the specific
                                // message.
                                boolean weakNet = isNetWorkError(error);
                                String resultCode = error == null ? "" : error.errorCode;
                                if (authenticationPassword) {
                                    passwordAuthenticationFailure(TYPE_DECOMPRESSION, aiHashCode.get(), null, weakNet, resultCode);
                                } else {
                                    decompressionFileFailure(aiHashCode.get(), null, weakNet, resultCode);
                                }
                            }
                        });
            } else if (mSourceType == TYPE_DECOMPRESSION) {
                // Safe-box archive: same parameters and the same result handling as the regular
                // branch, sent through SafeBoxRequestManager with an empty first argument.
                hashCode = SafeBoxRequestManager.decompressionFile("", mFileInfoModel.getFileID(), phoneNumber,
                        decompressionAll ? 1 : 0,
                        decompressionAll ? "" : getDecompressionPath(), finalFileList,
                        targetCatalogPath, encryptPassword(password),
                        new SafeBoxCallback<SafeBoxDecompressionFileOutput>() {
                            @Override
                            public void failure(McloudError error, Throwable throwable, boolean isWeakNet) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                boolean weakNet = isNetWorkError(error);
                                String resultCode = error == null ? "" : error.errorCode;
                                if (authenticationPassword) {
                                    passwordAuthenticationFailure(TYPE_DECOMPRESSION, aiHashCode.get(), null, weakNet, resultCode);
                                } else {
                                    decompressionFileFailure(aiHashCode.get(), null, weakNet, resultCode);
                                }
                            }

                            @Override
                            public void success(SafeBoxDecompressionFileOutput output) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                if (output != null) {
                                    String taskId = output.safeBoxDecompressionFileRes.taskID;
                                    mDecompressionTaskIds.add(taskId);
                                    mTaskStates.put(taskId, STATE_QUERY_TASK_STATUS);
                                    mDecompressionDialog.setTaskId(taskId);
                                    if (authenticationPassword) {
                                        passwordAuthenticationSuccess(TYPE_DECOMPRESSION,
                                                QUERY_TASK_STATUS_DELAY_FIRST, aiHashCode.get(), taskId);
                                    } else {
                                        queryTaskStatus(QUERY_TASK_STATUS_DELAY_FIRST, aiHashCode.get(), taskId);
                                    }
                                } else {
                                    if (authenticationPassword) {
                                        passwordAuthenticationFailure(TYPE_DECOMPRESSION, aiHashCode.get(), null, false, null);
                                    } else {
                                        decompressionFileFailure(aiHashCode.get(), null, false, null);
                                    }
                                }
                            }
                        });
            }
            // The hash code is published before the flag is set, so a waiting callback that sees
            // the flag also sees the hash code.
            aiHashCode.set(hashCode);
            mDecompressionDialog.setHashCode(hashCode);
            abSendSuccess.set(true);
        }
    }

    /**
     * Shows why a decompression failed: in a dialog if the progress dialog for this request was on
     * screen, otherwise as a toast. It also drops the task from local tracking when a task ID is
     * given.
     */
    private void decompressionFileFailure(final Integer hashCode, final String taskId, final boolean weakNet,
                                          final String resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean show = false;
                // Only the request whose hash code the progress dialog holds may close it and show
                // a modal message; results from older requests fall back to a toast.
                if (mDecompressionDialog.getHashCode().equals(hashCode)) {
                    // mIsEncrypted also counts, because after a password check fails with another
                    // error the progress dialog was never shown, yet the user should still get a
                    // dialog.
                    if (mDecompressionDialog.isShowing() || mIsEncrypted) {
                        mDecompressionDialog.dismissDialog();
                        if (mAdapter.isSelectMode()) {
                            // For one-task-only, select mode is kept because the confirm dialog's
                            // replay rebuilds the file list from the current selection.
                            if(!(RESULT_CODE_ONLY_ONE_TASK_CAN_RUN1.equals(resultCode)
                                    || RESULT_CODE_ONLY_ONE_TASK_CAN_RUN2.equals(resultCode))){
                                updateSelectMode(false, -1);
                            }
                        }
                        show = true;
                    }
                }
                if (taskId != null) {
                    mDecompressionTaskIds.remove(taskId);
                    mTaskStates.remove(taskId);
                }
                // Branch order matters: a network failure wins over any result code, and codes not
                // listed fall to the generic message. The one-task-only branch opens the confirm
                // dialog whether or not the progress dialog was shown.
                if (weakNet) {
                    if (show) {
                        mPromptDialog.setContent("网络异常，解压失败");
                        mPromptDialog.show();
                    } else {
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "网络异常，解压失败");
                    }
                } else if (RESULT_CODE_NOT_ENOUGH_SPACE1.equals(resultCode)
                        || RESULT_CODE_NOT_ENOUGH_SPACE2.equals(resultCode)) {
                    // 空间不足
                    if (show) {
                        mExpansionDialog.show();
                    } else {
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "云盘空间不足，解压失败");
                    }
                } else if (RESULT_CODE_FILE_NOT_EXIST1.equals(resultCode)
                        || RESULT_CODE_FILE_NOT_EXIST2.equals(resultCode)
                        || RESULT_CODE_FILE_NOT_EXIST3.equals(resultCode)
                        || RESULT_CODE_FILE_CORRUPTED1.equals(resultCode)
                        || RESULT_CODE_FILE_CORRUPTED2.equals(resultCode)) {
                    // 文件不存在或已损坏
                    if (show) {
                        mPromptDialog.setContent("文件不存在或已损坏，解压失败");
                        mPromptDialog.show();
                    } else {
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "文件不存在或已损坏，解压失败");
                    }
                } else if (RESULT_CODE_NAME_ALREADY_EXIST1.equals(resultCode)
                        || RESULT_CODE_NAME_ALREADY_EXIST2.equals(resultCode)) {
                    // 同名文件
                    if (show) {
                        mPromptDialog.setContent("目标路径存在同名文件，请更换路径试试");
                        mPromptDialog.show();
                    } else {
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "目标路径存在同名文件，请更换路径试试");
                    }
                } else if (RESULT_CODE_EXCEEDED_DIRECTORY_LEVEL1.equals(resultCode)
                        || RESULT_CODE_EXCEEDED_DIRECTORY_LEVEL2.equals(resultCode)) {
                    // 目录层级超限
                    if (show) {
                        mPromptDialog.setContent("目录层级超限，解压提取失败");
                        mPromptDialog.show();
                    } else {
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "目录层级超限，解压提取失败");
                    }
                } else if (RESULT_CODE_OPERATION_TIMEOUT1.equals(resultCode)
                        || RESULT_CODE_OPERATION_TIMEOUT2.equals(resultCode)) {
                    // 服务器超时，结果未知
                    if (show) {
                        mPromptDialog.setContent("出现异常，解压失败");
                        mPromptDialog.show();
                    } else {
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "出现异常，解压失败");
                    }
                } else if (RESULT_CODE_OTHER_REASONS1.equals(resultCode)
                        || RESULT_CODE_OTHER_REASONS2.equals(resultCode)) {
                    // 云盘异常，解压失败
                    if (show) {
                        mPromptDialog.setContent("出现异常，解压失败");
                        mPromptDialog.show();
                    } else {
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "出现异常，解压失败");
                    }
                } else if (RESULT_CODE_ONLY_ONE_TASK_CAN_RUN1.equals(resultCode)
                        || RESULT_CODE_ONLY_ONE_TASK_CAN_RUN2.equals(resultCode)) {
                    // 只支持单个任务进行
                    mConfirmDialog.show();
                } else if (RESULT_CODE_REACH_UPLOAD_QUOTA.equals(resultCode)) {
                    // 上传配额超限
                    if (show) {
                        mPromptDialog.setContent("今日上传已超限，请明天再试试");
                        mPromptDialog.show();
                    } else {
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "今日上传已超限，请明天再试试");
                    }
                } else {// 其他
                    if (show) {
                        mPromptDialog.setContent("出现异常，解压失败");
                        mPromptDialog.show();
                    } else {
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "出现异常，解压失败");
                    }
                }
            }
        });
    }

    /**
     * Runs when the status reaches 1 (all done) or 3 (partly done). It closes this request's
     * progress dialog, leaves select mode and stops tracking the task.
     */
    private void decompressionFileSuccess(final Integer hashCode, final String taskId, final boolean decompressionAll) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDecompressionDialog.getHashCode().equals(hashCode)) {
                    if (mDecompressionDialog.isShowing()) {
                        mDecompressionDialog.dismissDialog();
                        if (mAdapter.isSelectMode()) {
                            updateSelectMode(false, -1);
                        }
                    }
                }
                if (taskId != null) {
                    mDecompressionTaskIds.remove(taskId);
                    mTaskStates.remove(taskId);
                }
                // decompressionAll here is the status result, not the user's choice: true for
                // status 1, false for status 3.
                ToastUtil.showDefaultToast(DecompressionActivity.this,
                        decompressionAll ? "全部解压完成" : "解压完成，部分解压失败请稍后重试");
                // Only a full success broadcasts a refresh to the personal-cloud list, clears the
                // shared catalog value and closes this screen.
                if(decompressionAll){
                    LocalBroadcastManager.getInstance(DecompressionActivity.this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
                    PassValueUtil.clearValue(CURRENT_CATALOG_BEAN);
                    finish();
                }
            }
        });
    }

    /**
     * 下载压缩包内文件
     */
    private void downloadFile(final String password) {
        // Extracts the selected entries of the current folder as a server task so they can be
        // downloaded. It follows the same password, network, lock and hash-code handshake as
        // decompressionFile.
        final boolean encrypted = !TextUtils.isEmpty(password);
        if (mIsEncrypted && !encrypted) {
            mInputPasswordDialog.setPassword("");
            mInputPasswordDialog.setShowPassword(false);
            mInputPasswordDialog.setError("");
            mInputPasswordDialog.setType(TYPE_DOWNLOAD);
            // No data is stored, because a retry after the password re-reads the current selection
            // from the adapter.
            mInputPasswordDialog.setDatas(null);
            mInputPasswordDialog.show();
            return;
        }
        final boolean authenticationPassword = mIsEncrypted && mInputPasswordDialog.isShowing();
        if (!NetworkUtil.checkNetworkV2(this)) {
            if (authenticationPassword) {
                mInputPasswordDialog.setError("验证异常，请重新尝试");
            } else {
                mPromptDialog.setContent("网络异常，解压失败");
                mPromptDialog.show();
            }
            return;
        }
        // The analytics event is recorded only after the network check passes.
        RecordPackageUtils.getInstance().get("Android.OnlineDecompression.UnzipDownload").finishSimple(this, true);
        synchronized (mLock) {
            mDecompressionDialog.setTitleText("压缩文件提取中...");
            mDecompressionDialog.setHashCode(null);
            mDecompressionDialog.setTaskId(null);
            mDecompressionDialog.setDecompression(false);
            if (authenticationPassword) {
                mAuthenticationDialog.show();
                mAuthenticationDialog.setProgressTip("请稍后，密码验证中");
            } else {
                mDecompressionDialog.show();
            }
            mConfirmDialog.setType(TYPE_DOWNLOAD);
            mConfirmDialog.setDatas(new Object[]{password});
            // The selection is always sent; download has no "all" mode.
            final List<FileInfo> fileList = new ArrayList<>();
            int selectCount = mAdapter.getSelectCount();
            for (int i = 0; i < selectCount; i++) {
                DecompressionInfo d = mAdapter.getDatas()
                        .get(mAdapter.getSelectPositionList().get(i));
                FileInfo f = new FileInfo();
                f.fileType = d.fileType;
                f.fileName = d.fileName;
                fileList.add(f);
            }
            String phoneNumber = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
            final AtomicBoolean abSendSuccess = new AtomicBoolean(false);
            final AtomicInteger aiHashCode = new AtomicInteger(0);
            int hashCode = 0;
            if (mSourceType == TYPE_NONE) {
                hashCode = mFileManagerLogic.dlDecompressionFile(this, mFileInfoModel.getFileID(), phoneNumber,
                        getDecompressionPath(), fileList, encryptPassword(password), new McloudCallback<DlDecompressionFileOutput>() {
                            @Override
                            public void success(DlDecompressionFileOutput decompressionFileOutput) {
                                // Unlike decompressionFile's callbacks, these take mLock before
                                // waiting and updating the task maps.
                                synchronized (mLock) {
                                    while (!abSendSuccess.get()) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    if (decompressionFileOutput != null) {
                                        String taskId = decompressionFileOutput.dlDecompressionFileRes.taskID;
                                        // The number of files requested is kept per task so the
                                        // download toast can later compare it with how many were
                                        // queued.
                                        mDownloadTaskIds.put(taskId, fileList.size());
                                        mTaskStates.put(taskId, STATE_QUERY_TASK_STATUS);
                                        mDecompressionDialog.setTaskId(taskId);
                                        if (authenticationPassword) {
                                            passwordAuthenticationSuccess(TYPE_DOWNLOAD,
                                                    QUERY_TASK_STATUS_DELAY_FIRST, aiHashCode.get(), taskId);
                                        } else {
                                            queryTaskStatus(QUERY_TASK_STATUS_DELAY_FIRST, aiHashCode.get(), taskId);
                                        }
                                    } else {
                                        if (authenticationPassword) {
                                            passwordAuthenticationFailure(TYPE_DOWNLOAD, aiHashCode.get(), null, false, null);
                                        } else {
                                            downloadFileFailure(aiHashCode.get(), null, false, null);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failure(McloudError error, Throwable throwable) {
                                synchronized (mLock) {
                                    while (!abSendSuccess.get()) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    boolean weakNet = isNetWorkError(error);
                                    String resultCode = error == null ? "" : error.errorCode;
                                    if (authenticationPassword) {
                                        passwordAuthenticationFailure(TYPE_DOWNLOAD, aiHashCode.get(), null, weakNet, resultCode);
                                    } else {
                                        downloadFileFailure(aiHashCode.get(), null, weakNet, resultCode);
                                    }
                                }
                            }
                        });
            } else if (mSourceType == TYPE_DECOMPRESSION) {
                hashCode = SafeBoxRequestManager.dlDecompressionFile("", mFileInfoModel.getFileID(), phoneNumber,
                        getDecompressionPath(), fileList, encryptPassword(password),
                        new SafeBoxCallback<SafeBoxDlDecompressionFileOutput>() {
                            @Override
                            public void failure(McloudError error, Throwable throwable, boolean isWeakNet) {
                                synchronized (mLock) {
                                    while (!abSendSuccess.get()) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    boolean weakNet = isNetWorkError(error);
                                    String resultCode = error == null ? "" : error.errorCode;
                                    if (authenticationPassword) {
                                        passwordAuthenticationFailure(TYPE_DOWNLOAD, aiHashCode.get(), null, weakNet, resultCode);
                                    } else {
                                        downloadFileFailure(aiHashCode.get(), null, weakNet, resultCode);
                                    }
                                }
                            }

                            @Override
                            public void success(SafeBoxDlDecompressionFileOutput output) {
                                synchronized (mLock) {
                                    while (!abSendSuccess.get()) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    if (output != null) {
                                        String taskId = output.safeBoxDlDecompressionFileRes.taskID;
                                        mDownloadTaskIds.put(taskId, fileList.size());
                                        mTaskStates.put(taskId, STATE_QUERY_TASK_STATUS);
                                        mDecompressionDialog.setTaskId(taskId);
                                        if (authenticationPassword) {
                                            passwordAuthenticationSuccess(TYPE_DOWNLOAD,
                                                    QUERY_TASK_STATUS_DELAY_FIRST, aiHashCode.get(), taskId);
                                        } else {
                                            queryTaskStatus(QUERY_TASK_STATUS_DELAY_FIRST, aiHashCode.get(), taskId);
                                        }
                                    } else {
                                        if (authenticationPassword) {
                                            passwordAuthenticationFailure(TYPE_DOWNLOAD, aiHashCode.get(), null, false, null);
                                        } else {
                                            downloadFileFailure(aiHashCode.get(), null, false, null);
                                        }
                                    }
                                }
                            }
                        });
            }
            aiHashCode.set(hashCode);
            mDecompressionDialog.setHashCode(hashCode);
            abSendSuccess.set(true);
        }
    }

    /**
     * Same flow as decompressionFileFailure but for download tasks, removing the task from
     * mDownloadTaskIds. This handler has no separate branch for the same-name codes; they get the
     * generic message.
     */
    private void downloadFileFailure(final Integer hashCode, final String taskId, final boolean weakNet,
                                     final String resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    boolean show = false;
                    if (mDecompressionDialog.getHashCode().equals(hashCode)) {
                        if (mDecompressionDialog.isShowing() || mIsEncrypted) {
                            mDecompressionDialog.dismissDialog();
                            if (mAdapter.isSelectMode()) {
                                if(!(RESULT_CODE_ONLY_ONE_TASK_CAN_RUN1.equals(resultCode)
                                        || RESULT_CODE_ONLY_ONE_TASK_CAN_RUN2.equals(resultCode))){
                                    updateSelectMode(false, -1);
                                }
                            }
                            show = true;
                        }
                    }
                    if (taskId != null) {
                        mDownloadTaskIds.remove(taskId);
                        mTaskStates.remove(taskId);
                    }
                    if (weakNet) {
                        if (show) {
                            mPromptDialog.setContent("网络异常，解压失败");
                            mPromptDialog.show();
                        } else {
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "网络异常，解压失败");
                        }
                    } else if (RESULT_CODE_NOT_ENOUGH_SPACE1.equals(resultCode)
                            || RESULT_CODE_NOT_ENOUGH_SPACE2.equals(resultCode)) {
                        // 空间不足
                        if (show) {
                            mExpansionDialog.show();
                        } else {
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "云盘空间不足，解压失败");
                        }
                    } else if (RESULT_CODE_FILE_NOT_EXIST1.equals(resultCode)
                            || RESULT_CODE_FILE_NOT_EXIST2.equals(resultCode)
                            || RESULT_CODE_FILE_NOT_EXIST3.equals(resultCode)
                            || RESULT_CODE_FILE_CORRUPTED1.equals(resultCode)
                            || RESULT_CODE_FILE_CORRUPTED2.equals(resultCode)) {
                        // 文件不存在或已损坏
                        if (show) {
                            mPromptDialog.setContent("文件不存在或已损坏，解压失败");
                            mPromptDialog.show();
                        } else {
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "文件不存在或已损坏，解压失败");
                        }
                    } else if (RESULT_CODE_EXCEEDED_DIRECTORY_LEVEL1.equals(resultCode)
                            || RESULT_CODE_EXCEEDED_DIRECTORY_LEVEL2.equals(resultCode)) {
                        // 目录层级超限
                        if (show) {
                            mPromptDialog.setContent("目录层级超限，解压提取失败");
                            mPromptDialog.show();
                        } else {
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "目录层级超限，解压提取失败");
                        }
                    } else if (RESULT_CODE_OPERATION_TIMEOUT1.equals(resultCode)
                            || RESULT_CODE_OPERATION_TIMEOUT2.equals(resultCode)) {
                        // 服务器超时，结果未知
                        if (show) {
                            mPromptDialog.setContent("出现异常，解压失败");
                            mPromptDialog.show();
                        } else {
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "出现异常，解压失败");
                        }
                    } else if (RESULT_CODE_OTHER_REASONS1.equals(resultCode)
                            || RESULT_CODE_OTHER_REASONS2.equals(resultCode)) {
                        // 云盘异常，解压失败
                        if (show) {
                            mPromptDialog.setContent("出现异常，解压失败");
                            mPromptDialog.show();
                        } else {
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "出现异常，解压失败");
                        }
                    } else if (RESULT_CODE_ONLY_ONE_TASK_CAN_RUN1.equals(resultCode)
                            || RESULT_CODE_ONLY_ONE_TASK_CAN_RUN2.equals(resultCode)) {
                        // 只支持单个任务进行
                        mConfirmDialog.show();
                    } else if (RESULT_CODE_REACH_UPLOAD_QUOTA.equals(resultCode)) {
                        // 上传配额超限
                        if (show) {
                            mPromptDialog.setContent("今日上传已超限，请明天再试试");
                            mPromptDialog.show();
                        } else {
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "今日上传已超限，请明天再试试");
                        }
                    } else {// 其他
                        if (show) {
                            mPromptDialog.setContent("出现异常，解压失败");
                            mPromptDialog.show();
                        } else {
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "出现异常，解压失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs after every file-info batch for a finished download task. It closes the progress dialog
     * and hands the models to the regular or safe-box download helper.
     */
    private void downloadFileSuccess(final Integer hashCode, final String taskId,
                                     final List<CloudFileInfoModel> fileList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDecompressionDialog.getHashCode().equals(hashCode)) {
                    if (mDecompressionDialog.isShowing()) {
                        mDecompressionDialog.dismissDialog();
                        if (mAdapter.isSelectMode()) {
                            updateSelectMode(false, -1);
                        }
                    }
                }
                // remove returns the stored count, auto-unboxed. With a null taskId the count
                // stays 0 and the queue still gets an entry, so handleStateMessage stays paired
                // with calls here.
                int downloadTotalCount = 0;
                if (taskId != null) {
                    downloadTotalCount = mDownloadTaskIds.remove(taskId);
                    mTaskStates.remove(taskId);
                }
                mDownloadTotalCount.add(downloadTotalCount);
                // The boolean and null arguments are passed unchanged to the shared bottom-bar
                // download helpers.
                if (mSourceType == TYPE_NONE) {
                    BottomBarActionFacade.download(DecompressionActivity.this, mFileManagerLogic,
                            fileList, true, false, null);
                } else if (mSourceType == TYPE_DECOMPRESSION) {
                    BottomBarActionFacade.downloadSafeBoxFile(DecompressionActivity.this, mFileManagerLogic,
                            fileList, true, false, null);
                }
            }
        });
    }

    /**
     * Produces the password field sent to the server: AES-encrypted UTF-8 bytes of the password,
     * with a fresh 16-character random IV. An empty password gives "".
     */
    private String encryptPassword(String password) {
        if (TextUtils.isEmpty(password))
            return "";
        try {
            byte[] plainBytes = password.getBytes("UTF-8");
            byte[] keyBytes = ENCRYPT_KEY.getBytes("UTF-8");
            // A new IV is taken for each call, so the same password encrypts differently each
            // time. The IV is sent along so the server can decrypt.
            byte[] ivBytes = SafeBoxEncryptor.getRandomNum(16).getBytes("UTF-8");
            byte[] passwordBytes = SafeBoxEncryptor.AES.encrypt(plainBytes, keyBytes, ivBytes);
            if (passwordBytes != null) {
                // Wire format is Base64 (no line breaks) of the IV bytes followed by the
                // ciphertext. A null ciphertext or any exception falls through and yields "".
                return Base64.encodeToString(SafeBoxEncryptor.byteMerger(ivBytes, passwordBytes), Base64.NO_WRAP);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 获取解压目录路径
     */
    private String getDecompressionPath() {
        // Turns the folder stack into the in-archive path. At the root (only the "" entry) the
        // path is empty; with ["", "docs", "img"] the loop yields "docs/img", with no leading or
        // trailing slash.
        if (mDecompressionPaths.size() == 1)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < mDecompressionPaths.size(); i++) {
            sb.append(mDecompressionPaths.get(i));
            if (i != mDecompressionPaths.size() - 1)
                sb.append("/");
        }
        return sb.toString();
    }

    /**
     * Handles a failed send while a password was being checked. Network and wrong-password errors
     * keep the password dialog open with a message so the user can retry.
     */
    private void passwordAuthenticationFailure(final int type, final Integer hashCode, final String taskId,
                                               final boolean weakNet, final String resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // The verification spinner goes away first in every branch.
                    mAuthenticationDialog.dismiss();
                    if (weakNet) {
                        mInputPasswordDialog.setError("验证异常，请重新尝试");
                    } else if (RESULT_CODE_PASSWORD_ERROR1.equals(resultCode)
                            || RESULT_CODE_PASSWORD_ERROR2.equals(resultCode)) {
                        // 密码错误
                        mInputPasswordDialog.setError("密码错误，请重新输入");
                    } else {
                        // Any other error means the password was not the problem: the dialog is
                        // reset and closed, and the failure goes to the normal handler for the
                        // action type.
                        mInputPasswordDialog.setType(TYPE_NONE);
                        mInputPasswordDialog.setDatas(null);
                        mInputPasswordDialog.dismiss();
                        if (type == TYPE_DECOMPRESSION) {
                            decompressionFileFailure(hashCode, taskId, weakNet, resultCode);
                        } else if (type == TYPE_DOWNLOAD) {
                            downloadFileFailure(hashCode, taskId, weakNet, resultCode);
                        } else if (type == TYPE_PREVIEW) {
                            previewFileFailure(weakNet, resultCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs once the server returns a task ID for a password-checked request. It closes both
     * password dialogs, shows the right progress dialog and starts polling.
     */
    private void passwordAuthenticationSuccess(final int type, final long delayMillis, final Integer hashCode,
                                               final String taskId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    mAuthenticationDialog.dismiss();
                    mInputPasswordDialog.setType(TYPE_NONE);
                    mInputPasswordDialog.setDatas(null);
                    mInputPasswordDialog.dismiss();
                    if (type == TYPE_DECOMPRESSION) {
                        mDecompressionDialog.show();
                        queryTaskStatus(delayMillis, hashCode, taskId);
                    } else if (type == TYPE_DOWNLOAD) {
                        mDecompressionDialog.show();
                        queryTaskStatus(delayMillis, hashCode, taskId);
                    } else if (type == TYPE_PREVIEW) {
                        mLoadingDialog.show();
                        queryTaskStatus(delayMillis, hashCode, taskId);
                    }
                }
            }
        });
    }

    /**
     * Password prompt shared by decompress, download and preview. mType and mDatas record which
     * action to call again with the typed password.
     */
    private class InputPasswordDialog extends Dialog {
        /**
         * Passwords longer than 30 characters cannot be typed; the filter shows an error
         * suggesting the user download the archive.
         */
        private static final int MAX_PASSWORD_LENGTH = 30;

        private EditText mEtPassword;
        private ImageButton mIbtnToggle;
        private TextView mTvError;
        private int mType = TYPE_NONE;
        private Object[] mDatas;
        private String mPassword;
        private boolean mIsShowPassword;
        private String mError;

        protected InputPasswordDialog(Context context) {
            super(context, R.style.pub_dialog_style);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.dialog_input_password);
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText("解压包密码");
            mEtPassword = (EditText) findViewById(R.id.et_password);
            mIbtnToggle = (ImageButton) findViewById(R.id.ibtn_toggle);
            mTvError = (TextView) findViewById(R.id.tv_error);

            mEtPassword.setHint("请输入密码");
            // The filter predicts the length after the edit: current length, minus the replaced
            // range, plus the inserted text. For example, 28 characters plus 5 pasted gives 33 >
            // 30, so an error shows and LengthFilter keeps only 2 of the 5.
            mEtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PASSWORD_LENGTH) {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                int dstart, int dend) {
                            if (dest.length() - (dend - dstart) + source.length() > MAX_PASSWORD_LENGTH) {
                                setError("密码长度超限，请下载压缩包后再解压");
                            } else {
                                setError("");
                            }
                            return super.filter(source, start, end, dest, dstart, dend);
                        }
                    }});
            // At construction mPassword is still unset, so the field starts empty; setPassword
            // fills it later.
            if (!TextUtils.isEmpty(mPassword)) {
                mEtPassword.setText(mPassword);
            } else {
                mEtPassword.setText("");
            }
            // Applies the current show/hide state to the input type and toggle icon.
            applyShowPassword();

            if(!TextUtils.isEmpty(mError)){
                mTvError.setText(mError);
                mTvError.setVisibility(View.VISIBLE);
            }else{
                mTvError.setText("");
                mTvError.setVisibility(View.GONE);
            }

            ImageView ivCancel = (ImageView) findViewById(R.id.iv_cancel);
            Button btnOk = (Button) findViewById(R.id.btn_ok);

            // The toggle flips visibility and re-applies the input type.
            mIbtnToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsShowPassword = !mIsShowPassword;
                    applyShowPassword();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Cancel clears the pending action so a later OK cannot replay stale data.
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordPackageUtils.getInstance().get("Android.UnzipPasswordPopup.No").finishSimple(
                            DecompressionActivity.this, true);
                    setType(TYPE_NONE);
                    setDatas(null);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // OK validates non-empty input, hides the keyboard and calls the stored action. The
            // dialog stays open, because the action checks isShowing() to know it is a password
            // check.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordPackageUtils.getInstance().get("Android.UnzipPasswordPopup.Yes").finishSimple(
                            DecompressionActivity.this, true);
                    setError("");
                    String password = mEtPassword.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        setError("请输入密码");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    KeyboardHelper.hideKeyboard(mEtPassword);
                    int type = getType();
                    Object[] datas = getDatas();
                    if (type == TYPE_DECOMPRESSION) {
                        // For decompression, datas[0] is the Boolean decompressionAll and datas[1]
                        // the target path, as stored by decompressionFile.
                        decompressionFile(password, (Boolean) datas[0], (String) datas[1]);
                    } else if (type == TYPE_DOWNLOAD) {
                        downloadFile(password);
                    } else if (type == TYPE_PREVIEW) {
                        // For preview, datas[0] is the DecompressionInfo stored by previewFile.
                        previewFile(password, (DecompressionInfo) datas[0]);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Switches between plain text and masked password input. The cursor is moved to the end
         * each time so it stays after the last character.
         */
        private void applyShowPassword() {
            if (mIsShowPassword) {
                mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
                mIbtnToggle.setImageResource(R.drawable.ic_dialog_input_password_show_password);
            } else {
                mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
                mIbtnToggle.setImageResource(R.drawable.ic_dialog_input_password_hide_password);
            }
        }

        public Object[] getDatas() {
            return mDatas;
        }

        public int getType() {
            return mType;
        }

        public void setDatas(Object[] datas) {
            mDatas = datas;
        }

        /**
         * Stores the message and shows the error line only when it is non-empty. An empty string
         * hides it.
         */
        public void setError(String error) {
            mError = error;
            if(!TextUtils.isEmpty(mError)){
                mTvError.setText(mError);
                mTvError.setVisibility(View.VISIBLE);
            }else{
                mTvError.setText("");
                mTvError.setVisibility(View.GONE);
            }
        }

        /**
         * Guards against views not yet created; after construction it updates the field directly.
         */
        public void setPassword(String password) {
            mPassword = password;
            if (mEtPassword != null) {
                if (!TextUtils.isEmpty(mPassword)) {
                    mEtPassword.setText(mPassword);
                } else {
                    mEtPassword.setText("");
                }
            }
        }

        /**
         * Re-applies the input type only once the toggle button exists.
         */
        public void setShowPassword(boolean showPassword) {
            mIsShowPassword = showPassword;
            if (mIbtnToggle != null) {
                applyShowPassword();
            }
        }

        public void setType(int type) {
            mType = type;
        }

        /**
         * Opens the soft keyboard on the password field each time the dialog shows.
         */
        @Override
        public void show() {
            super.show();
            if (mEtPassword != null) {
                KeyboardHelper.showKeyboard(mEtPassword, true);
            }
        }
    }

    /**
     * Asks whether to stop all unfinished server tasks and start the new one. It also holds the
     * queue of task IDs that cancel-all works through.
     */
    class ConfirmDialog extends Dialog {
        private int mType = TYPE_NONE;
        private Object[] mDatas;
        /**
         * Null until the first cancel-all step fetches the server's pending task list. Each step
         * removes the head, and the success and failure handlers reset it to null.
         */
        private List<String> mTaskIds; // used by cancle all task

        protected ConfirmDialog(Context context) {
            super(context, R.style.pub_dialog_style);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.layout_up_down_dialog);
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("温馨提示");
            TextView tvContent = (TextView) findViewById(R.id.tv_content);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText("当前仍有未完成的解压任务，需要马上中止并开始新的解压任务吗？");
            Button btnPositive = (Button) findViewById(R.id.btn_positive);
            btnPositive.setText("开始新任务");
            Button btnNegative = (Button) findViewById(R.id.btn_negative);
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText("稍后再试");

            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts cancel-all with no task ID; cancleDecompressionTask fetches the list
                    // itself.
                    cancleDecompressionTask(true, null);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // "Try later" drops the stored request so nothing replays.
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setType(TYPE_NONE);
                    setDatas(null);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public Object[] getDatas() {
            return mDatas;
        }

        public List<String> getTaskIdList() {
            return mTaskIds;
        }

        public int getType() {
            return mType;
        }

        public void setDatas(Object[] datas) {
            mDatas = datas;
        }

        public void setTaskIdList(List<String> taskIds) {
            mTaskIds = taskIds;
        }

        public void setType(int type) {
            mType = type;
        }
    }

    /**
     * 取消解压任务
     *
     * @param cancelAll true：取消全部未完成的任务 false：取消指定任务
     */
    final void cancleDecompressionTask(final boolean cancelAll, final String taskId) {
        // Everything runs on the UI thread because callbacks re-enter here to cancel the next
        // queued task. Cancel-all is a loop: fetch the list, cancel the head, and on success come
        // back until the queue is empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In single mode this is the given task. In cancel-all mode it is replaced by the
                // next ID from the queue.
                String cancelTaskId = taskId;
                if (!NetworkUtil.checkNetworkV2(DecompressionActivity.this)) {
                    cancleDecompressionTaskFailure(cancelAll);
                    return;
                }
                // The progress dialog is shown once and reused across the loop's iterations.
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                    mProgressDialog.setProgressTip("正在取消...");
                }
                String phoneNumber = ConfigUtil.LocalConfigUtil.getString(DecompressionActivity.this,
                        "phone_number", "");
                if (mSourceType == TYPE_NONE) {
                    if (cancelAll) {
                        // First cancel-all pass: ask the server for pending task IDs.
                        // onQueryDpTaskIdListSuccess stores them and calls back here, after which
                        // the queue is no longer null.
                        if (mConfirmDialog.getTaskIdList() == null) {
                            mFileManagerLogic.queryDpTaskIdList(DecompressionActivity.this, phoneNumber, 99, 0,
                                    new BaseFileOperation.BaseFileCallBack() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            QueryDpTaskIdList request = (QueryDpTaskIdList) obj;
                                            // A missing output or a non-"0" result code ends
                                            // cancel-all with a failure toast.
                                            if (request == null || request.output == null
                                                    || !RESULT_CODE_SUCCESS.equals(request.output.resultCode)) {
                                                cancleDecompressionTaskFailure(cancelAll);
                                            } else {
                                                onQueryDpTaskIdListSuccess(cancelAll, request.output.queryDpTaskIdListRes.taskIDList);
                                            }
                                        }

                                        @Override
                                        public void onError(Object obj) {
                                            cancleDecompressionTaskFailure(cancelAll);
                                        }

                                        @Override
                                        public void onWeakNetError(Object obj) {
                                            cancleDecompressionTaskFailure(cancelAll);
                                        }
                                    });
                            // This pass only fetches the list; the cancel calls happen on the next
                            // pass.
                            return;
                        }
                        // Takes the next queued ID. The queue is non-empty here because
                        // onQueryDpTaskIdListSuccess and onCancleDecompressionTaskSuccess only
                        // come back while it has entries.
                        cancelTaskId = mConfirmDialog.getTaskIdList().remove(0);
                    }
                    mFileManagerLogic.cancleDecompressionTask(DecompressionActivity.this, cancelTaskId, phoneNumber,
                            new BaseFileOperation.BaseFileCallBack() {
                                @Override
                                public void onSuccess(Object obj) {
                                    onCancleDecompressionTaskSuccess(cancelAll);
                                }

                                @Override
                                public void onError(Object obj) {
                                    // A task-not-exist error means the task already ended, so the
                                    // loop carries on as if the cancel succeeded.
                                    if (isTaskGoneCode(obj)) {
                                        onCancleDecompressionTaskSuccess(cancelAll);
                                        return;
                                    }
                                    cancleDecompressionTaskFailure(cancelAll);
                                }

                                @Override
                                public void onWeakNetError(Object obj) {
                                    cancleDecompressionTaskFailure(cancelAll);
                                }
                            });
                } else if (mSourceType == TYPE_DECOMPRESSION) {
                    // Safe-box path: same loop as the regular branch, with the list and the cancel
                    // sent through SafeBoxRequestManager.
                    if (cancelAll) {
                        if (mConfirmDialog.getTaskIdList() == null) {
                            SafeBoxRequestManager.queryDpTaskIdList("", phoneNumber, 99, 0,
                                    new CommonMcsCallback(new ISafeBoxMcsCallback() {
                                        @Override
                                        public void onError(McsRequest request, boolean weakNet, boolean retryable) {
                                            cancleDecompressionTaskFailure(cancelAll);
                                        }

                                        @Override
                                        public void onSuccess(McsRequest request) {
                                            SafeBoxQueryDpTaskIdList task = (SafeBoxQueryDpTaskIdList) request;
                                            SafeBoxQueryDpTaskIdListOutput output = task == null ? null
                                                    : task.output;
                                            if (output == null || !RESULT_CODE_SUCCESS.equals(output.resultCode)) {
                                                cancleDecompressionTaskFailure(cancelAll);
                                            } else {
                                                onQueryDpTaskIdListSuccess(cancelAll, output.queryDpTaskIdListRes.taskIDList);
                                            }
                                        }
                                    }));
                            return;
                        }
                        cancelTaskId = mConfirmDialog.getTaskIdList().remove(0);
                    }
                    SafeBoxRequestManager.cancleDecompressionTask("", cancelTaskId, phoneNumber,
                            new CommonMcsCallback(new ISafeBoxMcsCallback() {
                                @Override
                                public void onError(McsRequest request, boolean weakNet, boolean retryable) {
                                    // Only a non-network error whose code says the task is gone
                                    // counts as a successful cancel.
                                    if (!weakNet && request != null && request.result != null
                                            && isTaskGoneCode(request.result.mcsCode)) {
                                        onCancleDecompressionTaskSuccess(cancelAll);
                                        return;
                                    }
                                    cancleDecompressionTaskFailure(cancelAll);
                                }

                                @Override
                                public void onSuccess(McsRequest request) {
                                    onCancleDecompressionTaskSuccess(cancelAll);
                                }
                            }));
                }
            }
        });
    }

    /**
     * The server's codes for a task that has already ended or is gone: its cancel counts as done.
     */
    private static boolean isTaskGoneCode(Object code) {
        // True for the two task-not-exist codes; any other value, including null, gives false.
        return "200000722".equals(code) || "208000533".equals(code);
    }

    /**
     * 查询到未完成的解压任务后逐个取消
     */
    private void onQueryDpTaskIdListSuccess(boolean cancelAll, String[] taskIds) {
        // A null array from the server is treated as an empty list.
        List<String> taskIdList = new ArrayList<>();
        if (taskIds != null) {
            Collections.addAll(taskIdList, taskIds);
        }
        // With no pending tasks, there is nothing to cancel, so it goes straight to the success
        // path, which replays the stored request.
        if (taskIdList.isEmpty()) {
            cancleDecompressionTaskSuccess(cancelAll);
            return;
        }
        // Fills the queue and re-enters cancleDecompressionTask, which now takes the queue branch.
        mConfirmDialog.setTaskIdList(taskIdList);
        cancleDecompressionTask(cancelAll, null);
    }

    /**
     * 单个任务取消成功后，继续取消剩余任务或结束
     */
    private void onCancleDecompressionTaskSuccess(boolean cancelAll) {
        // In cancel-all, continue while IDs remain; otherwise finish. Single cancels always finish
        // here.
        List<String> taskIdList = mConfirmDialog.getTaskIdList();
        if (cancelAll && taskIdList != null && !taskIdList.isEmpty()) {
            cancleDecompressionTask(true, null);
        } else {
            cancleDecompressionTaskSuccess(cancelAll);
        }
    }

    /**
     * Ends a cancel that could not be done. Cancel-all discards the stored request and queue. A
     * single cancel resumes polling of the paused task and clears the pause markers.
     */
    final void cancleDecompressionTaskFailure(final boolean cancelAll) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    mProgressDialog.dismiss();
                    ToastUtil.showDefaultToast(DecompressionActivity.this, "解压任务暂时无法取消，请稍后再试");
                    if (cancelAll) {
                        mConfirmDialog.setType(TYPE_NONE);
                        mConfirmDialog.setDatas(null);
                        mConfirmDialog.setTaskIdList(null);
                        if (mAdapter.isSelectMode()) {
                            updateSelectMode(false, -1);
                        }
                    } else {
                        // The task is still running on the server, so its status dialog and
                        // polling come back.
                        retryQueryTaskStatus(mPauseHashCode, mPauseTaskId);
                        mPauseHashCode = null;
                        mPauseTaskId = null;
                    }
                }
            }
        });
    }

    /**
     * In cancel-all, the stored request is replayed with its saved arguments. In single mode, the
     * paused task is dropped locally.
     */
    final void cancleDecompressionTaskSuccess(final boolean cancelAll) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if (cancelAll) {
                        mProgressDialog.dismiss();
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "解压任务已取消");
                        // Type and data are copied before the dialog is reset, because the replay
                        // below may store new values into the same dialog.
                        int type = mConfirmDialog.getType();
                        Object[] datas = mConfirmDialog.getDatas();
                        mConfirmDialog.setType(TYPE_NONE);
                        mConfirmDialog.setDatas(null);
                        mConfirmDialog.setTaskIdList(null);
                        // 取消后重新发起原任务
                        if (type == TYPE_DECOMPRESSION) {
                            // Indexes follow the order each entry method saved: decompression
                            // [password, all, path], download [password], preview [password,
                            // info].
                            decompressionFile((String) datas[0], (Boolean) datas[1], (String) datas[2]);
                        } else if (type == TYPE_DOWNLOAD) {
                            downloadFile((String) datas[0]);
                        } else if (type == TYPE_PREVIEW) {
                            previewFile((String) datas[0], (DecompressionInfo) datas[1]);
                        }
                    } else {
                        // The local cleanup and the dialog close must happen before the pause
                        // markers are cleared, since the cleanup reads mPauseTaskId.
                        cancelQueryAndHandleTask(mPauseTaskId);
                        mProgressDialog.dismiss();
                        ToastUtil.showDefaultToast(DecompressionActivity.this, "解压任务已取消");
                        mPauseHashCode = null;
                        mPauseTaskId = null;
                    }
                }
            }
        });
    }

    /**
     * Starts a server task that extracts one entry for viewing. The result is polled like the
     * other tasks and then opened by previewFileSuccess.
     */
    private void previewFile(final String password, final DecompressionInfo decompressionInfo) {
        // Holds whether this call is a password check. It lives in an AtomicBoolean so the
        // callbacks can read it.
        final AtomicBoolean abPasswordAuthentication = new AtomicBoolean(false);
        if (mIsEncrypted) {
            if (TextUtils.isEmpty(password)) {
                mInputPasswordDialog.setPassword("");
                mInputPasswordDialog.setShowPassword(false);
                mInputPasswordDialog.setError("");
                mInputPasswordDialog.setType(TYPE_PREVIEW);
                mInputPasswordDialog.setDatas(new Object[]{decompressionInfo});
                mInputPasswordDialog.show();
                return;
            } else {
                // A password together with an open dialog means the user just typed it. A password
                // with the dialog closed is a replay from ConfirmDialog and skips the check mode.
                if (mInputPasswordDialog.isShowing()) {
                    abPasswordAuthentication.set(true);
                }
            }
        }
        if (!NetworkUtil.checkNetworkV2(this)) {
            if (abPasswordAuthentication.get()) {
                mInputPasswordDialog.setError("验证异常，请重新尝试");
            } else {
                mPromptDialog.setContent("网络异常，解压失败");
                mPromptDialog.show();
            }
            return;
        }
        // The analytics event is recorded only after the network check passes.
        RecordPackageUtils.getInstance().get("Android.OnlineDecompression.Onlinepreview").finishSimple(this, true);
        synchronized (mLock) {
            // 初始化状态
            mLoadingDialog.setTaskId(null);
            // The preview has no hash code; the dialog's task ID, cleared just above, marks which
            // task the user is waiting on.
            if (abPasswordAuthentication.get()) {
                mAuthenticationDialog.show();
                mAuthenticationDialog.setProgressTip("请稍后，密码验证中");
            } else {
                mLoadingDialog.show();
            }
            // Stored so a one-task-only failure can replay this preview after cancel-all.
            mConfirmDialog.setType(TYPE_PREVIEW);
            mConfirmDialog.setDatas(new Object[]{password, decompressionInfo});
            String phoneNumber = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
            if (mSourceType == TYPE_NONE) {
                mFileManagerLogic.previewDecompressionFile(this, mFileInfoModel.getFileID(), phoneNumber,
                        getDecompressionPath(), decompressionInfo.fileName, encryptPassword(password), new BaseFileOperation.BaseFileCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                synchronized (mLock) {
                                    // When the user dismissed the loading dialog and this is not a
                                    // password check, the response is dropped and no task is
                                    // tracked.
                                    if (mLoadingDialog.isShowing() || abPasswordAuthentication.get()) {
                                        PreviewDecompressionFile previewDecompressionFile = (PreviewDecompressionFile) obj;
                                        if (previewDecompressionFile == null
                                                || previewDecompressionFile.output == null
                                                || previewDecompressionFile.output.resultCode == null) {
                                            if (abPasswordAuthentication.get()) {
                                                passwordAuthenticationFailure(TYPE_PREVIEW, null, null, false, null);
                                            } else {
                                                previewFileFailure(false, null);
                                            }
                                        } else {
                                            String resultCode = previewDecompressionFile.output.resultCode;
                                            if (RESULT_CODE_SUCCESS.equals(resultCode)) {
                                                // A result code of "0" carries the task ID. It is
                                                // registered in state 0 and polled without a hash
                                                // code, since previews do not use the progress
                                                // dialog.
                                                mPreviewTaskId = previewDecompressionFile.output.taskID;
                                                mTaskStates.put(mPreviewTaskId, STATE_QUERY_TASK_STATUS);
                                                mLoadingDialog.setTaskId(mPreviewTaskId);
                                                if (abPasswordAuthentication.get()) {
                                                    passwordAuthenticationSuccess(TYPE_PREVIEW,
                                                            QUERY_TASK_STATUS_DELAY_FIRST, null, mPreviewTaskId);
                                                } else {
                                                    queryTaskStatus(QUERY_TASK_STATUS_DELAY_FIRST, null, mPreviewTaskId);
                                                }
                                            } else {
                                                if (abPasswordAuthentication.get()) {
                                                    passwordAuthenticationFailure(TYPE_PREVIEW, null, null, false,
                                                            resultCode);
                                                } else {
                                                    previewFileFailure(false, resultCode);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Object obj) {
                                synchronized (mLock) {
                                    if (mLoadingDialog.isShowing() || abPasswordAuthentication.get()) {
                                        // For this callback the error object is taken as the
                                        // result-code string.
                                        String resultCode = (String) obj;
                                        if (abPasswordAuthentication.get()) {
                                            passwordAuthenticationFailure(TYPE_PREVIEW, null, null, false,
                                                    resultCode);
                                        } else {
                                            previewFileFailure(false, resultCode);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onWeakNetError(Object obj) {
                                synchronized (mLock) {
                                    if (mLoadingDialog.isShowing() || abPasswordAuthentication.get()) {
                                        if (abPasswordAuthentication.get()) {
                                            passwordAuthenticationFailure(TYPE_PREVIEW, null, null, true, null);
                                        } else {
                                            previewFileFailure(true, null);
                                        }
                                    }
                                }
                            }
                        });
            } else if (mSourceType == TYPE_DECOMPRESSION) {
                // Safe-box preview: a network error passes no code; otherwise
                // request.result.mcsCode selects the message.
                SafeBoxRequestManager.previewDecompressionFile("", mFileInfoModel.getFileID(), phoneNumber,
                        getDecompressionPath(), decompressionInfo.fileName, encryptPassword(password),
                        new CommonMcsCallback(new ISafeBoxMcsCallback() {
                            @Override
                            public void onError(McsRequest request, boolean weakNet, boolean retryable) {
                                synchronized (mLock) {
                                    if (mLoadingDialog.isShowing() || abPasswordAuthentication.get()) {
                                        if (abPasswordAuthentication.get()) {
                                            passwordAuthenticationFailure(TYPE_PREVIEW, null, null, weakNet,
                                                    weakNet ? null : request.result.mcsCode);
                                        } else {
                                            previewFileFailure(weakNet, weakNet ? null : request.result.mcsCode);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(McsRequest request) {
                                synchronized (mLock) {
                                    if (mLoadingDialog.isShowing() || abPasswordAuthentication.get()) {
                                        SafeBoxPreviewDecompressionFile decompressionFile = (SafeBoxPreviewDecompressionFile) request;
                                        SafeBoxPreviewDecompressionFileOutput output = decompressionFile == null ? null
                                                : decompressionFile.output;
                                        if (output == null || output.resultCode == null) {
                                            if (abPasswordAuthentication.get()) {
                                                passwordAuthenticationFailure(TYPE_PREVIEW, null, null, false, null);
                                            } else {
                                                previewFileFailure(false, null);
                                            }
                                        } else {
                                            String resultCode = output.resultCode;
                                            if (RESULT_CODE_SUCCESS.equals(resultCode)) {
                                                mPreviewTaskId = output.taskID;
                                                mTaskStates.put(mPreviewTaskId, STATE_QUERY_TASK_STATUS);
                                                mLoadingDialog.setTaskId(mPreviewTaskId);
                                                if (abPasswordAuthentication.get()) {
                                                    passwordAuthenticationSuccess(TYPE_PREVIEW,
                                                            QUERY_TASK_STATUS_DELAY_FIRST, null, mPreviewTaskId);
                                                } else {
                                                    queryTaskStatus(QUERY_TASK_STATUS_DELAY_FIRST, null, mPreviewTaskId);
                                                }
                                            } else {
                                                if (abPasswordAuthentication.get()) {
                                                    passwordAuthenticationFailure(TYPE_PREVIEW, null, null, false,
                                                            resultCode);
                                                } else {
                                                    previewFileFailure(false, resultCode);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }));
            }
        }
    }

    /**
     * Closes the preview loading dialog, forgets the preview task and shows the matching message.
     * Unlike decompression, every branch shows a dialog rather than a toast.
     */
    private void previewFileFailure(final boolean weakNet, final String resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                // mPreviewTaskId may already be null here; removing a null key from the map leaves
                // it unchanged.
                mTaskStates.remove(mPreviewTaskId);
                mPreviewTaskId = null;
                if (weakNet) {
                    mPromptDialog.setContent("网络异常，解压失败");
                    mPromptDialog.show();
                } else if (RESULT_CODE_NOT_ENOUGH_SPACE1.equals(resultCode)
                        || RESULT_CODE_NOT_ENOUGH_SPACE2.equals(resultCode)) {
                    // 空间不足
                    mExpansionDialog.show();
                } else if (RESULT_CODE_FILE_NOT_EXIST1.equals(resultCode)
                        || RESULT_CODE_FILE_NOT_EXIST2.equals(resultCode)
                        || RESULT_CODE_FILE_NOT_EXIST3.equals(resultCode)
                        || RESULT_CODE_FILE_CORRUPTED1.equals(resultCode)
                        || RESULT_CODE_FILE_CORRUPTED2.equals(resultCode)) {
                    // 文件不存在或已损坏
                    mPromptDialog.setContent("文件不存在或已损坏，解压失败");
                    mPromptDialog.show();
                } else if (RESULT_CODE_EXCEEDED_DIRECTORY_LEVEL1.equals(resultCode)
                        || RESULT_CODE_EXCEEDED_DIRECTORY_LEVEL2.equals(resultCode)) {
                    // 目录层级超限
                    mPromptDialog.setContent("目录层级超限，解压提取失败");
                    mPromptDialog.show();
                } else if (RESULT_CODE_OPERATION_TIMEOUT1.equals(resultCode)
                        || RESULT_CODE_OPERATION_TIMEOUT2.equals(resultCode)) {
                    // 服务器超时，结果未知
                    mPromptDialog.setContent("出现异常，解压失败");
                    mPromptDialog.show();
                } else if (RESULT_CODE_OTHER_REASONS1.equals(resultCode)
                        || RESULT_CODE_OTHER_REASONS2.equals(resultCode)) {
                    // 云盘异常，解压失败
                    mPromptDialog.setContent("出现异常，解压失败");
                    mPromptDialog.show();
                } else if (RESULT_CODE_ONLY_ONE_TASK_CAN_RUN1.equals(resultCode)
                        || RESULT_CODE_ONLY_ONE_TASK_CAN_RUN2.equals(resultCode)) {
                    // 只支持单个任务进行
                    mConfirmDialog.show();
                } else if (RESULT_CODE_REACH_UPLOAD_QUOTA.equals(resultCode)) {
                    // 上传配额超限
                    mPromptDialog.setContent("今日上传已超限，请明天再试试");
                    mPromptDialog.show();
                } else {// 其他
                    mPromptDialog.setContent("出现异常，解压失败");
                    mPromptDialog.show();
                }
            }
        });
    }

    /**
     * Opens the extracted file with the viewer that fits it. Regular files are chosen by content
     * type; safe-box files go through the safe-box opener.
     */
    private void previewFileSuccess(final CloudFileInfoModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                mTaskStates.remove(mPreviewTaskId);
                mPreviewTaskId = null;
                // For regular files, content type 1 opens the large-image viewer and 2 or 3 the
                // media player; anything else is checked for an email preview or handed to
                // FileOperate.
                if (mSourceType == TYPE_NONE) {
                    // 1：图片 2、3：音视频
                    if (model.getContentType() == 1) {
                        List<CloudFileInfoModel> list = new ArrayList<>();
                        list.add(model);
                        CloudFileOpenUtils.openCloudBigThumbnail(DecompressionActivity.this, model, list, true);
                    } else if (model.getContentType() == 2
                                || model.getContentType() == 3) {
                        List<CloudFileInfoModel> list = new ArrayList<>();
                        list.add(model);
                        OpenCloudFileOperator fileOperator = new OpenCloudFileOperator(DecompressionActivity.this);
                        fileOperator.openCloudMedia(0, list, true);
                    } else {
                        if (CloudFileOpenUtils.checkPreviewEml(model.getName())) {
                            CloudFileOpenUtils.gotoCloudPreview(DecompressionActivity.this, model, true);
                        } else {
                            // When FileOperate does not open the model itself, it is passed
                            // through PassValueUtil to the image-browser activity.
                            if (!FileOperate.startDecompressionActivity(DecompressionActivity.this, model, false)) {
                                PassValueUtil.putValue("image_bean", model);
                                PassValueUtil.putValue("entry_from", Integer.valueOf(0));
                                FileOperate.startImageBrowserActivity(DecompressionActivity.this, model.getName(),
                                        0, true);
                            }
                        }
                    }
                } else if (mSourceType == TYPE_DECOMPRESSION) {
                    // Safe-box files always open through SafeBoxFileOperation, with a "view_type"
                    // of 1 passed as a parameter.
                    List<CloudFileInfoModel> list = new ArrayList<>();
                    list.add(model);
                    Map<String, Object> params = new HashMap<>();
                    params.put("view_type", 1);
                    SafeBoxFileOperation.openItem(DecompressionActivity.this,
                            0, list, params, true);
                }
            }
        });
    }

    /**
     * 查询压缩包属性
     */
    private void queryDecompressionAttr(final boolean refresh, final String phoneNumber,
                                        final int startNum, final int endNum) {
        // Fetches the archive attributes (whether it is encrypted) before the first listing, then
        // goes on to realQueryDecompressionInfo with the same paging arguments.
        synchronized (mLock) {
            final AtomicBoolean abSendSuccess = new AtomicBoolean(false);
            if (mSourceType == TYPE_NONE) {
                // The request is kept in mCurrentRequest so refreshActivity can cancel it when the
                // user changes folder.
                mCurrentRequest = mFileManagerLogic.queryDecompressAttr(this,
                        phoneNumber, mFileInfoModel.getFileID(),
                        new McloudCallback<QueryDecompressAttrOutput>() {
                            @Override
                            public void success(QueryDecompressAttrOutput queryDecompressionAttrOutput) {
                                if (queryDecompressionAttrOutput != null) {
                                    QueryDecompressAttrRes res = queryDecompressionAttrOutput.queryDecompressAttrRes;
                                    mIsQueryAttr = true;
                                    if (res != null) {
                                        // Only an isEncrypted value of 1 marks the archive as
                                        // encrypted. A null result still marks the attributes as
                                        // fetched and leaves the flag unchanged.
                                        mIsEncrypted = res.isEncrypted == 1;
                                    }
                                    realQueryDecompressionInfo(refresh, phoneNumber, startNum, endNum);
                                } else {
                                    queryDecompressionInfoFailure(refresh, false, null);
                                }
                            }

                            @Override
                            public void failure(McloudError error, Throwable throwable) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // Here only errorType 3 is treated as a network failure, which
                                // selects the network message.
                                boolean weakNet = error != null && error.errorType == 3;
                                String resultCode = error != null ? error.errorCode : null;
                                queryDecompressionInfoFailure(refresh, weakNet, resultCode);
                            }
                        });
            } else if (mSourceType == TYPE_DECOMPRESSION) {
                mCurrentRequest = SafeBoxRequestManager.queryDpAttr("", phoneNumber, mFileInfoModel.getFileID(),
                        new SafeBoxCallback<SafeBoxQueryDpAttrOutput>() {

                            @Override
                            public void failure(McloudError error, Throwable throwable, boolean isWeakNet) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                boolean weakNet = isNetWorkError(error);
                                String resultCode = error == null ? "" : error.errorCode;
                                queryDecompressionInfoFailure(refresh, weakNet, resultCode);
                            }

                            @Override
                            public void success(SafeBoxQueryDpAttrOutput output) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                if (output != null) {
                                    SafeBoxQueryDpAttrRes res = output.safeBoxQueryDpAttrRes;
                                    mIsQueryAttr = true;
                                    // A null res keeps the previous value of mIsEncrypted.
                                    if (res != null) {
                                        mIsEncrypted = res.isEncrypted == 1;
                                    }
                                    realQueryDecompressionInfo(refresh, phoneNumber, startNum, endNum);
                                } else {
                                    queryDecompressionInfoFailure(refresh, false, null);
                                }
                            }
                        });
            }
            // Releases any callbacks waiting for the send call to return.
            abSendSuccess.set(true);
        }
    }

    /**
     * Single entry point for loading a page of the current folder. The guard flags make repeated
     * calls from onResume and scroll events start at most one request until a response arrives.
     */
    private void queryDecompressionInfo(boolean refresh) {
        synchronized (mLock) {
            if (!mIsQueryed && !mIsQuerying) {
                // Offline, it fails at once with the network message and without setting
                // mIsQuerying.
                if (!NetworkUtil.checkNetworkV2(this)) {
                    queryDecompressionInfoFailure(refresh, true, null);
                    return;
                }
                mIsQuerying = true;
                // The full-screen "opening" view (icon, name, spinner, prompt) shows before the
                // attributes are known, and at the root until the first root response arrives.
                // Later loads use the list's own loading view.
                if (!mIsQueryAttr || (mDecompressionPaths.size() == 1 && !mIsQueryRoot)) {
                    mFlLogo.setVisibility(View.VISIBLE);
                    mTvName.setVisibility(View.VISIBLE);
                    mPbLoading.setVisibility(View.VISIBLE);
                    mTvPrompt.setVisibility(View.VISIBLE);
                    setShowCompressedFileContentLoadingViewVisibility(View.GONE);
                    mLvDecompression.setVisibility(View.GONE);
                    mDecompressFl.setVisibility(View.GONE);
                    mTvPrompt.setText("正在打开...");
                } else {
                    mFlLogo.setVisibility(View.GONE);
                    mTvName.setVisibility(View.GONE);
                    mPbLoading.setVisibility(View.GONE);
                    mTvPrompt.setVisibility(View.GONE);

                    // A refresh hides the list behind the loading view; a load-more keeps the list
                    // visible while its footer shows progress.
                    if (refresh) {
                        setShowCompressedFileContentLoadingViewVisibility(View.VISIBLE);
                        mLvDecompression.setVisibility(View.GONE);
                        mDecompressFl.setVisibility(View.GONE);
                    } else {
                        setShowCompressedFileContentLoadingViewVisibility(View.GONE);
                        mLvDecompression.setVisibility(View.VISIBLE);
                        mDecompressFl.setVisibility(View.VISIBLE);
                    }
                }
                String phoneNumber = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
                // Paging: refresh asks for 1..200. With 200 rows in the adapter, load-more asks
                // for 201..400.
                int startNum = 1;
                int endNum = QUERY_DECOMPRESSION_INFO_PAGE_SIZE;
                if (!refresh) {
                    startNum = startNum + mAdapter.getCount();
                    endNum = QUERY_DECOMPRESSION_INFO_PAGE_SIZE + mAdapter.getCount();
                }
                // The first load chains attributes then listing; later loads go straight to the
                // listing.
                if (!mIsQueryAttr) {
                    queryDecompressionAttr(refresh, phoneNumber, startNum, endNum);
                } else {
                    realQueryDecompressionInfo(refresh, phoneNumber, startNum, endNum);
                }
            }
        }
    }

    /**
     * Ends a failed listing on the UI thread. It resets the guard flags, then either shows the
     * error screen (refresh) or a footer failure (load-more), and sets the prompt text from the
     * result code.
     */
    private void queryDecompressionInfoFailure(final boolean refresh, final boolean weakNet,
                                               final String resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the root has had a response, root reloads stop using the full-screen view,
                // even after a failure.
                if (!mIsQueryRoot) {
                    mIsQueryRoot = mDecompressionPaths.size() == 1;
                }
                mIsQueryed = true;
                mIsQuerying = false;
                mIsLoadMore = false;

                // A failed refresh clears the list and shows the archive header with the prompt as
                // the error message.
                if (refresh) {
                    mFlLogo.setVisibility(View.VISIBLE);
                    mTvName.setVisibility(View.VISIBLE);
                    mPbLoading.setVisibility(View.GONE);
                    mTvPrompt.setVisibility(View.VISIBLE);
                    setShowCompressedFileContentLoadingViewVisibility(View.GONE);
                    mLvDecompression.setVisibility(View.GONE);
                    mDecompressFl.setVisibility(View.GONE);
                    mLvDecompression.showLoadFinish();
                    mAdapter.clearDatas();
                } else {
                    // A failed load-more keeps the loaded rows. mIsQueryed stays true until the
                    // next scroll clears it.
                    mLvDecompression.showLoadFail();
                }
                // On a load-more failure the prompt is hidden, so this text is only seen after a
                // failed refresh.
                if (weakNet) {
                    mTvPrompt.setText("网络异常，解压失败");
                } else if (RESULT_CODE_FILE_NOT_EXIST1.equals(resultCode)
                        || RESULT_CODE_FILE_NOT_EXIST2.equals(resultCode)
                        || RESULT_CODE_FILE_NOT_EXIST3.equals(resultCode)
                        || RESULT_CODE_FILE_CORRUPTED1.equals(resultCode)
                        || RESULT_CODE_FILE_CORRUPTED2.equals(resultCode)) {
                    // 文件不存在或已损坏
                    mTvPrompt.setText("压缩包不存在或已损坏，解压失败");
                } else if (RESULT_CODE_ENCRYPTED_NOT_SUPPORTED1.equals(resultCode)
                        || RESULT_CODE_ENCRYPTED_NOT_SUPPORTED2.equals(resultCode)) {
                    // The suffix after the last dot is shown lowercase, e.g. "Backup.ZIP" gives
                    // "zip". A name without a dot gives lastIndexOf -1, so the whole name is used.
                    int i = mFileInfoModel.getName().lastIndexOf(".");
                    String substring = mFileInfoModel.getName().substring(i + 1);
                    substring = substring.toLowerCase();
                    // 暂不支持解压加密压缩包
                    mTvPrompt.setText("暂不支持解压" + substring + "格式加密压缩包，解压失败");
                } else if (RESULT_CODE_VOLUME_NOT_SUPPORTED1.equals(resultCode)
                        || RESULT_CODE_VOLUME_NOT_SUPPORTED2.equals(resultCode)) {
                    // 暂不支持分卷压缩包
                    mTvPrompt.setText("暂不支持解压分卷压缩包，解压失败");
                } else if (RESULT_CODE_OPERATION_TIMEOUT1.equals(resultCode)
                        || RESULT_CODE_OPERATION_TIMEOUT2.equals(resultCode)) {
                    // 服务器超时，结果未知
                    mTvPrompt.setText("出现异常，解压失败");
                } else if (RESULT_CODE_OTHER_REASONS1.equals(resultCode)
                        || RESULT_CODE_OTHER_REASONS2.equals(resultCode)) {
                    // 云盘异常，解压失败
                    mTvPrompt.setText("出现异常，解压失败");
                }  else if (RESULT_CODE_RAR_VERSION_NOT_SUPPORTED1.equals(resultCode)
                        || RESULT_CODE_RAR_VERSION_NOT_SUPPORTED2.equals(resultCode)) {
                    // 暂不支持解压rar5.0版本的文件
                    mTvPrompt.setText("暂不支持解压rar5.0格式压缩包，解压失败");
                }else {// 其他
                    mTvPrompt.setText("出现异常，解压失败");
                }
            }
        });
    }

    /**
     * Fills the list with the page on the UI thread and decides whether more pages can load, based
     * on totalNum from the server.
     */
    private void queryDecompressionInfoSuccess(final boolean refresh, final List<DecompressionInfo> list,
                                               final int totalNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsQueryRoot) {
                    mIsQueryRoot = mDecompressionPaths.size() == 1;
                }
                mIsQueryed = true;
                mIsQuerying = false;
                mIsLoadMore = false;

                mFlLogo.setVisibility(View.GONE);
                mTvName.setVisibility(View.GONE);
                mPbLoading.setVisibility(View.GONE);
                mTvPrompt.setVisibility(View.GONE);
                setShowCompressedFileContentLoadingViewVisibility(View.GONE);
                mLvDecompression.setVisibility(View.VISIBLE);
                mDecompressFl.setVisibility(View.VISIBLE);
                // A refresh replaces the rows; a load-more appends them.
                if (refresh) {
                    mAdapter.setDatas(list);
                } else {
                    mAdapter.appendDatas(list);
                }
                // More pages remain while the adapter holds fewer rows than the server total. For
                // example, 200 of 450 keeps load-more on; after a third page brings 450 of 450 it
                // turns off.
                if (mAdapter.getCount() < totalNum) {
                    if(!refresh) {
                        mLvDecompression.showLoadFinish();
                    }
                    mLvDecompression.setIsLoadable(true);
                } else {
                    if(!refresh) {
                        mLvDecompression.showLoadNoMore();
                    }
                    mLvDecompression.setIsLoadable(false);
                }
                // The "n selected" title is recomputed because the row count has changed.
                if (mAdapter.isSelectMode()) {
                    updateSelectCount(false);
                }
            }
        });
    }

    /**
     * Callback run with the file-info result when the server returns result code "0".
     */
    public interface QueryFileInfoAction {
        void run(MultiGetCatalogInfosRes res);
    }

    /**
     * Fetches file info for a set of content IDs through mFileManagerLogic, for both source types.
     * Any failure is routed by task ID to the download or preview failure handler.
     */
    private void queryFileInfo(final Integer hashCode, final String taskId, final String[] ids,
                               final QueryFileInfoAction action) {
        String phoneNumber = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
        mFileManagerLogic.queryDecompressionFileInfo(this, phoneNumber, ids,
                new BaseFileOperation.BaseFileCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        MultiGetCatalogFileInfos request = (MultiGetCatalogFileInfos) obj;
                        // A missing output or result code and any non-"0" code all count as
                        // failure.
                        if (request == null || request.output == null || request.output.resultCode == null) {
                            queryFileInfoFailure(hashCode, taskId);
                        } else {
                            String resultNum = request.output.resultCode;
                            if (RESULT_CODE_SUCCESS.equals(resultNum)) {
                                action.run(request.output.multiGetCatalogInfosRes);
                            } else {
                                queryFileInfoFailure(hashCode, taskId);
                            }
                        }
                    }

                    @Override
                    public void onError(Object obj) {
                        queryFileInfoFailure(hashCode, taskId);
                    }

                    @Override
                    public void onWeakNetError(Object obj) {
                        queryFileInfoFailure(hashCode, taskId);
                    }
                });
    }

    /**
     * Reports the failure of a file-info batch as a failure of its download or preview task,
     * matched by task ID. Decompression tasks never fetch file info.
     */
    private void queryFileInfoFailure(final Integer hashCode, final String taskId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if (mDownloadTaskIds.get(taskId) != null) {
                        downloadFileFailure(hashCode, taskId, false, null);
                    } else if (taskId.equals(mPreviewTaskId)) {
                        previewFileFailure(false, null);
                    }
                }
            }
        });
    }

    /**
     * Adds one batch of file info to fileInfos. It fetches the next batch while IDs remain, and
     * finishes the download or preview when none are left.
     */
    private void queryFileInfoSuccess(final Integer hashCode, final String taskId,
                                      final MultiGetCatalogInfosRes res, final List<String> ids,
                                      final List<CloudFileInfoModel> fileInfos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if (mDownloadTaskIds.get(taskId) != null) {
                        // Any empty batch fails the whole download, even if earlier batches
                        // returned files.
                        if (res.fileInfoList == null || res.fileInfoList.length <= 0) {
                            downloadFileFailure(hashCode, taskId, false, null);
                        } else {
                            for (ContentInfo info : res.fileInfoList) {
                                fileInfos.add(BeanUtils.turnContentInfoToCloudFile(info));
                            }
                            // ids is the list that batchQueryFileInfo shrinks, so this checks
                            // whether more than the last batch was left.
                            if (ids.size() > 0) {
                                batchQueryFileInfo(hashCode, taskId, ids, fileInfos);
                            } else {
                                downloadFileSuccess(hashCode, taskId, fileInfos);
                            }
                        }
                    } else if (taskId.equals(mPreviewTaskId)) {
                        if (res.fileInfoList == null || res.fileInfoList.length <= 0) {
                            previewFileFailure(false, null);
                        } else {
                            // A preview uses only the first file returned.
                            previewFileSuccess(BeanUtils.turnContentInfoToCloudFile(res.fileInfoList[0]));
                        }
                    }
                }
            }
        });
    }

    /**
     * Takes up to 50 IDs off the front of allIds and queries them. allIds and fileInfos are shared
     * by every batch of one task.
     */
    private void batchQueryFileInfo(final Integer hashCode, final String taskId, final List<String> allIds,
                                    final List<CloudFileInfoModel> fileInfos) {
        String[] ids;
        // For example, with 120 IDs: 50 are taken (70 left), then 50 (20 left), then the last 20
        // with a clear, so the third success sees an empty list and completes.
        if (allIds.size() <= QUERY_FILE_INFO_MAX_COUNT) {
            ids = allIds.toArray(new String[0]);
            // Clearing after copying leaves allIds empty, which tells queryFileInfoSuccess this
            // was the last batch.
            allIds.clear();
        } else {
            ids = new String[QUERY_FILE_INFO_MAX_COUNT];
            for (int i = 0; i < QUERY_FILE_INFO_MAX_COUNT; i++) {
                // Removing from index 0 keeps the server's order across batches.
                ids[i] = allIds.remove(0);
            }
        }
        queryFileInfo(hashCode, taskId, ids, new QueryFileInfoAction() {
            @Override
            public void run(MultiGetCatalogInfosRes res) {
                queryFileInfoSuccess(hashCode, taskId, res, allIds, fileInfos);
            }
        });
    }

    /**
     * Asks the server for the task's status after delayMillis, passing the delay to the request
     * layer. The response goes to queryTaskStatusSuccess (result code "0") or
     * queryTaskStatusFailure.
     */
    private void queryTaskStatus(final long delayMillis, final Integer hashCode, final String taskId) {
        String phoneNumber = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
        if (mSourceType == TYPE_NONE) {
            mFileManagerLogic.queryDecompressionTask(this, delayMillis, taskId, phoneNumber,
                    new BaseFileOperation.BaseFileCallBack() {
                        @Override
                        public void onSuccess(Object response) {
                            QueryDecompressionTask task = (QueryDecompressionTask) response;
                            if (task == null || task.output == null || task.output.resultCode == null) {
                                queryTaskStatusFailure(hashCode, taskId, false, null);
                            } else {
                                String resultCode = task.output.resultCode;
                                if (RESULT_CODE_SUCCESS.equals(resultCode)) {
                                    queryTaskStatusSuccess(hashCode, taskId, task.output.queryDecompressionTaskRes);
                                } else {
                                    queryTaskStatusFailure(hashCode, taskId, false, task.output.resultCode);
                                }
                            }
                        }

                        @Override
                        public void onError(Object response) {
                            // For this callback the error object is taken as the result-code
                            // string.
                            queryTaskStatusFailure(hashCode, taskId, false, (String) response);
                        }

                        @Override
                        public void onWeakNetError(Object response) {
                            queryTaskStatusFailure(hashCode, taskId, true, null);
                        }
                    });
        } else if (mSourceType == TYPE_DECOMPRESSION) {
            SafeBoxRequestManager.queryDecompressionTask("", delayMillis, taskId, phoneNumber,
                    new CommonMcsCallback(new ISafeBoxMcsCallback() {
                        @Override
                        public void onError(McsRequest request, boolean weakNet, boolean retryable) {
                            // A network error passes no code; otherwise the request's mcsCode is
                            // used.
                            queryTaskStatusFailure(hashCode, taskId, weakNet, weakNet ? null : request.result.mcsCode);
                        }

                        @Override
                        public void onSuccess(McsRequest request) {
                            SafeBoxQueryDecompressionTask task = (SafeBoxQueryDecompressionTask) request;
                            SafeBoxQueryDecompressionTaskOutput output = task == null ? null
                                    : task.output;
                            if (output == null || output.resultCode == null) {
                                queryTaskStatusFailure(hashCode, taskId, false, null);
                            } else {
                                String resultCode = output.resultCode;
                                if (RESULT_CODE_SUCCESS.equals(resultCode)) {
                                    queryTaskStatusSuccess(hashCode, taskId, output.queryDecompressionTaskRes);
                                } else {
                                    queryTaskStatusFailure(hashCode, taskId, false, output.resultCode);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Handles a status poll that failed. A network error or an empty code offers a retry when the
     * task's dialog is on screen; a specific code ends the task with that message; a task the user
     * no longer sees is just dropped.
     */
    private void queryTaskStatusFailure(final Integer hashCode, final String taskId, final boolean weakNet,
                                        final String resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // A task being cancelled singly is ignored here; the cancel handlers decide
                    // what happens to it.
                    if (taskId.equals(mPauseTaskId))
                        return;
                    if (mDecompressionTaskIds.contains(taskId)) {
                        // "Visible" means the progress dialog shows this request's hash code.
                        // Otherwise the user has moved on and the task is forgotten silently.
                        boolean inVisible = mDecompressionDialog.getHashCode().equals(hashCode)
                                && mDecompressionDialog.isShowing();
                        if (inVisible) {
                            // The retry dialog remembers hash code and task ID so "refresh" can
                            // resume the same poll. The progress dialog is closed while the retry
                            // dialog is up.
                            if (weakNet || TextUtils.isEmpty(resultCode)) {
                                mRetryDialog.setHashCode(hashCode);
                                mRetryDialog.setTaskId(taskId);
                                mRetryDialog.show();
                                mDecompressionDialog.dismissDialog();
                            } else {
                                decompressionFileFailure(hashCode, taskId, false, resultCode);
                            }
                        } else {
                            mDecompressionTaskIds.remove(taskId);
                            mTaskStates.remove(taskId);
                        }
                    } else if (mDownloadTaskIds.get(taskId) != null) {
                        boolean inVisible = mDecompressionDialog.getHashCode().equals(hashCode)
                                && mDecompressionDialog.isShowing();
                        if (inVisible) {
                            if (weakNet || TextUtils.isEmpty(resultCode)) {
                                mRetryDialog.setHashCode(hashCode);
                                mRetryDialog.setTaskId(taskId);
                                mRetryDialog.show();
                                mDecompressionDialog.dismissDialog();
                            } else {
                                downloadFileFailure(hashCode, taskId, false, resultCode);
                            }
                        } else {
                            mDownloadTaskIds.remove(taskId);
                            mTaskStates.remove(taskId);
                        }
                    } else if (taskId.equals(mPreviewTaskId)) {
                        // Preview tasks have no hash code, so the retry dialog gets only the task
                        // ID.
                        if (weakNet || TextUtils.isEmpty(resultCode)) {
                            mRetryDialog.setTaskId(taskId);
                            mRetryDialog.show();
                            mLoadingDialog.dismiss();
                        } else {
                            previewFileFailure(false, resultCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * 任务状态：0 进行中，1 成功，2、4 失败，3 部分成功，5 已取消
     */
    private void queryTaskStatusSuccess(final Integer hashCode, final String taskId,
                                        final QueryDecompressionTaskRes res) {
        // Routes a status result by task kind. Status 0 polls again; 1 and 3 complete; 2 and 4
        // fail; 5 means the task was cancelled on the server. Previews count status 3 as a
        // failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // While a single cancel for this task is in flight, results are ignored;
                    // without this, polling would continue alongside the cancel.
                    if (taskId.equals(mPauseTaskId))
                        return;
                    if (mDecompressionTaskIds.contains(taskId)) {
                        if (res.taskStatus == 0) {
                            // A task still running is polled again after the longer 5 s delay,
                            // keeping the same hash code.
                            queryTaskStatus(QUERY_TASK_STATUS_DELAY_AGAIN, hashCode, taskId);
                        } else if (res.taskStatus == 1) {
                            decompressionFileSuccess(hashCode, taskId, true);
                        } else if (res.taskStatus == 2
                                || res.taskStatus == 4) {
                            // A failed task shows a message only if its dialog is still on screen;
                            // otherwise it is dropped silently.
                            boolean inVisible = mDecompressionDialog.getHashCode().equals(hashCode)
                                    && mDecompressionDialog.isShowing();
                            if (inVisible) {
                                decompressionFileFailure(hashCode, taskId, false, null);
                            } else {
                                mDecompressionTaskIds.remove(taskId);
                                mTaskStates.remove(taskId);
                            }
                        } else if (res.taskStatus == 3) {
                            decompressionFileSuccess(hashCode, taskId, false);
                        } else if (res.taskStatus == 5) {
                            // A server-side cancel closes this task's dialog when it is on screen,
                            // or drops it silently otherwise. The toast shows in both cases.
                            boolean inVisible = mDecompressionDialog.getHashCode().equals(hashCode)
                                    && mDecompressionDialog.isShowing();
                            if (inVisible) {
                                cancelQueryAndHandleTask(taskId);
                            } else {
                                mDecompressionTaskIds.remove(taskId);
                                mTaskStates.remove(taskId);
                            }
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "解压任务已取消");
                        }
                    } else if (mDownloadTaskIds.get(taskId) != null) {
                        if (res.taskStatus == 0) {
                            queryTaskStatus(QUERY_TASK_STATUS_DELAY_AGAIN, hashCode, taskId);
                        } else if (res.taskStatus == 1) {
                            // Once extraction is done, cancelling only has to stop the local
                            // file-info fetch, so the state moves to 1.
                            mTaskStates.put(taskId, STATE_QUERY_FILE_INFO);
                            // A null coIDLst gives an empty ID list. batchQueryFileInfo then sends
                            // one empty request, which normally leads to the empty-result failure.
                            final List<String> ids = new ArrayList<>();
                            if (res.coIDLst != null) {
                                Collections.addAll(ids, res.coIDLst);
                            }
                            final List<CloudFileInfoModel> fileInfos = new ArrayList<>();
                            // Statuses 1 and 3 both fetch file info for whatever content IDs the
                            // server produced.
                            batchQueryFileInfo(hashCode, taskId, ids, fileInfos);
                        } else if (res.taskStatus == 2
                                || res.taskStatus == 4) {
                            boolean inVisible = mDecompressionDialog.getHashCode().equals(hashCode)
                                    && mDecompressionDialog.isShowing();
                            if (inVisible) {
                                downloadFileFailure(hashCode, taskId, false, null);
                            } else {
                                mDownloadTaskIds.remove(taskId);
                                mTaskStates.remove(taskId);
                            }
                        } else if (res.taskStatus == 3) {
                            mTaskStates.put(taskId, STATE_QUERY_FILE_INFO);
                            final List<String> ids = new ArrayList<>();
                            if (res.coIDLst != null) {
                                Collections.addAll(ids, res.coIDLst);
                            }
                            final List<CloudFileInfoModel> fileInfos = new ArrayList<>();
                            batchQueryFileInfo(hashCode, taskId, ids, fileInfos);
                        } else if (res.taskStatus == 5) {
                            boolean inVisible = mDecompressionDialog.getHashCode().equals(hashCode)
                                    && mDecompressionDialog.isShowing();
                            if (inVisible) {
                                cancelQueryAndHandleTask(taskId);
                            } else {
                                mDownloadTaskIds.remove(taskId);
                                mTaskStates.remove(taskId);
                            }
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "解压任务已取消");
                        }
                    } else if (taskId.equals(mPreviewTaskId)) {
                        if (res.taskStatus == 0) {
                            // Preview polls keep a null hash code, because the preview dialog does
                            // not track one.
                            queryTaskStatus(QUERY_TASK_STATUS_DELAY_AGAIN, null, taskId);
                        } else if (res.taskStatus == 1) {
                            mTaskStates.put(taskId, STATE_QUERY_FILE_INFO);
                            final List<String> ids = new ArrayList<>();
                            if (res.coIDLst != null) {
                                Collections.addAll(ids, res.coIDLst);
                            }
                            final List<CloudFileInfoModel> fileInfos = new ArrayList<>();
                            batchQueryFileInfo(hashCode, taskId, ids, fileInfos);
                        } else if (res.taskStatus == 2
                                || res.taskStatus == 3
                                || res.taskStatus == 4) {
                            // A partial result (3) cannot be previewed, so it is handled as a
                            // failure together with 2 and 4.
                            previewFileFailure(false, null);
                        } else if (res.taskStatus == 5) {
                            cancelQueryAndHandleTask(taskId);
                            ToastUtil.showDefaultToast(DecompressionActivity.this, "解压任务已取消");
                        }
                    }
                }

            }
        });
    }

    /**
     * 真正查询压缩包内文件列表
     */
    private void realQueryDecompressionInfo(final boolean refresh, final String phoneNumber, final int startNum,
                                            final int endNum) {
        // Sends the listing request for the current folder and page, recording it in
        // mCurrentRequest so a folder change can cancel it. Callbacks wait for the send to finish
        // before reporting.
        synchronized (mLock) {
            final AtomicBoolean abSendSuccess = new AtomicBoolean(false);
            if (mSourceType == TYPE_NONE) {
                mCurrentRequest = mFileManagerLogic.queryDecompressionInfo(this, mFileInfoModel.getFileID(),
                        phoneNumber, getDecompressionPath(), startNum, endNum,
                        new McloudCallback<QueryDecompressionInfoOutput>() {
                            @Override
                            public void success(QueryDecompressionInfoOutput queryDecompressInfoOutput) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                final List<DecompressionInfo> list = new ArrayList<>();
                                if (queryDecompressInfoOutput != null) {
                                    QueryDecompressionInfoRes queryDecompressionInfoRes = queryDecompressInfoOutput.queryDecompressionInfoRes;
                                    // An output with no entries still counts as success with an
                                    // empty page, so totalNum alone decides the paging.
                                    if (queryDecompressionInfoRes.decompressionInfoList != null
                                            && queryDecompressionInfoRes.decompressionInfoList.length > 0) {
                                        list.addAll(queryDecompressionInfoRes.decompressionInfoList.list);
                                    }

                                    queryDecompressionInfoSuccess(refresh, list, queryDecompressionInfoRes.totalNum);
                                } else {
                                    queryDecompressionInfoFailure(refresh, false, null);
                                }
                            }

                            @Override
                            public void failure(McloudError error,
                                    Throwable exception) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // errorType 3 selects the network message; the error code, or null
                                // when the error is null, selects the specific one.
                                boolean weekError = error != null && error.errorType == 3;
                                String resultCode = error != null ? error.errorCode : null;
                                queryDecompressionInfoFailure(refresh, weekError, resultCode);
                            }
                        });
            } else if (mSourceType == TYPE_DECOMPRESSION) {
                mCurrentRequest = SafeBoxRequestManager.queryDecompressionInfo("", mFileInfoModel.getFileID(),
                        phoneNumber, getDecompressionPath(), startNum, endNum,
                        new SafeBoxCallback<SafeBoxQueryDecompressionInfoOutput>() {
                            @Override
                            public void failure(McloudError error, Throwable throwable, boolean isWeakNet) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                boolean weakNet = isNetWorkError(error);
                                String resultCode = error == null ? "" : error.errorCode;
                                queryDecompressionInfoFailure(refresh, weakNet, resultCode);
                            }

                            @Override
                            public void success(SafeBoxQueryDecompressionInfoOutput output) {
                                while (!abSendSuccess.get()) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                final List<DecompressionInfo> list = new ArrayList<>();
                                if (output != null) {
                                    SafeBoxQueryDecompressionInfoRes res = output.safeBoxQueryDecompressionInfoRes;
                                    if (res.decompressionInfoList != null
                                            && res.decompressionInfoList.length > 0) {
                                        list.addAll(res.decompressionInfoList.list);
                                    }
                                    queryDecompressionInfoSuccess(refresh, list, res.totalNum);
                                } else {
                                    queryDecompressionInfoFailure(refresh, false, null);
                                }
                            }
                        });
            }
            // Releases the callbacks that are waiting for the send call to return.
            abSendSuccess.set(true);
        }
    }

    /**
     * Reloads the listing after the folder stack changed: cancels any in-flight request, clears
     * the rows, updates the title, clears both guard flags and starts a refresh.
     */
    private void refreshActivity() {
        mLvDecompression.showLoadFinish();
        mLvDecompression.setIsLoadable(true);
        // Cancelling stops a response for the previous folder from filling the new one.
        if (mCurrentRequest != null) {
            if (!mCurrentRequest.isCanceled()) {
                mCurrentRequest.cancel();
            }
        }
        mAdapter.clearDatas();
        mTvTitle.setText(mDecompressionNames.get(mDecompressionNames.size() - 1));

        // 查询压缩包内文件
        mIsQueryed = false;
        mIsQuerying = false;
        // Clearing both flags first is needed; otherwise the guard in queryDecompressionInfo would
        // skip this refresh.
        queryDecompressionInfo(true);
    }

    /**
     * Resumes polling a known task after the retry dialog or a failed cancel. It puts the matching
     * progress dialog back on screen, using the same hash code so later results still match.
     */
    private void retryQueryTaskStatus(final Integer hashCode, final String taskId) {
        synchronized (mLock) {
            if (mDecompressionTaskIds.contains(taskId)) {
                mDecompressionDialog.setTitleText("文件解压中...");
                mDecompressionDialog.setHashCode(hashCode);
                mDecompressionDialog.setTaskId(taskId);
                mDecompressionDialog.setDecompression(true);
                mDecompressionDialog.show();
                queryTaskStatus(QUERY_TASK_STATUS_DELAY_FIRST, hashCode, taskId);
            } else if (mDownloadTaskIds.get(taskId) != null) {
                mDecompressionDialog.setTitleText("压缩文件提取中...");
                mDecompressionDialog.setHashCode(hashCode);
                mDecompressionDialog.setTaskId(taskId);
                mDecompressionDialog.setDecompression(false);
                mDecompressionDialog.show();
                queryTaskStatus(QUERY_TASK_STATUS_DELAY_FIRST, hashCode, taskId);
            } else if (taskId.equals(mPreviewTaskId)) {
                // Preview retries re-attach the task ID to the loading dialog so its cancel button
                // works again.
                mLoadingDialog.setTaskId(taskId);
                mLoadingDialog.show();
                queryTaskStatus(QUERY_TASK_STATUS_DELAY_FIRST, null, taskId);
            }
        }
    }

    /**
     * 选择路径
     *
     * @param decompressionAll true：解压全部 false：解压部分
     */
    private void selectPath(boolean decompressionAll) {
        // Opens a catalog picker for the decompression target; onActivityResult receives the
        // chosen path and starts the task.
        if (!NetworkUtil.checkNetworkV2(this)) {
            mPromptDialog.setContent("网络异常，解压失败");
            mPromptDialog.show();
            return;
        }
        RecordPackageUtils.getInstance().get(decompressionAll ? "Android.OnlineDecompression.UnzipAll"
                : "Android.OnlineDecompression.UnzipTo").finishSimple(this, true);
        // The mode is kept in a field because the picker's result arrives later, in
        // onActivityResult.
        mIsDecompressionAll = decompressionAll;
        // The picker gets the selected count only for partial decompression; "decompress all"
        // sends no count.
        int count = mIsDecompressionAll ? 1 : mAdapter.getSelectCount();
        if (mSourceType == TYPE_NONE) {
            Intent intent = new Intent(DecompressionActivity.this, NDCloudPathActivity.class);
            // CLEAR_TOP brings back an existing picker instance instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if(!mIsDecompressionAll){
                intent.putExtra("intent_choice_file_count", count);
            }

            intent.putExtra("intent_is_decompression", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT_PATH);
        } else if (mSourceType == TYPE_DECOMPRESSION) {
            // Safe-box archives pick a target with the safe-box catalog picker, which uses its own
            // extra names.
            Intent intent = new Intent(this, SafeBoxSelectMoveCatalogActivity.class);
            if(!mIsDecompressionAll){
                intent.putExtra("MOVE_FILE_COUNT", count);
            }
            intent.putExtra("IS_DECOMPRESSION", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT_PATH);
        }
    }

    /**
     * Offered when a task status could not be fetched. "Refresh" resumes polling the remembered
     * task; "close" drops it locally without cancelling it on the server.
     */
    private class RetryDialog extends Dialog {
        private Integer mHashCode;
        private String mTaskId;

        protected RetryDialog(Context context) {
            super(context, R.style.pub_dialog_style);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.pub_dialog);
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("温馨提示");
            TextView tvContent = (TextView) findViewById(R.id.tv_content);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText("文件提取状态获取异常，请刷新试试");
            Button btnOk = (Button) findViewById(R.id.btn_ok);
            btnOk.setText("刷新");
            Button btnCancel = (Button) findViewById(R.id.btn_cancel);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("关闭");
            findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remembered values are read before they are cleared.
                    retryQueryTaskStatus(getHashCode(), getTaskId());
                    setHashCode(null);
                    setTaskId(null);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing stops local tracking only; the server task is not cancelled.
                    cancelQueryAndHandleTask(mRetryDialog.getTaskId());
                    setHashCode(null);
                    setTaskId(null);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public Integer getHashCode() {
            return mHashCode;
        }

        public String getTaskId() {
            return mTaskId;
        }

        public void setHashCode(Integer hashCode) {
            mHashCode = hashCode;
        }

        public void setTaskId(String taskId) {
            mTaskId = taskId;
        }
    }

    /**
     * 出现异常-解压失败弹框
     */
    private class PromptDialog extends Dialog {
        /**
         * General message dialog with a single OK button. Callers set the text through setContent
         * before each show.
         */
        private TextView mTvContent;
        private String mContent;

        protected PromptDialog(Context context) {
            super(context, R.style.pub_dialog_style);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.pub_dialog);
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("温馨提示");
            mTvContent = (TextView) findViewById(R.id.tv_content);
            mTvContent.setVisibility(View.VISIBLE);
            // At construction mContent is still unset, so the text comes from setContent calls.
            if (mContent != null) {
                mTvContent.setText(mContent);
            }
            Button btnOk = (Button) findViewById(R.id.btn_ok);
            btnOk.setText("确定");
            Button btnCancel = (Button) findViewById(R.id.btn_cancel);
            btnCancel.setVisibility(View.GONE);
            findViewById(R.id.line_bottom).setVisibility(View.GONE);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * A null content keeps the previous text.
         */
        public void setContent(String content) {
            mContent = content;
            if (mContent != null && mTvContent != null) {
                mTvContent.setText(mContent);
            }
        }
    }

    /**
     * 云盘空间不足，解压失败弹框
     */
    private class ExpansionDialog extends Dialog {
        /**
         * Shown when the cloud is out of space; its main button opens the membership screen on the
         * storage-purchase tab.
         */
        protected ExpansionDialog(Context context) {
            super(context, R.style.pub_dialog_style);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.pub_dialog);
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("温馨提示");
            TextView tvContent = (TextView) findViewById(R.id.tv_content);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText("云盘空间不足，解压失败");
            Button btnOk = (Button) findViewById(R.id.btn_ok);
            btnOk.setText("空间扩容");
            Button btnCancel = (Button) findViewById(R.id.btn_cancel);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("取消");
            findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordPackageUtils.getInstance().get("Andriod.LackofSpacePopup.OrderSpace").finishSimple(
                            DecompressionActivity.this, true);
                    MembershipActivity.launch(DecompressionActivity.this,
                            MembershipActivity.InitialTab.TAB_STORAGE_PURCHASE);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Records whether the last row is on screen. For example, rows 180..199 visible of 200 gives
     * 180 + 20 == 200, so the end has been reached.
     */
    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            mIsScrollToEnd = true;
        } else {
            mIsScrollToEnd = false;
        }
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        // A load-more starts only when scrolling has settled or is flinging, no query or load-more
        // is running, and the end of the list is visible.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                && mIsQuerying == false && mIsLoadMore == false && mIsScrollToEnd == true) {
            mLvDecompression.showLoading();
            mIsLoadMore = true;
            // mIsQueryed is cleared so the guard in queryDecompressionInfo lets this load-more
            // through; false means append the next page.
            mIsQueryed = false;
            queryDecompressionInfo(false);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The superclass onClick runs first, before this screen handles its own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back: // 返回
            case R.id.tv_back:// 返回 icon
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_select:
                // Toggles select-all in the adapter, then refreshes the title and button labels
                // without leaving select mode.
                mAdapter.updateSelectAll();
                updateSelectCount(false);
                break;
            case R.id.ll_decompressin: // 一键解压为
                selectPath(false);
                break;
            case R.id.tv_decompression_all: // 一键解压为全部文件
                selectPath(true);
                break;
            case R.id.decompress_fl:
            case R.id.decompress_btn:
                CloudFileInfoModel model = (CloudFileInfoModel) PassValueUtil.getValue(CURRENT_CATALOG_BEAN);
                // The target is built from the archive's parent catalog. An empty parent, or one
                // equal to the root ID, gives the root ID alone; otherwise it is root ID + "/" +
                // parent, e.g. root + "/P1" for parent "P1".
                String parentCatalogID = mFileInfoModel.getParentCatalogID();
                final String ROOT_CATALOG_ID = "1811jKjM92PJ00019700101000000001";
                String targetParentCatalog = TextUtils.isEmpty(parentCatalogID)?
                        ROOT_CATALOG_ID:(parentCatalogID.equals(ROOT_CATALOG_ID) ? ROOT_CATALOG_ID : ROOT_CATALOG_ID + "/" + parentCatalogID);
                // The quick decompress button always extracts the whole archive next to it,
                // without opening the picker.
                mIsDecompressionAll = true;
                decompressionFile(null, mIsDecompressionAll, targetParentCatalog);
                break;
            case R.id.ll_download: // 单选下载
                // A null password means an encrypted archive will first ask for one.
                downloadFile(null);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called by the adapter on each checkbox change. Passing true leaves select mode once nothing
     * is selected.
     */
    @Override
    public void onSelectChanged() {
        updateSelectCount(true);
    }

    /**
     * Updates the title, the select-all label and the download button to match the selection.
     */
    private void updateSelectCount(boolean exitSelectModeWhenNone) {
        int selectCount = mAdapter.getSelectCount();
        int totalNum = mAdapter.getCount();
        boolean selectFolder = mAdapter.isSelectFolder();
        if (selectCount > 0) {
            mTvTitle.setText("已选中" + selectCount + "项");
            // The label offers "deselect all" only when every loaded row is selected.
            mTvSelect.setText(selectCount == totalNum ? "全不选" : "全选");
            // Download is hidden when any folder is selected, since only files can be extracted
            // for download.
            mLlDownload.setVisibility(selectFolder ? View.GONE : View.VISIBLE);
        } else {
            // With nothing selected, a checkbox change leaves select mode, while a refresh or
            // select-all keeps it with the default labels.
            if (exitSelectModeWhenNone) {
                // 没有选中项时退出文件选择模式
                if (mAdapter.isSelectMode()) {
                    updateSelectMode(false, -1);
                }
            } else {
                mTvSelect.setText("全选");
                mTvTitle.setText("选择文件");
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // In select mode a tap toggles the row's checkbox, and the checkbox listener reports the
        // change through onSelectChanged.
        if (mAdapter.isSelectMode()) {
            DecompressionAdapter.DecompressionViewHolder viewHolder =
                    (DecompressionAdapter.DecompressionViewHolder) view.getTag();
            viewHolder.mChkFileSelected.performClick();
        } else if (!ClickUtils.isFastClick()) {

            // Header rows count in the list position, so they are subtracted to index the adapter
            // data.
            DecompressionInfo info = mAdapter.getDatas()
                    .get(position - mLvDecompression.getHeaderViewsCount());
            // 1：目录
            if (info.fileType == 1) {
                // A folder (fileType 1) is pushed onto both stacks and listed fresh; any other
                // entry goes through the benefit check before a preview.
                mDecompressionNames.add(info.fileName);
                mDecompressionPaths.add(info.fileName);
                refreshActivity();
            } else {
                // 查看文件时检验是否可以进行解压操作
                checkPreview(info);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!mAdapter.isSelectMode()) {
            // A long press enters select mode with the pressed row selected; in select mode it
            // does nothing, but still consumes the event.
            updateSelectMode(true, position - mLvDecompression.getHeaderViewsCount());
            updateSelectCount(false);
        }
        return true;
    }


    /**
     * Switches the top bar between browsing (back arrow, folder title) and selecting (cancel,
     * select-all, count). The adapter's selection is set to the given position, or cleared when
     * leaving.
     */
    private void updateSelectMode(boolean selectMode, int position) {
        if (selectMode) {
            mIvBack.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);

            mTvSelect.setVisibility(View.VISIBLE);
            mAdapter.setSelectModeAndPosition(true, position);
            mTvTitle.setText("已选中" + mAdapter.getSelectCount() + "项");
            mLvDecompression.setEditMode();
        } else {
            mIvBack.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.GONE);

            mTvSelect.setVisibility(View.GONE);
            mAdapter.setSelectModeAndPosition(false, -1);
            mTvTitle.setText(mDecompressionNames.get(mDecompressionNames.size() - 1));
            mLvDecompression.exitEditMode();
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // The handler acts only on this message code; every other message is left to the
            // superclass.
            case 1073741903:
                // The download folder comes from shared preferences, or the default download path
                // when none is set.
                String dirPath = new SharedPreferenceUtil(CCloudApplication.getContext())
                        .getString("key_sp_dir", "");
                if (TextUtils.isEmpty(dirPath)) {
                    dirPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
                }
                // The device root prefix and the following separator are cut off, so the toast
                // shows a shorter path. For example, a 20-character root drops the first 21
                // characters.
                String tempPath = dirPath.substring(FileUtil.rootDirLength() + 1, dirPath.length());
                Object object = msg.obj;
                String content = "";
                if (object instanceof Integer) {
                    int insertCount = (Integer) object;
                    // Takes the oldest pending count, pairing this message with the
                    // downloadFileSuccess call that queued it; the queue must not be empty.
                    int totalCount = mDownloadTotalCount.remove(0);
                    // Equal counts mean every selected file was queued; otherwise the toast names
                    // how many were added.
                    if (totalCount == insertCount) {
                        content = "全部已添加至下载列表";
                    } else {
                        content = insertCount + "个已添加至下载列表";
                    }
                    ToastUtil.showDefaultToast(this, content + tempPath);
                } else {
                    // A non-Integer payload shows an "already downloading" toast with a button
                    // that opens the transfer list.
                    String s1 = "文件正在下载中";
                    String s2 = "查看";
                    com.chinamobile.mcloud.common.ui.ToastUtil.showOperateToast(this, s1, s2,
                            view -> startActivity(new Intent(mContext, TransferCloudActivity.class)));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_PATH) {
            // The pickers may answer with 2 or RESULT_OK, and both mean a path was chosen.
            if (resultCode == 2
                    || resultCode == RESULT_OK) {
                // Without data there is no path, so nothing starts; the mode flag is still reset.
                if (data == null) {
                    mIsDecompressionAll = false;
                    return;
                }
                String targetCatalogPath = data.getStringExtra("intent_select_path");
                decompressionFile(null, mIsDecompressionAll, targetCatalogPath);
                // The flag is reset after use so a later partial decompression does not inherit
                // "all".
                mIsDecompressionAll = false;
            } else {
                mIsDecompressionAll = false;
            }
        }
    }

    /**
     * 预览文件前检验是否可以进行解压操作
     */
    private void checkPreview(final DecompressionInfo decompressionInfo) {
        // Before a preview, checks the user's member benefits: that decompression is allowed, the
        // size limits and, for entries that are archives themselves, the supported formats.
        if (!NetworkUtil.checkNetworkV2(this)) {
            mPromptDialog.setContent("网络异常，解压失败");
            mPromptDialog.show();
            return;
        }
        // The progress dialog stays up until one of the branches below dismisses it.
        mProgressDialog.show();
        mProgressDialog.setProgressTip("加载中...");

        new QryAvaliableBenefitOperator(CCloudApplication.getContext(), "", new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onSuccess(Object response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> supportedFormat = new ArrayList<>();
                        long sizeLimitToPreview = 0;
                        long sizeLimitToDecompression = 0;
                        boolean allowedToDecompression = false;

                        QueryAvailableBenefit res = (QueryAvailableBenefit) response;
                        QueryAvailableBenefitOutput output = res == null ? null
                                : res.output;
                        // A missing output or a result code other than "0" shows the member-status
                        // error dialog and stops.
                        if (output == null || output.getResult() == null
                                || !"0".equals(output.getResult().resultCode)) {
                            DecompressionOpenDialog decompressionOpenDialog = new DecompressionOpenDialog(DecompressionActivity.this);
                            decompressionOpenDialog.setTitle("会员状态异常，请稍后重试");
                            decompressionOpenDialog.setMessage("更多会员套餐，支持\n在线云解压权益");
                            decompressionOpenDialog.setOpenButtonText("了解更多会员");
                            decompressionOpenDialog.show();
                            mProgressDialog.dismiss();
                            return;
                        }

                        // Benefits are read from the list: RHR014 sets the preview size limit,
                        // RHR012 the allowed formats, and RHR011 the decompression limit. Only an
                        // RHR011 with a value allows decompression at all.
                        List<MemberBenefit> benefits = output.getUserAvailableBenefitList();
                        if (benefits != null && benefits.size() > 0) {
                            for (MemberBenefit data : benefits) {
                                // RHR014：预览大小上限 RHR012：支持格式 RHR011：解压大小上限
                                if ("RHR014".equals(data.benefitNo)) {
                                    if (!TextUtils.isEmpty(data.benefitValue)) {
                                        // Benefit sizes are in MB and converted to bytes, e.g.
                                        // "50" gives 50 * 1024 * 1024 = 52428800. A non-numeric
                                        // value would throw here.
                                        sizeLimitToPreview = Long.parseLong(data.benefitValue) * 1024 * 1024;
                                    }
                                } else if ("RHR012".equals(data.benefitNo)) {
                                    if (!TextUtils.isEmpty(data.benefitValue)) {
                                        // Formats come as a comma-separated list, stored lowercase
                                        // for comparison.
                                        String[] array = data.benefitValue.split(",");
                                        for (String s : array) {
                                            supportedFormat.add(s.toLowerCase());
                                        }
                                    }
                                } else if ("RHR011".equals(data.benefitNo)) {
                                    if (!TextUtils.isEmpty(data.benefitValue)) {
                                        sizeLimitToDecompression = Long.parseLong(data.benefitValue) * 1024 * 1024;
                                        allowedToDecompression = true;
                                    }
                                }
                            }
                        }
                        // Without the decompression benefit, a dialog inviting the user to open
                        // membership is shown and the preview stops; its listener records which
                        // button was pressed.
                        if (!allowedToDecompression) {
                            DecompressionOpenDialog mDecompressionOpenDialog = new DecompressionOpenDialog(DecompressionActivity.this);
                            mDecompressionOpenDialog.setMessage("开通彩云会员，尊享\n在线云解压权益");
                            mDecompressionOpenDialog.setOpenButtonText("开通彩云会员");
                            mDecompressionOpenDialog.setOnButtonClickListener(orderVip -> {
                                if (orderVip) {
                                    RecordPackageUtils.getInstance().get("Android.UnzipFilesPopup.OrderVip").finishSimple(DecompressionActivity.this, true);
                                } else {
                                    RecordPackageUtils.getInstance().get("Android.UnzipFilesPopup.Close").finishSimple(DecompressionActivity.this, true);
                                }
                            });//设置开通会员按钮点击事件监听
                            mDecompressionOpenDialog.show();
                            mProgressDialog.dismiss();
                            return;
                        }
                        // A limit of 0 means the benefit was absent or empty, so that size is not
                        // checked.
                        if (sizeLimitToPreview != 0 && decompressionInfo.contentSize > sizeLimitToPreview) {
                            mPromptDialog.setContent("暂不支持查看超过" + FileUtil.formatSize(sizeLimitToPreview, true) + "的文件");
                            mPromptDialog.show();
                            mProgressDialog.dismiss();
                            return;
                        }
                        // Formats and the decompression limit are checked only when the entry's
                        // suffix is in FileOperate's list of archive suffixes; other files skip
                        // them.
                        if (Arrays.asList(FileOperate.LIST_SUPPORT_COMPRESSION).contains(decompressionInfo.contentSuffix)) {
                            if (!supportedFormat.contains(decompressionInfo.contentSuffix.toLowerCase())) {
                                StringBuilder sb = new StringBuilder();
                                // The error lists the allowed formats with full-width commas, or
                                // "zip，rar" when the benefit gave none.
                                if (supportedFormat.size() > 0) {
                                    for (int i = 0; i < supportedFormat.size(); i++) {
                                        sb.append(supportedFormat.get(i));
                                        if (i < supportedFormat.size() - 1) {
                                            sb.append("，");
                                        }
                                    }
                                } else {
                                    sb.append("zip，rar");
                                }
                                mPromptDialog.setContent("仅支持解压" + sb + "格式压缩包，解压失败");
                                mPromptDialog.show();
                                mProgressDialog.dismiss();
                                return;
                            } else {
                                if (sizeLimitToDecompression != 0 && decompressionInfo.contentSize > sizeLimitToDecompression) {
                                    DecompressionOpenDialog mDecompressionOpenDialog = new DecompressionOpenDialog(DecompressionActivity.this);
                                    mDecompressionOpenDialog.setTitle("无法解压，压缩包超过" + FileUtil.formatSize(sizeLimitToDecompression, true));
                                    mDecompressionOpenDialog.setMessage("更多会员套餐，支持\n提升解压大小上限");
                                    mDecompressionOpenDialog.setOpenButtonText("了解更多会员");
                                    mDecompressionOpenDialog.setOnButtonClickListener(orderVip -> {
                                        if (orderVip) {
                                            RecordPackageUtils.getInstance().get("Android.Vip.UnzipFilesPopup.MoreVip").finishSimple(DecompressionActivity.this, true);
                                        } else {
                                            RecordPackageUtils.getInstance().get("Android.Vip.UnzipFilesPopup.Close").finishSimple(DecompressionActivity.this, true);
                                        }
                                    });
                                    mDecompressionOpenDialog.show();
                                    mProgressDialog.dismiss();
                                    return;
                                }
                            }
                        }
                        // All checks passed, so the preview starts with no password; encrypted
                        // archives will ask for one.
                        previewFile(null, decompressionInfo);
                        mProgressDialog.dismiss();
                    }

                });
            }

            @Override
            public void onError(Object obj) {
                handFailResult(obj);
            }

            @Override
            public void onWeakNetError(Object obj) {
                handFailResult(obj);
            }

            // Both error callbacks show the same member-status dialog on the UI thread and release
            // the progress dialog.
            private void handFailResult(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DecompressionOpenDialog decompressionOpenDialog = new DecompressionOpenDialog(DecompressionActivity.this);
                        decompressionOpenDialog.setTitle("会员状态异常，请稍后重试");
                        decompressionOpenDialog.setMessage("更多会员套餐，支持\n在线云解压权益");
                        decompressionOpenDialog.setOpenButtonText("了解更多会员");
                        decompressionOpenDialog.show();
                        mProgressDialog.dismiss();
                    }
                });
            }
        }).doRequest();
    }

    @Override
    public void onCancelClick() {
        synchronized (mLock) {
            // A null task ID means the server has not returned one yet, so there is nothing to
            // cancel.
            String taskId = mLoadingDialog.getTaskId();
            if (taskId == null)
                return;
            RecordPackageUtils.getInstance().get("Android.UnzipOnlinePreviewPopup.CancelTask").finishSimple(this, true);
            // Previews have no hash code, so null is passed along as the pause hash code.
            tryCanelDecompressionTask(null, taskId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode, then at the root clears all task tracking and finishes,
        // and otherwise moves up one folder.
        if (mAdapter.isSelectMode()) {
            updateSelectMode(false, -1);
        } else if (mDecompressionPaths.size() == 1) {
            // Clearing under the lock makes any late callbacks for these tasks find nothing to act
            // on.
            synchronized (mLock) {
                mCurrentRequest = null;
                mDecompressionTaskIds.clear();
                mDownloadTaskIds.clear();
                mDownloadTotalCount.clear();
                mPreviewTaskId = null;
                mPauseHashCode = null;
                mPauseTaskId = null;
                mTaskStates.clear();
            }
            finish();
        } else {
            // Both stacks are popped together to keep them in step, then the parent folder is
            // listed fresh.
            mDecompressionNames.remove(mDecompressionNames.size() - 1);
            mDecompressionPaths.remove(mDecompressionPaths.size() - 1);
            refreshActivity();
        }
    }

    /**
     * Cancels one tracked task. While it is still polled (state 0) the server is asked to cancel
     * it, and polling pauses. While its files are being fetched (state 1) it is dropped locally at
     * once.
     */
    private void tryCanelDecompressionTask(final Integer hashCode, final String taskId) {
        synchronized (mLock) {
            if (taskId == null)
                return;
            // Tasks no longer in mTaskStates have already finished or been dropped, so the request
            // is ignored.
            Integer state = mTaskStates.get(taskId);
            if (state == null)
                return;
            mProgressDialog.show();
            mProgressDialog.setProgressTip("正在取消...");
            if (state == STATE_QUERY_TASK_STATUS) {
                if (mDecompressionTaskIds.contains(taskId) || mDownloadTaskIds.get(taskId) != null
                        || taskId.equals(mPreviewTaskId)) {
                    // The pause markers make the status handlers ignore this task until the cancel
                    // succeeds or fails.
                    mPauseHashCode = hashCode;
                    mPauseTaskId = taskId;
                    cancleDecompressionTask(false, taskId);
                }
            } else if (state == STATE_QUERY_FILE_INFO) {
                // Dropping the task from the maps makes the file-info handlers ignore the pending
                // result.
                cancelQueryAndHandleTask(taskId);
                mProgressDialog.dismiss();
                ToastUtil.showDefaultToast(this, "解压任务已取消");
            }
        }
    }

    /**
     * Closes the dialog for a task and drops it from local tracking, matched by kind.
     * Decompression and download also leave select mode. Nothing is sent to the server.
     */
    private void cancelQueryAndHandleTask(String taskId) {
        synchronized (mLock) {
            if (taskId == null) {
                return;
            }
            // Checks run in order: decompression, then download, then preview, matching how the
            // task maps are filled.
            if (mDecompressionTaskIds.contains(taskId)) {
                mDecompressionDialog.dismissDialog();
                if (mAdapter.isSelectMode()) {
                    updateSelectMode(false, -1);
                }
                mDecompressionTaskIds.remove(taskId);
                mTaskStates.remove(taskId);
            } else if (mDownloadTaskIds.get(taskId) != null) {
                mDecompressionDialog.dismissDialog();
                if (mAdapter.isSelectMode()) {
                    updateSelectMode(false, -1);
                }
                mDownloadTaskIds.remove(taskId);
                mTaskStates.remove(taskId);
            } else if (taskId.equals(mPreviewTaskId)) {
                mLoadingDialog.dismiss();
                mTaskStates.remove(mPreviewTaskId);
                mPreviewTaskId = null;
            }
        }
    }

    /**
     * Dismissing the progress dialog means the task continues on the server while the user goes
     * back to browsing. Polling keeps running, but its results now fall to toasts or are dropped.
     */
    @Override
    public void onDismiss() {
        synchronized (mLock) {
            String taskId = mDecompressionDialog.getTaskId();
            if (taskId == null)
                return;
            // The analytics event names the action from the dialog's mode: decompress or download.
            RecordPackageUtils.getInstance().get(mDecompressionDialog.isDecompression()
                    ? "Android.UnzipToPopup.ContinueBackstage" : "Android.UnzipDownloadPopup.ContinueBackstage").finishSimple(
                    this, true);
            // Select mode ends as well, since the selection has been handed to the task.
            mDecompressionDialog.dismissDialog();
            if (mAdapter.isSelectMode()) {
                updateSelectMode(false, -1);
            }
        }
    }

    /**
     * The progress dialog's cancel button cancels its task on the server, passing the dialog's
     * hash code so a failed cancel can resume polling.
     */
    @Override
    public void onCancel() {
        synchronized (mLock) {
            String taskId = mDecompressionDialog.getTaskId();
            if (taskId == null)
                return;
            RecordPackageUtils.getInstance().get(mDecompressionDialog.isDecompression()
                    ? "Android.UnzipToPopup.CancelTask" : "Android.UnzipDownloadPopup.CancelTask").finishSimple(this, true);
            tryCanelDecompressionTask(mDecompressionDialog.getHashCode(), taskId);
        }
    }

    /**
     * Shows or hides the list loading views, looking them up on first use because initView does
     * not bind them.
     */
    private void setShowCompressedFileContentLoadingViewVisibility(int visibility) {
        if (mPblLoading == null) {
            mPblLoading = (ProgressBarLoading) findViewById(R.id.pblLoading);
            mPblLoading.setProgressTvVis(View.GONE);
        }
        if (mTvPbl == null) {
            mTvPbl = (TextView) findViewById(R.id.tvPbl);
        }
        mPblLoading.setVisibility(visibility);
        mTvPbl.setVisibility(visibility);
    }
}
