/*
 * Lists the folders and files of a cloud disk page by page, lets the user tick files, and copies
 * the ticked files into a chosen family cloud folder as a batch task whose progress is polled.
 * initData asks the presenter for the current catalog and the startNum–endNum range, and
 * getDiskSuccess turns the reply into folder rows (type 1) and file rows (type 0) in mContentList,
 * which the adapter shows directly. The static selectMap holds every ticked file and is shared by
 * the single-tick, select-all, upload and picker paths. It is cleared when the page is created,
 * destroyed or closed. Uploading builds a path array from selectMap, checks a benefit quota and
 * creates the task. Its success callback opens a progress dialog and polls queryBatchOprTaskDetail
 * until status 2, then broadcasts refreshes and finishes.
 */
package com.chinamobile.fakit.business.cloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.adapter.DiskFileAdapter;
import com.chinamobile.fakit.business.cloud.model.DiskFileBean;
import com.chinamobile.fakit.business.cloud.presenter.DiskFilePresenter;
import com.chinamobile.fakit.business.file.view.FamilyCloudPathActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.CustomLoadMoreView;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;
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
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 列举选择上传相册下的照片
 * 分页逻辑
 *
 */
@NBSInstrumented
public class DiskFileActivity extends BaseMVPActivity<IDiskFileView, DiskFilePresenter> implements IDiskFileView , BaseQuickAdapter.OnItemClickListener {
    /**
     * Upper bound on selections checked in changeCheckboxState: once selectMap holds this many
     * entries, ticking another file opens the limit dialog instead. It is public and static, so
     * another class can lower it.
     */
    public static int MaxSelectNum = Integer.MAX_VALUE;
    public NBSTraceUnit _nbs_trace;
    private TopTitleBar mTopTitleBar;
    private RecyclerView mRecylerView;
    /**
     * Backing list handed to the adapter, so a click position indexes it directly; each page adds
     * its folder rows first and then its file rows.
     */
    private List<DiskFileBean> mContentList = new ArrayList<>();
    private DiskFileAdapter mDiskFileAdapter;
    /**
     * Inclusive, one-based item range for the next request. The first page is 1..50; after a page
     * that is not the last, the range becomes 51..100, and so on. startNum == 1 is also how
     * getDiskSuccess knows it is showing a first page.
     */
    private int startNum = 1;
    private int endNum = 50;
    /**
     * Step added to endNum each time a page arrives with more items still to come.
     */
    public static final int pageSize = 50;
    /**
     * Copied from the last reply's isCompleted == 1; when true, a load-more request is answered
     * with loadMoreEnd and no server call.
     */
    private boolean isCompletedFlag;
    private RelativeLayout mUploadLayout;
    private RelativeLayout mRlUploadBottom;
    private TextView mUploadTv;
    private TextView mUploadCatalogNameTv;
    private LinearLayout mNoFileLayout;

    /**
     * Parent catalog id of the last listing. goBack moves to it, and only this one level is kept.
     */
    private String mParentCatalogId = "root";
    /**
     * True only when the last listing's parent was not "root"; it decides whether back moves up a
     * folder or closes the page.
     */
    private boolean isCanGoBack = false;
    private LoadingView mLoadingView;
    private View loadErrorView;
    private TextView reloadTv;
    /**
     * Slash-joined path of the folder being shown. A folder click replaces it with that folder's
     * path, goBack drops its last segment, and each selected file's absolute path is this value
     * plus "/" plus the content id.
     */
    private String path = "00019700101000000001";
    /**
     * Catalog id sent with every listing request; it changes together with path on folder clicks
     * and on goBack.
     */
    private String currentCatalogId = "00019700101000000001";
    private TextView tvUploadTitle;

    /**
     * Limit dialog, built on first use in showDialog and reused afterwards.
     */
    private CustomDialog customDialog;
    /**
     * 选中的图片信息保存在selectMap里面
     */
    public static LinkedHashMap<String, MCloudContentInfo> selectMap = new LinkedHashMap<>();
    /**
     * 全选点击事件：true为全选 false为全不选
     */
    private Boolean allSelected = false;

    private CustomRightsDialog overSizeRightsDialog;

