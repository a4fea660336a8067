/*
 * Scans the phone for backup content in parallel: installed apps, contacts, SMS, local picture and
 * video folders, and WeChat files. The results go into PassValueUtil for the next screen. Each
 * source marks its own completion flag and calls checkAllSuccess, which acts only once every
 * required flag is set; contacts and SMS are required only when their permissions were granted at
 * the start. Pictures and videos are scanned one after the other through the same handler message,
 * and localMediaFilter tells handleStateMessage which pass it is in. When everything is done, the
 * counts are stored, the attached view is told, and the handler is detached from the media
 * manager.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.scanFile;

import android.Manifest;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.BackupManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.AppBackup;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.ContactsBackupManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.SMSBackup;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.wechat.WechatLocalFileFilterUtils;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.WeChatFileUtil;
import com.chinamobile.mcloud.client.utils.WeChatLocalDataValueUtil;
import com.huawei.mcs.transfer.file.node.FileNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudMigrateBackupScanFilePresenter extends BasePresenter<CloudMigrateBackupScanFileActivity> implements CloudMigrateBackupScanFileContract.presenter {

    /**
     * Set through setView. checkAllSuccess stores results and notifies only when it is non-null.
     */
    private CloudMigrateBackupScanFileContract.View mView;

    // 2 while scanning pictures, 3 while scanning videos
    private int localMediaFilter = 2;
    // only wait for contacts and SMS when the permissions are granted
    private boolean isNeedScanContact;
    private boolean isNeedScanSms;

    private int smsCount;
    private int appCount;
    private long appSize;
    private int contactCount;

    /**
     * Set after the view has been notified, so any later media message is ignored.
     */
    private boolean isScanComplete;

    /**
     * One flag per source, set when that source's callback or handler pass finishes.
     * checkAllSuccess reads them all.
     */
    private boolean scanCompleteSms;
    private boolean scanCompleteApp;
    private boolean scanCompleteContact;
    private boolean scanCompletePhoto;
    private boolean scanCompleteVideo;
    private boolean scanCompleteWechat;

    /**
     * Counts stay 0 until the matching callback reports. The app values also stay 0 after
     * onLoadFailure.
     */
    public int getSmsCount() {
        return smsCount;
    }

    public int getAppCount() {
        return appCount;
    }

    public long getAppSize() {
        return appSize;
    }

    public int getContactCount() {
        return contactCount;
    }

    /**
     * Keys under which checkAllSuccess stores the counts for the next screen.
     */
    public static final String APP_COUNT = "APP_COUNT";
    public static final String APP_SIZE = "APP_SIZE";
    public static final String CONTACT_COUNT = "CONTACT_COUNT";
    public static final String SMS_COUNT = "SMS_COUNT";
    public static final String VALUE_SMS_LOCAL_COUNT = "VALUE_SMS_LOCAL_COUNT";

    public void setView(CloudMigrateBackupScanFileContract.View view){
        mView = view;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        LogUtil.i("BasePresenter", msg.toString());
        switch (msg.what) {
            // Media scan result for the current localMediaFilter pass. It is ignored once the
            // whole scan has completed.
            case 536870998:
                if (isScanComplete){
                    return;
                }
                List<String> directoryIds = LocImagesAndVideosManager.getInstance().getIdList(localMediaFilter);
                ArrayList<String> tempNum = new ArrayList<>();
                Map<String, AlbumDirectory> directoryMap = LocImagesAndVideosManager.getInstance().getDirectoryMap(localMediaFilter);
                List<AlbumDirectory> backupDirectories = new ArrayList<>();
                // Totals each folder's child file sizes and drops folders under 1024 bytes from
                // the manager's map. For example, three 300-byte files give 900 and the folder is
                // removed, while one 2000-byte file keeps it with dirVolume 2000.
                for (String s : directoryIds) {
                    AlbumDirectory albumDirectory = directoryMap.get(s);
                    long volume = 0L;
                    for (FileBase file : albumDirectory.getChildFileList()) {
                        volume += file.getSize();
                    }
                    if (volume < 1024) {
                        directoryMap.remove(s);
                        tempNum.add(s);
                        continue;
                    }
                    albumDirectory.setDirVolume(volume);
                    backupDirectories.add(albumDirectory);
                }
                // Ids are removed after the loop because removing them inside the for-each over
                // the same list would break the iteration.
                directoryIds.removeAll(tempNum);
                // Picture pass: stores the picture folders, switches to the video filter and
                // starts the video search, whose result comes back as this same message. Video
                // pass: stores the video folders and checks for completion.
                if (localMediaFilter == 2) {
                    PassValueUtil.putValue("SELECT_DIRECTORY_PIC", backupDirectories);
                    scanCompletePhoto = true;
                    localMediaFilter = 3;
                    searchLocVideo();
                } else {
                    PassValueUtil.putValue("SELECT_DIRECTORY_VIDEO", backupDirectories);
                    scanCompleteVideo = true;
                    checkAllSuccess();
                }
                break;
        }
    }

    private void searchLocImageDir() {
        // Pictures are searched first. The first number matches the initial localMediaFilter of 2,
        // so handleStateMessage reads the result with the same filter.
        LocImagesAndVideosManager.getInstance().searchLocImageAndVideo(BaseApplication.getInstance(), getHandler(), 2, 2);
    }

    private void searchLocVideo() {
        LocImagesAndVideosManager.getInstance().searchLocImageAndVideo(BaseApplication.getInstance(), getHandler(), 3, 1);
    }

    @Override
    public void startScanFile() {
        // Permissions are checked before any loader starts, so every checkAllSuccess call already
        // knows whether to wait for contacts and SMS.
        if (hasContactPermission()){
            isNeedScanContact = true;
        }
        if (hasSmsPermission()){
            isNeedScanSms = true;
        }
        BackupManager.getInstance().getAppBackup().loadApp(new AppBackup.LoadAppCallback() {
            @Override
            public void onLoadSuccess(int count, long size) {
                scanCompleteApp = true;
                appCount = count;
                appSize = size;
                checkAllSuccess();
            }

            @Override
            public void onLoadFailure(String msg) {
                // A failed app load still counts as done, leaving appCount and appSize at 0, so
                // the scan is not held up.
                scanCompleteApp = true;
                checkAllSuccess();
            }
        });
        BackupManager.getInstance().getContactsBackup().loadContactsData(new ContactsBackupManager.ContactBackupNumCallBack() {
            @Override
            public void getContactLocalNum(int localNum, long localVolume) {
                scanCompleteContact = true;
                contactCount = localNum;
                checkAllSuccess();
            }

            // Only the local count matters for the scan; the cloud values are ignored.
            @Override
            public void getContactCloudNum(int cloudNum, long cloudVolume) {
            }
        });
        SMSBackup.getInstance().getMsgLocalCount(new SMSBackup.LoadSMSCallback() {
            @Override
            public void onLocalCount(int localCount) {
                scanCompleteSms = true;
                smsCount = localCount;
                checkAllSuccess();
            }
        });
        // The picture search starts here and chains into the video search from handleStateMessage.
        // The WeChat scan runs alongside them.
        searchLocImageDir();
        scanWeChatFile();
    }

    private boolean hasSmsPermission() {
        return PermissionHelper.checkPermissions(BaseApplication.getInstance(), Manifest.permission.READ_SMS);
    }

    private boolean hasContactPermission() {
        return PermissionHelper.checkPermissions(BaseApplication.getInstance(), Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    private void checkAllSuccess() {
        // Contacts and SMS are skipped when their isNeedScan flag is false; app, photo, video and
        // WeChat must always finish. Whichever callback arrives last triggers the store and notify
        // step.
        if ((!isNeedScanContact || scanCompleteContact)
                && (!isNeedScanSms || scanCompleteSms)
                && scanCompleteApp
                && scanCompletePhoto
                && scanCompleteVideo
                && scanCompleteWechat) {
            // Without an attached view nothing is stored or reported, and isScanComplete stays
            // false.
            if (mView != null){
                PassValueUtil.putValue(SMS_COUNT, smsCount);
                PassValueUtil.putValue(APP_COUNT, appCount);
                PassValueUtil.putValue(CONTACT_COUNT, contactCount);
                PassValueUtil.putValue(APP_SIZE, appSize);
                mView.scanFileComplete();
                isScanComplete = true;
                // Detaches this presenter's handler so the media manager sends it no further
                // results.
                LocImagesAndVideosManager.getInstance().removeHandler(getHandler());
            }
        }
    }

    /**
     * 扫描微信备份文件
     */
    public void scanWeChatFile() {
        MessageCenter.getInstance().sendEmptyMessage(1224736777);
        WechatLocalFileFilterUtils.loadLocalFiles(BaseApplication.getInstance(), WechatLocalFileFilterUtils.path, WechatLocalFileFilterUtils.path2, false, new WechatLocalFileFilterUtils.LoadFileTaskCallBack() {
            @Override
            public void finish(String taskKey, List<FileNode> childFileList) {
                // Nothing found: WeChat is marked done without storing a file list or a type
                // label.
                if (null == childFileList || childFileList.size() == 0) {
                    scanCompleteWechat = true;
                    checkAllSuccess();
                    return;
                }
                setTypeToWeChatFile(childFileList);
            }
        });
    }

    /**
     * 设置微信备份文件类型
     */
    public void setTypeToWeChatFile(List<FileNode> CFileNodes) {
        List<FileNode> picList = new ArrayList<>();
        List<FileNode> videoList = new ArrayList<>();
        List<FileNode> docList = new ArrayList<>();
        List<FileNode> otherList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Nodes with an empty localPath go into no category. Every other node has its type set in
        // place, tested by name in the order image, video, document, with the rest set to all.
        if (CFileNodes != null && CFileNodes.size() > 0) {
            for (int i = 0; i < CFileNodes.size(); i++) {
                if (!TextUtils.isEmpty(CFileNodes.get(i).localPath)) {
                    if (WeChatFileUtil.isImageType(CFileNodes.get(i).name)) {
                        FileNode CFileNode = CFileNodes.get(i);
                        CFileNode.type = FileNode.Type.photo;
                        picList.add(CFileNode);
                    } else if (WeChatFileUtil.isVideoType(CFileNodes.get(i).name)) {
                        FileNode CFileNode = CFileNodes.get(i);
                        CFileNode.type = FileNode.Type.video;
                        videoList.add(CFileNode);
                    } else if (WeChatFileUtil.isDocumentType(CFileNodes.get(i).name)) {
                        FileNode CFileNode = CFileNodes.get(i);
                        CFileNode.type = FileNode.Type.document;
                        docList.add(CFileNode);
                    } else {
                        FileNode CFileNode = CFileNodes.get(i);
                        CFileNode.type = FileNode.Type.all;
                        otherList.add(CFileNode);
                    }
                }
            }
        }
        // Builds the label string in a fixed order: picture, video, document, other. For example,
        // when only videos and documents exist, it holds the video label, the separator, then the
        // document label.
        if (!picList.isEmpty()) {
            sb.append("图片");
        }
        if (!videoList.isEmpty()) {
            addSplit(sb, "视频");
        }
        if (!docList.isEmpty()) {
            addSplit(sb, "文档");
        }
        if (!otherList.isEmpty()) {
            addSplit(sb, "其他");
        }
        // The whole input list is stored, including any nodes left out of the categories above.
        WeChatLocalDataValueUtil.putValue("wechat_backup_list", CFileNodes);
        PassValueUtil.putValue("SELECT_WECHAT_TYPE", sb.toString());
        scanCompleteWechat = true;
        checkAllSuccess();
    }

    private void addSplit(StringBuilder sb, String type) {
        // The separator goes only between labels, so a string with a single label has none.
        if (sb.length() > 0) {
            sb.append("、");
        }
        sb.append(type);
    }

}
