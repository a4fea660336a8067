/*
 * Lets the user pick the family cloud that selected photos or files go into, then hands off to a
 * catalog picker or an album picker for that cloud. The static start entry checks the selection
 * first. When the cache holds exactly one family cloud and a current cloud, it skips this screen;
 * otherwise it opens this screen and passes the id arrays through PassValueUtil rather than the
 * intent. On creation the screen reads those arrays back and queries the family cloud list through
 * the presenter, then shows an empty state, moves straight on when one cloud comes back, or waits
 * for a tap. Results from the pickers and from cloud creation return through onActivityResult,
 * which finishes, forwards the reply or reloads the list.
 */
package com.chinamobile.fakit.business.file.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.fakit.business.album.adapter.AddToOtherCloudAdapter;
import com.chinamobile.fakit.business.cloud.view.CreateFamilyCloudActivity;
import com.chinamobile.fakit.business.cloud.view.SelectCloudAlbumActivity;
import com.chinamobile.fakit.business.file.presenter.SelectFamilyCloudPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.record.LogUploadUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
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

/**
 * 云相册/家庭云存放
 * 如果只有一个家庭云，则直接进入该家庭云的目录或相册选择页
 * 如果有多个家庭云，则进入家庭云列表页
 */

@NBSInstrumented
public class SelectFamilyCloudActivity extends BaseMVPActivity<ISelectFamilyCloudView, SelectFamilyCloudPresenter> implements ISelectFamilyCloudView, AddToOtherCloudAdapter.OnItemClickListener {

    /**
     * Keys shared by intent extras and by the PassValueUtil store. CONTENT_LIST and CATALOG_LIST
     * carry the id arrays between screens, and RESULT_LIST names the array in the result bundle.
     */
    public static final String CATALOG_LIST = "catalog_list";
    public static final String CONTENT_LIST = "content_list";
    public static final String FROM_SOURCE = "from_source";
    public static final String RESULT_LIST = "result_list";
    public static final String TOTAL_FILE_SIZE = "total_file_size";
    public static final String TYPE_FROM_FILE = "type_from_file";

    private static final String TAG = "SelectFamilyCloudActivity";
    /**
     * 创建家庭云
     */
    private static final int REQUEST_CODE_CREATE_FAMILY_CLOUD = 291;
    /**
     * Request codes matched in onActivityResult. start() also uses 5 and 6 when it skips this
     * screen, so on that path the caller's own requestcode is not used.
     */
    private static final int REQUEST_CODE_SELECT_ALBUM = 6;
    private static final int REQUEST_CODE_SELECT_CATALOG = 5;

    public NBSTraceUnit _nbs_trace;

    private AddToOtherCloudAdapter mAdapter;
    private TopTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private Button mBtCreateFamily;
    private View netErrorView;
    private TextView reloadTv;

    /**
     * Rebuilt on each onRefresh. mCatalogIds holds the parent path of each content id and can be
     * shorter than mContentIds when an id has no slash.
     */
    private ArrayList<String> mContentIds;
    private ArrayList<String> mCatalogIds;
    /**
     * Read from PassValueUtil in initView; each stays null when the caller stored nothing under
     * its key.
     */
    private String[] contentList;
    private String[] catalogList;
    /**
     * Destination cloud, set by a row tap or a single-result query, or taken from FamilyCloudCache
     * in toAlbumOrCatalog. showSelectCatalogActivity and onActivityResult read it.
     */
    private FamilyCloud familyCloud;
    private long totalFileSize;
    /**
     * Copy of the FROM_SOURCE extra, which defaults to true when absent; start() always sends
     * false.
     */
    private boolean from_source;

    @Override
    public void showLoadView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showNotNetView() {

    }

