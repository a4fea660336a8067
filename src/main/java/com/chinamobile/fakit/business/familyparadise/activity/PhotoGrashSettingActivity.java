/*
 * Lets the user choose an album in the current family cloud and uploads one local photo, whose
 * path comes in the launching intent, into it. The list holds a single row, the cached family
 * cloud. The presenter queries that cloud's albums and reports back through queryCloudPhotoSuccess
 * or queryCloudPhotoError. Row state lives in the adapter's mSelect list, which this activity
 * rewrites before each query and each redraw. Picking an album runs uploadPhoto, then
 * getNetworkType, then startUpload, which hands the work to FileUploadUtils on a new thread and
 * replaces this screen with the transfer manager.
 */
package com.chinamobile.fakit.business.familyparadise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.fakit.business.album.view.CreateAlbumActivity;
import com.chinamobile.fakit.business.familyparadise.adapter.AddToOtherAdapter;
import com.chinamobile.fakit.business.familyparadise.presenter.PhotoGrashSettingPresenter;
import com.chinamobile.fakit.business.familyparadise.view.PhotoGrashSetringView;
import com.chinamobile.fakit.business.transfer.view.TransferManagerActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.huawei.mcs.util.CommCfgNewUtils;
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

import org.opencv.admin.face.ArSDKManager;

