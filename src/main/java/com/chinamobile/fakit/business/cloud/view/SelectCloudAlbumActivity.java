/*
 * Lets the user pick an album in one family cloud as the target for copying a list of content IDs,
 * then runs the copy as a server batch task and polls it until it finishes. Callers launch it
 * through start, which stores the ID list in PassValueUtil under CONTENT_LIST and puts the
 * destination cloud, byte total and flags into the intent. initView wires the views and calls
 * onRefresh, which asks the presenter for the family cloud list; the success callback keeps only
 * the destination cloud and then queries that cloud's albums. Confirming an album in the dialog
 * creates the batch task, and the presenter's callbacks then show a progress dialog and poll the
 * task until its status is 2, when the activity finishes with RESULT_OK. The fields destCloudId,
 * destPath, contentList and taskID carry state from one callback to the next.
 */
package com.chinamobile.fakit.business.cloud.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.fakit.business.album.adapter.AddToOtherCloudAdapter;
import com.chinamobile.fakit.business.album.view.CreateAlbumActivity;
import com.chinamobile.fakit.business.cloud.event.HandleBackgroundEvent;
import com.chinamobile.fakit.business.cloud.presenter.SelectCloudAlbumPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.d.lib.aster.utils.StringUtil;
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
 * Serves both as the view the presenter reports to and as the adapter's click listener, so every
 * network result and row tap arrives through one of the overrides below.
 */
@NBSInstrumented
/**
 * <p>
 * 家庭云中选择相册的Activity页面
 */
public class SelectCloudAlbumActivity extends BaseMVPActivity<ISelectCloudAlbumView, SelectCloudAlbumPresenter> implements ISelectCloudAlbumView, AddToOtherCloudAdapter.OnItemClickListener {
    /**
     * Starts as the cloud ID from the intent, which each refresh reads again, and is replaced by
     * the chosen album's cloud ID when a copy is confirmed.
     */
    private String destCloudId;
    /**
     * Destination catalog path, built from Address.ALBUM_PATH_DESTCATALOGID plus the chosen
     * album's photo ID; it stays null until a copy is confirmed.
     */
    private String destPath;
    /**
     * Content IDs to copy, read from PassValueUtil when a copy is confirmed and handed back to the
     * caller under RESULT_LIST after a successful copy.
     */
    private String[] contentList;
    /**
     * ID of the running batch task, set by createBatchOprTaskSuccess and read by every poll and by
     * cancelBatchOprTask.
     */
    private String taskID;
    /**
     * Byte total from the intent, 0 when the extra is absent; only canCopyContents reads it.
     */
    private long totalFileSize;
    private TopTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private View netErrorView;
    private TextView reloadTv;
    private Button btnCreateAlbum;
    private LoadingView mLoadingView;
    private AddToOtherCloudAdapter mAdapter;
    /**
     * Request code for CreateAlbumActivity; only an OK result for it reloads the list.
     */
    private static final int REQUEST_CREATE_ALBUM = 1;
    /**
     * Intent key telling whether the destination cloud is the user's own; one failure code in
     * copyContentsMCSFailed branches on it.
     */
    private static final String IS_DEST_MY_OWN_CLOUD = "is_dest_my_own_cloud";

    //选择家庭云中的相册的内容列表
    public static final String CONTENT_LIST = "content_list";

    //完成需要拷贝或移动的数据
    public static final String RESULT_LIST = "result_list";

    /**
     * Event name that makes handleBackgroundMessage finish the screen with RESULT_OK.
     */
    public static final int FAMILY_COPY_DISMISS = 2;

    //传输的总大小
    public static final String TOTAL_FILE_SIZE = "total_file_size";