    /**
     * Destination cloud id from the "CloudID" extra. Upload and the destination picker do nothing
     * while it is null or empty.
     */
    private String cloudID;

    /**
     * Absolute paths of the selected files in selectMap's insertion order, rebuilt by uploadPhoto
     * and by the picker click.
     */
    private String[] contentList;

    /**
     * Destination catalog id. It starts from the intent, is replaced by the picker result, and
     * uploadPhoto falls back to a stored preference when it is still null.
     */
    private String destPath;

    /**
     * Sends contentList as it was last built and targets the cached music path rather than
     * destPath, so it relies on uploadPhoto or the picker click having built the array first.
     */
    public void createBatchOprTask() {
        mPresenter.createBatchOprTask(cloudID, FamilyCloudCache.getCloudMusicPath(), contentList);
    }
    /**
     * Puts only destPath in the intent; cloudID, the catalog names and the catalog id stay null,
     * so upload and picker stay inactive for pages opened this way.
     */
    public static void startDiskFile(Context context, String destPath){
        Intent intent = new Intent(context, DiskFileActivity.class);
        intent.putExtra("destPath",destPath);
        context.startActivity(intent);
    }
    @Override
    protected IDiskFileView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_disk_file;
    }

    @Override
    protected DiskFilePresenter initAttachPresenter() {
        return new DiskFilePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The status bar colour and light mode are applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources()
                    .getColor(R.color.fasdk_activity_bg), 0);
            StatusBarUtil.setLightMode(this);
        }
        // selectMap is static, so clearing it here keeps ticks from an earlier instance from
        // showing up as selected.
        selectMap.clear();
        mTopTitleBar = (TopTitleBar) findViewById(R.id.disk_music_topbar);
        mRecylerView = (RecyclerView) findViewById(R.id.recyclerview);
        mUploadLayout = (RelativeLayout) findViewById(R.id.disk_start_upload_music_layout);

        mUploadTv = (TextView) findViewById(R.id.start_upload_music);
        mNoFileLayout = (LinearLayout) findViewById(R.id.no_file);
        loadErrorView = (View) findViewById(R.id.ll_load_error);
        reloadTv = (TextView) findViewById(R.id.tv_reload);
        // Retry after a failed first load: hides the error view and asks again for the current
        // folder and current range.
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadErrorView.setVisibility(View.GONE);
                initData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mLoadingView = new LoadingView(this);
        // The loading view cannot be dismissed with Back, so the user waits for the listing or
        // copy request to end.
        mLoadingView.setCancelable(false);//设置是否可以通过点击Back键取消
        tvUploadTitle = (TextView) findViewById(R.id.upload_title);
        mDiskFileAdapter = new DiskFileAdapter(DiskFileActivity.this,mContentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecylerView.setLayoutManager(layoutManager);
        mDiskFileAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecylerView.setAdapter(mDiskFileAdapter);

        // Item clicks are handled in onItemClick, which either toggles a file or opens a folder.
        mDiskFileAdapter.setOnItemClickListener(this);
        mUploadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A second tap within the double-click window is dropped; the instrumentation exit
                // and tracking calls still run so enter/exit stay paired.
                if(DoubleClickUtils.isFastDoubleClick()){//防止双击监听被重复触发
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                uploadPhoto();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Load-more uses the range already advanced by the previous getDiskSuccess and passes
        // false as the last argument where initData passes true.
        mDiskFileAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(isCompletedFlag){
                    mDiskFileAdapter.loadMoreEnd(true);
                }else {
                    mPresenter.getDisk(UserInfoHelper.getCommonAccountInfo().getAccount()
                            ,currentCatalogId,0,path,startNum,endNum,false);
                }
            }
        },mRecylerView);


        // Toggles between select-all and unselect-all using allSelected as last computed by
        // setUploadTvText, and reports "Type:1" for select-all or "Type:2" for unselect-all.
        mTopTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int type = 1;
                if(allSelected){
                    unselectAll();
                    type = 2;
                }else {
                    selectAll();
                    type = 1;
                }
                String data = "Type:" + type;
                CaiYunLogUploadUtils.sendPoint(DiskFileActivity.this, "Andriod.Family.UploadingFile.Choice", data);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                goBack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // selectMap was just cleared, so this starts the upload button disabled.
        setUploadEnabled();
        mUploadCatalogNameTv = (TextView) findViewById(R.id.btn_upload_path);
        // Registers the click handler on the destination row; it must run after
        // mUploadCatalogNameTv is found because initData later writes to that view.
        redirectDestCatalog();
    }

    private void redirectDestCatalog() {
        findViewById(R.id.upload_path_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(DiskFileActivity.this, FamilyCloudPathActivity.class);//跳 到目标 选择页面
                // The destination picker opens only when a cloud id is known.
                if (!TextUtils.isEmpty(cloudID)) {
                    // Collects absolute paths in selectMap's insertion order; the loop runs
                    // exactly size times, so the index check never stops it early.
                    contentList = new String[selectMap.size()];
                    int i = 0;
                    for (String contentID : selectMap.keySet()) {
                        if (i < selectMap.size()) {
                            contentList[i] = selectMap.get(contentID).getAbsolutePath();
                            i++;
                        }
                    }
                    // Copied into an ArrayList because putStringArrayListExtra takes an ArrayList
                    // and Arrays.asList returns a fixed-size list of another class.
                    List<String> imageList = new ArrayList<>(Arrays.asList(contentList));
                    intent.putExtra("from_source", false);
                    intent.putExtra("catalog_path", destPath);
                    intent.putExtra("catalog_id", mCatalogId);
                    intent.putExtra("catalog_all_id", destPath);
                    intent.putExtra("catalog_name", mUploadCatalogName);
                    intent.putExtra("catalog_all_name", mCatalogAllName);
                    intent.putStringArrayListExtra("addto_catalog_paths", (ArrayList<String>) imageList);//选中照片的路径
                    intent.putExtra("intent_is_batch", true);
                    intent.putExtra("dest_cloud_id", cloudID);
                    // Request code 1001 is the one onActivityResult reads the chosen folder from.
                    startActivityForResult(intent, 1001);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DiskFileActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Extras are read after super.onCreate; any missing extra leaves its field null.
        cloudID = getIntent().getStringExtra("CloudID");
        destPath = getIntent().getStringExtra("destPath");
        mUploadCatalogName = getIntent().getStringExtra("uploadCatalogName");
        mCatalogAllName = getIntent().getStringExtra("catalogAllName");
        mCatalogId = getIntent().getStringExtra("catalogId");
        // initData writes to text views that initView assigns, so it has to run after those views
        // are found.
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Requests the current folder with the current range. Reload, folder click and goBack call it
     * too; the last two first reset the range to 1..50.
     */
    private void initData(){
        mPresenter.getDisk(UserInfoHelper.getCommonAccountInfo().getAccount()
                ,currentCatalogId,0,path,startNum,endNum,true);
        // Keeps the layout's default text when no destination name has been supplied yet.
        if (!StringUtil.isEmpty(mUploadCatalogName)) {
            mUploadCatalogNameTv.setText(mUploadCatalogName);
        }
        String tipTitle = "选择上传位置（"+ FamilyCloudCache.getCloudName(cloudID) +"）";
        tvUploadTitle.setText(tipTitle);
    }

    /**
     * Ticks every file row on screen that is neither checked nor already in selectMap, leaving
     * folder rows alone. Each new tick gets the map size after insertion as its number: with 2
     * files already selected, three more get 3, 4 and 5.
     */
    private void selectAll() {
        for (DiskFileBean diskFileBean : mContentList) {
            if (diskFileBean.getItemType() == 0) {
                MCloudContentInfo contentInfo = (MCloudContentInfo) diskFileBean.getData();
                if(!contentInfo.isChecked() && !selectMap.containsKey(contentInfo.getContentID())){
                    contentInfo.setAbsolutePath(path+"/"+contentInfo.getContentID());//修改添加的 选中图片文件的 路径（具体到文件夹层级）
                    selectMap.put(contentInfo.getContentID(), contentInfo);
                    contentInfo.setNum(selectMap.size());
                    contentInfo.setChecked(true);
                }
            }
        }
        // The adapter is refreshed once after the loop rather than per row.
        mDiskFileAdapter.notifyDataSetChanged();//刷新列表
        onChangeText();
    }


    /**
     * Unticks file rows that are both checked and present in selectMap, removes them from the map
     * and sets their number to -1.
     */
    private void unselectAll() {
        for (DiskFileBean diskFileBean : mContentList) {
            if (diskFileBean.getItemType() == 0) {
                MCloudContentInfo contentInfo = (MCloudContentInfo) diskFileBean.getData();
                if (contentInfo.isChecked() && selectMap.containsKey(contentInfo.getContentID())) {
                    MCloudContentInfo remove = selectMap.get(contentInfo.getContentID());
                    if (remove != null) {
                        selectMap.remove(remove.getContentID());
                        contentInfo.setNum(-1);
                    }
                    contentInfo.setChecked(false);
                }
            }
        }
        mDiskFileAdapter.notifyDataSetChanged();
        onChangeText();
    }

    /**
     * True only when the list has at least one file row and every file row is checked. With 3
     * folders and 2 checked files, flagCount is 3, not 5, so the result is true; with 3 folders
     * and no files, flagCount equals the list size and the result is false.
     */
    private boolean ifAllSelected() {
        boolean flag = true;
        if (mContentList.size() == 0) return false;
        int flagCount = 0;
        for (DiskFileBean diskFileBean : mContentList) {
            if (diskFileBean.getItemType() == 0) {
                MCloudContentInfo contentInfo = (MCloudContentInfo) diskFileBean.getData();
                if (!contentInfo.isChecked()) {
                    flag = false;
                    break;
                }
            } else {
                flagCount++;
            }
        }
        if(flagCount != mContentList.size()){
            return flag;
        }else {
            return false;
        }
    }

    /**
     * Applies one page of a listing: an empty root shows the empty view, otherwise rows are added
     * and paging advances.
     */
    @Override
    public void getDiskSuccess(List<CatalogInfo> mCatalogList, List<MCloudContentInfo> mFileList, String parentCatalogId, int isCompleted, int mTotal) {
        loadErrorView.setVisibility(View.GONE);
        // An empty root hides both the list and the upload bar, so no selection or upload is
        // possible.
        if ("root".equals(parentCatalogId) && mTotal == 0) {
            mNoFileLayout.setVisibility(View.VISIBLE);
            mRecylerView.setVisibility(View.GONE);
            mUploadLayout.setVisibility(View.GONE);
            isCanGoBack = false;
            setLeftViable();
        } else {
            if ("root".equals(parentCatalogId)) {
                isCanGoBack = false;
                setLeftViable();
            } else {
                isCanGoBack = true;
                setLeftViable();
            }
            mNoFileLayout.setVisibility(View.GONE);
            mRecylerView.setVisibility(View.VISIBLE);
            mUploadLayout.setVisibility(View.VISIBLE);
            // A first page replaces the rows; later pages append to them.
            if(startNum == 1){
                mContentList.clear();
            }
            mParentCatalogId = parentCatalogId;
            isCompletedFlag = isCompleted == 1 ? true : false;
            // Folder rows of this page go in before its file rows, so on later pages folders
            // appear after the previous page's files.
            if(mCatalogList != null){
                for (CatalogInfo datasBean : mCatalogList) {
                    DiskFileBean<Object> diskFileBean = new DiskFileBean<>();
                    diskFileBean.setData(datasBean);
                    diskFileBean.setItemType(1);
                    mContentList.add(diskFileBean);
                }
            }

            if(mFileList != null){
                for (MCloudContentInfo datasBean : mFileList) {
                    DiskFileBean<Object> diskFileBean = new DiskFileBean<>();
                    diskFileBean.setData(datasBean);
                    diskFileBean.setItemType(0);
                    mContentList.add(diskFileBean);
                }
            }

            mDiskFileAdapter.setNewData(mContentList);
            if(startNum == 1){
                mRecylerView.scrollToPosition(0);
            }
            // When select-all is active, ticks are extended to the rows that arrived with this
            // later page, so the select-all state still holds.
            if(startNum != 1){
                if(allSelected){
                    selectAll();
                }
            }
            // Moves the range forward by one page, e.g. 1..50 becomes 51..100, and re-enables
            // load-more; a final page ends load-more instead.
            if(!isCompletedFlag){
                startNum = endNum+1;
                endNum = endNum + pageSize;
                mDiskFileAdapter.loadMoreComplete();
                mDiskFileAdapter.setEnableLoadMore(true);
            }else {
                mDiskFileAdapter.loadMoreEnd(true);
            }
            // Checked again after merging, because a non-root folder can come back with no rows.
            if(mContentList != null && mContentList.size() > 0){
                mNoFileLayout.setVisibility(View.GONE);
                mRecylerView.setVisibility(View.VISIBLE);
            }else {
                mNoFileLayout.setVisibility(View.VISIBLE);
                mRecylerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getDiskFailed(String msg) {
        // The full-page error view is shown only when nothing is listed; otherwise the adapter's
        // load-more row switches to its failure state and the rows already loaded stay visible.
        if(mContentList == null || mContentList.size() == 0){
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            mDiskFileAdapter.loadMoreFail();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static selection is cleared so it cannot outlive this page.
        selectMap.clear();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mContentList because the adapter was given the same list.
        if(mContentList.size() > 0){
            DiskFileBean diskFileBean = mContentList.get(position);
            int type = diskFileBean.getItemType();
            if(type == 0){
                MCloudContentInfo contentInfo = (MCloudContentInfo) diskFileBean.getData();
                // The check view's selected state, not the item's flag, decides whether this click
                // ticks or unticks.
                ImageView viewByPosition = (ImageView) adapter.getViewByPosition(mRecylerView,position,R.id.check_view);
                changeCheckboxState(viewByPosition,contentInfo,position);
            }else {
                // Opening a folder restarts paging at 1..50 and drops the visible ticks before
                // path and catalog id change, so selections are taken from one folder at a time.
                resetPage();
                unselectAll();
                CatalogInfo catalogInfo = (CatalogInfo) diskFileBean.getData();
                path = catalogInfo.getPath();
                currentCatalogId = catalogInfo.getCatalogID();
                initData();
            }
        }
    }

    private void uploadPhoto() {
        if (!TextUtils.isEmpty(cloudID)) {
            // Builds the path array the same way as the picker click, in insertion order.
            contentList = new String[selectMap.size()];
            int i = 0;
            for (String contentID : selectMap.keySet()) {
                if (i < selectMap.size()) {
                    contentList[i] = selectMap.get(contentID).getAbsolutePath();
                    i++;
                }
            }
            if (destPath == null) {
                // 目标路径为空时取缓存的目录ID
                destPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
            }
            VipOperation vipOpt = new VipOperation("RHR004");//创建了一个 高级权益的 ，复制选项
            // The benefit check is given the number of selected files; when it returns false the
            // upload stops here.
            if (!vipOpt.queryAvailableBenefit(DiskFileActivity.this, contentList.length)) {//判断是否达到最大的同步 复制上传数
                return;
            }

            // On success createBatchOprTaskSuccess receives the new task id and starts polling.
            mPresenter.createBatchOprTask(cloudID, destPath, contentList);//创建批量复制任务
        }
    }

    private String mUploadCatalogName;
    /**
     * Id of the batch task created last; the progress dialog, every poll and cancelBatchOprTask
     * use it.
     */
    private String taskID;
    private String mCatalogAllName;
    private String mCatalogId;

    /**
     * 选择目标目录成功后回调当前
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is handled; request 1001 takes the chosen folder's name, full name and
        // id, and the id becomes destPath for the next upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001: //选择完成
                    mUploadCatalogName = data.getStringExtra("select_catalog_name");
                    mCatalogAllName = data.getStringExtra("select_catalog_all_name");
                    destPath = data.getStringExtra("select_catalog_id");
                    mUploadCatalogNameTv.setText(mUploadCatalogName);
                    Log.i("select_catalog_id","onActivityResult: "+data.getStringExtra("select_catalog_id"));
                default:
                    break;
            }
        }

    }


    /**
     * Back to the first page, 1..50.
     */
    private void resetPage(){
        startNum = 1;
        endNum = 50;
    }

    /**
     * Moves up one folder when a parent exists, otherwise clears the selection and closes.
     */
    public void goBack() {
        if (isCanGoBack) {
            try {
                // Drops the last path segment: "a/b/c" becomes "a/b". A path without "/" gives -1
                // here, substring throws, and the catch clears the selection and closes the page.
                int lastIndex = path.lastIndexOf("/");//--> /../../..
                path = path.substring(0, lastIndex);
                currentCatalogId = mParentCatalogId;//父节点--上层目录
                resetPage();
                unselectAll();
                initData();
                // Only one parent id is kept, so this stays false until a later listing reports a
                // non-root parent again.
                isCanGoBack = false;
            } catch (Exception e) {
                e.printStackTrace();
                selectMap.clear();
                finish();
            }
        } else {
            selectMap.clear();
            finish();
        }
    }

    @Override
    public void cancelBatchOprTaskSuccess(String resultCode) {//取消任务 成功
        // The dialog lives in another module and is reached by class and method name strings, so
        // renaming that class or method breaks this call without a compile error.
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        ToastUtil.show(this, getString(R.string.task_is_breaking));
    }

    @Override
    public void cancelBatchOprTaskFailure(String errorCode) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
    }

    @Override
    public void copyContentsMCSSuccess(String resultCode) {
        // One result code shows the full-completion message and any other shows the partial
        // message; both then clear the selection and close with RESULT_OK.
        if (resultCode.equals("200000400")) {
            ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_finish_tips));
        } else {
            ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_finish_part_tips));
        }
        selectMap.clear();
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void copyContentsMCSFailed(String errorCode) {
        // Each recognised error code either shows its own message or opens a benefit prompt for
        // the matching benefit type; unrecognised codes get the generic copy-failed message.
        if (errorCode.equals("1809112500")) {
            ToastUtil.show(this, getString(R.string.server_error));

        } else if (errorCode.equals("1809010017")) {
            //内部云(管理员或者非管理员)、家庭云-管理员空间不足，跳转会员订购界面
            if(FamilyCloudCache.isMyOwnFamilyCloud()){
                VipOperation vipOpt = new VipOperation("RHR002");
                vipOpt.queryAvailableBenefit(this);
            }else {
                //家庭云-非管理员空间不足
                ToastUtil.show(this, getString(R.string.fasdk_non_admin_no_space_tips));
            }
        }else if (errorCode.equals("1809111402")) {
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist));

        } else if (errorCode.equals("208000516")) {
            //单层目录文件数量超限
            VipOperation vipOpt = new VipOperation("RHR005");
            vipOpt.queryAvailableBenefit(this);

        } else if (errorCode.equals("208000515")) {
            //目录树文件数量超限
            VipOperation vipOpt = new VipOperation("RHR005");
            vipOpt.queryAvailableBenefit(this);

        } else if (errorCode.equals("200000411")) {
            //一次copy内容总数超限
            VipOperation vipOpt = new VipOperation("RHR004");
            vipOpt.queryAvailableBenefit(this);

        } else if (errorCode.equals("1809011607") || errorCode.equals("1809012303") || errorCode.equals("1809011501")) {
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist_2));

        } else if (errorCode.equals("1809011613") || errorCode.equals("1809011805") || errorCode.equals("1809011615")) {
            VipOperation vipOperation = new VipOperation("RHR004");
            vipOperation.queryAvailableBenefit(this);

        } else {
            ToastUtil.show(this, getString(R.string.copy_Contents_failed));
        }
    }





    /**
     * Every selection change goes through here to refresh the counts and the select-all title.
     */
    private void onChangeText() {
        setUploadTvText();
    }


    /**
     * Created once and reused; its confirm button runs uploadPhoto with the current selection
     * before dismissing.
     */
    private void showDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(this, R.style.FasdkCustomDialog);
            customDialog.setTitle(this.getString(R.string.fasdk_note));
            customDialog.setButtonMsg(getString(R.string.fasdk_picture_cancel),
                    getString(R.string.fasdk_photo_input_ok));
            customDialog.setButtonColor(getResources().getColor(R.color.fasdk_caiyun_btn_blue),
                    getResources().getColor(R.color.fasdk_caiyun_btn_blue));
            customDialog.setMsg(getString(R.string.fasdk_select_limit_input));
            customDialog.setOnNegateListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    customDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            customDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    uploadPhoto();
                    customDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            customDialog.show();
        } else {
            customDialog.show();
        }
    }


    @Override
    public void showLoadView(int tag) {
        // Nothing happens while the loading view is already showing; tag 1 shows the loading text
        // and any other tag shows the import text.
        if(mLoadingView != null && !mLoadingView.isShowing()){
            if (tag == 1) {//1
                mLoadingView.showLoading(getResources().getString(R.string.loading));
            }else {//2
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_import_from_mcloud_tips));
            }
        }
    }

    @Override
    public void hideLoadingView() {
        if(mLoadingView != null && mLoadingView.isShowing()){
            mLoadingView.hideLoading();
        }
    }


    /**
     * 设置底部上传的按钮状态和点击事件
     */
    private void setUploadTvText() {
        // Upload button and title both show the selectMap size; with nothing selected the button
        // is disabled and the title reads 0.
        if(selectMap != null && selectMap.size() != 0){
            mUploadLayout.setEnabled(true);
            mUploadTv.setClickable(true);
            mUploadTv.setText("上传（" + selectMap.size() + ")");
            //顶部显示  已选中 N 项
            mTopTitleBar.setCenterTitle("已选中 " + selectMap.size() + " 项");
        }else {
            mTopTitleBar.setCenterTitle("已选中 " + 0 + " 项");
            mUploadLayout.setEnabled(false);
            mUploadTv.setClickable(false);
            mUploadTv.setText("上传");
        }
        // allSelected is recomputed from the rows on every change, so the right title and the next
        // toggle always match the screen.
        if(ifAllSelected()){
            allSelected = true;
            mTopTitleBar.setRightTitleText("全不选");
        }else {
            allSelected = false;
            mTopTitleBar.setRightTitleText("全选");
        }
        setUploadEnabled();
    }

    /**
     * 设置上传按钮可用
     */
    private void setUploadEnabled() {
        // Enabled state and background follow selectMap size alone.
        if (selectMap.size() > 0) {
            mUploadTv.setEnabled(true);
            mUploadTv.setBackground(getResources().getDrawable(R.drawable.fasdk_phone_login_selector));
        } else {
            mUploadTv.setEnabled(false);
            mUploadTv.setBackground(getResources().getDrawable(R.drawable.fasdk_uploading_unenable_bg));
        }
    }

    /**
     * 切换单个文件的选中状态
     *
     * @param iv
     * @param item
     */
    private void changeCheckboxState(ImageView iv, MCloudContentInfo item, int position) {
        boolean isSelect = iv.isSelected();
        // The limit applies only to new ticks; unticking always goes through.
        if (selectMap.size() >= MaxSelectNum && !isSelect) {
            showDialog();
        } else {
            item.setChecked(!isSelect);
            // Unticking removes the entry and sets the number to -1; the numbers of the other
            // selected items are left as they are.
            if (isSelect == true) {
                MCloudContentInfo remove = selectMap.get(item.getContentID());
                if (remove != null) {
                    selectMap.remove(remove.getContentID());
                    item.setNum(-1);
                }
            } else {
                // The local variable shadows the field; the stored absolute path is the current
                // folder plus "/" plus the content id.
                String path = this.path+"/"+item.getContentID();
                item.setAbsolutePath(path);//修改添加的 选中图片文件的 路径（具体到文件夹层级）
                selectMap.put(item.getContentID(), item);
                // The new tick's number is the map size after insertion, e.g. the third ticked
                // file gets 3.
                item.setNum(selectMap.size());
            }
            iv.setSelected(!isSelect);
            onChangeText();
            mDiskFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void createBatchOprTaskSuccess(String newTaskID) {
        // Stored before the dialog is shown because showCopyProgressDialog and every poll read
        // taskID.
        this.taskID = newTaskID;
        showCopyProgressDialog();
        mPresenter.queryBatchOprTaskDetail(this.taskID);
    }


    @Override
    public void createBatchOprTaskFailure(int error) {
        // The failure handling is delegated with the integer error, then any open progress dialog
        // is closed.
        BatchOprUtils.handleCreateBatchFailureCode(this, error);
        dismissCopyProgressDialog();
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask) {
        // A null reply ends the polling loop here, because no further query is scheduled. A reply
        // with no progress queries again after one second, as an unfinished task does.
        if (batchOprTask == null){
            return;
        }
        if (batchOprTask.getProgress()== null){
            queryBatchOprTaskDetailLater();
            return;
        }
        // Status 2 is treated as finished. Any other status re-queries after one second on a new
        // thread. No attempt limit is kept: polling stops on status 2, on a failure callback, or
        // on a null reply.
        if (batchOprTask.getTaskStatus() == 2) {
            // 文件复制操作已完成
            List<BaseObjectParameterBean> mParameterList = new ArrayList<>();
            // Progress and task id are passed as typed parameters because the module method is
            // looked up by name with those argument types.
            mParameterList.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
            mParameterList.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", mParameterList);
            // Reports the task's result code before the delayed refresh and close.
            BatchOprUtils.handleBatchSuccessCode(this,taskID, batchOprTask.getTaskResultCode());
            final Handler handler = new Handler();
            // After 500 ms, three local broadcasts ask other screens to refresh; the dialog is
            // dismissed before finish so the isFinishing guard still lets it through.
            handler.postDelayed(new Runnable(){//延迟500ms发送广播刷新文件夹列表
                public void run(){
                    LocalBroadcastManager.getInstance(DiskFileActivity.this).sendBroadcast(new Intent("family_dynamic_action"));
                    LocalBroadcastManager.getInstance(DiskFileActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                    LocalBroadcastManager.getInstance(DiskFileActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                    dismissCopyProgressDialog();//隐藏菊花旋转，
                    finish();
                }
            }, 500);

        } else {
            // An unfinished task updates the dialog's progress and then schedules the next poll.
            List<BaseObjectParameterBean> mParameterList = new ArrayList<>();
            mParameterList.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
            mParameterList.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", mParameterList);

            queryBatchOprTaskDetailLater();
        }
    }

    // Queries the task again after one second on a new thread; taskID is read when the query runs.
    private void queryBatchOprTaskDetailLater() {
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    @Override
    public void queryBatchOprTaskDetailFailure(String errorCode, String error) {
        // The failure is handled with its code and text, and polling stops because nothing
        // schedules another query.
        BatchOprUtils.handleBatchFailureCode(this, errorCode, error, true);
        dismissCopyProgressDialog();//隐藏菊花旋转

    }


    private void showCopyProgressDialog() {
        // The dialog is skipped when the page is already finishing; otherwise it receives this
        // activity and the current taskID.
        if (!this.isFinishing()) {
            List<BaseObjectParameterBean> mParameterList = new ArrayList<>();
            mParameterList.add(new BaseObjectParameterBean(Activity.class, this));
            mParameterList.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show", mParameterList);
        }
    }


    private void dismissCopyProgressDialog() {
        // Skipped once finishing, so the success path dismisses before calling finish.
        if (!this.isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    public void cancelBatchOprTask() {
        // Cancels the task whose id was stored last; the result arrives in
        // cancelBatchOprTaskSuccess or cancelBatchOprTaskFailure.
        mPresenter.cancelBatchOprTask(taskID);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DiskFileActivity.class.getName());
        // The back key walks up one folder while a parent exists. Otherwise the back key clears
        // the selection and closes the page.
        if (isCanGoBack) {
            //按下的如果是BACK
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                goBack();
                return true;
            }

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            selectMap.clear();
            finish();
        }
        // Returns false after the page closes too, so the system's default Back handling can still
        // run.
        return false;
    }

    private void setLeftViable() {
    }


    @Override
    protected void onRestart() {
        // This and the following lifecycle overrides only wrap the super calls with
        // performance-tracing begin and end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(DiskFileActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DiskFileActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DiskFileActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DiskFileActivity.class.getName());
        super.onStop();
    }

	@Override
	public void showNotNetView() {
        // Posted to the UI thread so it can be called from any thread. It shows the no-network
        // toast, shows the error view only when nothing is listed, and closes any copy progress
        // dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showInfo(DiskFileActivity.this, getString(R.string.fasdk_tip_not_network));
                if(mContentList == null || mContentList.size() == 0){
                    loadErrorView.setVisibility(View.VISIBLE);
                }
                dismissCopyProgressDialog();
            }
        });
	}
}
