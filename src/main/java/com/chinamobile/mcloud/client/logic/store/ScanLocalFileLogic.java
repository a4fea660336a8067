/*
 * Scans local storage for files of one type through GetLocalFilesByType, keeps the current results
 * in showBaseLists, and turns chosen FileBase or FileModel entries into Base upload tasks for
 * TransferTaskManager or SafeBoxTransferTaskManager. Call loadLocFileList first. hasNextPage,
 * refreshLocalShowLists, setRunningStop, checkDocList and the type-4 path of getLocalShowLists all
 * read mGetLocalFile, which stays null until that call. For type 4, setDocTempList stores a
 * snapshot of the shown list plus a path-to-modify-time map. Later loads show that snapshot first,
 * and checkDocList compares a fresh scan against it. Deletion removes files from disk and from the
 * shown list, then reports the outcome as a message.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ScanLocalFileLogic extends BaseLogic implements IScanLocalFileLogic {
    private static final String TAG = "ScanLocalFileLogic";
    /**
     * Scanner for the current load; loadLocFileList replaces it on every call.
     */
    private GetLocalFilesByType mGetLocalFile = null;
    /**
     * getLocalShowLists returns this same instance, so a caller's reference sees later clears and
     * refills made here.
     */
    private List<FileBase> showBaseLists;
    /**
     * Snapshot of the shown list. setDocTempList creates it together with docTempMap, so when this
     * is non-null the map is too.
     */
    private List<FileBase> docTempList;
    /**
     * Keyed by file path, holding each snapshot file's last modify time; checkDocList looks paths
     * up here.
     */
    private HashMap<String, Long> docTempMap;
    private Context mContext;
    /**
     * Set by loadLocFileList; the value 4 switches on the cached-document behaviour in loading and
     * getLocalShowLists.
     */
    private int currentType;

    public ScanLocalFileLogic(Context context) {
        mContext = context;
        showBaseLists = new ArrayList<>();
    }

    /**
     * Copies id, path, name, cellular flag and size, and always derives the file type from the
     * path. Unlike filebaseTurnBase, it sets no modify time, state or compression quality.
     */
    private List<Base> fileModel2Base(List<FileModel> fileModels, String destCatalog, String idPath) {
        List<Base> baseList = new ArrayList<>();
        for (FileModel fileModel : fileModels) {
            Base baseData = new Base();
            baseData.setId(fileModel.getId());
            baseData.setLocalPath(fileModel.getPath());
            baseData.setName(fileModel.getFileName());
            baseData.setAllowCellular(fileModel.isAllowCellular());
            baseData.setSize(fileModel.getFileSize());
            baseData.setParentCatalogId(destCatalog);
            baseData.setFileType(com.chinamobile.mcloud.client.utils.FileUtil.getFileType(fileModel.getPath()));
            baseData.setIdPath(idPath);
            baseData.setAllowCellular(fileModel.isAllowCellular());
            baseList.add(baseData);
        }
        return baseList;
    }

    /**
     * A fileType of -1 means derive the type from each path; any other value is applied to every
     * entry, so fileType 3 gives every Base type 3. A qualityType of -1 leaves compression quality
     * unset. The tag id is copied only when it is non-empty.
     */
    private List<Base> filebaseTurnBase(List<FileBase> list, String destCatalog, String idPath, int qualityType, int fileType) {
        List<Base> baseList = new ArrayList<>();
        for (FileBase f : list) {
            Base baseData = new Base();
            baseData.setId(f.getId());
            baseData.setLocalPath(f.getPath());
            baseData.setLastModifyTime(f.getLastModifyTime());
            baseData.setName(f.getName());
            baseData.setState(f.getState());
            if (fileType != -1) {
                baseData.setFileType(fileType);
            } else {
                baseData.setFileType(com.chinamobile.mcloud.client.utils.FileUtil.getFileType(f.getPath()));
            }
            baseData.setUploadFullPathName(f.getUploadFullPathName());
            baseData.setSize(f.getSize());
            baseData.setThumbnailUrl(f.getThumbnailUrl());
            if (!StringUtil.isEmpty(f.getTagId())) {
                baseData.setTagId(f.getTagId());
            }
            baseData.setParentCatalogId(destCatalog);
            baseData.setIdPath(idPath);
            baseData.setAllowCellular(f.isAllowCellular);
            if (-1 != qualityType) {
                baseData.setCompressQuality(qualityType);
            }
            baseList.add(baseData);
        }
        return baseList;
    }

    /**
     * Pairs each file with the destination catalog at the same index. It returns an empty list
     * when either list is null or the sizes differ, so 3 files with 2 catalogs queue nothing. This
     * variant does not copy tag ids.
     */
    private List<Base> filebaseTurnBase(List<FileBase> list, List<String> destCatalogs, String idPath, int qualityType, int fileType) {
        List<Base> baseList = new ArrayList<>();
        if (list == null || destCatalogs == null || list.size() != destCatalogs.size()) {
            return baseList;
        }
        for (int i = 0; i < list.size(); i++) {
            FileBase f = list.get(i);
            Base baseData = new Base();
            baseData.setId(f.getId());
            baseData.setLocalPath(f.getPath());
            baseData.setLastModifyTime(f.getLastModifyTime());
            baseData.setName(f.getName());
            baseData.setState(f.getState());
            baseData.setUploadFullPathName(f.getUploadFullPathName());
            if (fileType != -1) {
                baseData.setFileType(fileType);
            } else {
                baseData.setFileType(com.chinamobile.mcloud.client.utils.FileUtil.getFileType(f.getPath()));
            }
            baseData.setSize(f.getSize());
            baseData.setThumbnailUrl(f.getThumbnailUrl());
            baseData.setParentCatalogId(destCatalogs.get(i));
            baseData.setIdPath(idPath);
            baseData.setAllowCellular(f.isAllowCellular);
            if (-1 != qualityType) {
                baseData.setCompressQuality(qualityType);
            }
            baseList.add(baseData);
        }
        return baseList;
    }

    /**
     * Reads the number stored under phone_number in local config, defaulting to empty; it scopes
     * UploadMarkDao lookups per user.
     */
    private String getUserNumber() {
        String number = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
        return number;
    }

    /**
     * 核对文件库是否有文件改变
     *
     * @return true代表文件库没有改变，false为改变
     */
    @Override
    public boolean checkDocList() {
        // Rescans first so the comparison uses the scanner's newest results; this needs
        // mGetLocalFile to be set.
        refreshLocalShowLists();
        long starttime = System.currentTimeMillis();
        if (docTempList != null && showBaseLists != null) {
            boolean flag = true;
            // A size difference alone counts as a change, so the map lookups are skipped.
            if (docTempList.size() != showBaseLists.size()) {

                LogUtil.d(TAG, "size different, docTempList.size = " + docTempList.size() + ", showBaseLists.size = "
                        + showBaseLists.size());
                return false;
            }
            for (FileBase file : showBaseLists) {
                // A path missing from the snapshot means a file was added or renamed. With
                // snapshot {a:100, b:200}, a scan of {a:100, c:200} fails here on c.
                Long modifyTime = docTempMap.get(file.getPath());
                if (null == modifyTime) {
                    LogUtil.e(TAG, "temp has no this data, path = " + file.getPath());
                    return false;
                } else {
                    // Same path but a different time counts as a change. With snapshot {a:100,
                    // b:200}, a scan of {a:100, b:250} returns false.
                    if (file.getLastModifyTime() != modifyTime) {
                        LogUtil.d(TAG, "modifyTime has different,file path = " + file.getPath());
                        flag = false;
                        break;
                    }
                }
            }
            LogUtil.d(TAG, "check use time:" + (System.currentTimeMillis() - starttime) + "ms  " + flag);
            return flag;
        } else {
            LogUtil.d(TAG, "docTempList or showBaseLists = null , return");
            return false;
        }
    }

    @Override
    public void delLocalFile(List<FileBase> fileList, int type) {
        List<FileBase> removeList = new ArrayList<>();
        // Each file is deleted on disk one by one; only those whose delete succeeds are recorded
        // and dropped from the shown list.
        for (FileBase fileBase : fileList) {
            File file = new File(fileBase.getPath());
            if (file.delete()) {
                removeList.add(fileBase);
                showBaseLists.remove(fileBase);
            }
        }
        // List.remove drops only the first equal entry, so this sweep removes any further entries
        // equal to a deleted file.
        Iterator<FileBase> iterator = showBaseLists.iterator();
        while (iterator.hasNext()) {
            FileBase tmpFileBean = iterator.next();
            if (removeList.contains(tmpFileBean)) {
                iterator.remove();
            }
        }
        // Everything deleted sends success. Nothing deleted sends failure with true, and a partial
        // result sends failure with false; for example, 1 of 3 deleted gives failure with false.
        // An empty input counts as full success, since 0 equals 0.
        if (removeList.size() == fileList.size()) {
            sendEmptyMessage(GlobalMessageType.CloudStoreMessage.LOCAL_DELETE_SUCCEED);
        } else if (removeList.isEmpty()) {
            sendMessage(GlobalMessageType.CloudStoreMessage.LOCAL_DELETE_FAIL, true);
        } else {
            sendMessage(GlobalMessageType.CloudStoreMessage.LOCAL_DELETE_FAIL, false);
        }
        removeList.clear();
    }

    /**
     * 不提供缓存列表，始终返回 null
     *
     * @return null
     */
    @Override
    public List<FileBase> getDocTempList() {
        return null;
    }

    @Override
    public List<FileBase> getLocalShowLists(boolean flag) {
        LogUtil.d(TAG, "get local list");
        // 文档类型(4)已有缓存时不重新刷新
        if (currentType == 4) {
            // Only the first request after a type-4 load without a snapshot rescans. Once a
            // snapshot exists, the list from the last load is returned without refreshing.
            if (null == docTempList) {
                refreshLocalShowLists();
            }
        } else {
            refreshLocalShowLists();
        }
        if (flag) {
            // When flag is true, the shown list is passed to FileCheckUtil.matchBase with the
            // context before the same instance is returned.
            FileCheckUtil.matchBase(showBaseLists, mContext, 2);
        }

        return showBaseLists;
    }

    @Override
    public boolean hasNextPage() {
        // Delegates to the current scanner, so loadLocFileList must have run.
        return mGetLocalFile.hasNextPage();
    }

    @Override
    public void loadLocFileList(String[] filePath, String filterStr, int type, Handler handler) {
        this.currentType = type;
        // Cleared first so results from a previous type or load do not mix with the new ones.
        showBaseLists.clear();
        // 文档类型(4)先展示缓存数据
        if (currentType == 4) {
            if (null != docTempList && docTempList.size() > 0) {
                LogUtil.d(TAG, "has temp doc data, docTempList size = " + docTempList.size());
                showBaseLists.addAll(docTempList);
                for (FileBase data : showBaseLists) {
                    // Each cached entry gets its upload mark from UploadMarkDao and state 101.
                    // Then LOAD_TEMP_DOC_SUCCESS is sent, so the snapshot can be shown while the
                    // new scan runs.
                    data.setUpload(UploadMarkDao.getInstance(mContext, getUserNumber()).isUpload(data.getPath()));
                    data.setState(101);
                }
                sendEmptyMessage(GlobalMessageType.CloudStoreMessage.LOAD_TEMP_DOC_SUCCESS);
            }
        }
        if (filePath != null && filePath.length > 0) {
            for (String eachPath : filePath) {
                File file = new File(eachPath);
                // Missing scan roots are created with mkdir before the search starts.
                if (!file.exists()) {
                    file.mkdir();
                }
            }
        }
        // A fresh scanner is built on every load with the caller's handler, then started; earlier
        // scanners are not reused.
        mGetLocalFile = new GetLocalFilesByType(filePath, filterStr, type, handler, mContext);
        mGetLocalFile.searchMultiSDCardFile();
    }

    @Override
    public void refreshLoadFile(String[] filePath, String filterStr, int type, Handler handler) {
        if (null != mGetLocalFile) {
            // Flags the previous scanner to stop before loadLocFileList replaces it.
            mGetLocalFile.setNeedStop(true);
            LogUtil.d(TAG, "刷新");
        }
        loadLocFileList(filePath, filterStr, type, handler);
    }

    @Override
    public boolean refreshLocalShowLists() {
        // Clears and copies the scanner's current list. It returns false when the scanner has
        // nothing, which leaves the shown list empty.
        showBaseLists.clear();
        List<FileBase> list = mGetLocalFile.getShowLists();
        if (null != list && !list.isEmpty()) {
            showBaseLists.addAll(list);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setDocTempList() {
        // Both structures are created lazily together, which keeps the non-null pairing that
        // checkDocList relies on.
        if (docTempList == null) {
            docTempList = new ArrayList<>();
            docTempMap = new HashMap<>();
        }
        docTempList.clear();
        // The snapshot holds the same FileBase objects as the shown list, not copies. In the map,
        // a duplicate path keeps the last entry's time.
        docTempList.addAll(showBaseLists);
        docTempMap.clear();
        for (FileBase file : docTempList) {
            docTempMap.put(file.getPath(), file.getLastModifyTime());
        }
    }

    @Override
    public void setRunningStop(boolean flag) {
        mGetLocalFile.setNeedStop(flag);
    }

    @Override
    public void uploadLocalFile(int type, List<FileBase> list, Handler handler, String destCatalog, String idPath,
                                int qualityType, int fileType) {
        List<Base> baseList = filebaseTurnBase(list, destCatalog, idPath, qualityType, fileType);
        // Type 1 goes to the safe-box manager with task kind 6; any other type goes to the normal
        // manager with kind 2. The handler is registered before the tasks are added.
        if (type == 1) {
            SafeBoxTransferTaskManager.getInstance(mContext).addHandler(handler);
            SafeBoxTransferTaskManager.getInstance(mContext).addTaskLists(baseList, 6);
        } else {
            TransferTaskManager.getInstance(mContext).addHandler(handler);
            TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 2);
        }
    }

    @Override
    public void uploadLocalFiles(int type, List<FileBase> list, Handler handler, String destCatalog, String idPath,
                                 int qualityType) {
        // Passes -1 as the file type, so each entry's type is derived from its path.
        List<Base> baseList = filebaseTurnBase(list, destCatalog, idPath, qualityType, -1);
        if (type == 1) {
            SafeBoxTransferTaskManager.getInstance(mContext).addHandler(handler);
            SafeBoxTransferTaskManager.getInstance(mContext).addTaskLists(baseList, 6);
        } else {
            TransferTaskManager.getInstance(mContext).addHandler(handler);
            TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 2);
        }
    }

    @Override
    public void uploadLocalFile(List<FileModel> fileModelLists, Handler handler, String destCatalog, String idPath) {
        List<Base> baseList = fileModel2Base(fileModelLists, destCatalog, idPath);
        TransferTaskManager.getInstance(mContext).addHandler(handler);
        TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 2);
    }

    @Override
    public void uploadLocalFiles(int type, List<FileBase> list,
                                 Handler handler, List<String> destCatalogs) {
        // Uses one catalog per file, no id path, compression quality fixed at 1, and path-derived
        // types. Mismatched list sizes queue an empty batch.
        List<Base> baseList = filebaseTurnBase(list, destCatalogs, null, 1, -1);
        if (type == 1) {
            SafeBoxTransferTaskManager.getInstance(mContext).addHandler(handler);
            SafeBoxTransferTaskManager.getInstance(mContext).addTaskLists(baseList, 6);
        } else {
            TransferTaskManager.getInstance(mContext).addHandler(handler);
            TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 2);
        }
    }

    @Override
    public void uploadLocalFile(List<FileBase> fileBases, Handler handler, String destCatalog, int qualityType,
                                int fileType) {
        // Same as the catalog-and-idPath variant, but with a null id path and always the normal
        // manager.
        List<Base> baseList = filebaseTurnBase(fileBases, destCatalog, null, qualityType, fileType);
        TransferTaskManager.getInstance(mContext).addHandler(handler);
        TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 2);
    }

    @Override
    public void uploadLocalFile(List<FileModel> fileModelLists, Handler handler, String destCatalog) {
        // Wraps FileModel entries with a null id path and always uses the normal manager with kind
        // 2.
        List<Base> baseList = fileModel2Base(fileModelLists, destCatalog, null);
        TransferTaskManager.getInstance(mContext).addHandler(handler);
        TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 2);
    }

    @Override
    public void uploadLocalToGroupShareFiles(List<FileBase> fileBases, Handler handler, String destCatalog,
                                             String groupid, String dirname, int qualityType) {
        // Sets the shared ErrorCodeUtil flag before queueing, then queues the batch as task kind 8
        // with an empty id path.
        ErrorCodeUtil.sHasNewUpload = true;
        List<Base> baseList = filebaseTurnBase(fileBases, destCatalog, "", groupid, dirname, qualityType, -1);
        TransferTaskManager.getInstance(mContext).addHandler(handler);
        TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 8);
    }

    /**
     * Group-share variant: adds the group id, the share path and a batch sequence number to the
     * usual fields, and does not copy tag ids.
     */
    private List<Base> filebaseTurnBase(List<FileBase> list, String destCatalog, String idPath, String groupid,
                                        String dirname, int qualityType, int fileType) {
        List<Base> baseList = new ArrayList<Base>();
        // 同一批上传共用一个序列号
        String seqNo = McsConfig.get("user_account") + System.currentTimeMillis();

        for (FileBase f : list) {
            Base baseData = new Base();
            baseData.setId(f.getId());
            baseData.setLocalPath(f.getPath());
            baseData.setLastModifyTime(f.getLastModifyTime());
            baseData.setName(f.getName());
            baseData.setState(f.getState());
            baseData.setGroupId(groupid);
            baseData.setGroupSharePath(dirname);
            baseData.setUploadFullPathName(f.getUploadFullPathName());
            if (fileType != -1) {
                baseData.setFileType(fileType);
            } else {
                baseData.setFileType(com.chinamobile.mcloud.client.utils.FileUtil.getFileType(f.getPath()));
            }
            baseData.setSize(f.getSize());
            baseData.setThumbnailUrl(f.getThumbnailUrl());
            baseData.setParentCatalogId(destCatalog);
            baseData.setIdPath(idPath);
            baseData.setAllowCellular(f.isAllowCellular);
            if (-1 != qualityType) {
                baseData.setCompressQuality(qualityType);
            }
            // Every Base in this call receives the identical seqNo string.
            baseData.setSeqNo(seqNo);

            baseList.add(baseData);
        }
        return baseList;
    }
}
