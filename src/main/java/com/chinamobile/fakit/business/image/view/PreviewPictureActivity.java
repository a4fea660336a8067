/*
 * Previews one local photo or video file and uploads it to a family cloud, either into a cloud
 * album or into a file catalog, depending on the entry type in the launching intent. initView
 * reads the intent extras, resolves the target FamilyCloud, fills the bottom bar and loads the
 * image. The path row opens a catalog or album picker and the description row opens a popup; their
 * results flow back through onActivityResult and the popup callback into the catalog fields and
 * desContent. Pressing upload wraps the file in selectList, checks the network and the file size,
 * and may ask through a dialog before calling preDoUpload. doUpload builds upload beans on a
 * background executor, then startUpload on the UI thread queues them with FileUploadUtils, opens
 * the destination screen and finishes the activity.
 */
package com.chinamobile.fakit.business.image.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.album.view.SelectAlbumActivity;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.business.file.view.SelectCatalogActivity;
import com.chinamobile.fakit.business.image.util.TakePhotoUtil;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.UploadDescriptionPopWindow;
import com.chinamobile.fakit.common.custom.picture.PictureMimeType;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.photoview.PhotoView;
import com.chinamobile.fakit.thirdparty.photoview.PhotoViewAttacher;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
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
import java.util.Date;
import java.util.List;

/**
 * The lifecycle overrides at the end only wrap each super call with NBS tracing calls; all upload
 * behaviour lives in the private methods above them.
 */
