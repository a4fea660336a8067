package com.chinamobile.mcloud.client.ui.store;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.chinamobile.fakit.common.custom.CustomConfirmDialog;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.logic.AIOperationLogic;
import com.chinamobile.mcloud.client.albumpage.component.character.logic.DeleteAIFileCallback;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.eml.PreviewEmlLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckNetwork;
import com.chinamobile.mcloud.client.module.checker.item.CheckOriginalPic;
import com.chinamobile.mcloud.client.module.checker.item.CheckRecSafeFile;
import com.chinamobile.mcloud.client.module.checker.item.CheckSDCardExist;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.OpenFileProgressBar;
import com.chinamobile.mcloud.client.ui.basic.view.ProgressTextView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.utils.CloudFileInfoModeUtils;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.ViewPagerFixed;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mtkit.meituselect.MtuSelectActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Previews one cloud file in one of three modes kept in previewType: a photo pager, an eml message
 * rendered in a WebView, or a generic file opened by a reader or by another app.
 */
@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {


    CloudFileInfoModel curBase;

    private WebView webView;
    private PreviewEmlLogic previewEmlLogic;
    private IOpenPictureLogic mOpenPictureLogic;
    private ILoginLogic mLoginLogic;
    private AIClusterClass aiClusterClass;
    private MCloudProgressDialog meituDownloadDialog;
    private CollectMCloudModel model;
    private ViewPagerFixed viewPager;

    private boolean isUseByMeitu;
    private List<CloudFileInfoModel> fileList;
    private IStoreLogic mStoreLogic;
    int entryFrom;
    String groupId;
    private String groupFileCatalogIdPath;
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    //保存当前图片的状态
    private Map<String, Integer> downloadStateMap;
    //保存当前图片下载的进度
    private Map<String, Integer> downProcessMap;
    ProgressTextView mCheckOriginalPicTv;
    private Bitmap defaultBitmap;
    private Bitmap failBitmp;
    List<CloudFileInfoModel> list;
    private PreviewType previewType;
    private String emlDatas;
    private boolean isOthersClick;
    public String fileType;
    private LinearLayout llTitle;
    private ProgressBarLoading llPb;
    private TextView tvPbText;

    /**
     * 控制图片是否已经是原图的显示数据结构
     */
    private HashMap<String, Integer> origDownSate;

    /**
     * 文件下载进度
     */
    private OpenFileProgressBar fileDownloadProcess;
    boolean isNeedDown;

    private enum PreviewType {
        eml, file, photo;
    }




    /**
     * Opens the beautify screen directly when a local copy exists. Otherwise it downloads the
     * original first through the ORIG_PIC bottom bar action.
     */
    private void openMeitu() {
        //埋点
        recodeMeituOpen();
        // An empty download path falls back to the temp big-image directory plus the file name.
        // Two files with the same name therefore resolve to the same path.
        String initFilePath = this.curBase.getDownloadPath(false);
        String mBigPath = GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH + this.curBase.getName();
        if (TextUtils.isEmpty(initFilePath)) {
            initFilePath = mBigPath;
        }

        File orgFile = new File(initFilePath);
        if (orgFile.exists()) {
            getPicList();
            CloudFileInfoModeUtils modeUtils = new CloudFileInfoModeUtils();
            com.chinamobile.mtkit.pic.model.CloudFileInfoModel modeInfoModel = modeUtils.toConversion(this.curBase);
            MtuSelectActivity.start(this, this.curBase.getBigThumbnailURL(), initFilePath, modeInfoModel);
        } else {
            // Kept in a field so onError can dismiss it. When all checks pass, the dialog is left
            // showing.
            meituDownloadDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_loading));
            CheckRecSafeFile checkRecSafeFile = new CheckRecSafeFile(this.curBase, R.string.unsafe_download_warning);
            CheckSDCardExist checkSDCardExist = new CheckSDCardExist();
            CheckNetwork checkNetwork = new CheckNetwork();
            CheckManager.with(this).addCheck(checkRecSafeFile).addCheck(checkSDCardExist).addCheck(checkNetwork)
                    .startCheck(new OnCheckListener() {
                        @Override
                        protected void onAllPass() {
                            // Set only after every check has passed, never when a check fails.
                            isUseByMeitu = true;
                            BottomBarParameter.PageType pageType;
                            // The mapping is entryFrom 6 or 8 to groupShare, 7 to safebox and
                            // anything else to cloud. It is duplicated in previewOrigImgClick, so
                            // change both together. For group share the group id and catalog path
                            // are written onto the file itself.
                            if (6 == entryFrom || 8 == entryFrom) {
                                pageType = BottomBarParameter.PageType.groupShare;
                                curBase.setGroupId(groupId);
                                curBase.setFullParentCatalogPath(groupFileCatalogIdPath);
                            } else if (7 == entryFrom) {
                                pageType = BottomBarParameter.PageType.safebox;
                            } else {
                                pageType = BottomBarParameter.PageType.cloud;
                            }
                            List<CloudFileInfoModel> cloudFiles = new ArrayList<>();
                            cloudFiles.add(curBase);
                            // bottomBarParamBuilder is a shared field, so every build reuses the
                            // same builder with the values set here.
                            BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withIStoreLogic(mStoreLogic).withPageType(pageType)
                                    .withBases(cloudFiles).build();
                            bottomBarHelper.clickItem(ItemType.ORIG_PIC, bottomBarParameter);
                        }

                        @Override
                        protected void onError(String errorMsg) {
                            LogUtil.i("ImageBrowserActivity", "errorMsg:" + errorMsg);
                            if (meituDownloadDialog != null) {
                                meituDownloadDialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * isNeedDown ends true only when the file is neither downloaded nor cached. If curBase is
     * null, the previous value of isNeedDown is used unchanged.
     */
    private void openOthersClick() {
        if (this.curBase != null) {
            isNeedDown = !isDowned(this.curBase);
            if (isNeedDown) {
                isNeedDown = isNoCached(this.curBase);
            }

        }
        if (isNeedDown) {
            // When offline it shows a message and returns before isOthersClick is set or a
            // download starts.
            if (!NetworkUtil.checkNetworkV2(this)) {
                showMsg(R.string.transfer_offline_no_operate);
                return;
            }
            isOthersClick = true;
            downClick();
        } else {
            otherAppsOpen();
        }
    }

    /**
     * entryFrom 10 only shows the top and bottom bars.
     */
    private void otherAppsOpen() {
        if (entryFrom == 10) {
            showTopAndBottom(true);
            return;
        }
        if (this.curBase != null) {
            isOthersClick = false;
            String downloadPath = this.curBase.getDownloadPath(true);
            // Candidate paths are tried in order: download path, local path, upload path. Each
            // must exist with the file's size. If none qualifies, an empty string is passed to
            // openWithTools.
            if (!StringUtils.isNotEmpty(downloadPath) || !FileUtil.isFileExist(downloadPath, this.curBase.getSize())) {
                if (StringUtils.isNotEmpty(this.curBase.getLocalPath()) && FileUtil.isFileExist(this.curBase.getLocalPath(), this.curBase.getSize())) {
                    downloadPath = this.curBase.getLocalPath();
                } else if (StringUtils.isNotEmpty((this.curBase.getUploadPath())) && FileUtil.isFileExist(this.curBase.getUploadPath(), this.curBase.getSize())) {
                    downloadPath = this.curBase.getUploadPath();
                } else {
                    downloadPath = "";
                }
            }
            Button otherAppsOpenButton = findViewById(R.id.bt_otherApp_button);
            otherAppsOpenButton.setOnClickListener(this);
            openWithTools(downloadPath, this.curBase);
        }

    }

    /**
     * Shows the beautify notice once per phone number, keyed as phoneNumber + "BEAUTIFY_SHOW". The
     * flag is stored before the dialog appears. Dismissing the dialog by touching outside
     * therefore suppresses it for good without opening Meitu.
     */
    private void preOpenMeitu() {
        SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(this);
        String phoneNumber = ConfigUtil.getPhoneNumber(this);
        Log.d("ImageBrowserActivity", "phoneNum:" + phoneNumber);
        if (!sharedPreferenceUtil.getBoolean(phoneNumber + "BEAUTIFY_SHOW")) {
            sharedPreferenceUtil.putBoolean(phoneNumber + "BEAUTIFY_SHOW", true);
            CustomConfirmDialog dialog = new CustomConfirmDialog(ImageBrowserActivity.this, R.style.FasdkCustomDialog);
            dialog.setOnPositiveListener((v) -> {
                RecordPackageUtils.getInstance().get("Android.beautiful.know").finishSimple(ImageBrowserActivity.this, true);
                dialog.dismiss();
                openMeitu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            dialog.setConfirm("知道了");
            dialog.setMsg("图片美化能力由美图秀秀提供");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // These views are looked up after show() and null-checked. Only the positive button
            // stays visible, and it is the only path to openMeitu from this dialog.
            TextView negativeTv = dialog.findViewById(R.id.callback_dialog_tv_negate);
            View line = dialog.findViewById(R.id.callback_dialog_tv_dividers);
            if (negativeTv != null) {
                negativeTv.setVisibility(View.GONE);
            }
            if (line != null) {
                line.setVisibility(View.GONE);
            }
            TextView yesTv = dialog.findViewById(R.id.callback_dialog_tv_positive);
            if (yesTv != null) {
                yesTv.setTextColor(Color.parseColor("#0065F2"));
                yesTv.getPaint().setFakeBoldText(true);
            }
        } else {
            openMeitu();
        }
    }


    /**
     * Returns false when emlDatas is empty, so the caller can try another preview mode. A missing
     * fileType defaults to "eml".
     */
    private boolean previewEml() {
        if (!TextUtils.isEmpty(this.emlDatas)) {
            findViewById(R.id.ll_back).setOnClickListener(this);
            TextView titleBackTv = findViewById(R.id.tv_back);
            titleBackTv.setTextColor(getResources().getColor(R.color.regular_blue));
            llTitle = findViewById(R.id.menu_bar);
            setStatusBarColor();
            setTitle();
            llPb = findViewById(R.id.fl_pb);
            tvPbText = findViewById(R.id.tv_pb_text);
            tvPbText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(this.fileType)) {
                this.fileType = "eml";
            }
            previewEmlLogic = new PreviewEmlLogic(mLoginLogic, ImageBrowserActivity.this, curBase, new PreviewEmlLogic.ResultCallback() {
                @Override
                public void onSucceed(String str) {
                    emlDatas = str;
                    // onSucceed may arrive off the main thread, so all WebView setup is posted to
                    // the UI thread.
                    runOnUiThread(() -> {
                        initWebView();
                        initWebSettings();
                        initWebViewClient();
                        initEmlView();
                        previewType = PreviewType.eml;
                        webView.setVisibility(View.VISIBLE);
                        // "" + emlDatas turns a null result into the text "null" rather than
                        // throwing.
                        webView.loadDataWithBaseURL(null, "" + emlDatas, "text/html", "utf-8", null);
                        tvPbText.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onFail() {
                    // Both failure paths end in onNetError, which hides the progress views and
                    // falls back to previewOtherFile.
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, "该文件暂时无法预览，请稍后重试");
                    onNetError();
                }

                @Override
                public void onFetchDownloadUrlFail() {
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, "该文件暂时无法预览，请稍后重试");
                    onNetError();
                }

                @Override
                public void onNetError() {
                    runOnUiThread(() -> {
                        // The views are looked up again here rather than relying on the fields set
                        // earlier.
                        llPb = findViewById(R.id.fl_pb);
                        tvPbText = findViewById(R.id.tv_pb_text);
                        llPb.setVisibility(View.GONE);
                        tvPbText.setVisibility(View.GONE);
                        previewOtherFile();

                    });
                }
            });
            previewEmlLogic.startLoad();
            return true;
        }
        return false;
    }

    /**
     * Only handles the file when the MiGu check passes and fileType is non-empty. Otherwise it
     * returns false.
     */
    private boolean previewMiGuFile() {
        boolean isPreviewFile = CloudFileOpenUtils.checkPreviewMiGu(this.curBase);
        if (isPreviewFile && !TextUtils.isEmpty(this.fileType)) {
            previewType = PreviewType.file;
            initUnSupportViewFirst();
            setTitle();
            initUnSupportViewSecond();
            return true;
        }
        return false;
    }

    /**
     * Returns without a message when cloudFile is null or is HEIC. The checks run in this order:
     * safe file, original picture, SD card, then network. Any failure goes to onError and the
     * download never starts.
     */
    private void previewOrigImgClick(CloudFileInfoModel cloudFile) {
        if (cloudFile == null) {
            return;
        }
        if (isHeicFormat(cloudFile.getName(), true)) {
            return;
        }
        hideError(cloudFile.getFileID());
        CheckRecSafeFile checkRecSafeFile = new CheckRecSafeFile(cloudFile, R.string.unsafe_download_warning);
        CheckOriginalPic checkOriginalPic = new CheckOriginalPic(cloudFile);
        CheckSDCardExist checkSDCardExist = new CheckSDCardExist();
        CheckNetwork checkNetwork = new CheckNetwork();
        CheckManager.with(this).addCheck(checkRecSafeFile).addCheck(checkOriginalPic).addCheck(checkSDCardExist).addCheck(checkNetwork)
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        // This check runs only after every check has passed. A file id already in
                        // origDownSate gets a toast and nothing is downloaded.
                        if (origDownSate.containsKey(cloudFile.getFileID())) {
                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.image_already_orig_tip);
                            return;
                        }
                        BottomBarParameter.PageType pageType;
                        if (6 == entryFrom || 8 == entryFrom) {
                            pageType = BottomBarParameter.PageType.groupShare;
                            cloudFile.setGroupId(groupId);
                            cloudFile.setFullParentCatalogPath(groupFileCatalogIdPath);
                        } else if (7 == entryFrom) {
                            pageType = BottomBarParameter.PageType.safebox;
                        } else {
                            pageType = BottomBarParameter.PageType.cloud;
                        }
                        List<CloudFileInfoModel> cloudFiles = new ArrayList<>();
                        cloudFiles.add(cloudFile);
                        BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withIStoreLogic(mStoreLogic).withPageType(pageType)
                                .withBases(cloudFiles).build();
                        // Seeds state 4 and progress 0 only when the id is absent, so a state
                        // already recorded for this file is kept.
                        if (!downloadStateMap.containsKey(cloudFile.getFileID())) {
                            downloadStateMap.put(cloudFile.getFileID(), 4);
                        }
                        if (!downProcessMap.containsKey(cloudFile.getFileID())) {
                            downProcessMap.put(cloudFile.getFileID(), 0);
                        }
                        // The button and paging stay locked while the original downloads. onError
                        // re-enables only the button.
                        mCheckOriginalPicTv.setEnabled(false);
                        viewPager.setCanSwipe(false);
                        bottomBarHelper.clickItem(ItemType.ORIG_PIC, bottomBarParameter);

                    }

                    @Override
                    protected void onError(String errorMsg) {
                        hideProcess();
                        mCheckOriginalPicTv.setEnabled(true);
                    }
                });

    }



    /**
     * While the download progress bar is visible, it only refreshes the title and reports handled,
     * so a running download is not started again.
     */
    private boolean previewOtherFile() {
        if (fileDownloadProcess != null && fileDownloadProcess.getVisibility() == View.VISIBLE) {
            setTitle();
            return true;
        }
        // Returns false when fileType is empty. A file that is neither downloaded nor cached goes
        // to needDownLoad. Otherwise it opens in the MiGu reader when that check passes, else in
        // the TBS reader.
        if (!TextUtils.isEmpty(this.fileType)) {
            previewType = PreviewType.file;
            initUnSupportViewFirst();
            setTitle();
            if (this.curBase != null) {
                isNeedDown = !isDowned(this.curBase);
                if (isNeedDown) {
                    isNeedDown = isNoCached(this.curBase);
                }
            }
            if (isNeedDown) {
                needDownLoad();
            } else {
                initUnSupportViewSecond();
                if (CloudFileOpenUtils.checkPreviewMiGu(this.curBase)) {
                    openFileByMiGuReader();
                } else {
                    openFileByTbsReader();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A null fileList finishes the activity. finish() does not return early, so the bitmaps below
     * are still decoded.
     */
    private void previewPhoto() {
        this.previewType = PreviewType.photo;
        if (fileList == null) {
            finish();
        } else {
            // Clears the passed-value slots before building the pager.
            com.chinamobile.mcloud.client.utils.PassValueUtil.clearValue("image_list");
            com.chinamobile.mcloud.client.utils.PassValueUtil.clearValue("image_bean");
            com.chinamobile.mcloud.client.utils.PassValueUtil.clearValue("payinfo");
            initImageBrowserView();
            setVm();
            initFileLocalAndNetPath();
            setTitle();
            setSelectIv();
            setMeituSelectImgCheckbox();
        }
        // Both bitmaps decode the same drawable.
        defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.blank_img_default);
        failBitmp = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.blank_img_default);
    }



    /**
     * Shows the progress dialog at 0 before deleting. When aiClusterClass is set, the file is
     * deleted from that AI class instead of from the cloud.
     */
    private void realDelete() {
        showFileProgressDialog(0);
        if (aiClusterClass != null) {
            realDeleteAi();
        } else {
            realDeleteCloud();
        }
    }

    private void realDeleteAi() {
        List<CloudFileInfoModel> files = new ArrayList<>();
        files.add(curBase);
        new AIOperationLogic().deleteAIFile(this, getUserNumber(), aiClusterClass.classID, files, new DeleteAIFileCallback() {
            @Override
            public void onDeleteSuccess(List<CloudFileInfoModel> cloudFileInfoModelList) {
                // msg.obj stays null when the returned list is null or empty. deleteSuccess must
                // handle that case.
                Message msg = new Message();
                if (cloudFileInfoModelList != null && cloudFileInfoModelList.size() > 0) {
                    msg.obj = cloudFileInfoModelList.get(0);
                }
                runOnUiThread(() -> deleteSuccess(msg));
            }

            @Override
            public void onError() {
                // Unlike success, the failure callbacks call deleteFail directly on whatever
                // thread the callback runs on.
                deleteFail();
            }

            @Override
            public void onWeakNetError() {
                deleteFail();
            }
        });
    }

    private void realDeleteCloud() {
        mOpenPictureLogic.deleteCloudPicture(curBase, getUserNumber());
    }

    /**
     * Only entryFrom 0, 5, 12 and 13 record a beautify event. Other values record nothing.
     */
    private void recodeMeituOpen() {
        switch (entryFrom) {
            case 0:
                RecordPackageUtils.getInstance().get("Android.Personal.details.beautiful").finishSimple(this, true);
                break;
            case 5:
                RecordPackageUtils.getInstance().get("Android.Myphoto.details.beautiful").finishSimple(this, true);
                break;
            case 12:
                RecordPackageUtils.getInstance().get("Android.timeline.details.beautiful").finishSimple(this, true);
                break;
            case 13:
                RecordPackageUtils.getInstance().get("Android.dynamic.details.beautiful").finishSimple(this, true);
                break;
        }
    }

}
