/*
 * Runs the bottom action bar of a photo timeline's selection mode. Each action reads the
 * delegate's current selection through getSelectContentInfo, which converts every selected
 * CloudFileInfoModel into a new ContentInfo, and most actions end by calling clearSelectMode.
 * Download checks storage permission, the network and a size threshold against a saved cellular
 * preference before queueing tasks with DownLoadUtils. Delete creates one batch-operation task per
 * photo the current account uploaded, waits until every create callback has returned, then polls
 * the task about once a second while driving a progress dialog. Sharing goes through
 * ContentSharePresenter, which calls back into the IContentShareView methods here, and the
 * shareChannel field tells shareContentSuccess which channel the user picked.
 */
package com.chinamobile.mcloud.client.ui.familyalbum;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.album.model.AddToOtherAlbumModel;
import com.chinamobile.fakit.business.album.view.AddToOtherAlbumActivity;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.AddToOtherDialog;
import com.chinamobile.fakit.common.custom.BottomBarDialog;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.net.download.DownLoadConfig;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.ui.basic.FamilyTimePictureListDelegate;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as the view for ContentSharePresenter, so shareContentSuccess, shareContentFailure,
 * showFail and showNotNetView are the presenter's way back into this helper after contentShare is
 * called.
 */
public class FamilyTimeLineHelper implements IContentShareView {
    public static final String TAG = "FamilyTimeLineHelper";
    /**
     * Recreated by each deletePhoto call with a count equal to the number of tasks it sends. Every
     * create callback counts it down, and only the callback that brings it to zero goes on to
     * report success or failure.
     */
    private CountDownLatch mCountDownLatch;
    private FamilyTimePictureListDelegate mFamilyTimePictureListDelegate;
    private Activity mActivity;
    private AddToOtherAlbumModel addToOtherAlbumModel;

