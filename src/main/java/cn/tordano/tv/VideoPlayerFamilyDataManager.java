/*
 * Builds the media record that a video player screen plays, and carries out that screen's delete,
 * download and transfer actions for one family-cloud content item. setIntent must run before
 * getCurrentMedia, because both the playback lookup and the later actions read their options from
 * the stored intent. getCurrentMedia either fills a CloudMedia from a local file path or, if the
 * content has no present URL, asks the server for watch URLs and answers the viewer from the
 * callback. Delete and download each choose a catalog type and path from the same intent flags and
 * send a request. A local broadcast receiver, registered once and removed in onDestroy, records
 * where a finished download was saved.
 */
package cn.tordano.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.R;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.image.model.GetWatchFileModel;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.util.VideoUtils;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetWatchFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetWatchFileURLRsp;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds its state in fields shared by the synchronous setup and the asynchronous callbacks, so a
 * callback result replaces contentInfo and refills cloudMedia in place.
 */
public class VideoPlayerFamilyDataManager implements VideoPlayerContract.VideoPlayerDataManagerPresenter {

    private String TAG = VideoPlayerFamilyDataManager.class.getSimpleName();

    private VideoPlayerContract.VideoPlayerViewer viewer;
    private Context context;

    /**
     * Read from the intent's "entryType" extra with a default of 0; setEntryType does not change
     * it.
     */
    private int entryType;

    /**
     * Created again on each getCurrentMedia call and handed to the viewer; the download receiver
     * later writes a local path into it.
     */
    private CloudMedia cloudMedia;

    private String mPath;
    /**
     * Taken from the "cloudID" extra; when empty, downloadMedia, deleteMedia and getFileWatchURL
     * fill it from FamilyCloudCache, and that value is kept for later requests.
     */
    private String mCloudId;
    private LoadingView mLoadingView;

    /**
     * Set from the "content" extra and replaced with the server's record when a watch-URL request
     * succeeds; delete and download read the content ID, name and size from it.
     */
    private ContentInfo contentInfo;
    private Intent intent;
    /**
     * Start time of getCurrentMedia, used only to log how many milliseconds the watch-URL
     * responses took.
     */
    private long start;

    /**
     * Stays null until the first getCurrentMedia call, which keeps the receiver from being
     * registered twice.
     */
    private VideoPlayerFamilyDataManager.DownloadFinishReceiver mReceiver;

    /**
     * Takes the Context from the viewer at construction, so the viewer must be non-null here; the
     * loading view used during deletes is built from that Context.
     */
    public VideoPlayerFamilyDataManager(VideoPlayerContract.VideoPlayerViewer viewer) {
        this.viewer = viewer;
        context = viewer.getContext();
        mLoadingView = new LoadingView(context);
    }

