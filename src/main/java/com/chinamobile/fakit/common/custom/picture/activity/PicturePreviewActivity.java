/*
 * Shows a swipeable full-screen preview of local pictures or videos, lets the user tick items into
 * a shared selection, and queues the selection for upload to a family cloud album or catalog. The
 * pages come from ImagesObservable, while the ticked items live in the static selectImages list;
 * both the pager and the upload flow read that list. Pressing upload runs a chain: an optional
 * text review through the presenter, a network and mobile-data check, quota checks, building
 * upload beans off the UI thread, then starting FileUploadUtils and finishing. The enterType extra
 * decides whether the target is the current cloud photo album (0 or 2) or a catalog path (1 or 3).
 * Back navigation hands the description or catalog choice back to the caller through the result
 * intent.
 */
package com.chinamobile.fakit.common.custom.picture.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.presenter.UploadPhotoDescriptionPresenter;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.album.view.IUploadPhotoDescriptionView;
import com.chinamobile.fakit.business.album.view.SelectAlbumActivity;
import com.chinamobile.fakit.business.file.view.SelectCatalogActivity;
import com.chinamobile.fakit.business.image.view.PictureVideoPlayActivity;
import com.chinamobile.fakit.business.oldman.dialog.OldManDialogUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.KeyboardManager;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.UploadDescriptionPopWindow;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.ImagesObservable;
import com.chinamobile.fakit.common.custom.picture.PictureMimeType;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.engine.CacheStrategy;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.photoview.PhotoView;
import com.chinamobile.fakit.thirdparty.photoview.PhotoViewAttacher;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mtkit.util.LocalConfigUtil;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Preview and upload screen; callers open it through one of the startAct overloads, and it reports
 * to the presenter as an IUploadPhotoDescriptionView so content review results come back through
 * contentReViewSuc and contentReviewFail.
 */
@NBSInstrumented
public class PicturePreviewActivity extends PictureBaseActivity implements IUploadPhotoDescriptionView {


    /**
     * Request code for SelectCatalogActivity; onActivityResult uses it to read the chosen catalog
     * id, name, path and full name.
     */
    private final static int REQUEST_CODE_SELECT_CATALOG = 5;
    /**
     * Request code for the album picker; its result is read back from FamilyCloudCache rather than
     * from the intent.
     */
    private final static int REQUEST_CODE_SELECT_ALBUM = 6;

    private static final String TAG = "PicturePreviewActivity";
    /**
     * Default mobile-data threshold in bytes: 10 * 1024 * 1024 = 10485760. isFileSmallerThan10
     * uses it when the remote config value is absent or can't be parsed.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024L;

    public NBSTraceUnit _nbs_trace;

    /**
     * 所有选中的图片列表
     */
    public static List<LocalMedia> selectImages = new ArrayList<>();

    /**
     * 预览图片列表
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Pager adapter over images; notifyDataSetChanged on it rebuilds every page because
     * getItemPosition returns POSITION_NONE.
     */
    private SimpleFragmentAdapter adapter;
    /**
     * 图片的位置
     */
    private int position;
    private TextView tv_title;
    private TextView picture_right;
    private ImageView mIvSelect;



    /**
     * Read from the "need_select_option" extra; when false the tick icon and bottom upload bar are
     * hidden and the right-hand text button is shown instead.
     */
    private boolean needSelectOption = true;

    /**
     * 轮播分页切换
     */
    private PreviewViewPager viewPager;


    private LoadingView mLoadingView;
    private boolean isFromMCloud = false;

    private LayoutInflater inflater;
    private RelativeLayout mRlTitle;


    /*****************************************************************
     * upload 功能布局
     ************************************************************************/
    private RelativeLayout mDesLayout;
    private TextView mTvDesContent; // 描述内容
    private ImageView mIvDesRightIcon;
    private TextView mTvLocalContent; // (家庭云名称)
    private LinearLayout mLlPath;
    private TextView mTvPathContent; // 选取路径
    private TextView mTvUploadBtn; // 上传按钮
    private LinearLayout mBottomLayout; // UPLOAD 覆盖的 layout
    private UploadDescriptionPopWindow mUploadDescriptionPopWindow;
    /**
     * Tracks whether the soft keyboard was opened by this screen; showKbOne and hintKbOne flip it,
     * the popup dismiss sets it true, and the keyboard-hidden callback in onResume resets it to
     * false.
     */
    private boolean isHideKeyBoard;


    private String mAllCatalogName; // 目录全路径名
    private String mCatalogPath; // 目录路径
    private String mCatalogId;
    private String mCatalogName;
    private CloudCatalogInfo mCloudCatalogInfo;

    private String desContent; // 描述内容
    private FamilyCloud mFamilyCloud;

    private int enterType;// 进入上传预览页前的页面
    private String mCloudId;

    private UploadPhotoDescriptionPresenter mPresenter;
    /**
     * True only when selectImages holds at least one item; recomputed by initUploadBtnText and
     * checked by the upload button before any upload work starts.
     */
    private boolean enabled;

    private KeyboardManager keyboardManager;

    /**
     * Static so both keyboard toggles share one InputMethodManager reference; it is fetched again
     * before each toggle.
     */
    private static InputMethodManager imm;

