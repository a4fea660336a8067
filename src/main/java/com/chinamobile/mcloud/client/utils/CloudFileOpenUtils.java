/*
 * Opens cloud files from lists and previews: images go to ImageBrowserActivity, audio and video go
 * to player screens, eml files go to an eml preview, and other files go to an outside app chosen
 * by MIME type, with a download offered when no local copy exists. Most entry points first fill a
 * model's missing local paths from the upload and download record stores with initLocalPath on a
 * ThreadRunner thread. They then switch back with runOnUiThread to check storage and start the
 * screen. Data for the next screen is put into PassValueUtil under string keys just before
 * startActivity, and the many openCloudBigThumbnail overloads funnel into a few full versions.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.pelrerio.act.AudioPlayActivity;
import cn.tordano.tv.PlayerActivity;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.eml.GetDownloadUrlOperation;
import com.chinamobile.mcloud.client.logic.eml.GetEmlPreviewUrlRequest;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.GroupShareUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.store.FileManagerDownDialog;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 打开彩云文件
 *
 */
public class CloudFileOpenUtils {

    /**
     * Request code for starting FileManagerDownDialog for a result, so the calling activity can
     * recognise that reply in onActivityResult.
     */
    public static final int FILE_MANAGER_DOWN_DIALOG = 770;
    private static final String TAG = "CloudFileOpenUtils";
    private static GetEmlPreviewUrlRequest getEmlPreviewUrlRequest;
    private static GetDownloadUrlOperation getDownloadUrlOperation;

    /**
     * Returns true when every model has an upload path or a non-temporary download path
     * (getDownloadPath(false)). It collects the IDs of models that have neither and then checks
     * that the collection is empty, so an empty input list also yields true.
     * tryAcquiredFileLocalPath uses this to skip reading the record stores.
     */
    private static boolean allHasUploadOrDownloadPath(List<CloudFileInfoModel> list){
        List<String> validIds = new ArrayList<>();
        for (CloudFileInfoModel cloudFileInfoModel : list) {
            if(StringUtils.isEmpty(cloudFileInfoModel.getUploadPath())&&StringUtils.isEmpty(cloudFileInfoModel.getDownloadPath(false))){
                validIds.add(cloudFileInfoModel.getFileID());
            }
        }
        return validIds.isEmpty();
    }

