/*
 * Lets the user pick local photos or videos and upload them to a family cloud album or to a
 * catalog in the family file area. initView reads the launch extras and builds the grid, its
 * adapter and the folder dropdown. onResume loads the device media through LocalMediaLoader and
 * shows the camera folder first. Selection changes from the adapter drive the upload button.
 * Pressing upload may first send the description for content review, then checks the network type,
 * traffic permission and benefit quotas, builds upload beans on a background executor and hands
 * them to FileUploadUtils. Static lists on PicturePreviewActivity and
 * UploadPhotoDescriptionActivity carry the selection between screens.
 */
package com.chinamobile.fakit.common.custom.picture.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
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
import com.chinamobile.fakit.business.album.view.UploadPhotoDescriptionActivity;
import com.chinamobile.fakit.business.file.view.SelectCatalogActivity;
import com.chinamobile.fakit.business.oldman.dialog.OldManDialogUtil;
import com.chinamobile.fakit.business.oldman.widget.OldManLoadingView;
import com.chinamobile.fakit.common.cache.AvailableBenefitCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.KeyboardManager;
import com.chinamobile.fakit.common.custom.UpDownDialog;
import com.chinamobile.fakit.common.custom.UploadDescriptionPopWindow;
import com.chinamobile.fakit.common.custom.picture.FolderPopWindow;
import com.chinamobile.fakit.common.custom.picture.GridSpacingItemDecoration;
import com.chinamobile.fakit.common.custom.picture.ImagesObservable;
import com.chinamobile.fakit.common.custom.picture.LocalMediaLoader;
import com.chinamobile.fakit.common.custom.picture.PictureMimeType;
import com.chinamobile.fakit.common.custom.picture.SlidingCheckLayout;
import com.chinamobile.fakit.common.custom.picture.adapter.PictureAlbumDirAdapter;
import com.chinamobile.fakit.common.custom.picture.adapter.PictureGridAdapter;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMediaFolder;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.ContentObserverHelper;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.PictureFileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mtkit.util.LocalConfigUtil;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for every button in its layout and as the view the description
 * presenter calls back into after reviewing text.
 */
@NBSInstrumented
public class UploadSelectPictureActivity extends PictureBaseActivity implements View.OnClickListener, IUploadPhotoDescriptionView {

    /**
     * Tag for TvLogger; it is the simple class name and is also written as the upload category id
     * in doUpload.
     */
    private final static String TAG = UploadSelectPictureActivity.class.getSimpleName();
    /**
     * Intent extra keys shared with the screens this activity starts or returns from; preview and
     * catalog results are read back with the same keys.
     */
    public static final String KEY_ENTER_TYPE = "key_enter_type";
    public static final String KEY_CATALOG_ID = "key_catalog_id";
    public static final String KEY_CATALOG_NAME = "key_catalog_name";
    public static final String KEY_CATALOG_PATH = "key_catalog_path";
    public static final String KEY_CATALOG_ALL_ID = "key_catalog_all_id";
    public static final String KEY_CATALOG_ALL_NAME = "key_catalog_all_name";
    public static final String KEY_CLOUD_ID = "key_cloud_id";
    public static final String KEY_SELECT_UPLOAD_PICTURE_DATA = "key_select_upload_picture_data";
    public static final String KEY_DES_STR = "key_des_str";
    public static final String KEY_IS_EXIT = "key_is_exit";

    /**
     * Entry types: 0 and 2 upload into the current cloud photo album, and 1 and 3 upload into a
     * file catalog. Several methods test the raw numbers 0/2 and 1/3 instead of these names.
     */
    public static final int ENTER_TYPE_FAMILY_TAB = 0;
    public static final int ENTER_TYPE_FILE_TAB = 1;
    public static final int ENTER_TYPE_FAMILY_ALBUM = 2;
    public static final int ENTER_TYPE_FILE_CATALOG = 3;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. isFileSmallerThan10 falls back to this limit when the
     * configured preview size is missing or cannot be parsed.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, and the camera
     * path uses the literal 909.
     */
    private static final int REQUEST_CODE_SELECT_CATALOG = 5;
    private static final int REQUEST_CODE_SELECT_ALBUM = 6;
    private static final int REQUEST_DESCRIPTION = 100;

    public NBSTraceUnit _nbs_trace;

    /**
     * Set once from KEY_ENTER_TYPE, defaulting to 0; it picks album or catalog handling in the
     * path label, doUpload, startToDetail and startPreview.
     */
    private int enterType;
    /**
     * Catalog target of a file-area upload. It comes from the launch extras and is replaced by
     * catalog-picker or preview results; mCatalogPath is later sent as the upload's photo id.
     */
    private String mCatalogId;
    private String mCatalogName;
    private String mCatalogPath;
    private String mCatalogAllId;
    private String mCatalogAllName;
    /**
     * When set, getFamilyCloud uses it to find the destination cloud in the cached list.
     */
    private String mCloudId;

    private RelativeLayout mRlTopBar;
    private RelativeLayout mEmptyLayout;
    private ImageView ivClose;
    private TextView tvFinish;
    private LinearLayout mLlPath;
    private RelativeLayout mDesLayout;
    private TextView mTvDesContent;
    private ImageView mIvDesRightIcon;
    private TextView mTvLocalContent;
    private TextView mTvPathContent;
    private TextView mTvUploadBtn;
    /**
     * Optional description attached to album uploads. When it is non-empty, the upload button
     * first sends it for content review; it is trimmed when entered through the popup.
     */
    private String desContent;

    private RecyclerView pictureRecycler;
    private SlidingCheckLayout slidingCheckLayout;
    private PictureGridAdapter adapter;
    private FolderPopWindow folderWindow;
    private TextView pictureTitle;
    private String curFolderName;
    private TextView selectAll;
    private LinearLayout mBottomLayout;
    private CloudCatalogInfo mCloudCatalogInfo;
    private UploadPhotoDescriptionPresenter mPresenter;
    private OldManLoadingView mLoadingView;
    private UploadDescriptionPopWindow mUploadDescriptionPopWindow;
    /**
     * Flipped each time hintKbOne, showKbOne or hideSoftInput toggles the keyboard, and reset to
     * false by the keyboard-hide listener; onPause hides the keyboard only while it is true.
     */
    private boolean isHideKeyBoard;
    private KeyboardManager keyboardManager;
    /**
     * Static and assigned only in hintKbOne; showKbOne and hideSoftInput(View) each use a local of
     * the same name.
     */
    private static InputMethodManager imm;
    private boolean isHome;
    /**
     * Snapshot of the adapter's selection, taken by preDoUpload before canUpload and doUpload read
     * it; calculateFileLength also reads it, so it must be set before use.
     */
    private List<LocalMedia> selectList;  //上传的文件list

    /**
     * Column count of the grid; header and section rows span all three columns and media tiles
     * span one.
     */
    private final int spanCount = 3;
    private GridSpacingItemDecoration spacingDecoration;
    private FamilyCloud mFamilyCloud;

    private CustomDialog customDialog;
    /**
     * True only while the adapter reports a non-empty selection; the upload button checks it
     * before doing anything.
     */
    private boolean uploadEnabled;
    /**
     * Folders from the last media load or upload check; readLocalMedia uses its emptiness to
     * decide whether to show the loading state.
     */
    private List<LocalMediaFolder> foldersList = new ArrayList<>();
    /**
     * Launch flag forwarded to the description screen.
     */
    private boolean isFirstCreate;
    /**
     * When true, onResult finishes this activity right after opening the description screen.
     */
    private boolean isFromCamare;
    /**
     * Media of the folder currently shown, header and section entries included; the camera result,
     * the folder dropdown and the filter toggle all rebind the adapter from it.
     */
    private List<LocalMedia> images = new ArrayList<>();  //选择文件夹中的list
    /**
     * Lets the first onCheckOne callback of checkUpload rebind the grid; later calls are ignored.
     */
    private boolean isCheckFinished = false;
    /**
     * Tracks whether the select-all button currently means cancel; kept in step with its label.
     */
    private boolean allSelected = false;
    private LocalMediaLoader mediaLoader;

