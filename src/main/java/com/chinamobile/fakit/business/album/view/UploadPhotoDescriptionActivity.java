/*
 * Screen where the user reviews picked media, writes an optional description and chooses a target
 * album before upload. The picked items live in the static selectList, which is shown in a
 * four-column grid with an add placeholder as its last entry. The right title button checks that
 * at least one local file exists and sends a non-empty description to the presenter for review.
 * The presenter answers through contentReViewSuc or contentReviewFail. On success the screen
 * either returns the album ids to the caller or, in the camera flow, checks network, size and
 * benefits, then builds upload beans and starts the upload on a background executor. State is
 * shared through selectList, FamilyCloudCache (upload album, description) and PictureSelector's
 * describe text, and onDestroy clears the shared lists and the cached upload album.
 */
package com.chinamobile.fakit.business.album.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.fakit.business.album.adapter.UploadPhotoDescriptionAdapter;
import com.chinamobile.fakit.business.album.presenter.AlbumCoverLoader;
import com.chinamobile.fakit.business.album.presenter.UploadPhotoDescriptionPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.GridSpacingItemDecoration;
import com.chinamobile.fakit.common.custom.picture.ImagesObservable;
import com.chinamobile.fakit.common.custom.picture.PictureMimeType;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.custom.picture.activity.PicturePreviewActivity;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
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

/**
 * 上传照片填写描述界面
 */
@NBSInstrumented
public class UploadPhotoDescriptionActivity extends BaseMVPActivity<IUploadPhotoDescriptionView, UploadPhotoDescriptionPresenter> implements IUploadPhotoDescriptionView {

