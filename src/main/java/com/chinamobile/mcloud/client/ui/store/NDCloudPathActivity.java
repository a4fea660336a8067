/*
 * Lets the user pick a destination folder in the personal cloud drive by walking a folder tree. It
 * then does one of three things: returns the chosen folder to the caller, returns a slash-joined
 * id path for decompression, or starts copying previously selected content into that folder. A
 * NavStack of NavPath entries holds the breadcrumb trail, and its top is the folder being listed.
 * Each forward, backward or jump step first changes the stack and then reloads the list through
 * getNDListAsync. Folder lists come back as Messages in handleStateMessage, where a counter tag
 * drops replies from loads that were superseded. Copying runs through two presenters that call
 * back into this activity's view methods.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.cache.AvailableBenefitCache;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.IGetDiskLogic;
import com.chinamobile.mcloud.client.logic.model.NavPath;
import com.chinamobile.mcloud.client.logic.model.NavStack;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.TempCatalog;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.adapter.NDCloudPathAdapter;
import com.chinamobile.mcloud.client.ui.adapter.NavAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.basic.view.NavHorizontalScrollView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.copycontent.BatchOprTaskContract;
import com.chinamobile.mcloud.client.ui.store.copycontent.BatchOprTaskPresenter;
import com.chinamobile.mcloud.client.ui.store.copycontent.CopyContentsToMCSContract;
import com.chinamobile.mcloud.client.ui.store.copycontent.CopyContentsToMCSPresenter;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.CopyLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.TextViewWithEllipsis;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/* 云盘内选择目录 */
@NBSInstrumented
public class NDCloudPathActivity extends BasicActivity implements CopyContentsToMCSContract.view, AdapterView.OnItemClickListener,BatchOprTaskContract.view {
    public static final String TAG = "NDCloudPathActivity";
    private static final int LIST_POSITION_FIRST = 0;
    /**
     * Request code checked in onActivityResult; on RESULT_OK with this code the activity caches
     * the scroll position and moves forward into lockFile.
     */
    private static final int LOGIN_LOCKFAST_REQUEST = 1003;
    public static final int REQUEST_SELECT_PATH = 2;//选择路径
    public static final String NOTICEKEY = "noticetype";
    public static final String OPKEY = "optype";
    public static final int NOTICE_BY_MSG = 1;
    public static final int MOVE_FILE_OP = 1;
    /**
     * Result code set by setResult(CloudFileInfoModel) when a folder is chosen; the decompression
     * branch of selectFolder passes the same value as a literal 2.
     */
    public static final int RESULT_SELECT_PATH = 2;//选择路径页面返回值
    /**
     * Result code set by cancleUploadPath, only for callers that passed the local or scan tab
     * fragment code.
     */
    public static final int RESULT_SELECT_PATH_CANCLE = 7;//选择路径页面返回值

    private ListView container;
    private NavHorizontalScrollView navPath;
    private NDCloudPathAdapter ndAdapter;
    private NavAdapter navAdapter;
    /**
     * Breadcrumb stack: index 0 is the root entry and the top is the folder being listed. The back
     * button is hidden while it holds one entry or fewer, and the back key only pops while it
     * holds more than one.
     */
    private NavStack<NavPath> navDataSource;
    private View btnNewFolder;
    private View btnBack;
    private TextView tvTitle;
    private View btnCancel;
    protected TextView btnOk;
    private LinearLayout errorPrompt;
    private LinearLayout emptyPrompt;
    /**
     * The same list instance is handed to ndAdapter in init, so it must be cleared and filled in
     * place and followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<CloudFileInfoModel> folderList = new ArrayList<>();
    /**
     * Scroll state keyed by folder file id; written just before leaving a folder forward and read
     * when that folder is listed again on the way back.
     */
    private HashMap<String, ScrollPosition> positionCache = new HashMap<String, ScrollPosition>();
    private InputConfirmDialog newCatalogDialog;
    protected int moveFileCount;
    private TextView tvNavContent;
    /**
     * Set by formatLocalPath from tvNavContent before it measures anything; getStringLength uses
     * it, so a measurement taken before the first formatLocalPath call would use 0.
     */
    private float textSize;
    private ICloudFileDao cloudFileDao;
    private TempCatalog tempCatalog;
    /**
     * When true, folder lists are read from tempCatalog instead of the DAO, and makedirResp also
     * records newly created folders in tempCatalog.
     */
    private boolean tempCatalogMode = false;
    /**
     * File ids filtered out of every loaded list; stays null when the caller passed nothing, which
     * isInHideList treats as hide nothing.
     */
    private ArrayList<String> hideList;
    /**
     * File ids that selectFolder refuses as a destination; stays null when neither intent extra is
     * present.
     */
    private ArrayList<String> forbidList;
    /**
     * Incremented on every load. Each request carries the value in arg1, and handleStateMessage
     * ignores replies whose arg1 no longer matches, so a slow reply for a folder the user already
     * left cannot overwrite the current list.
     */
    private int getDataTag = 0;
    //解压或移动等选择路径时的页面title
    private int titleResId = -1;
    private String msisdn;
    private IFileManagerLogic mFileManagerLogic;
    private IShareLogic mShareLogic;
    private IGetDiskLogic mGetDiskLogic;
    private boolean isDecompression;
    private MCloudProgressDialog loadDialog;
    /**
     * Slash-joined folder ids of the breadcrumb, with the user prefix stripped by getFullFileId;
     * rebuilt by formatLocalPath and passed to both copy presenters.
     */
    private String destPath;
    /**
     * Id of the synthesized root model: user_nd_id followed by the fixed id 00019700101000000001.
     */
    private String baseId;
    /**
     * Read from intent_is_selected_album_list (default 1) in copyContentToMCS and passed unchanged
     * to the presenters.
     */
    private int type;
    /**
     * Chooses between an asynchronous batch task and a direct copy, and also picks which progress
     * dialog the show, dismiss and update helpers drive. It is set in copyContentToMCS before
     * either presenter is called.
     */
    private boolean isBatch;
    private List<ContentInfo> contentInfos;//影集信息 （图片或影集，用type区别）
    private List<CloudContent> cloudContents;//文件夹信息
    private CloudFileInfoModel cloudFileInfoModel;
    private BatchOprTaskPresenter batchOprTaskPresenter;
    private CopyContentsToMCSPresenter copyContentsToMCSPresenter;
    private Bundle bundle;
    private boolean isCopyContentsToMCS;// 是否是拷贝内容到个人云
    private int noticeType;
    private String taskID;//任务Id
    /**
     * Result code stored by copyContentsToMCSSuccess and read by finishAct to pick the success
     * toast.
     */
    private String code;//响应的结果码
    /**
     * Display path after the full-width colon, rebuilt by formatLocalPath and attached to the
     * chosen model in selectFolder.
     */
    private String uploadPath;
    private CloudFileInfoModel lockFile;