    /**
     * Launches for a result; the content list goes through PassValueUtil rather than the intent,
     * so it is shared state that onBackPressed clears. This overload also passes key_enter_type.
     */
    public static void start(Activity context, String destCloudId,
                             boolean isDestMyOwnCloud, String[] contentList,
                             long totalFileSize, int requestCode, int keyEnterType) {
        Intent intent = new Intent(context, SelectCloudAlbumActivity.class);
        intent.putExtra("dest_cloud_id", destCloudId);
        PassValueUtil.putValue(CONTENT_LIST, contentList);
        intent.putExtra(TOTAL_FILE_SIZE, totalFileSize);
        intent.putExtra(IS_DEST_MY_OWN_CLOUD, isDestMyOwnCloud);
        intent.putExtra("key_enter_type", keyEnterType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as the overload above, without the key_enter_type extra.
     */
    public static void start(Activity context, String destCloudId,
                             boolean isDestMyOwnCloud, String[] contentList,
                             long totalFileSize, int requestCode) {
        Intent intent = new Intent(context, SelectCloudAlbumActivity.class);
        intent.putExtra("dest_cloud_id", destCloudId);
        PassValueUtil.putValue(CONTENT_LIST, contentList);
        intent.putExtra(TOTAL_FILE_SIZE, totalFileSize);
        intent.putExtra(IS_DEST_MY_OWN_CLOUD, isDestMyOwnCloud);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected SelectCloudAlbumPresenter initAttachPresenter() {
        return new SelectCloudAlbumPresenter();
    }

    @Override
    protected ISelectCloudAlbumView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_add_to_other_album;
    }

    /**
     * Wires the reload, close and create-album controls and the list, and ends with onRefresh so
     * loading starts as soon as the views exist.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mLoadingView = new LoadingView(this);
        netErrorView = findViewById(R.id.no_internet_layout);
        reloadTv = (TextView) findViewById(R.id.tv_reload);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTitleBar = (TopTitleBar) findViewById(R.id.act_add_to_other_album_toptitlebar);
        mTitleBar.setLeftICon(R.mipmap.fasdk_close);
        mTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closing here reports RESULT_OK with no data and, unlike onBackPressed, leaves
                // the list in PassValueUtil in place.
                SelectCloudAlbumActivity.this.setResult(Activity.RESULT_OK);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The title bar's right action and btnCreateAlbum both open CreateAlbumActivity for
        // destCloudId; queryAlbumSuccess shows the right action only when albums exist.
        mTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(SelectCloudAlbumActivity.this, CreateAlbumActivity.class);
                intent.putExtra("is_home", false);
                intent.putExtra("cloud_id", destCloudId);
                startActivityForResult(intent, REQUEST_CREATE_ALBUM);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnCreateAlbum = (Button) findViewById(R.id.btn_create_album);
        btnCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(SelectCloudAlbumActivity.this, CreateAlbumActivity.class);
                intent.putExtra("is_home", false);
                intent.putExtra("cloud_id", destCloudId);
                startActivityForResult(intent, REQUEST_CREATE_ALBUM);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.act_add_to_other_album_recycleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; queryFamilyCloudListSuccess supplies the data and the row states in
        // mSelect.
        mAdapter = new AddToOtherCloudAdapter(this, null, 2);
        mAdapter.setOnItemClickLisener(this);
        mRecyclerView.setAdapter(mAdapter);
        onRefresh();
    }

    /**
     * Hides the empty-album view, reads the destination ID and byte total from the intent again,
     * and asks for the family cloud list. The result comes back through
     * queryFamilyCloudListSuccess or queryFamilyCloudListFail. Reading the intent again replaces
     * any destCloudId that an earlier confirmation set.
     */
    private void onRefresh() {
        findViewById(R.id.no_album_layout).setVisibility(View.GONE);
        destCloudId = getIntent().getStringExtra("dest_cloud_id");
        totalFileSize = getIntent().getLongExtra(TOTAL_FILE_SIZE, 0L);
        PageInfo info = new PageInfo(100, 1);
        mPresenter.queryFamilyCloud(info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the create-album screen reloads the list; a cancelled creation
        // leaves it as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CREATE_ALBUM) {
                onRefresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        PassValueUtil.putValue(CONTENT_LIST, null);
        finish();
    }

    @Override
    public void onItemClick(View v) {
      
    }

    @Override
    public void onAlbumClick(CloudPhoto cloudPhoto, AddToOtherAlbumInfoAdapter.AlbumViewHolder childViewHolder) {
        showAddDialog(cloudPhoto, childViewHolder);
    }

    /**
     * Sets the row state back to 0, the only state in which queryAlbumSuccess applies a response,
     * and redraws the row.
     */
    @Override
    public void onRetryClick(int cloudPositon) {
        FamilyCloud familyCloud = (FamilyCloud) mAdapter.mDatas.get(cloudPositon);
        mPresenter.queryCloudPhoto(familyCloud.getCloudID(), cloudPositon);
        mAdapter.mSelect.set(cloudPositon, 0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation before copying into cloudPhoto's album. The dismiss listener hides the
     * row's selection mark however the dialog closes.
     */
    private void showAddDialog(final CloudPhoto cloudPhoto, final AddToOtherAlbumInfoAdapter.AlbumViewHolder childViewHolder) {
        final CustomDialog customDialog = new CustomDialog(SelectCloudAlbumActivity.this, R.style.FasdkCustomDialog);
        customDialog.setTitle(getString(R.string.fasdk_select_album_send));
        customDialog.setButtonMsg(getResources().getString(R.string.fasdk_picture_cancel), getResources().getString(R.string.fasdk_modify_remove_friend_comform));
        customDialog.setButtonColor(getResources().getColor(R.color.fasdk_caiyun_title), getResources().getColor(R.color.fasdk_caiyun_btn_blue));
        customDialog.setMsg(String.format(getString(R.string.fasdk_select_album_name), cloudPhoto.getPhotoName()));
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {  //设置对话框消失监听事件
            @Override
            public void onDismiss(DialogInterface dialog) {
                childViewHolder.imSelect.setVisibility(View.GONE);
            }
        });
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
                // The list is read at confirmation time, so the IDs used are whatever a caller
                // last stored under CONTENT_LIST.
                contentList = (String[]) PassValueUtil.getValue(CONTENT_LIST);
                // An empty list stops here with a toast, and no task is created.
                if (contentList.length <= 0) { 
                    customDialog.dismiss();
                    ToastUtil.showInfo(SelectCloudAlbumActivity.this, "请选择复制的内容", 1);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Checks the benefit against the item count; when the check returns false the
                // dialog closes and no task is created.
                if (!new VipOperation("RHR004").queryAvailableBenefit(SelectCloudAlbumActivity.this, contentList.length)){
                    customDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Kept in fields so that createBatchOprTask can send the same request again.
                destCloudId = cloudPhoto.getCloudID();
                destPath = Address.ALBUM_PATH_DESTCATALOGID + cloudPhoto.getPhotoID();
                mPresenter.createBatchOprTask(destCloudId, destPath, contentList); 
                customDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        customDialog.show();
    }

    /**
     * Marks the album row as failed (state 1). The row is looked up as the attached child view at
     * index cloudPositon; if no child is attached there, nothing changes, mSelect included.
     */
    @Override
    public void queryAlbumFailed(int cloudPositon) {
        netErrorView.setVisibility(View.GONE);
        this.mRecyclerView.setVisibility(View.VISIBLE);
        View childAt = this.mRecyclerView.getChildAt(cloudPositon);
        if (childAt != null) {
            if (mRecyclerView != null) {
                AddToOtherCloudAdapter.AlbumViewHolder childViewHolder = (AddToOtherCloudAdapter.AlbumViewHolder) mRecyclerView.getChildViewHolder(childAt);
                childViewHolder.setLoadState(1, null, null, cloudPositon);
                mAdapter.mSelect.set(cloudPositon, 1);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies the album response only while the row state is 0 and then moves the state to 2, so a
     * response for a row already marked failed is dropped. A total count of 0 shows the
     * empty-album layout and hides the title bar's create action. Otherwise the returned albums
     * replace mAblums and the action is shown.
     */
    @Override
    public void queryAlbumSuccess(QueryCloudPhotoRsp photoQueryRsp, int cloudPositon) {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (((Integer) mAdapter.mSelect.get(cloudPositon)).intValue() == 0) {
            mAdapter.mSelect.set(cloudPositon, 2);
            mAdapter.mAblums.clear();
            if (photoQueryRsp.getTotalCount().intValue() != 0) {
                mAdapter.mAblums.addAll(photoQueryRsp.getCloudPhotoList());
                mTitleBar.setRightTitleVisible(View.VISIBLE);
            } else {
                findViewById(R.id.no_album_layout).setVisibility(View.VISIBLE); 
                mTitleBar.setRightTitleVisible(View.GONE); 
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadView() {
        mLoadingView.showLoading(getResources().getString(R.string.fasdk_tips_loading));
    }

    /**
     * Checks both for null and for whether loading is showing, so callers can hide it whether or
     * not it was shown.
     */
    @Override
    public void hideLoadingView() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
    }

    /**
     * Swaps the list for the full-screen error view, whose reload text calls onRefresh.
     */
    @Override
    public void showNotNetView() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_net_error), 1);
        netErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Posted to the RecyclerView so that the state change and redraw run from its message queue.
     * It marks the row failed (state 1) without looking up the row view.
     */
    @Override
    public void showAlbumListNoNetView(final int cloudPositon) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.mSelect.set(cloudPositon, 1); 
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps only the first cloud whose ID equals destCloudId, so the list ends up with zero or one
     * row; for example, clouds A, B, C with destCloudId B give [B]. Row 0 is set to state 0 and
     * its albums are queried at position 0. With no match the list is empty and no album query
     * runs.
     */
    @Override
    public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp familyCloudRsp) {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        hideLoadingView();
        List<FamilyCloud> datas = new ArrayList<>();
        for (FamilyCloud item : familyCloudRsp.getFamilyCloudList()) {
            if (item.getCloudID().equals(destCloudId)) {
                datas.add(item);
                break;
            }
        }
        mAdapter.setDatas(datas);
        // Guarded because when no cloud matches there may be no row state to set.
        if (mAdapter.mSelect != null && mAdapter.mSelect.size() != 0) mAdapter.mSelect.set(0, 0);

        if (datas.size() != 0 && datas.get(0) != null && !StringUtil.isEmpty(datas.get(0).getCloudID())) {
            mPresenter.queryCloudPhoto(datas.get(0).getCloudID(), 0);
        }
    }

    /**
     * Clears the error view whatever the code is; only code E000004 shows a toast, and null or any
     * other code shows nothing.
     */
    @Override
    public void queryFamilyCloudListFail(String code) {
        netErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        hideLoadingView();
        if (code != null) {
            if ("E000004".equals(code)) {
                ToastUtil.showInfo(this, getString(R.string.fasdk_create_time_error), 1);
            }
        }
    }

    /**
     * Code 200000400 gets the full-finish toast and any other code the partial one. Either way it
     * broadcasts fasdk_change_family_cloud and returns contentList under RESULT_LIST with
     * RESULT_OK.
     */
    @Override
    public void copyContentsMCSSuccess(String code) {
        if (code.equals("200000400")) {
            ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_finish_tips), 0);
        } else {
            ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_finish_part_tips), 0);
        }
        sendBroadcast(new Intent("fasdk_change_family_cloud"));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_LIST, contentList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Maps specific failure codes either to toasts or to VipOperation benefit queries under
     * different keys; any code not listed gets the generic copy-failed toast.
     */
    @Override
    public void copyContentsMCSFailed(String code) {
        if (code.equals("1809112500")) {
            ToastUtil.show(this, getString(R.string.server_error), 1);
        } else if (code.equals("1809010017")) { 
            // For this code the outcome depends on IS_DEST_MY_OWN_CLOUD: for the user's own cloud
            // it runs the RHR002 query, otherwise it shows a toast.
            if (getIntent().getBooleanExtra(IS_DEST_MY_OWN_CLOUD, false)) {
                new VipOperation("RHR002").queryAvailableBenefit(this);
            } else {
                ToastUtil.show(SelectCloudAlbumActivity.this, getString(R.string.fasdk_non_admin_no_space_tips), 1);
            }
        } else if (code.equals("1809111402")) {
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist), 1);
        } else if (code.equals("1809011607") || code.equals("1809012303") || code.equals("1809011501")) {
            ToastUtil.show(this, getString(R.string.copy_contents_no_exist_2), 1);
        } else if (code.equals("208000516")) {
            new VipOperation("RHR005").queryAvailableBenefit(this);
        } else if (code.equals("208000515")) {
            new VipOperation("RHR005").queryAvailableBenefit(this);
        } else if (code.equals("200000411")) {
            new VipOperation("RHR004").queryAvailableBenefit(this);
        } else if (code.equals("1809011613") || code.equals("1809011805") || code.equals("1809011615")) {
            new VipOperation("RHR004").queryAvailableBenefit(this);
        } else {
            ToastUtil.show(this, getString(R.string.copy_Contents_failed), 1);
        }
    }

    /**
     * The ID is stored before the dialog is shown and polling starts, because both read taskID.
     */
    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        this.taskID = taskID;
        showCopyProgressDialog();
        mPresenter.queryBatchOprTaskDetail(this.taskID);
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask) {
        // A null task ends polling with the progress dialog still open. A null progress polls
        // again after one second, as an unfinished task does.
        if (null == batchOprTask) {
            return;
        }
        if (batchOprTask.getProgress() == null) {
            queryBatchOprTaskDetailLater();
            return;
        }
        // Status 2 ends polling. The final progress goes to the dialog, the success code is
        // handled at once, and 500 ms later the activity sends family_dynamic_action as a local
        // broadcast, closes the dialog and finishes with RESULT_OK. Any other status pushes the
        // progress and polls again.
        if (batchOprTask.getTaskStatus() == 2) {
            List<BaseObjectParameterBean> params = new ArrayList<>();
            params.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
            params.add(new BaseObjectParameterBean(String.class, taskID));
            // Calls the dialog utility by class name and method name through BaseObjectUtil,
            // passing an Integer progress and the task ID.
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", params);
            // The Handler binds to the looper of the thread that runs this callback.
            Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(SelectCloudAlbumActivity.this).sendBroadcast(new Intent("family_dynamic_action"));
                    dismissCopyProgressDialog();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, 500); 
            // Runs before the delayed block, so its effects come before the screen closes.
            BatchOprUtils.handleBatchSuccessCode(SelectCloudAlbumActivity.this, taskID, batchOprTask.getTaskResultCode().intValue());
        } else {
            List<BaseObjectParameterBean> params = new ArrayList<>();
            params.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
            params.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", params);
            queryBatchOprTaskDetailLater();
        }
    }

    // Queries the task again after one second on a new thread; taskID is read when the query runs.
    private void queryBatchOprTaskDetailLater() {
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    /**
     * Reports the failure and closes the dialog; no further poll is scheduled, so polling stops
     * here.
     */
    @Override
    public void queryBatchOprTaskDetailFailure(String taskID, String code) {
        BatchOprUtils.handleBatchFailureCode(SelectCloudAlbumActivity.this, taskID, code, true);
        dismissCopyProgressDialog();
    }

    /**
     * The dialog may never have been shown at this point; dismiss is requested either way.
     */
    @Override
    public void createBatchOprTaskFailure(int code) {
        BatchOprUtils.handleCreateBatchFailureCode(SelectCloudAlbumActivity.this, code);
        dismissCopyProgressDialog();
    }

    /**
     * Both cancel callbacks dismiss the dialog directly, without the isFinishing check that
     * dismissCopyProgressDialog uses.
     */
    @Override
    public void cancelBatchOprTaskSuccess(String message) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        ToastUtil.show(this, getString(R.string.task_is_breaking), 1);
    }

    @Override
    public void cancelBatchOprTaskFailure(String code) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a closing screen; the
     * task ID is passed along with the activity.
     */
    private void showCopyProgressDialog() {
        if (!isFinishing()) {
            List<BaseObjectParameterBean> params = new ArrayList<>();
            params.add(new BaseObjectParameterBean(Activity.class, this));
            params.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show", params);
        }
    }

    private void dismissCopyProgressDialog() {
        if (!isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    /**
     * POSTING delivers the event on the poster's thread. Only FAMILY_COPY_DISMISS acts, finishing
     * with RESULT_OK; other event names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleBackgroundMessage(HandleBackgroundEvent event) {
        switch (event.eventName) {
            case FAMILY_COPY_DISMISS:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when both the size check with totalFileSize and the count check with
     * contentList.length pass; the count check is skipped once the size check fails.
     */
    private boolean canCopyContents() {
        return new VipOperation("RHR002").queryAvailableBenefit(this, totalFileSize) &&
                new VipOperation("RHR003").queryAvailableBenefit(this, contentList.length);
    }

    /**
     * Sends the request again with the destination and list stored at the last confirmation;
     * before any confirmation, destPath and contentList are null.
     */
    public void createBatchOprTask(){
        mPresenter.createBatchOprTask(destCloudId,destPath,contentList);
    }

    /**
     * Cancels the task held in taskID; the outcome arrives in cancelBatchOprTaskSuccess or
     * cancelBatchOprTaskFailure.
     */
    public void cancelBatchOprTask(){
        mPresenter.cancelBatchOprTask(taskID);
    }

    /**
     * Registers with the default EventBus once, guarded so that a second register does not throw;
     * onDestroy unregisters. The tracing calls wrap super.onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectCloudAlbumActivity.class.getName());
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This override and the lifecycle overrides below only add tracing calls around the super
     * call.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, SelectCloudAlbumActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectCloudAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectCloudAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectCloudAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectCloudAlbumActivity.class.getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