    private LoadingView mLoadingView;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0] as the read permission
     * and grantResults[1] as the write permission.
     */
    private final String[] DOWNLOAD_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private LinearLayout selectMenuLayout;
    private LinearLayout selectCopyToLayout;
    private TextView selectCopyToText;
    private ImageView selectCopyToBtn;
    private LinearLayout selectShareLayout;
    private TextView selectShareText;
    private ImageView selectShareBtn;
    private LinearLayout selectDownloadLayout;
    private TextView selectDownloadText;
    private ImageView selectDownloadBtn;
    private ContentSharePresenter contentSharePresenter;
    private String mPhotoNumberCount;
    private PopupWindow mPopupWindow;
    /**
     * Set by ShareListener just before contentShare is called. shareContentSuccess switches on it,
     * with 1 for the we_chat_ll path and 2 for the friend_group_ll path.
     */
    private int shareChannel = 2;
    /**
     * Reused across shares and cleared at the start of each share channel, so it holds only the
     * IDs of the latest share request.
     */
    private ArrayList<String> contIDs = new ArrayList<>();
    /**
     * Total bytes of the current selection, summed in getNetworkTypeForDownload and compared
     * against the cellular threshold there.
     */
    private long fileSize;
    private LinearLayout selectMoreLayout;
    private TextView selectMoreText;
    private ImageView selectMoreBtn;
    private String mPhotoName;
    /**
     * Filled from WxShareUtil.shareView after the timeline popup is shown. The bt_share_to click
     * renders this view to a bitmap, so it is null until shareWechatTimeline has succeeded at
     * least once.
     */
    private View llSharePicture;
    /**
     * Task ID of the latest delete batch. The progress dialog calls and the progress updates read
     * this field rather than a parameter.
     */
    private String taskID;
    private View mRootView;
    /**
     * Evaluates to 16777216 + 2 = 16777218. requestPermissions and onRequestPermissionsResult both
     * act only when the request code equals this value.
     */
    private static final int DOWNLOAD_PICTURE_PERMISSION_CODE = 1024 * 1024 * 16 + 2;
    /**
     * 10485760 bytes (10 MiB). It is the fallback for isFileSmallerThan10 when the configured
     * limit is missing or can't be parsed.
     */
    public static final long DOWN_SIZE_LIMIT = 1024 * 1024 * 10;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Request code for the startActivityForResult call in addToOtherAlbum. The result goes to the
     * activity's onActivityResult, not to this helper.
     */
    public static final int ADD_T0_OTHER_CODE = 123;
    /**
     * Kept in a field so the anonymous button listeners built in delete can dismiss the same
     * dialog instance.
     */
    private CustomDialog customConfirmDialog;

    /**
     * rootView must contain every bottom-bar view looked up in initBottomBarViews, because click
     * listeners are attached to them right away. A missing ID fails here with a
     * NullPointerException.
     */
    public FamilyTimeLineHelper(Activity activity, FamilyTimePictureListDelegate familyTimePictureListDelegate, View rootView) {
        mFamilyTimePictureListDelegate = familyTimePictureListDelegate;
        mActivity = activity;
        mRootView = rootView;
        mLoadingView = new LoadingView(mActivity);
        addToOtherAlbumModel = new AddToOtherAlbumModel();
        contentSharePresenter = new ContentSharePresenter(mActivity, this);
        initBottomBarViews();
    }

    /**
     * Binds the four bottom-bar buttons. The copy button calls addToPersonalCloud directly, unlike
     * menu option 0, which first checks the VIP benefit and offers a choice of destination.
     */
    private void initBottomBarViews() {
        selectMenuLayout = mRootView.findViewById(R.id.select_menu_layout);
        selectCopyToLayout = mRootView.findViewById(R.id.act_select_picture_copy_ll);
        selectCopyToText = mRootView.findViewById(R.id.act_select_picture_copy_text);
        selectCopyToBtn = mRootView.findViewById(R.id.act_select_picture_copy_img);
        selectCopyToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DoubleClickUtils drops a click that follows another too quickly, so one tap
                // can't start the same action twice.
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    addToPersonalCloud();
                }
            }
        });

        //选择分享
        selectShareLayout = mRootView.findViewById(R.id.act_select_picture_share_ll);
        selectShareText = mRootView.findViewById(R.id.act_select_picture_share_text);
        selectShareBtn = mRootView.findViewById(R.id.act_select_picture_share_img);
        selectShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    share();
                }
            }
        });

        //选择下载
        selectDownloadLayout = mRootView.findViewById(R.id.act_select_picture_download_ll);
        selectDownloadText = mRootView.findViewById(R.id.act_select_picture_download_text);
        selectDownloadBtn = mRootView.findViewById(R.id.act_select_picture_download_img);
        selectDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    download();
                }
            }
        });


        //选择更多
        selectMoreLayout = mRootView.findViewById(R.id.act_select_picture_more_ll);
        selectMoreText = mRootView.findViewById(R.id.act_select_picture_more_text);
        selectMoreBtn = mRootView.findViewById(R.id.act_select_picture_more_img);
        selectMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomBarDialog();
            }
        });
    }

    /**
     * The type values delivered by BottomBarDialog are the IDs built in setBottomData. No entry
     * uses 4, and any unmatched value falls to default and does nothing.
     */
    public void showBottomBarDialog() {
        BottomBarDialog bottomBarDialog = new BottomBarDialog(mActivity, setBottomData(), type -> {
            switch (type) {
                case 0:
                    addto();
                    break;
                case 1:
                    share();
                    break;
                case 2:
                    download();
                    break;
                case 3:
                    delete();
                    break;
                case 5:
                    showFileDetailDialog();
                    break;
                default:
                    break;
            }
        });
        bottomBarDialog.show();
    }

    /**
     * Only the read permission is checked here. When it is missing, an explanation dialog is shown
     * first and the system request is made only after the user confirms. The host must forward the
     * result to onRequestPermissionsResult for the download to resume.
     */
    private void download() {
        if (checkPermissions()) {
            getNetworkTypeForDownload();
        } else {
            new PermissionDeniedDialog(mActivity, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    requestPermissions(DOWNLOAD_PICTURE_PERMISSION_CODE);
                }
            }).show();
        }
    }

    private void addto() {
        // The benefit check gets the number of selected items, and the destination choice dialog
        // appears only if the check returns true. The benefit code string is passed through
        // unchanged.
        if (new VipOperation("RHR004").queryAvailableBenefit(mActivity, getSelectContentInfo().size())) {
            AddToOtherDialog.show(mActivity, 1, new AddToOtherDialog.AddToOtherListener() {
                @Override
                public void onFamilyFolderClick() {
                    addToOtherAlbum();
                }

                @Override
                public void onPersonalCloudClick() {
                    addToPersonalCloud();
                }
            });
        }
    }

    /**
     * Sums the size of every selected item, skipping null items, items without aiAlbum and items
     * with size 0. Then it decides between a direct download and the cellular confirmation dialog.
     */
    private void getNetworkTypeForDownload() {
        List<ContentInfo> selectContentInfos = getSelectContentInfo();
        fileSize = 0;
        for (int i = 0; i < selectContentInfos.size(); i++) {
            if (selectContentInfos.get(i) != null && selectContentInfos.get(i).aiAlbum != null && selectContentInfos.get(i).aiAlbum.getContSize() != 0) {
                fileSize += selectContentInfos.get(i).aiAlbum.getContSize();
            }
        }
        // An offline device stops here with a toast. fileSize has already been recomputed but
        // nothing is queued.
        if (!NetworkUtil.checkNetwork(mActivity)) {
            ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        // This flag is written only by the "always" choice in showTrans4gConfirmDialog. Once it is
        // set, downloads skip the size check and pass showNetTips as false.
        boolean downloadFlag = SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false);
        if (downloadFlag) {
            downloadPicture(false, false);
        } else {
            int networkType = NetworkUtil.getNetWorkState(mActivity);
            // Only network state 0 with a known, over-limit total asks for confirmation. For
            // example, three photos of 4 MiB each total 12582912 bytes, which is above 10485760
            // and opens the dialog. A total of 0, when no sizes are known, downloads directly.
            if (networkType == 0) {
                if (fileSize != 0 && !isFileSmallerThan10(fileSize)) {
                    showTrans4gConfirmDialog(false);
                    return;
                }
            }
            downloadPicture(false, true);
        }
    }

    /**
     * Maps the three choices to (wifiOnly, showNetTips). "Only this once" gives (false, true) and
     * saves nothing. "Always" stores the preference and gives (false, false). "Only Wi-Fi" gives
     * (true, false). Cancel does nothing. Within this file it is called only with isUpload false,
     * so the download branch is the one reached.
     */
    private void showTrans4gConfirmDialog(final boolean isUpload) {
        TransInCellularConfirmDialog transInCellularConfirmDialog = new TransInCellularConfirmDialog(mActivity, R.style.dialog);
        transInCellularConfirmDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyThisOnceClick() {
                // 这类不会保存设置
                if (isUpload) {
                    startUpload(false, true);
                } else {
                    downloadPicture(false, true);
                }
            }

            @Override
            public void onAlwaysClick() {
                // 写入设置
                if (isUpload) {
                    SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                    startUpload(false, true);
                } else {
                    SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                    downloadPicture(false, false);
                }

            }

            @Override
            public void onOnlyWiFiClick() {
                if (isUpload) {
                    startUpload(true, false);
                } else {
                    downloadPicture(true, false);
                }

            }

            @Override
            public void cancel() {
            }
        });
        if (!transInCellularConfirmDialog.isShowing()) {
            transInCellularConfirmDialog.show();
        }

    }

    private void startUpload(boolean wifiOnly, boolean showNetTips) {
        getUploadUrl(wifiOnly, showNetTips);
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE, although the request made on denial asks for both read
     * and write.
     */
    public boolean checkPermissions() {
        boolean isPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        return isPermission;
    }

    /**
     * The limit comes from the "common.previewFileSize" config entry, with DOWN_SIZE_LIMIT as the
     * default. A parse failure also falls back to DOWN_SIZE_LIMIT. The comparison is inclusive, so
     * exactly 10485760 bytes counts as small and needs no confirmation.
     */
    private boolean isFileSmallerThan10(Long size) {
        long preSize;
        try {
            String result = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT));
            preSize = Long.parseLong(result);
        } catch (Exception e) {
            preSize = DOWN_SIZE_LIMIT;
        }

        return size <= preSize;
    }

    private void getUploadUrl(final boolean wifiOnly, final boolean showNetTips) {
    }

    /**
     * 下载图片
     */
    private void downloadPicture(boolean wifiOnly, boolean showNetTips) {
        int size = getSelectContentInfo().size();
        List<ContentInfo> selectContentInfos = getSelectContentInfo();
        // An empty selection only shows the "please select" toast. No folder is created and the
        // selection mode is left as it is.
        if (size > 0) {
            // Ensures the fixed folder under external storage exists. The destination actually
            // passed to the download tasks comes from getDownLoadPath below.
            generateFile();
            List<GetDownloadFileURLReq> downUrlQrys = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ContentInfo contentInfo = selectContentInfos.get(i);
                GetDownloadFileURLReq qry = new GetDownloadFileURLReq();
                // Every selected item must have a non-null aiAlbum, since all request fields come
                // from it. The name is joined from name and suffix, so "IMG_1" with "jpg" becomes
                // "IMG_1.jpg". The path is ALBUM_PATH_DESTCATALOGID followed by the photo ID.
                qry.setContentID(contentInfo.aiAlbum.getContID());
                qry.setCloudID(contentInfo.aiAlbum.getCloudID());
                qry.setPath(Address.ALBUM_PATH_DESTCATALOGID + contentInfo.aiAlbum.getPhotoID());
                qry.setContentName(contentInfo.aiAlbum.getContName() + "." + contentInfo.aiAlbum.getContSuffix());
                qry.setThumbUrl(contentInfo.aiAlbum.getContUrl());
                qry.setCloudType(1);
                qry.setCatalogType(1);
                qry.contentSize = contentInfo.aiAlbum.getContSize();
                qry.setDate(contentInfo.aiAlbum.getUploadTime());
                qry.setContentType(1);  //图片传1
                downUrlQrys.add(qry);
                LogUtilsFile.i(
                        "SelectPictureActivity",
                        "start invoke get download url method"
                                + contentInfo.getContentName());
            }
            String fileFolder = DownLoadUtils.getInstance().getDownLoadPath(mActivity);
            if (downUrlQrys.size() > 0) {
                // wifiOnly and showNetTips come unchanged from the caller, so the choice made in
                // the cellular dialog decides how the queued tasks behave.
                DownLoadUtils.getInstance().addDownTask(downUrlQrys, fileFolder, wifiOnly, showNetTips);
            }
            // The toast and the end of selection mode happen right after queueing, before any file
            // has finished downloading.
            ToastUtil.showInfo(mActivity, R.string.fasdk_downloaded_tips, 0);
            clearSelectMode();
        } else {
            ToastUtil.showInfo(mActivity, mActivity.getResources().getString(R.string.fasdk_plz_select_photo), 1);
        }

    }

    /**
     * mkdirs returns false when the folder already exists as well as on failure, and in either
     * case a single-level mkdir is tried. The DownLoadConfig built here is local to this method.
     */
    private void generateFile() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/和彩云";
        File file = new File(path);
        if (!file.mkdirs()) {
            file.mkdir();
        }
        DownLoadConfig config = new DownLoadConfig.Builder()
                .setThreadCount(3)
                .setSaveFilePath(file.getPath() + "/")
                .build();
    }


    private void addToOtherAlbum() {
        // The cast holds because getSelectContentInfo always returns an ArrayList it has just
        // created.
        ArrayList<ContentInfo> contIDList = (ArrayList<ContentInfo>) getSelectContentInfo();
        if (contIDList.size() > 0) {
            AlbumInfo info = new AlbumInfo();
            // The target screen gets the cloud and photo IDs of the first selected item only. The
            // full selection goes through the AlbumDetailCache singleton rather than the intent.
            info.setCloudID(contIDList.get(0).aiAlbum.getCloudID());
            info.setPhotoID(contIDList.get(0).aiAlbum.getPhotoID());
            Intent intent = new Intent(mActivity, AddToOtherAlbumActivity.class);
            AlbumDetailCache.getInstance().setSelectContentList(contIDList);
            intent.putExtra("AlbumInfo", info);
            intent.putExtra("intent_is_batch", true);
            mActivity.startActivityForResult(intent, ADD_T0_OTHER_CODE);
        } else {
            ToastUtil.showInfo(mActivity, mActivity.getResources().getString(R.string.fasdk_plz_select_photo), 1);
        }
    }

    /**
     * Hands the selection to the personal-cloud copy action. Before that, it rewrites each item's
     * parent catalog ID so the ALBUM_PATH prefix is removed.
     */
    private void addToPersonalCloud() {
        ArrayList<ContentInfo> dataList = new ArrayList<>();
        dataList.addAll(getSelectContentInfo());
        for (int i = 0; i < dataList.size(); i++) {
            ContentInfo info = dataList.get(i);
            String destCatalogID = info.getParentCatalogId();
            // A null parent ID, or one that does not contain ALBUM_PATH, is left as it is.
            // Otherwise the first ALBUM_PATH.length() characters are cut, so ALBUM_PATH followed
            // by "abc" becomes "abc".
            if (destCatalogID == null || !destCatalogID.contains(Address.ALBUM_PATH)) {
            } else {
                try {
                    info.setParentCatalogId(destCatalogID.substring(Address.ALBUM_PATH.length(), destCatalogID.length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The target class and its "handle" method are named only by strings, so the compiler does
        // not check them. These five type/value pairs are passed in this order: Context, the list,
        // 0, the Bundle and true.
        List<BaseObjectParameterBean> objectParameterBeanList = new ArrayList<>();
        objectParameterBeanList.add(new BaseObjectParameterBean(Context.class, mActivity));
        objectParameterBeanList.add(new BaseObjectParameterBean(List.class, dataList));
        objectParameterBeanList.add(new BaseObjectParameterBean(Integer.class, 0));
        Bundle bundle = new Bundle();
        // Every pass writes the same key, so the Bundle ends up with the cloud ID of the last
        // selected item only. For three items, it holds the third item's cloud ID.
        for (int i = 0; i < dataList.size(); i++) {
            bundle.putString("dynamicCloudID", dataList.get(i).aiAlbum.getCloudID());
        }
        objectParameterBeanList.add(new BaseObjectParameterBean(Bundle.class, bundle));
        objectParameterBeanList.add(new BaseObjectParameterBean(Boolean.class, true));
        BaseObjectUtil.callMethodWithConstructor("com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction", "handle", objectParameterBeanList);
        clearSelectMode();
    }

    /**
     * Clears the presenter's selection first and then switches the delegate back to view mode 0.
     * Every action that ends selection mode in this helper goes through here.
     */
    private void clearSelectMode() {
        mFamilyTimePictureListDelegate.iMomentTabPresenter.clearDataSelectMode();
        mFamilyTimePictureListDelegate.switchViewMode(0);
    }


    /**
     * Builds four lists that stay index-aligned, one entry per selected photo whose uploader
     * equals the current account. Other users' photos are left out. The dialog then shows one of
     * three forms depending on how many photos the account owns.
     */
    private void delete() {
        int size = getSelectContentInfo().size();
        if (size > 0) {
            final ArrayList<String> mCatalogIDs = new ArrayList<>();
            final ArrayList<String> mContentIDs = new ArrayList<>();
            final ArrayList<String> mContentURLs = new ArrayList<>();
            final ArrayList<String> mCloudIds = new ArrayList<>();
            for (ContentInfo item : getSelectContentInfo()) {
                // Requires getCommonAccountInfo() and its account to be non-null. The comparison
                // is exact string equality with the uploader.
                if (UserInfoHelper.getCommonAccountInfo().getAccount().equals(item.aiAlbum.getUploader())) {
                    mContentIDs.add(item.aiAlbum.getContID());
                    mCatalogIDs.add(item.aiAlbum.getPhotoID());
                    mCloudIds.add(item.aiAlbum.getCloudID());
                    mContentURLs.add(item.aiAlbum.getContUrl());
                }

            }
            // The title always uses the total number selected, not the number that will actually
            // be deleted.
            String title = String.format(mActivity.getResources().getString(R.string.fasdk_image_batch_delete_title), "" + size);
            customConfirmDialog = new CustomDialog(mActivity, R.style.FasdkCustomDialog);
            customConfirmDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePhoto(mCloudIds, mCatalogIDs, mContentIDs, mContentURLs, true);
                    customConfirmDialog.dismiss();
                }
            });
            customConfirmDialog.setOnNegateListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customConfirmDialog.dismiss();
                }
            });
            customConfirmDialog.setCanceledOnTouchOutside(false);
            customConfirmDialog.setButtonColor(mActivity.getResources().getColor(R.color.fasdk_caiyun_btn_blue), mActivity.getResources().getColor(R.color.fasdk_caiyun_dialog_delete));

            // All selected photos are owned, so the normal confirm text is used.
            if (mContentIDs.size() == size) {
                customConfirmDialog.setTitle(title);
                customConfirmDialog.setMsg(mActivity.getResources().getString(R.string.fasdk_file_batch_deltet_msg_tips));
                customConfirmDialog.setButtonMsg(mActivity.getResources().getString(R.string.fasdk_image_batch_delete_btn_cancel),
                        mActivity.getResources().getString(R.string.fasdk_image_batch_delete_btn_confirm));
                customConfirmDialog.show();

            } else if (mContentIDs.size() > 0 && mContentIDs.size() < size) {
                customConfirmDialog.setTitle(title);
                customConfirmDialog.setMsg(String.format(mActivity.getString(R.string.fasdk_image_batch_part_delete_title), "" + mContentIDs.size()));
                customConfirmDialog.setButtonMsg(mActivity.getResources().getString(R.string.fasdk_image_batch_delete_btn_cancel),
                        mActivity.getResources().getString(R.string.fasdk_image_batch_delete_btn_confirm));
                customConfirmDialog.show();
            } else {
                customConfirmDialog.setTitle(mActivity.getResources().getString(R.string.fasdk_image_batch_no_permission_delete_title));
                customConfirmDialog.setMsg(mActivity.getResources().getString(R.string.fasdk_image_batch_no_permission_delete_msg_tips));
                customConfirmDialog.setButtonMsg(mActivity.getResources().getString(R.string.fasdk_image_batch_delete_btn_ok), "");
                customConfirmDialog.show();
                customConfirmDialog.hideDivider();
                customConfirmDialog.hidePositionBtn();
            }
        } else {
            ToastUtil.showInfo(mActivity, mActivity.getResources().getString(R.string.fasdk_plz_select_photo), 1);
        }
    }

    //分享
    private void share() {
        // The count is stored as a string because shareWechatTimeline reads it again later, after
        // the selection may already be cleared. It is never empty here, since it is built from an
        // int.
        mPhotoNumberCount = "" + getSelectContentInfo().size();
        int count = StringUtil.isEmpty(mPhotoNumberCount) ? 0 : Integer.parseInt(mPhotoNumberCount);
        // The popup is anchored on R.id.ll_root and routes every option click to a new
        // ShareListener.
        mPopupWindow = WxShareUtil.showSharePopupWindow(mActivity, R.id.ll_root, count, new ShareListener());
    }

    @NBSInstrumented
    private class ShareListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
            AlbumInfo info = new AlbumInfo();
            switch (v.getId()) {
                case R.id.we_chat_ll:
                    // 微信好友
                    shareChannel = 1;
                    contIDs.clear();
                    for (ContentInfo contentInfo : getSelectContentInfo()) {
                        contIDs.add(contentInfo.aiAlbum.getContID());
                        // info is filled from the first item with a non-empty cloud ID. Later
                        // items only add their content IDs, so the whole share uses the first
                        // item's album.
                        if (TextUtils.isEmpty(info.getCloudID())) {
                            info.setPhotoID(contentInfo.aiAlbum.getPhotoID());
                            info.setPhotoName(contentInfo.aiAlbum.getPhotoName());
                            info.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
                            info.setCloudID(contentInfo.aiAlbum.getCloudID());
                        }
                    }
                    // Saved for shareContentSuccess, which needs the album name after the
                    // presenter replies.
                    mPhotoName = info.getPhotoName();
                    // More than 200 IDs (for example 201) gives a toast and no request, and the
                    // loading view is not shown.
                    if (contIDs.size() > 200) {
                        ToastUtil.showInfo(mActivity, mActivity.getResources().getString(R.string.fasdk_share_image_limit), 1);
                        break;
                    }
                    // The loading view is shown after the request has been sent. showFail,
                    // shareContentFailure, showNotNetView or the share utilities hide it again.
                    contentSharePresenter.contentShare(info, info.getCloudID(), info.getPhotoID(), contIDs, 2, shareChannel);
                    mLoadingView.showLoading(mActivity.getResources().getString(R.string.fasdk_waiting_for_share));
                    break;
                case R.id.friend_group_ll:
                    // 朋友圈
                    CaiYunLogUploadUtils.sendPoint(mActivity, "Android.Family.Album.Choice.Share.Click.Moments");
                    shareChannel = 2;
                    contIDs.clear();
                    for (ContentInfo contentInfo : getSelectContentInfo()) {
                        // This channel takes the ID from ContentInfo.getContentID, while the
                        // friends channel above takes it from aiAlbum.getContID.
                        contIDs.add(contentInfo.getContentID());
                        if (TextUtils.isEmpty(info.getCloudID())) {
                            info.setPhotoID(contentInfo.aiAlbum.getPhotoID());
                            info.setPhotoName(contentInfo.aiAlbum.getPhotoName());
                            info.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
                            info.setCloudID(contentInfo.aiAlbum.getCloudID());
                        }
                    }
                    if (contIDs.size() > 200) {
                        ToastUtil.showInfo(mActivity, mActivity.getResources().getString(R.string.fasdk_share_image_limit), 1);
                        // return has the same effect as break here, because nothing follows the
                        // switch.
                        return;
                    }
                    contentSharePresenter.contentShare(info, info.getCloudID(), info.getPhotoID(), contIDs, 2, shareChannel);
                    mLoadingView.showLoading(mActivity.getResources().getString(R.string.fasdk_waiting_for_share));
                    break;
                case R.id.tv_cancel:
                    // 取消分享
                    break;
                case R.id.bt_share_to:
                    // 分享微信好友或者朋友圈
                    Bitmap bitmap = BitmapUtil.loadBitmapFromView(llSharePicture);
                    WxShareUtil.WxMiniProgramShareToTimeLine(mActivity, bitmap);
                    break;
            }
        }
    }

    @Override
    public void shareContentSuccess(ContentShareRsp rsp) {
        // The selection must still be non-empty here because get(0) is read. That holds because
        // clearSelectMode is called only after it. Channel values other than 1 and 2 are ignored.
        switch (shareChannel) {
            case 1:
                WxShareUtil.handleWxShare(mActivity, rsp, mPhotoName, getSelectContentInfo().get(0).getBigthumbnailURL(), mLoadingView, true);
                clearSelectMode();
                break;
            case 2:
                shareWechatTimeline(rsp);
                break;
        }
    }

    /**
     * Requests a QR code for the share ID and shows the timeline popup with it. Both results are
     * posted through runOnUiThread before they touch views or the loading view.
     */
    private void shareWechatTimeline(ContentShareRsp rsp) {
        WxShareUtil.MiniProgramQrcodeListener miniProgramQrcodeListener = new WxShareUtil.MiniProgramQrcodeListener() {
            @Override
            public void getMiniProgramQrcode(Bitmap bitmap) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int count = StringUtil.isEmpty(mPhotoNumberCount) ? 0 : Integer.parseInt(mPhotoNumberCount);
                        // The first selected item's thumbnail is read before clearSelectMode
                        // below. Reversing these two steps would make get(0) run on an empty
                        // selection.
                        mPopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(mActivity, getSelectContentInfo().get(0).getBigthumbnailURL(),
                                mActivity.getResources().getString(R.string.fasdk_share_you_some_photo2), bitmap, false, count, mLoadingView, R.id.ll_root, true, new ShareListener(), rsp.expiredTime);
                        // WxShareUtil.shareView is read right after the popup is built, so the
                        // view captured is the one that popup just created.
                        llSharePicture = WxShareUtil.shareView;
                        clearSelectMode();
                    }
                });
            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp rsp) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.hideLoading();
                        ToastUtil.showInfo(mActivity, mActivity.getResources().getString(R.string.fasdk_networl_error_miss), 1);
                    }
                });
            }
        };
        WxShareUtil.shareWechatTimeline(rsp.getShareID(), WxShareUtil.PATH_SHARE_CONTENT, miniProgramQrcodeListener);
    }

    @Override
    public void showFail() {
        mLoadingView.hideLoading();
        ToastUtil.showInfo(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.fasdk_share_error_other), 1);
    }

    /**
     * Codes with a known message are shown in a dialog whose button finishes the activity. This
     * includes "1809111400", which maps to the share-limit message. Any other code is shown raw in
     * a toast and the activity stays open.
     */
    @Override
    public void shareContentFailure(String errorCode) {
        mLoadingView.hideLoading();
        String toast="";
        /**
         * 1809010116 相册已经被删除 不能分享了
         1809012303 该家庭云已删除，不能分享
         1809011501   1 成员不在相册中 不能分享这个内容
         */
        if ("1809010116".equals(errorCode)) {
            toast = mActivity.getResources().getString(R.string.fasdk_album_not_exist_no_share);
        } else if ("1809012303".equals(errorCode)) {
            toast = mActivity.getResources().getString(R.string.fasdk_family_cloud_not_exist_no_share);
        } else if ("1809011501".equals(errorCode)) {
            toast = mActivity.getResources().getString(R.string.fasdk_member_moved_no_share);
        } else if("1809111400".equals(errorCode)){
            toast = mActivity.getResources().getString(R.string.fasdk_share_image_limit);
        }

        if(!TextUtils.isEmpty(toast)){
            DialogUtil.showIKnowDialog(mActivity, "", toast, new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mActivity.finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        }else{
            ToastUtil.showInfo(mActivity.getApplicationContext(), errorCode, 1);
        }

    }


    /**
     * Also used by deletePhoto when the device is offline. The loading view is hidden only if it
     * is showing.
     */
    @Override
    public void showNotNetView() {
        if (mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        ToastUtil.showInfo(mActivity, mActivity.getResources().getString(R.string.fasdk_invitation_list_accept_error), 1);
    }


    /**
     * Sends one createBatchOprTask per photo, each with a single content ID, so the four lists
     * must have the same length and order. Only the callback that brings the latch to zero
     * reports, using its own response. With three photos answering success, failure, success, the
     * counts run 2, 1, 0 and the last success's task ID is used. Empty lists send nothing and
     * report nothing.
     */
    public void deletePhoto(ArrayList<String> cloudIdList, ArrayList<String> photoIdList, ArrayList<String> contentIdList, ArrayList<String> contentUrlsList, boolean needShowLoading) {
        if (!NetworkUtil.isNetWorkConnected(mActivity)) {
            showNotNetView();
            return;
        }

        mCountDownLatch = new CountDownLatch(cloudIdList.size());
        for (int i = 0; i < cloudIdList.size(); i++) {
            String[] contentIds = {contentIdList.get(i)};
            String cloudId = cloudIdList.get(i);
            String catalogId = photoIdList.get(i);
            FamilyCallback<CreateBatchOprTaskRsp> createBatchOprTaskRspFamilyCallback = new FamilyCallback<CreateBatchOprTaskRsp>() {
                @Override
                public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                    mCountDownLatch.countDown();
                    if (mCountDownLatch.getCount() == 0) {
                        // A null response on the last callback reports neither success nor
                        // failure, so no dialog or refresh follows.
                        if (createBatchOprTaskRsp != null) {
                            Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                            if (!StringUtil.isEmpty(createBatchOprTaskRsp.getTaskID())) {
                                // Type 0 marks the task as a delete.
                                // queryBatchOprTaskDetailSuccess and
                                // queryBatchOprTaskDetailFailure check this type before running
                                // the delete refresh.
                                BatchOprTaskCache.getInstance(mActivity).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                                BatchOprTaskCache.getInstance(mActivity).setType(0);
                                createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                            } else {
                                createBatchOprTaskFailure(0);
                            }
                        }
                    }

                }

                @Override
                public void failure(McloudError error, Throwable e) {
                    mCountDownLatch.countDown();
                    if (mCountDownLatch.getCount() == 0) {
                        createBatchOprTaskFailure(0);
                    }
                }
            };
            //批量操作
            addToOtherAlbumModel.createBatchOprTask(2, cloudId, null, null, catalogId, contentIds, createBatchOprTaskRspFamilyCallback);
        }
    }

    /**
     * The field has to be set before showCopyProgressDialog, because that method reads taskID
     * rather than taking it as an argument. Polling starts right after the dialog is shown.
     */
    public void createBatchOprTaskSuccess(String taskID) {
        this.taskID = taskID;
        showCopyProgressDialog();
        queryBatchOprTaskDetail(taskID);
    }

    /**
     * Dismisses the progress dialog even if it was never shown, since failure can happen before
     * createBatchOprTaskSuccess runs.
     */
    public void createBatchOprTaskFailure(int errorCode) {
        BatchOprUtils.handleCreateBatchFailureCode(mActivity, errorCode);
        dismissCopyProgressDialog();
    }

    private void showCopyProgressDialog() {
        // Skipped while the activity is finishing. The dialog class and its show method are
        // reached by string names, with the Activity and the task ID in that order.
        if (!mActivity.isFinishing()) {
            List<BaseObjectParameterBean> objectParameterBeanList = new ArrayList<>();
            objectParameterBeanList.add(new BaseObjectParameterBean(Activity.class, mActivity));
            objectParameterBeanList.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show", objectParameterBeanList);
        }
    }

    private void dismissCopyProgressDialog() {
        if (!mActivity.isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    /**
     * 查看任务进度
     */
    public void queryBatchOprTaskDetail(String taskID) {
        addToOtherAlbumModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp result) {
                if (result != null) {
                    if (result.getBatchOprTask() != null) {
                        BatchOprTask batchOprTask = result.getBatchOprTask();
                        // For example, status 2 with result code 1 counts as success, status 2
                        // with result code 3 counts as failure, and status 1 counts as success and
                        // is polled again.
                        if (batchOprTask.getTaskStatus() == 2 &&
                                (batchOprTask.getTaskResultCode() == null || batchOprTask.getTaskResultCode() == 3)) {
                            queryBatchOprTaskDetailFailure(taskID, batchOprTask.getResultCode() + "");
                        } else {
                            queryBatchOprTaskDetailSuccess(result.getBatchOprTask());
                        }
                    } else {
                        queryBatchOprTaskDetailFailure(taskID, result.getResultCode());
                    }
                } else {
                    queryBatchOprTaskDetailFailure(taskID, "0");
                }


            }

            @Override
            public void failure(McloudError error, Throwable e) {
                String errorCode = "0";
                if (error != null) {
                    errorCode = error.errorCode;
                }
                queryBatchOprTaskDetailFailure(taskID, errorCode);
            }
        });
    }

    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchTask) {
        // A task without a progress value does nothing: no dialog update, no dismissal and no
        // further polling.
        if (batchTask != null && batchTask.getProgress() != null) {
            if (batchTask.getTaskStatus() == 2) {
                List<BaseObjectParameterBean> objectParameterBeanList = new ArrayList<>();
                objectParameterBeanList.add(new BaseObjectParameterBean(Integer.class, batchTask.getProgress()));
                objectParameterBeanList.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", objectParameterBeanList);
                // new Handler() binds to the calling thread's Looper, so this branch must run on a
                // thread that has one. The 500 ms delay keeps the final progress visible before
                // the dialog closes.
                Handler mHandler = new Handler();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissCopyProgressDialog();
                    }
                }, 500);
                BatchOprUtils.handleBatchSuccessCode(mActivity, taskID, batchTask.getTaskResultCode());
                // Only tasks recorded as type 0, which deletePhoto sets, trigger the delete
                // refresh and the broadcasts.
                if (BatchOprTaskCache.getInstance(mActivity).getType(batchTask.getTaskID()).equals(0)) {
                    deletePhotoSuccess();
                }
            } else {
                List<BaseObjectParameterBean> objectParameterBeanList = new ArrayList<>();
                objectParameterBeanList.add(new BaseObjectParameterBean(Integer.class, batchTask.getProgress()));
                objectParameterBeanList.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", objectParameterBeanList);
                // Each unfinished reply updates the dialog, then a new thread sleeps 1 s and
                // queries again. The loop ends only at status 2 or on a failure.
                ThreadRunner.runInNewThread(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    queryBatchOprTaskDetail(taskID);
                });
            }
        }
    }

    /**
     * Besides refreshing this list, it sends two local broadcasts so receivers in the same process
     * registered for REFRESH_ALBUM or "family_dynamic_action" can reload.
     */
    public void deletePhotoSuccess() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        refreshAlbumList(false);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("family_dynamic_action"));
    }

    //查询任务进度报错
    public void queryBatchOprTaskDetailFailure(String taskID, String result) {
        dismissCopyProgressDialog();
        BatchOprUtils.handleBatchFailureCode(mActivity, taskID, result, true);
        if (BatchOprTaskCache.getInstance(mActivity).getType(taskID) == 0) {
            deletePhotoFailed();
        }


    }

    public void deletePhotoFailed() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        refreshAlbumList(false);
    }


    /**
     * 刷新相册列表
     */
    private void refreshAlbumList(boolean needRefrenshList) {
        mFamilyTimePictureListDelegate.onLeft1stOperationButtonClick();
        mFamilyTimePictureListDelegate.onRefresh();
    }

    /**
     * Builds a new list on every call, so each caller gets its own list, and an empty selection
     * gives an empty list. Callers that call it several times convert the selection several times.
     */
    public List<ContentInfo> getSelectContentInfo() {
        List<ContentInfo> list = new ArrayList<>();
        List<CloudFileInfoModel> cloudFileInfoModels = mFamilyTimePictureListDelegate.getSelectPhoto();
        for (CloudFileInfoModel item : cloudFileInfoModels) {
            list.add(BeanUtils.turnCloudFileToContentInfo(item));
        }

        return list;
    }

    /**
     * Flattens every group's albumList in order. Null groups, null lists and empty lists are
     * skipped, and a null or empty group list gives an empty result.
     */
    public List<ContentInfo> getAllContentInfo() {
        List<ContentInfo> list = new ArrayList<>();
        List<AlbumNewInfo> cloudFileInfoModels = mFamilyTimePictureListDelegate.getAlbumInfos();
        if (cloudFileInfoModels != null && cloudFileInfoModels.size() > 0) {
            for (AlbumNewInfo item : cloudFileInfoModels) {
                if (item != null && item.albumList != null && item.albumList.size() > 0) {
                    for (CloudFileInfoModel item1 : item.albumList) {
                        list.add(BeanUtils.turnCloudFileToContentInfo(item1));
                    }
                }
            }
        }

        return list;
    }

    /**
     * Only the download request code is handled. It logs the permissions and then asks for both
     * read and write through MPermission.
     */
    private void requestPermissions(int requestCode) {
        if (requestCode == DOWNLOAD_PICTURE_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, mActivity, DOWNLOAD_PERMISSIONS);
            MPermission.with(mActivity).setRequestCode(requestCode).permissions(DOWNLOAD_PERMISSIONS).request();
        }
    }

    /**
     * The host activity must forward its permission result here. Both entries must be granted,
     * matching the order of DOWNLOAD_PERMISSIONS, and an empty result counts as a denial. On grant
     * it resumes at getNetworkTypeForDownload, not download, so the permission check is not
     * repeated.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == DOWNLOAD_PICTURE_PERMISSION_CODE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showInfo(mActivity, mActivity.getResources().getString(R.string.fasdk_storage_permission_dilog_message), 1);
                return;
            }
            getNetworkTypeForDownload();

        }
    }

    /**
     * Shows details only for the first selected item. An empty selection does nothing.
     */
    private void showFileDetailDialog() {
        List<ContentInfo> contentInfoList = getSelectContentInfo();
        if (contentInfoList == null || contentInfoList.size() <= 0) {
            return;
        }
        ContentInfo item = contentInfoList.get(0);
        String destCatalog = Address.ALBUM_PATH_DESTCATALOGID + item.aiAlbum.getPhotoID();
        FileDetailUtils.showFileDetailDialog(mActivity, item.aiAlbum.getCloudID(), destCatalog, item.getContentID(), 1);
    }

    /**
     * The IDs must match the cases in showBottomBarDialog. The labels are fixed text for transfer,
     * share, download, delete and details, and the details entry uses ID 5.
     */
    private List<BottomBarDialog.MyBean> setBottomData() {
        List<BottomBarDialog.MyBean> myBeans = new ArrayList<>();
        myBeans.add(new BottomBarDialog.MyBean(0, "转存", R.mipmap.fasdk_tool_bar_ic_addto_normal));
        myBeans.add(new BottomBarDialog.MyBean(1, "分享", R.mipmap.fasdk_tool_bar_ic_share_normal));
        myBeans.add(new BottomBarDialog.MyBean(2, "下载", R.mipmap.fasdk_tool_bar_ic_download_normal));
        myBeans.add(new BottomBarDialog.MyBean(3, "删除", R.mipmap.fasdk_tool_bar_ic_delete_normal));
        myBeans.add(new BottomBarDialog.MyBean(5, "详细信息", R.mipmap.fasdk_tool_bar_ic_detail_normal));
        return myBeans;
    }

    /**
     * Affects the copy, download and share buttons only. The "more" button stays clickable
     * whatever the state. Disabled buttons get the disabled text color and icons.
     */
    public void setSelectMenuEnable(boolean enable) {
        selectCopyToLayout.setEnabled(enable);
        selectDownloadLayout.setEnabled(enable);
        selectShareLayout.setEnabled(enable);
        selectCopyToBtn.setEnabled(enable);
        selectDownloadBtn.setEnabled(enable);
        selectShareBtn.setEnabled(enable);
        if (enable) {
            selectCopyToText.setTextColor(mActivity.getResources().getColor(R.color.fasdk_enable_text));
            selectDownloadText.setTextColor(mActivity.getResources().getColor(R.color.fasdk_enable_text));
            selectShareText.setTextColor(mActivity.getResources().getColor(R.color.fasdk_enable_text));
            selectCopyToBtn.setImageResource(R.mipmap.fasdk_tool_bar_ic_addto_normal);
            selectDownloadBtn.setImageResource(R.mipmap.fasdk_tool_bar_ic_download_normal);
            selectShareBtn.setImageResource(R.mipmap.fasdk_tool_bar_ic_share_normal);
        } else {
            selectCopyToText.setTextColor(mActivity.getResources().getColor(R.color.fasdk_disable_text));
            selectDownloadText.setTextColor(mActivity.getResources().getColor(R.color.fasdk_disable_text));
            selectShareText.setTextColor(mActivity.getResources().getColor(R.color.fasdk_disable_text));
            selectCopyToBtn.setImageResource(R.mipmap.fasdk_tool_bar_ic_addto_disabled);
            selectDownloadBtn.setImageResource(R.mipmap.fasdk_tool_bar_ic_download_disabled);
            selectShareBtn.setImageResource(R.mipmap.fasdk_tool_bar_ic_share_disabled);
        }
    }

    /**
     * Showing the bar also asks the delegate for height 135 and enables the buttons. Hiding it
     * sets the height to 0 and leaves the enabled state unchanged.
     */
    public void showOrHideBottomBar(boolean show) {
        if (show) {
            selectMenuLayout.setVisibility(View.VISIBLE);
            mFamilyTimePictureListDelegate.resetViewHeight(135);
            setSelectMenuEnable(true);
        } else {
            selectMenuLayout.setVisibility(View.GONE);
            mFamilyTimePictureListDelegate.resetViewHeight(0);
        }
    }
}