    /**
     * is show title
     */
    private boolean isShowTitle = true;
    /**
     * 轮播分页监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps position in step with the pager so the title and tick icon always describe the
        // visible page.
        @Override
        public void onPageSelected(int i) {
            NBSActionInstrumentation.onPageSelectedEnter(i, this);
            position = i;

            setTitle();
            setCheckStatus();
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    /**
     * checkListener
     */
    private CheckListener checkListener = new CheckListener() {

        // A tap on a photo toggles the title bar and bottom bar together; the bottom bar only
        // comes back when needSelectOption allows it, so hidden-mode stays hidden.
        @Override
        public void onImageClick() {
            if (isShowTitle) {
                isShowTitle = false;
                mRlTitle.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
            } else {
                isShowTitle = true;
                mRlTitle.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(needSelectOption ? View.VISIBLE : View.GONE);
            }
        }

        // Called after any tick change: rebuilding the pages refreshes the order numbers, and the
        // upload button text and enabled flag follow the new selection size.
        @Override
        public void setNumberChange(int selectNum) {
            adapter.notifyDataSetChanged();
            initUploadBtnText();
        }
    };


    /**
     * One listener shared by all clickable views, dispatched on view id. Every early return
     * repeats the two exit tracking calls so the instrumentation enter/exit pair stays balanced.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int i1 = v.getId();
            if (i1 == R.id.picture_left_back || i1 == R.id.tvBack) {
                onBackPressed();
            } else if (i1 == R.id.picture_right) {
                // The right-hand button only leaves the screen when something is selected; with an
                // empty selection it logs and stays.
                if (null == selectImages || selectImages.size() <= 0) {
                    TvLogger.e(TAG, "null == selectImages");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                onBackPressed();
            } else if (i1 == R.id.iv_select) {
                updateCheckStatus();
            } else if (i1 == R.id.des_content || i1 == R.id.des_icon) {
                showDesPopWindow();
                showKbOne();
            } else if (i1 == R.id.ll_path) {
            } else if (i1 == R.id.btn_upload) {
                // Ignores a second upload tap that arrives too quickly, so the upload chain is not
                // started twice.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // With a description the text first goes to server review and uploading resumes in
                // contentReViewSuc; without one the network check runs straight away.
                if (enabled) {
                    if (TextUtils.isEmpty(desContent)) {
                        getNetworkTypeForUpload();
                    } else {
                        mPresenter.contentReView(desContent);
                    }
                } else {
                    if (mimeType == PictureMimeType.ofVideo()) {
                        ToastUtil.show(PicturePreviewActivity.this, "您还未选择要上传的视频哦");
                    } else {
                        ToastUtil.show(PicturePreviewActivity.this, "您还未选择要上传的图片哦");
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * Decides how to start an upload from network state. With no network it only shows a toast. If
     * the stored "fasdk_uoload_setting_flag" is true it uploads directly with both flags false.
     * Otherwise, on mobile data with a selection larger than the size limit and the
     * transfer-on-WiFi setting on, it asks the user first; in every other connected case it
     * uploads with isOnlyOne true.
     */
    private void getNetworkTypeForUpload() {
        if (NetworkUtil.checkNetwork(this)) {
            Boolean isAllowFive = SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false);
            if (!isAllowFive) {
                int netType = NetworkUtil.getNetWorkState(this);
                // Example: three 4 MB files total 12582912 bytes, above 10485760, so on mobile
                // data with the WiFi setting on the confirm dialog is shown instead of uploading.
                if (netType == ConnectivityManager.TYPE_MOBILE
                        && !isFileSmallerThan10(selectImages)
                        && LocalConfigUtil.getTransWifi(PicturePreviewActivity.this)) {
                    showTrans4gConfirmDialog();
                } else {
                    preDoUpload(false, true);
                }
            } else {
                preDoUpload(false, false);
            }
        } else {
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_upload_not_net), 1);
        }
    }

    /**
     * Sums the reported sizes of all items and compares them with the limit; an empty list sums to
     * 0 and so always counts as small. The limit is inclusive: exactly 10485760 bytes still
     * returns true.
     */
    private boolean isFileSmallerThan10(List<LocalMedia> allUploadImageList) {
        long capacity = 0L;
        for (int i = 0; i < allUploadImageList.size(); i++) {
            capacity += allUploadImageList.get(i).getSize();
        }
        long sizeLimit = DOWN_SIZE_LIMIT;
        // The limit comes from the common config key "common.previewFileSize" as a string; any
        // parse failure falls back to DOWN_SIZE_LIMIT rather than failing the upload.
        try {
            String sizeLimitStr = CommCfgNewUtils.getString(
                    "common.previewFileSize",
                    String.valueOf(DOWN_SIZE_LIMIT));
            sizeLimit = Long.valueOf(sizeLimitStr);
        } catch (Exception e) {
            sizeLimit = DOWN_SIZE_LIMIT;
        }
        if (capacity <= sizeLimit) {
            return true;
        }
        return false;
    }

    /**
     * Upload 4g 流量提醒对话框
     */
    private void showTrans4gConfirmDialog() {
        // The free-flow flag of the current account changes the second callback: without free flow
        // it uploads with isWaitIndicateNetWork true, and with free flow it only turns the
        // transfer-on-WiFi setting back on without uploading. The first callback uploads at once
        // and turns that setting off.
        final boolean isUserFreeFlow = UserInfoHelper.getUserFreeFlowFlag(UserInfoHelper.getCommonAccountInfo().getAccount());
        OldManDialogUtil.makeTrans4gConfirmDialog(PicturePreviewActivity.this,
                isUserFreeFlow, v1 -> {
                    preDoUpload(false, false);
                    LocalConfigUtil.setTransWifi(PicturePreviewActivity.this, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                }, v12 -> {
                    if (!isUserFreeFlow) {
                        preDoUpload(true, false);
                    } else {
                        LocalConfigUtil.setTransWifi(PicturePreviewActivity.this, true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v12);
                });
    }

    /**
     * Does nothing when the selection is empty or when any quota check in canUpload fails;
     * otherwise hands the whole static selection to doUpload.
     */
    private void preDoUpload(boolean isWaitIndicateNetWork, boolean isOnlyOne) {
        if (selectImages.size() > 0) {
            if (!canUpload())
                return;
            doUpload(selectImages, isWaitIndicateNetWork, isOnlyOne);
        }
    }

    /**
     * Sends a tracking point, then measures the selection on disk: the total size plus the largest
     * single file. The total is raised by the used space cached under "fasdk_user_space" before
     * the checks, so the total check covers space after upload. Example: files of 2 MB and 5 MB
     * with 100 MB used give total 107 MB and max 5 MB.
     */
    private boolean canUpload() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Upload.Click.Ways",
                "id:" + (mimeType == 1 ? "1" : "2"));
        long totalSize = 0;
        long maxFileSize = 0;
        for (int i = 0; i < selectImages.size(); ++i) {
            long fileSize = FileSizeUtil.getFileSize(selectImages.get(i).getPath());
            totalSize += fileSize;
            if (fileSize > maxFileSize) {
                maxFileSize = fileSize;
            }
        }
        LogUtilsFile.e("wxp", "upload total file size:" + totalSize + " -- max size: " + maxFileSize);

        // If no cached space info exists, only the selection's own size is checked.
        ServiceDiskInfo serviceDiskInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class);
        if (serviceDiskInfo != null) {
            totalSize += serviceDiskInfo.getUsedSize();
        }
        LogUtilsFile.e("wxp", "upload total use size:" + totalSize);
        // Three VipOperation checks run in order against total size, item count and largest file;
        // && stops at the first one that fails.
        boolean canupload = new VipOperation("RHR002").queryAvailableBenefit(this, totalSize)
                && new VipOperation("RHR003").queryAvailableBenefit(this, selectImages.size())
                && new VipOperation("RHR005").queryAvailableBenefit(this, maxFileSize);
        return canupload;
    }

    /**
     * Builds one AlbumUploadInfoBean per item on OKGoUtil's executor, then switches back to the UI
     * thread for startUpload, since that method shows toasts, starts an activity and finishes this
     * one. The loop reads fields such as desContent and mCatalogPath from the background thread.
     */
    private void doUpload(List<LocalMedia> uploadImages, boolean isWaitNetwork, boolean isOnlyOne) {
        OKGoUtil.mExecutor.execute(() -> {
            List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoLists = new ArrayList<>();
            long startTime = System.currentTimeMillis();

            // Beans are built only for mimeType 1 or 2; for any other value the list stays empty
            // and startUpload still runs with it.
            if (mimeType == 1 || mimeType == 2) {
                String albumID = mFamilyCloud.getCloudID();
                String photoID = null;
                String destAlbumName = null;
                // The album target is read once from the current cloud photo for entry types 0 and
                // 2; for other types photoID and destAlbumName stay null.
                if (enterType == 0 || enterType == 2) {
                    photoID = FamilyCloudCache.getCurrentCloudPhoto().getPhotoID();
                    destAlbumName = FamilyCloudCache.getCurrentCloudPhoto().getPhotoName();
                }

                for (int i = 0; i < uploadImages.size(); i++) {
                    LocalMedia image = uploadImages.get(i);
                    FamilyAlbumUploader.AlbumUploadInfoBean albumUploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                    albumUploadInfoBean.setFilePath(image.getPath());
                    albumUploadInfoBean.setCategoryId(TAG);
                    albumUploadInfoBean.setCloudID(albumID);
                    albumUploadInfoBean.setFileTime(DateUtils.dateToLong(image.getCreateDate()));

                    // Entry types 1 and 3 upload into a catalog: the catalog path is used as the
                    // photo id, with photo type "5" and catalog type 3, and the full path is
                    // prefixed with the fixed root folder name only when a full name is known.
                    // Every other type uploads into an album with the description, photo type "1"
                    // and catalog type 1.
                    if (enterType == 1 || enterType == 3) {
                        albumUploadInfoBean.setPhotoId(mCatalogPath);
                        albumUploadInfoBean.setPhotoType("5");
                        albumUploadInfoBean.setCatalogType(3);
                        albumUploadInfoBean.setTargetName(mCatalogName);

                        if (!TextUtils.isEmpty(mAllCatalogName)) {
                            String allCatalogName = "家庭文件/" + mAllCatalogName;
                            albumUploadInfoBean.setFullPathName(allCatalogName);
                        }
                    } else {
                        String des = "";
                        if (!TextUtils.isEmpty(desContent)) {
                            des = desContent;
                        }
                        albumUploadInfoBean.setContentDesc(des);
                        albumUploadInfoBean.setPhotoId(photoID);
                        albumUploadInfoBean.setPhotoType("1");
                        albumUploadInfoBean.setCatalogType(1);
                        albumUploadInfoBean.setTargetName(destAlbumName);
                    }
                    uploadInfoLists.add(albumUploadInfoBean);
                }
            }
            long endTime = System.currentTimeMillis();
            LogUtilsFile.e("wxp", "首页上传数据整理所需时间：  " + (endTime - startTime) + "ms");
            // runOnUiThread is needed because startUpload touches views and the activity
            // lifecycle.
            PicturePreviewActivity.this.runOnUiThread(() -> {
                startUpload(uploadInfoLists, isWaitNetwork, isOnlyOne);
            });

        });
    }

    /**
     * 开启上传任务到上传队列内
     *
     * @param uploadInfoLists
     */
    private void startUpload(final List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoLists, boolean isWaitNetwork, boolean isOnlyOne) {

        // Queues the prepared beans for upload and leaves the screen. The network is checked again
        // because time may have passed while the beans were built.
        LogUtilsFile.i("SelectAlbumApplyActivity", "invoke upload method before check network");
        if (NetworkUtil.checkNetwork(this)) {
            // The upload start runs on the executor while the UI part continues at once; the toast
            // and navigation don't wait for it to finish.
            OKGoUtil.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUploadUtils.getInstance().startUpload(uploadInfoLists, isWaitNetwork, isOnlyOne);
                }
            });

            ToastUtil.showInfo(this, "已添加至上传列表", 0);
            startToDetail();

            // "key_is_exit" tells the caller the upload was queued so it can close too; finish
            // follows with the same exit animation that back navigation uses.
            Intent intent = new Intent();
            intent.putExtra("key_is_exit", true);
            setResult(Activity.RESULT_OK, intent);

            finish();
            PicturePreviewActivity.this.overridePendingTransition(0, R.anim.fasdk_phone_a3);

        } else {
            ToastUtil.showInfo(this, this.getResources().getString(R.string.fasdk_query_ar_list_or_gift_fail), 1);
        }
    }

    /**
     * For album entry types it opens AlbumDetailActivity for the current cloud photo;
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that detail screen in the task
     * instead of stacking a new one. Catalog entry types do nothing here.
     */
    public void startToDetail() {
        if (enterType == 0 || enterType == 2) {
            // 跳转到当前点击的目标相册
            AlbumInfo albumInfo =
                    ConvertUtil.coverCloudToAlbum(FamilyCloudCache.getCurrentCloudPhoto());
            Intent intent = new Intent(this, AlbumDetailActivity.class);
            intent.putExtra("AlbumInfo", albumInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Hides the keyboard by toggling it, so it only acts while the keyboard is visible; a toggle
     * while hidden would show it instead.
     */
    private void hintKbOne() {
        if (KeyboardHelper.isKeyboardVisible(this)) {
            isHideKeyBoard = !isHideKeyBoard;
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_picture_preview;
    }

    /**
     * Reads every launch extra before the views are built, because initData later needs mCloudId,
     * enterType, the catalog fields and desContent. getPictureSelectionConfig runs first so
     * base-class fields such as mimeType and maxSelectNum are set before anything reads them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.black_100, null), 0);
            StatusBarUtil.setLightMode(this);
        }
        getPictureSelectionConfig();
        inflater = LayoutInflater.from(this);
        needSelectOption = getIntent().getBooleanExtra("need_select_option", true);

        // Pages come from the shared ImagesObservable store, not from the intent; position from
        // the extra selects the first page shown.
        images = ImagesObservable.getInstance().readLocalMedias();
        position = getIntent().getIntExtra("position", 0);
        isFromMCloud = getIntent().getBooleanExtra("is_from_mcloud", false);
        enterType = getIntent().getIntExtra("key_enter_type", 0);
        mCatalogId = getIntent().getStringExtra("key_catalog_id");
        mCatalogName = getIntent().getStringExtra("key_catalog_name");
        mCatalogPath = getIntent().getStringExtra("key_catalog_path");
        mAllCatalogName = getIntent().getStringExtra("SELECT_ALL_CATALOG_NAME");
        desContent = getIntent().getStringExtra("key_des_str");
        mCloudId = getIntent().getStringExtra("key_cloud_id");

        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ImageView left_back = (ImageView) findViewById(R.id.picture_left_back);
        left_back.setOnClickListener(onClickListener);

        findViewById(R.id.tvBack).setOnClickListener(onClickListener);

        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        tv_title = (TextView) findViewById(R.id.picture_title);
        picture_right = (TextView) findViewById(R.id.picture_right);
        mIvSelect = (ImageView) findViewById(R.id.iv_select);

        mBottomLayout = (LinearLayout) findViewById(R.id.upload_bottom_layout);
        mDesLayout = (RelativeLayout) findViewById(R.id.rl_des);
        mTvDesContent = (TextView) findViewById(R.id.des_content);
        mIvDesRightIcon = (ImageView) findViewById(R.id.des_icon);
        mTvLocalContent = (TextView) findViewById(R.id.local_content);
        mLlPath = (LinearLayout) findViewById(R.id.ll_path);
        mTvPathContent = (TextView) findViewById(R.id.tv_path_content);
        mTvUploadBtn = (TextView) findViewById(R.id.btn_upload);

        mIvSelect.setOnClickListener(onClickListener);
        picture_right.setOnClickListener(onClickListener);
        mTvDesContent.setOnClickListener(onClickListener);
        mIvDesRightIcon.setOnClickListener(onClickListener);
        mLlPath.setOnClickListener(onClickListener);
        mTvUploadBtn.setOnClickListener(onClickListener);
        mLoadingView = new LoadingView(this);

        initUploadBtnText();
        initViewPageAdapterData();
        // Order matters: the button text needs mTvUploadBtn, the adapter needs images and
        // position, and initData ends with setTitle and setCheckStatus, which need the pager data
        // in place.
        initData();
    }

    /**
     * The page-change listener is added after setCurrentItem, so the initial title and tick come
     * from initData rather than from a page-selected callback.
     */
    private void initViewPageAdapterData() {
        adapter = new SimpleFragmentAdapter();
        adapter.setCheckListener(checkListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 更新选择的顺序
     */
    private void subSelectPosition() {
        // Renumbers the selection as 1..n in list order after a removal, so the shown order
        // numbers have no gaps.
        for (int index = 0, len = selectImages.size(); index < len; index++) {
            LocalMedia media = selectImages.get(index);
            media.setNum(index + 1);
        }
    }

    /**
     * Toggles the current page in the shared selection. It does nothing when position is outside
     * images or the item is null, and refuses files that no longer exist on disk.
     */
    private void updateCheckStatus() {
        if (images.size() > position) {
            LocalMedia image = images.get(position);
            if (image == null) {
                return;
            }
            File file = new File(image.getPath());
            if (!file.exists()) {
                ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_picture_error), 1);
                return;
            }
            boolean is_checked = !mIvSelect.isSelected();
            mIvSelect.setSelected(is_checked);
            // The icon is flipped before the limit check, so a refused add must reset it to
            // unselected. Example: with maxSelectNum 9 and 9 items already ticked, ticking a tenth
            // shows a toast and changes nothing.
            if (selectImages.size() >= maxSelectNum && is_checked) {
                ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_modify_photo_album_can_only_choose_more),
                        1);
                mIvSelect.setSelected(false);
                return;
            }

            // Items are matched by path, not by object identity, because the page item and the
            // selected entry can be different LocalMedia objects. Example: deselecting B from
            // A(1), B(2), C(3) leaves A(1), C(2) and sets B to -1. The loop breaks right after
            // remove, so the iterator is never advanced over the changed list.
            if (!is_checked) {
                for (LocalMedia localMedia : selectImages) {
                    if (localMedia.getPath().equals(image.getPath())) {
                        image.setNum(-1);
                        selectImages.remove(localMedia);
                        subSelectPosition();
                        break;
                    }
                }
            } else {
                // A new item is appended and numbered by the new size, so it always gets the
                // highest order number.
                selectImages.add(image);
                image.setNum(selectImages.size());
            }
            // Goes through the adapter's listener, which is the same checkListener set in
            // initViewPageAdapterData, to refresh pages and the button.
            adapter.mCheckListener.setNumberChange(selectImages.size());
        }
    }

    /**
     * 获取当前图片选择状态
     */
    private void setCheckStatus() {
        // The tick icon falls back to unselected when images is null or position is past its end,
        // for example after the shared store was emptied.
        if (images != null && images.size() > position) {
            boolean isChecked = isSelected(images.get(position));
            mIvSelect.setSelected(isChecked);
        } else {
            mIvSelect.setSelected(false);
        }
    }

    /**
     * The title is the file name after the last '/': "/sdcard/DCIM/a.jpg" gives "a.jpg". A path
     * without '/' gives lastIndexOf -1 + 1 = 0, so the whole path is kept. An empty path or an
     * out-of-range position leaves the title empty.
     */
    private void setTitle() {
        String title = "";
        if (images != null && images.size() > position) {
            LocalMedia chooseMedia = images.get(position);
            String pictureName = chooseMedia.getPath();
            if (!StringUtil.isEmpty(pictureName)) {
                try {
                    pictureName = pictureName.substring(pictureName.lastIndexOf("/") + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    pictureName = "";
                }
            } else {
                pictureName = "";
            }
            title = pictureName;
        }
        tv_title.setText(title);
    }

    /**
     * Besides answering, it copies the selected entry's order number onto the page item, so a
     * freshly loaded page shows the right number.
     */
    public boolean isSelected(LocalMedia image) {
        for (LocalMedia media : selectImages) {
            if (media.getPath().equals(image.getPath())) {
                image.setNum(media.getNum());
                return true;
            }
        }
        return false;
    }

    /**
     * Only RESULT_OK results are used. The album picker's choice is read from FamilyCloudCache;
     * the catalog picker's choice comes from the intent extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_ALBUM) {
                CloudPhoto currentCloudPhoto = FamilyCloudCache.getCurrentCloudPhoto();
                if (currentCloudPhoto != null) {
                    String photoName = currentCloudPhoto.getPhotoName();
                    mTvPathContent.setText(photoName);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_CATALOG) {
                // If no catalog info is returned, or its name is empty, the path label falls back
                // to the fixed family cloud label while mCatalogId and mCatalogName keep their
                // earlier values.
                if (data.getSerializableExtra("select_catalog_info") != null) {
                    mCloudCatalogInfo =
                            (CloudCatalogInfo) data.getSerializableExtra("select_catalog_info");
                    mCatalogId = mCloudCatalogInfo.getCatalogID();
                    mCatalogName = mCloudCatalogInfo.getCatalogName();
                    if (!TextUtils.isEmpty(mCatalogName)) {
                        mTvPathContent.setText(mCatalogName);
                    } else {
                        mTvPathContent.setText("家庭云");
                    }
                } else {
                    mTvPathContent.setText("家庭云");
                }
                // mCatalogPath is replaced only by a non-null extra, but mAllCatalogName below is
                // always overwritten and can become null, which makes doUpload skip the full path
                // name.
                if (data.getStringExtra("select_catalog_path") != null) {
                    mCatalogPath = data.getStringExtra("select_catalog_path");
                }
                mAllCatalogName = data.getStringExtra("SELECT_ALL_CATALOG_NAME");
            }
        }
    }

    /**
     * Returns a result carrying "finish" true and closes.
     */
    private void onResult() {
        Intent data = new Intent();
        data.putExtra("finish", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Returns the user's choices to the caller under the same keys startAct writes, so the caller
     * can reopen the preview with them. Album entry types return only the description; all others
     * return the four catalog values.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        if (enterType == 0 || enterType == 2) {
            data.putExtra("key_des_str", desContent);
        } else {
            data.putExtra("key_catalog_id", mCatalogId);
            data.putExtra("key_catalog_name", mCatalogName);
            data.putExtra("key_catalog_path", mCatalogPath);
            data.putExtra("SELECT_ALL_CATALOG_NAME", mAllCatalogName);
        }
        setResult(RESULT_OK, data);
        PicturePreviewActivity.this.overridePendingTransition(0, R.anim.fasdk_phone_a3);
        finish();
        super.onBackPressed();
    }

    /**
     * Hides a keyboard this screen opened, but only when the window's soft-input mode is still
     * unspecified.
     */
    @Override
    protected void onPause() {
        super.onPause();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            if (isHideKeyBoard) {
                hintKbOne();
            }
        }
    }

    /**
     * Creates the presenter and the keyboard manager that onResume uses, picks the family cloud,
     * and fills the bottom bar labels for the entry type. It ends by setting the title and tick
     * for the starting page.
     */
    private void initData() {
        mPresenter = new UploadPhotoDescriptionPresenter(this, this);
        keyboardManager = new KeyboardManager();
        // mFamilyCloud may be null; the cloud name label is then left unset and toAlbumOrCatalog
        // does nothing.
        mFamilyCloud = getFamilyCloud();
        if (mFamilyCloud != null) {
            String text = String.format("(%s)", mFamilyCloud.getCloudName());
            mTvLocalContent.setText(text);
        }
        if (enterType == 1 || enterType == 3) {
            mDesLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mCatalogName)) {
                mTvPathContent.setText("家庭云");
            } else {
                mTvPathContent.setText(mCatalogName);
            }
        } else {
            mDesLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(desContent)) {
                mTvDesContent.setText(desContent);
            }
            if (FamilyCloudCache.getCurrentCloudPhoto() != null) {
                String photoName = FamilyCloudCache.getCurrentCloudPhoto().getPhotoName();
                mTvPathContent.setText(photoName);
            }
        }

        // Selection mode shows the tick icon and the upload bar; view-only mode shows just the
        // right-hand button.
        if (needSelectOption) {
            picture_right.setVisibility(View.GONE);
            mIvSelect.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            picture_right.setVisibility(View.VISIBLE);
            mIvSelect.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }

        setTitle();
        setCheckStatus();
    }

    /**
     * Opens the album picker for album entry types or the catalog picker for the others; results
     * return to onActivityResult under the matching request code.
     */
    private void toAlbumOrCatalog() {
        if (mFamilyCloud != null) {
            if (enterType == 0 || enterType == 2) {
                CaiYunLogUploadUtils.sendPoint(this, "Andriod.Family.UploadPhoto.StorePhoto.Btn");
                SelectAlbumActivity.start(this, FamilyCloudCache.getCurrentCloudPhoto(), REQUEST_CODE_SELECT_ALBUM, enterType);
            } else {
                showSelectCatalogActivity(mFamilyCloud.getCloudID(), "", "", "", null, null, null, 0L);
            }
        }
    }

    /**
     * Builds each page as a fresh view from the layout, loads its image or video thumbnail through
     * the shared ImageEngine, and wires the tap and play listeners. It reads the activity's images
     * and inflater directly.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {
        private CheckListener mCheckListener;

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged,
         * which is how a tick change redraws the order numbers.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = inflater.inflate(R.layout.fasdk_phone_picture_image_preview, container, false);
            PhotoView imageView = (PhotoView) contentView.findViewById(R.id.preview_image);
            final LocalMedia media = images.get(position);
            ImageView playIv = (ImageView) contentView.findViewById(R.id.play_iv);
            if (media != null) {
                final String pictureType = media.getPictureType();
                boolean showGif = PictureMimeType.isGif(pictureType);
                final boolean isVideo = PictureMimeType.isVideo(media.getPictureType(), media.getPath());
                playIv.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                final String path;
                // Picks the file to display: a cut and uncompressed item shows the cut file, any
                // compressed item shows the compressed file, and everything else shows the
                // original path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                // An uncompressed GIF is loaded with CacheStrategy.NONE, videos get a thumbnail
                // with their own placeholder, and other images use CacheStrategy.ALL; all requests
                // ask for 480x800.
                if (showGif && !media.isCompressed()) {
                    ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
                    imageEngine.loadImage(PicturePreviewActivity.this, 480, 800, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, imageView, path, CacheStrategy.NONE);
                } else {
                    if (isVideo) {
                        ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
                        imageEngine.loadVideoThumbnailImage(PicturePreviewActivity.this, 480, 800, R.drawable.fasdk_image_placeholder, R.drawable.fasdk_image_placeholder, imageView, path);
                    } else {
                        ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
                        imageEngine.loadImage(PicturePreviewActivity.this, 480, 800, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, imageView, path, CacheStrategy.ALL);
                    }
                }

                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        checkListener.onImageClick();
                    }
                });

                playIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Bundle bundle = new Bundle();
                        // A remote item, where either path starts with "http", is described by a
                        // ContentInfo built from the media fields; a local item passes only the
                        // chosen display path under "video_path".
                        if (media.getPath().startsWith("http") || path.startsWith("http")) {
                            ContentInfo contentInfo = new ContentInfo();
                            contentInfo.setUploadTime(media.getCreateTime() + "");
                            contentInfo.setUpdateTime(media.getCreateTime() + "");
                            contentInfo.setContentName(media.getMusicName());
                            contentInfo.setContentSize(media.getSize());
                            contentInfo.setPresentURL(media.getPath());
                            contentInfo.setContentType(media.getMimeType());
                            bundle.putSerializable("content", contentInfo);
                        } else {
                            bundle.putString("video_path", path);
                        }
                        bundle.putBoolean("family_media", true);
                        bundle.putInt("entryType", 15);
                        // The player class is looked up by name through reflection; when that
                        // class is absent, ClassNotFoundException falls back to
                        // PictureVideoPlayActivity with the same bundle.
                        try {
                            startActivity(
                                    new Intent(PicturePreviewActivity.this, Class.forName("cn.tordano.tv.PlayerActivity"))
                                            .putExtras(bundle));
                        }catch (ClassNotFoundException e) {
                            startActivity(
                                    new Intent(PicturePreviewActivity.this, PictureVideoPlayActivity.class)
                                            .putExtras(bundle));
                            TvLogger.d(TAG, "调用PlayerActivity错误");
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            // Inserted at index 0 and returned as the page key, which matches isViewFromObject
            // comparing the view with the object.
            container.addView(contentView, 0);
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setCheckListener(CheckListener checkListener) {
            this.mCheckListener = checkListener;
        }
    }

    /**
     * Shows the selection count in the label, for example "Upload(3)" for three items, and sets
     * enabled and the button background from the same count.
     */
    private void initUploadBtnText() {
        if (selectImages != null && selectImages.size() > 0) {
            mTvUploadBtn
                    .setText(getString(R.string.fasdk_text_upload_btn) + "(" + selectImages.size() + ")");
        } else {
            mTvUploadBtn.setText(getString(R.string.fasdk_text_upload_btn));
        }
        enabled = selectImages == null || selectImages.size() == 0 ? false : true;
        if (enabled) {
            mTvUploadBtn
                    .setBackground(ContextCompat.getDrawable(this, R.drawable.fasdk_btn_default_bg));
        } else {
            mTvUploadBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.fasdk_btn_default_bg_unable));
        }
    }

    /**
     * True only when the cloud's owner account equals the signed-in account; any missing account
     * value gives false.
     */
    private static boolean isDestMyOwnCloud(FamilyCloud destFamilyCloud) {
        if ((destFamilyCloud.getCommonAccountInfo() != null)
                && (destFamilyCloud.getCommonAccountInfo().getAccount() != null)
                && (UserInfoHelper.getCommonAccountInfo().getAccount() != null)) {
            return destFamilyCloud.getCommonAccountInfo().getAccount()
                    .equals(UserInfoHelper.getCommonAccountInfo().getAccount());
        } else {
            return false;
        }
    }

    /**
     * Prefers the cached family cloud whose id equals the "key_cloud_id" extra; with no id or no
     * match it falls back to the default cached cloud.
     */
    private FamilyCloud getFamilyCloud() {
        if (!TextUtils.isEmpty(mCloudId)) {
            List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
            for (FamilyCloud familyCloud : familyCloudList) {
                if (familyCloud.getCloudID().equals(mCloudId)) {
                    return familyCloud;
                }
            }
        }
        return FamilyCloudCache.getFamilyCloud();
    }

    /**
     * Launches the catalog picker for the given cloud with batch mode on; the result is handled in
     * onActivityResult under REQUEST_CODE_SELECT_CATALOG.
     */
    public void showSelectCatalogActivity(String destCloudID, String allPath, String catalogId, String catalogName, ArrayList<String> files, String[] titles, String[] fileType, long size) {

        Intent intent = new Intent(PicturePreviewActivity.this, SelectCatalogActivity.class);
        intent.putExtra("dest_cloud_id", destCloudID);
        intent.putExtra("is_dest_my_own_cloud", isDestMyOwnCloud(mFamilyCloud));
        intent.putExtra("catalog_path", allPath);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("catalog_name", catalogName);
        intent.putExtra("key_enter_type", enterType);
        intent.putExtra("dest_cloud_name", mFamilyCloud.getCloudName());
        intent.putExtra("intent_is_batch", true);
        intent.putExtra("key_enter_type", enterType);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
    }

    /**
     * 设置选中状态的回调
     */
    public interface CheckListener {
        /**
         * Implemented by checkListener: image taps toggle the bars, and number changes refresh the
         * pages and the upload button.
         */
        void onImageClick();

        void setNumberChange(int number);
    }

    @Override
    public void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(this.getString(R.string.fasdk_upload_photo_sensitive_words));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
    }

    /**
     * Review passed, so the normal network check and upload chain continues from where the upload
     * click left off.
     */
    @Override
    public void contentReViewSuc() {
        hideLoadingView();
        getNetworkTypeForUpload();
    }

    /**
     * Review failed: the loading view is closed and a failure toast is shown; nothing is uploaded.
     */
    @Override
    public void contentReviewFail() {
        hideLoadingView();
        ToastUtil.showInfo(this, getString(R.string.fasdk_file_upload_failed), 1);
    }

    /**
     * 打开预览页面
     *
     * @param context
     * @param catalogId
     * @param catalogName
     * @param catalogPath
     * @param allCatalogName
     * @param enterType
     * @param position
     * @param cloudID
     */
    public static void startAct(Context context, String catalogId, String catalogName, String catalogPath, String allCatalogName, int enterType, int position, String cloudID) {
        // The context must be an Activity because of the cast below; the result comes back to it
        // under request code 1001.
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("key_catalog_id", catalogId);
        intent.putExtra("key_catalog_name", catalogName);
        intent.putExtra("key_catalog_path", catalogPath);
        intent.putExtra("SELECT_ALL_CATALOG_NAME", allCatalogName);
        intent.putExtra("key_enter_type", enterType);
        intent.putExtra("position", position);
        intent.putExtra("key_cloud_id", cloudID);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    /**
     * Album-style entry: passes the description instead of catalog fields, with the same request
     * code 1001.
     */
    public static void startAct(Context context, String desStr, int enterType, int position, String cloudID) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("key_enter_type", enterType);
        intent.putExtra("position", position);
        intent.putExtra("key_des_str", desStr);
        intent.putExtra("key_cloud_id", cloudID);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    /**
     * Fills the shared selection before the preview opens; updateCheckStatus and the upload flow
     * then work on this list.
     */
    public static void setSelectList(List<LocalMedia> resultList) {
        if (selectImages == null) {
            selectImages = new ArrayList<>();
        }
        // Clears and refills the existing list instead of assigning a new one, so code holding a
        // reference to selectImages sees the new contents.
        selectImages.clear();
        selectImages.addAll(PictureSelector.obtainMultipleResult(resultList));
    }

    @Override
    protected void onCreate(Bundle arg0) {
        NBSTraceEngine.startTracing(PicturePreviewActivity.class.getName());
        super.onCreate(arg0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PicturePreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PicturePreviewActivity.class.getName());
        super.onResume();
        // Registers a keyboard listener on each resume; when the keyboard closes by any means,
        // isHideKeyBoard is reset so onPause won't toggle it back open.
        keyboardManager.addKeyboardHeightListener(this, new KeyboardManager.KeyboardListener() {

            @Override
            public void onShowKeyboard() {
            }

            @Override
            public void onHideKeyboard() {
                isHideKeyBoard = false;
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PicturePreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PicturePreviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PicturePreviewActivity.class.getName());
        super.onStop();
    }

    /**
     * Opens the description editor under the title bar, seeded with the current text. A submitted
     * text is trimmed before it is stored and shown, and dismissing the popup hides a keyboard
     * still open.
     */
    private void showDesPopWindow() {
        CaiYunLogUploadUtils.sendPoint(this, "Andriod.Family.UploadPhoto.Idea");
        mUploadDescriptionPopWindow = new UploadDescriptionPopWindow(this, desContent,
                new UploadDescriptionPopWindow.OnPopClickListener() {
                    @Override
                    public void submit(String content) {
                        desContent = content.trim();
                        if (mTvDesContent != null) {
                            mTvDesContent.setText(desContent);
                        }
                    }
                });
        mUploadDescriptionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mUploadDescriptionPopWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mUploadDescriptionPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isHideKeyBoard = true;
                if (isHideKeyBoard) {
                    hintKbOne();
                }
            }
        });
        mUploadDescriptionPopWindow.showAsDropDown(mRlTitle);
    }

    /**
     * Shows the keyboard by toggling it, so it only acts while the keyboard is hidden, and flips
     * isHideKeyBoard to record the change.
     */
    private void showKbOne() {
        if (!KeyboardHelper.isKeyboardVisible(this)) {
            isHideKeyBoard = !isHideKeyBoard;
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