    private final String[] UPLOAD_PERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int PICK_PICTURE_PERMISSION_CODE = 2;


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_upload_select_picture;
    }

    /**
     * Adds up the LocalMedia sizes of selectList; for two items of 1,000 and 2,500 bytes it
     * returns 3,500. It needs selectList to be assigned first.
     */
    private Long calculateFileLength() {
        long sum = 0;
        for (int i = 0; i < selectList.size(); i++) {
            sum += selectList.get(i).getSize();
        }
        return sum;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));
        // Three launch flags read as plain string keys: home entry decides whether the description
        // result uploads directly, while the first-create and camera flags are forwarded to the
        // description screen.
        isHome = getIntent().getBooleanExtra("IS_HOME", false);
        isFirstCreate = getIntent().getBooleanExtra("is_first_create", false);
        isFromCamare = getIntent().getBooleanExtra("is_camare", false);
        enterType = getIntent().getIntExtra(KEY_ENTER_TYPE, 0);
        mCatalogId = getIntent().getStringExtra(KEY_CATALOG_ID);
        mCatalogName = getIntent().getStringExtra(KEY_CATALOG_NAME);
        mCatalogPath = getIntent().getStringExtra(KEY_CATALOG_PATH);
        mCatalogAllId = getIntent().getStringExtra(KEY_CATALOG_ALL_ID);
        mCatalogAllName = getIntent().getStringExtra(KEY_CATALOG_ALL_NAME);
        mCloudId = getIntent().getStringExtra(KEY_CLOUD_ID);
        desContent = getIntent().getStringExtra(KEY_DES_STR);
        mRlTopBar = findViewById(R.id.rl_top_bar);
        ImageView picture_left_back = (ImageView) findViewById(R.id.picture_left_back);
        slidingCheckLayout = findViewById(R.id.sliding_check_layout);
        pictureRecycler = findViewById(R.id.picture_recycler);
        pictureTitle = findViewById(R.id.picture_title);
        mEmptyLayout = findViewById(R.id.empty_ll);
        ivClose = findViewById(R.id.fasdk_select_empty_iv_close);
        tvFinish = findViewById(R.id.upload_select_tv_finish);
        mBottomLayout = findViewById(R.id.upload_bottom_layout);
        mDesLayout = findViewById(R.id.rl_des);
        mTvDesContent = findViewById(R.id.des_content);
        mIvDesRightIcon = findViewById(R.id.des_icon);
        mTvLocalContent = findViewById(R.id.local_content);
        mLlPath = findViewById(R.id.ll_path);
        mTvPathContent = findViewById(R.id.tv_path_content);
        mTvUploadBtn = findViewById(R.id.btn_upload);
        selectAll = findViewById(R.id.picture_select_all);
        pictureTitle.setText("Camera");
        mLoadingView = new OldManLoadingView(this);

        pictureTitle.setOnClickListener(this);
        picture_left_back.setOnClickListener(this);
        findViewById(R.id.tvBack).setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        mTvDesContent.setOnClickListener(this);
        mIvDesRightIcon.setOnClickListener(this);
        mLlPath.setOnClickListener(this);
        mTvUploadBtn.setOnClickListener(this);
        selectAll.setOnClickListener(this);

        // initData runs before the steps below because it creates mediaLoader, mFamilyCloud (read
        // a few lines down) and the presenter.
        initData();
        // A recreated instance closes itself. finish() does not return, so the rest of setup still
        // runs.
        if (null != savedInstanceState) {
            finish();
        }
        // Selection mode 1 is a single-pick cover chooser: no bottom bar, a fixed title and no
        // folder dropdown, so folderWindow stays null and later code checks it.
        if (selectionMode == 1) {
            mBottomLayout.setVisibility(View.GONE);
            pictureTitle.setText(getString(R.string.fasdk_modify_cover_title));
            pictureTitle.setOnClickListener(null);
            pictureTitle.setCompoundDrawables(null, null, null, null);
        } else {
            folderWindow = new FolderPopWindow(this, mimeType);
            folderWindow.setPictureTitleView(pictureTitle);
            folderWindow.setOnItemClickListener(albumDirItemClickListener);
            // The select-all button is hidden while the dropdown is open, so dismissing it shows
            // the button again and recomputes its label from the current selection.
            folderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    selectAll.setVisibility(View.VISIBLE);
                    handleSelectAllText();
                }
            });
        }
        if (mFamilyCloud != null) {
            mTvLocalContent.setText(String.format("(%s)", mFamilyCloud.getCloudName()));
        }
        // The file-area entry types show the catalog name, or the root label when none is given.
        // The album types show the current cloud photo's name and any description passed in. Both
        // branches hide the description row.
        if (enterType == ENTER_TYPE_FILE_TAB || enterType == ENTER_TYPE_FILE_CATALOG) {
            mDesLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mCatalogName)) {
                mTvPathContent.setText("家庭文件");
            } else {
                mTvPathContent.setText(mCatalogName);
            }
        } else {
            mDesLayout.setVisibility(View.GONE);
            CloudPhoto cloudPhoto = FamilyCloudCache.getCurrentCloudPhoto();
            if (cloudPhoto != null) {
                String photoName = cloudPhoto.getPhotoName();
                mTvPathContent.setText(photoName);
            }
            if (!TextUtils.isEmpty(desContent)) {
                mTvDesContent.setText(desContent);
            }
        }
        initRecyclerView();
        keyboardManager = new KeyboardManager();
        // The loading view stays up until readLocalMedia's loadComplete hides it.
        showLoading();
    }

    private void initRecyclerView() {
        // The adapter shares the inherited selection list selectionMedias and reports changes
        // through onPhotoSelectChangedListener.
        adapter = new PictureGridAdapter(this, config, slidingCheckLayout);
        adapter.setOnPhotoSelectChangedListener(onPhotoSelectChangedListener);
        adapter.bindSelectImages(selectionMedias);
        setRecyclerViewLayoutManager();
        // 解决调用 notifyItemChanged 闪烁问题,取消动画
        ((SimpleItemAnimator) pictureRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        pictureRecycler.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard on pause only when the window's soft input mode is unspecified and
        // this class last toggled it open.
        if ((getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) && isHideKeyBoard) {
            hintKbOne();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit from this handler calls the enter and exit tracking hooks in pairs, which is
        // why each early return repeats the two closing calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.picture_left_back || v.getId() == R.id.tvBack) {
            if (folderWindow != null && folderWindow.isShowing()) {
                folderWindow.dismiss();
            } else {
                // With nothing selected, back closes the screen with the exit animation; with a
                // selection, it asks first.
                if (adapter == null || adapter.getSelectedImages().size() <= 0) {
                    finish();
                    overridePendingTransition(0, R.anim.fasdk_phone_a3);
                } else {
                    exitActivity();  //返回，如果已选择了照片跳出提示框
                }
            }
        } else if (v.getId() == R.id.picture_title) {
            // In single-pick mode there is no dropdown, so the title click only makes the
            // select-all button visible.
            if (folderWindow == null) {
                selectAll.setVisibility(View.VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (folderWindow.isShowing()) {
                folderWindow.dismiss();
                selectAll.setVisibility(View.VISIBLE);
            } else {
                // The dropdown opens only when the current folder has media. It swaps the title's
                // arrow drawable, marks which folders hold selected items, and hides select-all
                // until the dismiss listener restores it.
                if (images != null && images.size() > 0) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.fasdk_back_up);
                    StringUtil.modifyTextViewDrawable(pictureTitle, drawable, 2);
                    folderWindow.showAsDropDown(pictureTitle);
                    List<LocalMedia> selectedImages = adapter.getSelectedImages();
                    folderWindow.notifyDataCheckedStatus(selectedImages);
                    selectAll.setVisibility(View.INVISIBLE);
                }
            }
        } else if (v.getId() == R.id.upload_select_tv_finish) {
            finish();
        } else if (v.getId() == R.id.fasdk_select_empty_iv_close) {
            finish();
        } else if (v.getId() == R.id.des_content || v.getId() == R.id.des_icon) {   //描述
            showDesPopWindow();
            showKbOne();
        } else if (v.getId() == R.id.btn_upload) {  //点击上传按钮
            // Upload sequence: ignore fast double taps, require a network, require a selection,
            // then either start the network-type check directly or, when a description exists,
            // wait for the content review result in contentReViewSuc or contentReviewFail.
            if (DoubleClickUtils.isFastDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!NetworkUtil.checkNetwork(this)) {
                ToastUtil.show(this, "网络未连接，请检查网络后重试");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (uploadEnabled) {
                if (TextUtils.isEmpty(desContent)) {
                    getNetworkTypeForUpload();
                } else {
                    mPresenter.contentReView(desContent);  //进行敏感文字审核
                }

            } else {
                // With nothing selected, the toast wording depends on whether the picker shows
                // videos.
                if (mimeType == PictureMimeType.ofVideo()) {
                    ToastUtil.show(this, "您还未选择要上传的视频哦");
                } else {
                    ToastUtil.show(this, "您还未选择要上传的图片哦");
                }

            }
        } else if (v.getId() == R.id.picture_select_all) {  //全选按钮
            // Toggles between select all and cancel; the tracking point records Type:1 for select
            // and Type:2 for cancel.
            int type = 1;
            if (allSelected) {
                adapter.unselectAll();
                allSelected = false;
                selectAll.setText(getString(R.string.fasdk_select_all));
                type = 2;
            } else {
                adapter.selectAll();
                allSelected = true;
                selectAll.setText(getString(R.string.fasdk_cancel_select_all));
            }
            CaiYunLogUploadUtils.sendPoint(UploadSelectPictureActivity.this, "Andriod.Family.UploadPhoto.Choice.Btn", "Type:" + type);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toAlbumOrCatalog() {
        // Does nothing without a destination cloud. Album entry types open the album picker, which
        // returns under REQUEST_CODE_SELECT_ALBUM; the others open the catalog picker with the
        // current catalog values.
        if (null != mFamilyCloud) {
            if (enterType == 0 || enterType == 2) {
                CaiYunLogUploadUtils.sendPoint(UploadSelectPictureActivity.this, "Andriod.Family.UploadPhoto.StorePhoto.Btn");
                SelectAlbumActivity.start(UploadSelectPictureActivity.this, FamilyCloudCache.getCurrentCloudPhoto(), REQUEST_CODE_SELECT_ALBUM, enterType);
            } else {
                showSelectCatalogActivity(mFamilyCloud.getCloudID(), mCatalogPath, mCatalogId, mCatalogName, mCatalogAllId, mCatalogAllName);
            }
        }
    }

    private static boolean isDestMyOwnCloud(FamilyCloud destCloud) {
        // True only when the destination cloud's account and the signed-in user's account are both
        // present and equal; any missing account gives false.
        if (destCloud.getCommonAccountInfo() != null && destCloud.getCommonAccountInfo().getAccount() != null
                && UserInfoHelper.getCommonAccountInfo().getAccount() != null) {
            return destCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount());
        }
        return false;
    }

    private FamilyCloud getFamilyCloud() {
        FamilyCloud currentCloud;
        // Returns the first cached cloud whose id equals mCloudId. When the id is empty or no
        // cloud matches, it falls back to the current cloud from FamilyCloudCache.
        if (!TextUtils.isEmpty(mCloudId)) {
            List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
            for (FamilyCloud cloud : familyCloudList) {
                if (cloud.getCloudID().equals(mCloudId)) {  //找id相同的
                    currentCloud = cloud;
                    return currentCloud;
                }
            }
        }
        currentCloud = FamilyCloudCache.getFamilyCloud();
        return currentCloud;
    }

    private void initData() {
        // Loads the inherited selection config, then builds the media loader for the current
        // mimeType with the remaining arguments true, 0 and 0.
        getPictureSelectionConfig();
        mediaLoader = new LocalMediaLoader(this, mimeType,true, 0L, 0L);
        mFamilyCloud = getFamilyCloud();
        //注册监听器
        ContentObserverHelper.registerContentObserver(this, ContentObserverHelper.VIDEO_IMAGE_URIS, contentObserver);
        mPresenter = new UploadPhotoDescriptionPresenter(this, this);
    }

    private void exitActivity() {
        // Confirmation for leaving with a selection: cancel only closes the dialog, and confirm
        // finishes with the exit animation.
        UpDownDialog customDialog = new UpDownDialog(this, R.style.dialog);
        customDialog.setTitle(getString(R.string.fasdk_note));
        customDialog.setContent(getString(R.string.fasdk_give_up_upload_photo_msg));
        customDialog.setPositiveBtnContent(getString(R.string.fasdk_ok));
        customDialog.setNegativeBtnContent(getString(R.string.fasdk_picture_cancel));
        customDialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                customDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        customDialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                overridePendingTransition(0, R.anim.fasdk_phone_a3);
                customDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        customDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super. It closes directly when nothing is selected
        // and otherwise shows the confirmation, then returns false.
        NBSActionInstrumentation.onKeyDownAction(keyCode, UploadSelectPictureActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter == null || adapter.getSelectedImages().size() <= 0) {
                finish();
                overridePendingTransition(0, R.anim.fasdk_phone_a3);
            } else {
                exitActivity();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled or failed results from any child screen
        // are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result; 909 is the request code both camera launchers use. cameraPath was
                // stored by startOpenCamera or startOpenCameraVideo before the camera opened.
                case 909:  //拍照
                    String cameraPath = this.cameraPath;
                    if (cameraPath == null) {
                        return;
                    }
                    File cameraFile = new File(cameraPath);
                    // Asks the media scanner to index the new file so it appears in later
                    // MediaStore queries.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                    String mimeType_ = PictureMimeType.fileToType(cameraFile);
                    // Unless the picker is in audio mode, the photo is re-saved upright using the
                    // rotation read from the file's metadata.
                    if (this.mimeType != PictureMimeType.ofAudio()) {
                        int degree = PictureFileUtils.readPictureDegree(cameraFile.getAbsolutePath());
                        rotateImage(degree, cameraFile);
                    }
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(cameraPath);
                    localMedia.setCreateDate(new Date(System.currentTimeMillis()));
                    // Video or image is decided from the file's detected type string, not from the
                    // picker's mode; duration is read only for video and is 0 otherwise.
                    boolean eqVideo = mimeType_.startsWith("video");
                    final long duration = eqVideo ? PictureMimeType.getLocalVideoDuration(cameraPath) : 0;
                    localMedia.setPictureType(eqVideo ? PictureMimeType.createVideoType(cameraPath) : PictureMimeType.createImageType(cameraPath));
                    localMedia.setSection(false);
                    localMedia.setDuration(duration);
                    localMedia.setMimeType(this.mimeType);
                    // Both branches insert the new item at index 2 of the current folder list, so
                    // that list must already hold at least two entries.
                    if (mimeType == 2) {
                        images.add(2, localMedia);
                    } else {
                        images.add(2, localMedia);
                    }
                    mediaLoader.checkNotUpload(images);
                    if (adapter != null) {
                        List<LocalMedia> selectedImages = adapter.getSelectedImages();
                        // The new capture joins the selection only while the selection is below
                        // maxSelectNum; for example, with a limit of 9 and 9 already picked, it is
                        // shown but left unselected.
                        if (selectedImages.size() < maxSelectNum) {
                            selectedImages.add(localMedia);
                            adapter.bindSelectImages(selectedImages);
                        }
                        // Updates the folder counts for the new file, rebuilds the grid layout
                        // manager, rebinds the folder media and clears the header's upload filter
                        // checkbox.
                        manualSaveFolder(localMedia);
                        setRecyclerViewLayoutManager();
                        adapter.bindImagesData(images);
                        //去除上传筛选勾勾
                        resetUploadFilterStatus();
                    }

                    if (this.mimeType != PictureMimeType.ofAudio()) {
                        // Galley获取拍照的最后一张照片
                        int lastImageId = getLastImageId(eqVideo);
                        if (lastImageId != -1) {
                            removeImage(lastImageId, eqVideo);
                        }
                    }
                    // Moves straight on to the description screen with the current selection.
                    conformSelect();
                    break;
                case REQUEST_DESCRIPTION:
                    // A home entry uploads right away once the description screen returns.
                    // Otherwise the selection goes back to the caller through PassValueUtil,
                    // because the result Intent carries no extras.
                    if (isHome) {
                        getNetworkTypeForUpload();
                    } else {
                        Intent intent = new Intent();
                        PassValueUtil.putValue(KEY_SELECT_UPLOAD_PICTURE_DATA, adapter.getSelectedImages());
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, R.anim.fasdk_phone_a3);
                    }
                    break;
                case REQUEST_CODE_SELECT_CATALOG:
                    // Takes the picked catalog's id and name when present and otherwise falls back
                    // to the root label. The path and the full id and name chain are read
                    // separately from the same result.
                    if (data.getSerializableExtra("select_catalog_info") != null) {
                        mCloudCatalogInfo = (CloudCatalogInfo) data.getSerializableExtra("select_catalog_info");
                        mCatalogId = mCloudCatalogInfo.getCatalogID();
                        mCatalogName = mCloudCatalogInfo.getCatalogName();
                        if (!TextUtils.isEmpty(mCatalogName)) {
                            mTvPathContent.setText(mCatalogName);
                        } else {
                            mTvPathContent.setText("家庭文件");
                        }
                    } else {
                        mTvPathContent.setText("家庭文件");
                    }

                    if (data.getStringExtra("select_catalog_path") != null) {
                        mCatalogPath = data.getStringExtra("select_catalog_path");
                    }
                    mCatalogAllId = data.getStringExtra("SELECT_ALL_CATALOG_ID");
                    mCatalogAllName = data.getStringExtra("SELECT_ALL_CATALOG_NAME");
                    break;
                case REQUEST_CODE_SELECT_ALBUM:
                    // The album picker's choice is not read from the result; the label is re-read
                    // from the current cloud photo in FamilyCloudCache.
                    CloudPhoto cloudPhoto = FamilyCloudCache.getCurrentCloudPhoto();
                    if (cloudPhoto != null) {
                        String photoName = cloudPhoto.getPhotoName();
                        mTvPathContent.setText(photoName);
                    }
                    break;
                case 1001:
                    // Result from the preview screen. finish() on the exit flag does not stop the
                    // rest of this case, so the labels and selection below are still updated.
                    boolean isExit = data.getBooleanExtra(KEY_IS_EXIT, false);
                    if (isExit) {
                        finish();
                    }
                    // File-area types take the catalog values back from the preview; album types
                    // re-read the album name and take back the possibly edited description.
                    if (enterType == ENTER_TYPE_FILE_TAB || enterType == ENTER_TYPE_FILE_CATALOG) {
                        mCatalogId = data.getStringExtra(KEY_CATALOG_ID);
                        mCatalogName = data.getStringExtra(KEY_CATALOG_NAME);
                        mCatalogPath = data.getStringExtra(KEY_CATALOG_PATH);
                        mCatalogAllName = data.getStringExtra("SELECT_ALL_CATALOG_NAME");

                        if (!TextUtils.isEmpty(mCatalogName)) {
                            mTvPathContent.setText(mCatalogName);
                        } else {
                            mTvPathContent.setText("家庭文件");
                        }
                    } else {
                        CloudPhoto currentCloudPhoto = FamilyCloudCache.getCurrentCloudPhoto();
                        if (currentCloudPhoto != null) {
                            String photoName = currentCloudPhoto.getPhotoName();
                            mTvPathContent.setText(photoName);
                        }
                        desContent = data.getStringExtra(KEY_DES_STR);
                        mTvDesContent.setText(desContent);
                    }
                    // Copies the static preview selection before binding it, so the adapter does
                    // not hold the static list that onDestroy clears.
                    List<LocalMedia> selectedImages = new ArrayList<>();
                    selectedImages.addAll(PicturePreviewActivity.selectImages);
                    TvLogger.e(TAG, "selectedImages.size = " + selectedImages.size());
                    adapter.bindSelectImages(selectedImages);
                    // The preview's finish flag goes straight to the description screen; otherwise
                    // only the grid is redrawn to show the changed checks.
                    boolean finishAct = data.getBooleanExtra("finish", false);
                    if (finishAct) {
                        onResult(selectedImages);
                        overridePendingTransition(0, R.anim.fasdk_phone_a3);
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    private void conformSelect() {
        // Dismisses the folder dropdown if it is open; otherwise passes the adapter's selection to
        // onResult.
        if (adapter == null) {
            TvLogger.e(TAG, "null == adapter");
            return;
        }
        List<LocalMedia> selectedImages = adapter.getSelectedImages();
        if (folderWindow != null && folderWindow.isShowing()) {
            folderWindow.dismiss();
        } else if (selectedImages != null || selectedImages.size() > 0) {
            onResult(selectedImages);
        }
    }

    /**
     * 发布文件上传事件
     */
    private void doUpload(List<LocalMedia> selectList, boolean waitNet, boolean isOnlyOne) {

        // Builds one upload bean per selected file on OKGoUtil's executor, then goes back to the
        // UI thread to start the upload. The waitNet and isOnlyOne flags pass through unchanged
        // from preDoUpload.
        OKGoUtil.mExecutor.execute(() -> {
            List<FamilyAlbumUploader.AlbumUploadInfoBean> mAlbumUploadInfoBeans = new ArrayList<>();
            long startTime = System.currentTimeMillis();
            // Beans are built only for mimeType 1 (pictures) or 2 (videos); any other mode passes
            // an empty list on to startUpload.
            if (mimeType == 1 || mimeType == 2) {
                String familyCloudId = mFamilyCloud.getCloudID();
                String catalogId = null;
                String catalogName = null;
                // Album entry types read the target album id and name once from the current cloud
                // photo, outside the loop.
                if (enterType == 2 || enterType == 0) {
                    catalogId = FamilyCloudCache.getCurrentCloudPhoto().getPhotoID();
                    catalogName = FamilyCloudCache.getCurrentCloudPhoto().getPhotoName();
                }
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia localMedia = selectList.get(i);
                    FamilyAlbumUploader.AlbumUploadInfoBean albumUploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                    albumUploadInfoBean.setFilePath(localMedia.getPath());
                    albumUploadInfoBean.setCategoryId(UploadSelectPictureActivity.class.getSimpleName());
                    albumUploadInfoBean.setCloudID(familyCloudId);
                    // Each bean carries the file path, the destination cloud id and the media's
                    // creation time converted by DateUtils.
                    albumUploadInfoBean.setFileTime(DateUtils.dateToLong(localMedia.getCreateDate()));

                    // Catalog uploads use the catalog path as the target id with photo type "5"
                    // and catalog type 3, and add a full path name made of the root label plus
                    // mCatalogAllName when that chain is known; album uploads use photo type "1"
                    // and catalog type 1 with the description.
                    if (enterType == 1 || enterType == 3) {
                        albumUploadInfoBean.setPhotoId(mCatalogPath);
                        albumUploadInfoBean.setPhotoType("5");    //上传到文件目录上
                        albumUploadInfoBean.setCatalogType(3);
                        albumUploadInfoBean.setTargetName(mCatalogName);
                        if (!TextUtils.isEmpty(mCatalogAllName)) {
                            albumUploadInfoBean.setFullPathName("家庭文件/" + mCatalogAllName);
                        }
                    } else {
                        albumUploadInfoBean.setContentDesc(!TextUtils.isEmpty(desContent) ? desContent : "");
                        albumUploadInfoBean.setPhotoId(catalogId);
                        albumUploadInfoBean.setPhotoType("1");     //上传到相册上
                        albumUploadInfoBean.setCatalogType(1);
                        albumUploadInfoBean.setTargetName(catalogName);  //要发送的相册名称
                    }
                    mAlbumUploadInfoBeans.add(albumUploadInfoBean);
                }
            }
            LogUtilsFile.e("wxp", "首页上传数据整理所需时间：  " + (System.currentTimeMillis() - startTime) + "ms");
            // Back on the main thread, since startUpload shows toasts, starts activities and
            // finishes this one.
            runOnUiThread(() -> {
                startUpload(mAlbumUploadInfoBeans, waitNet, isOnlyOne);
            });
        });

    }

    private void startUpload(List<FamilyAlbumUploader.AlbumUploadInfoBean> mAlbumUploadInfoBeans, boolean waitNet, boolean isOnlyOne) {
        // Checks the network once more because bean building ran asynchronously. Without a network
        // it only shows a toast and stays on the screen.
        LogUtilsFile.i("SelectAlbumApplyActivity", "invoke upload method before check network");
        if (NetworkUtil.checkNetwork(this)) {
            // The transfer is handed to FileUploadUtils on the executor, and this screen then
            // opens the album detail and finishes without waiting for the upload.
            OKGoUtil.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUploadUtils.getInstance().startUpload(mAlbumUploadInfoBeans, waitNet, isOnlyOne);
                }
            });

            startToDetail();
            finish();
            overridePendingTransition(0, R.anim.fasdk_phone_a3);

        } else {
            ToastUtil.showInfo(this,
                    getResources().getString(R.string.fasdk_query_ar_list_or_gift_fail), 1);
        }
    }

    public void startToDetail() {
        // Only album entry types navigate. The detail screen gets the current cloud photo as an
        // AlbumInfo, with CLEAR_TOP so an existing detail instance is reused; entry type 2 also
        // flags the jump.
        if (enterType == 0 || enterType == 2) {
            AlbumInfo currentAlbum = ConvertUtil.coverCloudToAlbum(FamilyCloudCache.getCurrentCloudPhoto());
            Intent intent = new Intent(this, AlbumDetailActivity.class);
            if (enterType == 2) {
                intent.putExtra("is_jump_from_upload_select", true);
            }
            intent.putExtra("AlbumInfo", currentAlbum);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //开始上传后，直接跳转相册页面
            startActivity(intent);
        }
    }

    private void uploadPhoto(List<LocalMedia> selectedImages) {
        onResult(selectedImages);  //显示选择图片和描述文件
    }

    /**
     * 描述
     */
    protected void onResult(List<LocalMedia> images) {
        // With the camera tile in selection mode 2, the inherited selectionMedias are appended
        // into the list that was passed in, so the caller's list changes too.
        if (camera && selectionMode == 2) {
            if (selectionMedias != null) {
                images.addAll(selectionMedias);
            }
        }
        // The selection is handed over through a static setter rather than the Intent; the
        // description screen reports back under REQUEST_DESCRIPTION.
        UploadPhotoDescriptionActivity.setSelectList(images);
        Intent intent = new Intent();
        intent.setClass(this, UploadPhotoDescriptionActivity.class);
        intent.putExtra("mimeType", mimeType);
        intent.putExtra("is_first_create", getIntent().getBooleanExtra("is_first_create", false));
        intent.putExtra("IS_HOME", isHome);
        intent.putExtra("is_camare", isFromCamare);
        startActivityForResult(intent, REQUEST_DESCRIPTION);
        // When opened from the camera, this screen finishes right after launching the description
        // screen.
        if (isFromCamare) {
            finish();
        }
    }

    private void manualSaveFolder(LocalMedia media) {
        // Makes sure a first folder exists, finds or creates the folder for the new file's parent
        // directory, then raises the image counts and cover paths of both the first folder and
        // that folder before rebinding the dropdown. Exceptions are printed and ignored.
        try {
            createNewFolder(foldersList);
            LocalMediaFolder folder = getImageFolder(media.getPath(), foldersList);
            LocalMediaFolder cameraFolder = null;
            if (foldersList.size() > 0) {
                cameraFolder = foldersList.get(0);
            }
            if (cameraFolder != null && folder != null) {
                cameraFolder.setFirstImagePath(media.getPath());
                cameraFolder.setImages(images);
                cameraFolder.setImageNum(cameraFolder.getImageNum() + 1);
                folder.setImageNum(folder.getImageNum() + 1);
                folder.getImages().add(0, media);
                folder.setFirstImagePath(cameraPath);
                folderWindow.bindFolder(foldersList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasCurFolderSelect() {
        // Returns true as soon as any selected path matches a real media entry of the current
        // folder; header, section and "add_pic" entries are skipped.
        if (adapter != null && adapter.getSelectedImages() != null || adapter.getSelectedImages().size() > 0) {
            List<LocalMedia> selectedImages = adapter.getSelectedImages();
            for (LocalMedia selectImage : selectedImages) {  //本次操作选择的文件的list
                for (LocalMedia localMedia : images) {  //当前选中的文件夹下的list
                    if (localMedia.isSection() || localMedia.getPictureType() == "add_pic" || localMedia.isHeader())
                        continue;
                    if (selectImage.getPath().equals(localMedia.getPath())) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    private final PictureAlbumDirAdapter.OnItemClickListener albumDirItemClickListener = new PictureAlbumDirAdapter.OnItemClickListener() {
        // Switching folders marks not-yet-uploaded items, shows the camera tile only when camera
        // capture is on and the folder name counts as a camera folder, rebinds the grid, clears
        // the upload filter checkbox and refreshes the span lookup before closing the dropdown.
        @Override
        public void onItemClick(String folderName, List<LocalMedia> images) {
            curFolderName = folderName;
            mediaLoader.checkNotUpload(images);
            boolean camera = isCamera && StringUtil.isCamera(folderName);
            adapter.setShowCamera(camera);
            pictureTitle.setText(folderName);
            adapter.bindImagesData(images);
            //去除上传筛选勾勾
            resetUploadFilterStatus();
            UploadSelectPictureActivity.this.images = images;
            refreshLayoutManage();
            folderWindow.dismiss();
        }
    };

    //删除指定专辑中的文件信息
    private void tryClearNotExistFile(String filePath) {
        // For each folder, removes the first entry whose path equals filePath and then moves on to
        // the next folder.
        if (foldersList != null && foldersList.size() > 0) {
            //先删除文件夹中的本文件
            for (LocalMediaFolder localMediaFolder : foldersList) {
                List<LocalMedia> localMedias = localMediaFolder.getImages();
                for (LocalMedia localMedia : localMedias) {
                    if (localMedia.getPath().equals(filePath)) {
                        localMediaFolder.getImages().remove(localMedia); //删除指定专辑相册中的文件信息
                        if (localMediaFolder.getImages().size() == 1) {  //只剩最后一张，删除文件夹——专辑相册
                            foldersList.remove(localMediaFolder);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(getString(R.string.fasdk_upload_photo_sensitive_words));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void contentReViewSuc() {
        hideLoadingView();
        getNetworkTypeForUpload();
    }

    @Override
    public void contentReviewFail() {
        hideLoadingView();
        ToastUtil.showInfo(this,
                getString(R.string.fasdk_file_upload_failed), 1);
    }

    public void showSelectCatalogActivity(String cloudId, String catalogPath, String catalogId, String catalogName, String catalogAllId, String catalogAllName) {
        // Opens the catalog picker for the destination cloud with the current catalog values,
        // whether the cloud belongs to the user, and the cloud name; the result comes back under
        // REQUEST_CODE_SELECT_CATALOG.
        Intent intent = new Intent(this, SelectCatalogActivity.class);
        intent.putExtra("dest_cloud_id", cloudId);
        intent.putExtra("is_dest_my_own_cloud", isDestMyOwnCloud(mFamilyCloud));
        intent.putExtra("catalog_path", catalogPath);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("catalog_name", catalogName);
        intent.putExtra("catalog_all_id", catalogAllId);
        intent.putExtra("catalog_all_name", catalogAllName);
        intent.putExtra("key_enter_type", enterType);
        intent.putExtra("dest_cloud_name", mFamilyCloud.getCloudName());
        boolean isFileTab = true;
        intent.putExtra("intent_is_batch", isFileTab);
        intent.putExtra("key_enter_type", enterType);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
    }

    private void showDesPopWindow() {
        CaiYunLogUploadUtils.sendPoint(this, "Andriod.Family.UploadPhoto.Idea");
        // Opens the description editor pre-filled with desContent; a submit stores the trimmed
        // text and shows it, and a dismiss hides the keyboard.
        mUploadDescriptionPopWindow = new UploadDescriptionPopWindow(this, desContent, new UploadDescriptionPopWindow.OnPopClickListener() {
            @Override
            public void submit(String inputStr) {
                desContent = inputStr.trim();
                if (mTvDesContent != null) {
                    mTvDesContent.setText(desContent);
                }
            }
        });
        mUploadDescriptionPopWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mUploadDescriptionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mUploadDescriptionPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hintKbOne();
            }
        });
        mUploadDescriptionPopWindow.showAsDropDown(mRlTopBar);
    }

    private boolean canUpload() {
        // Tracks the upload way with id 1 for pictures and 2 for anything else.
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Upload.Click.Ways", "id:" + (mimeType == 1 ? "1" :"2")); //mimeType=1图片，2视频
        long sum_filesize = 0;
        long max_filesize = 0;
        // Measures the files on disk. For 3 MB and 5 MB files with 100 MB already used, the space
        // check gets 108 MB, the count check gets 2 and the per-file check gets 5 MB; the first
        // failing check returns false.
        for (int i = 0; i < selectList.size(); i++) {
            long filesize = FileSizeUtil.getFileSize(selectList.get(i).getPath());
            sum_filesize += filesize;
            if (filesize > max_filesize) {
                max_filesize = filesize;
            }
        }
        LogUtilsFile.e("wxp", "upload total file size:" + sum_filesize + " -- max size: " + max_filesize);  //sum_file_size单位为字节

        // Used space comes from the cached ServiceDiskInfo; without it, only the selected files
        // are counted against the space benefit.
        ServiceDiskInfo serviceDiskInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class);
        if (serviceDiskInfo != null) {
            sum_filesize += serviceDiskInfo.getUsedSize();  //加上当前用户已用空间
        }
        LogUtilsFile.e("wxp", "upload total use size:" + sum_filesize);
        if (!new VipOperation("RHR002").queryAvailableBenefit(this, sum_filesize)) {
            //当前文件大小+使用空间大于网盘总空间
            return false;
        }
        if (!new VipOperation("RHR003").queryAvailableBenefit(this, selectList.size())) {  //单次上传文件数量
            return false;
        }
        if (!new VipOperation("RHR005").queryAvailableBenefit(this, max_filesize)) {  //单文件最大大小
            return false;
        }
        return true;
    }

    private boolean checkWithNetworkState() {
        // The wifi-only setting defaults to true. Off wifi with that setting, it asks through the
        // traffic dialog and returns false; otherwise it starts an upload with isOnlyOne true and
        // returns true.
        boolean onlyWifi = LocalConfigUtil.getBoolean(this, LocalConfigUtil.mixKeyWithNumber(this, "only_trans_wifi"), true);
        if (!NetworkUtil.isWifi(this) && onlyWifi) {
            showTrans4gConfirmDialog();
            return false;
        }
        preDoUpload(false, true);
        return true;
    }

    private PictureGridAdapter.OnPhotoSelectChangedListener onPhotoSelectChangedListener = new PictureGridAdapter.OnPhotoSelectChangedListener() {
        @Override
        public void onTakePhoto() {
            // 启动相机拍照
            if (mimeType == 2) {
                // The camera tile records video in mode 2 and takes a photo in mode 1; other modes
                // do nothing.
                startOpenCameraVideo();
            } else if (mimeType == 1) {
                startOpenCamera();
            }
        }

        @Override
        public void onChange(List<LocalMedia> selectImages) {
            // An empty or null selection restores the plain button text and the select-all label.
            // Otherwise the count is appended, so three picks show the button text followed by
            // "(3)".
            if (null == selectImages || selectImages.size() == 0) {
                mTvUploadBtn.setText(getString(R.string.fasdk_text_upload_btn));
                selectAll.setText(getString(R.string.fasdk_select_all));
                allSelected = false;

            } else {
                mTvUploadBtn.setText(getString(R.string.fasdk_text_upload_btn) + "(" + selectImages.size() + ")");

                handleSelectAllText();

            }
            // uploadEnabled and the button background follow the same empty-selection test.
            uploadEnabled = (null != selectImages && selectImages.size() != 0) ? true : false;
            if (uploadEnabled) {
                mTvUploadBtn.setBackground(ContextCompat.getDrawable(UploadSelectPictureActivity.this, R.drawable.fasdk_btn_default_bg));
            } else {
                mTvUploadBtn.setBackground(ContextCompat.getDrawable(UploadSelectPictureActivity.this, R.drawable.fasdk_btn_default_bg_unable));
            }
        }

        @Override
        public void onPictureClick(LocalMedia media, int position) {
            // In multi-select mode, a tap previews a copy of the adapter's list, so startPreview
            // can strip header rows without touching the grid's data.
            if (selectionMode != 1) {
                List<LocalMedia> filterMedias = new ArrayList<>();
                filterMedias.addAll(adapter.getImages());
                startPreview(filterMedias, position);
            } else {
                // 单选模式下(如果单选)
                if (adapter == null) {
                    TvLogger.e(TAG, "null == adapter");
                    return;
                }
                List<LocalMedia> selectImages = adapter.getImages();
                // 单选模式
                List<LocalMedia> medias = new ArrayList<>();
                // In single-pick mode, the tapped item alone goes to onResult.
                medias.add(selectImages.get(position));
                onResult(medias);
            }
        }

        //切换是否只显示未上传的文件
        @Override
        public void onChangeNotUploadData(boolean filter) {
            // Toggles between all media of the current folder and the loader's not-uploaded list.
            // If items of this folder are selected, a dialog first asks the user to confirm
            // dropping the selection.
            String type = filter ? "Type:1" :"Type:2";
            CaiYunLogUploadUtils.sendPoint(UploadSelectPictureActivity.this, "Andriod.Family.UploadPhoto.ScreenPhoto.Btn", type);
            if (hasCurFolderSelect()) {  //如果当前文件夹下面有打钩钩
                CustomDialog customConfirmDialog = new CustomDialog(UploadSelectPictureActivity.this, R.style.FasdkCustomDialog);
                customConfirmDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        customConfirmDialog.dismiss();
                        adapter.unselectAll();
                        allSelected = false;
                        selectAll.setText(getString(R.string.fasdk_select_all));
                        // Confirming clears the selection and the select-all state, then binds the
                        // filtered or full list and refreshes the span lookup.
                        if (filter) {
                            adapter.bindImagesData(mediaLoader.getNotUploadList());
                        } else {
                            adapter.bindImagesData(images);
                        }
                        refreshLayoutManage();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                customConfirmDialog.setOnNegateListener(new View.OnClickListener() {   //x不筛选上传文件；确定隐藏已上传文件
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        customConfirmDialog.dismiss();
                        // Declining leaves the grid data as it was and flips the header checkbox,
                        // reversing the state it shows.
                        setUploadFilterStatus();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                customConfirmDialog.setCanceledOnTouchOutside(false);
                customConfirmDialog.setButtonColor(UploadSelectPictureActivity.this.getResources()
                                .getColor(R.color.black_50),
                        UploadSelectPictureActivity.this.getResources().getColor(R.color.fasdk_caiyun_btn_blue));
                customConfirmDialog.setTitle("提示");
                customConfirmDialog.setMsg(UploadSelectPictureActivity.this.getResources().getString(R.string.fasdk_image_change_not_upload_tips));
                customConfirmDialog.setButtonMsg(UploadSelectPictureActivity.this.getResources()
                                .getString(R.string.fasdk_image_batch_delete_btn_cancel),
                        UploadSelectPictureActivity.this.getResources().getString(R.string.fasdk_image_change_not_upload_confirm));
                customConfirmDialog.show();
            } else {
                if (filter) {
                    adapter.bindImagesData(mediaLoader.getNotUploadList());
                } else {
                    adapter.bindImagesData(images);
                }
                refreshLayoutManage();
            }
        }

        @Override
        public void onGetMaxSelectNum() {
            showDailog();
        }
    };

    private void showDailog() {
        int rhr = AvailableBenefitCache.getIntegerAvailableBenefit("RHR003"); // 单次上传文件数量控制
        ToastUtil.show(this, "单次最多支持选择" + (rhr) + "个");
    }

    private void handleSelectAllText() {
        // Syncs allSelected and the select-all label with what the adapter reports.
        if (adapter.IfAllselected()) {
            allSelected = true;
            selectAll.setText(getString(R.string.fasdk_cancel_select_all));
        } else {
            allSelected = false;
            selectAll.setText(getString(R.string.fasdk_select_all));
        }
    }

    private void setRecyclerViewLayoutManager() {
        // The spacing decoration is added only once, because calling this again for a camera
        // capture would otherwise stack the spacing. A new GridLayoutManager is installed each
        // time.
        pictureRecycler.setHasFixedSize(true);
        if (spacingDecoration == null) {
            spacingDecoration = new GridSpacingItemDecoration(spanCount, 1, false);
            pictureRecycler.addItemDecoration(spacingDecoration);
        }
        GridLayoutManager layoutManage = new GridLayoutManager(this, spanCount);
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isHeader = adapter.getImages().get(position).isHeader();
                boolean isSection = adapter.getImages().get(position).isSection();
                // Header and section rows take all 3 spans, so they fill a row; media tiles take 1
                // span, giving three per row.
                return isHeader || isSection ? 3 : 1;
            }
        });
        pictureRecycler.setLayoutManager(layoutManage);
    }

    /**
     * 使调用后异步执行
     */
    public void checkUpload() {
        // The loader reports the first checked folder and then all folders. Its callbacks switch
        // to the UI thread before touching the list fields and views.
        mediaLoader.checkUpload(this, foldersList, new LocalMediaLoader.OnCheckUploadCallback() {
            @Override
            public void onCheckOne(List<LocalMediaFolder> folders) {
                LogUtilsFile.d("wxp", "onCheckOne");
                runOnUiThread(() -> {
                    // Only the first onCheckOne rebinds the grid to the first folder; later calls
                    // are dropped.
                    if (!isCheckFinished) {
                        foldersList = folders;
                        LocalMediaFolder folder = folders.get(0);
                        folder.setChecked(true);
                        List<LocalMedia> localImg = folder.getImages();
                        images = localImg;
                        mediaLoader.checkNotUpload(images);
                        isCheckFinished = true;
                        if (folderWindow != null) {
                            folderWindow.bindFolder(folders);
                        }
                        if (adapter != null) {
                            if (images == null) {
                                images = new ArrayList<>();
                            }
                            adapter.bindImagesData(images);
                            //去除上传筛选勾勾
                            resetUploadFilterStatus();
                            refreshLayoutManage();
                        }
                    }
                });
            }

            @Override
            public void onCheckAll(List<LocalMediaFolder> folders) {
                LogUtilsFile.d("wxp", "onCheckAll");
                runOnUiThread(() -> {
                    // onCheckAll only replaces the folder list and refreshes the dropdown, leaving
                    // the grid as it is.
                    foldersList = folders;
                    if (folderWindow != null) {
                        folderWindow.bindFolder(folders);
                    }
                });
            }
        });
    }

    private void showLoading() {
        mLoadingView.showLoading("加载中");
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UploadSelectPictureActivity.class.getName());
        super.onResume();
        readLocalMedia();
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

    private void readLocalMedia() {
        // The loading state and hidden buttons are shown only before any folder has been loaded;
        // later reloads update quietly.
        if (foldersList.size() == 0) {
            showLoading();
            selectAll.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
        }

        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                if (mLoadingView != null) {
                    if (mLoadingView.isShowing()) {
                        mLoadingView.hideLoading();
                    }
                }
                // An empty result shows the empty layout and resets all buttons; otherwise the
                // grid and bars are made visible before deciding whether to rebind.
                if (folders.size() > 0) {
                    mEmptyLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mRlTopBar.setVisibility(View.VISIBLE);
                    pictureRecycler.setVisibility(View.VISIBLE);
                    selectAll.setVisibility(View.VISIBLE);

                    LocalMediaFolder cameraRollImg = null;
                    // Prefers the folder named exactly "Camera" and falls back to the first
                    // folder.
                    for (LocalMediaFolder folder : folders) {
                        if (folder.getName().equals("Camera")) {
                            cameraRollImg = folder;
                            break;
                        }
                    }
                    if (cameraRollImg == null) {
                        cameraRollImg = folders.get(0);
                    }
                    // If the user has switched to another folder, the reload leaves the grid
                    // alone, though the views above were already made visible.
                    if (!TextUtils.isEmpty(curFolderName) && !curFolderName.equals(cameraRollImg.getName())) {  //当前已切换到其他文件夹
                        return;
                    }

                    cameraRollImg.setChecked(true);
                    curFolderName = cameraRollImg.getName();
                    foldersList = folders;
                    List<LocalMedia> local = cameraRollImg.getImages();
                    // Rebinds only when the camera folder grew or the content observer flagged a
                    // change. With 120 shown and 120 loaded and no change it returns; with 121
                    // loaded it rebinds and consumes the change flag.
                    if (local.size() > UploadSelectPictureActivity.this.images.size() || isContentChange) {
                        if (isContentChange) {
                            isContentChange = false;
                        }
                    } else {
                        return;
                    }
                    UploadSelectPictureActivity.this.images = local;
                    mediaLoader.checkNotUpload(UploadSelectPictureActivity.this.images);
                    if (UploadSelectPictureActivity.this.folderWindow != null) {
                        UploadSelectPictureActivity.this.folderWindow.bindFolder(folders);
                    }

                    if (adapter != null) {
                        if (UploadSelectPictureActivity.this.images == null) {
                            UploadSelectPictureActivity.this.images = new ArrayList<>();
                        }
                        // Single-pick mode keeps the cover title; otherwise the title shows the
                        // folder name.
                        pictureTitle.setText(selectionMode == 1 ? getString(R.string.fasdk_modify_cover_title) : cameraRollImg.getName());  //初始默认Camera
                        adapter.bindImagesData(UploadSelectPictureActivity.this.images);
                        //去除上传筛选勾勾
                        resetUploadFilterStatus();
                        refreshLayoutManage();
                    }

                } else {
                    // No media at all: the grid and bars are hidden and the selection, button and
                    // filter state are reset.
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.GONE);
                    mRlTopBar.setVisibility(View.GONE);
                    pictureRecycler.setVisibility(View.GONE);
                    resetAllBtnStatus();
                }

            }
        });

    }

    private void refreshLayoutManage() {
        // Replaces the span lookup on the installed manager; positions at or past the end of the
        // list get one span instead of indexing the list.
        GridLayoutManager layoutManage = (GridLayoutManager) pictureRecycler.getLayoutManager();
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < adapter.getImages().size()
                        && (adapter.getImages().get(position).isHeader() || adapter.getImages().get(position).isSection()) ? 3 : 1;
            }
        });
    }

    private void resetAllBtnStatus() {
        // Used when no media is found: clears the filter checkbox, the selection, the select-all
        // label and the enabled upload button together.
        resetUploadFilterStatus();
        mTvUploadBtn.setText(getString(R.string.fasdk_text_upload_btn));
        uploadEnabled = false;
        mTvUploadBtn.setBackground(ContextCompat.getDrawable(UploadSelectPictureActivity.this, R.drawable.fasdk_btn_default_bg_unable));
        adapter.unselectAll();
        allSelected = false;
        selectAll.setText(getString(R.string.fasdk_select_all));
    }

    //去除上传筛选勾勾
    private void resetUploadFilterStatus() {
        // Clears the header's upload filter checkbox whenever the grid is rebound, so the checkbox
        // matches the unfiltered list; it does nothing when the header or checkbox is absent.
        View headerView = adapter.getHeaderView();
        if (headerView != null) {
            CheckedTextView cb = headerView.findViewById(R.id.ctv_upload_filter);
            if (cb != null) {
                cb.setChecked(false);
            }
        }
    }

    /**
     * Flips the checkbox instead of setting it.
     */
    private void setUploadFilterStatus() {
        View headerView = adapter.getHeaderView();
        if (headerView != null) {
            CheckedTextView cb = headerView.findViewById(R.id.ctv_upload_filter);
            if (cb != null) {
                cb.setChecked(!cb.isChecked());
            }
        }
    }

    /**
     * 启动相机
     */
    private void startOpenCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Only when an app can handle the capture intent. Mixed mode 0 creates a picture file;
            // the path is kept in cameraPath for the result.
            int type = mimeType == 0 ? 1 : mimeType;
            File cameraFile = PictureFileUtils.createCameraFile(this, type, outputCameraPath);
            cameraPath = cameraFile.getAbsolutePath();
            Uri imageUri = parseUri(cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, 909);
        }
    }

    public void startOpenCameraVideo() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Mixed mode 0 creates a video file; the duration limit and quality come from the
            // inherited config fields.
            int type = mimeType == 0 ? 2 : mimeType;
            File cameraFile = PictureFileUtils.createCameraFile(this, type, outputCameraPath);
            cameraPath = cameraFile.getAbsolutePath();
            Uri imageUri = parseUri(cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
            startActivityForResult(cameraIntent, 909);
        }
    }

    private Uri parseUri(File cameraFile) {
        Uri imageUri;
        String authority = getApplication().getPackageName() + ".provider";
        // From API 23 the file goes through the FileProvider authority named after the package
        // plus ".provider"; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(this, authority, cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        return imageUri;
    }


    /**
     * 启动预览
     */
    private void startPreview(List<LocalMedia> medias, int position) {
        // The tapped item is taken before filtering, then the header, section and "add_pic"
        // entries are removed from the copied list and the position is found again by path. A tap
        // at raw position 5 with two header rows before it becomes 3.
        LocalMedia media = medias.get(position);
        String pictureType = media.getPictureType();
        for (Iterator<LocalMedia> it = medias.iterator(); it.hasNext(); ) {
            LocalMedia next = it.next();
            if (next.isHeader() || (next.isSection() || "add_pic".equals(next.getPictureType())))
                it.remove();
        }

        for (int i = 0; i < medias.size(); i++) {
            if (medias.get(i).getPath().equals(media.getPath())) {
                position = i;
                break;
            }
        }
        TvLogger.e(TAG, "mediaType:" + PictureMimeType.isPictureType(pictureType, media.getPath()));
        List<LocalMedia> selectImages = adapter.getSelectedImages();
        // The filtered list and the current selection reach the preview through shared static
        // holders; the preview's changes come back under the preview result case in
        // onActivityResult.
        ImagesObservable.getInstance().saveLocalMedia(medias);
        PicturePreviewActivity.setSelectList(selectImages);
        if (enterType == 0 || enterType == 2) {
            PicturePreviewActivity.startAct(this, desContent, enterType, position, mCloudId);
        } else {
            PicturePreviewActivity.startAct(this, mCatalogId, mCatalogName, mCatalogPath, mCatalogAllName, enterType, position, mCloudId);
        }
        overridePendingTransition(R.anim.fasdk_phone_a5, 0);
    }

    /**
     * 创建新相册
     */
    protected void createNewFolder(List<LocalMediaFolder> folders) {
        // Adds a default camera-roll folder, named for video or pictures, only when the list is
        // empty.
        if (folders.size() == 0) {
            // 没有相册创建默认相册
            LocalMediaFolder newFolder = new LocalMediaFolder();
            String folderName = getString(R.string.fasdk_picture_camera_roll);
            newFolder.setName(mimeType == PictureMimeType.ofVideo() ? getString(R.string.fasdk_picture_camera_roll_video) : folderName);
            newFolder.setPath("");
            newFolder.setFirstImagePath("");
            folders.add(newFolder);
        }
    }

    /**
     * 查询图片所在相册，没有则新建
     */
    protected LocalMediaFolder getImageFolder(String path, List<LocalMediaFolder> images) {
        File imageFile = new File(path);
        File folderFile = imageFile.getParentFile();

        // Matches on the parent directory's name only, not its full path; a file in an unknown
        // directory gets a new folder appended to the list.
        for (LocalMediaFolder folder : images) {
            if (folder.getName().equals(folderFile.getName())) {  //按照文件名相同找出对应的file
                return folder;
            }
        }
        LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setName(folderFile.getName());
        newFolder.setPath(folderFile.getAbsolutePath());
        newFolder.setFirstImagePath(path);
        images.add(newFolder);
        return newFolder;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("mimeType", mimeType);
    }

    /**
     * 删除部分手机 拍照在DCIM也生成一张的问题
     */
    protected void removeImage(int id, boolean isVideo) {
        // Deletes the MediaStore row with the given id from the video or image table; failures are
        // printed and ignored.
        try {
            ContentResolver cr = getContentResolver();
            Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cr.delete(uri, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照后旋转图片
     */
    protected void rotateImage(int degree, File file) {
        // Only a positive angle triggers a rewrite.
        if (degree > 0) {
            // 旋转图片
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decoding with inSampleSize 2 halves each side, so a 4000x3000 photo becomes
                // 2000x1500 before it is rotated and written back to the same file.
                opts.inSampleSize = 2;
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), opts);
                bitmap = PictureFileUtils.rotaingImageView(degree, bitmap);
                PictureFileUtils.saveBitmapFile(bitmap, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拍照获取相册的最后一条数据
     */
    protected int getLastImageId(boolean eqVideo) {
        Cursor imageCursor = null;
        try {
            // Finds media under the DCIM camera path using a LIKE prefix pattern, newest id first.
            String[] selectionArgs = new String[]{PictureFileUtils.getDCIMCameraPath() + "%"};
            // DCIM文件下
            imageCursor = getContentResolver().query(
                    eqVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media.DATA + " like ?", selectionArgs, MediaStore.Images.Media._ID + " DESC");
            // Returns the newest row's id only when DateUtils.dateDiffer on its added date is
            // within 30; older rows, no rows or any exception give -1.
            if (imageCursor.moveToFirst()) {
                int id = imageCursor.getInt(eqVideo ? imageCursor.getColumnIndex(MediaStore.Video.Media._ID)
                        : imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                long dateTaken = imageCursor.getLong(eqVideo ? imageCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
                        : imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                imageCursor.close();
                // 只处理30秒内的记录
                return DateUtils.dateDiffer(dateTaken) > 30 ? -1 : id;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
        }
        return -1;
    }

    private void getNetworkTypeForUpload() {
        if (NetworkUtil.checkNetwork(this)) {
            // When the stored upload setting flag is set, it uploads at once with both flags
            // false. Otherwise the traffic dialog appears only when the network state is 0, the
            // selection exceeds the size limit and the wifi-only setting is on; all other cases
            // upload with isOnlyOne true.
            if (SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false)) {
                preDoUpload(false, false);
            } else {
                if (NetworkUtil.getNetWorkState(this) == 0 && !isFileSmallerThan10(adapter.getSelectedImages()) && LocalConfigUtil.getTransWifi(this)) {
                    showTrans4gConfirmDialog();
                } else {
                    preDoUpload(false, true);
                }
            }
        } else {
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_upload_not_net), 1);
        }
    }

    private void showTrans4gConfirmDialog() {
        final boolean isFreeFlow = UserInfoHelper.getUserFreeFlowFlag(UserInfoHelper.getCommonAccountInfo().getAccount());
        // The first button uploads now and turns the wifi-only setting off. The second button
        // queues the upload to wait for a network when the user has no free-flow flag; with the
        // flag it only turns the wifi-only setting back on.
        OldManDialogUtil.makeTrans4gConfirmDialog(this, isFreeFlow,
                v -> {
                    // 允许流量传输
                    preDoUpload(false, false);
                    LocalConfigUtil.setTransWifi(this, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }, v -> {
                    if (!isFreeFlow) {
                        // 等待网络后传输
                        preDoUpload(true, false);
                    } else {
                        LocalConfigUtil.setTransWifi(this, true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    /**
     * Sums the LocalMedia sizes and compares them with the configured preview size, falling back
     * to 10,485,760 bytes. A 4 MB and a 7 MB file total 11,534,336 bytes and return false.
     */
    private boolean isFileSmallerThan10(List<LocalMedia> localMedias) {
        long size = 0;
        for (int i = 0; i < localMedias.size(); i++) {
            size += localMedias.get(i).getSize();
        }
        long sizeConfig = DOWN_SIZE_LIMIT;
        try {
            sizeConfig = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
        }
        return size <= sizeConfig;
    }

    private void preDoUpload(boolean waitNet, boolean isOnlyOne) {
        // Takes the adapter's selection into selectList; an empty selection or a failed quota
        // check stops here.
        selectList = adapter.getSelectedImages();
        if (selectList.size() > 0) {
            if (!canUpload()) {
                return;
            } else {
                doUpload(selectList, waitNet, isOnlyOne);
            }
        }
    }

    private void hintKbOne() {
        // Acts only while the keyboard is visible; the toggle hides it and flips isHideKeyBoard.
        if (KeyboardHelper.isKeyboardVisible(this)) {
            isHideKeyBoard = !isHideKeyBoard;
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }

    public void showKbOne() {
        // Acts only while the keyboard is hidden and forces it open for the description popup.
        if (!KeyboardHelper.isKeyboardVisible(this)) {
            isHideKeyBoard = !isHideKeyBoard;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Set by the content observer and consumed by readLocalMedia to force a rebind.
     */
    private boolean isContentChange = false;
    /**
     * Created when the activity object is built, so observer callbacks are posted to the main
     * thread's looper; its callback handles nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });

    ContentObserver contentObserver = new ContentObserver(handler) {

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        // Any media change marks the content as changed; the grid updates on the next
        // readLocalMedia.
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            isContentChange = true;

        }

        // The base implementation of this overload calls the one-argument onChange, so it sets the
        // flag as well.
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static preview selection so a later picker starts empty, then unregisters the
        // observer added in initData.
        List<LocalMedia> selectImages = PicturePreviewActivity.selectImages;
        if (selectImages != null) {
            selectImages.clear();
        }
        ContentObserverHelper.unregisterContentObserver(this, contentObserver);  //删除对应的观察者
    }

    /**
     * hide soft input.
     *
     * @param activity The target activity.
     */
    public void hideSoftInput(@NonNull final Activity activity) {
        // Flips isHideKeyBoard and hides the keyboard for the activity's window.
        isHideKeyBoard = !isHideKeyBoard;
        hideSoftInput(activity.getWindow());
    }

    /**
     * hide soft input.
     *
     * @param window The target window.
     */
    public void hideSoftInput(@NonNull final Window window) {
        // Hiding needs a focused view's window token. Without focus, it reuses or creates a
        // zero-size EditText tagged "keyboardTagView" in the decor view, so later calls reuse the
        // same view.
        View view = window.getCurrentFocus();
        if (view == null) {
            View decorView = window.getDecorView();
            View focusView = decorView.findViewWithTag("keyboardTagView");
            if (focusView == null) {
                view = new EditText(window.getContext());
                view.setTag("keyboardTagView");
                ((ViewGroup) decorView).addView(view, 0, 0);
            } else {
                view = focusView;
            }
            view.requestFocus();
        }
        hideSoftInput(view);
    }

    /**
     * hide soft input.
     *
     * @param view The current view.
     */
    public void hideSoftInput(@NonNull final View view) {
        // Returns quietly when the input method service is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Lifecycle overrides that wrap the base calls in tracing hooks and add no other behaviour.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(UploadSelectPictureActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UploadSelectPictureActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UploadSelectPictureActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UploadSelectPictureActivity.class.getName());
        super.onStop();
    }

}