@NBSInstrumented
public class PreviewPictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by initBottomBar and initPhoto. The nine-argument startActivity sets
     * all nine of them, while the four-argument one sets only the file path, entry type and cloud
     * id, which leaves the catalog fields null.
     */
    public static final String KEY_FILE_PATH = "key_file_path";
    public static final String KEY_ENTER_TYPE = "key_enter_type";
    public static final String KEY_CLOUD_ID = "key_cloud_id";
    /**
     * Also read from the result data of request code 1001, where it replaces desContent for album
     * entries.
     */
    public static final String KEY_DES_STR = "key_des_str";
    public static final String KEY_CATALOG_ID = "key_catalog_id";
    public static final String KEY_CATALOG_NAME = "key_catalog_name";
    public static final String KEY_CATALOG_PATH = "key_catalog_path";
    public static final String KEY_CATALOG_ALL_ID = "key_catalog_all_id";
    public static final String KEY_CATALOG_ALL_NAME = "key_catalog_all_name";

    private static final String TAG = "PreviewPictureActivity";

    /**
     * Request codes for the catalog and album pickers; onActivityResult also matches the literal
     * codes 25 and 1001.
     */
    private static final int REQUEST_CODE_SELECT_CATALOG = 5;
    private static final int REQUEST_CODE_SELECT_ALBUM = 6;

    /**
     * Default total-size threshold in bytes, 10 × 1024 × 1024 = 10485760. isFileSmallerThan10 uses
     * it when the configured value is missing or cannot be parsed.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    public NBSTraceUnit _nbs_trace;

    private TextView mTVRetake;
    private PhotoView mPictureIv;
    private String filePath;
    private RelativeLayout rlTopBar;

    /**
     * Entry types pick the destination kind: 0 and 2 upload into the current cloud album, 1 and 3
     * into a file catalog. initBottomBar falls back to 0 when the extra is absent.
     */
    public static final int ENTER_TYPE_FAMILY_TAB = 0;      // 入口：家庭-相册
    public static final int ENTER_TYPE_FILE_TAB = 1;        // 入口：家庭-文件
    public static final int ENTER_TYPE_FAMILY_ALBUM = 2;    // 入口：相册详情
    public static final int ENTER_TYPE_FILE_CATALOG = 3;    // 入口：文件夹

    private LinearLayout mBottomLayout;
    private RelativeLayout mDesLayout;
    private TextView mTvDesContent;
    private ImageView mIvDesRightIcon;
    private TextView mTvLocalContent;
    private LinearLayout mLlPath;
    private TextView mTvPathContent;
    private TextView mTvUploadBtn;

    /**
     * Destination state is filled from the intent in initBottomBar and overwritten by picker
     * results in onActivityResult. doUpload, startToDetail and showSelectCatalogActivity read it.
     */
    private int enterType;
    private String desContent;
    private CloudCatalogInfo mCloudCatalogInfo;
    private String mCatalogId;
    private String mCatalogName;
    private String mCatalogPath;
    private String mCatalogAllId;
    private String mCatalogAllName;
    private String mCloudId;
    private FamilyCloud mFamilyCloud;
    /**
     * Flipped by hintKbOne and showKbOne each time they toggle the soft keyboard, and set to true
     * when the description popup is dismissed.
     */
    private boolean isHideKeyBoard;
    /**
     * Assigned again right before every toggle in hintKbOne and showKbOne, so it is never read
     * while unassigned.
     */
    private static InputMethodManager imm;

    /**
     * Created lazily on the first showDesPopWindow and then reused, so the text passed to its
     * constructor is the desContent at that first opening.
     */
    private UploadDescriptionPopWindow mUploadDescriptionPopWindow;//上传照片描述

    /**
     * Holds the single file to upload. It is rebuilt on every upload press in
     * getNetworkTypeForUpload and read later by preDoUpload, including from the dialog callbacks.
     */
    List<LocalMedia> selectList;
    /**
     * Builds one upload bean per selected file on OKGoUtil.mExecutor, off the UI thread. It then
     * posts startUpload back to the UI thread, because startUpload shows a toast, starts
     * activities and finishes this one.
     */
    private void doUpload(final List<LocalMedia> selectList, final boolean onlyWifiNetwork, final boolean isOnly){
        OKGoUtil.mExecutor.execute(()->{
            List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoBeans = new ArrayList<>();
            long totalStart = System.currentTimeMillis();
            // mFamilyCloud is non-null here, because preDoUpload calls this method only after
            // checking it.
            String cloudID = mFamilyCloud.getCloudID();
            String pid = null;
            String cloudName = null;
            // Album entries target the current cloud photo from FamilyCloudCache. For file
            // entries, pid and cloudName stay null and the catalog fields are used instead.
            if(enterType == ENTER_TYPE_FAMILY_ALBUM || enterType == ENTER_TYPE_FAMILY_TAB){
                pid = FamilyCloudCache.getCurrentCloudPhoto().getPhotoID();
                cloudName = FamilyCloudCache.getCurrentCloudPhoto().getPhotoName();
            }
            // 这里循环创建多个实例
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                FamilyAlbumUploader.AlbumUploadInfoBean infoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                infoBean.setFilePath(media.getPath());
                // The category id sent with each bean is this class's TAG string.
                infoBean.setCategoryId(TAG);
                infoBean.setCloudID(cloudID);
                // The creation date was set to the time of the upload press in
                // getNetworkTypeForUpload, so that time is what goes out as the file time.
                infoBean.setFileTime(DateUtils.dateToLong(media.getCreateDate()));
                // Album branch: sends the description, the album id, photo type "1" and catalog
                // type 1. File branch: the catalog path goes into photoId with photo type "5" and
                // catalog type 3, and the full path name is set only when mCatalogAllName is
                // non-empty, prefixed with a fixed root segment.
                if(enterType != ENTER_TYPE_FILE_TAB && enterType != ENTER_TYPE_FILE_CATALOG){
                    // A null or empty description is sent as an empty string rather than null.
                    infoBean.setContentDesc(!TextUtils.isEmpty(desContent) ? desContent : "");
                    infoBean.setPhotoId(pid);
                    infoBean.setPhotoType("1");
                    infoBean.setCatalogType(1);
                    infoBean.setTargetName(cloudName);
                }else{
                    infoBean.setPhotoId(mCatalogPath);
                    infoBean.setPhotoType("5");
                    infoBean.setCatalogType(3);
                    infoBean.setTargetName(mCatalogName);
                    if (!TextUtils.isEmpty(mCatalogAllName)) {
                        infoBean.setFullPathName("家庭文件/"+mCatalogAllName);
                    }
                }
                uploadInfoBeans.add(infoBean);

            }
            // Logs how long building the beans took, in milliseconds.
            LogUtilsFile.e("wxp","首页上传数据整理所需时间：  "+(System.currentTimeMillis()-totalStart)+"ms");
            PreviewPictureActivity.this.runOnUiThread(() -> startUpload(uploadInfoBeans, onlyWifiNetwork,isOnly));
        });
    }
    /**
     * 根据CloudID获取FamilyCloud
     */
    private FamilyCloud getFamilyCloud(){
        // Looks up mCloudId in the cached family cloud list and skips null entries. When the id is
        // empty, the list is null or no entry matches, it returns
        // FamilyCloudCache.getFamilyCloud() instead.
        if(!TextUtils.isEmpty(mCloudId)){
            List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
            if(familyCloudList!=null){
                for(FamilyCloud familyCloud : familyCloudList){
                    if(familyCloud!=null && mCloudId.equals(familyCloud.getCloudID())){
                        return familyCloud;
                    }
                }
            }
        }
        return FamilyCloudCache.getFamilyCloud();
    }

    private void getNetworkTypeForUpload(){
        // Wraps filePath in one LocalMedia, then picks the upload mode. With a network and the
        // stored preference off, a getNetWorkState result of 0 together with a size above the
        // limit shows the confirm dialog; otherwise the upload runs with isOnly true. With the
        // preference on, both flags are false. Without a network only a toast is shown.
        selectList = new ArrayList<>();
        // The type string decides video or image by its "video" prefix. For videos the duration is
        // read from the file; for images it is 0.
        String pictureType = PictureMimeType.fileToType(new File(filePath));
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(filePath);
            localMedia.setSize(new File(filePath).length());
            localMedia.setCreateDate(new Date(System.currentTimeMillis()));
            boolean isVideo = pictureType.startsWith("video");
            long duration = isVideo ? PictureMimeType.getLocalVideoDuration(filePath) : 0;
            localMedia.setPictureType(isVideo ? PictureMimeType.createVideoType(filePath) : PictureMimeType.createImageType(filePath));
            localMedia.setSection(false);
            localMedia.setDuration(duration);
            localMedia.setMimeType(1);
            selectList.add(localMedia);
        if (NetworkUtil.checkNetwork(PreviewPictureActivity.this)) {
            // This is the same preference that onAlwaysClick stores as true, so after that choice
            // the size check and the dialog are skipped.
            boolean isWifiOnly = SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false);
            if(!isWifiOnly){
               // Example: a 12 MB file (12582912 bytes) against the default 10485760 makes
               // isFileSmallerThan10 return false, so the dialog shows when the state is 0. A 5 MB
               // file goes straight to preDoUpload(false, true).
               if(NetworkUtil.getNetWorkState(PreviewPictureActivity.this) == 0 && !isFileSmallerThan10(selectList)){
                    showTrans4gConfirmDialog();
                }else{
                    preDoUpload(false,true);
                }
            }else{
                preDoUpload(false,false);
            }
        }else{
            ToastUtil.showInfo(PreviewPictureActivity.this,this.getResources().getString(R.string.fasdk_upload_not_net),1);
        }
    }

    /**
     * Adds up the sizes of all entries and compares the total with the configured
     * common.previewFileSize. A total equal to the limit counts as within it, and an empty list
     * sums to 0 and returns true. A non-numeric config value makes parseLong throw, and the
     * default limit is used.
     */
    private boolean isFileSmallerThan10(List<LocalMedia> selectList){
        boolean sizeFlag = false;
        long totalSize = 0;
        for(int i = 0; i < selectList.size(); i++){
            totalSize = totalSize + selectList.get(i).getSize();
        }
        long previewSize = 0;
        String size = null;
        try {
            size = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT));
            previewSize = Long.parseLong(size);
        } catch (Exception e) {
            previewSize = DOWN_SIZE_LIMIT;
        }
        if(totalSize <= previewSize){
            sizeFlag = true;
        }
        return sizeFlag;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_preview_picture;
    }

    /**
     * Checks the network again on the UI thread. On success it queues the beans on the executor,
     * shows the added-to-upload-list toast, opens the destination screen and finishes. Without a
     * network it only shows a toast, and the activity stays open so the user can retry.
     */
    private void startUpload(List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoBeans, boolean onlyWifiNetwork, boolean isOnly) {
        LogUtilsFile.i("SelectAlbumApplyActivity", "invoke upload method before check network");
        if(NetworkUtil.checkNetwork(PreviewPictureActivity.this)){
            OKGoUtil.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUploadUtils.getInstance().startUpload(uploadInfoBeans, onlyWifiNetwork, isOnly);
                }
            });
            ToastUtil.showInfo(PreviewPictureActivity.this,"已添加至上传列表",Toast.LENGTH_SHORT);
            startToDetail();
            finish();
            // An enter animation of 0 means the next screen gets none, while fasdk_phone_a3 plays
            // as this activity exits.
            overridePendingTransition(0,R.anim.fasdk_phone_a3);
        }else{
            ToastUtil.showInfo(PreviewPictureActivity.this,this.getResources().getString(R.string.fasdk_query_ar_list_or_gift_fail),1);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // initViews must run first: it binds the views and reads the intent, and initPhoto then
        // loads the image into mPictureIv.
        initViews();
        initPhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves all destination state
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_CATALOG:
                    // A missing catalog info resets the label to the default cloud name but keeps
                    // the earlier mCatalogId and mCatalogName.
                    if (data.getSerializableExtra("select_catalog_info")!=null){
                        mCloudCatalogInfo = (CloudCatalogInfo) data.getSerializableExtra("select_catalog_info");
                        mCatalogId = mCloudCatalogInfo.getCatalogID();
                        mCatalogName = mCloudCatalogInfo.getCatalogName();
                        if (!TextUtils.isEmpty(mCatalogName)){
                            mTvPathContent.setText(mCatalogName);
                        }else{
                            mTvPathContent.setText("家庭云");
                        }
                    }else{
                        mTvPathContent.setText("家庭云");
                    }
                    // mCatalogPath keeps its previous value when this extra is absent, while the
                    // two all-id and all-name fields below are overwritten even with null.
                    if (data.getStringExtra("select_catalog_path")!=null){
                        mCatalogPath = data.getStringExtra("select_catalog_path");
                    }
                    mCatalogAllId = data.getStringExtra("SELECT_ALL_CATALOG_ID");
                    mCatalogAllName = data.getStringExtra("SELECT_ALL_CATALOG_NAME");
                    break;
                case REQUEST_CODE_SELECT_ALBUM:
                    // For the album picker only the label is refreshed, from FamilyCloudCache's
                    // current cloud photo; doUpload and startToDetail read that same cached photo.
                    CloudPhoto photo = FamilyCloudCache.getCurrentCloudPhoto();
                    if (photo != null) {
                        String mTargetName = photo.getPhotoName();
                        mTvPathContent.setText(mTargetName);
                    }
                    break;
                case 25:
                    // Asks the media scanner to index the file at TakePhotoUtil.cameraPath,
                    // replaces filePath so the next upload uses that file, and reloads the preview
                    // from it.
                    if (!TextUtils.isEmpty(TakePhotoUtil.cameraPath)) {
                        File file = new File(TakePhotoUtil.cameraPath);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        filePath = TakePhotoUtil.cameraPath;
                        ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(this, null, null, filePath, mPictureIv);
                    }
                    break;
                case 1001:
                    // File entries take the catalog id, name, path and all-name from the result,
                    // and mCatalogAllId is left unchanged. Album entries refresh the album label
                    // and replace desContent with the returned string, which may be null.
                    if (enterType == ENTER_TYPE_FILE_TAB || enterType == ENTER_TYPE_FILE_CATALOG) {
                        mCatalogId = data.getStringExtra("key_catalog_id");
                        mCatalogName = data.getStringExtra("key_catalog_name");
                        mCatalogPath = data.getStringExtra("key_catalog_path");
                        mCatalogAllName = data.getStringExtra("SELECT_ALL_CATALOG_NAME");
                        if (!TextUtils.isEmpty(mCatalogName)){
                            mTvPathContent.setText(mCatalogName);
                        }else{
                            mTvPathContent.setText("家庭云");
                        }
                    } else {
                        CloudPhoto photo1 = FamilyCloudCache.getCurrentCloudPhoto();
                        if (photo1 != null) {
                            String mTargetName = photo1.getPhotoName();
                            mTvPathContent.setText(mTargetName);
                        }
                        desContent = data.getStringExtra(KEY_DES_STR);
                        mTvDesContent.setText(desContent);
                    }
                    break;
            }

        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every exit path, including the early return for a fast double tap, calls
        // onClickEventExit and trackViewOnClick to pair with onClickEventEnter.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Tapping the description text or its icon opens the popup and then raises the keyboard if
        // it is hidden.
        if(id == R.id.des_content || id == R.id.des_icon){
            showDesPopWindow();
            showKbOne();
        }else if(id == R.id.ll_path){
            toAlbumOrCatalog();
        }else if(id == R.id.btn_upload){
            // A rapid second tap on upload is dropped before any LocalMedia is built.
            if (DoubleClickUtils.isFastDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            getNetworkTypeForUpload();
        }else if(id == R.id.tv_retake){
            TakePhotoUtil.takePhoto(this);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 处理隐藏或者显示键盘
     */
    private void hintKbOne() {
        // Toggles the keyboard only while it is visible, which hides it. showKbOne mirrors this by
        // toggling only while the keyboard is hidden.
        if (KeyboardHelper.isKeyboardVisible(this)) {
            isHideKeyBoard = !isHideKeyBoard;
            imm = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(2, 0);
        }
    }
    private void showKbOne() {
        if (!KeyboardHelper.isKeyboardVisible(this)) {           // 显示键盘
            isHideKeyBoard = !isHideKeyBoard;
            imm = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(2, 0);
        }
    }

    /**
     * Opens nothing without a resolved family cloud. File entries open the catalog picker with the
     * current selection; album entries send an analytics point and open the album picker under
     * REQUEST_CODE_SELECT_ALBUM.
     */
    private void toAlbumOrCatalog(){
        if (mFamilyCloud != null) {
            if (enterType != ENTER_TYPE_FAMILY_TAB && enterType != ENTER_TYPE_FAMILY_ALBUM) {
                showSelectCatalogActivity(mFamilyCloud.getCloudID(), mCatalogPath, mCatalogId, mCatalogName, mCatalogAllId, mCatalogAllName);
            } else {
                CaiYunLogUploadUtils.sendPoint(this, "Andriod.Family.UploadPhoto.StorePhoto.Btn");
                SelectAlbumActivity.start(PreviewPictureActivity.this, FamilyCloudCache.getCurrentCloudPhoto(), REQUEST_CODE_SELECT_ALBUM, enterType);
            }
        }
    }

    /**
     * initListener runs last because it sets listeners on views bound here and in initBottomBar.
     */
    private void initViews() {
        mTVRetake = (TextView) findViewById(R.id.tv_retake);
        mPictureIv = (PhotoView) findViewById(R.id.iv_picture);
        rlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        initBottomBar();
        initListener();
    }

    private void initBottomBar() {
        // With 0 as the default, a missing extra behaves as the family album tab.
        enterType = getIntent().getIntExtra(KEY_ENTER_TYPE, 0);
        mCatalogId = getIntent().getStringExtra(KEY_CATALOG_ID);
        mCatalogName = getIntent().getStringExtra(KEY_CATALOG_NAME);
        mCatalogPath = getIntent().getStringExtra(KEY_CATALOG_PATH);
        mCatalogAllId = getIntent().getStringExtra(KEY_CATALOG_ALL_ID);
        mCatalogAllName = getIntent().getStringExtra(KEY_CATALOG_ALL_NAME);
        mCloudId = getIntent().getStringExtra(KEY_CLOUD_ID);
        // mCloudId has to be read before this call, since getFamilyCloud searches by it.
        mFamilyCloud = getFamilyCloud();
        desContent = getIntent().getStringExtra(KEY_DES_STR);
        mBottomLayout = (LinearLayout) findViewById(R.id.upload_bottom_layout);
        mDesLayout = (RelativeLayout) findViewById(R.id.rl_des);
        mTvDesContent = (TextView) findViewById(R.id.des_content);
        mIvDesRightIcon = (ImageView) findViewById(R.id.des_icon);
        mTvLocalContent = (TextView) findViewById(R.id.local_content);
        mLlPath = (LinearLayout) findViewById(R.id.ll_path);
        mTvPathContent = (TextView) findViewById(R.id.tv_path_content);
        mTvUploadBtn = (TextView) findViewById(R.id.btn_upload);
        // Without a family cloud, the cloud-name label keeps its layout text.
        if (mFamilyCloud != null) {
            mTvLocalContent.setText(String.format("(%s)", mFamilyCloud.getCloudName()));
        }
        // File entries hide the description row, matching doUpload, which sends a description only
        // for album entries. The path label shows the catalog name or the default cloud name.
        if (enterType == ENTER_TYPE_FILE_TAB || enterType == ENTER_TYPE_FILE_CATALOG) {
            mDesLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mCatalogName)){
                mTvPathContent.setText("家庭云");
            }else{
                mTvPathContent.setText(mCatalogName);
            }
        } else {
            mDesLayout.setVisibility(View.VISIBLE);
            if (FamilyCloudCache.getCurrentCloudPhoto() != null) {
                String mTargetName = FamilyCloudCache.getCurrentCloudPhoto().getPhotoName();
                mTvPathContent.setText(mTargetName);
            }
            if (!TextUtils.isEmpty(desContent)) {
                mTvDesContent.setText(desContent);
            }
        }
    }

    /**
     * Starts as true, so the first tap on the image hides the bottom bar.
     */
    private boolean isShowTitleBar = true;//是否展示标题栏

    private void initListener() {
        mTVRetake.setOnClickListener(this);

        // The view-tap and photo-tap listeners both flip the same flag and apply it.
        mPictureIv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                isShowTitleBar = !isShowTitleBar;
                hideOrShowTitleBar(isShowTitleBar);
            }
        });
        mPictureIv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                isShowTitleBar = !isShowTitleBar;
                hideOrShowTitleBar(isShowTitleBar);
            }
        });
        mBottomLayout.setOnClickListener(this);
        mDesLayout.setOnClickListener(this);
        mTvDesContent.setOnClickListener(this);
        mIvDesRightIcon.setOnClickListener(this);
        mLlPath.setOnClickListener(this);
        mTvUploadBtn.setOnClickListener(this);
    }

    /**
     * Shows or hides only mBottomLayout; rlTopBar is left as it is.
     */
    private void hideOrShowTitleBar(boolean isShow) {
        if (isShow){
            mBottomLayout.setVisibility(View.VISIBLE);
        }else{
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    private void initPhoto() {
        // A null or empty path loads nothing into the preview.
        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        if (!StringUtil.isEmpty(filePath)) {
            ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(this, null, null, filePath, mPictureIv);
        }
    }

    /**
     * Launches without catalog extras, so the catalog fields start null and file entries show the
     * default cloud label.
     */
    public static void startActivity(Context context, String filePath, int enterType, String cloudId) {
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        intent.putExtra(KEY_ENTER_TYPE, enterType);
        intent.putExtra(KEY_CLOUD_ID, cloudId);
        context.startActivity(intent);
    }

    /**
     * Full launcher that also passes a known destination catalog: id, name, path and the all-id
     * and all-name strings.
     */
    public static void startActivity(Context context, String filePath, int enterType, String cloudId,String catalogID,String catalogName,String catalogPath,String catalogAllId,String catalogAllName) {
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        intent.putExtra(KEY_ENTER_TYPE, enterType);
        intent.putExtra(KEY_CLOUD_ID, cloudId);
        intent.putExtra(KEY_CATALOG_ID, catalogID);
        intent.putExtra(KEY_CATALOG_NAME, catalogName);
        intent.putExtra(KEY_CATALOG_PATH, catalogPath);
        intent.putExtra(KEY_CATALOG_ALL_ID, catalogAllId);
        intent.putExtra(KEY_CATALOG_ALL_NAME, catalogAllName);
        context.startActivity(intent);
    }

    /**
     * Returns true only when both the cloud owner's account and the signed-in user's account are
     * non-null and equal; any missing account gives false.
     */
    private static boolean isDestMyOwnCloud(FamilyCloud familyCloud) {
        if (familyCloud.getCommonAccountInfo() == null || familyCloud.getCommonAccountInfo().getAccount() == null) {
            return false;
        }
        if (UserInfoHelper.getCommonAccountInfo().getAccount() == null) {
            return false;
        }
        return familyCloud.getCommonAccountInfo().getAccount()
                .equals(UserInfoHelper.getCommonAccountInfo().getAccount());
    }
    /**
     * Passes the current selection and the destination cloud to the catalog picker, whose answer
     * returns under REQUEST_CODE_SELECT_CATALOG. It reads mFamilyCloud without a null check and
     * relies on toAlbumOrCatalog having checked it.
     */
    public void showSelectCatalogActivity(String cloudId, String path, String catalogID, String catalogName,String catalogAllId,String catalogAllName) {
        Intent intent = new Intent(this, SelectCatalogActivity.class);
        intent.putExtra("dest_cloud_id", cloudId);
        intent.putExtra("is_dest_my_own_cloud", isDestMyOwnCloud(mFamilyCloud));
        intent.putExtra("catalog_path", path);
        intent.putExtra("catalog_id", catalogID);
        intent.putExtra("catalog_name", catalogName);
        intent.putExtra("catalog_all_id", catalogAllId);
        intent.putExtra("catalog_all_name", catalogAllName);
        intent.putExtra("key_enter_type", enterType);
        intent.putExtra("dest_cloud_name", mFamilyCloud.getCloudName());
        intent.putExtra("intent_is_batch",true);
        intent.putExtra("key_enter_type", enterType);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
    }

    /**
     * 多目录跳转
     */
    public void startToDetail(){
        // Album entries open the current album's detail screen with CLEAR_TOP, so activities above
        // an existing instance in the task are cleared. File catalog entries with a catalog name
        // open CheckCatalogActivity. The file tab entry, or a catalog entry without a name, opens
        // nothing.
        if (enterType == ENTER_TYPE_FAMILY_TAB || enterType == ENTER_TYPE_FAMILY_ALBUM) {
            AlbumInfo albumInfo = ConvertUtil.coverCloudToAlbum(FamilyCloudCache.getCurrentCloudPhoto());
            Intent intent = new Intent(this, AlbumDetailActivity.class);
            intent.putExtra("AlbumInfo", albumInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (enterType == ENTER_TYPE_FILE_CATALOG && !TextUtils.isEmpty(mCatalogName)) {
            Intent intent = new Intent(this, CheckCatalogActivity.class);
            intent.putExtra("is_music_catalog", false);
            intent.putExtra("catalog_path", mCatalogPath);
            // The all-id and all-name extras are sent as one-element lists built from
            // mCatalogAllId and mCatalogName.
            ArrayList<String> catalogListID= new ArrayList<>();
            catalogListID.add(mCatalogAllId);
            ArrayList<String> catalogListName = new ArrayList<>();
            catalogListName.add(mCatalogName);
            intent.putStringArrayListExtra("catalog_all_id",catalogListID);
            intent.putStringArrayListExtra("catalog_all_name",catalogListName);
            intent.putExtra("catalog_id", mCatalogId);
            intent.putExtra("catalog_name", mCatalogName);
            intent.putExtra("CloudID", mFamilyCloud.getCloudID());
            intent.putExtra("CloudName", mFamilyCloud.getCloudName());
            this.startActivity(intent);
        }
    }

    private void showTrans4gConfirmDialog() {
        // Each dialog button maps to a preDoUpload flag pair: only-WiFi gives (true, false);
        // always stores the preference and gives (false, false); this-once gives (false, true).
        // Cancel starts no upload.
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                preDoUpload(true,false);
            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                preDoUpload(false,false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                preDoUpload(false,true);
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
     * An empty list, or no resolved family cloud, starts no upload task.
     */
    private void preDoUpload(boolean onlyWifiNetwork,boolean isOnly){
        // selectList has to be set first; every caller is reached only after
        // getNetworkTypeForUpload has filled it.
        if(mFamilyCloud != null && selectList.size()>0){
            doUpload(selectList, onlyWifiNetwork,isOnly);
        }
    }
    /**
     * 显示上传描述弹窗
     */
    private void showDesPopWindow() {
        // Sends an analytics point on every opening, builds the popup only once, and anchors it
        // below rlTopBar.
        CaiYunLogUploadUtils.sendPoint(this, "Andriod.Family.UploadPhoto.Idea");
        if (mUploadDescriptionPopWindow == null) {
            mUploadDescriptionPopWindow = new UploadDescriptionPopWindow(this,desContent,
                    new UploadDescriptionPopWindow.OnPopClickListener() {
                        @Override
                        public void submit(String desStr) {
                            // The submitted text is trimmed before it becomes desContent, so
                            // leading and trailing whitespace never reaches the upload
                            // description.
                            desContent = desStr.trim();
                            if (mTvDesContent != null) {
                                mTvDesContent.setText(desContent);
                            }
                        }
                    });
            mUploadDescriptionPopWindow.setSoftInputMode(1);
            mUploadDescriptionPopWindow.setSoftInputMode(16);
            mUploadDescriptionPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On dismiss, hintKbOne hides the keyboard if it is still showing.
                    isHideKeyBoard = true;
                    if (isHideKeyBoard) {
                        hintKbOne();
                    }
                }
            });
        }
        mUploadDescriptionPopWindow.showAsDropDown(rlTopBar);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getApplicationContext() != null) {
            // Pauses Glide requests tied to the application context when this screen is destroyed.
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the trace covers the whole of it.
        NBSTraceEngine.startTracing(PreviewPictureActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PreviewPictureActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Like the other lifecycle overrides, this brackets its super call with NBS begin and end
        // calls; onStart and onStop instead report to the application state monitor.
        NBSAppInstrumentation.activityResumeBeginIns(PreviewPictureActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PreviewPictureActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PreviewPictureActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PreviewPictureActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
