/*
 * Stores and reads records of finished transfers in the db_transfer_finished table, with each row
 * tied to a user through finish_user. insert builds one row from a TransferTaskInfo and posts the
 * task to MessageCenter. The list, count and lookup methods query by user, task type, name,
 * content id, parent id or digest, and rebuild TransferTaskInfo or CloudFileInfoModel objects from
 * the columns. The delete and update methods remove or rewrite rows. Task types are stored as
 * integers in finish_type and bound to queries as strings. The query methods close their cursors
 * through closeCursor and turn errors into empty, zero, null or false results instead of throwing
 * them.
 */
package com.chinamobile.mcloud.client.component.core.db.transferfinish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.core.db.DBUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers. The NBSInstrumented annotation goes with the NBSSQLiteInstrumentation
 * wrappers that some writes below call.
 */
@NBSInstrumented
public final class DBTransFinishedUtil {
	private static final String TAG = "DBTransFinishedUtil";

	/**
	 * Sets transfer_finish_upload_fullpath_name to selectPath on every row of this user whose
	 * finish_parentid equals contentID. Matching no rows is not an error.
	 */
	public static void updateLoadPath(String user,String selectPath,String contentID){

		StringBuilder builder = new StringBuilder();
		builder.append("update ")
				.append("db_transfer_finished")
				.append(" set ")
				.append("transfer_finish_upload_fullpath_name")
				.append(" = ?")
				.append(" where ")
				.append("finish_user")
				.append(" = ?")
				.append(" and ")
				.append("finish_parentid")
				.append(" = ?");

		// The bind order selectPath, user, contentID follows the three placeholders in the
		// statement: the set value first, then the two where conditions.
		Object[] bindArgs = new Object[] { selectPath, user, contentID };

		SQLiteDatabase sqLiteDatabase = DBUtils.getSQLiteDatabase();
		try {
			String sql = builder.toString();
			// When the handle is a SQLiteDatabase, execution goes through the networkbench
			// wrapper; otherwise execSQL is called directly. Both paths take the same SQL and bind
			// arguments.
			if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
				sqLiteDatabase.execSQL(sql, bindArgs);
			} else {
				NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, sql, bindArgs);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "getFinishCount Exception.", e);
		} finally {
			// The handle is closed in finally, so it is released whether the update succeeds or
			// throws.
			sqLiteDatabase.close();
		}
	}



	/**
	 * Deletes this user's finished rows that match each task's file name and task type; context is
	 * not read. A null or empty list, or an empty user, returns without touching the database.
	 * Because the match is by name, every row with the same name, user and type is removed, not
	 * just one row per task.
	 */
	public static void deleteTasks(Context context, String user,
			List<TransferTaskInfo> tasks) {
		if (tasks == null || tasks.isEmpty()
				|| StringUtils.isEmpty(user)) {
			return;
		}

		final SQLiteDatabase db = DBUtils.getSQLiteDatabase();
		// All deletes share one transaction. If any delete throws, the exception is logged,
		// setTransactionSuccessful is never reached, and endTransaction rolls back the whole
		// batch.
		db.beginTransaction();
		try {
			String name, type;
			for (TransferTaskInfo task : tasks) {
				String sql = "finish_name =?  and finish_user = ?  and finish_type = ? ";
				name = task.getFileName();
				// finish_type is compared as text, so the int task type becomes its decimal
				// string; for example, 2 becomes "2".
				type = "" + task.getTaskType();
				String[] whereArgs = new String[] { name, user, type };
				if (!(db instanceof SQLiteDatabase)) {
					db.delete("db_transfer_finished", sql,
							whereArgs);
				} else {
					NBSSQLiteInstrumentation.delete(db, "db_transfer_finished", sql,
							whereArgs);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e(TAG, "deleteTasks Exception.", e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Does the same batch delete, but matches rows on finish_contentId and user, and each entry of
	 * uploadedTasks is a content id. Like the list overload, it runs in one transaction, so a
	 * failure part way through leaves no row deleted.
	 */
	public static void deleteTasks(String user, String[] uploadedTasks) {
		if (uploadedTasks == null || uploadedTasks.length == 0
				|| StringUtils.isEmpty(user)) {
			return;
		}

		final SQLiteDatabase db = DBUtils.getSQLiteDatabase();
		db.beginTransaction();
		try {
			for (String taskId : uploadedTasks) {
				String sql = "finish_contentId =?  and finish_user = ? ";
				String[] whereArgs = new String[] { taskId, user };
				if (!(db instanceof SQLiteDatabase)) {
					db.delete("db_transfer_finished", sql,
							whereArgs);
				} else {
					NBSSQLiteInstrumentation.delete(db, "db_transfer_finished", sql,
							whereArgs);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e(TAG, "deleteTasks Exception.", e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Deletes a single match by name, user and type through DBUtils.delete. An empty name or user
	 * is a no-op, while type is passed through unchecked.
	 */
	public static void deleteTaskByName(Context context, String name, String user,
			String type) {
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(user)) {
			return;
		}

		String sql = "finish_name =?  and finish_user = ?  and finish_type = ? ";

		String[] whereArgs = new String[] { name, user, type };

		DBUtils.delete(context, "db_transfer_finished",
				sql, whereArgs);
	}
	
	/**
	 * 插入已完成的传输任务
	 * 
	 * @param context
	 * @param task
	 * @return
	 */
	public static boolean insert(Context context, TransferTaskInfo task, String user) {
		if (task == null) {
			LogUtil.i(TAG, "完成的任务插入库 task == null");
			return false;
		}

		// The task's base and node, and the node's file, must be non-null. Their fields are read
		// without checks, and a null would throw out of this method. finish_time is stamped with
		// the current epoch milliseconds, which getFinishList sorts on.
		ContentValues values = new ContentValues();
		values.put("finish_task_id", task.getTaskId());
		values.put("finish_contentId", task.getContentId());
		values.put("finish_name", task.getFileName());
		values.put("finish_type", task.getTaskType());
		values.put("finish_user", user);
		values.put("finish_thumb_url", task.getThumbnailUrl());
		values.put("finish_down_url", task.getBase().getDownUrl());
		values.put("finish_thumb_path", task.getBase().getThumbnailPath());
		values.put("finish_loc_path", task.getLocalPath());
		values.put("finish_size", task.getFileSize());
		values.put("transfer_finish_file_group_batchid", task.getNode().batchID);
		values.put("transfer_finish_file_group_id", task.getNode().file.groupID);
		values.put("transfer_finish_file_group_path", task.getNode().file.path);		
		values.put("finish_time", System.currentTimeMillis());
		values.put("finish_file_type", task.getFileType());
		values.put("finish_parentid", task.getParentCatalogId());
		values.put("transfer_finish_upload_fullpath_name", task.getBase().getUploadFullPathName());
		values.put("transfer_finish_file_digest", task.getDigest());
		DBUtils.insert(context, "db_transfer_finished", values);
		// 发送事件
		MessageCenter.getInstance().sendMessage(
				1073741865, task);
		// The result of DBUtils.insert is not read, so true comes back whenever task is non-null
		// and no exception escapes.
		return true;
	}

	/**
	 * Returns this user's finished transfers of the given types, newest first by finish_time,
	 * rebuilt as TransferTaskInfo objects marked finished. If anything throws, the stack trace is
	 * printed and the rows converted so far are returned.
	 */
	public static ArrayList<TransferTaskInfo> getFinishList(Context context,
			String user, String... taskType) {
		
		ArrayList<TransferTaskInfo> result = new ArrayList<TransferTaskInfo>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * ");
            sql.append(" from db_transfer_finished where finish_user = ?");
            sql.append(" and ");
            // Several types are OR-ed inside parentheses so the OR does not reach past the user
            // condition. For example, types "1" and "4" give finish_user = ? and ( finish_type = ?
            // or finish_type = ? ), while a single type gets no parentheses. The SQL always holds
            // one finish_type placeholder, so callers pass at least one type.
            if (taskType.length > 1) {
                sql.append(" ( ");
            }
            sql.append("finish_type = ?");
            // The closing parenthesis is added only with the last extra placeholder, when i equals
            // length minus 1. It pairs with the opening one added above.
            for (int i = 1 ;i < taskType.length; i++) {
                if (i+1==taskType.length) {
                    sql.append(" or finish_type = ? )");
                } else {
                    sql.append(" or finish_type = ?");
                }
            }
            sql.append(" order by finish_time desc");

            StringBuilder sb = new StringBuilder();
            // The bind arguments follow the placeholders: user first, then each type in order,
            // giving for example [user, "1", "4"].
            String[] taskTypearr = new String[taskType.length + 1];
            taskTypearr[0] = user;

            int j = 0;
            while (j < taskType.length) {
                sb.append("," + taskType[j]);
                taskTypearr[j + 1] = taskType[j++];
            }

            LogUtil.i(TAG, "获取传输列表sql.toString()=" + sql.toString());
            // A null cursor skips the loop and leaves the result empty.
            cursor = DBUtils.query(context, sql.toString(), taskTypearr);

            // The download directory is read once from preferences (empty when unset) and handed
            // to every TransferTaskInfo built below.
            String downloadDir = new SharedPreferenceUtil(CCloudApplication.getContext()).getString("key_sp_dir", "");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TransNode node = new TransNode();
                    FileNode file = new FileNode();
                    int type = cursor.getInt(cursor
                            .getColumnIndexOrThrow("finish_type"));
                    // Maps stored type codes to TransNode types: 2 is upload, 8 groupShareUpload,
                    // 1 download, 7 groupShareDownload, 5 safeBoxDownload and 6 safeBoxUpload. Any
                    // other code, such as 4, falls back to downloadURL.
                    if (type == 2) {
                        node.type = TransNode.Type.upload;
                    } else if (type == 8) {
                        node.type = TransNode.Type.groupShareUpload;
                    } else if (type == 1) {
                        node.type = TransNode.Type.download;
                    } else if (type == 7) {
                        node.type = TransNode.Type.groupShareDownload;
                    } else if (type == 5) {
                        node.type = TransNode.Type.safeBoxDownload;
                    } else if (type == 6) {
                        node.type = TransNode.Type.safeBoxUpload;
                    } else {
                        node.type = TransNode.Type.downloadURL;
                    }
                    node.id = cursor.getString(cursor
                            .getColumnIndexOrThrow("finish_task_id"));
                    file.id = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow("finish_contentId"));
                    file.name = cursor.getString(cursor
                            .getColumnIndexOrThrow("finish_name"));
                    node.localPath = cursor.getString(cursor
                            .getColumnIndexOrThrow("finish_loc_path"));
                    file.size = cursor.getLong(cursor
                            .getColumnIndexOrThrow("finish_size"));
                    file.thumbnailURL = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow("finish_thumb_url"));
                    file.parentID = cursor.getString(cursor
                            .getColumnIndexOrThrow("finish_parentid"));
                    file.groupID = cursor.getString(cursor
                            .getColumnIndexOrThrow("transfer_finish_file_group_id"));
                    file.path = cursor.getString(cursor
                            .getColumnIndexOrThrow("transfer_finish_file_group_path"));
                    node.file = file;
                    node.uploadFullPathName = cursor.getString(cursor
							.getColumnIndexOrThrow("transfer_finish_upload_fullpath_name"));
                    node.batchID = cursor.getString(cursor
                            .getColumnIndexOrThrow("transfer_finish_file_group_batchid"));
                    TransferTaskInfo taskInfo = new TransferTaskInfo(node,downloadDir);
                    // Fields kept on the task's base rather than in TransNode are filled after
                    // construction, each from its own column.
                    taskInfo.getBase()
                            .setDownUrl(cursor.getString(
                                    cursor.getColumnIndexOrThrow("finish_down_url")));
                    taskInfo.getBase()
                            .setThumbnailPath(cursor.getString(cursor
                                    .getColumnIndexOrThrow("finish_thumb_path")));
                    taskInfo.getBase()
                            .setLastModifyTime(cursor.getLong(
                                    cursor.getColumnIndexOrThrow("finish_time")));
                    taskInfo.getBase()
                            .setFileType(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("finish_file_type")));
                    taskInfo.getBase()
                            .setParentCatalogId(cursor
                                    .getString(cursor
                                            .getColumnIndexOrThrow("finish_parentid")));
                    taskInfo.setFinished(true);
                    // Only type 4 rows get the stored finish_size copied onto the task explicitly;
                    // the other types rely on what the constructor takes from the node.
                    if (type == 4) {
                        taskInfo.setFileSize(file.size);
                    }
                    result.add(taskInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

	/**
	 * A download-only listing fixed to types 1 and 4, newest first. It uses the one-argument
	 * TransferTaskInfo constructor and reads fewer columns than getFinishList: there are no
	 * parent, group or batch fields on the node. Errors print a stack trace and return the rows
	 * built so far.
	 */
	@Deprecated
	public static ArrayList<TransferTaskInfo> getDownloadFinishList(Context context,
			String user, int start, int size) {
		ArrayList<TransferTaskInfo> result = new ArrayList<TransferTaskInfo>();
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select * ");

			sql.append(" from db_transfer_finished where finish_user = ?");
			sql.append(" and (finish_type = ?");
			sql.append(" or finish_type = ?)");
			sql.append(" order by finish_time desc");

			LogUtil.i(TAG, "获取传输列表sql.toString()=" + sql.toString());
			cursor = DBUtils
					.query(
							context,
							sql.toString(),
							new String[] {
									user,
									String.valueOf(1),
									String.valueOf(4) });

			if (cursor != null && cursor.moveToFirst()) {
				do {
					TransNode node = new TransNode();
					FileNode file = new FileNode();
					int type = cursor
							.getInt(cursor
									.getColumnIndexOrThrow("finish_type"));
					// Type 1 maps to download; the only other type selected here is 4, which
					// becomes downloadURL.
					if (type == 1) {
						node.type = TransNode.Type.download;
					} else {
						node.type = TransNode.Type.downloadURL;
					}
					node.id = cursor
							.getString(cursor
									.getColumnIndexOrThrow("finish_task_id"));
					file.id = cursor
							.getString(cursor
									.getColumnIndexOrThrow("finish_contentId"));
					file.name = cursor
							.getString(cursor
									.getColumnIndexOrThrow("finish_name"));
					node.localPath = cursor
							.getString(cursor
									.getColumnIndexOrThrow("finish_loc_path"));
					file.size = cursor
							.getLong(cursor
									.getColumnIndexOrThrow("finish_size"));
					file.thumbnailURL = cursor
							.getString(cursor
									.getColumnIndexOrThrow("finish_thumb_url"));
					node.uploadFullPathName = cursor.getString(cursor
							.getColumnIndexOrThrow("transfer_finish_upload_fullpath_name"));
					node.file = file;
					TransferTaskInfo taskInfo = new TransferTaskInfo(node);

					taskInfo.getBase()
							.setDownUrl(
									cursor.getString(cursor
											.getColumnIndexOrThrow("finish_down_url")));
					taskInfo.getBase()
							.setThumbnailPath(
									cursor.getString(cursor
											.getColumnIndexOrThrow("finish_thumb_path")));
					taskInfo.getBase()
							.setLastModifyTime(
									cursor.getLong(cursor
											.getColumnIndexOrThrow("finish_time")));
					taskInfo.getBase()
							.setFileType(
									cursor.getInt(cursor
											.getColumnIndexOrThrow("finish_file_type")));
					taskInfo.getBase()
							.setParentCatalogId(
									cursor.getString(cursor
											.getColumnIndexOrThrow("finish_parentid")));
					taskInfo.setFinished(true);
					if (type == 4) {
						taskInfo.setFileSize(file.size);
					}
					result.add(taskInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	/**
	 * Counts the user's rows of one type with count(1), read back through the counts alias.
	 * Returns 0 when the cursor is null or empty, or when the query throws. Being synchronized on
	 * the class, it and getDownloadFinishCount never run at the same time.
	 */
	public synchronized static int getFinishCount(Context context, String user,
			String taskType) {
		StringBuilder builder = new StringBuilder();
		int count = 0;
		try {
			builder.append("select count(1) as counts from ")
					.append("db_transfer_finished").append(" where ")
					.append("finish_user").append(" = ? and ")
					.append("finish_type").append(" = ? ");

			String[] args = { user, taskType };

			Cursor cursor = null;
			try {
				cursor = DBUtils.query(context, builder.toString(), args);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						count = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "getFinishCount Exception.", e);
			} finally {
				closeCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Does the same count over types 1 and 4 together, matching the rows getDownloadFinishList
	 * returns.
	 */
	public synchronized static int getDownloadFinishCount(Context context,
			String user) {
		StringBuilder builder = new StringBuilder();
		int count = 0;
		try {
			builder.append("select count(1) as counts from ")
					.append("db_transfer_finished").append(" where ")
					.append("finish_user").append(" = ? and (")
					.append("finish_type").append(" = ? or ")
					.append("finish_type").append(" = ?)");

			String[] args = { user,
					String.valueOf(1),
					String.valueOf(4) };

			Cursor cursor = null;
			try {
				cursor = DBUtils.query(context, builder.toString(), args);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						count = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "getFinishCount Exception.", e);
			} finally {
				closeCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/* 查询该用户某目录下的第一条完成记录*/
	public static CloudFileInfoModel getFirstTaskInfoByCatalogId(Context context, String userId, String parentCatalogId) {
		// A null or empty user or catalog id returns null without a query. The SQL has no order
		// by, so the record used is whichever one the cursor yields first. Null also comes back
		// when nothing matches or the query throws.
		CloudFileInfoModel cloudFileInfoModel = null;
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(parentCatalogId)) {
			return null;
		}
		StringBuffer sql = new StringBuffer();
		sql.append("select * ");
		sql.append(" from db_transfer_finished where finish_user = ?");
		sql.append(" and finish_parentid = ?");

		Cursor cursor = null;
		try {
			cursor = DBUtils.query(context, sql.toString(), new String[]{userId,parentCatalogId});
			if (cursor != null && cursor.moveToFirst()) {
				cloudFileInfoModel = new CloudFileInfoModel();
				cloudFileInfoModel.setFileID(cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId")));
				cloudFileInfoModel.setName(cursor.getString(cursor.getColumnIndexOrThrow("finish_name")));
				cloudFileInfoModel.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path")));
				cloudFileInfoModel.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("finish_size")));
				cloudFileInfoModel.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url")));
				cloudFileInfoModel.setParentCatalogID(cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
				// Local path and upload path are both filled from finish_loc_path. Of the three
				// model lookups, only this one also copies the upload full path name.
				cloudFileInfoModel.setUploadPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path")));
				cloudFileInfoModel.setUploadFullPath(cursor.getString(cursor.getColumnIndexOrThrow("transfer_finish_upload_fullpath_name")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return cloudFileInfoModel;
	}

	/* 按内容ID和任务类型查询该用户的完成记录*/
	public static CloudFileInfoModel getTaskInfoById(Context context,
													 String user, String fileId,int fileType) {
		// Looks up one row by user, content id and type, with the int type bound as its decimal
		// string. An empty user or id gives null, as do no match and a failed query.
		CloudFileInfoModel cloudFileInfoModel = null;
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(fileId)) {
			return null;
		}
		StringBuffer sql = new StringBuffer();
		sql.append("select * ");
		sql.append(" from db_transfer_finished where finish_user = ?");
		sql.append(" and finish_contentId = ?");
		sql.append(" and finish_type = ?");

		Cursor cursor = null;
		try {
			cursor = DBUtils.query(context, sql.toString(), new String[]{user, fileId,String.valueOf(fileType)});
			if (cursor != null && cursor.moveToFirst()) {
				cloudFileInfoModel = new CloudFileInfoModel();
				cloudFileInfoModel.setFileID(cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId")));
				cloudFileInfoModel.setName(cursor.getString(cursor.getColumnIndexOrThrow("finish_name")));
				cloudFileInfoModel.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path")));
				cloudFileInfoModel.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("finish_size")));
				cloudFileInfoModel.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url")));
				cloudFileInfoModel.setParentCatalogID(cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
				cloudFileInfoModel.setUploadPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return cloudFileInfoModel;
	}
	/**
	 * 根据文件摘要判断是否重复
	 * @param context
	 * @param digest
	 * @return
	 */
	public static boolean isFileDuplicate(Context context, String digest) {
		// A digest counts as a duplicate only when queryByDigest finds a finished download with it
		// and that record's local file still exists on disk. A null local path makes the File
		// constructor throw NullPointerException, which is caught, so the result is false.
		CloudFileInfoModel cloudFileInfoModel = queryByDigest(context, digest);
		if (null != cloudFileInfoModel) {
			try {
				File file = new File(cloudFileInfoModel.getLocalPath());
				if (file.exists()) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static boolean isTaskExist(Context context, String user,
			String fileName, String fileType) {
		// Reports whether any row matches user, name and type. Unlike the other lookups, it does
		// no empty checks, and it returns false if the query throws.
		boolean exist = false;
		StringBuffer sql = new StringBuffer();
		sql.append("select * ");
		sql.append(" from db_transfer_finished where finish_user = ?");
		sql.append(" and finish_name = ?");
		sql.append(" and finish_type = ?");
		Cursor cursor = null;
		try {
			cursor = DBUtils.query(context, sql.toString(), new String[] {
					user, fileName, fileType });
			if (cursor != null && cursor.moveToFirst()) {
				exist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return exist;
	}

	/**
	 * Null-safe and skips cursors that are already closed, so each finally block can call it
	 * without checks.
	 */
	private static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * 根据摘要查询已下载的文件
	 * @param context
	 * @param digest
	 * @return
	 */
	public static CloudFileInfoModel queryByDigest(Context context, String digest) {
		// Searches only type 1 rows, so upload records with the same digest are ignored. A null or
		// empty digest returns null without a query. With several matches, the first row from the
		// cursor is used.
		if (StringUtil.isNullOrEmpty(digest)) {
			return null;
		}
		CloudFileInfoModel cloudFileInfoModel = null;
		StringBuffer sql = new StringBuffer();
		sql.append("select * ");
		sql.append(" from db_transfer_finished where transfer_finish_file_digest = ?");
		sql.append(" and finish_type = ?");

		Cursor cursor = null;
		try {
			cursor = DBUtils.query(context, sql.toString(), new String[] {
					digest, String.valueOf(1) });
			if (cursor != null && cursor.moveToFirst()) {
				cloudFileInfoModel = new CloudFileInfoModel();
				cloudFileInfoModel
						.setFileID(cursor.getString(cursor
								.getColumnIndexOrThrow("finish_contentId")));
				cloudFileInfoModel.setName(cursor.getString(cursor
						.getColumnIndexOrThrow("finish_name")));
				cloudFileInfoModel
						.setLocalPath(cursor.getString(cursor
								.getColumnIndexOrThrow("finish_loc_path")));
				cloudFileInfoModel
						.setSize(cursor.getLong(cursor
								.getColumnIndexOrThrow("finish_size")));
				cloudFileInfoModel
						.setThumbnailURL(cursor.getString(cursor
								.getColumnIndexOrThrow("finish_thumb_url")));
				cloudFileInfoModel
						.setParentCatalogID(cursor.getString(cursor
								.getColumnIndexOrThrow("finish_parentid")));
				cloudFileInfoModel
						.setUploadPath(cursor.getString(cursor
								.getColumnIndexOrThrow("finish_loc_path")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return cloudFileInfoModel;
	}
}
