/*
 * Loads lists of cloud-stored media files and of backed-up apps page by page, turns server records
 * into FileBase, Base and AppBean objects, and passes downloads, deletions, backups and restores
 * to helpers and task managers. Results reach callers as handler messages, after which callers
 * read the cached lists through the getters. Media paging is guarded by isGetCloud and isRefresh:
 * getCloudFileListFirst resets paging, getCloudFileList appends the next 30 items, and
 * refreshCloudFile replaces the list with the first page. App paging goes through cloudhelper,
 * whose success callback rebuilds appBaseLists and sorts apps into installed or uninstalled by
 * matching them against the device's packages. The start and end fields are shared by the media
 * and the app paging paths.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.application.AppBean;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.backup.application.SoftCustomType;
import com.chinamobile.mcloud.client.logic.backup.application.helper.SoftAppinfoListHelper;
import com.chinamobile.mcloud.client.logic.backup.application.helper.SoftDeleteHelper;
import com.chinamobile.mcloud.client.logic.backup.application.helper.backup.SoftBackupHelper;
import com.chinamobile.mcloud.client.logic.backup.application.helper.restore.SoftRestoreHelper;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.basic.DeleteItemTask;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetFilesBySuffixOperation;
import com.chinamobile.mcloud.client.logic.model.CloudThumbnailModel;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PkgAppUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;
import com.huawei.mcs.transfer.file.data.getdisk.ContentList;
import com.huawei.mcs.transfer.file.request.GetAllContentInfosBySuffix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 浏览云端图片/视频 逻辑类
 */
