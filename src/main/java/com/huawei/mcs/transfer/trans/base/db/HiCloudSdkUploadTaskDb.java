/*
 * Stores HiCloud SDK upload tasks in two tables through UserDBUtils: HiCloudSdkUploadTask holds
 * one row per file, keyed by parentCatalogID and localPath, and HiCloudSdkUploadMultiTask holds
 * one row per part, keyed additionally by partNumber. Writers turn a model into ContentValues,
 * writing either every column or only the non-null ones, then insert or update. Readers copy the
 * first cursor row into a model and close the cursor in a finally block. Every write other than
 * the deletes requires a user_account entry in McsConfig and returns 0 without one. Exceptions are
 * logged under TAG and reported as null, 0 or -1 instead of being thrown.
 */
package com.huawei.mcs.transfer.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.transfer.base.database.UserDBUtils;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HiCloudSdkUploadTaskDb {

    public static final String TAG = "HiCloudSdkUploadTaskDb";

    /**
     * Equals 86,400,000. The product fits in an int, and declaring it long makes later
     * multiplication by a day count run in long arithmetic.
     */
    private static final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * Returns the first HiCloudSdkUploadTask row matching both keys. It returns null for an empty
     * parentCatalogID, when no row matches, or when the query throws.
     */
    public static HiCloudSdkUploadTaskModel queryByID(Context context, String parentCatalogID, String localPath) {
        if (StringUtil.isNullOrEmpty(parentCatalogID)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkUploadTask", null,
                    "parentCatalogID =? AND localPath =?",
                    new String[] {
                            parentCatalogID, localPath
                    }, null, null, null);
            if (null == cursor || cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            // The model is built here, before the finally block closes the cursor, because the
            // conversion reads directly from the open cursor.
            return cursorToSDKHiCloudTransListModel(cursor);
        } catch (Exception e) {
            Logger.e(TAG, "queryByRemotePath query Exception.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same lookup as queryByID, except that rows in the removed state are skipped. A caller can
     * therefore get null even though queryByID would find a row.
     */
    public static HiCloudSdkUploadTaskModel queryByIDIgnoreRemove(Context context, String parentCatalogID, String localPath) {
        if (StringUtil.isNullOrEmpty(parentCatalogID)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // state 10000 marks a removed task
            cursor = UserDBUtils.query(context, "HiCloudSdkUploadTask", null,
                    "parentCatalogID =? AND localPath =? AND state <>?", new String[] {
                            parentCatalogID, localPath, String.valueOf(10000)
                    }, null, null, null);
            if (null == cursor || cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursorToSDKHiCloudTransListModel(cursor);
        } catch (Exception e) {
            Logger.e(TAG, "queryByRemotePath query Exception.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up a single part row in HiCloudSdkUploadMultiTask. The part is identified by the same
     * two keys as the file plus partNumber.
     */
    public static HiCloudSdkUploadStepTaskModel queryStepByID(Context context, String parentCatalogID, String localPath, String partNumber) {
        if (StringUtil.isNullOrEmpty(parentCatalogID)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkUploadMultiTask", null,
                    "parentCatalogID =? AND partNumber =? AND localPath =?",
                    new String[] {
                            parentCatalogID, partNumber, localPath
                    }, null, null, null);
            if (null == cursor || cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursorToSDKHiCloudTransStepModel(cursor);
        } catch (Exception e) {
            Logger.e(TAG, "queryByRemotePath query Exception.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * No ordering is requested, so when several rows share the state, the model returned is
     * whichever row the cursor yields first.
     */
    public static HiCloudSdkUploadTaskModel queryByState(Context context, String state) {
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkUploadTask", null, "state =?",
                    new String[] {
                        state
                    }, null, null, null);
            if (null == cursor || cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursorToSDKHiCloudTransListModel(cursor);
        } catch (Exception e) {
            Logger.e(TAG, "queryByState query Exception.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Collects the taskIDs of rows whose clearTime lies more than the configured number of days
     * after createTime. It returns null when the table is empty or the query fails. When rows
     * exist but none has expired, it returns an empty list.
     */
    public static List<String> queryOverTimeTask(Context context) {
        Cursor cursor = null;
        try {
            // Only the three columns that the expiry check needs are fetched. cursorToOvertimeTask
            // looks them up by name.
            cursor = UserDBUtils.query(context, "HiCloudSdkUploadTask", new String[] {
                    "taskID", "createTime", "clearTime"
            }, null, null, null, null, null);
            List<String> list = new ArrayList<String>();
            if (null == cursor || cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            // The do-while loop relies on the moveToFirst call above, so the first row is examined
            // before moveToNext advances.
            do {
                String taskID = cursorToOvertimeTask(cursor);
                if (taskID != null) {
                    list.add(taskID);
                }
            } while (cursor.moveToNext());
            return list;
        } catch (Exception e) {
            Logger.e(TAG, "queryByRemotePath query Exception.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the row's taskID if the row has expired, otherwise null. A null return makes
     * queryOverTimeTask skip the row.
     */
    private static String cursorToOvertimeTask(Cursor cursor) {
        int taskIDIndex = cursor.getColumnIndex("taskID");
        int createTimeIndex = cursor.getColumnIndex("createTime");
        int clearTimeIndex = cursor.getColumnIndex("clearTime");
        if (isOverTimeDays(cursor.getString(createTimeIndex), cursor.getString(clearTimeIndex))) {
            return cursor.getString(taskIDIndex);
        }
        return null;
    }

    /**
     * Whether the span between the two times exceeds the configured expiry in days.
     */
    private static boolean isOverTimeDays(String createTime, String clearTime) {
        // Both times must match this fourteen-digit pattern. A null or differently formatted value
        // makes parse throw, and the catch below then treats the row as not expired.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date createDate = dateFormat.parse(createTime);
            Date clearDate = dateFormat.parse(clearTime);
            long createMilliSecond = createDate.getTime();
            long clearMilliSecond = clearDate.getTime();
            // The configured value is a whole number of days, and multiplying it by the long
            // constant avoids int overflow. For example, an expiry of 7 gives 604,800,000 ms. A
            // clearTime 8 days after createTime differs by 691,200,000, so the method returns
            // true; exactly 7 days apart is not greater, so it returns false.
            if ((clearMilliSecond - createMilliSecond) > (Integer)(McsConfig.getObject("hiCloud_Upload_ExpireTime"))
                    * MILLISECONDS_PER_DAY) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.e(TAG, "isOverTime7Days Exception ", e);
            return false;
        }
    }

    /**
     * Copies every task column of the current cursor row into a new model by looking each column
     * up by name. The stored column cid maps to model.id, and group_path and group_id map to
     * groupPath and groupID.
     */
    private static HiCloudSdkUploadTaskModel cursorToSDKHiCloudTransListModel(Cursor cursor) {
        int typeIndex = cursor.getColumnIndex("type");
        int remotePathIndex = cursor.getColumnIndex("remotePath");
        int remoteUrlIndex = cursor.getColumnIndex("remoteUrl");
        int localPathIndex = cursor.getColumnIndex("localPath");
        int contentIDIndex = cursor.getColumnIndex("contentID");
        int parentCatalogIDIndex = cursor.getColumnIndex("parentCatalogID");
        int taskIDIndex = cursor.getColumnIndex("taskID");
        int idIndex = cursor.getColumnIndex("cid");
        int contentNameIndex = cursor.getColumnIndex("contentName");
        int sizeIndex = cursor.getColumnIndex("size");
        int contentSuffixIndex = cursor.getColumnIndex("contentSuffix");
        int etagIndex = cursor.getColumnIndex("etag");
        int fileVersionIndex = cursor.getColumnIndex("fileVersion");
        int digestIndex = cursor.getColumnIndex("digest");
        int createTimeIndex = cursor.getColumnIndex("createTime");
        int clearTimeIndex = cursor.getColumnIndex("clearTime");
        int stateIndex = cursor.getColumnIndex("state");
        int groupPathIndex = cursor.getColumnIndex("group_path");
        int groupIDIndex = cursor.getColumnIndex("group_id");
        int seqNoIndex = cursor.getColumnIndex("seqNo");

        HiCloudSdkUploadTaskModel model = new HiCloudSdkUploadTaskModel();
        model.type = cursor.getInt(typeIndex);
        model.remotePath = cursor.getString(remotePathIndex);
        model.remoteURL = cursor.getString(remoteUrlIndex);
        model.localPath = cursor.getString(localPathIndex);
        model.contentID = cursor.getString(contentIDIndex);
        model.parentCatalogID = cursor.getString(parentCatalogIDIndex);
        model.taskID = cursor.getString(taskIDIndex);
        model.id = cursor.getString(idIndex);
        model.contentName = cursor.getString(contentNameIndex);
        model.contentSuffix = cursor.getString(contentSuffixIndex);
        model.size = cursor.getLong(sizeIndex);
        model.etag = cursor.getString(etagIndex);
        model.fileVersion = cursor.getString(fileVersionIndex);
        model.digest = cursor.getString(digestIndex);
        model.createTime = cursor.getString(createTimeIndex);
        model.clearTime = cursor.getString(clearTimeIndex);
        model.state = cursor.getInt(stateIndex);
        model.groupPath = cursor.getString(groupPathIndex);
        model.groupID = cursor.getString(groupIDIndex);
        model.seqNo = cursor.getString(seqNoIndex);
        return model;
    }

    /**
     * Reuses the full task conversion, so part rows are read with the same column names as file
     * rows. Only partNumber and region are added on top of the wrapped task model.
     */
    private static HiCloudSdkUploadStepTaskModel cursorToSDKHiCloudTransStepModel(Cursor cursor) {
        int partNumberIndex = cursor.getColumnIndex("partNumber");
        int regionIndex = cursor.getColumnIndex("region");

        HiCloudSdkUploadTaskModel uploadModel = cursorToSDKHiCloudTransListModel(cursor);
        HiCloudSdkUploadStepTaskModel model = new HiCloudSdkUploadStepTaskModel(uploadModel);
        model.partNumber = cursor.getString(partNumberIndex);
        model.region = cursor.getString(regionIndex);
        return model;
    }

    /**
     * Upserts by parentCatalogID and localPath. It returns -1 for a null model, and 0 for a null
     * parentCatalogID, a missing user_account or an exception. Otherwise it returns UserDBUtils'
     * insert result for a new row or its update result for an existing one.
     */
    public static long insertOrUpdate(Context context, HiCloudSdkUploadTaskModel model) {
        if (model == null) {
            return -1L;
        }
        if (model.parentCatalogID == null) {
            return 0L;
        }
        // The existence check runs before the account check. A lookup that fails returns null,
        // which sends the write down the insert branch.
        HiCloudSdkUploadTaskModel queryModel = queryByID(context, model.parentCatalogID, model.localPath);
        try {
            if (McsConfig.get("user_account") == null) {
                return 0L;
            }
            // Every column is written, including null fields. An update through this path
            // therefore overwrites stored values with nulls, unlike the selective packing used by
            // updateByRemotePath.
            ContentValues values = PackContentValues(model);
            if (queryModel == null) {
                return UserDBUtils.insert(context, "HiCloudSdkUploadTask", values);
            } else {
                return UserDBUtils.update(context, "HiCloudSdkUploadTask", values,
                        "parentCatalogID=? AND localPath=?", new String[] {
                        model.parentCatalogID, model.localPath
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "insert Exception.", e);
            return 0L;
        }
    }

    /**
     * Upserts one part row, keyed by parentCatalogID, localPath and partNumber, so each part of a
     * file keeps its own row. Return values follow insertOrUpdate.
     */
    public static long insertOrUpdateStep(Context context, HiCloudSdkUploadStepTaskModel model) {
        if (model == null) {
            return -1L;
        }
        if (model.parentCatalogID == null) {
            return 0L;
        }
        HiCloudSdkUploadStepTaskModel queryModel = queryStepByID(context, model.parentCatalogID, model.localPath, model.partNumber);
        try {
            if (McsConfig.get("user_account") == null) {
                return 0L;
            }
            ContentValues values = PackContentValues(model);
            // partNumber and region are added after the shared packing because only the multi-task
            // table has these columns.
            values.put("partNumber", model.partNumber);
            values.put("region", model.region);
            if (queryModel == null) {
                return UserDBUtils.insert(context, "HiCloudSdkUploadMultiTask", values);
            } else {
                return UserDBUtils.update(context, "HiCloudSdkUploadMultiTask", values,
                        "parentCatalogID=? AND partNumber=? AND localPath=?", new String[] {
                                model.parentCatalogID, model.partNumber, model.localPath
                        });
            }
        } catch (Exception e) {
            Logger.e(TAG, "insert Exception.", e);
            return 0L;
        }
    }

    /**
     * Maps model fields to column names for full-row writes. The field remoteURL goes to
     * remoteUrl, id goes to cid, and groupID and groupPath go to group_id and group_path.
     */
    private static ContentValues PackContentValues(HiCloudSdkUploadTaskModel model) {
        ContentValues values = new ContentValues();
        values.put("type", model.type);
        values.put("remotePath", model.remotePath);
        values.put("remoteUrl", model.remoteURL);
        values.put("localPath", model.localPath);
        values.put("contentID", model.contentID);
        values.put("parentCatalogID", model.parentCatalogID);
        values.put("taskID", model.taskID);
        values.put("cid", model.id);
        values.put("contentName", model.contentName);
        values.put("contentSuffix", model.contentSuffix);
        values.put("size", model.size);
        values.put("etag", model.etag);
        values.put("fileVersion", model.fileVersion);
        values.put("digest", model.digest);
        values.put("createTime", model.createTime);
        values.put("clearTime", model.clearTime);
        values.put("state", model.state);
        values.put("group_id", model.groupID);
        values.put("group_path", model.groupPath);
        values.put("seqNo", model.seqNo);
        return values;
    }

    /**
     * Deletes the file row and all part rows that share the taskID. If the first delete throws,
     * the second is skipped. The result is -1 on every path, so it does not report how many rows
     * went.
     */
    public static int deleteByTaskID(Context context, String taskID) {
        if (taskID == null) {
            return -1;
        }
        try {
            UserDBUtils.delete(context, "HiCloudSdkUploadTask", "taskID =?", new String[] {
                taskID
            });
            UserDBUtils.delete(context, "HiCloudSdkUploadMultiTask", "taskID =?", new String[] {
                taskID
            });
        } catch (Exception e) {
            Logger.e(TAG, "delete Exception.", e);
        }
        return -1;
    }

    /**
     * Deletes the file row and its part rows for this parentCatalogID and localPath, but only rows
     * whose state is 10000. Rows in any other state stay in place. The result is always -1.
     */
    public static int deleteByRemotePath(Context context, String parentCatalogID, String localPath) {
        if (parentCatalogID == null) {
            return -1;
        }
        try {
            UserDBUtils.delete(context, "HiCloudSdkUploadTask",
                    "parentCatalogID =? AND localPath=? AND state=?", new String[] {
                    parentCatalogID, localPath, String.valueOf(10000)
            });
            UserDBUtils.delete(context, "HiCloudSdkUploadMultiTask",
                    "parentCatalogID =? AND localPath=? AND state=?", new String[] {
                    parentCatalogID, localPath, String.valueOf(10000)
            });
        } catch (Exception e) {
            Logger.e(TAG, "delete Exception.", e);
        }
        return -1;
    }

    /**
     * Removes only the part rows in state 10000 and leaves the file row untouched. The result is
     * always -1.
     */
    public static int deleteStepByRemotePath(Context context, String parentCatalogID, String localPath) {
        if (parentCatalogID == null) {
            return -1;
        }
        try {
            UserDBUtils.delete(context, "HiCloudSdkUploadMultiTask",
                    "parentCatalogID =? AND localPath=? AND state=?", new String[] {
                    parentCatalogID, localPath, String.valueOf(10000)
            });
        } catch (Exception e) {
            Logger.e(TAG, "delete Exception.", e);
        }
        return -1;
    }

    /**
     * Matches rows by remotePath rather than by parentCatalogID and localPath. It writes only the
     * non-null fields from packageSelectiveContentValues and returns the number of rows updated.
     * It returns -1 for a null model and 0 when there is no account or an exception occurs.
     */
    public static int updateByRemotePath(Context context, HiCloudSdkUploadTaskModel model) {
        if (model == null) {
            return -1;
        }
        try {
            if (McsConfig.get("user_account") == null) {
                return 0;
            }
            ContentValues values = packageSelectiveContentValues(model);
            int rowNum = UserDBUtils.update(context, "HiCloudSdkUploadTask", values, "remotePath=?", new String[] {
                model.remotePath
            });
            return rowNum;
        } catch (Exception e) {
            Logger.e(TAG, "update Exception.", e);
        }
        return 0;
    }

    /**
     * Updates the part row matching both remotePath and partNumber. Region is written only when it
     * is non-null, so a stored region survives an update that carries none.
     */
    public static int updateStepByRemotePath(Context context, HiCloudSdkUploadStepTaskModel model) {
        if (model == null) {
            return -1;
        }
        try {
            if (McsConfig.get("user_account") == null) {
                return 0;
            }
            ContentValues values = packageSelectiveContentValues(model);
            values.put("partNumber", model.partNumber);
            if (model.region != null) {
                values.put("region", model.region);
            }
            int rowNum = UserDBUtils.update(context, "HiCloudSdkUploadMultiTask", values,
                    "remotePath=? AND partNumber=?", new String[] {
                        model.remotePath, model.partNumber
                    });
            return rowNum;
        } catch (Exception e) {
            Logger.e(TAG, "update Exception.", e);
        }
        return 0;
    }

    /**
     * Changes only the state column of the file row. Its part rows keep their own state, and
     * updateStepStateByRemotePath changes those.
     */
    public static int updateStateByRemotePath(Context context, String parentCatalogID, String localPath, int state) {
        if (parentCatalogID == null) {
            return -1;
        }
        try {
            if (McsConfig.get("user_account") == null) {
                return 0;
            }
            ContentValues values = new ContentValues();
            values.put("state", state);
            int rowNum = UserDBUtils.update(context, "HiCloudSdkUploadTask", values,
                "parentCatalogID=? AND localPath=?",
                new String[] {parentCatalogID, localPath});
            return rowNum;
        } catch (Exception e) {
            Logger.e(TAG, "updateStateByRemotePath Exception.", e);
        }
        return 0;
    }

    /**
     * Sets state and etag together on a single part row. The etag is written even when it is null.
     */
    public static int updateStepStateByRemotePath(Context context, String parentCatalogID, String localPath, String partNumber, String etag,
            int state) {
        if (parentCatalogID == null) {
            return -1;
        }
        try {
            if (McsConfig.get("user_account") == null) {
                return 0;
            }
            ContentValues values = new ContentValues();
            values.put("state", state);
            values.put("etag", etag);
            int rowNum = UserDBUtils.update(context, "HiCloudSdkUploadMultiTask", values,
                    "parentCatalogID=? AND partNumber=? AND localPath=?",
                    new String[] {parentCatalogID, partNumber, localPath});
            return rowNum;
        } catch (Exception e) {
            Logger.e(TAG, "updateStateByRemotePath Exception.", e);
        }
        return 0;
    }

    /**
     * Both arguments must be non-empty, otherwise the method returns -1. They are spliced into the
     * SQL text rather than bound, so each must be a comma-separated list of quoted literals. For
     * example, "'c1','c2'" produces parentCatalogID in('c1','c2'). Every row whose parentCatalogID
     * and localPath each appear in their list is updated, which covers all pairings, not just
     * matching positions.
     */
    public static int updateStateByRemotePaths(Context context, String parentCatalogIDStr, String localPathStr, int state) {
        if (TextUtils.isEmpty(parentCatalogIDStr) || TextUtils.isEmpty(localPathStr)) {
            return -1;
        }
        try {
            if (McsConfig.get("user_account") == null) {
                return 0;
            }
            ContentValues values = new ContentValues();
            values.put("state", state);
            // the arguments are already formatted value lists for the IN clauses
            int rowNum = UserDBUtils.update(context, "HiCloudSdkUploadTask", values,
                    "parentCatalogID in(" + parentCatalogIDStr + ") AND localPath in(" + localPathStr + ")", null);
            return rowNum;
        } catch (Exception e) {
            Logger.e(TAG, "updateStateByRemotePath Exception.", e);
        }
        return 0;
    }

    /**
     * Writes only the identifying and descriptive fields that are non-null. A partial model
     * therefore leaves other stored values intact, while type, size, etag, digest and the group
     * columns are never touched here.
     */
    private static ContentValues packageSelectiveContentValues(HiCloudSdkUploadTaskModel model) {
        ContentValues values = new ContentValues();
        if (model.remotePath != null) {
            values.put("remotePath", model.remotePath);
        }
        if (model.remoteURL != null) {
            values.put("remoteUrl", model.remoteURL);
        }
        if (model.localPath != null) {
            values.put("localPath", model.localPath);
        }
        if (model.contentID != null) {
            values.put("contentID", model.contentID);
        }
        if (model.taskID != null) {
            values.put("taskID", model.taskID);
        }
        if (model.id != null) {
            values.put("cid", model.id);
        }
        if (model.contentName != null) {
            values.put("contentName", model.contentName);
        }
        if (model.seqNo != null) {
            values.put("seqNo", model.seqNo);
        }
        // createTime and clearTime are written unconditionally, so a null in the model clears the
        // stored time. A cleared time makes isOverTimeDays report the row as not expired.
        values.put("createTime", model.createTime);
        values.put("clearTime", model.clearTime);
        // Every selective update resets state to 0 regardless of the model's state field.
        values.put("state", 0);
        return values;
    }
}
