/*
 * Lets the user pick cloud photos and videos in two tabs and copy them into a family cloud album.
 * Both tab fragments report changes through one shared listener, and the chosen items are read
 * from the static selectImageMap, whose size drives the upload button and the select-all label.
 * Uploading takes one of two routes: when the jump-from extra is fasdk_main it creates a default
 * album and copies into it, otherwise it creates a batch task for the chosen album and polls its
 * progress about once a second until it completes. Static selection state is reset in onDestroy.
 */
package com.chinamobile.fakit.support.mcloud.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.album.view.SelectAlbumActivity;
import com.chinamobile.fakit.business.album.view.UploadPhotoDescriptionActivity;
import com.chinamobile.fakit.business.home.adapter.HomeFragmentAdapter;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.custom.TabLayout;
import com.chinamobile.fakit.common.custom.UpDownDialog;
import com.chinamobile.fakit.common.custom.UploadDescriptionPopWindow;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.adapter.MCloudAdapter;
import com.chinamobile.fakit.support.mcloud.fragment.MCloudPictureFragment;
import com.chinamobile.fakit.support.mcloud.fragment.MCloudVideoFragment;
import com.chinamobile.fakit.support.mcloud.presenter.CopyPhotoFromMCloudPresenter;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择云端图片上传
 */