    /**
     * Also written into every upload bean as its category id in doUpload, so changing it changes
     * what the uploader receives.
     */
    private final static String TAG = "UploadPhotoDescriptionActivity";
    private static final String IS_DELETE_FAMILY_CLOUD = "is_delete_family_cloud";
    /**
     * Description length limit; the LengthFilter enforces it and the counter shows it, for example
     * "12/80" after twelve characters.
     */
    private final int maxCount = 80;
    public static final String CLOUD_ALBUM_INFO = "cloud_album_info";
    /**
     * Request code for SelectAlbumActivity; onActivityResult refreshes the target album only for
     * this code.
     */
    private static final int reqCode = 100;
    /**
     * 超过大小，显示友好提示
     */
    public final static long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
    /**
     * Shared with other screens through setSelectList; while this screen is open its last entry is
     * the add placeholder from putAddition. onAddClick and preDoUpload remove items from it, and
     * onDestroy empties it.
     */
    public static List<LocalMedia> selectList = new ArrayList<>();
    public NBSTraceUnit _nbs_trace;
    private TopTitleBar topTitleBar;
    private TextView counterTv;
    private EditText descriptionEt;
    private TextView tipsTv;
    private IRecyclerView photoRlv;
    private View footer;
    private UploadPhotoDescriptionAdapter adapter;
    /**
     * Read from the "is_camare" extra; it decides whether contentReViewSuc uploads here and
     * whether onAddClick reopens the gallery.
     */
    private boolean isCamare;
    /**
     * Defaults to -1 when the extra is missing; it picks the title and which branch of doUpload
     * builds beans.
     */
    private int mimeType;
    private LoadingView albumLoadingView;
    /**
     * When set, the description block is hidden and the local-file check on submit is skipped.
     */
    private boolean isFromMcloud;
    private boolean isFirstCreate;
    private LinearLayout descriptionLl;
    /**
     * Read from shared preferences rather than the intent; when set, the album selector is hidden
     * and the tip text names the current album.
     */
    private boolean isFromPhotoIn = false;
    private boolean isHome = false;

    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView mArrowRight;
    private TextView tvCount;
    private TextView tvName;
    private LinearLayout mSelectAlbum;
    private View uploadView;
    /**
     * Target album for the upload; while it is null, contentReViewSuc refuses to continue.
     */
    private CloudPhoto cloudPhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_upload_photo_description;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));
        // An album already chosen for upload wins over the current album; that cache is cleared in
        // onDestroy and after an mcloud submit.
        if (FamilyCloudCache.getUploadCloudPhoto() != null) {
            cloudPhoto = FamilyCloudCache.getUploadCloudPhoto();
        } else {
            cloudPhoto = FamilyCloudCache.getCurrentCloudPhoto();
        }
        albumLoadingView = new LoadingView(this);
        mimeType = getIntent().getIntExtra("mimeType", -1);
        isFromMcloud = getIntent().getBooleanExtra("is_from_mcloud", false);
        isFirstCreate = getIntent().getBooleanExtra("is_first_create", false);
        isCamare = getIntent().getBooleanExtra("is_camare", false);
        isFromPhotoIn = SharedPreferenceFamilyUtil.getBoolean("is_from_photo_in", false);
        isHome = getIntent().getBooleanExtra("IS_HOME", false);
        topTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        descriptionLl = (LinearLayout) findViewById(R.id.ll_description);
        descriptionEt = (EditText) findViewById(R.id.et_description);
        counterTv = (TextView) findViewById(R.id.counter);
        tipsTv = (TextView) findViewById(R.id.tv_tips);
        photoRlv = (IRecyclerView) findViewById(R.id.rlv_photo);
        footer = findViewById(R.id.ll_foot);
        // Video mode gets the video title, but the mcloud flow overrides it with the photo title.
        if (mimeType == PictureMimeType.ofVideo()) {
            topTitleBar.setCenterTitle(getResources().getString(R.string.fasdk_upload_video));
            if (isFromMcloud) {
                topTitleBar.setCenterTitle(getResources().getString(R.string.fasdk_upload_photo));
            }
        }
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Submit button: validates the picked files, then reviews the description or goes straight
        // to the success path.
        topTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!isFromMcloud) {
                    // 验证本地文件是否存在
                    boolean isFileNoneExist = true;
                    // The check passes as soon as one entry has an existing path. For example, if
                    // one of three picked files was deleted, the flow still continues with the
                    // other two.
                    for (LocalMedia localMedia : selectList) {
                        if (FileUtils.exists(localMedia.getPath())) {
                            isFileNoneExist = false;
                            break;
                        }
                    }

                    // Every picked file is gone, so the dialog reports the failure and closes the
                    // screen on confirm.
                    if (isFileNoneExist) {
                        String tips = getResources().getString(R.string.fasdk_file_upload_not_exists);
                        DialogUtil.showIKnowDialog(UploadPhotoDescriptionActivity.this,
                                getString(R.string.fasdk_file_upload_failed), tips, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        UploadPhotoDescriptionActivity.this.finish();
                                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                    }
                                }).show();
                    } else {
                        String content = descriptionEt.getText().toString();
                        // Empty text needs no review; otherwise the presenter calls back
                        // contentReViewSuc or contentReviewFail.
                        if (TextUtils.isEmpty(content)) {
                            contentReViewSuc();
                        } else {
                            mPresenter.contentReView(content);
                        }

                    }
                } else {
                    // The mcloud flow skips review, and the cached upload album is cleared only
                    // after contentReViewSuc has used it.
                    contentReViewSuc();
                    FamilyCloudCache.setUploadCloudPhoto(null);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The counter starts at "0/80" before any text exists; afterTextChanged keeps it current
        // afterwards.
        counterTv.setText(String.valueOf(0).concat("/").concat(String.valueOf(maxCount)));
        descriptionEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        descriptionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Each edit is kept in the cache, so when initView runs again the text is restored
                // further down.
                FamilyCloudCache.uploadDesc = edt.toString();
                int len = edt.length();
                counterTv.setText(String.valueOf(len).concat("/").concat(String.valueOf(maxCount)));
            }
        });
        adapter = new UploadPhotoDescriptionAdapter(this, selectList, new UploadPhotoDescriptionAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // The last entry (the placeholder) is dropped before selectList goes back to the
                // picker as its preselection. The trimmed description is passed along and this
                // screen then closes.
                if (isCamare) {
                    if (selectList.size() > 0) {
                        selectList.remove(selectList.size() - 1);
                    }
                    PictureSelector.create(UploadPhotoDescriptionActivity.this)
                            .openGallery(1)
                            .imageSpanCount(4)
                            .selectionMode(2)
                            .previewImage(true)
                            .previewVideo(true)
                            .enablePreviewAudio(true)
                            .isCamera(false)
                            .isZoomAnim(false)
                            .enableCrop(false)
                            .compress(false)
                            .glideOverride(160, 160)
                            .hideBottomControls(false)
                            .isGif(true)
                            .freeStyleCropEnabled(false)
                            .circleDimmedLayer(false)
                            .showCropFrame(false)
                            .showCropGrid(false)
                            .openClickSound(false)
                            .maxSelectNum(Integer.MAX_VALUE)
                            .selectionMedia(selectList)
                            .forResult(188, isCamare, descriptionEt.getText().toString().trim());
                    finish();
                } else {
                    // Outside the camera flow, the add tile only closes this screen.
                    finish();
                }
            }

            @Override
            public void onPictureItemClick(int statPos, View view) {
                // statPos is the position in the adapter's data, which still includes the
                // placeholder.
                startPreview(adapter.getData(), statPos);
            }
        }, mimeType);
        photoRlv.addItemDecoration(new GridSpacingItemDecoration(4, 1, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        photoRlv.setLayoutManager(gridLayoutManager);
        photoRlv.setAdapter(adapter);

        // The count is taken before putAddition runs, so the placeholder is not counted; three
        // picked files show "3".
        String photoCount = String.format(getString(R.string.fasdk_upload_photo_tips), String.valueOf(selectList.size()));

        // The alternate tip also carries the current album name, but only when that name is
        // non-empty.
        if (isFromPhotoIn && FamilyCloudCache.getCurrentCloudPhoto() != null && !StringUtil.isEmpty(FamilyCloudCache.getCurrentCloudPhoto().getPhotoName())) {
            photoCount = String.format(getString(R.string.fasdk_upload_photo_tips_2), String.valueOf(selectList.size()), FamilyCloudCache.getCurrentCloudPhoto().getPhotoName());
        }

        tipsTv.setText(photoCount);
        // The placeholder is appended after the count is read; preDoUpload relies on it being
        // last.
        putAddition(selectList);
        photoRlv.removeFootView();
        footer.setVisibility(View.GONE);

        // Restores the description cached by the TextWatcher and puts the cursor at its end.
        if (!TextUtils.isEmpty(FamilyCloudCache.uploadDesc)) {
            descriptionEt.setText(FamilyCloudCache.uploadDesc);
            descriptionEt.setSelection(FamilyCloudCache.uploadDesc.length());
        }

        if (isFromMcloud) {
            descriptionLl.setVisibility(View.GONE);
        } else {
            descriptionLl.setVisibility(View.VISIBLE);
        }

        // This order is required: initSelectAlbumFromHome writes into the views that
        // initSelectAlbumsView looks up.
        initSelectAlbumsView();
        initSelectAlbumFromHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtilsFile.i(TAG, "requestCode:" + requestCode);
        // Only a successful return from the album picker is handled. The new album is read from
        // the current-photo cache and copied into the upload cache, which initView prefers.
        if (resultCode == RESULT_OK) {
            if (requestCode == reqCode) {
                //刷新照片所属相册信息，取自缓存，不从后台重新加载
                cloudPhoto = FamilyCloudCache.getCurrentCloudPhoto();
                FamilyCloudCache.setUploadCloudPhoto(cloudPhoto);
                setSelectAlbumToUpload(cloudPhoto);
            }
        }
    }

    /**
     * 上传前检查网络：
     * 无网络弹出提示；
     * 未设置始终允许移动网络上传时，移动网络下文件较大则弹出确认框
     */
    private void getNetworkTypeForUpload() {
        if (NetworkUtil.checkNetwork(this)) {
            // Once the user has chosen "always" in the cellular dialog, the flag skips the
            // network-type and size checks.
            boolean isUpdateOnly = SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false);
            if (!isUpdateOnly) {

                //先判断是否为移动网络
                if (NetworkUtil.getNetWorkState(this) == 0) {
                    if (!isFileSmallerThan10()) {
                        //以3g/4g传输 或者 只在wifi时传输
                        showTrans4gConfirmDialog();
                        return;
                    }
                }
                preDoUpload(false, true);
            } else {
                preDoUpload(false, false);
            }
        } else {
            // With no network the user only sees a toast and nothing is removed from selectList.
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_upload_not_net), Toast.LENGTH_LONG);
        }
    }

    /**
     * 显示提示框
     */
    private void showTrans4gConfirmDialog() {
        TransInCellularConfirmDialog dl = new TransInCellularConfirmDialog(this, R.style.dialog);
        // Each choice maps to the (isWaitNet, isOnlyOne) pair passed through preDoUpload to the
        // uploader. Cancel does nothing, so no upload starts and the screen stays open.
        TransInCellularConfirmDialog.TransConfirmDialogCallback mCallback = new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                preDoUpload(true, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                preDoUpload(false, true);
            }

            @Override
            public void onAlwaysClick() {
                // Stores the flag first, so later uploads skip this dialog.
                SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                preDoUpload(false, false);
            }

            @Override
            public void cancel() {

            }
        };
        dl.setCallback(mCallback);
        // The dialog is freshly created, so this check passes on each call.
        if (dl.isShowing() != true) {
            dl.show();
        }
    }

    /**
     * 上传前的准备
     */
    private void preDoUpload(boolean isWaitNet, boolean isOnlyOne) {

        // With only the placeholder present, the size is 1 and nothing is uploaded. Otherwise the
        // last entry is removed before the list reaches canUpload and doUpload.
        if (UploadPhotoDescriptionActivity.selectList.size() > 1) {
            //最后一个是加号，删除以免被上传
            UploadPhotoDescriptionActivity.selectList.remove(UploadPhotoDescriptionActivity.selectList.size() - 1);
        } else {
            return;
        }

        boolean canUpload = canUpload();

        if (!canUpload) {
            return;
        }

        // After handing off the upload, the screen jumps to album detail, which also finishes it.
        doUpload(UploadPhotoDescriptionActivity.selectList, isWaitNet, isOnlyOne);
        startToDetail();
    }

    /**
     * 检查容量、张数、大小是否达到上限
     *
     * @return
     */
    private boolean canUpload() {
        // The report id is "1" when mimeType is 1 and "2" for any other value.
        CaiYunLogUploadUtils.sendPoint(this,
                "Android.Family.Album.Upload.Click.Ways",
                "id:" + (mimeType == 1 ? "1" : "2"));
        // 1.判断空间是否溢出
        long totalNeedSpace = 0;
        long maxNeedSpace = 0;
        // Sums all file sizes and tracks the largest. For files of 3 MB and 5 MB, the total is 8
        // MB and the largest is 5 MB.
        for (int i = 0; i < selectList.size(); i++) {
            long selectFileSize = FileSizeUtil.getFileSize(selectList.get(i).getPath());
            totalNeedSpace += selectFileSize;
            if (selectFileSize > maxNeedSpace) {
                maxNeedSpace = selectFileSize;
            }
        }

        // Adds the stored used space so the first benefit check sees total usage; without stored
        // info only the new files count.
        ServiceDiskInfo info = SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class);
        if (info != null) {
            totalNeedSpace += info.getUsedSize();
        }

        // 2.判断权益
        VipOperation caiYunVipUtil = new VipOperation("RHR002");
        if (!caiYunVipUtil.queryAvailableBenefit(this, totalNeedSpace)) {
            return false;
        }
        VipOperation filesNumUtil = new VipOperation("RHR003");
        if (!filesNumUtil.queryAvailableBenefit(this, selectList.size())) {
            return false;
        }
        VipOperation maxUtil = new VipOperation("RHR005");
        return maxUtil.queryAvailableBenefit(this, maxNeedSpace);
    }

    private void startUpload(List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoBeanList, boolean isWaitNet, boolean isOnlyOne) {
        LogUtilsFile.i("SelectAlbumApplyActivity", "invoke upload method before check network");
        // The executor runs the upload off the UI thread. The toast shows as soon as the work is
        // queued, before any file is sent.
        if (NetworkUtil.checkNetwork(this)) {

            OKGoUtil.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUploadUtils.getInstance().startUpload(uploadInfoBeanList, isWaitNet, isOnlyOne);
                }
            });

            ToastUtil.showInfo(this, "已添加至上传列表", Toast.LENGTH_SHORT);
            return;
        }
        // Without network, the beans are discarded and only a toast is shown.
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_query_ar_list_or_gift_fail), Toast.LENGTH_LONG);
    }

    /**
     * Clears and refills the same list object instead of replacing it, so code holding a reference
     * to selectList keeps seeing the current items.
     */
    public static void setSelectList(List<LocalMedia> allSelectImages) {
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        selectList.clear();
        allSelectImages = PictureSelector.obtainMultipleResult(allSelectImages);
        selectList.addAll(allSelectImages);
    }

    @Override
    protected UploadPhotoDescriptionPresenter initAttachPresenter() {
        return new UploadPhotoDescriptionPresenter();
    }

    @Override
    protected IUploadPhotoDescriptionView initAttachView() {
        return this;
    }

    /**
     * 在列表末尾追加加号占位项
     *
     * @param allSelectImages
     * @return
     */
    private List<LocalMedia> putAddition(List<LocalMedia> allSelectImages) {
        // Mutates and returns the same list; the new entry is marked as addition so startPreview
        // and the grid can tell it apart.
        LocalMedia temp = new LocalMedia();
        temp.setAddition(true);
        allSelectImages.add(temp);
        return allSelectImages;
    }

    private void startPreview(List<LocalMedia> previewImages, int position) {
        // Placeholder and section entries are filtered out, but position is passed unchanged. It
        // therefore indexes the unfiltered list and matches mediaList only while no section entry
        // precedes it.
        List<LocalMedia> mediaList = new ArrayList<>();
        for (LocalMedia media : previewImages) {
            if (!media.isAddition() && !media.isSection()) {
                mediaList.add(media);
            }
        }
        // The preview screen receives the list through static state and the observable, not
        // through the intent.
        PicturePreviewActivity.setSelectList(mediaList);
        ImagesObservable.getInstance().saveLocalMedia(mediaList);
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.putExtra("bottom_preview", false);
        intent.putExtra("position", position);
        intent.putExtra("need_select_option", false);
        intent.putExtra("is_from_mcloud", isFromMcloud);
        startActivityForResult(intent, 1001);
    }

    /**
     * 发起云相册照片上传
     */
    private void doUpload(List<LocalMedia> uploadList, boolean isWaitNet, boolean isOnlyOne) {
        if (uploadList != null) {
            LogUtilsFile.i("SelectAlbumApplyActivity", "select picture or video and start invoke upload method" + uploadList.size());
        }
        // This description was stored by contentReViewSuc before the camera upload path reaches
        // here.
        String desc = PictureSelector.getDescribe();
        List<FamilyAlbumUploader.AlbumUploadInfoBean> tempList = new ArrayList<>();
        // Cases 1 and 2 build identical beans; any other mimeType, such as the -1 default, leaves
        // tempList empty, but startUpload is still called.
        switch (mimeType) {
            case 2:
                for (int i = 0; i < uploadList.size(); i++) {
                    FamilyAlbumUploader.AlbumUploadInfoBean uploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                    uploadInfoBean.setFilePath(uploadList.get(i).getPath());
                    // Every bean targets the same album and carries the file's creation date
                    // converted to a long.
                    uploadInfoBean.setPhotoId(cloudPhoto.getPhotoID());
                    uploadInfoBean.setCategoryId(TAG);
                    uploadInfoBean.setPhotoType("1");
                    uploadInfoBean.setCatalogType(1);
                    uploadInfoBean.setCloudID(cloudPhoto.getCloudID());
                    uploadInfoBean.setContentDesc(desc);
                    uploadInfoBean.setTargetName(cloudPhoto.getPhotoName());
                    uploadInfoBean.setFileTime(DateUtils.dateToLong(uploadList.get(i).getCreateDate()));

                    tempList.add(uploadInfoBean);
                }
                break;
            case 1:
                for (int i = 0; i < uploadList.size(); i++) {
                    FamilyAlbumUploader.AlbumUploadInfoBean uploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                    uploadInfoBean.setFilePath(uploadList.get(i).getPath());
                    uploadInfoBean.setPhotoId(cloudPhoto.getPhotoID());
                    uploadInfoBean.setCategoryId(TAG);
                    uploadInfoBean.setPhotoType("1");
                    uploadInfoBean.setCatalogType(1);
                    uploadInfoBean.setCloudID(cloudPhoto.getCloudID());
                    uploadInfoBean.setContentDesc(desc);
                    uploadInfoBean.setTargetName(cloudPhoto.getPhotoName());
                    uploadInfoBean.setFileTime(DateUtils.dateToLong(uploadList.get(i).getCreateDate()));

                    tempList.add(uploadInfoBean);
                }
                break;
        }
        startUpload(tempList, isWaitNet, isOnlyOne);
    }

    @Override
    public void showLoadingView() {
        // The guard keeps repeated calls from stacking loading dialogs.
        if (!albumLoadingView.isShowing()) {
            albumLoadingView.showLoading(getString(R.string.fasdk_upload_photo_sensitive_words));
        }
    }

    @Override
    public void hideLoadingView() {
        if (albumLoadingView.isShowing()) {
            albumLoadingView.hideLoading();
        }
    }

    /**
     * 内容审核通过之后的操作
     */
    @Override
    public void contentReViewSuc() {
        hideLoadingView();
        // Without a target album, none of the three branches below can run, so the screen stays
        // open.
        if (cloudPhoto == null) {
            ToastUtil.showInfo(this, "请选择相册", Toast.LENGTH_SHORT);
            return;
        }
        // Stored before branching because doUpload reads it back from PictureSelector.
        PictureSelector.setDescribe(descriptionEt.getText().toString().trim());
        // There are three outcomes: a first creation in a family cloud accepted by
        // isQinQingWangFamilyCloud returns the cloud info and ids; the camera flow uploads here;
        // every other case returns the ids.
        if (isFirstCreate && FamilyCloudCache.isQinQingWangFamilyCloud(FamilyCloudCache.getFamilyCloud())) {
            Intent intent = new Intent();
            intent.putExtra("cloud_info", FamilyCloudCache.getFamilyCloud());
            intent.putExtra("photoID", cloudPhoto.getPhotoID());
            intent.putExtra("cloudID", cloudPhoto.getCloudID());
            intent.putExtra("is_first_create", isFirstCreate);
            setResult(RESULT_OK, intent);
            finish();
        } else if (isCamare) {
            getNetworkTypeForUpload();
        } else {
            //把photoID和cloudID返回给调用方
            Intent intent = new Intent();
            intent.putExtra("photoID", cloudPhoto.getPhotoID());
            intent.putExtra("cloudID", cloudPhoto.getCloudID());
            setResult(RESULT_OK, intent);
            finish();
        }
        // This runs in all three branches, because finish() does not stop the method.
        SavePhoneDatasSPUtil.getInstance(this).addDataList("current_photo_lists", cloudPhoto);
    }


    @Override
    public void contentReviewFail() {
        hideLoadingView();
        // Failed review leaves selectList and the description untouched, so the user can edit and
        // submit again.
        ToastUtil.showInfo(this, getString(R.string.fasdk_file_upload_failed), Toast.LENGTH_LONG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static lists shared with the picker and preview, so the next visit starts
        // empty.
        selectList.clear();
        if (PicturePreviewActivity.selectImages != null) {
            PicturePreviewActivity.selectImages.clear();
        }
        FamilyCloudCache.setUploadCloudPhoto(null);
    }

    public void startToDetail() {
        // The album comes from the current-photo cache, not from the local upload album field.
        AlbumInfo albumInfo = ConvertUtil.coverCloudToAlbum(FamilyCloudCache.getCurrentCloudPhoto());
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        intent.putExtra("AlbumInfo", albumInfo);
        // CLEAR_TOP reuses an existing detail screen in the back stack and removes the screens
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(0, R.anim.fasdk_phone_a3);
    }

    /**
     * 所选文件总大小是否不超过阈值（默认10M，可由配置覆盖），
     * 不超过时移动网络下直接传输，不再提示。
     *
     * @return
     */
    private boolean isFileSmallerThan10() {
        long fileSize = 0;
        boolean isSmallerThan10 = false;
        for (int i = 0; i < selectList.size(); i++) {
            // Entries with no path, such as the placeholder, are skipped.
            if (TextUtils.isEmpty(selectList.get(i).getPath())) {
                continue;
            }
            fileSize += FileSizeUtil.getFileSize(selectList.get(i).getPath());
        }
        // The default is 10 MiB (10,485,760 bytes); the "common.previewFileSize" config can
        // override it, and an unparsable value keeps the default.
        long preMFlowSize = DOWN_SIZE_LIMIT;
        try {
            preMFlowSize = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize",
                    String.valueOf(preMFlowSize)));
        } catch (Exception e) {
        }
        // Equality counts as small, so a total of exactly 10,485,760 bytes uploads without the
        // dialog.
        if (fileSize <= preMFlowSize) {
            isSmallerThan10 = true;
        }
        return isSmallerThan10;
    }

    private void initSelectAlbumsView() {

        mSelectAlbum = (LinearLayout) findViewById(R.id.ll_select_album);
        uploadView = findViewById(R.id.ly_upload_select_item);
        img1 = uploadView.findViewById(R.id.iv_item1);
        img2 = uploadView.findViewById(R.id.iv_item2);
        img3 = uploadView.findViewById(R.id.iv_item3);
        tvCount = uploadView.findViewById(R.id.tv_upload_select_count);
        tvName = uploadView.findViewById(R.id.tv_upload_select_name);
        mArrowRight = uploadView.findViewById(R.id.image_next);

        // The selector is hidden in the photo-in flow, where the album is fixed.
        if (isFromPhotoIn) {
            mSelectAlbum.setVisibility(View.GONE);
        } else {
            mSelectAlbum.setVisibility(View.VISIBLE);
        }

        mSelectAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(UploadPhotoDescriptionActivity.this, SelectAlbumActivity.class);
                // The current target album is passed to the picker; its result comes back through
                // onActivityResult with reqCode.
                intent.putExtra(CLOUD_ALBUM_INFO, cloudPhoto);
                LogUtilsFile.i(TAG, "onClickEvent:cloudPhoto" + cloudPhoto);
                if (cloudPhoto != null) {
                    LogUtilsFile.i(TAG, "onClickEvent:cloudPhoto" + cloudPhoto.toString());
                }
                startActivityForResult(intent, reqCode);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setSelectAlbumToUpload(CloudPhoto cloud) {
        if (cloud == null) {
            return;
        }
        // All three thumbnails use the same placeholder and error image, so a missing cover URL
        // shows the default background.
        ImageEngineManager.getInstance().getImageEngine().loadImage(getApplicationContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, cloud.getFirstURL(),
                img1);
        ImageEngineManager.getInstance().getImageEngine().loadImage(getApplicationContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, cloud.getSecondURL(),
                img2);
        ImageEngineManager.getInstance().getImageEngine().loadImage(getApplicationContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, cloud.getThirdURL(),
                img3);
        tvName.setText(cloud.getPhotoName());
        // The count always ends in "张", even for zero; for example, 12 items show "12张".
        tvCount.setText(cloud.getContentNum() == 0 ? "0张" : cloud.getContentNum() + "张");

        // Records the album in the saved list each time it is displayed.
        SavePhoneDatasSPUtil.getInstance(this).addDataList("current_photo_lists", cloud);

    }

    private void initSelectAlbumFromHome() {
        if (cloudPhoto != null) {
            // Cached covers are shown first, then the loader callback overwrites the three URLs
            // and the count on cloudPhoto and redraws.
            setSelectAlbumToUpload(cloudPhoto);
            AlbumCoverLoader.loadAlbumListViewHolderCover(new AddToOtherAlbumInfoAdapter.SyncBaseViewHolder() {
                @Override
                public void bindData(int position, String firstCoverURL, String secondCoverURL, String thirdCoverURL, int totalNum) {
                    cloudPhoto.setFirstURL(firstCoverURL);
                    cloudPhoto.setSecondURL(secondCoverURL);
                    cloudPhoto.setThirdURL(thirdCoverURL);
                    cloudPhoto.setContentNum(totalNum);
                    setSelectAlbumToUpload(cloudPhoto);
                }
            }, cloudPhoto.getCloudID(), cloudPhoto.getPhotoID(), 0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark follows it, so the base activity's
        // creation work falls between them.
        NBSTraceEngine.startTracing(UploadPhotoDescriptionActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, UploadPhotoDescriptionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UploadPhotoDescriptionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UploadPhotoDescriptionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UploadPhotoDescriptionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UploadPhotoDescriptionActivity.class.getName());
        super.onStop();
    }
}
