/*
 * Backs one day's entry on the home list of recently added cloud content. It sorts the day's
 * DayChangeInfo items into per-category CloudFileInfoModel lists, builds the four-tile image and
 * video rows, and serves as the single click listener for every view it owns. Callers assign the
 * view fields, then call initLinears, setOnclickListener and changeToFileCloudModel. Later clicks
 * read the category lists filled by the most recent changeToFileCloudModel call. Header and count
 * views open a category screen for bean.date, row items and tiles open the matching file, and a
 * handled click may record an event code.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.widget.AdvertiseAutoScrollViewPager;
import com.chinamobile.mcloud.client.utils.CategoryEnterUtil;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.chinamobile.mcloud.mcsapi.ose.ichange.ContentItem;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class HomepageListviewHolder implements View.OnClickListener{
    private String TAG = HomepageListviewHolder.class.getSimpleName();
    public View itemView;
    /**
     * The day this row shows; its date field is passed to CategoryEnterUtil.startCategoryActivity
     * when a header is clicked.
     */
    public DayChangeInfo bean;
    private Context mContext;

    /**
     * Owning adapter; the advert-close click casts it to HomepageListViewAdapter, so it must be
     * that type whenever mIvDelete can be clicked.
     */
    private BaseAdapter adapter;
    ImageView mIvType;
    TextView mTvTime;
    TextView mTvVideoTime;
    TextView mTvMusicTime;
    TextView mTvFilesTime;
    TextView mTvOthersTime;
    TextView mTvImgCount;
    TextView mTvVideoCount;
    TextView mTvMusicCount;
    TextView mTvFileCount;
    TextView mTvAppCount;
    TextView mTvOtherCount;
    TextView mTvCheckAll;
    RelativeLayout mLlImages;
    /**
     * Container that initImgLinear refills with four image tiles tagged clickimg0 to clickimg3.
     */
    LinearLayout mLlImgContent;
    RelativeLayout mLlVideos;
    /**
     * Container that initVideoLinear refills with four video tiles tagged clickvideo0 to
     * clickvideo3.
     */
    LinearLayout mLlVideoContent;
    LinearLayout mLlMusics;
    LinearLayout mLlFiles;
    LinearLayout mLlApps;
    LinearLayout mLlOthers;  //其他类型文件
    //分别为音乐，文件，apk，其他文件使用：RelativeLayout
    RelativeLayout mLlMusic1;
    RelativeLayout mLlMusic2;
    RelativeLayout mLlMusic3;
    RelativeLayout mLlFile1;
    RelativeLayout mLlFile2;
    RelativeLayout mLlFile3;
    RelativeLayout mLlApp1;
    RelativeLayout mLlApp2;
    RelativeLayout mLlApp3;
    RelativeLayout mLlOther1;
    RelativeLayout mLlOther2;
    RelativeLayout mLlOther3;

    TextView mTvMoreImg;
    TextView mTvMoreVideo;
    TextView mTvMoreMusic;
    TextView mTvMoreFile;
    TextView mTvMoreApp;
    TextView mTvMoreOther;


    TextView mTvMusicName1;  //记录音乐文件列表的名称
    TextView mTvMusicName2;
    TextView mTvMusicName3;
    TextView mTvFileName1;   //记录文件列表的名称
    TextView mTvFileName2;
    TextView mTvFileName3;
    TextView mTvAppName1;   //记录app列表的名称
    TextView mTvAppName2;
    TextView mTvAppName3;
    TextView mTvOtherName1;   //其他文件名称
    TextView mTvOtherName2;
    TextView mTvOtherName3;
    TextView mTvMusicInfo1;  //记录音乐文件列表的信息
    TextView mTvMusicInfo2;
    TextView mTvMusicInfo3;
    TextView mTvFileInfo1;
    TextView mTvFileInfo2;
    TextView mTvFileInfo3;
    TextView mTvAppInfo1;
    TextView mTvAppInfo2;
    TextView mTvAppInfo3;
    TextView mTvOtherInfo1;
    TextView mTvOtherInfo2;
    TextView mTvOtherInfo3;

    ImageView mIvMusic;
    ImageView mIvFile;
    ImageView mIvApp;
    ImageView mIvOther;
    ImageView mIvVideo;
    ImageView mIvPicMusic1;
    ImageView mIvPicMusic2;
    ImageView mIvPicMusic3;

    ImageView mIvPicFile1;
    ImageView mIvPicFile2;
    ImageView mIvPicFile3;

    ImageView mIvPicApp1;
    ImageView mIvPicApp2;
    ImageView mIvPicApp3;

    ImageView mIvPicOther1;
    ImageView mIvPicOther2;
    ImageView mIvPicOther3;
    //控制广告浮层，关闭
    AdvertiseAutoScrollViewPager mAdViewPager;
    /**
     * Advert close button; clicking it saves a flag in local config and removes the advert from
     * the adapter.
     */
    ImageView mIvDelete;

    /**
     * Shared sizes: imgItemWidth is the side of each square tile, imgDivide is the left gap before
     * every tile except the first, and imgMarginBottom is the gap below each tile.
     */
    private EqualLayoutParamas paramas;

    /**
     * Per-category models filled by changeToFileCloudModel; each stays null until a matching type
     * appears, and the open methods read it by index.
     */
    private List<CloudFileInfoModel> mImgInfos;
    private List<CloudFileInfoModel> mVideoInfos;
    private List<CloudFileInfoModel> mMusicInfos;
    private List<CloudFileInfoModel> mDocInfos;
    private List<CloudFileInfoModel> mOtherInfos;

    /**
     * Tile tag prefixes; the tile index is appended as one digit, which openPicture and openVideo
     * read back from the last character.
     */
    private String CLICKIMGTAG="clickimg";
    private String CLICKVIDEOTAG="clickvideo";

    /**
     * Only stores its arguments and touches no views.
     */
    public HomepageListviewHolder(Context context, EqualLayoutParamas paramas, BaseAdapter adapter, int position, DayChangeInfo bean) {
        this.mContext = context;
        this.adapter = adapter;
        this.bean = bean;
        this.paramas = paramas;

    }


    /**
     * Rebuilds the image row with four square rounded tiles; with imgItemWidth 100 and imgDivide 8
     * the row spans 4*100 + 3*8 = 424 px. Removing the old children first keeps a reused holder
     * from stacking a second set of tiles.
     */
    private void initImgLinear() {
        mLlImgContent.removeAllViews();

        for (int i = 0; i < 4; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            // The tag carries the index, e.g. clickimg2, so onClick routes to openPicture and it
            // picks the third image.
            frameLayout.setTag(CLICKIMGTAG+i);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(paramas.imgItemWidth,paramas.imgItemWidth);
            // The first tile gets no left margin, so gaps appear only between tiles.
            if (i == 0) {
                imageParams.setMargins(0,0,0,paramas.imgMarginBottom);
            } else {
                imageParams.setMargins(paramas.imgDivide,0,0,paramas.imgMarginBottom);
            }
            frameLayout.setLayoutParams(imageParams);
            RoundedImageView imgView = new RoundedImageView(mContext);
            // Corner radius of 4 dp, converted to pixels for this device.
            imgView.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(),4));
            imgView.setLayoutParams(new LinearLayout.LayoutParams(paramas.imgItemWidth,paramas.imgItemWidth));
            imgView.setBackgroundResource(R.drawable.album_page_moment_tab_image_background);
            frameLayout.addView(imgView);
            mLlImgContent.addView(frameLayout);
            mLlImgContent.setOnClickListener(this);

            frameLayout.setOnClickListener(this);

        }
    }

    /**
     * Same layout as initImgLinear, but each tile stacks a full-size play icon over the thumbnail
     * view, and the tags use the clickvideo prefix.
     */
    private void initVideoLinear() {
        mLlVideoContent.removeAllViews();

        for (int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(paramas.imgItemWidth,paramas.imgItemWidth);
            if (i == 0) {
                imageParams.setMargins(0,0,0,paramas.imgMarginBottom);
            } else {
                imageParams.setMargins(paramas.imgDivide,0,0,paramas.imgMarginBottom);
            }
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setTag(CLICKVIDEOTAG+i);
            frameLayout.setLayoutParams(imageParams);
            RoundedImageView imgView = new RoundedImageView(mContext);
            imgView.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(),4));
            imgView.setLayoutParams(new FrameLayout.LayoutParams(paramas.imgItemWidth,paramas.imgItemWidth));

            frameLayout.addView(imgView);

            //添加视频播放按钮
            RoundedImageView videoIcon = new RoundedImageView(mContext);
            videoIcon.setLayoutParams(new FrameLayout.LayoutParams(paramas.imgItemWidth,paramas.imgItemWidth));
            videoIcon.setImageResource(R.drawable.home_and_filelist_type_videoplay);

            imgView.setBackgroundResource(R.drawable.album_page_moment_tab_image_background);
            // Added after the thumbnail so it draws on top.
            frameLayout.addView(videoIcon);
            mLlVideoContent.addView(frameLayout);
            mLlVideoContent.setOnClickListener(this);
            frameLayout.setOnClickListener(this);
        }
    }

    /**
     * Converts each ContentItem of the day into a CloudFileInfoModel and sorts it into a list by
     * the type code of its typeInfos entry. Codes under the skip case are dropped, and any
     * unlisted code goes to mOtherInfos. Each matching entry clears its list before filling it, so
     * a list holds only the items of the last entry that maps to it; for example, document codes 5
     * then 7 leave only the type-7 items.
     */
    public void changeToFileCloudModel(DayChangeInfo bean){
        for (int i=0;i<bean.typeInfos.length;i++){
            switch (bean.typeInfos[i].type){
                case 1:  //图片
                    ContentItem[] item=bean.typeInfos[i].contentItems;
                    if(mImgInfos==null){
                        mImgInfos=new ArrayList<>();
                    }else {
                        mImgInfos.clear();
                    }
                    for(int j=0;j<item.length;j++){
                        CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnContentInfoToCloudFile(item[j].contentInfo);
                        mImgInfos.add(cloudFileInfoModel) ;
                    }
                    break;
                case 3:  //视频
                    ContentItem[] item1=bean.typeInfos[i].contentItems;
                    if(mVideoInfos==null){
                        mVideoInfos=new ArrayList<>();
                    }else {
                        mVideoInfos.clear();
                    }
                    for(int j=0;j<item1.length;j++){
                        CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnContentInfoToCloudFile(item1[j].contentInfo);
                        mVideoInfos.add(cloudFileInfoModel) ;
                    }
                    break;
                case 2:  //音乐
                    ContentItem[] item2=bean.typeInfos[i].contentItems;
                    if(mMusicInfos==null){
                        mMusicInfos=new ArrayList<>();
                    }else {
                        mMusicInfos.clear();
                    }
                    for(int j=0;j<item2.length;j++){
                        CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnContentInfoToCloudFile(item2[j].contentInfo);
                        mMusicInfos.add(cloudFileInfoModel) ;
                    }
                    break;
                case 5:  //文档
                // These codes share the document list with code 5.
                case 7:
                case 8:
                    ContentItem[] item3=bean.typeInfos[i].contentItems;
                    if(mDocInfos==null){
                        mDocInfos=new ArrayList<>();
                    }else {
                        mDocInfos.clear();
                    }
                    for(int j=0;j<item3.length;j++){
                        CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnContentInfoToCloudFile(item3[j].contentInfo);
                        mDocInfos.add(cloudFileInfoModel) ;
                    }
                    break;
                case 6:  //不收集的类型
                case 10:
                case 11:
                case 12:
                case 21:
                    break;
                default:  //其他类型的文件
                    ContentItem[] item4=bean.typeInfos[i].contentItems;
                    if(mOtherInfos==null){
                        mOtherInfos=new ArrayList<>();
                    }else {
                        mOtherInfos.clear();
                    }
                    for(int j=0;j<item4.length;j++){
                        CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnContentInfoToCloudFile(item4[j].contentInfo);
                        mOtherInfos.add(cloudFileInfoModel) ;
                    }
                    break;

            }
        }
    }

    /**
     * Must run after mLlImgContent and mLlVideoContent are assigned; it rebuilds both tile rows.
     */
    protected void initLinears() {
        initImgLinear();
        initVideoLinear();
    }

    //播放音乐
    private void openMusic(int position){
        // Does nothing when no music is loaded; otherwise it hands the row index 0 to 2 and the
        // whole list to openCloudMedia, which requires mContext to be a BasicActivity.
        if(mMusicInfos==null||mMusicInfos.size()<=0){
            return;
        }
        BasicActivity activity = (BasicActivity) mContext;
        OpenCloudFileOperator cloudFileOpenHelper = new OpenCloudFileOperator(activity);
        cloudFileOpenHelper.openCloudMedia(position, mMusicInfos);
    }

    //查看视频详情和播放
    private void openVideo(String tag){
        // The index is the tag's last character, so clickvideo3 gives 3; only single-digit indices
        // parse this way, which matches the four tiles.
        int position= Integer.parseInt(tag.substring(tag.length()-1,tag.length()));
        LogUtil.d(TAG,"position:"+position);
        if(mVideoInfos==null||mVideoInfos.size()<=0){
           return;
        }
        BasicActivity activity = (BasicActivity) mContext;
        OpenCloudFileOperator cloudFileOpenHelper = new OpenCloudFileOperator(activity);
        cloudFileOpenHelper.openCloudMedia(position, mVideoInfos);
    }

    //查看图片详情
    private void openPicture(String tag){
        //获取tag的最后一个名称打开相应的图片
        if(TextUtils.isEmpty(tag)){
            return;
        }
        // Same last-digit rule: clickimg2 selects the third image.
        int position= Integer.parseInt(tag.substring(tag.length()-1,tag.length()));
        LogUtil.d(TAG,"position:"+position);
        // Guards against tiles beyond the loaded images; with three images, tile clickimg3 gives 3
        // >= 3, so the method logs and returns.
        if(mImgInfos==null||position>=mImgInfos.size()){
            LogUtil.e(TAG,"mImgInfos == null || position >= mImgInfos.size()");
            return;
        }
        // Passes the chosen model together with the whole image list.
        CloudFileOpenUtils.openCloudBigThumbnail((BasicActivity) mContext, mImgInfos.get(position), mImgInfos, null, 13, false);
    }

    /**
     * 打开云端文件
     */
    private void openOtherCloudFile(Context context, CloudFileInfoModel model) {
        // The model is marked for personal browsing and travels through PassValueUtil under
        // image_bean rather than in the intent; only the MIME type goes in the other extra.
        model.setPersonalBrower(true);
        PassValueUtil.putValue("image_bean", model);
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        String fileMIME = FileUtil.getFileMIME(model.getName());
        // A name with no known MIME type gets the fixed NotSupportFromat marker instead of an
        // empty extra.
        if (StringUtils.isEmpty(fileMIME)) {
            fileMIME = "NotSupportFromat";
        }
        intent.putExtra("other", fileMIME);
        context.startActivity(intent);
    }

    /**
     * Routes a click in three tiers. Category header, time, count and more views open the category
     * screen. The fixed music, file and other rows open the file at index 0 to 2. Anything else is
     * the advert close button or a tagged image or video tile. A set eventCode is recorded once at
     * the end, and each early return calls the exit hooks itself so they stay paired with the
     * entry hook.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Row index; stays 0 for the first row of each group.
        int postion = 0;
        boolean mLlMusic = v.getId() == R.id.ll_music1 || v.getId() == R.id.ll_music2 || v.getId() == R.id.ll_music3;
        boolean mLlFile = v.getId() == R.id.ll_file1 || v.getId() == R.id.ll_file2 || v.getId() == R.id.ll_file3;
        boolean mLlOther = v.getId() == R.id.ll_other1 || v.getId() == R.id.ll_other2 || v.getId() == R.id.ll_other3;

        String eventCode = null;
        // Each category branch overwrites this before it is used.
        int clickType = 2;

        if (v == mTvCheckAll
                || v == mTvMoreImg
                || v == mTvMoreVideo
                || v == mTvMoreMusic
                || v == mTvMoreFile
                || v == mTvMoreApp
                || v == mTvMoreOther
                || v==mLlImgContent
                || v==mLlVideoContent
                || v==mLlImages
                || v==mLlVideos
                || v==mLlMusics
                || v==mLlFiles
                || v==mLlApps
                || v==mTvTime
                || v==mTvVideoTime
                || v==mTvMusicTime
                || v==mTvFilesTime
                || v==mTvOthersTime
                || v==mTvImgCount
                || v==mTvVideoCount
                || v==mTvMusicCount
                || v==mTvFileCount
                || v==mTvAppCount
                || v==mTvOtherCount
                ) {

            if (v == mTvCheckAll) {
                clickType = 0;
                eventCode = "Andriod.NewlyAdded.Click.All";
            } else if (v == mTvMoreImg || v==mLlImgContent || v==mLlImages ||v==mTvTime || v==mTvImgCount) { //点击图片
                clickType = 1;
                eventCode = "Andriod.NewlyAdded.Click.Photo";
            } else if (v == mTvMoreVideo || v==mLlVideoContent|| v==mLlVideos || v==mTvVideoTime || v==mTvVideoCount) { //点击视频
                clickType = 2;
                eventCode = "Andriod.NewlyAdded.Click.Video";
            } else if (v == mTvMoreMusic || v==mLlMusics || v==mTvMusicTime || v==mTvMusicCount) { //点击音乐
                clickType = 3;
                eventCode = "Andriod.NewlyAdded.Click.Audio";
            } else if (v == mTvMoreFile || v==mLlFiles || v==mTvFilesTime || v==mTvFileCount) {  //点击文档
                clickType = 4;
                eventCode = "Andriod.NewlyAdded.Click.Text";
            } else if (v == mTvMoreApp || v==mLlApps || v==mTvAppCount) {  //点击apk
                clickType = 5;
            }else {                                             //点击其他文档
                // Only mTvMoreOther, mTvOthersTime and mTvOtherCount reach this branch, and they
                // open category 6.
                clickType=6;
                eventCode="Andriod.NewlyAdded.Click.Other";
            }

            // Opens the category screen for this type and the day in bean.date.
            CategoryEnterUtil.startCategoryActivity(mContext, clickType, bean.date);
        }else if (mLlMusic || mLlFile || mLlOther) {  //浏览点击事件
            if (mLlMusic) { //点击音频，跳转至播放音乐界面
                if (v.getId() == R.id.ll_music2) {
                    postion = 1;
                } else if (v.getId() == R.id.ll_music3) {
                    postion = 2;
                }
                openMusic(postion);
                eventCode = "Andriod.NewlyAdded.AudioHomepageView";
            } else if (mLlFile) { //点击文档
                if (v.getId() == R.id.ll_file2) {
                    postion = 1;
                } else if (v.getId() == R.id.ll_file3) {
                    postion = 2;
                }
                // Opens a document only when at least one has been loaded.
                if(mDocInfos!=null&&mDocInfos.size()>0){
                    // Mail files go to the cloud preview along with the login logic and return at
                    // once, so no event code is recorded for them.
                    if(CloudFileOpenUtils.checkPreviewEml(mDocInfos.get(postion).getName())){//邮件预览

                        ILoginLogic logic = (ILoginLogic) ((BasicActivity) mContext).getLogicByInterfaceClass(ILoginLogic.class);
                        CloudFileOpenUtils.gotoCloudPreview((BasicActivity) mContext, mDocInfos.get(postion), logic);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    openOtherCloudFile(mContext, mDocInfos.get(postion));
                    eventCode = "Andriod.NewlyAdded.TextHomepageView";
                }
            } else if(mLlOther){ //点击其他类型的文件
                if (v.getId() == R.id.ll_other2) {
                    postion = 1;
                } else if (v.getId() == R.id.ll_other3) {
                    postion = 2;
                }
                if(mOtherInfos!=null&&mOtherInfos.size()>0){
                        final CloudFileInfoModel cloudFileInfoModel = mOtherInfos.get(postion);
                        // A null entry returns without opening anything or recording an event.
                        if (cloudFileInfoModel == null) {
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Mail files in the other list take the same early-return preview path as
                        // documents.
                        if (CloudFileOpenUtils.checkPreviewEml(cloudFileInfoModel.getName())) {//邮件预览
                            ILoginLogic logic = (ILoginLogic) ((BasicActivity) mContext).getLogicByInterfaceClass(ILoginLogic.class);
                            CloudFileOpenUtils.gotoCloudPreview((BasicActivity) mContext, mOtherInfos.get(postion), logic);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                    }
                    // When startDecompressionActivity returns false, the file goes to
                    // openOtherCloudFile instead.
                    boolean isDocOrApk=FileOperate.startDecompressionActivity((BasicActivity)mContext, cloudFileInfoModel, false);
                    if (!isDocOrApk) {
                       openOtherCloudFile(mContext, cloudFileInfoModel);
                    }
                    eventCode = "Andriod.NewlyAdded.OtherHomepageView";
                }
            }

        }else {  //点击图片等预览

            // Stores true under a key built by ConfigUtil.mixKeyWithNumber, then clears the advert
            // and refreshes the list so the advert row is removed.
            if (v == mIvDelete) { //点击广告条关闭键
                String key = ConfigUtil.mixKeyWithNumber(mContext, "is_click_home_adver_delete");
                ConfigUtil.LocalConfigUtil.putBoolean(mContext, key, true);
                ((HomepageListViewAdapter)adapter).setAdvertise(null);
                adapter.notifyDataSetChanged();
                eventCode = "Andriod.Close.Homepageads";
            } else if (v.getTag() != null) {    //查看点击图片大图详情，视频播放
                // Tags come from the tiles built in initImgLinear and initVideoLinear, and the
                // prefix picks the handler.
                String tag = (String) v.getTag();
                if (tag.contains(CLICKIMGTAG)) {
                    openPicture(tag);
                    eventCode = "Andriod.NewlyAdded.PhotoHomepageView";
                } else if(tag.contains(CLICKVIDEOTAG)) {
                    openVideo(tag);
                    eventCode = "Andriod.NewlyAdded.VideoHomepageView";
                }
            }
        }

        // Only clicks that set a code are recorded; the code goes to RecordPackageUtils and the
        // record is finished at once.
        if (eventCode != null) {
            RecordPackageUtils.getInstance().get(eventCode).finishSimple(mContext, true);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Registers this holder on headers, counts, fixed rows and the advert close button; each view
     * field used here must already be assigned, or this throws. Tile views are registered as they
     * are built.
     */
    public void setOnclickListener() {
        mTvCheckAll.setOnClickListener(this);
        mTvMoreImg.setOnClickListener(this);
        mTvMoreVideo.setOnClickListener(this);
        mTvMoreMusic.setOnClickListener(this);
        mTvMoreFile.setOnClickListener(this);
        mTvMoreApp.setOnClickListener(this);
        mTvMoreOther.setOnClickListener(this);

        //点击
        mLlImages.setOnClickListener(this);
        mLlVideos.setOnClickListener(this);
        mLlMusics.setOnClickListener(this);
        mLlFiles.setOnClickListener(this);
        mLlApps.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvVideoTime.setOnClickListener(this);
        mTvMusicTime.setOnClickListener(this);
        mTvFilesTime.setOnClickListener(this);
        mTvOthersTime.setOnClickListener(this);
        mTvImgCount.setOnClickListener(this);
        mTvVideoCount.setOnClickListener(this);
        mTvMusicCount.setOnClickListener(this);
        mTvFileCount.setOnClickListener(this);
        mTvAppCount.setOnClickListener(this);
        mTvOtherCount.setOnClickListener(this);

        //设置点击事件
        mLlMusic1.setOnClickListener(this);
        mLlMusic2.setOnClickListener(this);
        mLlMusic3.setOnClickListener(this);
        mLlFile1.setOnClickListener(this);
        mLlFile2.setOnClickListener(this);
        mLlFile3.setOnClickListener(this);
        mLlApp1.setOnClickListener(this);
        mLlApp2.setOnClickListener(this);
        mLlApp3.setOnClickListener(this);
        mLlOther1.setOnClickListener(this);
        mLlOther2.setOnClickListener(this);
        mLlOther3.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
    }
}
