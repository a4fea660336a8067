/*
 * Shows a swipeable full-screen preview of cloud photos and videos and copies the chosen ones into
 * a family album. The items come from the ImagesObservable singleton. Each tap on a check control
 * adds or removes an item in the static selectImageMap of SelectPhotoFromMCloudActivity, and
 * CheckListener then refreshes the upload button count. Uploading builds an array of absolute
 * paths from that map, checks a benefit quota, and asks CopyPhotoFromMCloudPresenter to create a
 * batch task. The presenter's callbacks drive a progress dialog and poll the task until its status
 * reaches 2. The screen then opens the album detail and finishes.
 */
package com.chinamobile.fakit.support.mcloud.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.album.view.SelectAlbumActivity;
import com.chinamobile.fakit.business.image.view.PictureVideoPlayActivity;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.UploadDescriptionPopWindow;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.ImagesObservable;
import com.chinamobile.fakit.common.engine.CacheStrategy;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.presenter.CopyPhotoFromMCloudPresenter;
import com.chinamobile.fakit.thirdparty.photoview.PhotoView;
import com.chinamobile.fakit.thirdparty.photoview.PhotoViewAttacher;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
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
import java.util.Iterator;
import java.util.List;

/**
 * 图片预览
 */
@NBSInstrumented
public class MCloudPicturePreviewActivity extends BaseActivity implements ICopyPhotoFromMCloudView {
    private ImageView pictureLeftBack;
    private TextView pictureTitle;
    private TextView pictureRight;
    private TextView picture_right;
    private PreviewViewPager previewPager;
    /**
     * Index into contentInfoList of the page on screen. It starts from the "position" extra and
     * changes on every page selection. The title, the check icon and updateCheckStatus all read
     * it.
     */
    private int mPosition;
    /**
     * Checked flags, selection numbers and absolute paths are written straight onto these items,
     * not onto copies.
     */
    private List<MCloudContentInfo> contentInfoList;
    /**
     * Prefix for each selected item's absolute path, joined as path + "/" + contentID. Those
     * absolute paths become the entries that uploadPhoto sends to the batch task.
     */
    private String path;
    private SimplePagerAdapter adapter;
    private ImageView mIvSelect;
    /**
     * True while the title bar and bottom bar are shown; each tap on the image flips it.
     */
    private boolean isShowTitle = true;
    // 上传体部分 ↓
    private LinearLayout mBottomLayout;//上传底部布局
    private RelativeLayout mDesLayout;//备注区域
    private LinearLayout mLlPath;//所选相册
    private TextView mTvLocalContent;
    private TextView mTvPathContent; //亲情相册名
    private TextView mTvUploadBtn;//上传
    private UploadDescriptionPopWindow mUploadDescriptionPopWindow;
    private RelativeLayout mRlTitle; // 标题栏
    /**
     * Both request codes are handed to SelectAlbumActivity and matched in onActivityResult. Only
     * the album code changes any state.
     */
    private final static int REQUEST_CODE_SELECT_ALBUM = 6;
    private final static int REQUEST_CODE_SELECT_CATALOG = 5;
    private CopyPhotoFromMCloudPresenter mCloudPresenter;
    /**
     * Destination for the batch task, built as Address.ALBUM_PATH_DESTCATALOGID + photoID. It is
     * rebuilt whenever onActivityResult receives a new album.
     */
    private String destPath;
    /**
     * Filled by uploadPhoto and read again by createBatchOprTask(), so it is null until an upload
     * has been attempted.
     */
    private String[] contentList;
    private String photoID;
    private LoadingView mLoadingView;
    /**
     * Comes from the "key_cloud_id" extra and may be empty. Both getFamilyCloud and uploadPhoto
     * fall back to the cached family cloud in that case.
     */
    private String mCloudId;
    private FamilyCloud mFamilyCloud;
    /**
     * Nothing in this class assigns it, so SelectAlbumActivity receives the int default of 0.
     */
    private int enterType;