@NBSInstrumented
public class SelectPhotoFromMCloudActivity extends BaseActivity implements ICopyPhotoFromMCloudView {
    public NBSTraceUnit _nbs_trace;
    private ImageView ivClose;
    private TextView selectAllBtn;
    private MCloudPictureFragment pictureFragment;
    private MCloudVideoFragment videoFragment;
    private ViewPager viewPager;
    private List<Fragment> fmList=new ArrayList<>();
    /**
     * Shared selection, iterated in insertion order, so that order also fixes the order of paths
     * sent for copying; being static it outlives the activity, which is why onDestroy clears it.
     */
    public static LinkedHashMap<String, MCloudContentInfo> selectImageMap = new LinkedHashMap<>();
    public static  int maxSelectNum = Integer.MAX_VALUE;
    /**
     * Per-tab select-all flags: set by the select-all button, cleared by handleSelectAllText when
     * the tab is no longer fully selected, and read in onPageSelected to restore the button label.
     */
    public static boolean  allImageSelected = false;
    public static boolean  allVideoSelected = false;
    private List<MCloudContentInfo> preViewData = new ArrayList<>();
    private LinearLayout mBottomLayout;
    private RelativeLayout mDesLayout;
    private TextView mTvLocalContent;
    private LinearLayout mLlPath;
    private TextView mTvPathContent;
    private TextView mTvUploadBtn;
    /**
     * Request codes for album picking and the description screen; onActivityResult also dispatches
     * on 1001.
     */
    private static final int REQUEST_CODE_SELECT_ALBUM = 0x06;
    private static final int REQUEST_DESCRIPTION = 100;
    private UploadDescriptionPopWindow mUploadDescriptionPopWindow;
    private CustomDialog customDialog;
    private String destPath;
    private String taskID;
    private String jumpFrom;
    /**
     * Passed as both cover arguments when the default album is created.
     */
    private String defaultCoverUrl ="http://imall.msg.weibo.10086.cn/static/images/bg0.png";
    /**
     * Destination album ID; static, replaced after album selection or by a photoID extra, and each
     * replacement is followed by rebuilding destPath.
     */
    public static String photoID;
    private LoadingView mLoadingView;
    private CopyPhotoFromMCloudPresenter mCloudPresenter;
    private String[] contentList;
    private String albumName;
    private String sign;
    private boolean isClickAllSelect = false;
    /**
     * Cloud ID from the launch extra; selects the family cloud in getFamilyCloud and is the cloud
     * used by createBatchOprTask().
     */
    public static String mCloudId;
    private FamilyCloud mFamilyCloud;
    private CustomRightsDialog overSizeRightsDialog;
    /**
     * 1 while the picture tab shows, 2 for the video tab; decides which fragment the select-all
     * button acts on and is passed to the description screen.
     */
    private int mimeType=1;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectPhotoFromMCloudActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_select_photo_from_caiyun;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));
        jumpFrom = getIntent().getStringExtra("fasdk_jump_from");
        photoID = getIntent().getStringExtra("fasdk_photoid");
        albumName = getIntent().getStringExtra("fasdk_album_name");
        sign = getIntent().getStringExtra("fasdk_album_nick_name");
        // If the photoid extra is missing, photoID is null, and uploadPhoto skips batch creation
        // until a photoID extra or album selection supplies one.
        destPath = Address.ALBUM_PATH_DESTCATALOGID + photoID;
        mCloudId = getIntent().getStringExtra("key_cloud_id");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tab_layout_caiyun);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mBottomLayout = (LinearLayout) findViewById(R.id.upload_bottom_layout);
        mDesLayout = (RelativeLayout) findViewById(R.id.rl_des);
        mTvLocalContent = (TextView) findViewById(R.id.local_content);
        mLlPath = (LinearLayout) findViewById(R.id.ll_path);
        mTvPathContent = (TextView) findViewById(R.id.tv_path_content);
        mTvUploadBtn = (TextView) findViewById(R.id.btn_upload);
        selectAllBtn = (TextView) findViewById(R.id.select_all);
        // Both fragments must exist before bindingListener attaches the shared selection listener
        // to them.
        pictureFragment =MCloudPictureFragment.newInstance("照片");
        videoFragment = MCloudVideoFragment.newInstance("视频");
        fmList.add( pictureFragment);
        fmList.add(videoFragment);
        // Title order must match fmList: page 0 pictures, page 1 videos, which onPageSelected and
        // mimeType rely on.
        String[] tabTitle = getResources().getStringArray(R.array.fasdk_tab_title_caiyun);
        HomeFragmentAdapter homeFragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), fmList, Arrays.asList(tabTitle));
        viewPager.setAdapter(homeFragmentAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.updateTabSelection(0);
        bindingListener();
        mLoadingView = new LoadingView(this);
        mLoadingView.setCancelable(false);
        mCloudPresenter = new CopyPhotoFromMCloudPresenter(this, this);
        // Runs only after all views are found because it writes both buttons; anything still in
        // the static map is counted here.
        updateSelectedCount();
        initData();
    }

    /**
     * Shows the destination cloud name in parentheses, e.g. a cloud named Home shows (Home), and
     * the current album's name from the cache; the description row is always hidden.
     */
    private void initData() {
        mFamilyCloud=getFamilyCloud();
        if(null!=mFamilyCloud){
            mTvLocalContent.setText(String.format("(%s)",mFamilyCloud.getCloudName()));
        }
        if(null!= FamilyCloudCache.getCurrentCloudPhoto()){
            String photoName=FamilyCloudCache.getCurrentCloudPhoto().getPhotoName();
            mTvPathContent.setText(photoName);
        }
        mDesLayout.setVisibility(View.GONE);
    }

    /**
     * True only when the cloud's account and the logged-in user's account are both present and
     * equal; a missing account on either side gives false.
     */
    private static boolean isDestMyOwnCloud(FamilyCloud mFamilyCloud){
        if(mFamilyCloud.getCommonAccountInfo()!=null && mFamilyCloud.getCommonAccountInfo().getAccount()!=null
                && UserInfoHelper.getCommonAccountInfo().getAccount()!=null){
            return mFamilyCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount());
        }
        return false;

    }

    /**
     * Linear scan of the cached cloud list for an ID equal to mCloudId; an empty mCloudId or no
     * match falls back to the cache's current family cloud.
     */
    private FamilyCloud getFamilyCloud(){
        if(!TextUtils.isEmpty(mCloudId)){
            for (FamilyCloud familyCloud : FamilyCloudCache.getFamilyCloudList()) {
                if(familyCloud.getCloudID().equals(mCloudId)){
                    return familyCloud;
                }
            }
        }
        return FamilyCloudCache.getFamilyCloud();
    }

    private void bindingListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With something selected the user must confirm discarding it; with nothing
                // selected the screen closes at once.
                if (selectImageMap.size()>0) {
                    exitActivity();
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pictureFragment.setOnMediaSelectChangedListener(listener);
        videoFragment.setOnMediaSelectChangedListener(listener);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // Both tabs share one button, so its label is restored from the flag of the
                    // tab now shown.
                    if(position==0){
                        mimeType=1;
                        if(allImageSelected){
                            selectAllBtn.setText(getString(R.string.fasdk_cancel_select_all));
                            }else{
                            selectAllBtn.setText(getString(R.string.fasdk_select_all));
                            }
                        }
                    else if(position==1){
                        mimeType=2;
                        if(allVideoSelected){
                            selectAllBtn.setText(getString(R.string.fasdk_cancel_select_all));
                        }else{
                            selectAllBtn.setText(getString(R.string.fasdk_select_all));
                        }
                    }
                    NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mLlPath.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toAlbum();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A fast repeat tap is dropped, but the instrumentation exit calls still run
                // before returning.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(SelectPhotoFromMCloudActivity.this,"Android.Family.Album.Upload.Click.Ways","id:3");
                // An empty Intent carries no photoID or cloudID extras, so uploadPhoto falls back
                // to the current photoID and the resolved family cloud's ID.
                uploadPhoto(new Intent());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Logged as Type:1 when selecting all and Type:0 when clearing.
                int type=1;
                if(mimeType==1){
                    // The button text is the toggle state: if it reads select-all, the tap selects
                    // everything in the tab, otherwise it clears the tab.
                    if(selectAllBtn.getText().toString().equals(getString(R.string.fasdk_select_all))){
                        pictureFragment.selectAll();
                        allImageSelected=true;
                        type=1;
                        selectAllBtn.setText(getString(R.string.fasdk_cancel_select_all));
                    }else{
                        pictureFragment.unSelectAll();
                        allImageSelected=false;
                        type=0;
                        selectAllBtn.setText(getString(R.string.fasdk_select_all));
                    }
                }else{
                    if (selectAllBtn.getText().toString().equals(getString(R.string.fasdk_select_all))) {
                        videoFragment.selectAll();
                        allVideoSelected=true;
                        type=1;
                        selectAllBtn.setText(getString(R.string.fasdk_cancel_select_all));
                    } else {
                        videoFragment.unSelectAll();
                        allVideoSelected=false;
                        type=0;
                        selectAllBtn.setText(getString(R.string.fasdk_select_all));
                    }
                }

                String content="Type:"+type;
                CaiYunLogUploadUtils.sendPoint(SelectPhotoFromMCloudActivity.this,
                        "Andriod.Family.UploadingPhoto.Choice",content);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * One listener serves both tabs: any change refreshes the count and labels, and reaching the
     * fragment's limit opens the limit dialog.
     */
    private MCloudPictureFragment.OnMediaSelectChangedListener listener = new MCloudPictureFragment.OnMediaSelectChangedListener() {
        @Override
        public void onSelectChange(HashMap<String, MCloudContentInfo> imgMap) {
            updateSelectedCount();
        }

        @Override
        public void onGetMaxSelectNum() {
            showDialog();
        }
    };

    /**
     * Matches the label to the visible tab's fragment; it clears that tab's flag when not
     * everything is selected but never sets it, which only the select-all button does.
     */
    private void handleSelectAllText(){
        if(mimeType==1){
            if(pictureFragment.IfAllselected()){
                selectAllBtn.setText(getString(R.string.fasdk_cancel_select_all));
            }else{
                allImageSelected=false;
                selectAllBtn.setText(getString(R.string.fasdk_select_all));
            }
        }else{
            if(videoFragment.IfAllselected()){
                selectAllBtn.setText(getString(R.string.fasdk_cancel_select_all));
            }else{
                allVideoSelected=false;
                selectAllBtn.setText(getString(R.string.fasdk_select_all));
            }
        }
    }

    /**
     * Built once and reused; confirming opens the description screen with the current selection,
     * cancelling only dismisses.
     */
    private void showDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(this, R.style.FasdkCustomDialog);
            customDialog.setTitle(getString(R.string.fasdk_note));
            customDialog.setButtonMsg(getString(R.string.fasdk_picture_cancel),
                    getString(R.string.fasdk_photo_input_ok));
            customDialog.setButtonColor(getResources().getColor(R.color.fasdk_caiyun_btn_blue)
                    , getResources().getColor(R.color.fasdk_caiyun_btn_blue));
            customDialog.setMsg(getString(R.string.fasdk_select_limit_input));
            customDialog.setOnNegateListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    customDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            customDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    toUploadPhotoDescriptionActivity();
                    customDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            customDialog.show();
        } else {
            customDialog.show();
        }
    }

    /**
     * Album picking is offered only when a family cloud was resolved; the result returns under
     * REQUEST_CODE_SELECT_ALBUM.
     */
    private void toAlbum() {
        CaiYunLogUploadUtils.sendPoint(this,"Andriod.Family.UploadPhoto.StorePhoto.Btn");
        if(null!=mFamilyCloud){
            /** 选择目的地*/
            SelectAlbumActivity.start(SelectPhotoFromMCloudActivity.this, FamilyCloudCache.getCurrentCloudPhoto(), REQUEST_CODE_SELECT_ALBUM,0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the result code is checked, so the count refreshes even for cancelled
        // results.
        updateSelectedCount();
        if (resultCode == Activity.RESULT_OK) {
            // Request 1001 either closes this screen when the finish extra is true, or forwards
            // the result to whichever fragment is visible.
            if (requestCode==1001) {
                boolean finish = data.getBooleanExtra("finish",false);
                if(finish){
                    finish();
                }else{
                    if(pictureFragment.getUserVisibleHint()==true){
                        pictureFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    else if(videoFragment.getUserVisibleHint()==true){
                        videoFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    }
                }
            else if (requestCode == REQUEST_DESCRIPTION) {
                //添加日志
                CaiYunLogUploadUtils.sendPoint(SelectPhotoFromMCloudActivity.this,
                        "Android.Family.Album.Upload.Click.Ways","id:3");
                // The description screen's result may carry photoID and cloudID extras that
                // override the destination.
                uploadPhoto(data);
            }
            else if(requestCode == REQUEST_CODE_SELECT_ALBUM){
                // The new destination is read back from the cache, not from the result Intent, and
                // destPath is rebuilt from its ID.
                CloudPhoto destCloudPhoto = FamilyCloudCache.getCurrentCloudPhoto();
                if(null != destCloudPhoto){
                    String photoName = destCloudPhoto.getPhotoName();
                    mTvPathContent.setText(photoName);
                    photoID = destCloudPhoto.getPhotoID();
                    destPath = Address.ALBUM_PATH_DESTCATALOGID + photoID;
                }
            }
        }
    }


    /**
     * The fasdk_main route only asks the presenter to create a default album, and copying
     * continues in createAlbumSuccess. Otherwise the extras may override album and cloud, and with
     * a non-empty album ID every selected path is sent as one batch task after the RHR004 benefit
     * check.
     */
    private void uploadPhoto(Intent data) {
        if("fasdk_main".equals(jumpFrom)){
            String defaultAlbumName = getResources().getString(R.string.fasdk_import_from_mcloud_default_album_name);
            mCloudPresenter.createDefaultAlbum(defaultAlbumName,defaultCoverUrl,defaultCoverUrl,true);
        }else{
            String photoId = data.getStringExtra("photoID");
            String cloudId = data.getStringExtra("cloudID");
            if(TextUtils.isEmpty(cloudId)){
                if (null != mFamilyCloud) {
                    cloudId = mFamilyCloud.getCloudID();
                }
            }
            if (!TextUtils.isEmpty(photoId)) {
                photoID = photoId;
                destPath = Address.ALBUM_PATH_DESTCATALOGID + photoID;
            }
            if (!TextUtils.isEmpty(photoID)) {
                // E.g. three selected items give a three-element array and a benefit check for 3;
                // the index guard tracks the map size, so each key is consumed exactly once.
                contentList=new String[selectImageMap.size()];
                int i=0;
                Iterator<String> keys = selectImageMap.keySet().iterator();
                for( ;keys.hasNext();){
                    if(i<selectImageMap.size()){
                        contentList[i] = selectImageMap.get(keys.next()).getAbsolutePath();
                        i++;
                    }
                }
                VipOperation vipOperation = new VipOperation("RHR004");
                boolean isBuy = vipOperation.queryAvailableBenefit(this,contentList.length);
                // When the benefit is not available nothing is sent and the selection is left as
                // it is.
                if(!isBuy){
                    return;
                }
                // cloudId can still be null here when neither the extra nor a resolved family
                // cloud supplies one.
                mCloudPresenter.createBatchOprTask(cloudId, destPath, contentList);
            }
        }
    }

    /**
     * Enabled state and label follow the map size, e.g. two items give 上传(2); an empty map
     * disables the button and resets the select-all label.
     */
    private void updateSelectedCount(){
        if (selectImageMap != null && selectImageMap.size() > 0) {
            mTvUploadBtn.setEnabled(true);
            mTvUploadBtn.setClickable(true);
            mTvUploadBtn.setText("上传(" + selectImageMap.size() + ")");
            handleSelectAllText();
        } else {
            mTvUploadBtn.setEnabled(false);
            mTvUploadBtn.setClickable(false);
            mTvUploadBtn.setText(getString(R.string.fasdk_text_upload_btn));
            selectAllBtn.setText(getString(R.string.fasdk_select_all));
        }
    }


    /**
     * The RHR003 benefit is checked against the selection size first, so the check runs even when
     * nothing is selected.
     */
    private void toUploadPhotoDescriptionActivity(){
        VipOperation vipOperation = new VipOperation("RHR003");
        boolean isBuy = vipOperation.queryAvailableBenefit(this,selectImageMap.size());
        if(!isBuy){
            return;
        }
        if (selectImageMap.size()>0) {
            List<LocalMedia> mediaList=new ArrayList<>();
            for (MCloudContentInfo info: selectImageMap.values()) {
                // Starts from an empty LocalMedia and fills only what the description screen uses;
                // the big thumbnail becomes the path when it is a String.
                LocalMedia media=new LocalMedia("",0L,0L,0,"",0,0,0L);
                if(info.getBigthumbnailURL() instanceof String){
                    media.setPath((String) info.getBigthumbnailURL());
                }
                if(1==info.getContentType()){
                    media.setPictureType("picture");
                }else if(3==info.getContentType()){
                    // For videos the path is replaced by the first non-empty of the three present
                    // URLs, in that order, and becomes empty when none is set.
                    media.setPictureType("video");
                    if(info.getPresentURL() instanceof String && !TextUtils.isEmpty((String) info.getPresentURL())){
                        media.setPath((String) info.getPresentURL());
                    }else if(info.getPresentLURL() instanceof String && !TextUtils.isEmpty((String) info.getPresentLURL())){
                        media.setPath((String) info.getPresentLURL());
                    }else if(info.getPresentHURL() instanceof String && !TextUtils.isEmpty((String) info.getPresentHURL())){
                        media.setPath((String) info.getPresentHURL());
                    }else{
                        media.setPath("");
                    }
                    // Parsing upload time or size can throw; the error is printed and the media
                    // keeps the fields already set.
                    try{
                        media.setMusicName((String) info.getContentName());
                        media.setCreateTime(Long.parseLong(info.getUploadTime()));
                        media.setSize(Long.parseLong((String) info.getContentSize()));
                        media.setMimeType(info.getContentType());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                mediaList.add(media);
            }
            // The list goes through a static setter, not the Intent; the Intent carries only the
            // tab type and the origin flag.
            UploadPhotoDescriptionActivity.setSelectList(mediaList);
            Intent in = new Intent();
            in.setClass(this, UploadPhotoDescriptionActivity.class);
            in.putExtra("mimeType",mimeType);
            in.putExtra("is_from_mcloud",true);
            startActivityForResult(in, REQUEST_DESCRIPTION);
        }else {
            ToastUtil.showInfo(this,getString(R.string.fasdk_plz_select_photo),1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectPhotoFromMCloudActivity.class.getName());
        // Only the back key is handled here; every other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // A fast repeat back press is ignored and reported as unhandled.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return false;
        }
        // A non-empty selection opens the confirmation dialog instead of leaving.
        if (selectImageMap.size()>0) {
            exitActivity();
            return false;
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }
    private void exitActivity() {
        // A fresh dialog on each call; confirming finishes with the exit animation, cancelling
        // keeps the screen and its selection.
        final UpDownDialog customDialog = new UpDownDialog(this, R.style.dialog);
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
    protected void onDestroy() {
        super.onDestroy();
        // The selection map, adapter maps and flags are static, so without this reset the next
        // launch would start with stale selections.
        selectImageMap.clear();
        MCloudAdapter.hashImageMap.clear();
        MCloudAdapter.hashVideoMap.clear();
        allVideoSelected=false;
        allImageSelected=false;
    }

    @Override
    public void cancelBatchOprTaskFailure(String taskId) {
        // The copy progress dialog lives in another module and is reached by class and method
        // name, so these strings must match that module.
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
    }

    @Override
    public void cancelBatchOprTaskSuccess(String taskId) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        ToastUtil.show(this, getString(R.string.task_is_breaking), 1);
    }

    @Override
    public void createBatchOprTaskFailure(int code) {
        // Error reporting is left to the shared batch helper, then the progress dialog is closed.
        BatchOprUtils.handleCreateBatchFailureCode(this, code);
        dismissCopyProgressDialog();
    }

    @Override
    public void createBatchOprTaskSuccess(String taskId) {
        // Stored first because the progress dialog, polling and cancel all read taskID.
        this.taskID = taskId;
        showCopyProgressDialog();
        mCloudPresenter.queryBatchOprTaskDetail(taskID);
    }


    /**
     * Creates a batch task into the cloud music path with the paths from the last upload, so
     * contentList must already be filled.
     */
    public void createBatchOprTask() {
        mCloudPresenter.createBatchOprTask(mCloudId, FamilyCloudCache.getCloudMusicPath(), contentList);
    }

    public void cancelBatchOprTask() {
        mCloudPresenter.cancelBatchOprTask(taskID);

    }

    @Override
    public void queryBatchOprTaskDetailFailure(String errorCode, String errorDesc) {
        BatchOprUtils.handleBatchFailureCode(this, errorCode, errorDesc, true);
        dismissCopyProgressDialog();
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask) {
        // A null task or null progress ends here: no dialog update and no further poll.
        if (batchOprTask != null && batchOprTask.getProgress() != null) {
            // Status 2 ends polling: progress goes to the dialog and the success code is handled
            // at once, then after 500 ms the screen broadcasts refreshes, closes the dialog, opens
            // the album detail and finishes.
            if (batchOprTask.getTaskStatus() == 2) {
                List<BaseObjectParameterBean> parameterList = new ArrayList<>();
                parameterList.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
                parameterList.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", parameterList);

                // The Handler binds to the calling thread's Looper, so this callback has to arrive
                // on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(SelectPhotoFromMCloudActivity.this).sendBroadcast(new Intent("family_dynamic_action"));
                        LocalBroadcastManager.getInstance(SelectPhotoFromMCloudActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
                        dismissCopyProgressDialog();
                        startToDetail();
                        finish();
                        overridePendingTransition(0, R.anim.fasdk_phone_a3);
                    }
                }, 500);
                BatchOprUtils.handleBatchSuccessCode(this, taskID, batchOprTask.getTaskResultCode());
            } else {
                List<BaseObjectParameterBean> parameterList = new ArrayList<>();
                parameterList.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
                parameterList.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", parameterList);
                // Any other status waits one second on a new thread and queries again, so progress
                // is polled about once a second.
                ThreadRunner.runInNewThread(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCloudPresenter.queryBatchOprTaskDetail(taskID);
                });
            }
        }
    }

    private void dismissCopyProgressDialog() {
        // Skipped while the activity is finishing.
        if (!isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    private void showCopyProgressDialog() {
        if (!isFinishing()) {
            List<BaseObjectParameterBean> parameterList = new ArrayList<>();
            parameterList.add(new BaseObjectParameterBean(Activity.class, this));
            parameterList.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show", parameterList);
            List<BaseObjectParameterBean> mlist = new ArrayList<>();
            // Dialog type 0 is set right after the dialog is shown.
            mlist.add(new BaseObjectParameterBean(Integer.class, 0));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setDialogType", mlist);
        }
    }

    /**
     * Opens the detail of the album currently in the cache, with CLEAR_TOP removing screens above
     * an existing detail instance.
     */
    public void startToDetail() {
        AlbumInfo ai = ConvertUtil.coverCloudToAlbum(FamilyCloudCache.getCurrentCloudPhoto());
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        intent.putExtra("AlbumInfo", ai);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public void createAlbumSuccess(CatalogInfo catalogInfo) {
        // Both catalog ID and path are required; if either is null nothing happens.
        if (null != catalogInfo.getCatalogID() && null != catalogInfo.getPath()) {
            contentList=new String[selectImageMap.size()];
            int i=0;
            Iterator<String> keys = selectImageMap.keySet().iterator();
            for( ;keys.hasNext();){
                if(i<selectImageMap.size()){
                    contentList[i] = selectImageMap.get(keys.next()).getAbsolutePath();
                    i++;
                }
            }
            VipOperation vipOperation = new VipOperation("RHR004");
            boolean isBuy = vipOperation.queryAvailableBenefit(this,contentList.length);
            if(!isBuy){
                return;
            }
            // Copies straight into the new catalog, unlike the batch-task route used for a chosen
            // album.
            mCloudPresenter.copyContentsMCS(catalogInfo.getCatalogID(), catalogInfo.getPath(), contentList);
        }
    }

    @Override
    public void createAlbumFailed() {
        // Hides the loading view and reports the import failure.
        hideLoadingView();
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_import_from_mcloud_failed), 1);
    }

    @Override
    public void showLoadView() {
        // Guarded so the loading view is not shown twice; hideLoadingView guards the opposite way.
        if (!mLoadingView.isShowing()) {
            mLoadingView.showLoading(getResources().getString(R.string.fasdk_import_from_mcloud_tips));
        }
    }

    @Override
    public void showNotNetView() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_tips_net_error), 1);
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void copyContentsMCSFailed(String resultCode) {
        // Each listed result code maps to a toast or a benefit prompt; codes not listed fall
        // through to the generic failure toast.
        if(resultCode.equals("1809112500")){
            ToastUtil.show(this,getString(R.string.server_error),1);
        }else if (resultCode.equals("1809010017")) {
            // For this code the owner of the current family cloud gets the RHR002 benefit prompt,
            // other members a toast.
            if(FamilyCloudCache.isMyOwnFamilyCloud()){
                VipOperation vipOperation = new VipOperation("RHR002");
                vipOperation.queryAvailableBenefit(this);
            }else{
                ToastUtil.show(this,getString(R.string.fasdk_non_admin_no_space_tips),1);
            }
        } else if (resultCode.equals("1809111402")) {
            //相册不存在
            ToastUtil.show(this, getString(R.string.copy_contents_no_ablum), 1);
        } else if (resultCode.equals("1809011607")) {
            //照片不存在
            ToastUtil.show(this, getString(R.string.copy_contents_no_picture), 1);
        } else if (resultCode.equals("1809012303") || resultCode.equals("1809011501")) {
            ToastUtil.show(this, getString(R.string.copy_contents_no_family), 1);
        } else if (resultCode.equals("208000516")) {
            VipOperation vipOperation = new VipOperation("RHR005");
            vipOperation.queryAvailableBenefit(this);
        }else if (resultCode.equals("208000515")) {
            VipOperation vipOperation = new VipOperation("RHR005");
            vipOperation.queryAvailableBenefit(this);
        }else if (resultCode.equals("200000411")) {
            VipOperation vipOperation = new VipOperation("RHR004");
            vipOperation.queryAvailableBenefit(this);
        } else if (resultCode.equals("1809011613") || resultCode.equals("1809011805") || resultCode.equals("1809011615")) {
            VipOperation vipOperation = new VipOperation("RHR004");
            vipOperation.queryAvailableBenefit(this);
        }
        else{
            ToastUtil.show(this, getString(R.string.copy_Contents_failed2), 1);
        }
    }

    @Override
    public void copyContentsMCSSuccess(String resultCode) {
        // A global broadcast, unlike the local broadcasts sent after the batch task.
        sendBroadcast(new Intent("fasdk_change_family_cloud"));
        // 200000400 gives the full success toast; any other code gives the partial-finish tip.
        if (resultCode.equals("200000400")) {
            ToastUtil.showInfo(this, getString(R.string.fasdk_import_from_mcloud_success), 0);
        } else {
            ToastUtil.showInfo(this, getString(R.string.fasdk_select_album_finish_part_tips), 0);
        }
        /**发送推送消息**/
        ArrayList<String> targetList = new ArrayList<>();
        // The push carries the album, its nickname and the number of copied paths with an empty
        // target list; contentList was filled in createAlbumSuccess.
        mCloudPresenter.pushMessage(photoID,albumName,contentList.length,targetList,sign);
        // Cleared before finishing; onDestroy clears it again together with the adapter maps.
        selectImageMap.clear();
        setResult(RESULT_OK);
        finish();
    }
    @Override
    protected void onStart() {
        // Each lifecycle override only wraps the super call with monitoring calls, keeping the
        // super call between them.
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectPhotoFromMCloudActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectPhotoFromMCloudActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectPhotoFromMCloudActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectPhotoFromMCloudActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
