/*
 * Derives transfer states for cloud file models and sorts two kinds of lists in place. A file ID
 * is matched against the task lists held by TransferTaskManager and SafeBoxTransferTaskManager,
 * and the first task whose content ID equals it decides the result. That task's status is mapped
 * to a small integer: statuses 0, 2 and 3 form one group and status 1 another, with separate
 * mapping methods for CloudFileInfoModel, FileModel and Base targets. Lookups swallow exceptions
 * and fall back to -1, or they leave models unchanged. The class holds no state and cannot be
 * instantiated.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.ui.share.ShareItemInfo;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class FileCheckUtil {
    private FileCheckUtil() {
    }

    /**
     * Wraps the ID in a fresh model that carries only the file ID, so the model overload does the
     * matching. An unmatched ID yields -1.
     */
    public static int getDownloadState(String fileId, Context context) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setFileID(fileId);
        return getDownloadState(model, context);
    }

    /**
     * Maps a task status to a state: 0, 2 or 3 give 3, 1 gives 4, and anything else gives -1. For
     * example, status 2 returns 3. The model argument does not affect the result.
     */
    public static int getStateByTransferTask(CloudFileInfoModel model, TransferTaskInfo info) {
        int status = info.getStatus();
        if ((status != 2) && (status != 0) && (status != 3)) {
            if (status == 1) {
                return 4;
            }
            return -1;
        }
        return 3;
    }

    /**
     * Each model gets the mapped state of the first type-1 task in the regular list whose content
     * ID equals the model's file ID. Models with no match keep their state, and a null or empty
     * task list leaves every model untouched. Any exception, such as a model with a null file ID,
     * ends the pass silently, so later models are not updated.
     */
    public static void matchUploadBase(List<CloudFileInfoModel> list, Context context) {
        if ((list == null) || (list.isEmpty())) {
            return;
        }
        try {
            List<TransferTaskInfo> taskList = TransferTaskManager.getInstance(context).getTaskList();
            if ((taskList != null) && (!taskList.isEmpty())) {
                Iterator<CloudFileInfoModel> modelIterator = list.iterator();
                while (modelIterator.hasNext()) {
                    CloudFileInfoModel model = modelIterator.next();
                    Iterator<TransferTaskInfo> taskIterator = taskList.iterator();
                    while (taskIterator.hasNext()) {
                        TransferTaskInfo info = taskIterator.next();
                        if ((info.getTaskType() == 1) && (model.getFileID().equals(info.getContentId()))) {
                            setStateByTransferTask(model, info);
                            break;
                        }
                    }
                }
                return;
            }
            return;
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the same status grouping, but type 2 selects 13 and 14 instead of 3 and 4. For example,
     * status 1 with type 2 sets 14, and status 0 with type 5 sets 3. Statuses outside 0 to 3 leave
     * the base unchanged.
     */
    public static void setBaseByTransferTask(Base base, TransferTaskInfo info, int type) {
        int status = info.getStatus();
        if ((status != 2) && (status != 0) && (status != 3)) {
            if (info.getStatus() == 1) {
                if (type == 2) {
                    base.setState(14);
                    return;
                }
                base.setState(4);
                return;
            }
        } else {
            if (type == 2) {
                base.setState(13);
                return;
            }
            base.setState(3);
        }
    }

    /**
     * Sets state 3 for statuses 0, 2 and 3, and state 4 for status 1. Any other status leaves the
     * model's state as it was instead of setting -1.
     */
    public static void setStateByTransferTask(CloudFileInfoModel model, TransferTaskInfo info) {
        int status = info.getStatus();
        if ((status != 2) && (status != 0) && (status != 3)) {
            if (status == 1) {
                model.setState(4);
            }
        } else {
            model.setState(3);
        }
    }

    /**
     * Sorts newest first by last-modified time, so files modified at 200 and 100 end up in that
     * order. A pair with a null element compares as equal. Only IllegalArgumentException is
     * caught, so a null list throws.
     */
    public static void sortFileLists(List<File> list) {
        try {
            if (!list.isEmpty()) {
                Collections.sort(list, new Comparator<File>() {
                    public int compare(File file1, File file2) {
                        if ((file1 == null) || (file2 == null)) {
                            return 0;
                        }
                        if (file1.lastModified() < file2.lastModified()) {
                            return 1;
                        }
                        if (file1.lastModified() == file2.lastModified()) {
                            return 0;
                        }
                        return -1;
                    }
                });
                return;
            }
            return;
        } catch (IllegalArgumentException e) {
        }
        // Reached only when sorting threw IllegalArgumentException. The temporary image file at
        // DisplayConstants.TEMP_LOC_IMAGE_PATH is then removed if it exists.
        File tempFile = new File(DisplayConstants.TEMP_LOC_IMAGE_PATH);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Sorts by descending index, so indices 1, 3, 2 become 3, 2, 1. It returns the same list
     * instance, also for an empty list or when the sort throws IllegalArgumentException.
     */
    public static List<ShareItemInfo> sortShareLists(List<ShareItemInfo> list) {
        try {
            if (!list.isEmpty()) {
                Collections.sort(list, new Comparator<ShareItemInfo>() {
                    public int compare(ShareItemInfo info1, ShareItemInfo info2) {
                        if ((info1 != null) && (info2 != null)) {
                            if (info1.getIndex() < info2.getIndex()) {
                                return 1;
                            }
                            if (info1.getIndex() > info2.getIndex()) {
                                return -1;
                            }
                            return 0;
                        }
                        return 0;
                    }
                });
                return list;
            }
        } catch (IllegalArgumentException ignored) {
        }
        return list;
    }

    /**
     * Returns the mapped state of the first task of type 1, 5 or 7 whose content ID equals the
     * model's file ID. The result is -1 for a null model, no match, an unmapped status or any
     * exception.
     */
    public static int getDownloadState(CloudFileInfoModel model, Context context) {
        if (model == null) {
            return -1;
        }
        try {
            List<TransferTaskInfo> taskList = TransferTaskManager.getInstance(context).getTaskList();
            // Safe box tasks are appended after the regular ones, so when both lists hold a match
            // the regular task wins.
            taskList.addAll(SafeBoxTransferTaskManager.getInstance(context).getTaskList());
            if (!taskList.isEmpty()) {
                Iterator<TransferTaskInfo> taskIterator = taskList.iterator();
                while (taskIterator.hasNext()) {
                    TransferTaskInfo info = taskIterator.next();
                    if (((info.getTaskType() != 1) && (info.getTaskType() != 7) && (info.getTaskType() != 5)) || (!model.getFileID().equals(info.getContentId()))) {
                        continue;
                    }
                    return getStateByTransferTask(model, info);
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * FileModel counterpart that writes the check status: 4 for statuses 0, 2 and 3, 5 for status
     * 1, and no change otherwise.
     */
    public static void setStateByTransferTask(FileModel model, TransferTaskInfo info) {
        int status = info.getStatus();
        if ((status != 2) && (status != 0) && (status != 3)) {
            if (status == 1) {
                model.setCheckStatus(5);
            }
        } else {
            model.setCheckStatus(4);
        }
    }
}