    /**
     * Resets the empty state and both id lists, then asks the presenter for the family cloud list.
     * The answer arrives in queryFamilyCloudListSuccess or queryFamilyCloudListFail. It runs from
     * initView, from the reload text and after a cloud is created.
     */
    private void onRefresh() {
        findViewById(R.id.no_family_layout).setVisibility(View.GONE);
        mContentIds = new ArrayList<>();
        mCatalogIds = new ArrayList<>();
        if (contentList != null) {
            for (int i = 0; i < contentList.length; i++) {
                if (!TextUtils.isEmpty(contentList[i])) {
                    // Blank or null entries are skipped. Ids are appended in the order they
                    // appear in contentList.
                    mContentIds.add(contentList[i]);
                    try {
                        // Keeps everything before the last slash, so "a/b/c" gives "a/b". An id
                        // with no slash makes lastIndexOf return -1, so substring throws and the
                        // catch skips only that catalog entry; the content id is already added.
                        String out1 = contentList[i].substring(0, contentList[i].lastIndexOf("/"));
                        mCatalogIds.add(out1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Makes a single query with the fixed arguments 100 and 1; no further page is requested
        // here.
        PageInfo page = new PageInfo(100, 1);
        mPresenter.queryFamilyCloud(page);
    }

    /**
     * Static entry point. isBatch selects the file flow, where contentIds or catalogPaths may be
     * given, or the photo flow, where contentIds are required. An empty selection shows a toast
     * and opens nothing.
     */
    public static void start(Activity activity, String[] contentIds, String[] catalogPaths, long contentSize, int requestcode, boolean isBatch) {
        if (isBatch) {
            if ((contentIds == null || contentIds.length == 0) && (catalogPaths == null || catalogPaths.length == 0)) {
                ToastUtil.showInfo(activity, activity.getString(R.string.fasdk_please_choose_file), Toast.LENGTH_LONG);
                return;
            }
        } else {
            if (contentIds == null || contentIds.length == 0) {
                ToastUtil.showInfo(activity, activity.getString(R.string.fasdk_please_choose_photo), Toast.LENGTH_LONG);
                return;
            }
        }
        // Unless the cache holds exactly one family cloud and a current cloud, this screen opens
        // so the user can choose. The arrays go through PassValueUtil, and TYPE_FROM_FILE records
        // the flow for toAlbumOrCatalog.
        if (FamilyCloudCache.getFamilyCloudList() == null
            || FamilyCloudCache.getFamilyCloud() == null
            || FamilyCloudCache.getFamilyCloudList().size() != 1) {
            Intent intent = new Intent(activity, SelectFamilyCloudActivity.class);
            PassValueUtil.putValue(CONTENT_LIST, contentIds);
            PassValueUtil.putValue(CATALOG_LIST, catalogPaths);
            intent.putExtra(FROM_SOURCE, false);
            intent.putExtra(TOTAL_FILE_SIZE, contentSize);
            // "addto_count" carries the same contentSize value as TOTAL_FILE_SIZE.
            intent.putExtra("addto_count", contentSize);
            intent.putExtra(TYPE_FROM_FILE, isBatch);
            activity.startActivityForResult(intent, requestcode);
            return;
        }
        // Single-cloud path: the picker opens directly on top of the caller, which receives its
        // result under code 5 or 6.
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        if (isBatch) {
            // The addto_catalog_paths list is filled from contentIds, not from catalogPaths; null
            // contentIds leave it empty.
            ArrayList<String> catalogIds = new ArrayList<>();
            if (contentIds != null) {
                catalogIds.addAll(Arrays.asList(contentIds));
            }
            Intent intent = new Intent(activity, SelectCatalogActivity.class);
            intent.putExtra("dest_cloud_id", familyCloud.getCloudID());
            intent.putExtra(FROM_SOURCE, false);
            intent.putExtra("is_dest_my_own_cloud", isDestMyOwnCloud(familyCloud));
            intent.putExtra("catalog_path", "");
            intent.putExtra("catalog_id", "");
            intent.putExtra("catalog_name", "");
            intent.putExtra("dest_cloud_name", familyCloud.getCloudName());
            PassValueUtil.putValue(CONTENT_LIST, contentIds);
            PassValueUtil.putValue(CATALOG_LIST, catalogPaths);
            intent.putStringArrayListExtra("addto_catalog_paths", catalogIds);
            intent.putExtra(TOTAL_FILE_SIZE, contentSize);
            intent.putExtra("addto_count", contentSize);
            intent.putExtra("intent_is_batch", true);
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
        } else {
            // The photo flow goes to the album picker for the cached cloud, with the ownership
            // flag from isDestMyOwnCloud.
            SelectCloudAlbumActivity.start(activity, familyCloud.getCloudID(), isDestMyOwnCloud(familyCloud), contentIds, contentSize, REQUEST_CODE_SELECT_ALBUM);
        }
    }

    /**
     * Routes to the next picker for familyCloud. TYPE_FROM_FILE defaults to true, so an intent
     * without it takes the catalog route; false takes the album route with the same content ids
     * and size.
     */
    private void toAlbumOrCatalog() {
        totalFileSize = getIntent().getLongExtra(TOTAL_FILE_SIZE, 0);
        // familyCloud is set from the list when the query returned a single cloud, or by a tap.
        // The cached current cloud is used only if it is still null.
        if (familyCloud == null) {
            familyCloud = FamilyCloudCache.getFamilyCloud();
        }
        if (getIntent().getBooleanExtra(TYPE_FROM_FILE, true)) {
            ArrayList<String> catalogIds = new ArrayList<>();
            if (contentList != null) {
                catalogIds.addAll(Arrays.asList(contentList));
            }
            // Passes empty strings for path, id and name. The same content array serves both as
            // the addto_catalog_paths list and as the content array.
            showSelectCatalogActivity(familyCloud.getCloudID(), "", "", "", catalogIds, contentList, catalogList, totalFileSize);
        } else {
            SelectCloudAlbumActivity.start(SelectFamilyCloudActivity.this, familyCloud.getCloudID(), isDestMyOwnCloud(familyCloud), contentList, totalFileSize, REQUEST_CODE_SELECT_ALBUM);
        }
    }

    /**
     * True only when both accounts are non-null and equal. A cloud without common account info or
     * without an account counts as not owned.
     */
    private static boolean isDestMyOwnCloud(FamilyCloud familyCloud) {
        return familyCloud.getCommonAccountInfo() != null
            && familyCloud.getCommonAccountInfo().getAccount() != null
            && UserInfoHelper.getCommonAccountInfo().getAccount() != null
            && familyCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount());
    }

    /**
     * Records a click point, then opens cloud creation. A RESULT_OK reply triggers a reload and a
     * broadcast in onActivityResult.
     */
    private void toCreateFamilyCloud() {
        LogUploadUtils.sendPoint(this,"Android.Family.Management.Click.CreateFamily");
        Intent intent = new Intent(this, CreateFamilyCloudActivity.class);
        intent.putExtra(FROM_SOURCE, false);
        startActivityForResult(intent, REQUEST_CODE_CREATE_FAMILY_CLOUD);
    }

    @Override
    public void onRetryClick(int retryCount) {

    }

    /**
     * Starts the catalog picker. cloudId comes from the caller, but the ownership flag and cloud
     * name come from the familyCloud field, so that field must be non-null first. The arrays go
     * through PassValueUtil under the same keys start() uses.
     */
    public void showSelectCatalogActivity(String cloudId, String dstPath, String catalogId, String catalogName, ArrayList<String> catalogList, String[] contentList, String[] catalogPathList, long totalSize) {
        Intent intent = new Intent(this, SelectCatalogActivity.class);
        intent.putExtra("dest_cloud_id", cloudId);
        intent.putExtra("is_dest_my_own_cloud", isDestMyOwnCloud(familyCloud));
        intent.putExtra("catalog_path", dstPath);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("catalog_name", catalogName);
        intent.putExtra(FROM_SOURCE, from_source);
        intent.putStringArrayListExtra("addto_catalog_paths", catalogList);
        intent.putExtra("dest_cloud_name", familyCloud.getCloudName());
        PassValueUtil.putValue(CONTENT_LIST, contentList);
        PassValueUtil.putValue(CATALOG_LIST, catalogPathList);
        intent.putExtra(TOTAL_FILE_SIZE, totalSize);
        intent.putExtra("addto_count", totalSize);
        intent.putExtra("intent_is_batch", true);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
    }


    @Override
    public void onAlbumClick(CloudPhoto albumInfo, AddToOtherAlbumInfoAdapter.AlbumViewHolder holder) {

    }

    @Override
    public void showAlbumListNoNetView(int viewType) {

    }

    @Override
    protected SelectFamilyCloudPresenter initAttachPresenter() {
        return new SelectFamilyCloudPresenter();
    }

    @Override
    protected ISelectFamilyCloudView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_select_family_cloud;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The status bar colour and light mode are applied only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, this.getResources().getColor(R.color.fasdk_activity_bg), 0);
            StatusBarUtil.setLightMode(this);
        }
        mLoadingView = new LoadingView(this);
        // Each array is read only when present. A missing entry leaves the field null, which
        // onRefresh and toAlbumOrCatalog check for.
        if(PassValueUtil.getValue(CONTENT_LIST) != null){
            contentList = (String[]) PassValueUtil.getValue(CONTENT_LIST, true);
        }
        if (PassValueUtil.getValue(CATALOG_LIST) != null) {
            catalogList = (String[]) PassValueUtil.getValue(CATALOG_LIST, true);
        }
        from_source = getIntent().getBooleanExtra(FROM_SOURCE, true);
        netErrorView = findViewById(R.id.no_internet_layout);
        reloadTv = (TextView) findViewById(R.id.tv_reload);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click handler wraps its work in the NBS enter and exit calls, then reports
                // the click to SensorsData.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTitleBar = (TopTitleBar) findViewById(R.id.act_add_to_other_file_toptitlebar);
        mTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The title bar's right action and the empty-state button both open cloud creation.
        mTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toCreateFamilyCloud();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.act_add_to_other_file_recycleview);
        mBtCreateFamily = (Button) findViewById(R.id.btn_create_family);
        mBtCreateFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toCreateFamilyCloud();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SelectFamilyCloudActivity.this));
        // The adapter starts with no data; queryFamilyCloudListSuccess fills it.
        mAdapter = new AddToOtherCloudAdapter(this, null, 1);
        mAdapter.setOnItemClickLisener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Loads the list at once, so a single returned cloud leads straight on to a picker without
        // a tap.
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored and the screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_CATALOG) {
                // FROM_SOURCE in the catalog picker's reply defaults to true. Only then is
                // dest_cloud_id added and the reply forwarded to the caller; otherwise the screen
                // finishes without setting a result.
                boolean isFromSource = data.getBooleanExtra(FROM_SOURCE, true);
                if (isFromSource) {
                    data.putExtra("dest_cloud_id", familyCloud.getCloudID());
                    setResult(RESULT_OK, data);
                }
                finish();
            } else if (requestCode == REQUEST_CODE_CREATE_FAMILY_CLOUD) {
                // After a cloud is created, the list is queried again and a
                // "fasdk_change_family_cloud" broadcast with change_title_bar true is sent.
                onRefresh();
                notifyChangeFamCloud(true);
            } else if (requestCode == REQUEST_CODE_SELECT_ALBUM) {
                finish();
            } else if (requestCode == 258) {
                finish();
            }
        }
    }

    @Override
    public void onItemClick(View v) {
        // Maps the tapped row view to its adapter position and takes the cloud at that index in
        // mDatas as the destination.
        int position = mRecyclerView.getChildPosition(v);
        FamilyCloud cloud = mAdapter.mDatas.get(position);
        familyCloud = cloud;
        toAlbumOrCatalog();
    }

    @Override
    public void queryFamilyCloudListFail(String errorCode) {
        // On failure the list is swapped for the network error view, whose reload text calls
        // onRefresh. "E000004" also shows a dedicated toast.
        netErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        hideLoadingView();
        if (errorCode != null) {
            if ("E000004".equals(errorCode)) {
                ToastUtil.showInfo(this, getString(R.string.fasdk_create_time_error), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp rsp) {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        hideLoadingView();
        mAdapter.setDatas(rsp.getFamilyCloudList());
        // A total of 0 shows the empty layout and hides the create action, and 1 picks that cloud
        // and moves on. Any larger total leaves the list for the user to tap, with the title bar's
        // right action unchanged.
        if (rsp.getTotalCount() == 0) {
            findViewById(R.id.no_family_layout).setVisibility(View.VISIBLE);
            mTitleBar.setRightTitleVisible(View.GONE);
        } else if (rsp.getTotalCount() == 1) {
            familyCloud = rsp.getFamilyCloudList().get(0);
            toAlbumOrCatalog();
            mTitleBar.setRightTitleVisible(View.VISIBLE);
        }
    }

    /**
     * Sends an app-wide broadcast with action "fasdk_change_family_cloud"; the flag goes under
     * "change_title_bar".
     */
    private void notifyChangeFamCloud(boolean changeTitle){
        Intent intent = new Intent();
        intent.setAction("fasdk_change_family_cloud");
        intent.putExtra("change_title_bar", changeTitle);
        this.sendBroadcast(intent);
    }

    @Override
    public void copyContentsMCSSuccess(String resultcode) {
        // "200000400" shows the full-success toast, and any other code shows the partial-success
        // toast. Either way, contentList is returned under RESULT_LIST and the screen closes.
        if (resultcode.equals("200000400")){
            ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_finish_tips), Toast.LENGTH_SHORT);
        }else {
            ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_finish_part_tips), Toast.LENGTH_SHORT);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_LIST, contentList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void copyContentsMCSFailed(String resultCode) {
        // Maps each known failure code to a toast or to a VipOperation benefit query with its own
        // code. For "1809010017" the choice depends on FamilyCloudCache.isMyOwnFamilyCloud().
        // Unlisted codes get the generic copy-failed toast.
        if(resultCode.equals("1809112500")){
            ToastUtil.show(this, getString(R.string.server_error), Toast.LENGTH_LONG);
        }else if(resultCode.equals("1809010017")){
            if (FamilyCloudCache.isMyOwnFamilyCloud()) {
                new VipOperation("RHR002").queryAvailableBenefit(this);
            } else {
                ToastUtil.show(this, getString(R.string.fasdk_non_admin_no_space_tips), Toast.LENGTH_LONG);
            }
        }else if(resultCode.equals("1809111402")){
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist), Toast.LENGTH_LONG);
        }else if(resultCode.equals("1809011607")
            || resultCode.equals("1809012303")
            || resultCode.equals("1809011501")){
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist_2), Toast.LENGTH_LONG);
        }else if(resultCode.equals("208000516")){
            new VipOperation("RHR005").queryAvailableBenefit(this);
        }else if (resultCode.equals("208000515")){
            new VipOperation("RHR005").queryAvailableBenefit(this);
        }else if(resultCode.equals("1809011613")
            || resultCode.equals("1809011805")
            || resultCode.equals("1809011615")){
            new VipOperation("RHR004").queryAvailableBenefit(this);
        }else {
            ToastUtil.show(this, getString(R.string.copy_Contents_failed), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps its super call in NBS tracing hooks; tracing starts here
        // before super.onCreate runs.
        NBSTraceEngine.startTracing(SelectFamilyCloudActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectFamilyCloudActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectFamilyCloudActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectFamilyCloudActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key code with NBS, then defers to the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectFamilyCloudActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectFamilyCloudActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void copyContentsMCSOverSize(int size) {
        // The toast reports how many photos failed, taken from size.
        ToastUtil.showInfo(this, "有" + size + "个相片上传失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void copyContentsMCSOverLimit() {
        ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_over_limit_tips), Toast.LENGTH_SHORT);
    }
}