@NBSInstrumented
public class PhotoGrashSettingActivity extends BaseMVPActivity<PhotoGrashSetringView, PhotoGrashSettingPresenter> implements PhotoGrashSetringView, AddToOtherAdapter.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private AddToOtherAdapter mAdapter;
    private TopTitleBar topTitleBar;
    private ImageView mImSelect;
    /**
     * Local file to upload, read once from the PHOTO_PATH extra; when it is null, uploadPhoto
     * reports failure instead of building a request.
     */
    private String savePicturePath;
    /**
     * Intent extra key the caller must fill with the local file path.
     */
    public static final String PHOTO_PATH  = "photo_path";
    private TextView defaultPhotoCloud;
    private FamilyAlbumUploader mFamilyAlbumUploader;
    private View networkError;
    private View photoAlbuView;
    private View emptyView;
    private LoadingView loadingView;
    /**
     * Album chosen last in onAlbumClick; getNetworkType stores it through
     * FamilyCloudCache.setFirstCloudPhoto before a one-off upload.
     */
    private CloudPhoto mCloudPhoto;
    /**
     * Matched in onActivityResult so only a return from CreateAlbumActivity triggers an album
     * reload.
     */
    private static final int CREATE_ALBUM_REQUEST_CODE= 101;
    public static final String SAVE_SELECT_PHOTO_KRY = "save_select_photo_kry";

    @Override
    protected PhotoGrashSetringView initAttachView(){
        return this;
    }
    /**
     * Default total upload size in bytes above which a cellular upload asks first: 10 * 1024 *
     * 1024 = 10,485,760.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_act_photo_grash_setting;
    }

    @Override
    protected PhotoGrashSettingPresenter initAttachPresenter() {
        return new PhotoGrashSettingPresenter();
    }

    /**
     * Order matters: beforeInitView reads the path and creates the loading view, initView builds
     * the adapter and starts the first query, and bindListener needs mAdapter and topTitleBar to
     * exist already.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
    }

    public void beforeInitView() {
        loadingView = new LoadingView(this);
        mFamilyAlbumUploader = FamilyAlbumUploader.getInstance();
        savePicturePath = getIntent().getStringExtra(PHOTO_PATH);
    }
    public void initView(){
        recyclerView = (RecyclerView) findViewById(R.id.act_photo_grash_setting_recyclerview);
        networkError = (View) findViewById(R.id.network_error);
        photoAlbuView = (View) findViewById(R.id.photo_album_view);
        emptyView = (View) findViewById(R.id.item_loading_empte);
        topTitleBar = (TopTitleBar) findViewById(R.id.act_photo_grash_setting_toptitlebar);
        defaultPhotoCloud = (TextView) findViewById(R.id.default_save_photo_cloud);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // The list always holds exactly one FamilyCloud, so position 0 is the only valid row
        // index.
        ArrayList<FamilyCloud> list = new ArrayList<>();
        list.add(FamilyCloudCache.getFamilyCloud());
        mAdapter = new AddToOtherAdapter(this,list,2);
        mAdapter.setDatas(list,true);
        recyclerView.setAdapter(mAdapter);
        // The first album query targets the only row, position 0.
        mPresenter.queryCloudPhoto(FamilyCloudCache.getFamilyCloud().getCloudID(),0);
    }
    public void afterInitView() {

    }

    public void bindListener() {
        mAdapter.setOnItemClickLisener(this);
        // The title bar's back arrow goes through onBackPressed, so the take-photo view flag is
        // reset on this path as well as on the system back key.
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showNotNetView() {
        ToastUtil.showInfo(this,getResources().getString(R.string.fasdk_tip_not_network),Toast.LENGTH_LONG);
    }

    @Override
    public void showLoadView() {
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp rsp) {

    }

    /**
     * The views are swapped in before the result check, so a failed or null response still leaves
     * the album area visible but unfilled.
     */
    @Override
    public void queryCloudPhotoSuccess(QueryCloudPhotoRsp rsp,int position) {
        networkError.setVisibility(View.GONE);
        photoAlbuView.setVisibility(View.VISIBLE);
        if (rsp == null || !rsp.getResult().resultCode.equals("0")){
            return;
        }
        List<CloudPhoto> list = rsp.getCloudPhotoList();
        // Albums are applied only if the row is still in state 0, the value each caller writes
        // just before querying; a reply for a row that has since changed state is ignored.
        if (mAdapter.mSelect.get(position) == 0) {
            mAdapter.mSelect.set(position,2);
            mAdapter.mAblums.clear();
            mAdapter.mAblums.addAll(list);
            mAdapter.notifyDataSetChanged();
            TvLogger.d("onItemClick ", "onItemClick = " + position);
        }
    }

    /**
     * getChildAt takes an index among the attached child views, which matches the adapter position
     * here because the list has a single row.
     */
    @Override
    public void queryCloudPhotoError(int position, String resultCode) {
        View childAt = null;
        if (recyclerView != null)
            childAt = recyclerView.getChildAt(position);
        if (childAt != null && recyclerView != null) {
            AddToOtherAdapter.AlbumViewHolder childViewHolder = (AddToOtherAdapter.AlbumViewHolder) recyclerView.getChildViewHolder(childAt);
            if (TextUtils.equals(resultCode, "1809012303")) {
                childViewHolder.setLoadState(5, null, null, position);
            } else {
                childViewHolder.setLoadState(1, null, null, position);
            }
            // The row ends in state 1 even when its holder was given load state 5 for the special
            // result code.
            mAdapter.mSelect.set(position,1);
            mAdapter.notifyDataSetChanged();
        }else {
            // With no visible view for the row, only the special result code is recorded, and it
            // is always written to row 0.
            if (TextUtils.equals(resultCode, "1809012303")){
                mAdapter.mSelect.set(0,5);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Sums the sizes of every listed file and compares the total with the limit; a total equal to
     * the limit still counts as small. Example: files of 6 MiB and 5 MiB total 11,534,336 bytes,
     * which is more than 10,485,760, so the result is false.
     */
    private boolean isFileSmallerThan10(List<FamilyAlbumUploader.AlbumUploadInfoBean> filePaths) {
        long l = 0;
        for (int i = 0; i < filePaths.size(); i++) {
            l += FileSizeUtil.getFileSize(filePaths.get(i).getFilePath());
        }
        long limit = DOWN_SIZE_LIMIT;
        try {
            // The limit can be overridden by the config key; if that value fails to parse, the
            // default limit stays in place.
            limit = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {

        }
        return l <= limit;
    }
    /**
     * Each dialog button starts the upload with a different pair of flags (wait for network, only
     * this once); cancel starts nothing and leaves this screen open.
     */
    private void showTrans4gConfirmDialog(final List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoBeans) {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                // Saving the flag makes getNetworkType skip the size check and this dialog on
                // later uploads.
                SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                startUpload(uploadInfoBeans, false, false);
            }

            @Override
            public void onOnlyWiFiClick() {
                startUpload(uploadInfoBeans, true, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                startUpload(uploadInfoBeans, false, true);
            }

            @Override
            public void cancel() {

            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    /**
     * The upload itself runs on a new thread, so this method returns at once; the screen finishes
     * and opens the transfer manager without waiting for the outcome.
     */
    private void startUpload(final List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoBeans, final boolean isWaitNet, final boolean isOnlyOne) {
        // Set to true here and to false in onBackPressed, so the flag records whether the screen
        // ended by uploading or by going back.
        ArSDKManager.getInstance().shouldShowTakePhotoView(true);
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        FileUploadUtils.getInstance().startUpload(uploadInfoBeans, isWaitNet, isOnlyOne);
                    }
                }
        ).start();
        ToastUtil.showInfo(getApplicationContext(), getString(R.string.start_upload_text));
        Intent transferManager = new Intent(this, TransferManagerActivity.class);
        if (mImSelect != null) {
            // The icon is hidden one second later, not immediately.
            mImSelect.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mImSelect.setVisibility(View.GONE);
                }
            },1000);
        }
        // The receiver is told of success as soon as the upload has been handed off, before the
        // file is actually sent.
        if (ArSDKManager.getInstance().getSenderHolder() != null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver() != null) {
            ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyPhotoRes(true, "成功");
        }
        // finish is called before startActivity, so going back from the transfer manager does not
        // return here.
        finish();
        startActivity(transferManager);
    }
    /**
     * Chooses how to start the upload. With no network it stops and shows a message. Without the
     * saved flag, a cellular connection plus an over-limit total opens the confirm dialog;
     * otherwise the upload starts as a one-off. With the flag set, it starts with both flags
     * false.
     */
    private void getNetworkType(List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoBeans) {
        if (NetworkUtil.checkNetwork(this)) {
            boolean firstTransFlag = SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false);
            if(!firstTransFlag) {
                // A network state of 0 is treated as cellular, following the inline comment below.
                if (NetworkUtil.getNetWorkState(this) == 0 && !isFileSmallerThan10(uploadInfoBeans)) {
                    //蜂窝网络并且上传一个大于10M 弹出弹框
                    showTrans4gConfirmDialog(uploadInfoBeans);
                    return;
                }
                // Only this one-off branch records the chosen album in FamilyCloudCache.
                FamilyCloudCache.setFirstCloudPhoto(mCloudPhoto);
                startUpload(uploadInfoBeans,  false , true);
            } else {
                // The saved flag skips both the network-type check and the size check.
                startUpload(uploadInfoBeans,  false , false);
            }
        } else {
            if (mImSelect != null) {
                mImSelect.setVisibility(View.GONE);
            }
            ToastUtil.showInfo(this,getResources().getString(R.string.fasdk_upload_not_net),Toast.LENGTH_LONG);
        }
    }
    /**
     * 上传照片
     */
    private void uploadPhoto(CloudPhoto photo) {
        // Builds a single upload entry that targets the chosen album's photo ID, cloud ID and
        // name; the category, type and catalog values are fixed constants.
        if (savePicturePath != null) {
            List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoBeans = new ArrayList<>();
            FamilyAlbumUploader.AlbumUploadInfoBean uploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
            uploadInfoBean.setFilePath(savePicturePath);
            uploadInfoBean.setPhotoId(photo.getPhotoID());
            uploadInfoBean.setCategoryId("PhoneAlbumDetailAct");
            uploadInfoBean.setPhotoType("1");
            uploadInfoBean.setCatalogType(1);
            uploadInfoBean.setCloudID(photo.getCloudID());
            uploadInfoBean.setTargetName(photo.getPhotoName());
            uploadInfoBeans.add(uploadInfoBean);
            getNetworkType(uploadInfoBeans);
        } else {
            if (mImSelect != null) {
                mImSelect.setVisibility(View.GONE);
            }
            TvLogger.d("上传失败");
            ToastUtil.show(this, "上传失败");
        }
    }

    /**
     * Collapses every other row to state 4, then toggles the tapped row. If it was not in state 4
     * it becomes 4 and is redrawn; if it was, it is set to 0 and its albums are queried again.
     */
    @Override
    public void onItemClick(View view) {

        int postion = recyclerView.getChildPosition(view);
        // On the single-row list this loop changes nothing, because the only index equals the
        // tapped position.
        for (int i = 0; i < mAdapter.mSelect.size(); i++) {
            if (mAdapter.mSelect.get(i) != 4 && i != postion) {
                mAdapter.mSelect.set(i,4);
            }
        }
        if (mAdapter.mSelect.get(postion) != 4) {
            mAdapter.mSelect.set(postion,4);
            //重绘
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter.mSelect.set(postion,0);
            FamilyCloud familyCloud = mAdapter.mDatas.get(postion);
            // The query always uses the cached cloud ID and position 0, not the tapped row's data.
            mPresenter.queryCloudPhoto(FamilyCloudCache.getFamilyCloud().getCloudID(), 0);
            TvLogger.d("onItemClick ","onItemClick = "+postion);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLongClick(View view) {

    }

    /**
     * Remembers the album for getNetworkType and appends it to the saved "current_photo_lists"
     * data before starting the upload.
     */
    @Override
    public void onAlbumClick(CloudPhoto cloudPhoto,AddToOtherAlbumInfoAdapter.AlbumViewHolder holder) {
        mCloudPhoto = cloudPhoto;
        SavePhoneDatasSPUtil.getInstance(this).addDataList("current_photo_lists", cloudPhoto);
        uploadPhoto(cloudPhoto);//上传图片
    }

    /**
     * Clears the take-photo view flag that startUpload sets, then closes normally.
     */
    @Override
    public void onBackPressed() {
        ArSDKManager.getInstance().shouldShowTakePhotoView(false);
        super.onBackPressed();
    }

    /**
     * Puts the row back into state 0 before querying, so queryCloudPhotoSuccess will accept the
     * answer.
     */
    @Override
    public void onRetryClick(int position) {
        FamilyCloud familyCloud = mAdapter.mDatas.get(position);
        mAdapter.mSelect.set(position,0);
        mPresenter.queryCloudPhoto(FamilyCloudCache.getFamilyCloud().getCloudID(),0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens CreateAlbumActivity for the selected row's cloud, and the reply returns through
     * onActivityResult.
     */
    @Override
    public void onCreateAlbumClick(View view) {
        int position = 0;
        // Picks the last row whose state is not 4. Example: states [4, 2, 4] give position 1, and
        // if every row is 4 the position stays 0.
        for (int i = 0; i < mAdapter.mSelect.size(); i++) {
            if (mAdapter.mSelect.get(i) != 4) {
                position = i;
            }
        }
        // Guards the lookup in mDatas in case mSelect is longer than the data list.
        if (position < mAdapter.mDatas.size()){
            FamilyCloud familyCloud = mAdapter.mDatas.get(position);
            Intent intent = new Intent(this,CreateAlbumActivity.class);
            intent.putExtra("is_home",false);
            intent.putExtra("cloud_id",familyCloud.getCloudID());
            startActivityForResult(intent,CREATE_ALBUM_REQUEST_CODE);
        }
    }

    /**
     * Uses the same row choice as onCreateAlbumClick. After an album is created, it resets that
     * row to state 0 and queries it with its own position, so the success callback reloads the
     * albums including the new one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int position = 0;
        for (int i = 0; i < mAdapter.mSelect.size(); i++) {
            if (mAdapter.mSelect.get(i) != 4) {
                position = i;
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode ==CREATE_ALBUM_REQUEST_CODE){
            mAdapter.mSelect.set(position,0);
            FamilyCloud familyCloud = mAdapter.mDatas.get(position);
            mPresenter.queryCloudPhoto(familyCloud.getCloudID(), position);
            TvLogger.d("onItemClick ","onItemClick = "+position);
            //重绘
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The tracing calls wrap the framework lifecycle call: the start call comes before super and
     * the end call after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PhotoGrashSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Records the key press for tracing and then defers to the default handling, so the back key
     * still reaches onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PhotoGrashSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PhotoGrashSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PhotoGrashSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PhotoGrashSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PhotoGrashSettingActivity.class.getName());
        super.onStop();
    }
}
