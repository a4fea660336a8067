/*
 * Utility helpers that filter cloud files by content type, mark local file entries with the state
 * of matching transfer tasks, and sort files newest first. matchBase drives the transfer matching.
 * It looks up a task for each entry and passes each match to setBaseByTransferTask to set the
 * entry's state. For category 2 it then drops entries that match a type-1 task, through
 * removeUnFinishTask. The list given to matchBase is changed in place.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class FileCheckUtil {
	
	private FileCheckUtil() {
	}
	
	/**
	 * 过滤文件类型
	 * 
	 * @param list
	 * @param type
	 * @return
	 */
	public static List<CloudFileInfoModel> filterFileForType(List<CloudFileInfoModel> list, int type) {
		// Builds a new list, so the input list stays as it is; a null list throws
		// NullPointerException when iterated.
		List<CloudFileInfoModel> newList = new ArrayList<CloudFileInfoModel>();
		for (CloudFileInfoModel file : list) {
			if(file.getContentType() == type) {
				newList.add(file);
			}
		}
		return newList;
	}
	
	/**
	 * 匹配传输任务的状态
	 * 
	 * @param cKbaseList
	 * @param context
	 * @param category
	 */
	public static void matchBase(List<FileBase> cKbaseList, Context context, int category) {
		// Null or empty lists return at once, without using the task manager.
		if (cKbaseList == null || cKbaseList.isEmpty()) {
			return;
		}
		try {
			ConfigUtil.getPhoneNumber(context);
			// Categories 2 and 8 match tasks by the entry's path; every other category matches
			// download tasks by the entry's id.
			if (category == 2
					|| category == 8) {
				for (FileBase file : cKbaseList) {
					TransferTaskInfo tti = TransferTaskManager.getInstance(
							context).getTransferTask(category, file.getPath());
					if (tti != null) {
						setBaseByTransferTask(file, tti, category);
					}
				}
			} else {
				for (FileBase file : cKbaseList) {
					TransferTaskInfo tti = TransferTaskManager.getInstance(context)
							.getTransferDownloadTask(category, file.getId());
					if (null != tti) {
						setBaseByTransferTask(file, tti, category);
					}
				}
			}
			
			// 备份入口的文件传输状态管理
			removeUnFinishTask(cKbaseList, context, category);
		} catch (Exception e) {
			// Any exception is printed and swallowed, so entries handled before it keep their new
			// state.
			e.printStackTrace();
		}
	}
	
	private static void removeUnFinishTask(List<FileBase> cKbaseList, Context context, int category) {
		
		// Only category 2 removes entries; every other category returns with the list unchanged.
		if(category != 2) {
			return;
		}
		try {
			List<TransferTaskInfo> transferTTItems = TransferTaskManager.getInstance(context).getTaskList();
			if (transferTTItems == null || transferTTItems.size() < 1) {
				return;
			}
			FileBase base;
			Iterator<FileBase> baseIterator = cKbaseList.iterator();
			while (baseIterator.hasNext()) {
				base = baseIterator.next();
				
				for (TransferTaskInfo tti : transferTTItems) {
					if (null == tti || tti.getTaskType() != 1) {
						continue;
					} 
					
					// An entry is dropped when its path equals the task's folder from
					// ActivityUtil.getFilePath, plus "/", plus the name from
					// BaseUtils.getDownloadName. Removing through the iterator avoids
					// ConcurrentModificationException, and break stops at the first match.
					if (base.getPath().equals(ActivityUtil.getFilePath(context, tti.getFilePath()) + "/" + BaseUtils.getDownloadName(tti.getFileName(), tti.getContentId()))) {
						baseIterator.remove();
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 调整本地查询的文件传输状态
	 * 
	 * @param base
	 * @param tti
	 * @param category
	 */
	public static void setBaseByTransferTask(FileBase base, TransferTaskInfo tti, int category) {
		
		// Statuses 0, 2 and 3 share one state and status 1 has another; category 2 uses 13 and 14,
		// other categories use 3 and 4. For example, status 1 with category 8 gives state 4. Any
		// other status leaves the state unchanged.
		int status = tti.getStatus();
		if (status == 2 || status == 0
				|| status == 3) {
			if (category == 2) {
				base.setState(13);
			} else {
				base.setState(3);
			}
		} else if (tti.getStatus() == 1) {
			if (category == 2) {
				base.setState(14);
			} else {
				base.setState(4);
			}
		}
	}
	
	/**
	 * 文件按时间排序
	 *
	 */
	public static void sortFileLists(List<File> sortList) {
		try {
			if (!sortList.isEmpty()) {
				// Sorts in place by lastModified, descending: a file modified at 2000 comes before
				// one modified at 1000. A null on either side compares as equal.
				Collections.sort(sortList, new Comparator<File>() {
					public int compare(File file, File newFile) {
						if (file == null || newFile == null) {
							return 0;
						}
						if (file.lastModified() < newFile.lastModified()) {
							return 1;
						} else if (file.lastModified() == newFile
								.lastModified()) {
							return 0;
						} else {
							return -1;
						}
					}
				});
			}
		} catch (IllegalArgumentException e) {
			// If the sort throws IllegalArgumentException, the file at TEMP_LOC_IMAGE_PATH is
			// deleted when present, and the exception goes no further.
			File filePath = new File(DisplayConstants.TEMP_LOC_IMAGE_PATH);
			if (filePath.exists()) {
				filePath.delete();
			}
		}
	}
}