    /**
     * Must be called before getCurrentMedia and before any delete or download action, as those
     * read extras from this intent and would fail on a null one.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
        entryType = intent.getIntExtra("entryType", 0);
    }

    /**
     * Picks one of two paths. When "video_path" is set, the media is filled from that local file
     * and the viewer is answered at once. Otherwise the viewer is answered from the content's own
     * URLs or from a server request.
     */
    @Override
    public void getCurrentMedia() {
        intent.getBooleanExtra("manaul_play", false);

        // Timestamp taken before any request so the callbacks can log the response time.
        start = System.currentTimeMillis();
        cloudMedia = new CloudMedia();
        contentInfo = (ContentInfo) intent.getSerializableExtra("content");
        mCloudId = intent.getStringExtra("cloudID");
        mPath = intent.getStringExtra("path");
        String videoPath = intent.getStringExtra("video_path");

        if (!TextUtils.isEmpty(videoPath)) {
            // The permission check sits in a try block so that a failure while reading account
            // data is logged and the local media is still set up and passed to the viewer.
            try {
                if (contentInfo != null) {
                    viewer.isDelete(canDelete());
                }//end if
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG,e.getLocalizedMessage());
            }
            // Fills the record before getCurrentMediaSuccess so the viewer gets the local path and
            // metadata in the same call.
            setLoaclMedia(videoPath, contentInfo);
            viewer.getCurrentMediaSuccess(cloudMedia);
        } else {
            // Without content, or with any of the three present URLs, no request is made. Otherwise
            // the watch URL is fetched and the viewer is answered asynchronously.
            if (contentInfo == null || hasPlayPath(contentInfo)) {
                setStatus();
            } else {
                // The catalog type and path depend on the intent: album_picture with
                // from_movie_album gives 5 and the cached movie path; album_picture alone gives 1
                // and the path of the serialized "req" extra, or null if it is absent; otherwise 3
                // with mPath.
                int catalogType = 0;
                String reqPath = null;
                if (intent.getBooleanExtra("album_picture", false)) {
                    if (intent.getBooleanExtra("from_movie_album", false)) {
                        catalogType = 5;
                        reqPath = FamilyCloudCache.getCloudMoviePath();
                    } else {
                        catalogType = 1;
                        GetWatchFileURLReq urlReq = (GetWatchFileURLReq) intent.getSerializableExtra("req");
                        if (urlReq != null) {
                            reqPath = urlReq.getPath();
                        }
                    }
                } else { // family
                    catalogType = 3;
                    reqPath = mPath;
                    // An empty "path" extra falls back to the catalog ID stored in shared
                    // preferences, or to an empty string if none is stored.
                    if (TextUtils.isEmpty(reqPath)) {
                        reqPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                    }
                }//end if
                Log.d(TAG, "getFileWatchURL REQ PATH:" + reqPath);
                // The viewer is answered later, inside the request's callback.
                getFileWatchURL(reqPath,contentInfo.getContentID(),catalogType);
            }//end if
        }//end if

