/*
 * Copies the contents selected in one album into an album of a family cloud, listing the clouds
 * and expanding one row at a time to show its albums. initView reads the selection from
 * AlbumDetailCache and the batch flag and source album from the intent; onRefresh then builds the
 * ID list and asks the presenter for the clouds. Results come back through the
 * IAddToOtherAlbumView callbacks. Picking an album either copies at once or, in batch mode,
 * creates a server task that is polled until its status is 2, after which the activity finishes
 * with RESULT_OK. Per-row state lives in the adapter's mSelect list, which this class reads and
 * writes directly.
 */
package com.chinamobile.fakit.business.album.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.fakit.business.album.adapter.AddToOtherCloudAdapter;
import com.chinamobile.fakit.business.album.presenter.AddToOtherAlbumPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentToPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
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
import java.util.List;

@NBSInstrumented
public class AddToOtherAlbumActivity extends BaseMVPActivity<IAddToOtherAlbumView, AddToOtherAlbumPresenter> implements
        IAddToOtherAlbumView, AddToOtherCloudAdapter.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;

    private RecyclerView mRecyclerView;

    /**
     * Selected contents, taken from the shared cache in initView rather than from the intent; the
     * cache is cleared in onDestroy.
     */
    private ArrayList<ContentInfo> mContentInfos;
    /**
     * IDs handed to the presenter for copying, rebuilt on every onRefresh; their format depends on
     * isBath.
     */
    private ArrayList<String> mContentID;

    private AddToOtherCloudAdapter mAdapter;
    private AlbumInfo mAlbumInfo;
    private TopTitleBar mTitleBar;
    private LoadingView mLoadingView;
    /**
     * Holder of the last album row clicked, kept so a failed copy can hide its check mark again.
     */
    private AddToOtherAlbumInfoAdapter.AlbumViewHolder mChildViewHolder;
    /**
     * True when the copy runs as a server-side batch task; read from the "intent_is_batch" extra,
     * false when absent.
     */
    private boolean isBath;
    private TextView reloadTv;
    /**
     * Cloud last expanded through onItemClick; isMyOwnFamilyCloud compares the current account
     * against its owner.
     */
    private FamilyCloud mFamilyCloud;
    private View netErrorView;
    /**
     * ID of the running batch task, set in createBatchOprTaskSuccess and passed to the progress
     * dialog, the polling and cancel.
     */
    private String taskID;
    /**
     * Destination album chosen in onAlbumClick; copy-success handling and createBatchOprTask read
     * its IDs, name and owner account.
     */
    private CloudPhoto destCloudPhoto;
    private static final int REQUEST_CREATE_ALBUM = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_add_to_other_album;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // initView must run before onRefresh, which loops over this list and would fail if it were
        // null.
        mContentInfos = AlbumDetailCache.getInstance().getSelectContentList();
        isBath = intent.getBooleanExtra("intent_is_batch", false);
        mAlbumInfo = (AlbumInfo) intent.getSerializableExtra("AlbumInfo");
        mLoadingView = new LoadingView(this);
        netErrorView = findViewById(R.id.no_internet_layout);
        reloadTv = findViewById(R.id.tv_reload);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTitleBar = findViewById(R.id.act_add_to_other_album_toptitlebar);
        mTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Leaving by the title bar reports the same result as the back key.
                setResult(RESULT_OK);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTitleBar.setRightTitleVisible(View.GONE);
        mRecyclerView = findViewById(R.id.act_add_to_other_album_recycleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no clouds; queryFamilyCloudListSuccess fills it.
        mAdapter = new AddToOtherCloudAdapter(this, null);
        mAdapter.setOnItemClickLisener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The first load takes the same path as the reload button, so both build the ID list the
        // same way.
        onRefresh();
    }

    /**
     * 生成待复制内容ID列表并重新加载家庭云列表
     */
    private void onRefresh() {
        // A fresh list on each call keeps a reload from appending duplicate IDs.
        mContentID = new ArrayList<>();
        for (ContentInfo contentInfo : mContentInfos) {
            if (isBath) {
                // In batch mode each ID is a full path: with photo ID "p1" and content ID "c1" it
                // becomes the catalog prefix followed by "p1/c1"; otherwise it is just "c1".
                mContentID.add(Address.ALBUM_PATH_DESTCATALOGID + mAlbumInfo.getPhotoID() + "/" + contentInfo.getContentID());
            } else {
                mContentID.add(contentInfo.getContentID());
            }
        }
        // Only the first page of 100 clouds is requested, so clouds beyond the hundredth are not
        // listed.
        mPresenter.queryFamilyCloud(new PageInfo(100, 1));
    }


    @Override
    protected AddToOtherAlbumPresenter initAttachPresenter() {
        return new AddToOtherAlbumPresenter();
    }

    @Override
    protected IAddToOtherAlbumView initAttachView() {
        return this;
    }

    @Override
    public void onAlbumClick(CloudPhoto CloudPhoto, AddToOtherAlbumInfoAdapter.AlbumViewHolder viewHolder) {
        // Stored so the copy-success callbacks and createBatchOprTask know where the content went.
        this.destCloudPhoto = CloudPhoto;
        mChildViewHolder = viewHolder;
        mChildViewHolder.imSelect.setVisibility(View.VISIBLE);
        // Both modes give source and destination as the catalog prefix plus a photo ID; direct
        // copy answers in onCopyToOtherAlbumSuccess, batch mode in createBatchOprTaskSuccess with
        // a task ID.
        if (!isBath) {
            mPresenter.copyContents(mAlbumInfo.getCloudID(),
                    Address.ALBUM_PATH_DESTCATALOGID + mAlbumInfo.getPhotoID(),
                    CloudPhoto.getCloudID(), Address.ALBUM_PATH_DESTCATALOGID + CloudPhoto.getPhotoID(),
                    mContentID);

        } else {
            mPresenter.createBatchOprTask(mAlbumInfo.getCloudID(),
                    Address.ALBUM_PATH_DESTCATALOGID + mAlbumInfo.getPhotoID(),
                    CloudPhoto.getCloudID(), Address.ALBUM_PATH_DESTCATALOGID + CloudPhoto.getPhotoID(),
                    mContentID);
        }
    }

    @Override
    public void onItemClick(View view) {
        // Maps the clicked view to its adapter row, which indexes both mSelect and mDatas.
        int position = mRecyclerView.getChildPosition(view);
        // Every row except the clicked one is set to 4, the value this class uses for a collapsed
        // row, so at most one row stays open. Example: states [2, 4, 1] with row 1 clicked become
        // [4, 4, 4] before row 1 is handled.
        for (int i = 0; i < mAdapter.mSelect.size(); i++) {
            if (i == position) {
                continue;
            }
            if (mAdapter.mSelect.get(i) == 4) {
                continue;
            } else {
                mAdapter.mSelect.set(i, 4);
            }
        }
        // Skips rows that have no state entry.
        if (mAdapter.mSelect.size() > position) {
            // An open, loading or failed row is collapsed without any request, e.g. clicking row 0
            // in state 2 only sets it to 4.
            if (mAdapter.mSelect.get(position) != 4) {
                mAdapter.mSelect.set(position, 4);
                mAdapter.notifyDataSetChanged();
                return;
            }
            // State 0 marks the row as loading; queryAlbumSuccess applies its result only while
            // the row is still 0.
            mAdapter.mSelect.set(position, 0);
            mFamilyCloud = mAdapter.mDatas.get(position);
            mPresenter.queryCloudPhoto(mFamilyCloud.getCloudID(), position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRetryClick(int position) {
        // Retrying re-queries the same cloud and sets the row back to loading, as a fresh expand
        // would.
        FamilyCloud familyCloud = mAdapter.mDatas.get(position);
        mPresenter.queryCloudPhoto(familyCloud.getCloudID(), position);
        mAdapter.mSelect.set(position, 0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryAlbumFailed(int position) {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // A row scrolled off screen has no view; nothing is updated then and its state stays 0.
        View childAt = mRecyclerView.getLayoutManager().findViewByPosition(position);
        if (childAt == null) {
            return;
        }
        if (mRecyclerView != null) {
            AddToOtherCloudAdapter.AlbumViewHolder albumViewHolder = (AddToOtherCloudAdapter.AlbumViewHolder) mRecyclerView.getChildViewHolder(childAt);
            // State 1 marks the row as failed so it can offer the retry that leads to
            // onRetryClick.
            albumViewHolder.setLoadState(1, null, null, position);
            mAdapter.mSelect.set(position, 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryAlbumSuccess(QueryCloudPhotoRsp Response, int position) {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        List<CloudPhoto> cloudPhotoList = Response.getCloudPhotoList();
        // Drops the source album so content is not offered a copy into the album it came from.
        for (int i = 0; i < cloudPhotoList.size(); i++) {
            if (mAlbumInfo.getPhotoID().equals(cloudPhotoList.get(i).getPhotoID())) {
                cloudPhotoList.remove(i);
            }
        }

        // A result for a row that was collapsed or re-clicked since the request no longer finds
        // state 0 and is ignored.
        if (mAdapter.mSelect.get(position) == 0) {
            mAdapter.mSelect.set(position, 2);
            // mAblums is one list shared by all rows, which is why only one row is open at a time.
            mAdapter.mAblums.clear();
            mAdapter.mAblums.addAll(cloudPhotoList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCopyToOtherAlbumSuccess(CopyContentsRsp copyContentsRsp) {
        ToastUtil.showInfo(AddToOtherAlbumActivity.this, AddToOtherAlbumActivity.this.getResources().getString(R.string.fasdk_add_success), 0);
        List<IdRspInfo> contentList = copyContentsRsp.getContentList();
        List<String> newConentId = new ArrayList<>();
        // Only entries with a non-empty result ID count as new content: three results, one with an
        // empty ID, give a count of 2.
        for (IdRspInfo idRspInfo : contentList) {
            if (!TextUtils.isEmpty(idRspInfo.getRstId())) {
                newConentId.add(idRspInfo.getRstId());
            }
        }
        // Notifies about the new content, using the destination album's ID, name and owner
        // account.
        mPresenter.pushMessage(destCloudPhoto.getPhotoID(),
                destCloudPhoto.getPhotoName(), newConentId.size(), newConentId, destCloudPhoto.getCommonAccountInfo().getAccount());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCopyToOtherAlbumFailed(String msg, boolean needShowErrorMessage) {
        // Hides the check mark set in onAlbumClick so the user can pick an album again.
        if (mChildViewHolder != null) {
            mChildViewHolder.imSelect.setVisibility(View.GONE);
        }
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        // The presenter decides through needShowErrorMessage whether the failure is shown.
        if (needShowErrorMessage) {
            ToastUtil.showInfo(AddToOtherAlbumActivity.this, msg, 1);
        }
    }

    @Override
    public void showAlbumListNoNetView(int position) {
        // The state change is queued onto the list's UI thread before the adapter is told to
        // redraw.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.mSelect.set(position, 1);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showNotNetView() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_net_error), 1);
        // Swaps the list for the no-network layout, whose reload button calls onRefresh.
        netErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    @Override
    public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp Response) {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        hideLoadingView();
        mAdapter.setDatas(Response.getFamilyCloudList());
    }

    /**
     * The progress dialog belongs to another module and is reached by class and method name
     * through BaseObjectUtil; nothing is shown once the activity is finishing.
     */
    private void showCopyProgressDialog() {
        if (isFinishing()) {
            return;
        }
        List<BaseObjectParameterBean> parameter = new ArrayList<>();
        parameter.add(new BaseObjectParameterBean(Activity.class, this));
        parameter.add(new BaseObjectParameterBean(String.class, taskID));
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                "show", parameter);
    }

    private void dismissCopyProgressDialog() {
        if (isFinishing()) {
            return;
        }
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                "dismiss");
    }

    @Override
    public void addOtherAlbumSuccess(CopyContentToPhotoDirRsp rsp) {
        // Result code "0" counts as success and closes the screen; any other code shows a failure
        // toast and leaves the screen open.
        if (rsp.getResult().resultCode.equals("0")) {
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_add_success), 0);
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_add_failure), 1);
        }
    }

    /**
     * Starts the batch copy again with the stored destination; destCloudPhoto must already be set
     * by onAlbumClick.
     */
    public void createBatchOprTask() {
        mPresenter.createBatchOprTask(mAlbumInfo.getCloudID(),
                Address.ALBUM_PATH_DESTCATALOGID + mAlbumInfo.getPhotoID(),
                destCloudPhoto.getCloudID(), Address.ALBUM_PATH_DESTCATALOGID + destCloudPhoto.getPhotoID(),
                mContentID);
    }

    @Override
    public void createBatchOprTaskSuccess(String taskId) {
        // taskID is stored first because the dialog and the polling both read it.
        taskID = taskId;
        showCopyProgressDialog();
        mPresenter.queryBatchOprTaskDetail(taskID);
    }

    public void cancelBatchOprTask() {
        mPresenter.cancelBatchOprTask(taskID);
    }


    @Override
    public void createBatchOprTaskFailure(int errorCode) {
        // The error code is handled before the progress dialog is dismissed.
        BatchOprUtils.handleCreateBatchFailureCode(this, errorCode);
        dismissCopyProgressDialog();
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprDetailInfo) {
        // If the detail is null, nothing is updated and polling stops here. If only its progress
        // is null, nothing is updated and the task is queried again after 1 s.
        if (batchOprDetailInfo != null && batchOprDetailInfo.getProgress() != null) {
            // Status 2 is taken as finished: the final progress is shown, the success code is
            // handled at once, and 500 ms later the dialog is dismissed and the activity finishes.
            if (batchOprDetailInfo.getTaskStatus() == 2) {
                List<BaseObjectParameterBean> parameter = new ArrayList<>();
                parameter.add(new BaseObjectParameterBean(Integer.class, batchOprDetailInfo.getProgress()));
                parameter.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                        "setProgress",
                        parameter);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissCopyProgressDialog();
                        setResult(RESULT_OK);
                        finish();

                    }
                }, 500);
                BatchOprUtils.handleBatchSuccessCode(AddToOtherAlbumActivity.this, taskID, batchOprDetailInfo.getTaskResultCode());
            } else {
                // Any other status updates the progress and schedules the next query, so polling
                // goes on until status 2 or a failure.
                List<BaseObjectParameterBean> parameter = new ArrayList<>();
                parameter.add(new BaseObjectParameterBean(Integer.class, batchOprDetailInfo.getProgress()));
                parameter.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                        "setProgress",
                        parameter);
                queryBatchOprTaskDetailLater();
            }
        } else if (batchOprDetailInfo != null) {
            queryBatchOprTaskDetailLater();
        }
    }

    /**
     * Queries the batch task again after 1 s, waiting on a new thread off the UI thread.
     */
    private void queryBatchOprTaskDetailLater() {
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    @Override
    public void queryBatchOprTaskDetailFailure(String code, String message) {
        // Ownership of the last expanded cloud is passed along so the failure handling can depend
        // on it.
        BatchOprUtils.handleBatchFailureCode(this, code, message, true, isMyOwnFamilyCloud());
        dismissCopyProgressDialog();
    }

    @Override
    public void showAsyncDialog() {
        if (isFinishing()) {
            return;
        }
        List<BaseObjectParameterBean> parameter = new ArrayList<>();
        parameter.add(new BaseObjectParameterBean(Activity.class, this));
        parameter.add(new BaseObjectParameterBean(String.class, taskID));
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                "show", parameter);
    }

    /**
     * False when the current account is null, no cloud has been expanded, or the cloud has no
     * owner info; otherwise true only when both accounts are equal.
     */
    public boolean isMyOwnFamilyCloud() {
        return UserInfoHelper.getCommonAccountInfo().getAccount() != null && mFamilyCloud != null && mFamilyCloud.getCommonAccountInfo() != null && UserInfoHelper.getCommonAccountInfo().account.equals(mFamilyCloud.getCommonAccountInfo().getAccount());
    }

    @Override
    public void cancelBatchOprTaskFailure(String taskID) {
        // Whether cancel fails or succeeds, the progress dialog is dismissed; only success also
        // shows a toast.
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                "dismiss");
    }

    @Override
    public void cancelBatchOprTaskSuccess(String taskID) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil",
                "dismiss");
        ToastUtil.show(this, getString(R.string.task_is_breaking), 1);
    }

    @Override
    public void showLoadView() {
        mLoadingView.showLoading(getResources().getString(R.string.fasdk_tips_loading));
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void queryFamilyCloudListFail() {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        hideLoadingView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AddToOtherAlbumActivity.class.getName());
        // The back key finishes with RESULT_OK, as the title bar does, and returns false instead
        // of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so a later screen does not pick up stale content.
        AlbumDetailCache.getInstance().clearSelectContentList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the superclass call in the tracing agent's begin and end
        // hooks.
        NBSTraceEngine.startTracing(AddToOtherAlbumActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AddToOtherAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AddToOtherAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AddToOtherAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AddToOtherAlbumActivity.class.getName());
        super.onStop();
    }
}