    /**
     * Decides whether a file name's extension is in the online document preview list. The suffix
     * is the text after the last dot, lowercased, so "Report.PDF" is looked up as "pdf". A null
     * model or name, or a name with no dot, gives false, while "notes." gives an empty suffix that
     * is looked up as it is.
     */
    public static boolean checkPreviewDoc(CloudFileInfoModel fileInfo) {
        if (fileInfo == null || fileInfo.getName() == null)
            return false;
        String filename = fileInfo.getName();
        int index = filename.lastIndexOf(".");
        if (index < 0) {
            return false;
        } else {
            String fileSuffix = filename.substring(index + 1);
            List<String> fileList = Arrays.asList(GlobalConstants.OnlinePreview.LIST_DOC);
            if (!fileList.contains(fileSuffix.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same extension test against LIST_EML, except that the suffix is compared without
     * lowercasing, so its case must match the list entries. The context argument is not read.
     */
    public static boolean checkPreviewEml(Context context,CloudFileInfoModel fileInfo) {
        if (fileInfo == null || fileInfo.getName() == null)
            return false;
        String filename = fileInfo.getName();
        int index = filename.lastIndexOf(".");
        if (index < 0) {
            return false;
        } else {
            String fileSuffix = filename.substring(index + 1);
            List<String> fileList = Arrays.asList(GlobalConstants.OnlinePreview.LIST_EML);
            if (!fileList.contains(fileSuffix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same lowercased extension test as checkPreviewDoc, run against LIST_MIGU instead.
     */
    public static boolean checkPreviewMiGu(CloudFileInfoModel fileInfo) {
        if (fileInfo == null || fileInfo.getName() == null)
            return false;
        String filename = fileInfo.getName();
        int index = filename.lastIndexOf(".");
        if (index < 0) {
            return false;
        } else {
            String fileSuffix = filename.substring(index + 1);
            List<String> fileList = Arrays.asList(GlobalConstants.OnlinePreview.LIST_MIGU);
            if (!fileList.contains(fileSuffix.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 下载
     *
     * @param activity
     * @param fileInfo
     */
    private static void downOnDialog(final Activity activity, CloudFileInfoModel fileInfo) {
        // Opens the download dialog only when the device is online and the user is logged in, each
        // failure showing its own message, and only when external storage exists and is not full.
        // The dialog is started for a result with FILE_MANAGER_DOWN_DIALOG and receives the model
        // plus a loadkey of 0.
        if (!isOnlineAndLogined(activity)) {
            return;
        }
        if (FileUtil.isSDCardExist() && !FileUtil.isSDCardFull(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity,FileManagerDownDialog.class);
            intent.putExtra("cloudFileInfoModel", fileInfo);
            intent.putExtra("loadkey", 0);
            activity.startActivityForResult(intent,FILE_MANAGER_DOWN_DIALOG);
        } else {
            ActivityUtils.showMsg(R.string.sdcard_cannot_use_tip);
        }
    }
 /**
     * 下载
     */
    private static void download(final Activity activity,final CloudFileInfoModel fileInfo) {
        // Builds a Base transfer task from the model and queues it with TransferTaskManager. The
        // display name goes through FileUtil.checkFileName against the download directory. The
        // download reference is taken from getLocalPath, and the task's local path is set to the
        // directory itself rather than a full file path.
        Base down = new Base();
        down.setId(fileInfo.getFileID());
        String downLoadPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
        String fileName = FileUtil.checkFileName(fileInfo.getName(), downLoadPath);
        LogUtil.d("fileName", "name:" + fileName);
        down.setName(fileName);
        down.setDownUrl(fileInfo.getLocalPath());
        down.setSize(fileInfo.getSize());
        down.setLastModifyTime(fileInfo.getUpdateTime());
        down.setFileType(fileInfo.getContentType());
        down.setDigest(fileInfo.getDigest());
        down.setThumbnailUrl(fileInfo.getThumbnailURL());
        down.setParentCatalogId(fileInfo.getParentCatalogID());
        down.setIdPath(fileInfo.getIdPath()); // 设置同步路径
        LogUtil.d("idpath","idpath:" + fileInfo.getIdPath());
        // The directory is created only when it does not already exist and the configured path is
        // non-empty.
        if (!FileUtil.isFileExist(downLoadPath)) {
            if (StringUtils.isNotEmpty(downLoadPath)) {
                new File(downLoadPath).mkdir();
            }
        }
        down.setLocalPath(downLoadPath);
        // Sets transfer state 3 on the model and clears its selection before queuing.
        // openCloudMedia treats state 3 as playable online, and getFileListByType keeps items in
        // that state.
        fileInfo.setState(3);
        fileInfo.setSelected(false);

        TransferTaskManager.getInstance(activity).addTask(down, 1);
    }


    /**
     * Asks for confirmation with the plain ConfirmDialog. On submit it queues the download
     * directly, skipping the dialog screen that downOnDialog opens; cancel does nothing.
     */
    private static void downloadTip(final Activity activity,final  CloudFileInfoModel bean,String txt) {
        showConfirmDialog(activity, txt, new ConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                download(activity,bean);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Like downloadTip, but uses the titled dialog overload with the warm_tips title and a
     * download button.
     */
    private static void downloadTip2(final Activity activity,final  CloudFileInfoModel bean,String txt) {
        showConfirmDialog(activity, txt,activity.getString(R.string.warm_tips), new ConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                download(activity,bean);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * @param list
     * @param type filter type
     * @param isFilter is true to filter not exists local path
     * @param exist  0 or 1 keeps every file of the type
     * @return
     */
    private static List<CloudFileInfoModel> getFileListByType(List<CloudFileInfoModel> list, int type, boolean isFilter,int exist) {
        // Filters the given list in place through its iterator, so the caller's list is changed
        // and then returned. Folders and items of any other content type are always removed. An
        // item of the type is removed only when exist is neither 0 nor 1, isFilter is true, no
        // file exists at its local path, and its transfer state is neither 5 nor 3. playMedia and
        // playMusic pass exist 1, so they keep every non-folder item of the type.
        Iterator<CloudFileInfoModel> it = list.iterator();
        while (it.hasNext()) {
            CloudFileInfoModel cloudFileInfoModel = it.next();
            if (cloudFileInfoModel.getContentType() == type && !cloudFileInfoModel.isFolder()) {
                if (exist != 0 && exist != 1
                        && !FileUtil.isFileExist(cloudFileInfoModel.getLocalPath())
                        && isFilter
                        && cloudFileInfoModel.getTransferstate() != 5
                        && cloudFileInfoModel.getTransferstate() != 3) {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }
        return list;
    }

    /**
     * 返回上传的原图地址，否则返回临时下载地址
     *
     * @param fileInfo
     * @return
     */
    public static String getOriginalPicturePath(Activity activity, CloudFileInfoModel fileInfo) {
        // Prefers the upload path. Otherwise it uses the temp download path, and when that is
        // empty it reads the download record through initLocalPath, which sets the temp path from
        // the record's preview path. The result can still be empty when neither store has a record
        // for the file.
        String uploadPath = fileInfo.getUploadPath();
        if (!TextUtils.isEmpty(uploadPath)) {
            return uploadPath;
        }
        String url = fileInfo.getTempDownloadPath();
        if (TextUtils.isEmpty(url)) {
            initLocalPath(activity, fileInfo);
            url = fileInfo.getTempDownloadPath();
        }
        return url;

    }



    /**
     * 在线预览eml文档
     *
     * @param activity
     * @param bean
     */
    private static void goEmlPreviewActivity(Activity activity, CloudFileInfoModel bean, boolean isDecompression) {
        // Starts ImageBrowserActivity in eml mode. The model and an eml source marker are handed
        // over through PassValueUtil, and only the decompression flag travels in the intent
        // itself.
        Intent emailIntent = new Intent(activity, ImageBrowserActivity.class);
        emailIntent.putExtra("intent_is_decompression", isDecompression);
        PassValueUtil.putValue("image_bean", bean);
        //判断来源
        PassValueUtil.putValue("emldata", "eml浏览");
        activity.startActivity(emailIntent);
    }



    /**
     * Eml files go to the eml preview and return; a null activity or model in that branch opens
     * nothing. Other files first clear the hide_full_path value and then go through
     * openOtherCloudFile. The loginLogic argument is not read.
     */
    public static void gotoCloudPreview(Activity activity, CloudFileInfoModel bean, ILoginLogic loginLogic) {
        if (checkPreviewEml(activity,bean)) {
            if (activity != null && bean != null) {
                goEmlPreviewActivity(activity, bean, false);
            }
            return;
        }
        PassValueUtil.clearValue("hide_full_path");
        openOtherCloudFile(activity, bean);
    }

    /**
     * Copies the locally stored transfer state and present URLs onto the model. Rows are fetched
     * by file name, and the first row whose non-empty file ID equals the model's is used. The
     * state is always copied, but each URL is copied only when the row holds a non-empty value, so
     * existing values are never blanked. With no match the model is unchanged. The query runs on
     * the calling thread.
     */
    public static void initFileInfoFromDB(Activity activity, CloudFileInfoModel bean) {
        CloudFileDao dao = CloudFileDao.getInstance(activity,
                UserData.getInstance(activity).getUserNumber());
        List<CloudFileInfoModel> fileInfos = dao.getCloudFileInfosByFileName(bean.getName());
        if (fileInfos != null && fileInfos.size() > 0) {
            for (CloudFileInfoModel fileInfo : fileInfos) {
                if (!TextUtils.isEmpty(fileInfo.getFileID())
                        && !TextUtils.isEmpty(bean.getFileID())
                        && fileInfo.getFileID().equals(bean.getFileID())) {
                    //获取本地信息
                    bean.setTransferstate(fileInfo.getTransferstate());
                    //获取封面地址
                    if (!TextUtils.isEmpty(fileInfo.getPresentHURL())) {
                        bean.setPresentHURL(fileInfo.getPresentHURL());
                    }

                    //获取视频地址
                    if (!TextUtils.isEmpty(fileInfo.getPresentLURL())) {
                        bean.setPresentLURL(fileInfo.getPresentLURL());
                    }

                    //获取视频地址
                    if (!TextUtils.isEmpty(fileInfo.getPresentURL())) {
                        bean.setPresentURL(fileInfo.getPresentURL());
                    }
                    return;
                }
            }

        }
    }

    /**
     * Overload with from = -1, which selects the regular upload record store.
     */
    public static void initLocalPath(Activity activity, CloudFileInfoModel bean) {
        initLocalPath(activity,bean,-1);
    }

    /**
     * Reads the download state for the file ID and treats state 3 or 4 as in progress.
     */
    private static boolean isDownloading(Context context, String fileId) {
        int state = com.chinamobile.mcloud.client.ui.basic.FileCheckUtil.getDownloadState(fileId, context);
        return state == 3 || state == 4;
    }


    /**
     * True only when the file is at least 10 MiB (1024 * 1024 * 10 = 10485760 bytes), the
     * wifi-only transfer setting is off, and the device is not on wifi. A 5 MiB file, or any file
     * while on wifi, gives false.
     */
    private static boolean isNeedTipUser(Activity activity, CloudFileInfoModel bean) {
        return !(bean.getSize() < 1024 * 1024 * 10 || ConfigUtil.getTransWifi(activity) || NetworkUtil.isWifi(activity));
    }


    /**
     * Checks the network before login, so an offline user sees only the offline message. Returns
     * true only when both checks pass.
     */
    private static boolean isOnlineAndLogined(Activity activity) {
        if (!NetworkUtil.checkNetwork(activity)) {
            ActivityUtils.showMsg(R.string.transfer_offline_no_operate);
            return false;
        }
        if (!GlobalConfig.getInstance().isLogined(activity)) {
            ActivityUtils.showMsg(R.string.activity_filemanager_hint_no_login);
            return false;
        }
        return true;
    }

    /**
     * Forwards to the eight-argument overload with no pay info, entry 0 and no decompression,
     * passing along the selected album entries and the maximum count.
     */
    public static void openCloudBigThumbnail(Activity activity,
                                             CloudFileInfoModel fileInfo,
                                             List<CloudFileInfoModel> fileInfoModelList,
                                             int maxNumber,
                                             List<AlbumSelectedEntity> selectedImageList) {
        openCloudBigThumbnail(activity,
                fileInfo,
                fileInfoModelList,
                null,
                0,
                false,
                selectedImageList,
                maxNumber);
    }


    /**
     * Plays audio or video. Local paths and database fields are loaded on a background thread, and
     * the decision then runs on the UI thread. With a local copy the file plays locally.
     * Otherwise, once the user is online and logged in, the method refuses while a download is in
     * progress unless the state is 3. It plays online when the state is 3, the entry is 20, or any
     * present URL is set; in all other cases it shows a message or a download prompt chosen by
     * transfer state.
     */
    @Deprecated
    public static void openCloudMedia(Activity activity, CloudFileInfoModel bean, int entry, List<CloudFileInfoModel> fileInfoModelList) {
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                initLocalPath(activity, bean);
                initFileInfoFromDB(activity, bean);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String downloadPath = bean.getDownloadPath(true);
                        String uploadPath = bean.getUploadPath();
                        if (FileUtil.isExistSDcard() && !FileUtil.isSDCardFull(activity)) {
                            if (FileUtil.isFileExist(downloadPath) || FileUtil.isFileExist(uploadPath)) {
                                // Local playback never passes entry 0: for example, entry 0
                                // becomes 2, while entry 1 stays 1.
                                int newEntry = (entry == 0 ? 2 : entry);
                                playMedia(activity, bean, newEntry, true, fileInfoModelList);
                            } else {
                                if (isOnlineAndLogined(activity)) {

                                    int state = bean.getTransferstate();
                                    // Blocks a second start while the file is downloading. State 3
                                    // bypasses this check so that case can reach online playback
                                    // below.
                                    if (isDownloading(activity, bean.getFileID()) && state != 3) {
                                        ActivityUtils.showMsg(R.string.downloading);
                                        return;
                                    }

                                    // state2 is true only when all three present URLs are empty,
                                    // so !state2 means at least one playable address exists.
                                    boolean state2 = StringUtils.isEmpty(bean.getPresentHURL()) && StringUtils.isEmpty(bean.getPresentLURL()
                                    ) && StringUtils.isEmpty(bean.getPresentURL());
                                    if (state == 3 || entry == 20 || !state2) {
                                        playMedia(activity, bean, entry, false, fileInfoModelList);
                                    } else if (state == 0) {
                                        // Entry 1 never offers a download. It only warns when the
                                        // upload file is missing, and does nothing when that file
                                        // exists.
                                        if (entry == 1) {
                                            if (!FileUtil.isFileExist(uploadPath)) {
                                                ToastUtil.showDefaultToast(activity, "本地文件已被删除");
                                            }
                                        } else {
                                            downloadTip2(activity, bean, activity.getString(R.string.transferstate_zhong_ios));
                                        }
                                    } else if (state == 1) {
                                        downloadTip(activity, bean, activity.getString(R.string.transferstate_fail));
                                    } else if (state == 2) {
                                        downloadTip(activity, bean, activity.getString(R.string.transferstate_sh));
                                    } else if (state == 4) {
                                        downloadTip(activity, bean, activity.getString(R.string.transferstate_pb));
                                    } else {
                                        ToastUtil.showDefaultToast(activity, "未获取到数据源");
                                    }

                                }
                            }
                        } else {
                            ActivityUtils.showMsg(R.string.sdcard_cannot_use_tip);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens a thumbnail list in ImageBrowserActivity. The list is copied first, so the background
     * work and the next screen see a snapshot of its entries while the models themselves stay
     * shared. After initLocalPath, the UI thread checks storage, hands over the model, list and
     * entry value, starts the browser, and records an Android.OnlinePreview.Photo event with the
     * parent catalog and file IDs. Unlike the other browser methods, it does not require a path or
     * big thumbnail URL.
     */
    public static void openCloudMovieThumbnail(Activity activity, CloudFileInfoModel bean, List<CloudFileInfoModel> fileInfoModelList, int entryFrom) {
        LogUtil.d(TAG, "go to ImageBrowserActivity ..............");
        final List<CloudFileInfoModel> infos = new ArrayList<>();
        infos.addAll(fileInfoModelList);
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                initLocalPath(activity, bean);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // This key is set even when storage is unavailable and the browser is not
                        // started.
                        PassValueUtil.putValue("browse_cloudImage_key", "browse_cloudImage_value");
                        if (FileUtil.isExistSDcard() && !FileUtil.isSDCardFull(activity)) {
                            Intent intent = new Intent(activity, ImageBrowserActivity.class);
                            intent.putExtra("intent_is_decompression", false);
                            PassValueUtil.putValue("image_bean", bean);
                            PassValueUtil.putValue("image_list", infos);
                            PassValueUtil.putValue("entry_from", entryFrom);
                            activity.startActivity(intent);
                            RecordPackage rp = RecordPackageUtils.getInstance().get(
                                    "Android.OnlinePreview.Photo");
                            rp.builder().setDefault(activity.getBaseContext())
                                    .setOther(String.format("caid:%s;Coid:%s", bean.getParentCatalogID(),
                                            bean.getFileID()));
                            rp.finish(true);
                        } else {
                            ActivityUtils.showMsg(R.string.sdcard_cannot_use_tip);
                        }
                    }
                });
            }
        });
    }

    /**
     * 打开上传或下载记录中图片
     *
     * @param activity
     * @param fileInfo
     * @param fileInfoModelList
     * @param entryFrom
     */
    public static void openDownOrUpdateBigThumbnail(Activity activity, CloudFileInfoModel fileInfo, List<CloudFileInfoModel> fileInfoModelList, int entryFrom) {
        // Resolves to the PayInfo overload, because an int parameter cannot take the null fourth
        // argument.
        openCloudBigThumbnail(activity,
                fileInfo,
                fileInfoModelList,
                null,
                entryFrom,
                false);
    }

    /**
     * Confirmation that calls downOnDialog on submit, so network, login and storage are checked
     * again when the user agrees.
     */
    private static void openFileTip(final Activity activity,final  CloudFileInfoModel bean,String txt) {
        showConfirmDialog(activity, txt, new ConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                downOnDialog(activity,bean);
            }

            @Override
            public void cancel() {
            }
        });
    }


    /**
     * Opens a non-media file with an outside app. The model is stored under image_bean before the
     * thread starts. After initLocalPath, the UI thread tries the download path, then the upload
     * path, then the default download folder plus the file name, and opens the first path that
     * exists.
     */
    public static void openOtherCloudFile(Activity activity, CloudFileInfoModel fileInfo) {
        PassValueUtil.putValue("image_bean", fileInfo);
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                CloudFileOpenUtils.initLocalPath(activity, fileInfo);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String downPath = fileInfo.getDownloadPath(true);
                        String uploadPath = fileInfo.getUploadPath();
                        // Fallback for a file saved in the default folder under its own name when
                        // no record points to it.
                        String localPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH
                                + fileInfo.getName();
                        if (FileUtil.isFileExist(downPath)) {
                            openWithTools(downPath, fileInfo, activity);
                        } else if (FileUtil.isFileExist(uploadPath)) {
                            openWithTools(uploadPath, fileInfo, activity);
                        } else if (FileUtil.isFileExist(localPath)) {
                            openWithTools(localPath, fileInfo, activity);
                        } else {
                            // When no local copy exists, the network, login, storage and
                            // downloading checks run here, each showing its own message, before
                            // the download dialog opens.
                            if (!isOnlineAndLogined(activity)) {
                                return;
                            }
                            if (!FileUtil.isExistSDcard() || FileUtil.isSDCardFull(activity)) {
                                ActivityUtils.showMsg(R.string.sdcard_cannot_use_tip);
                                return;
                            }
                            // An in-progress download shows a message instead of opening a second
                            // download dialog.
                            if (isDownloading(activity, fileInfo.getFileID())) {
                                ActivityUtils.showMsg(R.string.downloading);
                            } else {
                                downOnDialog(activity, fileInfo);
                            }

                        }
                    }
                });
            }

        });
    }

    /**
     * Opens the path through FileUtil's permission check and page jump. It first rejects a path
     * with no MIME type and then a missing file, each with its own message, so an unknown
     * extension is reported even when the file is also absent. Content types 4 and 5 also record
     * an Android.OnlinePreview.Document event before opening.
     */
    public static void openWithTools(String path, CloudFileInfoModel bean,
                                     final Activity activity) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.d(TAG, "CloudFileOpenUtils    openWithTools path=" + path);
        }

        String mimetype = FileUtil.getFileMIME(path);
        if (StringUtils.isEmpty(mimetype)) {
            ActivityUtils.showMsg(activity.getString(R.string.transfer_no_relate_software));
            return;
        }
        if (!FileUtil.isFileExist(path)) {
            ActivityUtils.showMsg(activity.getString(R.string.transfer_file_not_exists));
            return;
        }
        if (5 == bean.getContentType()||4==bean.getContentType()) {
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.OnlinePreview.Document");
            recordPackage.builder().setDefault(activity)
                    .setOther(String.format("caid:%s;Coid:%s", bean.getParentCatalogID(),
                            bean.getFileID()));
            recordPackage.finish(true);
        }

        FileUtil.checkPermissionAndJumpToPage(path, mimetype, activity);

    }


    /**
     * Starts the video player, or for content type 2 the audio player via playMusic. The isLocal
     * flag is not used in either path. The player receives the filtered list and the position of
     * the clicked item in it.
     */
    private static void playMedia(Activity activity, CloudFileInfoModel bean,
                                  int entry, boolean isLocal, List<CloudFileInfoModel> fileInfoModelList) {
        if (bean.getContentType() == 2) {
            playMusic(activity, bean, entry, isLocal,fileInfoModelList);
            return;
        }


        int fileType = bean.getContentType();
        List<CloudMedia> fileInfos = new ArrayList<>();
        // Filters the caller's list in place, keeping only non-folder items of the clicked item's
        // type.
        List<CloudFileInfoModel> fileInfoList = getFileListByType(fileInfoModelList, bean.getContentType(), true,1);
        int index = 0;
        for (int i = 0; i < fileInfoList.size(); i++) {
            CloudFileInfoModel cloudFileInfo = fileInfoList.get(i);
            // Finds the position of the clicked file in the filtered list. If its ID is not found,
            // the player starts at 0, and with duplicate IDs the last match wins. Every item needs
            // a non-null file ID for equals to be called.
            if (cloudFileInfo.getFileID().equals(bean.getFileID())) {
                index = i;
            }
            CloudMedia cloudMedia = BeanUtils.turnCloudFileToCloudMedia(cloudFileInfo);
            cloudMedia.setDisplayType(0);
            // The display type and sharer of every item are taken from the clicked model, not from
            // each item.
            if(bean.isRecShare()){
                cloudMedia.setDisplayType(1);
            }else{
                cloudMedia.setDisplayType(0);
            }
            cloudMedia.setSharer(bean.getSharer());
            fileInfos.add(cloudMedia);
        }
        // These values are put before startActivity, so they are in place when the player screen
        // starts. parentCatalogId is set empty and order is 0.
        PassValueUtil.putValue("argusFlag", true);
        PassValueUtil.putValue("parentCatalogId", "");
        int order = 0;
        PassValueUtil.putValue("index", index);
        PassValueUtil.putValue("type", fileType);
        PassValueUtil.putValue("order", order);
        PassValueUtil.putValue("displayType", 1);
        PassValueUtil.putValue("mediaList", fileInfos);
        PassValueUtil.putValue("entryType", entry);

        Intent video = new Intent();//跳转视频界面
        video.putExtra("entryType", entry);
        RecordPackageUtils.getInstance().get("30300204")
                .finishSimple(activity, true);
        video.putExtra("intent_bean", bean);
        video.setClass(activity, PlayerActivity.class);
        activity.startActivity(video);
    }

    /**
     * Audio counterpart of playMedia: same filtering, index search and PassValueUtil values. The
     * intent carries only entryType and targets AudioPlayActivity, without the model extra.
     */
    private static void playMusic(Activity activity, CloudFileInfoModel bean,
                                  int entry, boolean isLocal,
                                  List<CloudFileInfoModel> fileInfoModelList) {
        int fileType = bean.getContentType();
        List<CloudMedia> fileInfos = new ArrayList<CloudMedia>();
        List<CloudFileInfoModel> fileInfoList = getFileListByType(fileInfoModelList, fileType, true,1);
        int index = 0;
        for (int i = 0; i < fileInfoList.size(); i++) {
            CloudFileInfoModel cloudFileInfo = fileInfoList.get(i);
            if (cloudFileInfo.getFileID().equals(bean.getFileID())) {
                index = i;
            }
            CloudMedia cloudMedia = BeanUtils.turnCloudFileToCloudMedia(cloudFileInfo);
            cloudMedia.setDisplayType(0);
            // Adding the object before setting its display type has the same effect, since the
            // list holds that same object.
            fileInfos.add(cloudMedia);
            if(bean.isRecShare()){
                cloudMedia.setDisplayType(1);
            }else{
                cloudMedia.setDisplayType(0);
            }

            cloudMedia.setSharer(bean.getSharer());
        }
        PassValueUtil.putValue("argusFlag", true);
        PassValueUtil.putValue("parentCatalogId", "");
        PassValueUtil.putValue("index", index);
        PassValueUtil.putValue("type", fileType);
        PassValueUtil.putValue("order", 0);
        PassValueUtil.putValue("displayType", 1);
        PassValueUtil.putValue("mediaList", fileInfos);
        PassValueUtil.putValue("entryType", entry);
        Intent music = new Intent();
        music.putExtra("entryType", entry);
        RecordPackageUtils.getInstance().get("30300205").finishSimple(activity, true);
        music.setClass(activity, AudioPlayActivity.class);
        activity.startActivity(music);
    }

    /**
     * 在线预览
     *
     * @param activity
     * @param bean
     * @param loginLogic
     */
    private static boolean previewFileOnline(Activity activity, CloudFileInfoModel bean, ILoginLogic loginLogic) {
        // Returns false only for a null activity or model. When offline it shows a network error
        // toast and still returns true. loginLogic is not read.
        if (activity == null || bean == null) {
            return false;
        }
        //加判断是否有网络
        if (NetworkUtil.checkNetworkV2(activity.getApplicationContext())) {
            goEmlPreviewActivity(activity, bean,false);
        } else {
            ToastUtil.showDefaultToast(activity, activity.getString(R.string.cloud_home_page_net_error));
        }
        return true;
    }

    /**
     * Shows the plain ConfirmDialog with the tip text and hands it the callback; there is no title
     * or custom button text here.
     */
    private static void showConfirmDialog(Activity activity,String tip,
                                          final ConfirmDialog.DialogCallback callback){//只有一个取消和确认的
        final ConfirmDialog dialog = new ConfirmDialog(activity,R.style.dialog);
        dialog.setText(tip);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * String form of the eml check: a null or empty name gives false, and the suffix after the
     * last dot is matched without lowercasing.
     */
    public static boolean checkPreviewEml(String fileName) {
        if (fileName == null || StringUtils.isEmpty(fileName))
            return false;

        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            return false;
        } else {
            String fileSuffix = fileName.substring(index + 1);
            List<String> fileList = Arrays.asList(GlobalConstants.OnlinePreview.LIST_EML);
            if (!fileList.contains(fileSuffix))
                return false;
        }
        return true;
    }

    /**
     * Fills upload and download paths for a batch of models from the record stores, keyed by file
     * ID. If every model already has a path, the stores are not read. Otherwise both complete maps
     * are loaded once, and every model with a matching record is overwritten, including models
     * that already had paths.
     */
    public static void tryAcquiredFileLocalPath(Activity activity, List<CloudFileInfoModel> list) {
        boolean statisfy = allHasUploadOrDownloadPath(list);
        if(statisfy)return;
        // The account key comes from the stored phone_number setting, with an empty string passed
        // to the stores when the setting is unset.
        String number = ConfigUtil.LocalConfigUtil.getString(activity, "phone_number", "");
        Map<String, UploadFile> uploadFiles = UploadMarkDao.getInstance(activity, number).getUploadFiles();
        Map<String, DownloadFile> downloadFiles = DownloadPathDao.getInstance(
                activity, number).getDownloadFiles();
        for (CloudFileInfoModel cloudFileInfoModel : list) {
            UploadFile uploadFile = uploadFiles.get(cloudFileInfoModel.getFileID());
            if(uploadFile!=null){
                cloudFileInfoModel.setUploadPath(uploadFile.getPath());
            }
            DownloadFile downloadFile = downloadFiles.get(cloudFileInfoModel.getFileID());
            if(downloadFile!=null){
                cloudFileInfoModel.setDownloadPath(downloadFile.getDownloadPath());
            }
        }
    }

    /**
     * Looks up only the paths that are still empty, so values already on the model are kept. A
     * download record sets both the download path and the temp download path, the latter from the
     * record's preview path. The reads run on the calling thread; the open methods call this
     * inside ThreadRunner before switching to the UI thread.
     */
    public static void initLocalPath(Activity activity, CloudFileInfoModel bean,int from) {
        String downPath = bean.getDownloadPath(true);
        String uploadPath = bean.getUploadPath();
        String account = ConfigUtil.LocalConfigUtil.getString(activity,
                "phone_number", "");
        if (StringUtils.isEmpty(downPath)) {
            DownloadPathDao dao = DownloadPathDao.getInstance(activity, account);
            DownloadFile file = dao.getDownloadFile(bean.getFileID());
            if (file != null) {
                bean.setDownloadPath(file.getDownloadPath());
                bean.setTempDownloadPath(file.getPreviewPath());
            }
        }

        if (StringUtils.isEmpty(uploadPath)) {
            IUploadMarkDao dao;
            // 6 and 8 are group share uploads
            if(from == 6 || from == 8){
                dao = GroupShareUploadMarkDao.getInstance(activity, account);
            }else {
                dao = UploadMarkDao.getInstance(activity, account);
            }
            UploadFile file = dao.getUploadFileById(bean.getFileID());
            if (file != null) {
                bean.setUploadPath(file.getPath());
            }
        }
    }

    /**
     * Converts the other CloudFileInfoModel type and its list into client models. It then opens
     * the browser through the seven-argument overload with FromRecommend true and the given image
     * limit.
     */
    public static void openCloudBigThumbnail(Activity activity, com.chinamobile.mtkit.pic.model.CloudFileInfoModel clickedItem,
                                             List<com.chinamobile.mtkit.pic.model.CloudFileInfoModel> picData,int maxImageNum) {
        CloudFileInfoModeUtils CloudFileInfoModeUtils = new CloudFileInfoModeUtils();
        CloudFileInfoModel cloudFileInfoModel1 = CloudFileInfoModeUtils.toConversion1(clickedItem);
        List<CloudFileInfoModel> cloudFileInfoModelList = CloudFileInfoModeUtils.toConversion2(picData);
        openCloudBigThumbnail(activity, cloudFileInfoModel1, cloudFileInfoModelList, null, 0, true,maxImageNum);

    }

    /**
     * Same routing as the other gotoCloudPreview, but it passes the decompression flag to the eml
     * preview and does not clear hide_full_path.
     */
    public static void gotoCloudPreview(Activity activity, CloudFileInfoModel bean, boolean isDecompression) {
        if (checkPreviewEml(activity, bean)) {
            if (activity != null && bean != null) {
                goEmlPreviewActivity(activity, bean, isDecompression);
            }
        } else {
            openOtherCloudFile(activity, bean);
        }
    }

    /**
     * Titled UpDownDialog variant. An empty title falls back to dialog_title_info. Only the
     * positive button is wired, and it dismisses the dialog before calling submit; callback.cancel
     * is never called from here.
     */
    private static void showConfirmDialog(Activity activity,String tip,String title,
                                          final ConfirmDialog.DialogCallback callback){//只有一个取消和确认的
        final UpDownDialog dialog = new UpDownDialog(activity,R.style.dialog);
        if (StringUtils.isNotEmpty(title)) {
            dialog.setTitle(title);
        }else{
            dialog.setTitle(activity.getString(R.string.dialog_title_info));
        }
        dialog.setContent(tip);
        dialog.setPositiveOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Enter and exit markers bracket the click work so the tracing tools measure this
                // click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismiss comes before submit, so the dialog is already closed when the callback
                // starts a download or another dialog.
                dialog.dismiss();
                callback.submit();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setPositiveBtnContent(activity.getString(R.string.download));
        dialog.setNegativeBtnContent("取消");

        dialog.show();
    }

    /**
     * This goes to the boolean overload with false, which forwards to the PayInfo overload with no
     * pay info and entry 0.
     */
    public static void openCloudBigThumbnail(Activity activity,
                                             CloudFileInfoModel fileInfo,
                                             List<CloudFileInfoModel> fileInfoModelList) {
        openCloudBigThumbnail(activity, fileInfo, fileInfoModelList, false);
    }

    public static void openCloudBigThumbnail(Activity activity,
                                             CloudFileInfoModel fileInfo,
                                             List<CloudFileInfoModel> fileInfoModelList,
                                             boolean isDecompression) {
        // The null fourth argument selects the PayInfo overload.
        openCloudBigThumbnail(activity,
                fileInfo,
                fileInfoModelList,
                null,
                0,
                isDecompression);
    }

    /**
     * 打开图片
     *
     * @param activity
     * @param fileInfo          -当前选中的
     * @param fileInfoModelList
     * @param animatView
     */
    public static void openCloudBigThumbnail(Activity activity,
                                             CloudFileInfoModel fileInfo,
                                             List<CloudFileInfoModel> fileInfoModelList, View animatView) {
        // Uses entry 12 and the animated-open overload. animatView must not be null, because its
        // screen position is read there.
        openCloudBigThumbnail(activity, fileInfo, fileInfoModelList, null, 12, animatView);
    }

    public static void openCloudBigThumbnail(Activity activity,
                                             CloudFileInfoModel fileInfo,
                                             List<CloudFileInfoModel> fileInfoModelList,
                                             int entryFrom,
                                             Map<String, Object> otherData) {
        // Sets decompression to false by default.
        openCloudBigThumbnail(activity,
                fileInfo,
                fileInfoModelList,
                entryFrom,
                otherData,
                false);
    }

    /**
     * 打开图片
     *
     * @param activity
     * @param bean
     * @param fileInfoModelList
     * @param entryFrom
     * @param otherData
     */
    public static void openCloudBigThumbnail(Activity activity,
                                             final CloudFileInfoModel bean,
                                             List<CloudFileInfoModel> fileInfoModelList,
                                             int entryFrom,
                                             Map<String, Object> otherData,
                                             boolean isDecompression) {
        // Opens ImageBrowserActivity with extra PassValueUtil values taken from otherData. After
        // initLocalPath it needs a download path, an upload path or a big thumbnail URL; with none
        // it shows one message, and with storage unavailable it shows another. Each otherData
        // entry is passed on. A view_type entry is also copied into the intent, and its value must
        // be a non-null Integer for the int cast to succeed.
        LogUtil.d(TAG, "go to ImageBrowserActivity ..............");
        // The list is copied so the background thread and the browser get its entries as they were
        // at call time, not later changes made by the caller.
        final List<CloudFileInfoModel> fileInfoLocal = new ArrayList<>();
        fileInfoLocal.addAll(fileInfoModelList);
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                initLocalPath(activity, bean);
                LogUtil.d(TAG, "go to ImageBrowserActivity , uploadPath = " + bean.getUploadPath());
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        PassValueUtil.putValue("browse_cloudImage_key", "browse_cloudImage_value");
                        // Each !isNotEmpty is true for an empty value, so this branch runs only
                        // when all three sources are empty.
                        if (!StringUtils.isNotEmpty(bean.getDownloadPath(true)) && !StringUtils.isNotEmpty(bean.getUploadPath()) && !StringUtils.isNotEmpty(bean.getBigThumbnailURL())) {
                            ActivityUtils.showMsg(R.string.transfer_no_relate_softwarenew);
                        } else if (!FileUtil.isExistSDcard() || FileUtil.isSDCardFull(activity)) {
                            ActivityUtils.showMsg(R.string.sdcard_cannot_use_tip);
                        } else {
                            Intent intent = new Intent(activity, ImageBrowserActivity.class);
                            intent.putExtra("intent_is_decompression", isDecompression);
                            PassValueUtil.putValue("image_bean", bean);
                            PassValueUtil.putValue("image_list", fileInfoLocal);
                            PassValueUtil.putValue("entry_from", entryFrom);
                            if (otherData != null) {
                                Set<Map.Entry<String, Object>> set = otherData.entrySet();
                                for (Map.Entry<String, Object> entry : set) {
                                    PassValueUtil.putValue(entry.getKey(), entry.getValue());
                                    if (entry.getKey() != null && entry.getKey().equals("view_type")) {
                                        intent.putExtra("view_type", (int) entry.getValue());
                                    }
                                }
                            }
                            activity.startActivity(intent);
                            RecordPackage rp = RecordPackageUtils.getInstance().get(
                                    "Android.OnlinePreview.Photo");
                            rp.builder().setDefault(activity.getBaseContext())
                                    .setOther(String.format("caid:%s;Coid:%s", bean.getParentCatalogID(),
                                            bean.getFileID()));
                            rp.finish(true);
                        }
                    }

                });
            }
        });
    }

    /**
     * Sets decompression to false by default.
     */
    public static void openCloudBigThumbnail(Activity activity, CloudFileInfoModel fileInfo, List<CloudFileInfoModel> fileInfoModelList,
                                             PayInfo payInfo,
                                             int entryFrom) {
        openCloudBigThumbnail(activity, fileInfo, fileInfoModelList, payInfo, entryFrom, false);
    }

    public static void openCloudBigThumbnail(Activity activity,
                                             final CloudFileInfoModel bean,
                                             List<CloudFileInfoModel> fileInfoModelList,
                                             final PayInfo payinfo,
                                             final int entryFrom,
                                             boolean isDecompression) {
        // Main browser overload, reached by most of the shorter overloads. It uses the same source
        // and storage checks as the otherData version, but shows a plain toast when no source
        // exists. Pay info is handed over only when it is present.
        LogUtil.d(TAG, "go to ImageBrowserActivity ..............");
        final List<CloudFileInfoModel> fileInfoLocal = new ArrayList<>();
        fileInfoLocal.addAll(fileInfoModelList);
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                initLocalPath(activity, bean);
                LogUtil.d(TAG, "go to ImageBrowserActivity , uploadPath = " + bean.getUploadPath());
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!StringUtils.isNotEmpty(bean.getDownloadPath(true)) && !StringUtils.isNotEmpty(bean.getUploadPath()) && !StringUtils.isNotEmpty(bean.getBigThumbnailURL())) {
                            ToastUtil.showDefaultToast(activity, "没有缩略图地址");
                        } else if (!FileUtil.isExistSDcard() || FileUtil.isSDCardFull(activity)) {
                            ActivityUtils.showMsg(R.string.sdcard_cannot_use_tip);
                        } else {
                            Intent intent = new Intent(activity, ImageBrowserActivity.class);

                            // 如果是云空间首页打开图片
                            if(activity instanceof AllFileManagerActivity){
                                // CLEAR_TOP makes an ImageBrowserActivity already in the task come
                                // back to the top with the activities above it finished, instead
                                // of another instance being stacked.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }

                            intent.putExtra("intent_is_decompression", isDecompression);
                            if (payinfo != null) {
                                PassValueUtil.putValue("payinfo", payinfo);
                            }
                            PassValueUtil.putValue("image_bean", bean);
                            PassValueUtil.putValue("image_list", fileInfoLocal);
                            PassValueUtil.putValue("entry_from", entryFrom);
                            // The browse key is set only once the browser will actually start,
                            // unlike the otherData version, which sets it before the checks.
                            PassValueUtil.putValue("browse_cloudImage_key", "browse_cloudImage_value");
                            activity.startActivity(intent);
                            RecordPackage rp = RecordPackageUtils.getInstance().get(
                                    "Android.OnlinePreview.Photo");
                            rp.builder().setDefault(activity.getBaseContext())
                                    .setOther(String.format("caid:%s;Coid:%s", bean.getParentCatalogID(),
                                            bean.getFileID()));
                            rp.finish(true);
                        }
                    }

                });
            }
        });
    }

    /**
     * Same lookup as the client-model initLocalPath, applied to the other model type.
     */
    public static void initLocalPath(Activity activity, com.chinamobile.mtkit.pic.model.CloudFileInfoModel model,int from) {
        String downPath = model.getDownloadPath(true);
        String uploadPath = model.getUploadPath();
        String account = ConfigUtil.LocalConfigUtil.getString(activity,
                "phone_number", "");
        if (StringUtils.isEmpty(downPath)) {
            DownloadPathDao dao = DownloadPathDao.getInstance(activity, account);
            DownloadFile file = dao.getDownloadFile(model.getFileID());
            if (file != null) {
                model.setDownloadPath(file.getDownloadPath());
                model.setTempDownloadPath(file.getPreviewPath());
            }
        }

        if (StringUtils.isEmpty(uploadPath)) {
            IUploadMarkDao dao;
            // 6 and 8 are group share uploads
            if(from == 6 || from == 8){
                dao = GroupShareUploadMarkDao.getInstance(activity, account);
            }else {
                dao = UploadMarkDao.getInstance(activity, account);
            }
            UploadFile file = dao.getUploadFileById(model.getFileID());
            if (file != null) {
                model.setUploadPath(file.getPath());
            }
        }
    }

    public static void openCloudBigThumbnail(Activity activity,
                                             final CloudFileInfoModel bean,
                                             List<CloudFileInfoModel> fileInfoModelList,
                                             final PayInfo payinfo,
                                             final int entryFrom,
                                             final View animatView) {
        // Opens the browser with an expanding animation from animatView. The view's on-screen
        // left, top, width and height go into the intent, and the default transition is switched
        // off with overridePendingTransition(0, 0). When no source exists, nothing is shown and
        // nothing starts.
        LogUtil.d(TAG, "go to ImageBrowserActivity ..............");
        final List<CloudFileInfoModel> fileInfoLocal = new ArrayList<>();
        fileInfoLocal.addAll(fileInfoModelList);
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                initLocalPath(activity, bean);
                LogUtil.d(TAG, "go to ImageBrowserActivity , uploadPath = " + bean.getUploadPath());
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Inverse form of the source check: the screen opens only when at least
                        // one of the three sources is non-empty.
                        if (StringUtils.isNotEmpty(bean.getDownloadPath(true)) || StringUtils.isNotEmpty(bean.getUploadPath()) || StringUtils.isNotEmpty(bean.getBigThumbnailURL())) {
                            if (!FileUtil.isExistSDcard() || FileUtil.isSDCardFull(activity)) {
                                ActivityUtils.showMsg(R.string.sdcard_cannot_use_tip);
                                return;
                            }
                            Intent intent = new Intent(activity, ImageBrowserActivity.class);
                            if (payinfo != null) {
                                PassValueUtil.putValue("payinfo", payinfo);
                            }
                            PassValueUtil.putValue("image_bean", bean);
                            PassValueUtil.putValue("image_list", fileInfoLocal);
                            PassValueUtil.putValue("entry_from", entryFrom);
                            PassValueUtil.putValue("browse_cloudImage_key", "browse_cloudImage_value");
                            // 传递起始视图的位置和大小
                            int[] location = new int[2];
                            // getLocationOnScreen fills x then y; for example, a view drawn at 40,
                            // 300 sends left 40 and top 300.
                            animatView.getLocationOnScreen(location);
                            intent.putExtra("left", location[0]);
                            intent.putExtra("top", location[1]);
                            intent.putExtra("height", animatView.getHeight());
                            intent.putExtra("width", animatView.getWidth());
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                            RecordPackage rp = RecordPackageUtils.getInstance().get(
                                    "Android.OnlinePreview.Photo");
                            rp.builder().setDefault(activity.getBaseContext())
                                    .setOther(String.format("caid:%s;Coid:%s", bean.getParentCatalogID(),
                                            bean.getFileID()));
                            rp.finish(true);
                        }
                    }

                });
            }
        });
    }

    public static void openCloudBigThumbnail(Activity activity,
    		CloudFileInfoModel bean,
    		List<CloudFileInfoModel> fileInfoModelList,
    		final PayInfo payinfo,
    		final int entryFrom,
    		boolean isDecompression, List<AlbumSelectedEntity> albumSelectedEntities ,  int maxNumber) {


    	// Picker variant started for result 4097, so the caller receives the browser's outcome in
    	// onActivityResult under that code. It hands over the selected album entries and the
    	// maximum image count. When no source exists it returns silently, with no message.
    	LogUtil.d(TAG, "go to ImageBrowserActivity ..............");
    	final List<CloudFileInfoModel> fileInfoLocal = new ArrayList<>();
        fileInfoLocal.addAll(fileInfoModelList);
        final CloudFileInfoModel finalBean = bean;
        final int finalMaxNumber = maxNumber;
        final List<AlbumSelectedEntity> finalAlbumSelectedEntities = albumSelectedEntities;
        ThreadRunner.runInNewThread(new Runnable() {
    		@Override
    		public void run() {
    			initLocalPath(activity, finalBean);
    			LogUtil.d(TAG, "go to ImageBrowserActivity , uploadPath = " + finalBean.getUploadPath());
    			activity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					if (!StringUtils.isNotEmpty(finalBean.getDownloadPath(true)) && !StringUtils.isNotEmpty(finalBean.getUploadPath()) && !StringUtils.isNotEmpty(finalBean.getBigThumbnailURL())) {
    						return;
    					} else if (!FileUtil.isExistSDcard() || FileUtil.isSDCardFull(activity)) {
    						ActivityUtils.showMsg(R.string.sdcard_cannot_use_tip);
    					} else {
    						Intent intent = new Intent(activity, ImageBrowserActivity.class);
    						intent.putExtra("intent_is_decompression", isDecompression);
    						if (payinfo != null) {
    							PassValueUtil.putValue("payinfo", payinfo);
    						}
    						PassValueUtil.putValue("image_bean", finalBean);
    						PassValueUtil.putValue("image_list", fileInfoLocal);
    						PassValueUtil.putValue("entry_from", entryFrom);
    						PassValueUtil.putValue("browse_cloudImage_key", "browse_cloudImage_value");



                            // A null selection is replaced with an empty list, so a list is always
                            // stored under this key.
                            if (finalAlbumSelectedEntities == null) {
                                PassValueUtil.putValue("intent_selected_image_list_from_list", new ArrayList<AlbumSelectedEntity>());
                            } else {
                                // debug
                                StringBuffer stringBuffer = new StringBuffer();
                                // Logs the selected numbers separated by spaces; for example,
                                // entries numbered 1 and 3 produce "1 3 ".
                                for (AlbumSelectedEntity entity: finalAlbumSelectedEntities) {
                                    stringBuffer.append(entity.getSelectedNum());
                                    stringBuffer.append(" ");
                                }
                                Log.i("WhyselectedImageList0", TAG + ":" + stringBuffer.toString());

                                PassValueUtil.putValue("intent_selected_image_list_from_list", finalAlbumSelectedEntities);
                            }

    	    			    PassValueUtil.putValue("intent_max_image_num", finalMaxNumber);
    	    			    activity.startActivityForResult(intent, 4097);
    	    			    RecordPackage rp = RecordPackageUtils.getInstance().get(
    	    			    		"Android.OnlinePreview.Photo");
    	    			    rp.builder().setDefault(activity.getBaseContext())
    	    			            .setOther(String.format("caid:%s;Coid:%s", finalBean.getParentCatalogID(),
    	    			                finalBean.getFileID()));
    	    			    rp.finish(true);
    	    			}
    				}
    	    	});
    		}
		});
    }

	/**
	 * Picker variant used by the converted-model overload. FromRecommend goes into the intent as
	 * meitu.from.this, and the stored selection is always an empty list. The browser starts for
	 * result 4097, and no preview event is recorded.
	 */
	public static void openCloudBigThumbnail(Activity activity, CloudFileInfoModel fileInfo, List<CloudFileInfoModel> fileInfoModelList,PayInfo payInfo, int entryFrom, boolean FromRecommend,int maxNumber) {
		final List<CloudFileInfoModel> fileInfoLocal = new ArrayList<>();
		fileInfoLocal.addAll(fileInfoModelList);
		final CloudFileInfoModel finalFileInfo = fileInfo;
		final int finalMaxNumber = maxNumber;
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				initLocalPath(activity, finalFileInfo);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!StringUtils.isNotEmpty(finalFileInfo.getDownloadPath(true)) && !StringUtils.isNotEmpty(finalFileInfo.getUploadPath()) && !StringUtils.isNotEmpty(finalFileInfo .getBigThumbnailURL())) {
							return;
						} else if (!FileUtil.isExistSDcard() || FileUtil.isSDCardFull(activity)) {
							ActivityUtils.showMsg(R.string.sdcard_cannot_use_tip);
						} else {
							Intent intent = new Intent(activity, ImageBrowserActivity.class);
							intent.putExtra("intent_is_decompression", false);
							intent.putExtra("meitu.from.this",FromRecommend);
							if (payInfo != null) {
								PassValueUtil.putValue("payinfo", payInfo);
							}
							PassValueUtil.putValue("image_bean", finalFileInfo);
							PassValueUtil.putValue("image_list", fileInfoLocal);
							PassValueUtil.putValue("entry_from", entryFrom);
							PassValueUtil.putValue("browse_cloudImage_key", "browse_cloudImage_value");
							// An empty list is stored here, so the browser starts with no
							// preselected images.
							PassValueUtil.putValue("intent_selected_image_list_from_list", new ArrayList<String>());
							PassValueUtil.putValue("intent_max_image_num", finalMaxNumber);
							activity.startActivityForResult(intent, 4097);
						}
					}

				});
			}
		});
	}
}