    @Override
    public void showCopyProgressDialog(String taskID) {
        // The batch flow shows a dialog tied to the task id; the direct copy shows the plain
        // loading dialog. Neither is shown once the activity is finishing.
        if (isBatch) {
            if (!isFinishing()) {
                CopyAsyncLoadingDialogUtil.show(this, taskID);
            }
        } else {
            if (!isFinishing()) {
                List<String> joinPaths = new ArrayList<>();
                CopyLoadingDialogUtil.show(this);
            }
        }
    }

    /**
     * 隐藏复制进度条
     */
    private void dismissCopyProgressDialog() {
        // Mirrors showCopyProgressDialog, so isBatch must still hold the value it had when the
        // dialog was shown.
        if (isBatch) {
            if (!isFinishing()) {
                CopyAsyncLoadingDialogUtil.dismiss();
            }
        } else {

            if (!isFinishing()) {
                CopyLoadingDialogUtil.dismiss();
            }
        }
    }

    private void updateCopyProgressDialog() {
        // Only the plain dialog is advanced here; batch progress is fed through
        // CopyAsyncLoadingDialogUtil.setProgress while polling.
        if (!isBatch) {
            if (!isFinishing()) {
                CopyLoadingDialogUtil.update();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_path);
        // The extras are read before init() because init uses moveFileCount, isDecompression and
        // isCopyContentsToMCS to label the OK button.
        noticeType = getIntent().getIntExtra(NOTICEKEY, 0);
        titleResId = getIntent().getIntExtra("intent_choice_path_title", -1);
        moveFileCount = getIntent().getIntExtra("intent_choice_file_count", -1);
        isDecompression = getIntent().getBooleanExtra("intent_is_decompression", false);
        // Starting folder chosen by the caller; null means start at the root.
        CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) getIntent().getSerializableExtra("intent_bean");
        isCopyContentsToMCS = getIntent().getBooleanExtra("intent_copy_contents_to_mcs", false);

        // init() must run before addListener, initTempCatalog and any navigation, because those
        // use the views, loadDialog, navDataSource and btnBack that it creates.
        init();
        addListener();
        copyContentsToMCSPresenter = new CopyContentsToMCSPresenter(this, this);
        batchOprTaskPresenter = new BatchOprTaskPresenter(this, this);
        initHideList();
        initForbidList();
        msisdn = getUserNumber();
        cloudFileDao = CloudFileDao.getInstance(this, msisdn);
        // For example, a user_nd_id of "123" gives "12300019700101000000001", the form used by the
        // root model and by initForbidList.
        baseId = ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id") + "00019700101000000001";

        if (cloudFileInfoModel == null) {
            if (tvTitle != null) {
                tvTitle.setText(R.string.root_catalog_name);
            }
            // 数据库中没有根目录数据且没有同步记录时，先请求临时目录
            if ((CloudFileDao.getInstance(CCloudApplication.getContext(), msisdn).getCloudFileCount("00019700101000000001", 0) <= 0)
                    && cloudFileDao.getTokenByCatalogId("00019700101000000001").syncToken <= 0) {
                // The rest of onCreate is skipped; the initial push and load happen in the
                // TempCatalog callback once the request succeeds.
                initTempCatalog();
                return;
            }
            // Otherwise the start folder becomes a fresh root model built from baseId.
            cloudFileInfoModel = createBaseCatalog(baseId);
        } else {
            if (tvTitle != null) {
                tvTitle.setText(cloudFileInfoModel == null ? "" : cloudFileInfoModel.getName());
            }
        }

        // A model carrying the bare fixed id is rewritten in place to baseId with the root name,
        // so the root check just below matches it.
        if (cloudFileInfoModel.getFileID().equalsIgnoreCase("00019700101000000001")) {
            repairBaseCatalog(cloudFileInfoModel, baseId);
        }
        if (cloudFileInfoModel.getFileID().equalsIgnoreCase(baseId)) {
            // At the root, the stack gets a single entry.
            changePathNavPreOrNext(cloudFileInfoModel, true);
            getNDList(cloudFileInfoModel, true);
        } else {
            // For a deeper folder, the stack is filled with the root model and then the ancestors
            // returned by the DAO, and the folder itself is pushed afterwards by
            // changePathNavPreOrNext. On any exception the target falls back to the root model,
            // and entries already pushed stay on the stack.
            List<CloudFileInfoModel> parentList = null;
            try {
                parentList = new ArrayList<CloudFileInfoModel>();
                parentList.add(createBaseCatalog(baseId));
                parentList.addAll(cloudFileDao.getAllParentInfo(cloudFileInfoModel));
                for (int i = 0; i < parentList.size(); i++) {
                    NavPath np = new NavPath(parentList.get(i).getName(),
                            parentList.get(i));
                    navDataSource.push(np);
                }
            } catch (Exception e) {
                cloudFileInfoModel = createBaseCatalog(baseId);
            }
            changePathNavPreOrNext(cloudFileInfoModel, true);
            getNDList(cloudFileInfoModel, true);
        }

    }


    /**
     * Trims the stack with NavStack.clearTop using the tapped breadcrumb index and redraws the
     * breadcrumb; lsBackwardTo then lists whatever is left on top.
     */
    private void changePathNavTo(int position) {
        navDataSource.clearTop(position);
        updatePathNav();
    }

    /**
     * Fixed id that getFullFileId looks for before stripping the user prefix.
     */
    String rootPath = "00019700101000000001";

    /**
     * Strips the user id prefix only from ids that both start with it and contain rootPath. For
     * example, user id "123" and fileId "12300019700101000000001" give "00019700101000000001"; any
     * other id is returned unchanged.
     */
    private String getFullFileId(String fileId) {
        String baseId = getUserId_2();
        if (fileId.startsWith(baseId) && fileId.contains(rootPath)) {
            fileId = fileId.substring(baseId.length());
        }
        return fileId;
    }

    /**
     * Mutates the passed model in place; the caller keeps using the same instance.
     */
    private void repairBaseCatalog(CloudFileInfoModel cloudFileInfoModel, String userId) {
        cloudFileInfoModel.setFileID(userId);
        cloudFileInfoModel.setName(getString(R.string.root_catalog_name));
    }