public class ScanCloudFileLogic extends BaseLogic implements
        IScanCloudFileLogic {
    private static final String TAG = "ScanCloudFileLogic";
    private Context mContext;
    /**
     * Accumulated cloud media files; getCloudListFile returns this same list object, so callers
     * see later appends and clears.
     */
    private List<FileBase> cloudListFile = new ArrayList<>();
    private GetFilesBySuffixOperation getFilesReq;
    /**
     * Raw app backup records fetched so far; their count drives the app paging start and the
     * hasNextSoftList test.
     */
    private List<AppInfo> appInfoLists = new ArrayList<AppInfo>();//用于存放数据
    /**
     * FileBase form of appInfoLists, kept free of duplicates by FileBase equality.
     */
    private List<FileBase> appBaseLists = new ArrayList<FileBase>();//用于存放数据
    /**
     * Paging window shared by the media requests and the app requests; a value of 1 in start tells
     * addNewDatas that a fresh first page is arriving.
     */
    private int start = 1;
    private int end = 30;
    private int cloudStart = 1;
    private int cloudEnd = 30;
    private int multimediaType;
    /**
     * Last total node count reported by the server, returned by getCloudCount.
     */
    private int count;
    /**
     * Cleared only when the held media count exactly equals the server's node count.
     */
    private boolean hasNextCloudLists = true;
    /**
     * Set while a media page request is outstanding, so that overlapping calls are dropped.
     */
    private boolean isGetCloud = false;
    /**
     * Set by refreshCloudFile so the next page replaces cloudListFile instead of being appended,
     * and so the paging start is not recomputed.
     */
    private boolean isRefresh = false;
    private List<PackageInfo> packageInfoLists = new ArrayList<PackageInfo>();//用于存放数据
    /**
     * Maps a package name to its index in packageInfoLists, rebuilt by getLocalPackages.
     */
    private Map<String, Integer> packagesMapping = new HashMap<String, Integer>();
    /**
     * Backed-up apps grouped by whether their package is installed on this device.
     */
    private Map<SoftCustomType, List<AppBean>> softsMaps = new HashMap<SoftCustomType, List<AppBean>>();
    /**
     * numberHelper only counts existing app backups; cloudhelper fetches the pages that fill
     * appInfoLists.
     */
    private SoftAppinfoListHelper numberHelper;
    private SoftAppinfoListHelper cloudhelper;
    private SoftBackupHelper backupHelper;
    private SoftRestoreHelper restoreHelper;
    private SoftDeleteHelper deleteHelper;
    private boolean hasNextSoftList = false;
    private boolean hasCloudNextSoftList = false;
    /**
     * True while a thumbnail insert thread is running; writeThumbnailToDB returns without work
     * when it is set.
     */
    private boolean isWritting = false;

    public ScanCloudFileLogic(Context ctx) {
        this.mContext = ctx;
        numberHelper = new SoftAppinfoListHelper(mContext, new ICommonCallBack() {

            @Override
            public void onSucess() {//获取当前存在的备份的软件数量
                // Count success is reported as a local load finish; the count itself is read later
                // through getBackupSoftTotalCount.
                sendEmptyMessage(GlobalMessageType.CloudStoreMessage.LOCAL_LOAD_FILE_FINISH);
            }

            @Override
            public void onError(String msg) {
                sendEmptyMessage(GlobalMessageType.ApplicationMessage.APP_CLOUD_COUNT_FAIL);
                sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_LOAD_FILE_ERROR_CODE);
            }
        });

        cloudhelper = new SoftAppinfoListHelper(mContext, new ICommonCallBack() {

            @Override
            public void onSucess() {
                // The page is merged and sorted on a fresh thread, so appInfoLists, appBaseLists
                // and softsMaps are changed off the caller's thread.
                new Thread() {
                    public void run() {
                        try {
                            List<AppInfo> cList = cloudhelper.getAppBkList();
                            addNewDatas(cList);
                            softAssort();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent even when merging or sorting threw, so the UI always gets a
                        // completion message after a successful fetch.
                        sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_LOAD_FILE_SUCC);
                    }
                }.start();
            }

            @Override
            public void onError(String msg) {
                sendEmptyMessage(GlobalMessageType.ApplicationMessage.APP_CLOUD_COUNT_FAIL);
                sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_LOAD_FILE_ERROR_CODE, msg);
            }
        });

        this.backupHelper = new SoftBackupHelper(mContext);
        this.restoreHelper = new SoftRestoreHelper(mContext);

        this.deleteHelper = new SoftDeleteHelper(mContext, new ICommonCallBack() {

            @Override
            public void onSucess() {
                sendEmptyMessage(GlobalMessageType.ApplicationMessage.APP_CLOUD_DELETE_SUCCESS);
            }

            @Override
            public void onError(String msg) {
                sendMessage(GlobalMessageType.ApplicationMessage.APP_CLOUD_DELETE_FAIL, msg);
            }
        });
    }

    /**
     * Merges one fetched page of app records. When start is 1 the previous results are dropped
     * first, so a first page replaces rather than appends.
     */
    protected void addNewDatas(List<AppInfo> list) {
        if (start == 1) {
            hasNextSoftList = false;
            appBaseLists.clear();
            appInfoLists.clear();
        }
        if (list != null && list.size() > 0) {
            appInfoLists.addAll(list);

            FileBase temp;
            for (AppInfo fb : list) {
                temp = convertAppInfotoFileBase(fb);
                if (!appBaseLists.contains(temp)) {
                    appBaseLists.add(temp);
                }
            }
        }

        // For example, 30 records held out of a helper total of 45 gives true; 45 of 45 gives
        // false.
        hasNextSoftList = appInfoLists.size() < cloudhelper.getTotalCount() ? true : false;
    }

    /**
     * Converts server content records into FileBase entries, adding each one only if an equal
     * entry is not already in the target list, so overlapping pages do not create duplicates.
     */
    private void addFileBase(List<FileBase> list, List<ContentInfo> contentInfos) {
        for (int i = 0; i < contentInfos.size(); i++) {
            ContentInfo contentInfo = contentInfos.get(i);
            FileBase file = new FileBase();
            file.setId(contentInfo.contentID);//文件id
            file.setName(contentInfo.contentName);//文件名称
            file.setPath(contentInfo.presentURL);//文件存储url
            file.setThumbnailUrl(contentInfo.thumbnailURL);
            file.setBigThumbnailUrl(contentInfo.bigthumbnailURL);
            file.setSize(contentInfo.contentSize);
            // Looks up the local upload record for this content ID in the store for the current
            // phone number.
            file.setModel(UploadMarkDao.getInstance(mContext, ConfigUtil.getPhoneNumber(mContext)).getUploadFileById(contentInfo.contentID));
            file.setLastModifyTime(DateUtil.parseNdDate(contentInfo.uploadTime));
            file.setFileType(String.valueOf(contentInfo.contentType));
            // Reads exif.createTime directly, so every content record must carry an exif object.
            file.setCreateTime(contentInfo.exif.createTime);
            file.setCatalogID(contentInfo.parentCatalogId);
            file.setDigest(contentInfo.digest);
            file.setFileVersion(contentInfo.fileVersion);
            file.setVersionName(contentInfo.version);
            file.setInfo(contentInfo.contentName);
            if (!list.contains(file)) {
                list.add(file);
            }
        }
    }

    /**
     * Builds transfer Base items from FileBase entries, stamping each with the given file type and
     * local path.
     */
    private List<Base> filebaseTurnBase(List<FileBase> list, int fileType, String localPath) {
        List<Base> bases = new ArrayList<>();
        Base base;
        for (FileBase file : list) {
            base = new Base();
            base.setId(file.getId());
            base.setName(file.getName());
            base.setDownUrl(file.getPath());
            base.setThumbnailUrl(file.getThumbnailUrl());
            base.setSize(file.getSize());
            base.setLastModifyTime(file.getLastModifyTime());
            base.setFileType(fileType);
            base.setDigest(file.getDigest());
            // Creates the target directory when a non-empty path does not exist yet; mkdir makes a
            // single level, so the parent must already exist. Deletion passes null and therefore
            // skips this.
            if (!FileUtil.isFileExist(localPath) && StringUtils.isNotEmpty(localPath)) {
                File dir = new File(localPath);
                dir.mkdir();
            }
            base.setLocalPath(localPath);
            base.setVersionName(file.getVersionName());
            bases.add(base);
        }
        return bases;
    }

    @Override
    public void getCloudTotalNum(int multimediaType) {
        this.multimediaType = multimediaType;

        getFilesReq = new GetFilesBySuffixOperation(mContext, ConfigUtil.getPhoneNumber(mContext), multimediaType, start, end, new BaseFileOperation.BaseFileCallBack() {
            Message msg = new Message();

            @Override
            public void onSuccess(Object response) {
                GetAllContentInfosBySuffix data = (GetAllContentInfosBySuffix) response;
                count = data.output.getDiskResult.nodeCount;
                msg.what = GlobalMessageType.ApplicationMessage.APP_CLOUD_COUNT_SUCCESS;
                msg.arg1 = count;
                sendMessage(msg);
            }

            @Override
            public void onError(Object o) {
                isGetCloud = false;
                isRefresh = false;
                msg.what = GlobalMessageType.ApplicationMessage.APP_CLOUD_COUNT_FAIL;
                // On failure arg1 carries the count from the previous successful request.
                msg.arg1 = count;
                sendMessage(msg);

            }

            @Override
            public void onWeakNetError(Object o) {
                onError(o);
            }
        });
        getFilesReq.doRequest();

    }

    @Override
    public void getCloudFileList(int multimediaType) {
        getCloudFileList(multimediaType, 536870926, 536870925);
    }


    /**
     * Fetches the next page of up to 30 files and reports the result with the caller-chosen
     * message codes; a call made while another is in flight is ignored.
     */
    public void getCloudFileList(int multimediaType, final int successWhat, final int failWhat) {
        if (isGetCloud) {
            LogUtil.d(TAG, "获取中，不再继续获取");
            return;
        }
        isGetCloud = true;
        this.multimediaType = multimediaType;
        if (!isRefresh) {
            // Unless refreshing, paging continues from what is already held: with 45 files held,
            // start is 46 and end becomes 75.
            start = cloudListFile.size() == 0 ? 1 : cloudListFile.size() + 1;//根据cloudFileList的大小调整start的值
        }
        end = start + 30 - 1;//向服务端请求文件数30

        getFilesReq = new GetFilesBySuffixOperation(mContext, ConfigUtil.getPhoneNumber(mContext), multimediaType, start, end, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object response) {
                // Advances the window by one page, although the next non-refresh call recomputes
                // start from the list size.
                start = start + 30;
                end = end + 30;

                GetAllContentInfosBySuffix data = (GetAllContentInfosBySuffix) response;
                int nodeCount = data.output.getDiskResult.nodeCount;
                ContentList contentList = data.output.getDiskResult.contentList;

                // Merges the page before the end-of-list test below, which compares the updated
                // list size with the total.
                getCloudFileInfo(contentList);

                count = nodeCount;

                if (cloudListFile.size() == nodeCount) {
                    hasNextCloudLists = false;
                }
                isGetCloud = false;
                isRefresh = false;

                sendEmptyMessage(successWhat);
            }

            @Override
            public void onError(Object o) {
                isGetCloud = false;
                isRefresh = false;
                // The boolean payload tells the receiver whether the failure came from a weak
                // network (true) or another error (false).
                sendMessage(failWhat, false);
            }

            @Override
            public void onWeakNetError(Object o) {
                isGetCloud = false;
                isRefresh = false;
                sendMessage(failWhat, true);
            }
        });
        getFilesReq.doRequest();
    }

    @Override
    public void getCloudFileListFirst(int multimediaType) {
        getCloudFileListFirst(multimediaType, 536870926, 536870925);
    }

    /**
     * Resets paging to the first 30 items; the held list is cleared only outside a refresh, so
     * during a refresh the old items remain visible until the new page replaces them.
     */
    @Override
    public void getCloudFileListFirst(int multimediaType, int successWhat, int failWhat) {
        start = 1;
        end = 30;
        hasNextCloudLists = true;
        if (!isRefresh) {
            cloudListFile.clear();
        }
        getCloudFileList(multimediaType, successWhat, failWhat);
    }

    @Override
    public boolean refreshCloudFile(int multimediaType) {
        cancelGetCloud();
        isRefresh = true;
        getCloudFileListFirst(multimediaType);
        return true;
    }

    @Override
    public void cancelGetCloud() {
        if (getFilesReq != null) {
            isGetCloud = false;
        }
        isRefresh = false;
    }

    /**
     * An empty response sends CLOUD_LOAD_FILE_SUCC and leaves cloudListFile unchanged; the caller
     * then still sends its own success message.
     */
    private void getCloudFileInfo(ContentList contentList) {
        if (contentList == null || contentList.list == null) {
            LogUtil.d(TAG, "云端下载，没有数据");
            sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_LOAD_FILE_SUCC);
            return;
        }

        if (isRefresh) {
            // During a refresh the page is built in a separate list and then swapped in, which
            // drops files held from earlier pages.
            List<FileBase> refreshList = new ArrayList<>();
            addFileBase(refreshList, contentList.list);
            cloudListFile.clear();
            cloudListFile.addAll(refreshList);
            refreshList.clear();
        } else {
            addFileBase(cloudListFile, contentList.list);
        }
    }

    @Override
    public List<FileBase> getCloudListFile(boolean matchCheck) {
        if (matchCheck)
            FileCheckUtil.matchBase(cloudListFile, mContext, 1);
        return cloudListFile;
    }

    @Override
    public boolean addAppToTaskMgr(TaskEnum.TaskAction action, List<?> items) {
        ITasksManagerLogic logic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        TaskItem task = null;
        if (action == TaskEnum.TaskAction.BACKUP
                || action == TaskEnum.TaskAction.BACKUP_CLOUD_MIGRATE
                || action == TaskEnum.TaskAction.RESTORE
                || action == TaskEnum.TaskAction.RESTORE_CLOUD_MIGRATE
                ) {
            task = new TaskItem(TaskEnum.TaskActionType.SOFT, action, items);
        }

        if (task != null) {
            logic.addTask(task);
            // Clears two notifications by ID once the task is queued.
            NotificationHelper.clearById(6);
            NotificationHelper.clearById(7);
            return true;
        }
        return false;
    }

    @Override
    public TaskItem getAppInTaskMgr() {
        ITasksManagerLogic logic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        return logic.hasTask(TaskEnum.TaskActionType.SOFT);
    }

    @Override
    public synchronized void loadCloudSoftNumber() {//获取查询当前存在的备份的软件数量
        numberHelper.getAppBackupLists(ConfigUtil.getPhoneNumber(mContext), 1, 30);
    }


    @Override
    public synchronized void loadCloudSoftRestore(boolean nextPage) {
        if (cloudhelper.isRunning()) {
            return;
        }
        if (nextPage) {
            hasNextSoftList = false;
            appBaseLists.clear();
            appInfoLists.clear();
            softsMaps.clear();
        }

        // Soft paging starts after the current count. For example, with 31 held, start is 32
        // and end is 62.
        start = appInfoLists.size() + 1;
        end = start + 30;

        cloudhelper.getAppBackupLists(ConfigUtil.getPhoneNumber(mContext), start, end);
    }

    /**
     * Reloads the installed packages and rebuilds the name-to-index map; both collections are
     * cleared first so stale entries from earlier calls do not remain.
     */
    protected List<PackageInfo> getLocalPackages() {
        packageInfoLists.clear();
        packagesMapping.clear();

        List<PackageInfo> packages = PkgAppUtil.getInstalledPackages(mContext);
        packageInfoLists.addAll(packages);

        int size = packageInfoLists.size();
        for (int i = 0; i < size; ++i) {
            packagesMapping.put(packageInfoLists.get(i).packageName, i);
        }

        return packageInfoLists;
    }

    /**
     * Sorts each fetched app record by whether its package ID is installed locally: installed ones
     * keep the APK source directory, the rest go to UNINSTALL.
     */
    protected void softAssort() {
        try {
            getLocalPackages();
            if (appInfoLists != null && appInfoLists.size() > 0) {
                // softsMaps is rebuilt only when records exist; with an empty appInfoLists the
                // previous grouping stays.
                softsMaps.clear();
                for (AppInfo info : appInfoLists) {
                    Integer i = packagesMapping.get(info.id);
                    if (i == null) {
                        addSoftAssort(SoftCustomType.UNINSTALL, info);
                        continue;
                    }
                    PackageInfo pi = packageInfoLists.get(i);
                    addSoftAssort(SoftCustomType.INSTALLED, new AppBean(info, pi.applicationInfo.sourceDir));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the list for a type on first use, then appends the bean.
     */
    protected void addSoftAssort(SoftCustomType type, AppBean bean) {
        List<AppBean> baseTypes = softsMaps.get(type);
        if (baseTypes == null) {
            baseTypes = new ArrayList<AppBean>();
            softsMaps.put(type, baseTypes);
        }
        baseTypes.add(bean);
    }

    protected void addSoftAssort(SoftCustomType type, AppInfo bean) {
        addSoftAssort(type, new AppBean(bean));
    }

    @Override
    public void stopRestoreSoft() {
        restoreHelper.stopRestore();
    }

    @Override
    public void stopBackupSoft() {
        backupHelper.stopBackup();
    }

    @Override
    public boolean isRestoreSoftPause() {
        if (restoreHelper != null) {
            return restoreHelper.getPauseStatus();
        }
        return false;
    }

    @Override
    public boolean isBackupSoftPause() {
        if (backupHelper != null) {
            return backupHelper.getPauseStatus();
        }
        return false;
    }

    @Override
    public void pauseBackupSoft() {
        if (backupHelper != null)
            backupHelper.pauseBackup();
    }

    @Override
    public void pauseRestoreSoft() {
        if (restoreHelper != null) {
            restoreHelper.pauseRestore();
        }
    }

    @Override
    public void resumeRestoreSoft() {
        if (restoreHelper != null)
            restoreHelper.resumeRestore();
    }

    @Override
    public void resumeBackupSofts() {
        if (backupHelper != null)
            backupHelper.resumeBackup();
    }

    @Override
    public void startBackupSofts(List<FileBase> items) {
        startBackupSofts(false, false, items);
    }


    @Override
    public void startBackupSofts(boolean isCloudSpaceMigrate, boolean autoStart, List<FileBase> items) {
        backupHelper.clear();
        backupHelper.setCloudMigrate(isCloudSpaceMigrate);
        for (FileBase item : items) {
            backupHelper.addApp(item);
        }
        backupHelper.startBackup(autoStart);
    }


    @Override
    public void downloadCloudFile(List<FileBase> fileList, Handler handler, int fileType, String localPath) {
        List<Base> baseList = filebaseTurnBase(fileList, fileType, localPath);
        TransferTaskManager.getInstance(mContext).addHandler(handler);
        TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 1);
    }

    @Override
    public void delCloudFile(List<FileBase> fileList, Handler handler, int fileType) {
        List<Base> baseList = filebaseTurnBase(fileList, fileType, null);
        DeleteItemTask deleteItemTask = new DeleteItemTask(baseList, mContext, handler);
        deleteItemTask.execute();
    }

    @Override
    public void startRestoreSoft(List<AppBean> items) {
        startRestoreSoft(false, false, items);
    }

    @Override
    public void startRestoreSoft(boolean isCloudSpaceMigrate, boolean autoStart, List<AppBean> items) {
        restoreHelper.clear();
        restoreHelper.setCloudMigrate(isCloudSpaceMigrate);
        for (AppBean item : items) {
            restoreHelper.addApp(item);
        }
        restoreHelper.startRestore(autoStart);
    }

    @Override
    public void deleteSoft(List<FileBase> items) {
        deleteHelper.doRequest(items);//请求服务器删除备份文档
    }

    @Override
    public int getBackupSoftTotalCount() {
        return numberHelper.getTotalCount();
    }

    @Override
    public List<FileBase> getBackupSoftLists() {
        return appBaseLists;
    }

    @Override
    public Map<SoftCustomType, List<AppBean>> getCloudSoftLists() {
        return softsMaps;
    }

    @Override
    public int getCloudCount() {
        return count;
    }

    @Override
    public List<FileBase> getCacheImages() {
        List<FileBase> mFileBases = new ArrayList<>();
        List<CloudThumbnailModel> mCloudThumbnailModels = CloudThumbnailTable.queryThumbnailTable(mContext);
        if (null == mCloudThumbnailModels || mCloudThumbnailModels.size() < 1) {
            LogUtil.d(TAG, "读取云端缩略图文件为空");
            return mFileBases;
        }
        FileBase mFileBase;
        for (CloudThumbnailModel mCloudThumbnailModel : mCloudThumbnailModels) {
            mFileBase = new FileBase();
            mFileBase.setId(mCloudThumbnailModel.getContentID());
            mFileBase.setCatalogID(mCloudThumbnailModel.getRootCatalogId());
            // The stored update time must be a decimal string, since Long.parseLong throws on
            // anything else.
            mFileBase.setLastModifyTime(Long.parseLong(mCloudThumbnailModel.getUpdateTime()));
            mFileBase.setDigest(mCloudThumbnailModel.getDigest());
            mFileBase.setFileVersion(mCloudThumbnailModel.getFileVersion());
            mFileBase.setPath(mCloudThumbnailModel.getBigPicUrl());
            mFileBase.setName(mCloudThumbnailModel.getName());
            mFileBases.add(mFileBase);
        }
        return mFileBases;
    }

    @Override
    public void writeThumbnailToDB(List<FileBase> list) {
        if (isWritting) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                isWritting = true;
                CloudThumbnailTable.insertThumbnailTable(mContext, list);
                isWritting = false;
            }
        };
        thread.setName("insert_thumbnail_table");
        thread.start();
    }

    @Override
    public SoftBackupHelper getSoftBackupHelper() {
        return backupHelper;
    }

    @Override
    public boolean hasNextCloudList() {
        return hasNextCloudLists;
    }

    @Override
    public boolean hasNextSoftList() {
        return hasNextSoftList;
    }

    @Override
    public boolean hasCloudNextSoftList() {
        return hasCloudNextSoftList;
    }

    /**
     * Maps an app backup record to a FileBase: contentID becomes the ID and the record's id
     * becomes the package name.
     */
    protected FileBase convertAppInfotoFileBase(AppInfo fb) {
        FileBase item = new FileBase();
        item.setName(fb.name);
        item.setVersionName(fb.versionName);
        item.setThumbnailUrl(fb.iconURL);

        item.setId(fb.contentID);
        item.setPackageName(fb.id);
        item.setState(fb.state);

        // Size is parsed from a string; for state 1 it is scaled by 1024, so a size of "20"
        // becomes 20480. A non-numeric size leaves the size unset.
        try {
            item.setSize(Long.valueOf(fb.size));
            if (fb.state == 1) {
                item.setSize(Long.valueOf(fb.size) * 1024);
            }
        } catch (Exception e) {

        }
        // A version that cannot be parsed as a long leaves the file version unset.
        try {
            item.setFileVersion(Long.valueOf(fb.ver));
        } catch (Exception e) {
        }

        return item;
    }

}