        // Registered whether or not a request was made, so a download that finishes while the
        // screen is open can update the record.
        if (mReceiver == null) { //注册广播
            mReceiver = new VideoPlayerFamilyDataManager.DownloadFinishReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, new IntentFilter(EventTag.ON_DOWNLOAD_FINISH));
        }
    }

    /**
     * Sets the local path first, so it survives changeCIToCM, which does not touch the local path.
     */
    private void setLoaclMedia(String videoPath,ContentInfo contentInfo) {
        cloudMedia.setLocalPath(videoPath);
        if (contentInfo != null) {
            changeCIToCM(contentInfo);
        } else {
            // Without server metadata, the name, modification time and size come from the file;
            // for a missing file, java.io.File returns 0 for both time and length.
            File file = new File(videoPath);
            cloudMedia.setFileName(file.getName());
            cloudMedia.setUpdateTime(file.lastModified());
            cloudMedia.setSize(file.length());
        }
    }


    /**
     * Returns true when the current account equals the family cloud owner's account or the
     * content's modifier, and false when there is no content. The result tells the viewer whether
     * to offer deletion.
     */
    private boolean canDelete(){
        boolean flag = false;
        if(contentInfo == null){
            return flag;
        }
        String fourOwnerName =
                FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount();
        String userName = UserInfoHelper.getCommonAccountInfo().getAccount();
        boolean isFamilyOwner = false;//是否为家庭云创建者
        if (userName.equals(fourOwnerName)) {
            isFamilyOwner = true;
        }
        //是否为上传者
        boolean isUploadPerson = false;

        if (userName.equals(contentInfo.getModifier())) {
            isUploadPerson = true;
        }

        if (isFamilyOwner || isUploadPerson) {
            flag = true;
        }
        return flag;
    }
    /**
     * Maps the current contentInfo, reports delete permission, then reports failure code 9 if the
     * record has nothing to play, or success otherwise.
     */
    private void setStatus() {
        changeCIToCM(contentInfo);
        viewer.isDelete(canDelete());
        if (isShowTranscode(cloudMedia)) {
            viewer.getCurrentMediaFailed(9);
        }else {
            viewer.getCurrentMediaSuccess(cloudMedia);
        }
    }

    /**
     * Returns true only when the high, low and default present URLs and the local path are all
     * empty; any one of the four makes the media playable. For example, a record with only a local
     * path returns false.
     */
    private boolean isShowTranscode(CloudMedia cloudMedia) {
        if (!TextUtils.isEmpty(cloudMedia.getPresentHURL()))
            return false;
        else if (!TextUtils.isEmpty(cloudMedia.getPresentLURL()))
            return false;
        else if (!TextUtils.isEmpty(cloudMedia.getPresentURL()))
            return false;
        else if (!TextUtils.isEmpty(cloudMedia.getLocalPath()))
            return false;
        return true;
    }

    /**
     * Shows a tip and returns false if there is no network, or if there is a network but no login;
     * the network check comes first, so an offline user sees only the offline tip.
     */
    private boolean isOnlineAndLogined() {
        LogUtil.i(TAG, "isOnlineAndLogined");
        if (!com.chinamobile.mcloud.client.utils.NetworkUtil.checkNetwork(viewer.getContext())) {
            if (viewer != null) {
                viewer.showTips(R.string.transfer_offline_no_operate);
            }
            return false;
        }
        if (!GlobalConfig.getInstance().isLogined(viewer.getContext())) {
            if (viewer != null) {
                viewer.showTips(R.string.activity_filemanager_hint_no_login);
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isDownloaded(CloudMedia cloudMedia) {
        return false;
    }

    /**
     * Any one of the three non-empty present URLs is enough to skip the watch-URL request; unlike
     * isShowTranscode, the local path is not checked here.
     */
    private boolean hasPlayPath(ContentInfo contentInfo) {
        if (!TextUtils.isEmpty(contentInfo.getPresentURL())) {
            return true;
        } else if (!TextUtils.isEmpty(contentInfo.getPresentLURL())) {
            return true;
        } else if (!TextUtils.isEmpty(contentInfo.getPresentHURL())) {
            return true;
        }
        return false;
    }


    /**
     * Copies the content's metadata into cloudMedia. A null content returns early and leaves the
     * record as it was.
     */
    private void changeCIToCM(ContentInfo contentInfo) {
        if (contentInfo == null) {
            return;
        }
        cloudMedia.setFileId(contentInfo.getContentID());
        cloudMedia.setFileName(contentInfo.getContentName());
        cloudMedia.setContentType(contentInfo.getContentType());
        cloudMedia.setSize(contentInfo.getContentSize());
        // Stays 0 when the update time is empty or does not parse, so the record then has an
        // update time of 0.
        long changeTime = 0;
        if(!TextUtils.isEmpty(contentInfo.getUpdateTime())){
            try {
                // Expects a 14-digit string of year, month, day, hour, minute and second, read in
                // the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                changeTime = simpleDateFormat.parse(contentInfo.getUpdateTime()).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cloudMedia.setUpdateTime(changeTime);
        cloudMedia.setThumbnailURL(contentInfo.getThumbnailURL());
        cloudMedia.setPresentURL(contentInfo.getPresentURL());
        cloudMedia.setPresentLURL(contentInfo.getPresentLURL());
        cloudMedia.setPresentHURL(contentInfo.getPresentHURL());
        cloudMedia.setParentCatalogID(contentInfo.getParentCatalogId());
        cloudMedia.setDigest(contentInfo.getDigest());
        // A null share type from the server leaves the record's existing value in place.
        if (contentInfo.getShareType() != null) {
            cloudMedia.setShareType(contentInfo.getShareType());
        }
        Map<String, String> extInfo = contentInfo.getExtInfo();
        // Duration is read from the ext info as a whole number; a value such as "12" becomes 12L,
        // while a non-numeric value throws, is caught, and leaves the duration unset.
        if (extInfo != null && extInfo.containsKey("duration")) {
            try {
                String strDuration = extInfo.get("duration");
                long duration = Long.parseLong(strDuration);
                Log.d(TAG, "duration:" + duration);
                cloudMedia.setDuration(duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//end if
    }


    @Override
    public void setLoadingStatus(boolean loadingStatus) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Unregisters the receiver registered in getCurrentMedia; without this, the
     * LocalBroadcastManager would keep a reference to this manager after the screen ends.
     */
    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
        }
    }

    /**
     * Returns false on every path; the result does not report whether the action ran. Of the four
     * action names, all but the external share action also record a usage event.
     */
    @Override
    public boolean mediaAction(CloudMedia cloudMedia, String actionName) {
       // A null argument falls back to the current record; the chosen media is used only in the
       // log line, while the actions work on the fields.
       if (cloudMedia == null) {
           cloudMedia = this.cloudMedia;
       }
       LogUtil.d(TAG, "mediaAction name:" + cloudMedia.getFileName() + " actionName:" + actionName);

        // Runs before any action, so offline or logged-out users get a tip and no dialog opens.
        if (!isOnlineAndLogined()) {
            return false;
        }

        // Stays empty for the external share action and for unknown names, so no usage record is
        // written for them.
        String recordName = "";
        if (TextUtils.equals(actionName, "dele")) {
            toDeleteMedia();
            recordName = "Android.Family.VideoPlayer.Delete";
        } else if (TextUtils.equals(actionName, "download")) {
            toDownloadMedia();
            recordName = "Android.Family.VideoPlayer.Download";
        } else if (TextUtils.equals(actionName, "copy")) { //转存
            viewer.showCopyShareDialog();
            recordName = "Android.Family.VideoPlayer.mCloudTransfer";
        } else if (TextUtils.equals(actionName, "interface_tag_external_share")) { //分享外链
            viewer.showShareDialog();
        }

        if (!TextUtils.isEmpty(recordName)) {
            RecordPackageUtils.getInstance().get(recordName).finishSimple(context, true);
        }
        return false;
    }
    @Override
    public void improveShareFunction(IShareLogic shareLogic, IFileManagerLogic fileManagerLogic, CloudFileInfoModel shareFileList) {

    }

    @Override
    public void delShare(CloudFileInfoModel cloudFileInfoModel, IShareLogic shareLogic) {

    }

    @Override
    public void copyOutlinkContentToCloud(String userOutlinkId, CloudMedia cloudMedia, String cloudID, String pCatalogID) {
    }

    @Override
    public void copyGroupContentToCloud(CloudMedia media, String groupId) {

    }

    @Override
    public void cancelShare(CloudFileInfoModel cloudFileInfoModel, IShareLogic shareLogic) {

    }
    @Override
    public void uploadConsToGroCatalogReq(String groupId, String catalogId) {
    }
    @Override
    public void getHighMediaData(@NonNull String contentId, @NonNull String groupId, String catalogId) {

    }
    @Override
    public void startProgress(String msg) {

    }
    @Override
    public void dismissDialog() {

    }
    @Override
    public void getShareToGroupAction() {

    }

    @Override
    public void setDecompression(boolean flag) {

    }

    @Override
    public void setEntryType(int entryType) {

    }

    @Override
    public void setGroupInfo(String contentId, String groupId) {

    }

    @Override
    public void setCloudFileInfoModel(CloudFileInfoModel model) {

    }

    @Override
    public void showFileProgressDialog(int count) {

    }





    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {
            getNetworkType();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    /**
     * Decides how to start a download from the network state. State 0 skips the confirm dialog
     * when the saved setting flag is true or the file is within the size limit, and downloads with
     * (false, true). State 1 downloads with (false, false), and any other state shows a network
     * toast.
     */
    private void getNetworkType() {
        if (NetworkUtil.getNetWorkState(context) == 0) {//当前移动网络
            if (!SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)) {
                // For example, with the default limit a 20 MB file (20971520 bytes, above
                // 10485760) opens the dialog, while a 5 MB file downloads at once.
                if (!isFileSmallerThan10(contentInfo.getContentSize())) {
                    showTrans4gConfirmDialog();
                } else {
                    downloadMedia(false, true);
                }
            } else {
                downloadMedia(false, true);
            }
        } else if (NetworkUtil.getNetWorkState(context) == 1) {
            downloadMedia(false, false);
        } else {
            ToastUtil.showInfo(context, com.chinamobile.mcloud.R.string.fasdk_create_album_network_please_check_setting, 1);
        }//end if
    }

    /**
     * Compares a byte size with a limit read from the "common.previewFileSize" setting. If that
     * setting is missing or does not parse, the 10 MB default stays in use. A null size would
     * throw when unboxed.
     */
    private boolean isFileSmallerThan10(Long size) {
        long limit = DOWN_SIZE_LIMIT;//10M
        try {
            String downSize = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(limit));
            // The default was assigned before parsing, so a value such as "abc" throws, is
            // swallowed, and leaves the limit at 10485760.
            limit = Long.parseLong(downSize);
        } catch (Exception e) {
        }
        // The comparison is inclusive: a file of exactly 10485760 bytes counts as small and skips
        // the dialog.
        return (size <= limit);
    }

    /**
     * 10 * 1024 * 1024 = 10485760 bytes; used as the fallback limit in isFileSmallerThan10.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
    /**
     * Queues a download of the current content. The two flags are passed unchanged to
     * DownLoadUtils.addDownTask.
     */
    private void downloadMedia(final boolean downWifiOnly, boolean applyAll) {
        // A task already queued for the same content ID only shows a toast, so repeated taps do
        // not add duplicate tasks.
        if(DownLoadUtils.getInstance().isTaskExists(contentInfo.getContentID())){
            ToastUtil.showInfo(context, "\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u540e\u64cd\u4f5c", 0);
            return;
        }

        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(contentInfo.getContentID());
        String reqPath = "";
        // Chooses the catalog type and path by the same intent flags as the watch-URL request in
        // getCurrentMedia.
        if (intent.getBooleanExtra("album_picture", false)) {
            if (intent.getBooleanExtra("from_movie_album", false)) {
                req.setCatalogType(5);
                reqPath = FamilyCloudCache.getCloudMoviePath();
            } else {
                req.setCatalogType(1);
                GetWatchFileURLReq urlReq = (GetWatchFileURLReq) intent.getSerializableExtra("req");
                if (urlReq != null) {
                    reqPath = urlReq.getPath();
                }
            }
        } else {
            req.setCatalogType(3);
            reqPath = mPath;
            if (TextUtils.isEmpty(reqPath)) {
                reqPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
            }
        }
        req.setPath(reqPath);

        req.setContentName(contentInfo.getContentName());
        req.setThumbUrl(contentInfo.getThumbnailURL());
        req.setCloudType(1);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Stores the family cloud ID from the cache when none came with the intent, so later
        // requests reuse it.
        if (!TextUtils.isEmpty(mCloudId)) {
            req.setCloudID(mCloudId);
        } else {
            String cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
            mCloudId = cloudId;
            req.setCloudID(cloudId);
        }
        req.contentSize = contentInfo.getContentSize();
        req.setDate(contentInfo.getUploadTime());
        req.setContentType(contentInfo.getContentType());

        // Album pictures are saved under the picture path; everything else goes under the file
        // path.
        if (intent.getBooleanExtra("album_picture", false)) {
            DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.PICTURE_PATH, downWifiOnly, applyAll);
        } else {
            DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.FILE_PATH, downWifiOnly, applyAll);
        }

        ToastUtil.showInfo(context, "\u5df2\u6dfb\u52a0\u81f3\u4e0b\u8f7d\u5217\u8868", 0);

        LogUtil.d(TAG, "DOWNLOAD " + req.toString());
    }

    /**
     * Offers three choices; each one ends in downloadMedia with a different pair of flags, and
     * cancel does nothing.
     */
    private void showTrans4gConfirmDialog() {
        final TransInCellularConfirmDialog transInCellularDialog = new TransInCellularConfirmDialog(context, R.style.dialog);
        transInCellularDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                // Saving this flag makes getNetworkType skip this dialog for every later download
                // on network state 0.
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                downloadMedia(false, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                downloadMedia(false, true);
            }

            @Override
            public void onOnlyWiFiClick() {
                downloadMedia(true, false);
            }

            @Override
            public void cancel() {

            }
        });

        // The dialog is created just above, so this check only stops a second show call on the
        // same instance.
        if (!transInCellularDialog.isShowing()) {
            transInCellularDialog.show();
        }

    }

    /**
     * Builds the confirmation text from the user's role and passes it on. The owner check comes
     * first, so an owner who is also the uploader gets the owner's text. A user who is neither
     * gets only a notice and no delete button.
     */
    private void toDeleteMedia(){
        if (contentInfo == null) {
            return;
        }
        String fourOwnerName =
                FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount();
        String userName = UserInfoHelper.getCommonAccountInfo().getAccount();
        boolean isFamilyOwner = false;//是否为家庭云创建者
        if (userName.equals(fourOwnerName)) {
            isFamilyOwner = true;
        }

        boolean isUploadPerson = false;//是否为上传者
        if (userName.equals(contentInfo.getModifier())) {
            isUploadPerson = true;
        }

        // Only the last branch turns this off; it selects the notice-only dialog in
        // showDeleteConfirm.
        boolean canDelete = true;

        String deleteAlertText = "";
        if (isFamilyOwner) {
            deleteAlertText = "\u786e\u5b9a\u5220\u9664\u5df2\u9009\u6587\u4ef6\uff1f";
        } else if (isUploadPerson) {
            deleteAlertText = "\u53ea\u80fd\u5220\u9664\u81ea\u5df1\u4e0a\u4f20\u7684\u6587\u4ef6\uff0c\u786e\u5b9a\u5220\u9664\uff1f";
        } else {
            canDelete = false;
            deleteAlertText = "\u5220\u9664\u5931\u8d25\uff0c\u53ea\u80fd\u5220\u9664\u81ea\u5df1\u4e0a\u4f20\u7684\u6587\u4ef6";
        }

        showDeleteConfirm(canDelete, deleteAlertText);
    }

    /**
     * When deletion is not allowed, the dialog has only a cancel button. Otherwise the delete
     * button closes the dialog, shows the loading view and starts deleteMedia; both request
     * callbacks hide that loading view again.
     */
    private void showDeleteConfirm(boolean canDelete, String alertText) {
        if (!canDelete) {
            DialogUtil.showSureDialog(context, context.getString(com.chinamobile.mcloud.R.string.fasdk_note), alertText
                    , com.chinamobile.mcloud.R.string.fasdk_cancel, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        } else {
            DialogUtil.createPhoneCustomDialog(context, context.getString(com.chinamobile.mcloud.R.string.fasdk_note), alertText
                    , com.chinamobile.mcloud.R.string.fasdk_delete, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mLoadingView.showLoading("\u5220\u9664\u4e2d...");
                            deleteMedia();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, com.chinamobile.mcloud.R.string.fasdk_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
        }

    }

    /**
     * Sends a delete request for the single current content ID and answers the result with
     * broadcasts, toasts and closing the page.
     */
    private void deleteMedia(){
        if (TextUtils.isEmpty(mCloudId)) {
            mCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }

        final List<String> contIds = new ArrayList<>();
        contIds.add(contentInfo.getContentID());

        // Chosen by the same flags as in downloadMedia, but the movie-album case here uses mPath
        // rather than the cached movie path.
        String path = "";
        int catalogType;
        if (intent.getBooleanExtra("album_picture", false)) {
            if (intent.getBooleanExtra("from_movie_album", false)) {
                catalogType = 5;
                path = mPath;
            } else {
                catalogType = 1;
                GetWatchFileURLReq urlReq = (GetWatchFileURLReq) intent.getSerializableExtra("req");
                if (urlReq != null) {
                    path = urlReq.getPath();
                }
            }
        } else { // family
            catalogType = 3;
            path = mPath;
            if (TextUtils.isEmpty(path)) {
                path = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
            }
        }//end if
        DeleteContentsReq req = new DeleteContentsReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCatalogType(catalogType);
        req.setCloudID(mCloudId);
        req.setCloudType(1);
        req.setContentIDList(contIds);
        req.setPath(path);
        FamilyAlbumApi.deleteContents(req, new FamilyCallback<DeleteContentsRsp>() {
            @Override
            public void success(DeleteContentsRsp rsp) {
                mLoadingView.hideLoading();
                // A null response counts as a failure and leaves the page open.
                if (rsp != null) {
                    if (intent.getBooleanExtra("album_picture", false)) {
                        if (!intent.getBooleanExtra("from_movie_album", false)) {
                            LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(new Intent("family_dynamic_action"));
                        }
                        // Keeps only the text after the last slash of the first deleted ID:
                        // "a/b/c" gives "c", and an ID with no slash is kept whole because
                        // lastIndexOf returns -1.
                        String fullId = rsp.getDeleteContIDList().get(0);
                        if (fullId != null) {
                            BackUpUtil.deleteBackUpPhotoRecordByContentId(UserInfoHelper.getCommonAccountInfo().getAccount(),
                                    fullId.substring(fullId.lastIndexOf("/") + 1));
                        }
                    } else {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("family_dynamic_action"));
                    }

                    // Sent for every successful delete, so search results can drop the same
                    // content IDs that were sent in the request.
                    Intent inten = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                    inten.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_DELETE, null, contIds));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(inten);
                    // A static flag that other code can read after this page is closed.
                    VideoUtils.deleteSucces = true;
                    viewer.showTips(R.string.nd_delete_success);
                    viewer.finishPage();
                } else {
                    ToastUtil.show(context, "\u5220\u9664\u5931\u8d25");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                mLoadingView.hideLoading();
                // A null error leaves the code empty, which leads to the generic failure toast.
                String code = "";

                if (error != null) {
                    code = error.errorCode;
                }

                if ("1809011501".equals(code)) {// 已被移出家庭
                    ToastUtil.show(context, "您已经被移出家庭");

                } else if ("1809012303".equals(code)) {// 已解散的家庭
                    ToastUtil.show(context, "该家庭已被删除");
                } else if ("1809011607".equals(code)) {// 删除失败，文件不存在
                    ToastUtil.show(context, "删除失败，文件不存在");

                } else {
                    ToastUtil.show(context, "\u5220\u9664\u5931\u8d25");
                }
            }
        });
    }

    /**
     * Skips the download when the record already has a local path, whether that path came from the
     * intent or from a finished-download broadcast.
     */
    private void toDownloadMedia() {
        if(cloudMedia != null&&!TextUtils.isEmpty(cloudMedia.getLocalPath())) {
            ToastUtil.show(context, "已下载，无需重复下载");
        } else {
            getNetworkType();
        }
    }

    /**
     * Asks the server for the content's watch URLs and, on success, replaces contentInfo with the
     * returned record before answering the viewer.
     */
    private void getFileWatchURL(String path, String contentId, int catalogType){
        if (TextUtils.isEmpty(mCloudId)) {
            mCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        FileModel model = new FileModel();
        model.getFileWatchURL(mCloudId, path, contentId, catalogType, new FamilyCallback<GetFileWatchURLRsp>() {
            @Override
            public void success(GetFileWatchURLRsp getFileWatchURLRsp) {
                LogUtil.d(TAG, "getFileWatchURL onResponse:" + (System.currentTimeMillis() - start));
                if (getFileWatchURLRsp != null) {
                    // The server record replaces the one from the intent, so a later delete or
                    // download uses the returned ID and metadata.
                    contentInfo = FileUtils.convertCloudToContent(getFileWatchURLRsp.getCloudContent());
                    changeCIToCM(contentInfo);
                } else {
                    changeCIToCM(contentInfo);
                }
                // Uses the same permission check and playability test as setStatus, now applied to
                // the refreshed record.
                viewer.isDelete(canDelete());
                if (isShowTranscode(cloudMedia)) {
                    viewer.getCurrentMediaFailed(9);
                } else {
                    viewer.getCurrentMediaSuccess(cloudMedia);
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                String code = "";
                if (error != null) {
                    code = error.errorCode;
                }
                // These three error codes show only a toast and never call the viewer back with
                // the media.
                if ("1809011501".equals(code)) {// 已被移出家庭
                    handleNoFamily("\u60a8\u5df2\u7ecf\u88ab\u79fb\u51fa\u5bb6\u5ead");
                } else if ("1809012303".equals(code)) {// 已解散的家庭
                    handleNoFamily("\u8be5\u5bb6\u5ead\u5df2\u88ab\u5220\u9664");
                } else if ("1809010116".equals(code)) {// 1809010116未寻找到对应相册或用户信息
                    handleNoFamily("\u672a\u5bfb\u627e\u5230\u5bf9\u5e94\u76f8\u518c\u6216\u7528\u6237\u4fe1\u606f");
                } else {
                    // Any other error falls back to the content from the intent, so the viewer
                    // still gets a result, or failure code 9 if that content has nothing to play.
                    changeCIToCM(contentInfo);
                    setStatus();
                }
            }
        });

    }

    //家庭不可用时提示信息
    private void handleNoFamily(String msgText) {
        // An empty or null message shows nothing.
        if (!StringUtil.isEmpty(msgText)) {
            ToastUtil.show(viewer.getContext(), msgText);
        }
    }


    /**
     * Does the same refresh as getFileWatchURL through a different request type, with the content
     * taken directly from the response; only two error codes are handled here before the fallback.
     */
    private void getWatchFileUrl(GetWatchFileURLReq urlReq) {
        GetWatchFileModel model = new GetWatchFileModel();
        model.getWatchFile(urlReq, new FamilyCallback<GetWatchFileURLRsp>() {

            @Override
            public void success(GetWatchFileURLRsp watchFileURLRsp) {
                LogUtil.d(TAG, "getWatchFileUrl onResponse:" + (System.currentTimeMillis() - start));
                if( watchFileURLRsp != null){
                    TvLogger.d(watchFileURLRsp.toString());
                    contentInfo = watchFileURLRsp.getContentInfo();
                    changeCIToCM(contentInfo);
                }else {
                    changeCIToCM(contentInfo);
                }
                viewer.isDelete(canDelete());
                if (isShowTranscode(cloudMedia)) {
                    viewer.getCurrentMediaFailed(9);
                }else {
                    viewer.getCurrentMediaSuccess(cloudMedia);
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {

                String code = "";
                if (mcloudError != null) {
                    code = mcloudError.errorCode;
                }
                if ("1809011501".equals(code)) {// 已被移出家庭
                    handleNoFamily("\u60a8\u5df2\u7ecf\u88ab\u79fb\u51fa\u5bb6\u5ead");
                } else if ("1809012303".equals(code)) {// 已解散的家庭
                    handleNoFamily("\u8be5\u5bb6\u5ead\u5df2\u88ab\u5220\u9664");
                } else {
                    changeCIToCM(contentInfo);
                    setStatus();
                }
            }
        });
    }

    /**
     * Reacts only to finished-download broadcasts that carry an event of message type 1 whose
     * progress has status 5. It then stores the saved file path in the current record and tells
     * the viewer.
     */
    private class DownloadFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogUtil.i(TAG, "--DownloadFinishReceiver--action:" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(EventTag.ON_DOWNLOAD_FINISH)) {

                try {
                    UpdateNotifyEvent event = (UpdateNotifyEvent) intent.getSerializableExtra("data");
                    // Returns early for a missing event or any other message type; a wrongly typed
                    // extra throws a ClassCastException, which the catch below absorbs.
                    if (!(event != null && event.msgType == 1)) {
                        return;
                    }

                    Progress progress = (event != null) ? event.progress : null;
                    if (progress != null && progress.status == 5) {

                        // The record is null until getCurrentMedia has run, so the path is stored
                        // and the viewer is told only once a record exists.
                        if (cloudMedia != null) {
                            cloudMedia.setLocalPath(progress.filePath);
                            viewer.setDownloadState();
                        }
                        LogUtilsFile.i(TAG, "--DownloadFinishReceiver--filepath:" + progress.filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