    /**
     * Builds a new root model on every call, with parent id "root" and the folder flag set, so
     * each caller gets its own instance.
     */
    private CloudFileInfoModel createBaseCatalog(String userId) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setFileID(userId);
        model.setName(getString(R.string.root_catalog_name));
        model.setIsFolder(true);
        model.setParentCatalogID("root");
        return model;
    }

    /**
     * The mode flag is set before the request so that the load started from the callback reads
     * from tempCatalog. The callback switches to the UI thread before touching views. Error code 0
     * pushes and lists the root; any other code shows a failure message and closes the activity.
     */
    private void initTempCatalog() {
        tempCatalogMode = true;
        loadDialog.show();
        tempCatalog = new TempCatalog(msisdn, new TempCatalog.CallBack() {
            @Override
            public void doResult(final int errCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errCode == 0) {
                            hideLoadDialog();

                            CloudFileInfoModel base = createBaseCatalog(baseId);
                            changePathNavPreOrNext(base, true);
                            getNDList(base, true);
                        } else {
                            hideLoadDialog();
                            showMsg(R.string.activity_file_upload_hint_get_file_fail);
                            finish();
                        }
                    }
                });
            }
        });
        tempCatalog.doRequest();
    }

    /**
     * Safe to call when the dialog was never shown; it only dismisses a showing dialog.
     */
    private void hideLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Reads the list handed over through PassValueUtil and clears it right away, so a later
     * opening of this screen does not pick up a stale list. Null entries are skipped and only file
     * ids are kept.
     */
    private void initHideList() {
        List<CloudFileInfoModel> list = (List<CloudFileInfoModel>) PassValueUtil.getValue("intent_hide_bean");
        PassValueUtil.clearValue("intent_hide_bean");
        if (list != null) {
            hideList = new ArrayList<String>();
            Iterator<CloudFileInfoModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                CloudFileInfoModel object = iterator.next();
                if (object != null) {
                    hideList.add(object.getFileID());
                }
            }
        }
    }

    /**
     * A parent id equal to the bare fixed id gets the user_nd_id prefix so it matches the root
     * model's id. For example "00019700101000000001" with user "123" becomes
     * "12300019700101000000001". Non-empty ids from intent_forbid_bean are then appended as given.
     */
    private void initForbidList() {
        String parentid = getIntent().getStringExtra("intent_parentid");
        if (parentid != null && parentid.length() > 0) {
            if (forbidList == null) {
                forbidList = new ArrayList<String>();
            }
            if (parentid.equalsIgnoreCase("00019700101000000001")) {
                parentid = ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id") + parentid;
            }
            forbidList.add(parentid);
        }

        List<String> forbid = getIntent().getStringArrayListExtra("intent_forbid_bean");
        if (forbid != null) {
            if (forbidList == null) {
                forbidList = new ArrayList<String>();
            }
            Iterator<String> iterator = forbid.iterator();
            while (iterator.hasNext()) {
                String object = iterator.next();
                if (object != null && object.length() > 0) {
                    forbidList.add(object);
                }
            }
        }
    }

    /**
     * Binds the views and creates the stack and both adapters; folderList is shared with
     * ndAdapter.
     */
    protected void init() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        navPath = (NavHorizontalScrollView) findViewById(R.id.path_nav);
        navDataSource = new NavStack<>();
        navAdapter = new NavAdapter(this, navDataSource);
        tvNavContent = (TextView) findViewById(R.id.nav_content);

        navPath.setAdapter(navAdapter);
        container = (ListView) findViewById(R.id.container);
        ndAdapter = new NDCloudPathAdapter(this);
        ndAdapter.setList(folderList);
        container.setAdapter(ndAdapter);
        loadDialog = new MCloudProgressDialog(this, getString(R.string.nd_loading));

        errorPrompt = (LinearLayout) findViewById(R.id.ll_no_net);
        emptyPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
        promptHide();

        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = (TextView) findViewById(R.id.btn_ok);

        // A count of -1 means none was passed. For example, a count of 3 outside decompression and
        // copy mode gives the confirm text followed by "（3）"; with no count, only decompression
        // changes the label.
        if (moveFileCount != -1) {
            if (isDecompression) {
                btnOk.setText("解压到（" + moveFileCount + "）");
            } else if (isCopyContentsToMCS) {
                btnOk.setText(getString(R.string.copy_contents) + "（" + moveFileCount + "）");
            } else {
                btnOk.setText(getString(R.string.text_confirm) + "（" + moveFileCount + "）");
            }
        } else {
            if (isDecompression) {
                btnOk.setText("解压到");
            }
        }
        btnBack = findViewById(R.id.btn_back);
        // btnNewFolder is the view with id btn_title_cancel, so in onClick the btn_title_cancel
        // case runs when it is tapped, while the btn_cancel case opens the new-folder dialog.
        btnNewFolder = findViewById(R.id.btn_title_cancel);
    }

    private void addListener() {
        // Tapping a breadcrumb jumps back to that level instead of popping one entry.
        navPath.setOnNavigationItemClickListener(new NavHorizontalScrollView.OnNavigationItemClickListener() {
            @Override
            public void click(int position) {
                lsBackwardTo(position);
            }
        });

        btnNewFolder.setOnClickListener(this);
        container.setOnItemClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnBack.setOnClickListener(this);

    }

    @Override
    protected void initLogics() {
        // makedir checks mFileManagerLogic for null, while getNDListAsync uses both logics without
        // a check.
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
    }

    /**
     * Pushes the folder, loads it with hasNext true so the reply scrolls to the top, resets the
     * selection and retitles the page.
     */
    private void lsForward(CloudFileInfoModel catalog) {
        changePathNavPreOrNext(catalog, true);
        getNDList(catalog, true);
        container.setSelection(LIST_POSITION_FIRST);
        if (tvTitle != null) {
            tvTitle.setText(catalog == null ? "" : catalog.getName());
        }
    }

    /**
     * Goes up one level: the stack is popped inside lsBackward, so the argument passed here is
     * replaced.
     */
    private void lsBackward() {
        lsBackward(getTopFile(), false);
    }

    /**
     * When backToPos is false, the stack is popped and the new top replaces the catalog argument;
     * when true, the caller has already trimmed the stack. The list is loaded with hasNext false
     * so the success reply restores the cached scroll position instead of jumping to the top.
     */
    private void lsBackward(CloudFileInfoModel catalog, boolean backToPos) {
        if (!backToPos) {
            changePathNavPreOrNext(null, false);
            catalog = getTopFile();
        }
        getNDList(catalog, false);
        rollbackScrollPosition(catalog.getFileID());
        if (tvTitle != null) {
            tvTitle.setText(catalog == null ? "" : catalog.getName());
        }
    }

    private void lsBackwardTo(int position) {
        changePathNavTo(position);
        lsBackward(getTopFile(), true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (navDataSource.size() > 1) {
                lsBackward();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When pushing, the model must be non-null because its name becomes the breadcrumb label. The
     * back button is shown only while there is a level to return to.
     */
    private void changePathNavPreOrNext(CloudFileInfoModel model, boolean isPush) {
        if (isPush) {
            navDataSource.push(new NavPath(model.getName(), model));
        } else {
            navDataSource.pop();
        }
        updatePathNav();

        if (navDataSource != null && navDataSource.size() <= 1) {
            btnBack.setVisibility(View.INVISIBLE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
        }

    }

    /**
     * formatLocalPath also rebuilds destPath and uploadPath, so every stack change must pass
     * through here before those fields are read.
     */
    private void updatePathNav() {
        navAdapter.selectLast();
        navAdapter.notifyDataSetChanged();
        formatLocalPath();
    }

    /**
     * Returns the model stored in the top entry's ext, or null for an empty stack.
     */
    private CloudFileInfoModel getTopFile() {
        if (navDataSource != null) {
            NavPath current = navDataSource.peek();
            if (current != null) {
                return (CloudFileInfoModel) current.ext;
            }
        }
        return null;
    }

    private void getNDList(CloudFileInfoModel catalog, boolean hasNext) {
        getNDListAsync(catalog, hasNext);
    }

    /**
     * Created lazily on first use; synchronized because the loader thread calls it.
     */
    private synchronized IGetDiskLogic getGetDiskLogic() {
        if (mGetDiskLogic == null) {
            mGetDiskLogic = new GetDiskLogic(CCloudApplication.getContext());
        }
        return mGetDiskLogic;
    }

    /**
     * Returns true when the last getdisk time is under 30 days old: 30*24*60*60*1000 =
     * 2,592,000,000 ms. This exceeds the int maximum of 2,147,483,647, so the L suffix keeps the
     * product in long arithmetic. A stored time of 0 gives a huge delta and therefore false.
     */
    private synchronized boolean isGetDiskCompleted(String userName, String catalogId) {
        long time = CloudFileDao.getInstance(CCloudApplication.getContext(), userName).getGetDiskTime(catalogId);
        long current = System.currentTimeMillis();
        long delta = current - time;
        if (delta < 30 * 24 * 60 * 60 * 1000L) {
            return true;
        }
        return false;
    }

    /**
     * Bumps the tag, empties the list and ends with the error prompt showing until a reply
     * replaces it. Of the three sources, the first two send the tag in arg1 and hasNext as 1 or 0
     * in arg2 so the reply can be matched and the scroll chosen.
     */
    private void getNDListAsync(final CloudFileInfoModel catalog, final boolean hasNext) {
        getDataTag++;

        folderList.clear();
        ndAdapter.notifyDataSetChanged();
        promptHide();
        promptError();
        // Listing for this fixed id goes through mShareLogic.getShareCatalogToMe, and the
        // new-folder button is hidden.
        if (catalog.getFileID().equalsIgnoreCase("00019700101000000067")) {
            btnNewFolder.setVisibility(View.GONE);
            Message message = new Message();
            message.arg1 = getDataTag;
            message.arg2 = hasNext ? 1 : 0;
            mShareLogic.getShareCatalogToMe(message, this, msisdn);
        } else if (catalog.isRecShare()) {
            btnNewFolder.setVisibility(View.GONE);
            Message message = new Message();
            message.arg1 = getDataTag;
            message.arg2 = hasNext ? 1 : 0;
            mFileManagerLogic.loadCloudCatalogs(message, this, msisdn, catalog.getFileID(), catalog.getIdPath());
        } else {
            // The list stays disabled until a success message re-enables it, so taps cannot start
            // a second load from stale rows. The tag is copied to a final local for the worker
            // thread.
            container.setEnabled(false);
            btnNewFolder.setVisibility(View.VISIBLE);
            final int dataTag = getDataTag;
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    List<CloudFileInfoModel> folders = null;
                    if (tempCatalogMode) {
                        folders = tempCatalog.get(catalog.getFileID());
                    } else {
                        //请求移动端数据，首先判断文件夹是否有记录过获取节点，没有记录或是记录时间超过30天，将发送getdisk请求
                        boolean isExist = CloudFileDao.getInstance(CCloudApplication.getContext(), msisdn).isCloudFileInfoExite(catalog.getFileID());
                        // A getdisk request fires only when the folder has no cached children and
                        // either it is unknown to the DAO or its last getdisk is 30 days old or
                        // more and its id does not contain the fixed root id. The DAO is read
                        // right after either way, so the first result may be empty, and a later
                        // sync message reloads it through handleSyncdir.
                        if (CloudFileDao.getInstance(CCloudApplication.getContext(), msisdn).getCloudFileCount(catalog.getFileID(), 0) <= 0
                                && ((!isExist) || (!isGetDiskCompleted(msisdn, catalog.getFileID()) && !catalog.getFileID().contains("00019700101000000001")))) {
                            getGetDiskLogic().getDiskDefault("", msisdn, catalog.getFileID(), null, 1);
                            // 显示加载框
                            getHandler().post(() -> {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                loadDialog.show();
                            });
                        }
                        folders = cloudFileDao.getCatalogList(catalog.getFileID(), 0);
                    }

                    final Message message = new Message();
                    // 402653185 is one of the codes handled by the list-success branch of
                    // handleStateMessage.
                    message.what = 402653185;
                    message.arg1 = dataTag;
                    message.arg2 = hasNext ? 1 : 0;
                    message.obj = folders;
                    sendMessage(message);
                }

            });
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Creating a folder needs a network connection, so the check happens before the
                // dialog opens.
                if (!NetworkUtil.checkNetwork(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                showNewCatalogDialog();
                break;
            case R.id.btn_ok:
                // Rapid repeat taps on OK are dropped so a selection or copy is not started twice.
                if (ClickUtils.isLongFastClick()) {
                    return;
                }
                selectFolder();
                break;
            case R.id.btn_back:
                if (navDataSource.size() > 1) {
                    lsBackward();
                } else {
                    // At the root, the back button sets the cancel result for the local or scan
                    // tab callers and then closes.
                    cancleUploadPath();
                    finish();
                }
                break;
            case R.id.btn_title_cancel:
                cancleUploadPath();
                finish();
                break;

            default:
                break;
        }
    }

    private void cancleUploadPath() {
        //退出本次上传
        int intentFragmentCode = getIntent().getIntExtra("intent_fragment_code", -1);
        if (intentFragmentCode == LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_LOCAL | intentFragmentCode == LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_SCAN) {
            Intent intent = new Intent();
            intent.putExtra("intent_fragment_code", intentFragmentCode);
            setResult(RESULT_SELECT_PATH_CANCLE, intent);
        }
    }

    /**
     * 功能描述：缓存当前页面数据
     */
    private void cacheCurrentScrollPosition() {
        // Records the first visible row and the pixel offset of its top, keyed by the top folder's
        // id. It must be called before the next folder is pushed, otherwise the position would be
        // saved under the new folder.
        ScrollPosition sp = new ScrollPosition();
        sp.setFirstVisiblePosition(container.getFirstVisiblePosition());
        View villageView = container.getChildAt(0);
        int itemTop = villageView == null ? 0 : villageView.getTop();
        sp.setTopDistance(itemTop);
        if (positionCache != null) {
            if (navDataSource != null) {
                NavPath np = navDataSource.peek();
                if (np != null) {
                    CloudFileInfoModel pca = (CloudFileInfoModel) np.ext;
                    if (pca != null) {
                        positionCache.put(pca.getFileID(), sp);
                    }
                }
            }
        }
    }

    /**
     * 功能描述：当前页面数据回滚
     */
    private void rollbackScrollPosition(String id) {
        // Restores both the row and its pixel offset; an unknown id leaves the list where it is.
        if (positionCache != null) {
            ScrollPosition sp = positionCache.get(id);
            if (sp != null) {
                container.setSelectionFromTop(sp.getFirstVisiblePosition(), sp.getTopDistance());
            }
        }
    }

    private void selectFolder() {
        //解压时直接返回
        if (isDecompression) {
            Intent intent = new Intent();
            intent.putExtra("intent_select_path", getSelectPath());
            setResult(2, intent);
            finish();
            return;
        }
        //返回具体目录
        CloudFileInfoModel current = getTopFile();
        if (current != null) {
            // Example: with intent_parentid "00019700101000000001" and user "123", a current id of
            // "12300019700101000000001" matches the prefixed form and gets the select-self-folder
            // message; any other forbidden folder gets the choose-another message.
            if (isInForbidList(current)) {
                String parentid = getIntent().getStringExtra("intent_parentid");
                String userId = ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id");
                if (StringUtils.isNotEmpty(parentid) && (parentid.equals(current.getFileID()) || (userId + parentid).equals(current.getFileID()))) {
                    showMsg(R.string.nd_select_self_folder);
                } else {
                    showMsg(R.string.nd_select_another_folder);
                }
            } else {
                //防止啥都不干按确定按钮
                if (current.getFileID().equalsIgnoreCase("00019700101000000067")) {
                    return;
                }
                LogUtil.i(TAG, "uploadPath = " + uploadPath);
                if (isCopyContentsToMCS) {
                    current.setUploadFullPath(uploadPath);
                    copyContentToMCS(current);
                } else {
                    if (current != null) {
                        current.setUploadFullPath(uploadPath);
                    }
                    setResult(current);
                }

            }
        } else {
            showMsg(R.string.nd_get_cloud_folder_list_fail);
        }
    }

    /**
     * The selected content and catalog lists are read back from SharedPreferenceFamilyUtil through
     * Gson TypeTokens, and null becomes empty. The benefit check gets the total count, for example
     * 2 content items plus 3 catalogs gives 5, and a false result stops here. The copy starts only
     * when at least one item exists; destPath comes from formatLocalPath.
     */
    private void copyContentToMCS(CloudFileInfoModel current) {
        cloudFileInfoModel = current;
        contentInfos = (List<ContentInfo>) SharedPreferenceFamilyUtil.getObject("intent_selected_content_info_list", new TypeToken<List<ContentInfo>>() {
        }.getType());
        if (contentInfos == null) {
            contentInfos = new ArrayList<>();
        }
        cloudContents = (List<CloudContent>) SharedPreferenceFamilyUtil.getObject("intent_selected_cloud_content_catalog_list", new TypeToken<List<CloudContent>>() {
        }.getType());
        if (cloudContents == null) {
            cloudContents = new ArrayList<>();
        }

        //查询可用权益，校验本次拷贝的数量
        VipOperation mVipOperation = new VipOperation("RHR004");
        if (!mVipOperation.queryAvailableBenefit(NDCloudPathActivity.this, contentInfos.size() + cloudContents.size()))
            return;
        type = getIntent().getIntExtra("intent_is_selected_album_list", 1);
        isBatch = getIntent().getBooleanExtra("intent_is_batch", false);
        bundle = getIntent().getBundleExtra("intent_copy_contents_bundle");
        if (contentInfos.size() != 0 || cloudContents.size() != 0) {
            if (isBatch) {
                createBatchOprTask();
            } else {
                copyContentsToMCSPresenter.copyContentsToMCS(bundle, contentInfos, cloudContents, type, destPath, cloudFileInfoModel);
            }
        }
    }

    // 创建异步任务
    private void createBatchOprTask() {
        batchOprTaskPresenter.createBatchOprTask(bundle, contentInfos, cloudContents, type, destPath, cloudFileInfoModel);
    }

    /**
     * In copy-to-personal-cloud mode nothing is forbidden; otherwise a folder is forbidden when
     * its id appears in forbidList.
     */
    private boolean isInForbidList(CloudFileInfoModel model) {
        //将内容插入到个人云时,不屏蔽自己的文件夹!
        if (isCopyContentsToMCS) {
            return false;
        }
        if (forbidList != null) {
            return forbidList.contains(model.getFileID());
        }
        return false;
    }

    private boolean isInHideList(CloudFileInfoModel model) {
        if (hideList != null) {
            return hideList.contains(model.getFileID());
        }
        return false;
    }

    /**
     * The dialog is created once and then reconfigured on every opening. The breadcrumb names are
     * joined with "/", so names A, B, C show as "A/B/C" after the location label. A message
     * carrying the input view is posted 300 ms later; handleStateMessage receives it and opens the
     * soft keyboard.
     */
    private void showNewCatalogDialog() {
        if (newCatalogDialog == null) {
            initNewCatalogDialog();
        }

        newCatalogDialog.setDialogType(1);
        newCatalogDialog.setTitle(getString(R.string.nd_pop_new_catalog_title));
        newCatalogDialog.setVisibilityOfPart1(false);
        ArrayList<NavPath> navArrayList = navDataSource.list();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < navArrayList.size(); i++) {
            if (i == navArrayList.size() - 1) {
                sb.append(navArrayList.get(i).name);

            } else {
                sb.append(navArrayList.get(i).name + "/");
            }
        }
        TextViewWithEllipsis tveFullPath = (TextViewWithEllipsis) newCatalogDialog.findView(R.id.tve_full_path);
        tveFullPath.setVisibility(View.VISIBLE);
        String cloudTitle = "";
        cloudTitle = "所在位置：个人云";
        tveFullPath.setTextWithEllipsis(cloudTitle, sb.toString());


        newCatalogDialog.setCancelable(true);
        newCatalogDialog.setIsProcessing(false);
        newCatalogDialog.setVisibilityOfTip2(false);
        newCatalogDialog.setTipsMore("");
        newCatalogDialog.show();
        Message msg = Message.obtain();
        msg.obj = newCatalogDialog.getInputView();
        // 延时弹出软键盘
        msg.what = 318767159;
        getHandler().sendMessageDelayed(msg, 300);

    }

    private void hideProcessDialog() {
        setDialogProcessing(newCatalogDialog, false);
    }

    /**
     * Submit stays disabled until the input holds text, and the watcher re-evaluates this on every
     * change.
     */
    private void initNewCatalogDialog() {
        newCatalogDialog = new InputConfirmDialog(this, R.style.dialog);
        newCatalogDialog.setSubmitable(false);
        newCatalogDialog.addInputChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newCatalogDialog.setSubmitable(StringUtils.isNotEmpty(s.toString()));

                if (TextUtils.isEmpty(s.toString())) {
                    newCatalogDialog.setSubmitable(false);
                } else {

                    newCatalogDialog.setSubmitable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        InputConfirmDialog.DialogCallback c = new InputConfirmDialog.DialogCallback() {
            @Override
            public void cancel() {
                hideSoftInput(newCatalogDialog.getInputView());
            }

            // Invalid names keep the dialog open with a message. A valid name starts creation and
            // locks the dialog, and the method still returns false, so the dialog stays open until
            // handleStateMessage either dismisses it on success or unlocks it on failure.
            @Override
            public boolean submit() {
                LogUtil.d(TAG, "new catalog!");
                String newCatalogName = newCatalogDialog.getInputString();
                LogUtil.d(TAG, "newCatalogName=" + newCatalogName);
                if (StringUtils.isEmpty(newCatalogName)) {
                    showMsg(getString(R.string.nd_new_catalog_empty));
                    return false;
                } else if (StringUtils.isContainsSpecialChar(newCatalogName)) {
                    showMsg(R.string.activity_filemanager_hint_create_file_error_code);
                    return false;
                } else if (StringUtils.isEndsWithDotChar(newCatalogName)) {
                    showMsg(R.string.activity_filemanager_hint_create_file_end_error);
                    return false;
                }
                makedir(newCatalogName);
                hideSoftInput(newCatalogDialog.getInputView());
                setDialogProcessing(newCatalogDialog, true);
                return false;
            }
        };
        newCatalogDialog.setCallback(c);

    }

    /**
     * Repeats the dialog's name checks, then creates the folder under the breadcrumb's top folder;
     * a missing top folder shows the list-failure message instead.
     */
    private void makedir(String name) {
        if (StringUtils.isEmpty(name)) {
            showMsg(getString(R.string.nd_new_catalog_empty));
            return;
        } else if (StringUtils.isContainsSpecialChar(name)) {
            showMsg(R.string.activity_filemanager_hint_create_file_error_code);
            return;
        } else if (StringUtils.isEndsWithDotChar(name)) {
            showMsg(R.string.activity_filemanager_hint_create_file_end_error);
            return;
        }
        CloudFileInfoModel catalog = getTopFile();
        if (catalog == null) {
            showMsg(R.string.nd_get_cloud_folder_list_fail);
            return;
        }
        makedir(catalog.getFileID(), name, msisdn);
    }

    /**
     * Does nothing if the file manager logic is null; the outcome comes back as a state message
     * handled in handleStateMessage.
     */
    private void makedir(String parentid, String name, String cloudid) {

        if (mFileManagerLogic != null) {
            mFileManagerLogic.mkdirNDCatalog(this, parentid, name, 0, cloudid, null, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int listPosition = position + LIST_POSITION_FIRST;
        if (ndAdapter.isNewFoldeItem(listPosition) || ndAdapter.isPreItem(listPosition)) {
            return;
        }
        CloudFileInfoModel model = ndAdapter.getItem(listPosition);
        if (model != null && model.isFolder() && !model.isSafeBox()) {
            cacheCurrentScrollPosition();
            lsForward(model);
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {

            case 318767107:
                // 新建目录成功
                hideProcessDialog();
                if (newCatalogDialog != null) {
                    if (newCatalogDialog.isShowing()) {
                        newCatalogDialog.dismiss();
                        newCatalogDialog = null;
                    }
                }
                makedirResp(msg.obj);
                ToastUtil.showDefaultToast(this, getResources().getString(R.string.nd_new_catalog_success));
                break;

            case 318767163:
            case 318767164:
            case 318767166:
            case 318767167:
                // 获取目录列表失败
                if (msg.arg1 != getDataTag) {
                    break;
                }
                if (folderList.isEmpty()) {
                    promptError();
                    if (msg != null) {
                        if (msg.arg2 == 9100 || msg.arg2 == 200000501) {
                            showMsg(R.string.get_disk_9100);
                            break;
                        }
                    }
                    showMsg(R.string.activity_filemanager_hint_get_data_error);
                }
                break;
            case 318767108:
            case 318767139:
            case 318767176:
                // Failure codes for folder creation unlock the dialog so the user can edit the
                // name and retry.
                showMsg(R.string.filemanager_mkdir_weaknet_fail);
                hideProcessDialog();
                break;
            case 318767109:
                hideProcessDialog();
                showMsg(R.string.nd_new_catalog_exist);
                break;
            case 318767110:
                hideProcessDialog();
                showMsg(R.string.nd_new_catalog_max);
                break;
            case 318767159:
                this.showSoftInput((EditText) msg.obj);
                break;
            case 318767150:
                LogUtil.i(TAG, "handleStateMessage STATUS_NEWCATALOG_ILLEGAL_CHAR");
                hideProcessDialog();
                showMsg(R.string.makedir_invalid_error);
                break;
            case 402653185:
            case 318767162:
            case 318767165:
                // 获取目录列表成功
                container.setEnabled(true);
                if (msg.arg1 != getDataTag) {
                    break;
                }
                promptHide();
                folderList.clear();
                try {
                    // Hidden ids are filtered out, and an empty result shows the empty prompt.
                    // When arg2 is 1 the list goes to the top; otherwise the scroll is restored
                    // using the first item's parent id, which equals the listed folder's id that
                    // positionCache is keyed by. Any exception, such as a wrong obj type, is
                    // swallowed and the list stays cleared.
                    List<CloudFileInfoModel> ret = (List<CloudFileInfoModel>) msg.obj;

                    if (ret != null && ret.size() > 0) {
                        Iterator<CloudFileInfoModel> iterator = ret.iterator();
                        while (iterator.hasNext()) {
                            CloudFileInfoModel catalog = iterator.next();
                            if (isInHideList(catalog)) {
                                continue;
                            }

                            folderList.add(catalog);
                        }
                    }


                    if (folderList.size() > 0) {
                        ndAdapter.notifyDataSetChanged();
                    } else {
                        promptEmpty();
                        ndAdapter.notifyDataSetChanged();
                    }
                    if (msg.arg2 == 1) {
                        container.setSelection(LIST_POSITION_FIRST);
                    } else {
                        if (ret != null && ret.size() > 0) {
                            rollbackScrollPosition(ret.get(0).getParentCatalogID());
                        }
                    }

                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
        handleSyncdir(msg);
    }

    /**
     * Ignores replies that are not a CloudFileInfoModel. In temp mode, the new folder is stored
     * under its parent in tempCatalog. The view only moves into the new folder when its parent is
     * still the top folder, so a reply arriving after the user navigated elsewhere does not pull
     * them away.
     */
    private void makedirResp(Object responseBody) {
        if (responseBody == null) {
            return;
        }
        CloudFileInfoModel catalog = null;
        if (!(responseBody instanceof CloudFileInfoModel)) {
            return;
        }

        catalog = (CloudFileInfoModel) responseBody;
        CloudFileInfoModel current = getTopFile();

        if (tempCatalogMode) {
            tempCatalog.put(catalog.getParentCatalogID(), catalog);
        }

        if (!catalog.getParentCatalogID().equalsIgnoreCase(current.getFileID())) {
            return;
        }

        LogUtil.d(TAG, "catalogID=" + catalog.getFileID() + ",catalogName=" + catalog.getName()
                + ",parentCatalogID=" + catalog.getParentCatalogID());
        showMsg(R.string.nd_new_catalog_success);
        // refresh list
        cacheCurrentScrollPosition();
        lsForward(catalog);
    }

    /**
     * Runs for every state message and dismisses loadDialog each time. The catalog id comes from
     * the first element of an Object[] or from a String obj; for any other message it stays empty,
     * so it cannot match the top folder and the method returns. Only a match with the top folder's
     * id reloads the list or shows a prompt.
     */
    protected void handleSyncdir(Message msg) {
        super.handleStateMessage(msg);
        loadDialog.dismiss();

        String current = "";
        switch (msg.what) {
            case 318767120:
            case 318767135:
            case 318767137:
                Object object = msg.obj;
                if (!(object instanceof Object[])) {
                    break;
                }
                Object[] objects = (Object[]) msg.obj;
                current = (String) objects[0];
                break;

            case 318767170:
                if (msg.obj instanceof String) {
                    current = (String) msg.obj;
                }
                break;

            default:
                break;
        }
        if (!TextUtils.equals(current, getTopFile().getFileID())) {
            return;
        }

        switch (msg.what) {
            case 318767120:
            case 318767137:
                promptError();
                break;
            case 318767135:
                getNDListAsync(getTopFile(), true);
                break;
            case 318767170:
                promptEmpty();
                break;
            default:
                break;
        }
    }

    /**
     * The empty and error prompts are mutually exclusive; promptHide clears both.
     */
    private void promptEmpty() {
        errorPrompt.setVisibility(View.GONE);
        emptyPrompt.setVisibility(View.VISIBLE);
    }

    private void promptError() {
        errorPrompt.setVisibility(View.VISIBLE);
        emptyPrompt.setVisibility(View.GONE);
    }

    private void promptHide() {
        errorPrompt.setVisibility(View.GONE);
        emptyPrompt.setVisibility(View.GONE);
    }

    /**
     * Called from the delayed message posted by showNewCatalogDialog, once the dialog's input is
     * on screen.
     */
    public void showSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * While processing, the dialog cannot be cancelled, submitted or edited; passing false
     * restores all three.
     */
    private void setDialogProcessing(InputConfirmDialog dialog, boolean isProcessing) {
        if (dialog != null) {
            dialog.setIsProcessing(isProcessing);
            dialog.setCancelable(!isProcessing);
            dialog.setSubmitable(!isProcessing);
            EditText et = dialog.getInputView();
            et.setEnabled(!isProcessing);
        }
    }

    /**
     * Joins the raw ids from root to top with "/", for example root id then child id gives
     * "rootId/childId". Unlike destPath, the user prefix is kept. Returns null for an empty stack.
     */
    public String getSelectPath() {
        if (navDataSource != null && navDataSource.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < navDataSource.size(); i++) {
                builder.append(((CloudFileInfoModel) navDataSource.get(i).ext).getFileID());
                if (i != navDataSource.size() - 1) {

                    builder.append("/");
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * The fragment code is copied back only when the caller supplied one. After setting
     * RESULT_SELECT_PATH, the same intent is also broadcast locally with action "1002", and the
     * activity closes.
     */
    protected void setResult(CloudFileInfoModel current) {
        int intentFragmentCode = getIntent().getIntExtra("intent_fragment_code", -1);
        Intent intent = new Intent();
        if (intentFragmentCode != -1) {
            intent.putExtra("intent_fragment_code", intentFragmentCode);
        }
        intent.putExtra("intent_bean", current);
        setResult(RESULT_SELECT_PATH, intent);
        // 发送本地广播通知所选目录
        intent.setAction(String.valueOf(1002));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * Builds the label "选择目标文件夹：" followed by the breadcrumb names, each ending in "/" and
     * shortened by formatCurrString except the last. In the same pass it builds destPath from the
     * ids. For names Root and A, the label becomes "选择目标文件夹：Root/A", uploadPath becomes "Root/A",
     * and the trailing "A" after the last "/" is colored black. An empty stack returns early and
     * leaves destPath and uploadPath unchanged.
     */
    private void formatLocalPath() {
        String prefixPath = "选择目标文件夹：";
        String lastPath = "";

        int windowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int textPadding = tvNavContent.getCompoundPaddingLeft() + tvNavContent.getCompoundPaddingRight();
        int textAllPadding = windowWidth - textPadding;
        textSize = tvNavContent.getTextSize();
        String fanshengPath = "选择目标文件夹：个人云/.../";
        float fanshengLength = getStringLength(fanshengPath);

        ArrayList<NavPath> navDataSourceList = navDataSource.list();
        if (navDataSourceList == null || navDataSourceList.isEmpty()) {
            return;
        }
        StringBuffer fullPath = new StringBuffer();
        for (NavPath navPath : navDataSourceList) {
            if (navPath != null) {
                // The last entry is recognized by comparing names, so a middle folder with the
                // same name as the last one is not shortened either.
                prefixPath += formatCurrString(navPath.name + "/", navPath.name.equals(navDataSourceList.get(navDataSourceList.size() - 1).name));
                fullPath.append(getFullFileId(((CloudFileInfoModel) navPath.ext).getFileID()).concat("/"));
            }
        }
        destPath = fullPath.substring(0, fullPath.length() - 1);
        lastPath = prefixPath.substring(0, prefixPath.length() - 1);
        uploadPath = lastPath.substring(prefixPath.indexOf("：") + 1);
        if (getStringLength(lastPath) <= textAllPadding) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(lastPath);
            int colorIndex = lastPath.lastIndexOf("/");
            if (colorIndex == -1) {
                colorIndex = lastPath.indexOf("：");
            }
            colorIndex = colorIndex >= 0 ? colorIndex + 1 : 0;
            int length = lastPath.length();
            if (length > colorIndex) {
                ForegroundColorSpan itemColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
                spannableString.setSpan(itemColor, colorIndex, length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvNavContent.setText(spannableString);
        } else {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(lastPath);
            int colorIndex = lastPath.lastIndexOf("/");
            if (colorIndex == -1) {
                colorIndex = lastPath.indexOf("：");
            }
            colorIndex = colorIndex >= 0 ? colorIndex + 1 : 0;
            int length = lastPath.length();
            if (length > colorIndex) {
                ForegroundColorSpan itemColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
                spannableString.setSpan(itemColor, colorIndex, length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvNavContent.setText(spannableString);
        }

    }

    // 非末级目录名超过显示宽度时截断并追加 ".../"
    private String formatCurrString(String currPath, boolean isLastPath) {
        float currPathLength = getStringLength(currPath);
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer lastPath = new StringBuffer();
        float maxCharSize = getStringLength("测试测试测试测试");
        if (currPathLength <= maxCharSize || isLastPath) {
            return currPath;
        }

        char[] chars = currPath.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            stringBuffer.append(chars[i]);
            lastPath = stringBuffer;
            if (getStringLength(stringBuffer.toString()) > maxCharSize - getStringLength(".../")) {//预留.../
                break;
            }
        }
        lastPath.append(".../");
        return lastPath.toString();

    }

    /**
     * Measures the pixel width at the current textSize with a new anti-aliased Paint on every
     * call.
     */
    private float getStringLength(String path) {
        Paint pFont = new Paint(Paint.ANTI_ALIAS_FLAG);
        pFont.setTextSize(textSize);
        return pFont.measureText(path);
    }

    @Override
    public void copyContentsToMCSSuccess(String code) {
        this.code = code;
        updateCopyProgressDialog();
    }

    @Override
    public void copyContentsToMCSFailure(String code) {
        dismissCopyProgressDialog();
        if (code.equals("1809112500")) {
            ToastUtil.showDefaultToast(this, R.string.nick_modify_server_error, Toast.LENGTH_LONG);
        } else if (code.equals("1809010017")) {
            CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
        } else if (code.equals("1809111402")) {
            ToastUtil.showDefaultToast(this, R.string.copy_contents_no_exist, Toast.LENGTH_LONG);
        }
        else if (code.equals("1809011607") || code.equals("1809012303") || code.equals("1809011501")) {
            ToastUtil.showDefaultToast(this, R.string.copy_contents_no_exist_2, Toast.LENGTH_LONG);
        }
        else if (code.equals("208000516")) {
            BenefitDialog dialog = new BenefitDialog(this);
            dialog.setBenefitType(5);
            dialog.setValue(AvailableBenefitCache.getIntegerAvailableBenefit("RHR005"));
            dialog.show();
        }
        else if (code.equals("208000515")) {
            BenefitDialog dialog = new BenefitDialog(this);
            dialog.setBenefitType(5);
            dialog.setValue(AvailableBenefitCache.getIntegerAvailableBenefit("RHR005"));
            dialog.show();
        }
        else if (code.equals("200000411")) {
            BenefitDialog dialog = new BenefitDialog(this);
            dialog.setBenefitType(4);
            dialog.setValue(AvailableBenefitCache.getIntegerAvailableBenefit("RHR004"));
            dialog.show();
        }
        else if (code.equals("1809011613") || code.equals("1809011805") || code.equals("1809011615")) {
            BenefitDialog dialog = new BenefitDialog(this);
            dialog.setBenefitType(4);
            dialog.setValue(AvailableBenefitCache.getIntegerAvailableBenefit("RHR004"));
            dialog.show();
        }
        else {
            ToastUtil.showDefaultToast(this, R.string.copy_Contents_failed, Toast.LENGTH_LONG);
        }
    }


    /**
     * Relies on code having been set by copyContentsToMCSSuccess: "200000400" shows the
     * full-success toast, and any other value shows the partial-success toast.
     */
    public void finishAct() {
        if (code.equals("200000400")) {
            ToastUtil.showDefaultToast(this, R.string.copy_Contents_success, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showDefaultToast(this, R.string.copy_Contents_success_part, Toast.LENGTH_SHORT);
        }
        finish();
    }

    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        this.taskID = taskID;
        showCopyProgressDialog(taskID);
        batchOprTaskPresenter.queryBatchOprTaskDetail(taskID);
    }

    @Override
    public void createBatchOprTaskFailure(int code, String errorMsg) {
        BatchOprUtils.handleCreateBatchFailureCode(this, code, errorMsg);
        CopyAsyncLoadingDialogUtil.dismiss();
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask) {
        if (batchOprTask == null || batchOprTask.getProgress() == null) {
            return;
        }
        if (batchOprTask.getTaskStatus() == 2) {
            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissCopyProgressDialog();
                    finish();
                }
            }, 500);
            Intent intent = new Intent();
            intent.setAction("action_personal_cloud_refresh");
            LocalBroadcastManager.getInstance(NDCloudPathActivity.this).sendBroadcast(intent);
            BatchOprUtils.handleBatchSuccessCode(NDCloudPathActivity.this, taskID, batchOprTask.getTaskResultCode());
        } else {
            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
            ThreadRunner.runInNewThread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                batchOprTaskPresenter.queryBatchOprTaskDetail(taskID);
            });
        }
    }

    @Override
    public void queryBatchOprTaskDetailFailure(String code, String message) {
        // A failed query reports the error and closes the dialog, which ends polling.
        BatchOprUtils.handleBatchFailureCode(this, code, message, false, true, false);
        dismissCopyProgressDialog();
    }

    @Override
    public void cancelBatchOprTaskSuccess(String taskID) {
        dismissCopyProgressDialog();
        ToastUtil.showDefaultToast(this, R.string.task_is_breaking, Toast.LENGTH_LONG);
    }

    @Override
    public void cancelBatchOprTaskFailure(String errorMsg) {
        dismissCopyProgressDialog();
    }

    @Override
    public String getUserId_2() {
        return ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the temporary catalog data, which exists only when initTempCatalog ran.
        if (tempCatalog != null) {
            tempCatalog.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == LOGIN_LOCKFAST_REQUEST) {
                cacheCurrentScrollPosition();
                lsForward(lockFile);

            }
        }
    }

}
