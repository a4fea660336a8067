/*
 * Builds the FileNode descriptors that the transfer engine runs for cloud downloads, URL downloads
 * and uploads. Before building, it drops items that are duplicates, lack space or have bad files,
 * and it records each accepted item in a manager's item map with the value 0. After tasks run,
 * downloadFinishMsg and SafeBoxDownloadFinishMsg read those maps back, count successes and
 * failures, and show a toast, in-app message or notification, then clear the maps. The other
 * helpers convert between File, cloud records, TransNode and Base, map numeric type, status and
 * quality codes to SDK enums, and check storage space. Every member is static; shared state lives
 * in manager singletons, preferences and the file system.
 */
package com.chinamobile.mcloud.client.logic.transfer.task;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.ShareFileDao;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskCacheManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.db.TransManagerUtil;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.custom.trans.SafeBoxTask;
import com.huawei.mcs.custom.trans.UrlTask;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.constant.TransConstant;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;
import com.huawei.mcs.transfer.trans.task.info.FileTaskInfoCenter;
import com.huawei.mcs.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferUtils {
    private static final String TAG = "TransferUtils";
    private static final float FILE_MAXVALUE = 1024 * 1024 * 4096f;
    /**
     * 下载文件构造
     */
    public static FileNode[] buildDownloadTask(Context context, List<Base> taskList, int groupType) {
        // For each Base this builds a node, gives it a unique local file name and records its id
        // with value 0 so downloadFinishMsg can count it later. localpathList holds the names
        // already chosen in this batch, so two items named "a.txt" become "a.txt" and "a(1).txt".
        // A groupType of 1 maps to a personal download and any other value maps to
        // groupShareDownload.
        List<FileNode> inputList = new ArrayList<FileNode>();
        List<String> localpathList = new ArrayList<String>();
        // An exception on one item ends the loop, but the nodes built up to that point are still
        // returned.
        try {
            for (int i = 0; i < taskList.size(); i++) {
                FileNode li = buildDownloadTask(context, taskList.get(i), groupType);
                // Called before the null test because checkDownloadFileName returns at once for a
                // null node.
                checkDownloadFileName(context, localpathList, li);
                if (li != null) {
                    inputList.add(li);
                    TransferTaskManager.getInstance(context).addDownloadItems(groupType == 1 ? TransNode.Type.download : TransNode.Type.groupShareDownload, taskList.get(i).getId(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputList.toArray(new FileNode[inputList.size()]);
    }
    /**
     * Replaces node.name with a name that is free in the download directory and sets localPath to
     * that directory plus the name, overriding the path buildDownloadTask set. The directory is
     * the "key_sp_dir" preference with "/" appended, or the default download constant, used
     * unchanged, when the preference is empty.
     */
    private static void checkDownloadFileName(Context context,List<String> localpathList,FileNode node){
        if(node == null){
            return;
        }
        SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(CCloudApplication.getContext() );
        String path = sharedPreferenceUtil.getString("key_sp_dir", "");
        if (TextUtils.isEmpty(path)){
            path = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
        }else{
            path += "/";
        }
        String fileName = checkDownloadFileName(context, node.name, path, localpathList);
        node.name = fileName;
        LogUtil.d("fileName","name:"+node.name);
        // isRepeatName already ran mkdirs on this path during the name check above, so this mkdir
        // normally finds the directory present.
        if(!FileUtil.isFileExist(path) && StringUtils.isNotEmpty(path)){
            File file = new File(path);
            file.mkdir();
        }
        node.localPath = path+fileName;
        LogUtil.d("fileName","localPath:"+node.localPath);
        // Recording the final name stops later items in the same batch from picking it again.
        localpathList.add(node.name);
    }
    /**
     * A name counts as taken if a file of exactly that name is in the directory, if any URL task
     * or any task from getTaskList(false) has that file name, or if it is in localpathList. All
     * comparisons are exact and case-sensitive. As a side effect, a missing directory is created.
     */
    private static boolean isRepeatName(Context context, String fileName,String filePath, List<String> localpathList){
        File file = new File(filePath);
        if(!file.exists()){
            file.mkdirs();
        }
        File[] files = file.listFiles();
        if(files != null && files.length > 0){
            for(File fileob : files){
                if(fileob.getName().equals(fileName)){
                    return true;
                }
            }
        }
        List<TransferTaskInfo> urlTaskList = UrlTaskManager.getInstance(context).getTaskList();
        List<TransferTaskInfo> list = TransferTaskManager.getInstance(context).getTaskList(false);
        // Both task lists are merged so one loop scans URL and regular tasks together.
        urlTaskList.addAll(list);
        if(urlTaskList != null){
            for(TransferTaskInfo transferTaskInfo :urlTaskList){
                // A task whose file name is null throws inside equals; the catch skips that task
                // and the scan goes on.
                try {
                    if(transferTaskInfo.getFileName().equals(fileName)){
                        return true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if(localpathList != null && localpathList.size() > 0){
            for(String str : localpathList){
                if(str.equals(fileName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns fileName unchanged if it is free. Otherwise it inserts "(n)" before the last dot,
     * trying n = 1, 2, ... until isRepeatName reports the name free. Example: with "report.pdf"
     * and "report(1).pdf" taken, the result is "report(2).pdf". A name with no dot gets the suffix
     * at the end, so "README" becomes "README(1)". Each try rescans the directory and both task
     * lists.
     */
    public static String checkDownloadFileName(final Context context, final String fileName, String filePath, List<String> localpathList){
       if(!isRepeatName(context,fileName,filePath,localpathList)){
           return fileName;
       }
       // The split is at the last dot, so ".bashrc" gives an empty stem and the candidate
       // "(1).bashrc".
       if (fileName.contains(".")) {
            int pointNum = fileName.lastIndexOf(".");
            String preStr = fileName.substring(0, pointNum);
            String extStr = fileName.substring(pointNum, fileName.length());
            int i = 1;
            do{
                String newName = preStr+"("+i+")"+extStr;
                if(!isRepeatName(context,newName,filePath,localpathList)){
                    return newName;
                }
                i++;
            }while (true);
        } else {
            int i = 1;
            do{
                String newName = fileName+"("+i+")";
                if(!isRepeatName(context,newName,filePath,localpathList)){
                    return newName;
                }
                i++;
            }while (true);
        }
    }

    /**
     * When fliterDownloadTask rejects the item, this posts TRANSFER_DOWNLOAD_DEL with
     * "parentCatalogId,id" so listeners can drop it, and returns null. Otherwise it copies the
     * Base fields into a new node. When built through the list overload, localPath is later
     * replaced by checkDownloadFileName.
     */
    public static FileNode buildDownloadTask(Context context, Base li, int groupType) {
        FileNode o = null;
        try {
            // 过滤任务
            if (!fliterDownloadTask(context, li, groupType)) {
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_DEL, (li.getParentCatalogId() + "," + li.getId()));
                return null;
            }

            o = new FileNode();
            o.id = li.getId();
            o.size = li.getFileSize();
            o.thumbnailURL = li.getThumbnailUrl();
            // hasSlash looks only for a trailing "/", so joining adds a separator only when one is
            // missing. A one-character path such as "/" counts as having no slash and gives
            // "//name".
            if (hasSlash(li.getLocalPath())) {
                o.localPath = li.getLocalPath() + li.getName();
            }
            else {
                o.localPath = li.getLocalPath() + File.separator + li.getName();
            }
            o.name = li.getName();
            o.parentID = li.getParentCatalogId();
            o.digest = li.getDigest();
            o.groupID = li.getGroupId();
            o.path = li.getGroupSharePath();
            // The type comes from the extension of the name, mapped by convertFileType2Int, not
            // from the Base's own type field.
            o.type = convertFileType2Int(FileUtil.getFileType(o.name));
            o.fullPathInID = li.getIdPath();
            o.isAllowCellular = li.isAllowCellular();
        } catch (Exception e) {
            // An exception after the node was created returns that partly filled node rather than
            // null.
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Same pattern keyed by download URL: a rejected item posts TRANSFER_DOWNLOADURL_DEL with the
     * URL and returns null, and an accepted item carries the URL as remotePath. No unique-name
     * step runs here.
     */
    public static FileNode buildDownloadUrlTask(Context context, Base li) {
        FileNode inputList = null;
        try {
            // 过滤任务
            if (!fliterDownloadUrlTask(context, li)) {
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_DEL, (li.getDownUrl()));
                return null;
            }

            inputList = new FileNode();
            inputList.remotePath = li.getDownUrl();
            inputList.size = li.getFileSize();
            if (hasSlash(li.getLocalPath())) {
                inputList.localPath = li.getLocalPath() + li.getName();
            }
            else {
                inputList.localPath = li.getLocalPath() + File.separator + li.getName();
            }

            inputList.name = li.getName();
            inputList.type = convertFileType2Int(FileUtil.getFileType(inputList.name));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputList;
    }

    /**
     * Returns false with a no-space toast when getSize() is at least the free external space, so a
     * 500 MB item with exactly 500 MB free is rejected. It also returns false when a download task
     * with this id already exists for groupType. A null item passes.
     */
    public static boolean fliterDownloadTask(Context context, Base li, int groupType) {
        if (li != null && (li.getSize()) >= FileUtil.getAvailableExternalMemorySize()) {
            ToastUtil.showTransferToast(context, R.string.transfer_download_task_fail_no_space);
            return false;
        }

        if (li == null) {
            return true;
        }
        TransferTaskInfo taskInfo = TransferTaskManager.getInstance(context).getTransferDownloadTask(groupType, li.getId());
        return taskInfo == null;
    }

    /**
     * result[1] is the success count and result[2] the failure count; index 0 is not read. {0,3,1}
     * gives "下载成功3个，失败1个", {0,0,2} gives "下载失败2个", and {0,0,0} gives just "下载".
     */
    private static String getDownloadToastMsg(int[] result) {
        StringBuffer sb = new StringBuffer();
        sb.append("下载");
        if (result[1] > 0) {
            sb.append("成功");
            sb.append(result[1] + "个");
            if (result[2] > 0) {
                sb.append("，失败" + result[2] + "个");
            }
        } else {
            if (result[2] > 0) {
                sb.append("失败" + result[2] + "个");
            }
        }
        return sb.toString();
    }

    /**
     * Uses the same space test as fliterDownloadTask, but duplicates are looked up by download URL
     * in UrlTaskManager.
     */
    public static boolean fliterDownloadUrlTask(Context context, Base li) {
        if (li != null && (li.getSize()) >= FileUtil.getAvailableExternalMemorySize()) {
            ToastUtil.showTransferToast(context, R.string.transfer_download_task_fail_no_space);
            return false;
        }

        if (li == null) {
            return true;
        }
        TransferTaskInfo taskInfo = UrlTaskManager.getInstance(context).getTransferTask(li.getDownUrl());
        return taskInfo == null;
    }

    /**
     * download 完成后 notify
     */
    public synchronized static void downloadFinishMsg(Context context) {
        // Because the method is synchronized on the class, two callers cannot both announce and
        // clear the same results. Once the downloads count as finished, it shows a summary and
        // clears the item maps. If they are unfinished while the first branch test below is false,
        // it only refreshes notification 13 with the success count so far.
        try {
            Map<String, Integer> downloadItems = TransferTaskCacheManager.getInstance().getDownloadItems(TransNode.Type.download);
            Map<String, Integer> groupDownloadItems = TransferTaskCacheManager.getInstance().getDownloadItems(TransNode.Type.groupShareDownload);
            // Group-share entries are merged into the personal map so one count covers both; an id
            // present in both keeps the group value.
            downloadItems.putAll(groupDownloadItems);
            Map<String, Integer> downloadUrlItems = UrlTaskManager.getInstance(context).getDownloadItems();
            // Both maps empty means nothing queued through the build methods is waiting to be
            // announced.
            if ((downloadItems == null || downloadItems.size() <= 0) && (downloadUrlItems == null || downloadUrlItems.size() <= 0)) {
                return;
            }

            int[] fileResult = TransferTaskManager.getInstance(context).getItemsResult(downloadItems);
            int[] urlResult = UrlTaskManager.getInstance(context).getItemsResult(downloadUrlItems);
            int[] result = {0, 0, 0};
            LogUtil.i(TAG, "!ConfigUtil.LocalConfigUtil.getBoolean(context,\n                        GlobalAction.LoginAction.URL_DOWNLOAD_TIP,\n                        false) = " + !ConfigUtil.LocalConfigUtil.getBoolean(context, "url_download_tip", false));
            // When the "url_download_tip" flag is set, URL download results are left out of the
            // counts, though URL items still affect isSucFinish below.
            if (!ConfigUtil.LocalConfigUtil.getBoolean(context, "url_download_tip", false)) {
                result[1] = fileResult[1] + urlResult[1];
                result[2] = fileResult[2] + urlResult[2];
                LogUtil.i(TAG, "fileResult[1] = " + fileResult[1] + " fileResult[2] = " + fileResult[2]+" urlResult[1]="+urlResult[1]+" urlResult[2] = "+urlResult[2]);
            } else {
                result[1] = fileResult[1];
                result[2] = fileResult[2];
                LogUtil.i(TAG, "fileResult[1] = " + fileResult[1] + " fileResult[2] = " + fileResult[2]);
            }
            // isSucFinish holds only when no item in either map still has the value 0 that the
            // build methods wrote on queueing.
            boolean isSucFinish = !downloadItems.containsValue(0) && !downloadUrlItems.containsValue(0);
            int runningSize = FileTaskInfoCenter.getInstance().getTransportingTaskNum(0);
            // Finished means either every item has left 0 and no task is transporting, or both
            // FileTask and UrlTask report empty lists. Either way at least one success or failure
            // must be counted, so empty queues with counts of 0 and 0 do not produce a bare "下载"
            // summary.
            boolean isFinish = ((isSucFinish && runningSize == 0) || ((FileTask.getInstance().list() == null || FileTask.getInstance().list().length == 0) && (UrlTask.getInstance().list() == null || UrlTask.getInstance().list().length == 0))) && (result[1] + result[2]) > 0;
            // This test picks how the result is shown: the first branch uses an in-app message or
            // toast, and the other uses a system notification.
            if (ActivityUtil.isReception(context)) {
                if (isFinish) {
                    String toastMsg = getDownloadToastMsg(result);
                    Activity activity = ActivityStack.mActivityStack.peek();
                    // If the top activity is not TransferCloudActivity, the summary is posted as
                    // TRANSFER_DOWNLOAD_UNPLOAD_FINISH for another screen to show; inside that
                    // activity it is toasted directly.
                    if (!(activity instanceof TransferCloudActivity)) {
                        MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_UNPLOAD_FINISH, toastMsg);
                    } else {
                        ToastUtil.showDefaultToast(context, toastMsg);
                    }
                    // Clearing both item maps after announcing makes the next call return at the
                    // empty check instead of repeating the summary.
                    TransferTaskManager.getInstance(context).removeDownALl();
                    UrlTaskManager.getInstance(context).removeDownAll();
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.ALL_DOWNLOAD_TASK_SUCCESS);
                }
            } else {
                if (isFinish) {
                    String toastMsg = getDownloadToastMsg(result);
                    NotificationHelper.notifyNew(context, 13, context.getString(R.string.notify_file_download_title), toastMsg);
                    LogUtil.d("downloadItems", toastMsg);
                    TransferTaskManager.getInstance(context).removeDownALl();
                    UrlTaskManager.getInstance(context).removeDownAll();
                } else {
                    // Reusing notification id 13 makes the progress text replace the earlier
                    // notification instead of adding a new one.
                    NotificationHelper.notifyNew(context, 13, context.getString(R.string.notify_file_download_title), context.getString(R.string.notify_file_downloading_text, result[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same flow for SafeBoxTransferTaskManager alone, with no URL tasks and no message
     * routing: the first branch always toasts. Finishing differs: no item left at 0 is enough by
     * itself, while the empty-SafeBoxTask-list case also needs a nonzero count.
     */
    public synchronized static void SafeBoxDownloadFinishMsg(Context context) {
        try {
            Map<String, Integer> downloadItems = SafeBoxTransferTaskManager.getInstance(context).getDownloadItems();
            if (downloadItems != null && downloadItems.size() > 0) {

                int[] result = SafeBoxTransferTaskManager.getInstance(context).getItemsResult(downloadItems);
                // Only the success and failure counts are copied, so getDownloadToastMsg gets a
                // fresh array with index 0 set to 0.
                int[] fileResult = {0, 0, 0};
                fileResult[1] = result[1];
                fileResult[2] = result[2];
                boolean isFinish = !downloadItems.containsValue(0) || ((SafeBoxTask.getInstance().list() == null || SafeBoxTask.getInstance().list().length == 0) && (fileResult[1] + fileResult[2]) > 0);
                if (ActivityUtil.isReception(context)) {
                    if (isFinish) {
                        String toastMsg = getDownloadToastMsg(fileResult);
                        ToastUtil.showDefaultToast(context, toastMsg);
                        SafeBoxTransferTaskManager.getInstance(context).removeDownALl();
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.ALL_DOWNLOAD_TASK_SUCCESS);
                    }
                } else {
                    if (isFinish) {
                        String toastMsg = getDownloadToastMsg(fileResult);
                        NotificationHelper.notifyNew(context, 13, context.getString(R.string.notify_file_download_title), toastMsg);
                        LogUtil.d("downloadItems", toastMsg);
                        SafeBoxTransferTaskManager.getInstance(context).removeDownALl();
                    } else {
                        NotificationHelper.notifyNew(context, 13, context.getString(R.string.notify_file_download_title), context.getString(R.string.notify_file_downloading_text, fileResult[1]));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each accepted URL download is recorded in UrlTaskManager's item map, keyed by URL with value
     * 0, for downloadFinishMsg. An exception ends the loop but keeps the nodes already built.
     */
    public static FileNode[] buildDownloadUrlTasks(Context context, List<Base> taskList) {
        List<FileNode> inputList = new ArrayList<FileNode>();
        try {
            for (int i = 0; i < taskList.size(); i++) {
                FileNode li = buildDownloadUrlTask(context, taskList.get(i));
                if (li != null) {
                    inputList.add(li);
                    UrlTaskManager.getInstance(context).addDownloadItems(taskList.get(i).getDownUrl(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputList.toArray(new FileNode[inputList.size()]);
    }

    /**
     * Returns true only if external storage is mounted and l bytes fit in the free space. A size
     * exactly equal to the free space passes here.
     */
    public static boolean canDownloadFiles(long l) {
        boolean result = false;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return result;
        }
        if (l <= FileUtil.getAvailableExternalMemorySize()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Sums the sizes of all files and returns true if any single mounted card has strictly more
     * free space than that total; the files are never split across cards. Example: 3 GB total with
     * cards holding 2 GB and 5 GB free gives true. Unmounted primary storage, no mounted cards, or
     * an exception gives false. A null list sums to 0.
     */
    public static boolean canDownloadFiles(List<FileBase> fileList) {
        boolean canDownload = false;
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return canDownload;
            }

            long downloadSize = 0;
            boolean hasSpace = false;
            HashSet<String> mountedSdcards = SDCardUtils.getMountedSdcards();
            if (mountedSdcards.size() > 0) {
                if (fileList != null) {
                    for (FileBase li : fileList) {
                        downloadSize += li.getSize();
                    }
                }
                // 任意一张存储卡空间足够即可下载
                for (String path : mountedSdcards) {
                    long sdMemorySize = FileUtil.getAvailableExternalMemorySize(path);
                    if (downloadSize < sdMemorySize) {
                        hasSpace = true;
                        break;
                    }
                }
                if (hasSpace) {
                    canDownload = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canDownload;
    }

    /**
     * A type of 2 maps to a personal upload and any other type to groupShareUpload. Item keys are
     * localPath concatenated with groupId, the same key fliterUploadTask looks up, so one file can
     * be queued once per group. The path list gets the node's localPath, which for a compressed
     * image is the compressed copy, while the item key keeps the original path.
     */
    public static FileNode[] buildUploadTask(Context context, List<Base> taskList, int type) {
        List<FileNode> inputList = new ArrayList<FileNode>();
        List<String> updatePathList = new ArrayList<String>(inputList.size());
        try {
            for (int i = 0; i < taskList.size(); i++) {
                FileNode li = buildUploadTask(context, taskList.get(i), type);
                if (li != null) {
                    inputList.add(li);
                    updatePathList.add(li.localPath);
                    TransferTaskManager.getInstance(context).addUploadItems(type == 2 ? TransNode.Type.upload : TransNode.Type.groupShareUpload, taskList.get(i).getLocalPath() + taskList.get(i).getGroupId(), 0);
                    String localpath = taskList.get(i).getLocalPath();
                    LogUtil.d("uploadItems", "本地文件地址" + localpath);
                }
            }
            // MD5s for all accepted paths are requested in one batch. The call sits inside the
            // same try, so an exception in the loop skips it.
            Md5Cache.getINSTANCE().computeMd5(updatePathList.toArray(new String[0]), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputList.toArray(new FileNode[inputList.size()]);
    }

    /**
     * 上传任务过滤
     */
    public static boolean fliterUploadTask(Context context, Base li, boolean isFilterName, int type) {
        // Looks for an existing task keyed by localPath plus groupId, in slot 0 for type 2 and
        // slot 1 otherwise. With no existing task, checkUploadTask decides, and a nonzero result
        // is toasted as a string resource. With an existing task the item is rejected, except in
        // the type 8 case below.
        TransferTaskInfo transTaskInfo = TransferTaskManager.getInstance(context).getTransferTask(type == 2 ? 0 : 1, li.getLocalPath() + li.getGroupId());
        if (transTaskInfo == null) {

            int fileCheckResult = checkUploadTask(context, li, isFilterName);
            if (fileCheckResult != 0) {
                ToastUtil.showTransferToast(context, fileCheckResult);
                return false;
            } else {
                return true;
            }
        } else {
            if (type == 8) {
                // For type 8 a second lookup uses the local path alone in slot 1. If it finds a
                // node already bound to a different, non-empty group, the upload is allowed, so
                // one file can go to several groups.
                TransNode pendingNode = TransferTaskManager.getInstance(context).getTransferTask(1, li.getLocalPath()).getNode();
                if (pendingNode != null && pendingNode.file != null
                        && !TextUtils.isEmpty(pendingNode.file.groupID)
                        && !TextUtils.isEmpty(li.getGroupId()) && !pendingNode.file.groupID.equals(li.getGroupId())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 判断任务是否因不允许使用移动网络而在等待wifi
     */
    public static boolean isWifiWaiting(Context context, TransNode task) {
        // Returns true for a task barred from cellular whose status is waiting, paused or pending.
        // Running, failed and succeeded tasks never count, and the actual network state is not
        // checked.
        if (!task.isAllowCellular && (task.status == McsStatus.waitting || task.status == McsStatus.paused || task.status == McsStatus.pendding)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the file is acceptable, otherwise the string resource id of the first failed
     * check. The checks run in order: missing file, illegal characters (only when isFilterName is
     * true), then a name that starts with its extension dot. Callers use the value both as the
     * verdict and as the toast text.
     */
    public static int checkUploadTask(Context context, Base li, boolean isFilterName) {
        // 检查文件是否存在
        File localfile = new File(li.getLocalPath());
        if (!localfile.exists()) {
            return R.string.transfer_upload_task_fail_because_not_exits;
        }
        // 检查文件文件名是否合法
        if (isFilterName && hasUnChars(li.getName())) {
            return R.string.transfer_fail_invalid_filename;
        }
        // 检查空文件名
        if (hasEmptyFileName(li.getName())) {
            return R.string.transfer_fail_invalid_emptyfilename;
        }
        return 0;
    }

    public static FileNode buildUploadTask(Context context, Base b, int type) {

        FileNode o = null;
        try {
            // 过滤任务
            if (!fliterUploadTask(context, b, false, type)) {
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_DEL, b.getId());
                return null;
            }

            // The original Base is kept because buildCompressTask may return a new Base without
            // the cellular flag; isAllowCellular is read from source below.
            Base source = b;
            // 压缩处理
            b = buildCompressTask(b, context);

            o = new FileNode();
            o.id = b.getId();
            o.groupID = b.getGroupId();
            o.path = b.getGroupSharePath();
            o.parentID = b.getParentCatalogId();
            o.localPath = b.getLocalPath();
            o.size = b.getFileSize();
            o.uploadFullPathName = b.getUploadFullPathName();

            // If the last segment of the local path does not appear within the Base name, the name
            // is replaced by that segment and written back to b, so a compressed copy uploads
            // under its own file name. Example: localPath "/x/IMG_1.jpg" with name "photo.jpg"
            // gives "IMG_1.jpg". Paths with no "/" or only a leading one keep the name.
            int index = b.getLocalPath().lastIndexOf("/");
            if (index > 0) {
                if (!b.getName().contains(b.getLocalPath().substring(index + 1))) {
                    LogUtil.i(TAG, "buildUploadTask source name: " + b.getName());
                    o.name = b.getLocalPath().substring(index + 1);
                    b.setName(o.name);
                    LogUtil.i(TAG, "buildUploadTask change name: " + o.name);
                } else {
                    o.name = b.getName();
                }
            }else{
                o.name = b.getName();
            }
            o.type = convertFileType2Int(b.getFileType());
            o.thumbnailURL = b.getThumbnailUrl();
            o.fullPathInID = b.getIdPath();
            o.isAllowCellular = source.isAllowCellular();
            // tagId is set only when non-empty, leaving the node's default value otherwise.
            if (!StringUtil.isEmpty(b.getTagId())) {
                o.tagId = b.getTagId();
            }
            o.seqNo = b.getSeqNo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * For images (file type 1) with a quality above 1, this compresses to a new file and records
     * the original and compressed paths through TransManagerUtil. It then returns a Base for the
     * compressed file that keeps the original parent catalog and id path; its id is the MD5 of the
     * new path. Other files only get an id-path record when one is set, and come back unchanged.
     * On any exception the original Base is returned, so the upload goes ahead uncompressed.
     */
    protected static Base buildCompressTask(Base b, Context context) {
        try {
            // 压缩
            int compressQuality = b.getCompressQuality();
            if (b.getFileType() == 1 && compressQuality > 1) {
                String compressName = b.getName();
                // The value returned by compressImage is used as the path of the compressed file.
                compressName = ImageUtils.compressImage(b.getLocalPath(), compressName, compressQuality);
                TransManagerUtil.addPicQuality(context, b.getLocalPath(), compressName, b.getIdPath());
                Base compressBase = convertFile2Base(new File(compressName));
                compressBase.setParentCatalogId(b.getParentCatalogId());
                compressBase.setIdPath(b.getIdPath());
                return compressBase;
            } else if (!StringUtils.isEmpty(b.getIdPath())) {
                TransManagerUtil.addIdPathRecord(context, b.getLocalPath(), b.getFileType(), b.getIdPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Returns true for a null or empty name, and for any name containing one of : * ? " < > | or a
     * backslash. "a?b.txt" gives true and "a b.txt" gives false. Inside the regex class, "\\:"
     * only escapes the colon, which is why the backslash needs its own indexOf test.
     */
    public static boolean hasUnChars(String fileName) {
        if (StringUtils.isEmpty(fileName))
            return true;

        Pattern pattern = Pattern.compile(".*[\\:*?\"<>|]+.*");
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.matches() || fileName.indexOf("\\") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the last dot is at index 0, as in ".jpg", meaning nothing precedes
     * the extension. "a.jpg", "noext", ".a.b" (last dot at 2), and null or empty names all give
     * false.
     */
    public static boolean hasEmptyFileName(String fileName) {
        if (!StringUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf(".");
            if (index == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 最后一个字符,是否为分隔符
     */
    private static boolean hasSlash(String p) {
        // Only "/" is checked, not File.separator, and strings of length 0 or 1 return false.
        if (p == null || p.length() <= 1)
            return false;

        String s = p.substring(p.length() - 1);
        int index = s.indexOf("/");

        if (index == -1)
            return false;
        return true;
    }

    /**
     * Codes 1, 3, 8, 12 and 4 map to photo, audio, application (both 8 and 12) and document. Any
     * other code falls back to all.
     */
    public static FileNode.Type convertFileType2Int(int type) {
        FileNode.Type t = FileNode.Type.all;
        if (type == 1) {
            t = FileNode.Type.photo;
        } else if (type == 3) {
            t = FileNode.Type.audio;
        } else if (type == 8 || type == 12) {
            t = FileNode.Type.application;
        } else if (type == 4) {
            t = FileNode.Type.document;
        }
        return t;
    }

    /**
     * A null node is treated as waiting. Waiting gives 0, running 1, paused 2, failed 3, succeeded
     * 4 and pending 5. A paused node whose mode is searchByExt reports 5, like pending. Any
     * unlisted status gives 0.
     */
    public static int convertTransState2Int(TransNode fn) {
        McsStatus state = McsStatus.waitting;
        if (fn != null) {
            state = fn.status;
        }
        if (state == McsStatus.running) {
            return 1;
        }
        if (state == McsStatus.waitting) {
            return 0;
        }
        if (state == McsStatus.pendding) {
            return 5;
        }
        if (state == McsStatus.paused) {
            if (fn != null && fn.mode == FileNode.Type.searchByExt) {
                return 5;
            }
            return 2;
        }
        if (state == McsStatus.failed) {
            return 3;
        }
        if (state == McsStatus.succeed) {
            return 4;
        }
        return 0;
    }

    /**
     * 根据云端文件信息构造Base对象
     */
    public static Base convertCloudFile2Base(TransNode fn, String dataId, Context context) {
        // Looks up dataId in the cloud file table for the current phone number. When found, it
        // copies the record's fields, puts the record's local path into downUrl, and sets
        // localPath to the download directory itself; unlike checkDownloadFileName, no "/" is
        // appended. When not found, only the id and a type from fn.localPath are set, so fn must
        // then be non-null. The name is set in neither branch.
        CloudFileInfoModel dataInfo = CloudFileDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).getCloudFileInfoById(dataId);
        Base base = new Base();
        if (dataInfo != null) {
            base.setId(dataInfo.getFileID());
            SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(CCloudApplication.getContext() );
            String path = sharedPreferenceUtil.getString("key_sp_dir", "");
            if (TextUtils.isEmpty(path)){
                path = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
            }

            base.setDownUrl(dataInfo.getLocalPath());
            base.setThumbnailUrl(dataInfo.getThumbnailURL());
            base.setSize(dataInfo.getSize());
            base.setLastModifyTime(dataInfo.getUpdateTime());
            base.setFileType(dataInfo.getContentType());
            base.setDigest(dataInfo.getDigest());
            base.setThumbnailUrl(dataInfo.getThumbnailURL());
            base.setParentCatalogId(dataInfo.getParentCatalogID());
            base.setIdPath(dataInfo.getIdPath());
            LogUtil.d("idpath", "idpath:" + dataInfo.getIdPath());
            base.setLocalPath(path);
        } else {
            base.setId(dataId);
            base.setFileType(FileUtil.getFileType(fn.localPath));
        }
        return base;
    }

    /**
     * A null ContentInfo yields a FileBase with nothing set.
     */
    public static FileBase convertContentInfo2Base(ContentInfo cn) {
        FileBase fileBase = new FileBase();
        if (cn != null) {
            fileBase.setId(cn.contentID);
            fileBase.setName(cn.contentName);
            fileBase.setSize(cn.contentSize);
        }

        return fileBase;
    }

    public static String buildExtInfo(Context context, String dataId, String path, String childPath) {

        // A non-empty childPath replaces path and also switches the name lookup to the share-file
        // table. If the lookup fails, pname is "". Name "pics" with path "/a" gives
        // {"pname":"pics","ppath":"/a"}. Quotes and backslashes in the values are escaped.
        if (!StringUtils.isEmpty(childPath)) {
            path = childPath;
        }

        CloudFileInfoModel data = null;
        String name = "";
        try {
            if (StringUtils.isEmpty(childPath)) {
                data = CloudFileDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).getCloudFileInfoById(dataId);
                if (data != null) {
                    name = data.getName();
                }
            } else {
                data = ShareFileDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).getCloudFileInfoById(dataId);
                if (data != null) {
                    name = data.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String format = String.format("{\"pname\":\"%1$s\",\"ppath\":\"%2$s\"}", SafeBoxTransferUtils.escapeJson(name), SafeBoxTransferUtils.escapeJson(path));
        return format;
    }

    /**
     * Starts from the fixed root label "个人云" and appends "/name" for each ancestor that
     * getAllParentInfo returns for parentId, in list order. currentName is used only when no
     * ancestors are found. Ancestors A and B give "个人云/A/B"; none gives "个人云/current". An
     * exception returns whatever was built so far.
     */
    public static String buildFullPath(Context context, String currentName, String parentId) {
        String name = "个人云";
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setParentCatalogID(parentId);
        try {
            List<CloudFileInfoModel> list = CloudFileDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).getAllParentInfo(cloudFileInfoModel);
            if (list != null && list.size() > 0) {
                for (CloudFileInfoModel data : list) {
                    name += "/" + data.getName();
                }
            } else {
                name += "/" + currentName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * A non-empty childspace is returned as is. Otherwise the result is the fixed prefix followed
     * by "/fileID" for each ancestor of dataId, or "/dataId" alone when none is found. An
     * exception leaves the prefix plus whatever had already been appended.
     */
    public static String buildSpace(Context context, String dataId, String childspace) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setParentCatalogID(dataId);

        String space = "00019700101000000001";
        try {
            if (StringUtils.isEmpty(childspace)) {
                List<CloudFileInfoModel> list = CloudFileDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).getAllParentInfo(cloudFileInfoModel);
                if (list != null && list.size() > 0) {
                    for (CloudFileInfoModel data : list) {
                        space += "/" + data.getFileID();

                    }
                } else {
                    space += "/" + dataId;
                }
            } else {
                space = childspace;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }

    /**
     * The id is the MD5 of the absolute path, so the same path always yields the same id. A file
     * that does not exist still yields a Base, with lastModified and length both 0.
     */
    public static Base convertFile2Base(File file) {
        Base base = new Base();
        base.setId(MD5.getMD5String(file.getAbsolutePath()));
        base.setLocalPath(file.getAbsolutePath());
        base.setLastModifyTime(file.lastModified());
        base.setName(file.getName());
        base.setSize(file.length());
        base.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
        return base;
    }

    /**
     * If the transfer table already holds a record for this path, that record is returned.
     * Otherwise the new Base is built like convertFile2Base but without a size, and its digest is
     * the same path MD5 as its id, not a hash of the content.
     */
    public static Base convertFile2BaseforTransfer(Context context, String path) {

        // 先查询传输表中是否已有该文件的任务，有则直接返回
        Base transferBase = TransManagerUtil.queryTransferTask(context, path);

        if (transferBase == null) {
            Base base = new Base();
            File file = new File(path);
            base.setId(MD5.getMD5String(file.getAbsolutePath()));
            base.setLocalPath(file.getAbsolutePath());
            base.setLastModifyTime(file.lastModified());
            base.setName(file.getName());
            base.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
            String md5id = base.getId();
            base.setDigest(md5id);
            return base;
        } else {

            return transferBase;
        }
    }

    /**
     * Reuses an existing record for fn.localPath when present; otherwise the new Base carries the
     * URL and file details, but no id, size or digest.
     */
    public static Base convertUrlFile2Base(Context context, TransNode fn) {
        // 先查询传输表中是否已有该文件的任务，有则直接返回
        Base transferBase = TransManagerUtil.queryTransferTask(context, fn.localPath);

        if (transferBase == null) {
            Base base = new Base();
            base.setDownUrl(fn.url);
            File file = new File(fn.localPath);
            base.setLocalPath(file.getAbsolutePath());
            base.setLastModifyTime(file.lastModified());
            base.setName(file.getName());
            base.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
            return base;
        } else {

            return transferBase;
        }

    }

    /**
     * Only URLs containing "wap/hdownload" are parsed. The fileName and outlink query parameters
     * are both Base64 text and are replaced by their decoded strings. Null is returned when either
     * parameter is missing or empty, or fails to decode.
     */
    public static Base parseWapHdownloadUrl(String downUrl) {
        if (downUrl.lastIndexOf("wap/hdownload") == -1) {
            return null;
        }
        Uri uri = Uri.parse(downUrl);
        String fileName = uri.getQueryParameter("fileName");
        String downloadUrl = null;

        if (null != fileName && !fileName.equals("")) {
            // Spaces are turned back into "+" before decoding, since "+" is a Base64 character and
            // can arrive as a space in a query value.
            fileName = fileName.replaceAll(" ", "+");
            try {
                fileName = new String(Base64.decode(fileName, 2));
                // getName keeps only the last path segment, so a decoded "../x/a.txt" becomes
                // "a.txt". An empty result, "." or ".." is then rejected.
                fileName = new File(fileName).getName();
                if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                    fileName = null;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                fileName = null;
            }
        }
        else {
            fileName = null;
        }

        downloadUrl = uri.getQueryParameter("outlink");

        if (null != downloadUrl && !downloadUrl.equals("")) {
            downloadUrl = downloadUrl.replaceAll(" ", "+");
            try {
                downloadUrl = new String(Base64.decode(downloadUrl, 2));
            }
            catch (Exception e) {
                e.printStackTrace();
                downloadUrl = null;
            }
        }
        else {
            downloadUrl = null;
        }

        if (fileName == null || downloadUrl == null) {
            return null;
        }

        Base base = new Base();
        base.setName(fileName);
        base.setDownUrl(downloadUrl);

        return base;
    }

    /**
     * Setting 3 maps to low and 2 to high; every other value, including unset, gives original.
     */
    public static TransConstant.Quality convertInt2Quality(Context context) {
        int imageSize = ConfigUtil.getImageQuality(context);
        if (imageSize == 3) {
            return TransConstant.Quality.low;
        } else if (imageSize == 2) {
            return TransConstant.Quality.high;
        }
        return TransConstant.Quality.original;
    }

    /**
     * Checks only for an empty selection. A null or empty list toasts the no-image message when
     * the passed "intent_file_type" value is 1, otherwise the no-video message, and returns true.
     * A non-empty list returns false.
     */
    public static boolean isDownTransferTaskOverSize(Context context, List<?> downList) {

        if (null == downList || downList.size() == 0) {
            int fileType = 2;
            if (PassValueUtil.getValue("intent_file_type") != null) {
                fileType = ((int) PassValueUtil.getValue("intent_file_type"));
            }
            ToastUtil.showDefaultToast(context, fileType == 1 ? R.string.no_select_upload_img : R.string.no_select_upload_video);
            return true;
        }
        return false;
    }

    /**
     * Runs the same empty check. Then, if the first element is a FileBase or FileModel, it sums
     * the sizes of all elements, casting each to that type. It toasts and returns true when the
     * total exceeds the free size from RightsProvideCenter; an equal total fits. Other element
     * types return false.
     */
    public static boolean isTransferTaskOverSize(Context context, List<?> downList) {

        if (null == downList || downList.size() == 0) {
            int fileType = 2;
            if (PassValueUtil.getValue("intent_file_type") != null) {
                fileType = ((int) PassValueUtil.getValue("intent_file_type"));
            }
            ToastUtil.showDefaultToast(context, fileType == 1 ? R.string.no_select_upload_img : R.string.no_select_upload_video);
            return true;
        } else {
            if (downList.get(0) instanceof FileBase) {
                long unusevalue = RightsProvideCenter.getInstance().getFreeSize();
                long totalSize = 0;
                for (int i = 0; i < downList.size(); i++) {
                    totalSize += (((FileBase) downList.get(i)).getSize());
                }
                if (unusevalue < totalSize) {
                    ToastUtil.showDefaultToast(context, "您的存储空间不足，无法上传");
                    return true;
                }
                return false;
            }
            if (downList.get(0) instanceof FileModel) {
                long unusevalue = RightsProvideCenter.getInstance().getFreeSize();
                long totalSize = 0;
                for (int i = 0; i < downList.size(); i++) {
                    totalSize += (((FileModel) downList.get(i)).getFileSize());
                }
                if (unusevalue < totalSize) {
                    ToastUtil.showDefaultToast(context, "您的存储空间不足，无法上传");
                    return true;
                }
            }
        }
        return false;
    }

    // 获取转存时存储中的最优地址
    public static String getSdcardforStore(List<FileBase> downList) {
        // On API 18 and below, with more than one mounted card, this picks the first writable card
        // other than the default SDCARD whose free space exceeds the total size; otherwise it
        // keeps the default. HashSet order is unspecified, so when several cards qualify, which
        // one wins is not fixed. The DCIM subfolder path is then appended and created if missing.
        String path = GlobalConstants.CatalogConstant.SDCARD;
        if (Build.VERSION.SDK_INT <= 18) {
            long totalSize = 0;
            HashSet<String> mountedSdcards = SDCardUtils.getMountedSdcards();
            totalSize = getTotalSize(downList);
            if (mountedSdcards.size() > 1) {
                for (String mountPath : mountedSdcards) {
                    if (GlobalConstants.CatalogConstant.SDCARD.equals(mountPath))
                        continue;
                    File file = new File(mountPath);
                    if (!file.canWrite())
                        continue;
                    long sdMemorySize = FileUtil.getAvailableExternalMemorySize(mountPath);
                    if (totalSize < sdMemorySize) {
                        path = mountPath;
                        break;
                    }
                }
            }
        }
        path = path + File.separator + "DCIM" + File.separator + "和彩云";
        if (!FileUtil.isDirExist(path)) {
            FileUtil.createDir(path);
        }
        return path;

    }

    /**
     * A null list gives 0; sizes are summed as long.
     */
    protected static long getTotalSize(List<FileBase> downList) {
        long totalSize = 0;
        if (downList != null) {
            for (FileBase sm : downList) {
                totalSize += sm.getSize();
            }
        }
        return totalSize;

    }
}