    /**
     * Shared by the activity and the adapter. setNumberChange ignores its argument and recounts
     * from the selection map through initUploadBtnText.
     */
    private CheckListener checkListener = new CheckListener() {
        @Override
        public void onImageClick() {
            if (isShowTitle) {
                isShowTitle = false;
                mRlTitle.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
            } else {
                isShowTitle = true;
                mRlTitle.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setNumberChange(int selectorNum) {
            initUploadBtnText();
        }
    };

    public interface CheckListener {
        void onImageClick();

        void setNumberChange(int selectorNum);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket super.onCreate so that its duration is recorded.
        NBSTraceEngine.startTracing(MCloudPicturePreviewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The two-argument getColor(int, Theme) needs API 23, which is why the status bar styling
        // is limited to M and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.black_100, null), 0);
            StatusBarUtil.setLightMode(this);
        }

        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        pictureLeftBack = (ImageView) findViewById(R.id.picture_left_back);
        pictureTitle = (TextView) findViewById(R.id.picture_title);
        pictureRight = (TextView) findViewById(R.id.picture_right);
        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        mIvSelect = (ImageView) findViewById(R.id.iv_select);

        //上传
        mBottomLayout = (LinearLayout) findViewById(R.id.upload_bottom_layout);
        mDesLayout = (RelativeLayout) findViewById(R.id.rl_des);
        mTvLocalContent = (TextView) findViewById(R.id.local_content);

        mLlPath = (LinearLayout) findViewById(R.id.ll_path);
        mTvPathContent = (TextView) findViewById(R.id.tv_path_content);

        mTvUploadBtn = (TextView) findViewById(R.id.btn_upload);

        // Views must be found before this call, because initData writes to mTvLocalContent,
        // mDesLayout and mTvPathContent. It must also run before the calls that follow, since they
        // read contentInfoList and mPosition.
        initData();

        setTitle();
        initUploadBtnText();
        setCheckStatus();

        // The pager is built after the title and check state are set, so the first page opens with
        // matching chrome.
        initPreviewPager();

        bindingListener();
    }

    private void initData() {
        mCloudPresenter = new CopyPhotoFromMCloudPresenter(this, this);
        mLoadingView = new LoadingView(this);
        contentInfoList = ImagesObservable.getInstance().getmCloudContentInfoList();
        // Defaults to the first item when the extra is absent.
        mPosition = getIntent().getIntExtra("position", 0);
        path = getIntent().getStringExtra("fasdk_path");
        photoID = getIntent().getStringExtra("fasdk_photoid");
        // A null photoID still yields a string here, ending in "null". uploadPhoto guards against
        // this by returning early when photoID is empty.
        destPath = Address.ALBUM_PATH_DESTCATALOGID + photoID;
        mCloudId = getIntent().getStringExtra("key_cloud_id");
        // Must follow the read of "key_cloud_id", since getFamilyCloud looks the cloud up by
        // mCloudId.
        mFamilyCloud = getFamilyCloud();

        if (mFamilyCloud != null) {
            // Shows the cloud name in brackets, for example "(Home)".
            mTvLocalContent.setText(String.format("(%s)", mFamilyCloud.getCloudName()));
        }
        mDesLayout.setVisibility(View.GONE);

        // Starts the destination label from the album cached as current. onActivityResult updates
        // the label later when the user picks another album.
        if (FamilyCloudCache.getCurrentCloudPhoto() != null) {
            String photoName = FamilyCloudCache.getCurrentCloudPhoto().getPhotoName();
            mTvPathContent.setText(photoName);
        }
    }

    private void initPreviewPager() {
        adapter = new SimplePagerAdapter();
        // The listener is set before the adapter is attached, so pages built during setAdapter can
        // already report selection changes.
        adapter.setCheckListener(checkListener);
        previewPager.setAdapter(adapter);
        // Must come after setAdapter; otherwise the pager has no items to move to.
        previewPager.setCurrentItem(mPosition);
        previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Keeps mPosition in step with swipes so the title and the check icon describe the
                // visible page.
                mPosition = position;
                setTitle();
                setCheckStatus();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindingListener() {
        pictureLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Returns finish=false, telling the caller not to close its own screen.
                onResult(false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pictureRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With nothing selected, the tap is ignored. Otherwise it returns finish=true to
                // the caller.
                if (SelectPhotoFromMCloudActivity.selectImageMap != null
                        && SelectPhotoFromMCloudActivity.selectImageMap.size() > 0) {
                    onResult(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                updateCheckStatus();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvPathContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Records an analytics point, then opens the album chooser seeded with the current
                // album. The result comes back through onActivityResult with
                // REQUEST_CODE_SELECT_ALBUM.
                CaiYunLogUploadUtils.sendPoint(MCloudPicturePreviewActivity.this, "Andriod.Family.UploadPhoto.StorePhoto.Btn");
                SelectAlbumActivity.start(MCloudPicturePreviewActivity.this, FamilyCloudCache.getCurrentCloudPhoto(),
                        REQUEST_CODE_SELECT_ALBUM, enterType);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Rapid repeat taps are dropped so that one selection cannot start two batch
                // tasks. The instrumentation exit calls are repeated before the return so each
                // enter call stays paired.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                uploadPhoto();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Always closes this screen with RESULT_OK. The "finish" extra tells the caller whether it
     * should close as well.
     */
    private void onResult(boolean finish) {
        Intent intent = new Intent();
        intent.putExtra("finish", finish);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setTitle() {
        // Guards the index. For example, with 3 items and mPosition 3 the title is simply cleared
        // instead of throwing.
        if (contentInfoList != null && contentInfoList.size() > mPosition) {
            MCloudContentInfo cloudPhotoInfo = contentInfoList.get(mPosition);
            String contentName = (String) cloudPhotoInfo.getContentName();
            if (!TextUtils.isEmpty(contentName)) {
                pictureTitle.setText(contentName);
            } else {
                pictureTitle.setText("");
            }
        } else {
            pictureTitle.setText("");
        }
    }

    private void setCheckStatus() {
        // Falls back to unselected when the index is past the end of the list.
        if (contentInfoList != null && contentInfoList.size() > mPosition) {
            MCloudContentInfo cloudPhotoInfo = contentInfoList.get(mPosition);
            mIvSelect.setSelected(cloudPhotoInfo.isChecked());
        } else {
            mIvSelect.setSelected(false);
        }

    }

    /**
     * Toggles the current item first, then reverts it if that made it checked while the map is
     * already at maxSelectNum. For example, with a cap of 9 and 9 entries, checking a tenth item
     * is undone and a toast is shown. Unchecking never hits the cap, because the test needs the
     * checked state.
     */
    private void updateCheckStatus() {
        if (contentInfoList != null && contentInfoList.size() > mPosition) {
            MCloudContentInfo cloudPhotoInfo = contentInfoList.get(mPosition);
            cloudPhotoInfo.setChecked(!cloudPhotoInfo.isChecked());
            mIvSelect.setSelected(cloudPhotoInfo.isChecked());
            if (cloudPhotoInfo.isChecked() && SelectPhotoFromMCloudActivity.selectImageMap.size() >= SelectPhotoFromMCloudActivity.maxSelectNum) {
                cloudPhotoInfo.setChecked(false);
                mIvSelect.setSelected(false);
                ToastUtil.showInfo(MCloudPicturePreviewActivity.this,
                        getResources().getString(R.string.fasdk_modify_photo_album_can_only_choose_more), Toast.LENGTH_LONG);
            } else {
                if (cloudPhotoInfo.isChecked()) {
                    cloudPhotoInfo.setAbsolutePath(path + "/" + cloudPhotoInfo.getContentID());
                    // Keyed by content ID, so checking an item already in the map replaces its
                    // entry without raising the count.
                    SelectPhotoFromMCloudActivity.selectImageMap.put(cloudPhotoInfo.getContentID(), cloudPhotoInfo);
                    // The number is the new map size. For example, 2 entries before the put gives
                    // this item number 3.
                    cloudPhotoInfo.setNum(SelectPhotoFromMCloudActivity.selectImageMap.size());
                } else {
                    SelectPhotoFromMCloudActivity.selectImageMap.remove(cloudPhotoInfo.getContentID());
                }
                // Reads the adapter's listener directly, so this only works after initPreviewPager
                // has set it.
                adapter.mCheckListener.setNumberChange(SelectPhotoFromMCloudActivity.selectImageMap.size());
                // Because getItemPosition returns POSITION_NONE, this rebuilds every live page and
                // redraws its check control from the item data.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_picture_preview;
    }

    /**
     * Builds one page per list item, each with a zoomable image, a check control and, for videos,
     * a play icon.
     */
    public class SimplePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = LayoutInflater.from(MCloudPicturePreviewActivity.this);
        private CheckListener mCheckListener;

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and re-create every attached
            // page. That is how check states and numbers are refreshed.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return contentInfoList == null ? 0 : contentInfoList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.fasdk_phone_picture_image_preview, container,
                    false);

            PhotoView previewImage = (PhotoView) view.findViewById(R.id.preview_image);

            LinearLayout checkLayout = (LinearLayout) view.findViewById(R.id.ll_check);
            TextView check = (TextView) view.findViewById(R.id.check);
            // The item is captured by the click listeners below. Each page therefore always acts
            // on the item it was built for, even after swipes.
            MCloudContentInfo cloudPhotoInfo = contentInfoList.get(position);
            check.setSelected(cloudPhotoInfo.isChecked());
            notifyCheckChanged(check, cloudPhotoInfo);
            check.setText("");
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Selection is allowed only when a big thumbnail URL exists. Otherwise type 1
                    // shows the picture error and type 3 the video error, and any other type does
                    // nothing.
                    if (null != cloudPhotoInfo.getBigthumbnailURL()) {
                        cloudPhotoInfo.setChecked(!cloudPhotoInfo.isChecked());
                        check.setSelected(cloudPhotoInfo.isChecked());
                        // Uses the same toggle-then-revert cap as updateCheckStatus, so checking
                        // past maxSelectNum is undone with a toast.
                        if (cloudPhotoInfo.isChecked() && SelectPhotoFromMCloudActivity.selectImageMap.size() >= SelectPhotoFromMCloudActivity.maxSelectNum) {
                            cloudPhotoInfo.setChecked(false);
                            check.setSelected(false);
                            ToastUtil.showInfo(MCloudPicturePreviewActivity.this,
                                    getResources().getString(R.string.fasdk_modify_photo_album_can_only_choose_more), Toast.LENGTH_LONG);
                        } else {
                            if (cloudPhotoInfo.isChecked()) {
                                cloudPhotoInfo.setAbsolutePath(path + "/" + cloudPhotoInfo.getContentID());
                                SelectPhotoFromMCloudActivity.selectImageMap.put(cloudPhotoInfo.getContentID(), cloudPhotoInfo);
                                cloudPhotoInfo.setNum(SelectPhotoFromMCloudActivity.selectImageMap.size());//选中添加

                            } else {
                                SelectPhotoFromMCloudActivity.selectImageMap.remove(cloudPhotoInfo.getContentID());

                                // -1 marks the item as unnumbered. The remaining selections are
                                // then renumbered so their order has no gaps.
                                cloudPhotoInfo.setNum(-1);
                                check.setText("");
                                subSelectPosition(cloudPhotoInfo);

                            }
                            // The null check allows the adapter to be used without a listener;
                            // then only the map and the item change.
                            if (mCheckListener != null) {
                                mCheckListener.setNumberChange(SelectPhotoFromMCloudActivity.selectImageMap.size());
                            }
                        }
                    } else {
                        if (1 == cloudPhotoInfo.getContentType()) {
                            ToastUtil.showInfo(MCloudPicturePreviewActivity.this,
                                    getString(R.string.fasdk_picture_error), Toast.LENGTH_LONG);
                        } else if (3 == cloudPhotoInfo.getContentType()) {
                            ToastUtil.showInfo(MCloudPicturePreviewActivity.this,
                                    getString(R.string.fasdk_video_error), Toast.LENGTH_LONG);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            ImageView playIcon = (ImageView) view.findViewById(R.id.play_iv);
            // Type 3 is the only content type treated as video here. It shows the play icon and
            // wires up playback.
            boolean isVideo = 3 == cloudPhotoInfo.getContentType();
            playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);


            String bigThumbUrl = "";
            // A null or non-string URL leaves the empty string, which is still passed on to the
            // image engine.
            if (cloudPhotoInfo.getBigthumbnailURL() instanceof String) {
                bigThumbUrl = (String) cloudPhotoInfo.getBigthumbnailURL();
            }
            ImageEngineManager.getInstance().getImageEngine()
                    .loadImage(
                            MCloudPicturePreviewActivity.this,
                            480,
                            800,
                            R.mipmap.fasdk_bg_album_small,
                            R.mipmap.fasdk_bg_album_small,
                            previewImage,

                            bigThumbUrl, CacheStrategy.ALL);

            if (isVideo) {
                String finalPath;
                // Picks the first non-empty string among the present, present-L and present-H
                // URLs, in that order. If none is set, finalPath is "", and a tap then shows the
                // damaged-video toast.
                if (cloudPhotoInfo.getPresentURL() instanceof String  && !TextUtils.isEmpty((String) cloudPhotoInfo.getPresentURL())) {
                    finalPath = (String) cloudPhotoInfo.getPresentURL();
                } else if (cloudPhotoInfo.getPresentLURL() instanceof String && !TextUtils.isEmpty((String) cloudPhotoInfo.getPresentLURL())) {
                    finalPath = (String) cloudPhotoInfo.getPresentLURL();
                } else if (cloudPhotoInfo.getPresentHURL() instanceof String && !TextUtils.isEmpty((String) cloudPhotoInfo.getPresentHURL())) {
                    finalPath = (String) cloudPhotoInfo.getPresentHURL();
                } else {
                    finalPath = "";
                }


                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Without a connection, it toasts and stops before any conversion or
                        // launch.
                        if (!NetworkUtil.isNetWorkConnected(MCloudPicturePreviewActivity.this)) {
                            ToastUtil.showInfo(MCloudPicturePreviewActivity.this,
                                    getString(R.string.fasdk_net_error), Toast.LENGTH_SHORT);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        if (!TextUtils.isEmpty(finalPath)) {
                            Bundle bundle = new Bundle();
                            ContentInfo contentInfo = transToContenInfo(cloudPhotoInfo);
                            // The converter has already shown its own toast on failure, so this
                            // just returns.
                            if (contentInfo == null) {
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }
                            bundle.putSerializable("content", contentInfo);
                            bundle.putBoolean("family_media", true);
                            bundle.putInt("entryType", 15);
                            try {
                                // The content size is added before the player class is looked up,
                                // so both launch paths below carry it.
                                bundle.putLong("content_size", contentInfo.getContentSize());
                                // The player activity is resolved by class name at run time. If
                                // that class is absent, ClassNotFoundException sends the same
                                // bundle to PictureVideoPlayActivity.
                                startActivity(new Intent(MCloudPicturePreviewActivity.this, Class.forName("cn.tordano.tv.PlayerActivity")).putExtras(bundle));
                            } catch (ClassNotFoundException e) {
                                TvLogger.d("MCloudPicturePreviewActivity", "调用PlayerActivity错误");
                                startActivity(new Intent(MCloudPicturePreviewActivity.this, PictureVideoPlayActivity.class).putExtras(bundle));
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showInfo(MCloudPicturePreviewActivity.this, "视频已损坏，无法播放", Toast.LENGTH_LONG);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            previewImage.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // Uses the activity's listener field rather than mCheckListener, so taps
                    // toggle the chrome even if setCheckListener was never called.
                    checkListener.onImageClick();
                }
            });
            // The page is added to the container and returned as the key object, which
            // isViewFromObject compares by identity.
            container.addView(view, 0);
            return view;
        }

        /**
         * 取消选择业务
         */
        private void subSelectPosition(MCloudContentInfo info) {
            // Renumbers every selection from 1 in the map's iteration order. For example, with A,
            // B and C selected and B removed, A becomes 1 and C becomes 2. The final
            // notifyDataSetChanged redraws all pages with these numbers.
            if (SelectPhotoFromMCloudActivity.selectImageMap.size() > 0) {
                Iterator<String> iterator = SelectPhotoFromMCloudActivity.selectImageMap.keySet().iterator();
                int position = 1;
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    MCloudContentInfo photoInfo = SelectPhotoFromMCloudActivity.selectImageMap.get(key);

                    photoInfo.setNum(position);
                    if (info.getContentID().equals(photoInfo.getContentID())) {
                        info.setNum(photoInfo.getNum());
                    }
                    position++;
                }
            }
            //刷新选中顺序
            notifyDataSetChanged();
        }

        public void setCheckListener(CheckListener checkListener) {
            // Must be set before pages are clicked for the upload button to track selection
            // changes.
            this.mCheckListener = checkListener;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are keyed by their own root view, matching what instantiateItem returns.
            return view == o;
        }
    }

    private void notifyCheckChanged(TextView check, MCloudContentInfo cloudPhotoInfo) {
        // Clears the label and then walks the selected keys, comparing each one with the item's
        // content ID.
        check.setText("");
        if (SelectPhotoFromMCloudActivity.selectImageMap.size() > 0) {
            Iterator<String> iterator = SelectPhotoFromMCloudActivity.selectImageMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                key.equals(cloudPhotoInfo.getContentID());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports finish=false before the default back handling runs.
        onResult(false);
        super.onBackPressed();
    }

    // 上传体
    private void initUploadBtnText() {
        // A null map counts as empty. With 3 selections the label reads as the upload text
        // followed by "(3)", and with none the label is plain.
        if (SelectPhotoFromMCloudActivity.selectImageMap != null && SelectPhotoFromMCloudActivity.selectImageMap.size() > 0) {
            mTvUploadBtn.setText(getString(R.string.fasdk_text_upload_btn) + "(" + SelectPhotoFromMCloudActivity.selectImageMap.size() + ")");
        } else {
            mTvUploadBtn.setText(getString(R.string.fasdk_text_upload_btn));
        }
        // The button can be clicked and is enabled only while at least one item is selected.
        mTvUploadBtn.setClickable(SelectPhotoFromMCloudActivity.selectImageMap != null && SelectPhotoFromMCloudActivity.selectImageMap.size() != 0);
        mTvUploadBtn.setEnabled(SelectPhotoFromMCloudActivity.selectImageMap != null && SelectPhotoFromMCloudActivity.selectImageMap.size() != 0);
    }

    private static boolean isDestMyOwnCloud(FamilyCloud familyCloud) {
        // Returns false when either account is missing. Otherwise it is true only when the cloud's
        // common account equals the current user's account.
        if (familyCloud.getCommonAccountInfo() == null ||
                familyCloud.getCommonAccountInfo().getAccount() == null ||
                UserInfoHelper.getCommonAccountInfo().getAccount() == null) {
            return false;
        }
        return familyCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount());
    }

    private void uploadPhoto() {
        // The local copy shadows the field. The fallback to the family cloud's ID applies only to
        // this call, so createBatchOprTask() still uses the original field.
        String mCloudId = this.mCloudId;
        if (TextUtils.isEmpty(mCloudId) && mFamilyCloud != null) {
            mCloudId = mFamilyCloud.getCloudID();
        }
        // With no album chosen there is no destination, so nothing happens.
        if (TextUtils.isEmpty(photoID)) return;
        // The array is sized to the map and filled with absolute paths in the map's iteration
        // order.
        contentList = new String[SelectPhotoFromMCloudActivity.selectImageMap.size()];
        Iterator<String> iterator = SelectPhotoFromMCloudActivity.selectImageMap.keySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            if (i < SelectPhotoFromMCloudActivity.selectImageMap.size()) {
                String key = iterator.next();
                MCloudContentInfo mCloudContentInfo = SelectPhotoFromMCloudActivity.selectImageMap.get(key);
                contentList[i++] = mCloudContentInfo.getAbsolutePath();
            }
        }
        VipOperation vipOperation = new VipOperation("RHR004");
        // The benefit check uses the number of paths. A false result stops the upload before any
        // task is created.
        boolean hasBenefit = vipOperation.queryAvailableBenefit(this, contentList.length);
        if (!hasBenefit) {
            return;
        }

        // Success arrives in createBatchOprTaskSuccess and failure in createBatchOprTaskFailure.
        mCloudPresenter.createBatchOprTask(mCloudId, destPath, contentList);


    }

    @Override
    public void createAlbumSuccess(CatalogInfo catalogInfo) {

    }

    @Override
    public void createAlbumFailed() {

    }

    @Override
    public void copyContentsMCSSuccess(String ownerContentId) {

    }

    @Override
    public void copyContentsMCSFailed(String msg) {

    }

    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        // The ID is stored before the dialog is shown, because showCopyProgressDialog and every
        // later poll read taskID.
        this.taskID = taskID;
        showCopyProgressDialog();
        mCloudPresenter.queryBatchOprTaskDetail(taskID);
    }

    /**
     * 取消批量任务
     */
    public void cancelBatchOprTask() {
        // Cancels using the taskID stored by the last successful create.
        mCloudPresenter.cancelBatchOprTask(taskID);
    }

    @Override
    public void createBatchOprTaskFailure(int resultCode) {
        // Maps the failure code to user feedback, then closes any progress dialog.
        BatchOprUtils.handleCreateBatchFailureCode(this, resultCode);
        dismissCopyProgressDialog();
    }

    @Override
    public void cancelBatchOprTaskSuccess(String taskId) {
        // Dialog calls go through BaseObjectUtil using a class name and method name, so this class
        // never references the dialog type directly.
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        ToastUtil.show(this, getString(R.string.task_is_breaking), Toast.LENGTH_LONG);
    }

    @Override
    public void cancelBatchOprTaskFailure(String code) {
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
    }

    /**
     * 创建任务
     */
    public void createBatchOprTask() {
        // Reuses contentList from the last uploadPhoto call, so calling it before any upload
        // passes null paths. It targets the cloud music path rather than destPath.
        mCloudPresenter.createBatchOprTask(mCloudId, FamilyCloudCache.getCloudMusicPath(), contentList);
    }

    private void dismissCopyProgressDialog() {
        // Skips the dialog call while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
    }

    /**
     * Set on task creation and read by the poll, cancel and dialog calls.
     */
    private String taskID;

    /**
     * 显示复制进度dialog
     */
    private void showCopyProgressDialog() {
        // Does nothing if the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        List<BaseObjectParameterBean> baseBeans = new ArrayList<>();
        // The dialog's show method receives this activity and the task ID, in that order.
        baseBeans.add(new BaseObjectParameterBean(Activity.class, this));
        baseBeans.add(new BaseObjectParameterBean(String.class, taskID));
        //显示进度框
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show", baseBeans);

        List<BaseObjectParameterBean> paraBeans = new ArrayList<>();
        paraBeans.add(new BaseObjectParameterBean(Integer.class, Integer.valueOf(0)));
        // Sets the dialog type to 0 right after showing it.
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setDialogType", paraBeans);
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask data) {

        // A null task or a null progress stops polling for good, and the dialog stays as it was.
        if (null == data) {
            return;
        }
        if (null == data.getProgress()) {
            return;
        }
        // Status 2 is the only status that ends polling with success. Any other status schedules
        // another query.
        if (data.getTaskStatus() == 2) {

            List<BaseObjectParameterBean> paraBeans = new ArrayList<>();
            paraBeans.add(new BaseObjectParameterBean(Integer.class, data.getProgress()));
            paraBeans.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", paraBeans);

            // The 500 ms delay leaves the final progress visible before the dialog closes. The
            // detail screen then opens and this screen closes with finish=true and a custom exit
            // animation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissCopyProgressDialog();
                    startToDetail();
                    onResult(true);
                    finish();
                    MCloudPicturePreviewActivity.this.overridePendingTransition(0, R.anim.fasdk_phone_a3);
                }
            }, 500);


            // Runs at once, before the delayed runnable fires.
            BatchOprUtils.handleBatchSuccessCode(this, taskID, data.getTaskResultCode());
        } else {

            List<BaseObjectParameterBean> paraBeans = new ArrayList<>();
            paraBeans.add(new BaseObjectParameterBean(Integer.class, data.getProgress()));
            paraBeans.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", paraBeans);
            // Waits about one second on a worker thread and then queries again. For example,
            // status 1 at progress 40 shows 40 and re-queries about a second later, until status
            // 2, a failure or a null reply ends the loop.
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

    public void startToDetail() {
        // Converts the album cached as current, so it opens whichever album the user last picked.
        AlbumInfo albumInfo = ConvertUtil.coverCloudToAlbum(FamilyCloudCache.getCurrentCloudPhoto());
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        intent.putExtra("AlbumInfo", albumInfo);
        // CLEAR_TOP makes an existing AlbumDetailActivity in the task come to the front, clearing
        // the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除所有跳转的activity
        startActivity(intent);
    }


    @Override
    public void queryBatchOprTaskDetailFailure(String taskId, String msg) {
        // Reports the failure for this task and closes the progress dialog.
        BatchOprUtils.handleBatchFailureCode(this, taskId, msg, true);
        dismissCopyProgressDialog();
    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showNotNetView() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_networl_error_miss), Toast.LENGTH_LONG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. The album choice is read from FamilyCloudCache rather than
        // from the returned intent.
        switch (requestCode) {

            case REQUEST_CODE_SELECT_CATALOG:
                break;
            case REQUEST_CODE_SELECT_ALBUM:
                CloudPhoto albumInfo = FamilyCloudCache.getCurrentCloudPhoto();
                if (albumInfo != null) {
                    String photoName = albumInfo.getPhotoName();
                    mTvPathContent.setText(photoName);
                    // Updating photoID and destPath together keeps the next upload pointed at the
                    // newly chosen album. For example, ID "p1" gives
                    // Address.ALBUM_PATH_DESTCATALOGID + "p1".
                    photoID = albumInfo.getPhotoID();
                    destPath = Address.ALBUM_PATH_DESTCATALOGID + photoID;
                }
                break;
            default:
                break;
        }
    }

    private FamilyCloud getFamilyCloud() {
        // Looks up the cloud whose ID matches mCloudId. When the ID is empty or unmatched, it
        // returns the cached default family cloud.
        if (!TextUtils.isEmpty(mCloudId)) {
            for (FamilyCloud familyCloud : FamilyCloudCache.getFamilyCloudList()) {
                if (familyCloud.getCloudID().equals(mCloudId)) {
                    return familyCloud;
                }
            }
        }
        return FamilyCloudCache.getFamilyCloud();
    }

    private ContentInfo transToContenInfo(MCloudContentInfo mCloudContentInfo) {
        // Copies each field with a cast from the loosely typed source. Any exception, such as a
        // non-numeric size like "abc" failing Long.parseLong, shows a toast and returns null,
        // which the play handler treats as a stop.
        try {
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setETagOprType((Integer) mCloudContentInfo.getETagOprType());
            contentInfo.setBigthumbnailURL((String) mCloudContentInfo.getBigthumbnailURL());
            contentInfo.setContentDesc((String) mCloudContentInfo.getContentDesc());
            contentInfo.setContentID(mCloudContentInfo.getContentID());
            contentInfo.setContentName((String) mCloudContentInfo.getContentName());
            contentInfo.setContentSize(Long.parseLong((String) mCloudContentInfo.getContentSize()));
            contentInfo.setContentSuffix((String) mCloudContentInfo.getContentSuffix());
            contentInfo.setContentType(mCloudContentInfo.getContentType());
            contentInfo.setMidthumbnailURL((String) mCloudContentInfo.getMidthumbnailURL());
            contentInfo.setModifier((String) mCloudContentInfo.getModifier());
            contentInfo.setParentCatalogId((String) mCloudContentInfo.getParentCatalogId());
            contentInfo.setPresentHURL((String) mCloudContentInfo.getPresentHURL());
            contentInfo.setPresentLURL((String) mCloudContentInfo.getPresentLURL());
            contentInfo.setPresentURL((String) mCloudContentInfo.getPresentURL());
            contentInfo.setThumbnailURL((String) mCloudContentInfo.getThumbnailURL());
            contentInfo.setUpdateTime(mCloudContentInfo.getUpdateTime());
            contentInfo.setUploadTime(mCloudContentInfo.getUploadTime());
            contentInfo.setDigest((String) mCloudContentInfo.getDigest());
            contentInfo.setShareType((Integer) mCloudContentInfo.getShareType());
            return contentInfo;
        } catch (Exception e) {
            ToastUtil.show(this, "转换异常");
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is recorded for instrumentation and then handled normally.
        NBSActionInstrumentation.onKeyDownAction(keyCode, MCloudPicturePreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The remaining lifecycle overrides only wrap the super calls with instrumentation begin
        // and end markers.
        NBSAppInstrumentation.activityRestartBeginIns(MCloudPicturePreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MCloudPicturePreviewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MCloudPicturePreviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MCloudPicturePreviewActivity.class.getName());
        super.onStop();
    }
}
