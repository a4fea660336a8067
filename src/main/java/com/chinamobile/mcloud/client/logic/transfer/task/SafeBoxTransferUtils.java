/*
 * Turns Base records into transfer-library FileNode arrays for safe-box uploads and downloads.
 * Each item is first filtered for an existing task, free space, name rules and, for downloads, a
 * target path that stays inside the save directory. Accepted items are registered with
 * SafeBoxTransferTaskManager, and rejected ones cause a delete message on MessageCenter so
 * listeners drop them. The class also converts local files, cloud-file records and URL nodes into
 * Base, and maps numeric file types, quality settings and statuses to library enums and codes. It
 * picks unique download names and reports finished downloads as a toast or notification, counting
 * items from both the safe-box and the URL task managers.
 */
package com.chinamobile.mcloud.client.logic.transfer.task;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.ShareFileDao;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.db.TransManagerUtil;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.custom.trans.UrlTask;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.constant.TransConstant;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;
import com.huawei.mcs.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件传输工具
 */
public class SafeBoxTransferUtils {

    private static final float FILE_MAXVALUE = 4294967295F;

    /**
     * For a photo (file type 1) whose compress quality is above 1, the image is compressed and the
     * original-to-compressed mapping is recorded. The method then returns a new Base for the
     * compressed file, with an id that is the MD5 of the compressed path (via convertFile2Base)
     * and the source's parent catalog, id path and upload path copied over. Other files only get
     * an id-path record, and only when an id path is set. Any exception returns the source
     * unchanged, so the upload goes ahead with the original file.
     */
    protected static Base buildCompressTask(Base sourceTransfer, Context context) {
        try {
            int quality = sourceTransfer.getCompressQuality();
            if (sourceTransfer.getFileType() == 1 && quality > 1) {
                String name = sourceTransfer.getName();

                String compressPath = ImageUtils.compressImage(sourceTransfer.getLocalPath(), name, quality);
                TransManagerUtil.addPicQuality(context, sourceTransfer.getLocalPath(), compressPath, sourceTransfer.getIdPath());
                Base imageTransfer = SafeBoxTransferUtils.convertFile2Base(new File(compressPath));
                imageTransfer.setParentCatalogId(sourceTransfer.getParentCatalogId());
                imageTransfer.setIdPath(sourceTransfer.getIdPath());
                imageTransfer.setUploadFullPathName(sourceTransfer.getUploadFullPathName());
                return imageTransfer;
            } else {
                if (!StringUtils.isEmpty(sourceTransfer.getIdPath())) {
                    TransManagerUtil.addIdPathRecord(context, sourceTransfer.getLocalPath(), sourceTransfer.getFileType(), sourceTransfer.getIdPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceTransfer;
    }

    /**
     * Each accepted node has its cloud id registered in the download items with value 0;
     * downloadFinishMsg later counts these. An exception stops the loop but keeps the nodes built
     * before it.
     */
    public static FileNode[] buildDownloadTask(Context context, List<Base> list) {
        List<FileNode> fileNodeList = new ArrayList<FileNode>();
        try {
            for (int i = 0; i < list.size(); i++) {
                FileNode fileNode = SafeBoxTransferUtils.buildDownloadTask(context, list.get(i));
                if (fileNode != null) {
                    fileNodeList.add(fileNode);
                    SafeBoxTransferTaskManager.getInstance(context).addDownloadItems(list.get(i).getId(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileNodeList.toArray(new FileNode[fileNodeList.size()]);

    }

    /**
     * The target path is the local directory plus the name. The node is built only when
     * fliterDownloadTask passes and the canonical target stays under that directory, so a name
     * such as "../x" is rejected. The method returns null on rejection or on an exception, and a
     * rejection also sends TRANSFER_DOWNLOAD_DEL with "parentId,id".
     */
    public static FileNode buildDownloadTask(Context context, Base transfer){
        FileNode fileNode = null;

        try {
             String dirPath;
             // hasSlash looks only for a trailing '/'; for example "/sdcard/d" becomes
             // "/sdcard/d/" and the target becomes "/sdcard/d/a.jpg".
             if (hasSlash(transfer.getLocalPath()))
                 dirPath = transfer.getLocalPath();
             else
                 dirPath = transfer.getLocalPath() + File.separator;
             String targetPath = dirPath + transfer.getName();
             // fliterDownloadTask runs first, so its no-space toast can appear even when the path
             // check would also fail.
             boolean filterResult = fliterDownloadTask(context,transfer) && isInsideDir(dirPath, targetPath);
             if(filterResult){
                 fileNode = new FileNode();
                 fileNode.id = transfer.getId();
                 fileNode.size = transfer.getFileSize();
                 fileNode.thumbnailURL = transfer.getThumbnailUrl();
                 fileNode.localPath = targetPath;
                 fileNode.name = transfer.getName();
                 fileNode.parentID = transfer.getParentCatalogId();
                 fileNode.digest = transfer.getDigest();
                 // The type comes from the name's extension, not from the stored file type that
                 // the upload path uses.
                 fileNode.type = convertFileType2Int(FileUtil.getFileType(transfer.getName()));
                 fileNode.fullPathInID = transfer.getIdPath();
                 fileNode.isAllowCellular = transfer.isAllowCellular();
             } else {
                 MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_DEL, transfer.getParentCatalogId()+","+transfer.getId());
             }
        }catch (Exception e){
            e.printStackTrace();
        }

         return  fileNode;
    }

    /**
     * With a shareId, ppath is that id and the name comes from the share-file table. Otherwise
     * ppath is path and the name comes from the cloud-file table. pname stays "" when no record is
     * found or the lookup fails. Quotes and backslashes in the values are escaped for the JSON text.
     */
    public static String buildExtInfo(Context context, String fileId, String path, String shareId) {

        String pname = "";
        String ppath = "";

        if (!StringUtils.isEmpty(shareId)) {
            ppath = shareId;
        } else {
            ppath = path;
        }

        try {

            if (StringUtils.isEmpty(shareId)) {
                CloudFileInfoModel child = null;
                CloudFileDao dao = CloudFileDao.getInstance(context, ConfigUtil.getPhoneNumber(context));
                child = dao.getCloudFileInfoById(fileId);
                if (child != null) {
                    pname = child.getName();
                }
            } else {
                CloudFileInfoModel child = null;
                ShareFileDao dao = ShareFileDao.getInstance(context, ConfigUtil.getPhoneNumber(context));
                child = dao.getCloudFileInfoById(fileId);
                if (child != null) {
                    pname = child.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Escaping turns a name like a"b into a\"b, so the quote cannot end the JSON string early;
        // a null value is printed by format as the bare text null inside the quotes.
        return String.format("{\"pname\":\"%1$s\",\"ppath\":\"%2$s\"}", escapeJson(pname), escapeJson(ppath));
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added in front of
     * quotes are not doubled again. Null passes through unchanged.
     */
    static String escapeJson(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * A non-empty idPath is returned as is. Otherwise the path starts from the fixed root id and
     * gets "/"+fileID appended for each ancestor from getAllParentInfo, in the order returned; for
     * example ancestors A and B give root/A/B. With no ancestors, cloudfile itself is appended. An
     * exception returns whatever was built up to that point.
     */
    public static String buildSpace(Context context, String cloudfile, String idPath) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setParentCatalogID(cloudfile);
        String path = "00019700101000000001";
        try {
            if (StringUtils.isEmpty(idPath)) {
                CloudFileDao dao = CloudFileDao.getInstance(context, ConfigUtil.getPhoneNumber(context));
                List<CloudFileInfoModel> paths = dao.getAllParentInfo(model);
                if (paths != null && paths.size() > 0) {
                    for (CloudFileInfoModel m : paths) {
                        path += "/" + m.getFileID();
                    }
                } else {
                    path += "/" + cloudfile;
                }
            } else {
                path = idPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * The local paths of the accepted nodes are gathered and passed to Md5Cache as one batch after
     * the loop. For a compressed photo that path is the compressed file, while the upload items
     * map is keyed by the original local path with value 0.
     */
    public static FileNode[] buildUploadTask(Context context, List<Base> list) {
        List<String> uploadFilePaths = new ArrayList<>(0);

        List<FileNode> fileNodeList = new ArrayList<FileNode>();
        try {
            for (int i = 0; i < list.size(); i++) {
                FileNode fileNode = SafeBoxTransferUtils.buildUploadTask(context, list.get(i));
                if (fileNode != null) {
                    fileNodeList.add(fileNode);
                    uploadFilePaths.add(fileNode.localPath);

                    SafeBoxTransferTaskManager.getInstance(context).addUploadItems(list.get(i).getLocalPath(), 0);
                    LogUtil.d("SafeBoxTransferUtils", "buildUploadTask,本地文件地址" + list.get(i).getLocalPath());
                }
            }
            String[] paths = uploadFilePaths.toArray(new String[]{});
            // This runs only once every item has been filtered, so digests are requested only for
            // files that made it into the queue.
            Md5Cache.getINSTANCE().computeMd5(paths, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileNodeList.toArray(new FileNode[fileNodeList.size()]);

    }

    /**
     * The duplicate check and the validation run on the original Base. The node then takes its
     * path, size, name and type from the possibly compressed Base. isAllowCellular is read from
     * the original because buildCompressTask does not copy it. A rejection sends
     * TRANSFER_UPLOAD_DEL with the item id; an exception returns null.
     */
    public static FileNode buildUploadTask(Context context, Base transfer) {
        FileNode fileNode = null;

        try {
            boolean filterResult = fliterUploadTask(context, transfer, false);
            if (filterResult) {
                // 图片按压缩质量生成压缩后的上传任务
                Base uploadTransfer = buildCompressTask(transfer, context);
                fileNode = new FileNode();
                fileNode.parentID = uploadTransfer.getParentCatalogId();
                fileNode.localPath = uploadTransfer.getLocalPath();
                fileNode.size = uploadTransfer.getFileSize();
                fileNode.name = uploadTransfer.getName();
                fileNode.type = convertFileType2Int(uploadTransfer.getFileType());
                fileNode.thumbnailURL = uploadTransfer.getThumbnailUrl();
                fileNode.fullPathInID = uploadTransfer.getIdPath();
                fileNode.isAllowCellular = transfer.isAllowCellular();
                fileNode.uploadFullPathName = uploadTransfer.getUploadFullPathName();
            } else {
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_DEL, transfer.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileNode;
    }

    /**
     * Returns false unless primary external storage is mounted. It sums the item sizes (a null
     * list counts as 0) and returns true if any mounted card has strictly more free space than
     * that total. It returns false when no card is mounted or when an exception occurs.
     */
    public static boolean canDownloadFiles(List<FileBase> mListItem) {
        // 如果没有SD卡，则不允许下载
        boolean canDownloadFiles = false;
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return false;
            }

            HashSet<String> sdcards = SDCardUtils.getMountedSdcards();
            if (sdcards.size() > 0) {
                long totalSize = 0;
                if (mListItem != null) {
                    for (FileBase item : mListItem) {
                        totalSize += item.getSize();
                    }
                }
                for (String sdcard : sdcards) {
                    if (totalSize < FileUtil.getAvailableExternalMemorySize(sdcard)) {
                        canDownloadFiles = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canDownloadFiles;
    }

    /**
     * A name counts as taken if it matches a file in path, a queued task's name, or an entry in
     * addNames. For a taken name, "(n)" is inserted before the last dot, with n counting up from 1
     * until the name is free. For example, with a.txt and a(1).txt taken, the result is a(2).txt.
     * A name without a dot gets the suffix at the end, and ".cfg" becomes "(1).cfg".
     */
    public static String checkDownloadFileName(Context context, String fileName, String path, List<String> addNames) {
        if (!isRepeatName(context, fileName, path, addNames)) {
            return fileName;
        }

        if (fileName.contains(".")) {
            int i = fileName.lastIndexOf(".");
            String head = fileName.substring(0, i);
            String tail = fileName.substring(i, fileName.length());
            int count = 1;
            do {
                fileName = head + "(" + count++ + ")" + tail;
            } while (isRepeatName(context, fileName, path, addNames));
        } else {
            String head = fileName;
            int count = 1;
            do {
                fileName = head + "(" + count++ + ")";
            } while (isRepeatName(context, fileName, path, addNames));
        }
        return fileName;
    }

    /**
     * 文件上传合法性
     */
    public static int checkUploadTask(Context context, Base task, boolean needHasUnChars) {
        // Returns 0 when the task is valid, otherwise the string resource id of the first failing
        // check. The checks run in order: the file is missing, forbidden characters (only when
        // needHasUnChars is set), then a name whose only dot is its first character.
        int errCode = 0;
        File file = new File(task.getLocalPath());
        if (!file.exists()) {
            errCode = R.string.transfer_upload_task_fail_because_not_exits;
            return errCode;
        }

        if (needHasUnChars && hasUnChars(task.getName())) {
            errCode = R.string.transfer_fail_invalid_filename;
            return errCode;
        }

        if (hasEmptyFileName(task.getName())) {
            errCode = R.string.transfer_fail_invalid_emptyfilename;
            return errCode;
        }
        return errCode;
    }

    /**
     * When a cloud-file record exists for fileId, its fields are copied. The local path is set to
     * the saved "key_sp_dir" directory, or the default download path when that is empty, and the
     * record's local path goes into the download URL field. Without a record, only the id and a
     * type guessed from the node's local path are set.
     */
    public static Base convertCloudFile2Base(TransNode item, String fileId, Context context) {
        CloudFileInfoModel cloudFileModel = null;
        CloudFileDao dao = CloudFileDao.getInstance(context, ConfigUtil.getPhoneNumber(context));
        cloudFileModel = dao.getCloudFileInfoById(fileId);
        Base cloudFileBase = new Base();
        if (cloudFileModel != null) {
            cloudFileBase.setId(cloudFileModel.getFileID());
            SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(context);
            String savePath = sharedPreferenceUtil.getString("key_sp_dir", "");
            if (TextUtils.isEmpty(savePath)) {
                savePath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
            }
            cloudFileBase.setDownUrl(cloudFileModel.getLocalPath());
            cloudFileBase.setThumbnailUrl(cloudFileModel.getThumbnailURL());
            cloudFileBase.setSize(cloudFileModel.getSize());
            cloudFileBase.setLastModifyTime(cloudFileModel.getUpdateTime());
            cloudFileBase.setFileType(cloudFileModel.getContentType());
            cloudFileBase.setDigest(cloudFileModel.getDigest());
            cloudFileBase.setThumbnailUrl(cloudFileModel.getThumbnailURL());
            cloudFileBase.setParentCatalogId(cloudFileModel.getParentCatalogID());
            cloudFileBase.setIdPath(cloudFileModel.getIdPath());
            LogUtil.d("idpath", "idpath:" + cloudFileModel.getIdPath());
            cloudFileBase.setLocalPath(savePath);
        } else {
            cloudFileBase.setId(fileId);
            cloudFileBase.setFileType(FileUtil.getFileType(item.localPath));
        }
        return cloudFileBase;
    }

    /**
     * A null contentInfo yields an empty FileBase rather than null.
     */
    public static FileBase convertContentInfo2Base(ContentInfo contentInfo) {
        FileBase shareFile = new FileBase();
        if (contentInfo != null) {
            shareFile.setId(contentInfo.contentID);
            shareFile.setName(contentInfo.contentName);
            shareFile.setSize(contentInfo.contentSize);
        }
        return shareFile;
    }

    /**
     * The id is the MD5 of the absolute path, so the same path always gives the same id. For a
     * missing file, File reports 0 for lastModified and length.
     */
    public static Base convertFile2Base(File file) {
        Base fileBase = new Base();
        fileBase.setId(MD5.getMD5String(file.getAbsolutePath()));
        fileBase.setLocalPath(file.getAbsolutePath());
        fileBase.setLastModifyTime(file.lastModified());
        fileBase.setName(file.getName());
        fileBase.setSize(file.length());
        fileBase.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
        return fileBase;
    }

    /**
     * An existing transfer record for the path is reused. Otherwise a new Base is built without a
     * size, and its digest is set to the same path-based id.
     */
    public static Base convertFile2BaseforTransfer(Context context, String filePath) {
        Base fileBase = TransManagerUtil.queryTransferTask(context, filePath);
        if (fileBase == null) {
            fileBase = new Base();
            File file = new File(filePath);
            fileBase.setId(MD5.getMD5String(file.getAbsolutePath()));
            fileBase.setLocalPath(file.getAbsolutePath());
            fileBase.setLastModifyTime(file.lastModified());
            fileBase.setName(file.getName());
            fileBase.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
            fileBase.setDigest(fileBase.getId());
        }
        return fileBase;
    }

    /**
     * Numeric types map as follows: 1 to photo, 3 to audio, 8 or 12 to application, 4 to document;
     * any other value, including 0, maps to all.
     */
    public static FileNode.Type convertFileType2Int(int fileType) {

        FileNode.Type transfertype = FileNode.Type.all;
        if (fileType == 1) {
            transfertype = FileNode.Type.photo;
        } else if (fileType == 3) {
            transfertype = FileNode.Type.audio;
        } else if (fileType == 8 || fileType == 12) {
            transfertype = FileNode.Type.application;
        } else if (fileType == 4) {
            transfertype = FileNode.Type.document;
        }
        return transfertype;
    }

    /**
     * A quality setting of 3 gives low, 2 gives high, and any other value gives original.
     */
    public static TransConstant.Quality convertInt2Quality(Context cxt) {

        int quality = ConfigUtil.getImageQuality(cxt);
        TransConstant.Quality targetQuality = TransConstant.Quality.original;

        if (quality == 3) {
            targetQuality = TransConstant.Quality.low;
        } else if (quality == 2) {
            targetQuality = TransConstant.Quality.high;
        } else {
            targetQuality = TransConstant.Quality.original;
        }
        return targetQuality;

    }

    /**
     * A null node is treated as waitting. The codes are waitting 0, running 1, paused 2, failed 3,
     * succeed 4 and pendding 5, with unlisted statuses giving 0. A paused node in searchByExt mode
     * reports 5 instead of 2, which matches what isWifiWaiting treats as waiting for Wi-Fi.
     */
    public static int convertTransState2Int(TransNode node) {

        McsStatus status = node == null ? McsStatus.waitting : node.status;

        if (status == McsStatus.running) {
            return 1;
        } else if (status == McsStatus.waitting) {
            return 0;
        } else if (status == McsStatus.pendding) {
            return 5;
        } else if (status == McsStatus.paused) {
            if (node != null && node.mode == FileNode.Type.searchByExt) {
                return 5;
            }
            return 2;
        } else if (status == McsStatus.failed) {
            return 3;
        } else if (status == McsStatus.succeed) {
            return 4;
        }
        return 0;
    }

    /**
     * An existing transfer record for the node's local path is reused. Otherwise the Base gets the
     * node's URL and the file's path, time, name and type.
     */
    public static Base convertUrlFile2Base(Context context, TransNode item) {
        Base fileBase = TransManagerUtil.queryTransferTask(context, item.localPath);
        if (fileBase == null) {
            fileBase = new Base();
            fileBase.setDownUrl(item.url);
            File file = new File(item.localPath);
            fileBase.setLocalPath(file.getAbsolutePath());
            fileBase.setLastModifyTime(file.lastModified());
            fileBase.setName(file.getName());
            fileBase.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
        }
        return fileBase;
    }

    /**
     * synchronized so that two finishing downloads cannot both pass the checks and clear the item
     * maps at the same time. Any exception is logged and nothing is shown.
     */
    public synchronized static void downloadFinishMsg(Context context){
        try {
            boolean showToast = true;
            Map<String, Integer> downloadItems = SafeBoxTransferTaskManager.getInstance(context).getDownloadItems();
            Map<String, Integer> downloadUrlItems = UrlTaskManager.getInstance(context).getDownloadItems();

            if (downloadItems != null && downloadItems.size() > 0 || downloadUrlItems != null && downloadUrlItems.size() > 0) {
                // Index 1 is read as the success count and index 2 as the failure count from each
                // manager, and the two managers' counts are summed. For example, safe-box [_,2,1]
                // and URL [_,1,0] give 3 succeeded and 1 failed.
                int[] countResult = SafeBoxTransferTaskManager.getInstance(context).getItemsResult(downloadItems);
                int[] countResultSb = UrlTaskManager.getInstance(context).getItemsResult(downloadUrlItems);
                int[] count = new int[3];
                count[0] = 0;
                count[1] = countResult[1] + countResultSb[1];
                count[2] = countResult[2] + countResultSb[2];

                // 仍有等待中的下载且传输队列未空时不提示
                if ((downloadItems.containsValue(0) || downloadUrlItems.containsValue(0)) && (FileTask.getInstance().list() != null && FileTask.getInstance().list().length != 0 || UrlTask.getInstance().list() != null && UrlTask.getInstance().list().length != 0)) {
                    showToast = false;
                }

                // When nothing has succeeded or failed, there is nothing to report.
                if (count[1] + count[2] <= 0) {
                    showToast = false;
                }
                // In the foreground the summary is a toast, both maps are cleared and
                // ALL_DOWNLOAD_TASK_SUCCESS is sent. In the background the summary goes to
                // notification 13 and the maps are cleared. While downloads are still running,
                // notification 13 shows the success count so far instead. The maps are cleared
                // only when a summary is shown, so counts build up across calls until then.
                if (ActivityUtil.isReception(context)) {
                    if (showToast) {
                        String msg = getDownloadToastMsg(count);
                        ToastUtil.showDefaultToast(context,msg);
                        LogUtil.d("downloadItems", msg);
                        SafeBoxTransferTaskManager.getInstance(context).removeDownALl();
                        UrlTaskManager.getInstance(context).removeDownAll();
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.ALL_DOWNLOAD_TASK_SUCCESS);
                    }
                } else {
                    if (showToast) {
                        String msg = getDownloadToastMsg(count);
                        NotificationHelper.notifyNew(context, 13, context.getString(R.string.notify_file_download_title), msg);
                        LogUtil.d("downloadItems", msg);
                        SafeBoxTransferTaskManager.getInstance(context).removeDownALl();
                        UrlTaskManager.getInstance(context).removeDownAll();
                    } else {
                        NotificationHelper.notifyNew(context, 13, context.getString(R.string.notify_file_download_title),
                                context.getString(R.string.notify_file_downloading_text, count[1]));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null task passes. A task is rejected with a toast when its size is at least the free space
     * on default external storage. It is rejected silently when a task with the same cloud id
     * already exists.
     */
    public static boolean fliterDownloadTask(Context context,Base task){

        if(task != null){
            long availSize = FileUtil.getAvailableExternalMemorySize();
            if(task != null && task.getSize() >= availSize) {
                ToastUtil.showTransferToast(context, R.string.transfer_download_task_fail_no_space);
                return false;
            }
            TransferTaskInfo dTask = SafeBoxTransferTaskManager.getInstance(context).getTransferTask(task.getId());
            if (dTask != null) {
                return false;
            }
        }
        return true;
    }


    /**
     * Upload duplicates are looked up by local path and rejected silently. A validation error
     * shows its message as a toast before the task is rejected.
     */
    public static boolean fliterUploadTask(Context context,Base task,boolean needCheckName){
        TransferTaskInfo uTask = SafeBoxTransferTaskManager.getInstance(context).getTransferTask(task.getLocalPath());
        if(uTask != null){
            return false;
        }else {
            int errCode = SafeBoxTransferUtils.checkUploadTask(context, task, needCheckName);
            if(errCode != 0){
                ToastUtil.showTransferToast(context, errCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same space check as fliterDownloadTask but no duplicate check.
     */
    public static boolean fliterDownloadUrlTask(Context context,Base task){
        if(task != null){
            long availSize = FileUtil.getAvailableExternalMemorySize();
            if(task != null && task.getSize() >= availSize) {
                ToastUtil.showTransferToast(context, R.string.transfer_download_task_fail_no_space);
                return false;
            }
        }
        return true;
    }

    /**
     * Count [0,3,1] gives "下载成功3个，失败1个", [0,0,2] gives "下载失败2个", and both zero gives just "下载".
     */
    private static String getDownloadToastMsg(int[] count) {
        StringBuffer sb = new StringBuffer();
        sb.append("下载");
        if (count[1] > 0) {
            sb.append("成功");
            sb.append(count[1] + "个");
            if (count[2] > 0) {
                sb.append("，失败" + count[2] + "个");
            }
        } else if (count[2] > 0) {
            sb.append("失败" + count[2] + "个");
        }
        return sb.toString();
    }

    /**
     * On API 18 or lower with more than one mounted card, this picks a writable card other than
     * the default whose free space exceeds the total size. Because the cards come from a HashSet,
     * which card wins is not fixed when several qualify. Otherwise the default card is used. The
     * DCIM subfolder is created if it is missing, and its path is returned.
     */
    public static String getSdcardforStore(List<FileBase> listItem) {
        String sdcard = GlobalConstants.CatalogConstant.SDCARD;
        int height = Build.VERSION.SDK_INT;
        if (height <= 18) {
            HashSet<String> set = SDCardUtils.getMountedSdcards();
            long totalSize = SafeBoxTransferUtils.getTotalSize(listItem);
            if (set.size() > 1) {
                for (String sd : set) {
                    if (!GlobalConstants.CatalogConstant.SDCARD.equals(sd) && new File(sd).canWrite() && totalSize < FileUtil.getAvailableExternalMemorySize(sd)) {
                        sdcard = sd;
                        break;
                    }
                }
            }
        }
        String externalSavePath = sdcard + File.separator + "DCIM" + File.separator+ "和彩云";
        if (!FileUtil.isDirExist(externalSavePath)) {
            FileUtil.createDir(externalSavePath);
        }
        return externalSavePath;
    }

    /**
     * A null list counts as 0 bytes.
     */
    protected static long getTotalSize(List<FileBase> listItem) {
        long totalSize = 0;
        if (listItem != null) {
            for (FileBase item : listItem) {
                totalSize += item.getSize();
            }
        }
        return totalSize;
    }

    /**
     * A total equal to the free space passes here, whereas the list overload requires strictly
     * less.
     */
    public static boolean canDownloadFiles(long totalSize) {
        // 如果没有SD卡，则不允许下载
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }

        if (totalSize > FileUtil.getAvailableExternalMemorySize()) {
            return false;
        }

        return true;
    }

    /**
     * True only for a non-empty name whose last dot is at index 0, such as ".png". "a.png" and
     * "..png" both return false.
     */
    public static boolean hasEmptyFileName(String name) {
        boolean flag = false;
        if (!StringUtils.isEmpty(name)) {
            if (name.lastIndexOf(".") == 0) {
                return true;
            }
        }
        return flag;
    }

    /**
     * Canonical paths resolve "." and ".." (and links) before the comparison. Adding a separator
     * to the base keeps "/a/bc" from matching under "/a/b". An IOException returns false, so the
     * download is rejected.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only for a string longer than one character that ends with '/'. "/" alone returns
     * false, so it gets a second separator.
     */
    private static boolean hasSlash(String path) {
        boolean containslash = false;
        if (path != null && path.length() > 1) {
            String lastpath = path.substring(path.length() - 1);
            if (lastpath.indexOf("/") != -1) {
                containslash = true;
            }
        }
        return containslash;
    }

    /**
     * A null or empty name counts as invalid. Inside the character class "\\:" is an escaped
     * colon, so the class covers : * ? " < > | and the backslash is checked separately below.
     */
    public static boolean hasUnChars(String name) {

        if (StringUtils.isEmpty(name)) {
            return true;
        }

        Pattern p = Pattern.compile(".*[\\:*?\"<>|]+.*");
        Matcher m = p.matcher(name);
        if (m.matches()) {
            return true;
        }
        if (name.indexOf("\\") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Three sources are checked in order: files in path (the directory is created if missing),
     * task names from the URL and safe-box managers, and the caller's addNames. A task whose name
     * lookup throws is logged and skipped.
     */
    private static boolean isRepeatName(Context context, String fileName, String path, List<String> addNames) {
        {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] list = dir.listFiles();
            if (list != null && list.length > 0) {
                for (File file : list) {
                    if (file.getName().equals(fileName)) {
                        return true;
                    }
                }
            }
        }

        {
            List<TransferTaskInfo> result = UrlTaskManager.getInstance(context).getTaskList();
            // The safe-box list is appended onto the list returned by UrlTaskManager.
            result.addAll(SafeBoxTransferTaskManager.getInstance(context).getTaskList(false));
            if (result != null) {
                for (TransferTaskInfo task : result) {
                    try {
                        if (task.getFileName().equals(fileName)) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        {
            if (addNames != null && addNames.size() > 0) {
                for (String name : addNames) {
                    if (name.equals(fileName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only for a non-null node that disallows cellular, is waitting or paused, and is in
     * searchByExt mode.
     */
    public static boolean isWifiWaiting(Context context, TransNode item) {
        McsStatus status = item == null ? McsStatus.waitting : item.status;

        if (item != null && !item.isAllowCellular &&
                (status == McsStatus.waitting || status == McsStatus.paused)
                && item.mode == FileNode.Type.searchByExt) {
            return  true;
        }


        return false;
    }

    /**
     * Applies only to URLs containing "wap/hdownload". The fileName and outlink query values are
     * Base64-decoded, and a Base is returned with just the name and download URL when both decode.
     * Otherwise the result is null.
     */
    public static Base parseWapHdownloadUrl(String url){
        if(url.lastIndexOf("wap/hdownload") != -1) {
            // this is wap url
            Uri uri = Uri.parse(url);
            byte[] bytes = null;
            String fileName = uri.getQueryParameter("fileName");
            if(fileName == null || fileName.equals("")) {
                fileName = null;
            }else {
                // Base64 text contains '+' but never spaces, so spaces in the query value are
                // turned back into '+' before decoding.
                fileName = fileName.replaceAll(" ", "+");
                try {
                    bytes = Base64.decode(fileName, 2);
                    // Only the last path component is kept, and an empty name, ".", or ".." is
                    // discarded, so the name cannot point outside the download directory.
                    fileName = new File(new String(bytes)).getName();
                    if (fileName.equals("") || fileName.equals(".") || fileName.equals("..")) {
                        fileName = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fileName = null;
                }
            }

            String downUrl = uri.getQueryParameter("outlink");
            if(downUrl == null || downUrl.equals("")) {
                downUrl = null;
            }else {
                downUrl = downUrl.replaceAll(" ", "+");
                try {
                    bytes = Base64.decode(downUrl, 2);
                    downUrl = new String(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    downUrl = null;
                }
            }

            if(fileName != null && downUrl != null) {
                Base base = new Base();
                base.setName(fileName);
                base.setDownUrl(downUrl);
                return base;
            }
        }
        return null;
    }
}
