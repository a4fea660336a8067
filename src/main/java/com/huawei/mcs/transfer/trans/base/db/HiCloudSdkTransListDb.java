/*
 * Stores transfer tasks as rows of the HiCloudSdkTransList table through UserDBUtils, and turns
 * those rows back into HiCloudSdkTransListModel objects or TransNode arrays. Two private mappers,
 * convertCursor2Model and convertModel2CV, hold the column-to-field mapping that every full-row
 * read and write goes through. Queries select rows by the integer type column and pass each row to
 * TransBeanUtil.convertModel2TransNode. Single and bulk writes look up stored transID values first
 * to choose between insert and update, and the start and stop methods rewrite the integer state
 * column in bulk for chosen types. Methods that change rows are static synchronized and so share
 * the class lock, except deleteFileTasks; the query methods do not take that lock.
 */
package com.huawei.mcs.transfer.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.database.UserDBUtils;
import com.huawei.mcs.transfer.trans.base.db.model.HiCloudSdkTransListModel;
import com.huawei.mcs.transfer.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HiCloudSdkTransListDb {
    public static final String TAG = "HiCloudSdkTransListDb";

    /**
     * Builds one model from the cursor's current row, so the caller must already have moved the
     * cursor onto a valid row. Columns are found by name, and several names differ from the field
     * they fill (remoteUrl to remoteURL, URLExpireTime to urlExpireTime, Reserver1 to reserver1).
     * This list must stay in step with convertModel2CV, or a stored value will not come back.
     */
    private static HiCloudSdkTransListModel convertCursor2Model(Cursor cursor) {
        HiCloudSdkTransListModel moduleInfo = new HiCloudSdkTransListModel();

        moduleInfo.transID = cursor.getString(cursor.getColumnIndex("transID"));
        moduleInfo.batchID = cursor.getString(cursor.getColumnIndex("batchID"));
        moduleInfo.type = cursor.getInt(cursor.getColumnIndex("type"));
        moduleInfo.remotePath = cursor.getString(cursor.getColumnIndex("remotePath"));
        moduleInfo.remoteURL = cursor.getString(cursor.getColumnIndex("remoteUrl"));
        moduleInfo.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
        moduleInfo.contentID = cursor.getString(cursor.getColumnIndex("contentID"));
        moduleInfo.parentCatalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
        moduleInfo.taskID = cursor.getString(cursor.getColumnIndex("taskID"));
        moduleInfo.contentName = cursor.getString(cursor.getColumnIndex("contentName"));
        moduleInfo.contentSuffix = cursor.getString(cursor
                .getColumnIndex("contentSuffix"));
        moduleInfo.size = cursor.getLong(cursor.getColumnIndex("size"));
        moduleInfo.etag = cursor.getString(cursor.getColumnIndex("etag"));
        moduleInfo.fileVersion = cursor.getString(cursor.getColumnIndex("fileVersion"));
        moduleInfo.digest = cursor.getString(cursor.getColumnIndex("digest"));
        moduleInfo.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        moduleInfo.clearTime = cursor.getString(cursor.getColumnIndex("clearTime"));
        moduleInfo.state = cursor.getInt(cursor.getColumnIndex("state"));
        moduleInfo.urlExpireTime = cursor
                .getString(cursor.getColumnIndex("URLExpireTime"));
        moduleInfo.transSize = cursor.getLong(cursor.getColumnIndex("transSize"));
        moduleInfo.pauseTime = cursor.getString(cursor.getColumnIndex("pauseTime"));
        moduleInfo.resumeTime = cursor.getString(cursor.getColumnIndex("resumeTime"));
        moduleInfo.finishTime = cursor.getString(cursor.getColumnIndex("finishTime"));
        moduleInfo.queneOrder = cursor.getInt(cursor.getColumnIndex("queneOrder"));
        moduleInfo.mode = cursor.getInt(cursor.getColumnIndex("mode"));
        moduleInfo.param = cursor.getString(cursor.getColumnIndex("param"));
        moduleInfo.localThumbPath = cursor.getString(cursor
                .getColumnIndex("localThumbPath"));
        moduleInfo.fullPathInID = cursor.getString(cursor
                .getColumnIndex("fullPathInID"));
        moduleInfo.shareParentID = cursor.getString(cursor
                .getColumnIndex("shareParentID"));
        moduleInfo.reserver1 = cursor.getString(cursor.getColumnIndex("Reserver1"));
        moduleInfo.reserver2 = cursor.getString(cursor.getColumnIndex("Reserver2"));
        moduleInfo.reserver3 = cursor.getString(cursor.getColumnIndex("Reserver3"));
        moduleInfo.reserver4 = cursor.getString(cursor.getColumnIndex("Reserver4"));
        moduleInfo.uploadFullPathName = cursor.getString(cursor
                .getColumnIndex("uploadFullPathName"));
        moduleInfo.seqNo = cursor.getString(cursor.getColumnIndex("seqNo"));
        return moduleInfo;
    }

    /**
     * Maps every model field to its column name for insert and update. The key set mirrors
     * convertCursor2Model, and it includes the transID key that updates use to find the row again.
     */
    private static ContentValues convertModel2CV(HiCloudSdkTransListModel model) {
        ContentValues values = new ContentValues();
        values.put("transID", model.transID);
        values.put("batchID", model.batchID);
        values.put("type", model.type);
        values.put("remotePath", model.remotePath);
        values.put("remoteUrl", model.remoteURL);
        values.put("localPath", model.localPath);
        values.put("contentID", model.contentID);
        values.put("parentCatalogID", model.parentCatalogID);
        values.put("taskID", model.taskID);
        values.put("contentName", model.contentName);
        values.put("contentSuffix", model.contentSuffix);
        // size is put as its decimal text, so 2048 is stored as "2048", while transSize below is
        // put as a number.
        values.put("size", String.valueOf(model.size));
        values.put("etag", model.etag);
        values.put("fileVersion", model.fileVersion);
        values.put("digest", model.digest);
        values.put("createTime", model.createTime);
        values.put("clearTime", model.clearTime);
        values.put("state", model.state);
        values.put("URLExpireTime", model.urlExpireTime);
        values.put("transSize", model.transSize);
        values.put("pauseTime", model.pauseTime);
        values.put("resumeTime", model.resumeTime);
        values.put("finishTime", model.finishTime);
        // queneOrder is widened to a Long before it is stored; the value itself is unchanged, so 3
        // stays 3.
        values.put("queneOrder", Long.valueOf(model.queneOrder));
        values.put("mode", model.mode);
        values.put("param", model.param);
        values.put("localThumbPath", model.localThumbPath);
        values.put("fullPathInID", model.fullPathInID);
        values.put("shareParentID", model.shareParentID);
        values.put("Reserver1", model.reserver1);
        values.put("Reserver2", model.reserver2);
        values.put("Reserver3", model.reserver3);
        values.put("Reserver4", model.reserver4);
        values.put("uploadFullPathName", model.uploadFullPathName);
        values.put("seqNo", model.seqNo);
        return values;
    }

    /**
     * Converts each model in order with convertModel2CV. Returns null rather than an empty list
     * for a null or empty input, and bulkInsertOrUpdate checks for null to skip the matching batch
     * call.
     */
    private static ArrayList<ContentValues> convertModel2CVs(ArrayList<HiCloudSdkTransListModel> livefrens) {

        if (null == livefrens || livefrens.isEmpty()) {
            return null;
        }

        ArrayList<ContentValues> CVs = new ArrayList<ContentValues>();
        for (HiCloudSdkTransListModel lf : livefrens) {
            CVs.add(convertModel2CV(lf));
        }
        return CVs;
    }

    /**
     * Removes every row of the table by passing no where clause. An exception is only logged, and
     * 1 is returned whether or not the delete took place.
     */
    public static synchronized int deleteAllTask(Context context) {
        try {
            UserDBUtils.delete(context, "HiCloudSdkTransList", null, null);
        } catch (Exception e) {
            Logger.e(TAG, "delete Exception.", e);
        }
        return 1;
    }

    /**
     * Returns -1 only for a null transID; an empty string is still sent as the bound value. Any
     * other input returns 1, even when no row matched or the delete threw.
     */
    public static synchronized int deleteByTransID(Context context, String transID) {
        if (null == transID) {
            return -1;
        }
        try {
            UserDBUtils.delete(context, "HiCloudSdkTransList", "transID =?", new String[] { transID });

        } catch (Exception e) {
            Logger.e(TAG, "delete Exception.", e);
        }
        return 1;
    }

    /**
     * transIDsStr is placed into the IN clause as given and no arguments are bound, so it must
     * already be a valid SQL value list. For example, 'a','b' yields transID in('a','b').
     */
    public static synchronized int deleteByTransIDs(Context context, String transIDsStr) {
        if (TextUtils.isEmpty(transIDsStr)) {
            return -1;
        }
        try {
            UserDBUtils.delete(context, "HiCloudSdkTransList", "transID"
                    + " in(" + transIDsStr + ")", null);

        } catch (Exception e) {
            Logger.e(TAG, "delete Exception.", e);
        }
        return 1;
    }

    /**
     * Deletes all rows of one type, with the type bound as its decimal text. Unlike the other
     * deletes it is not synchronized and returns nothing, and it prints an exception's stack trace
     * instead of logging it.
     */
    public static void deleteFileTasks(Context context, int type) {
        try {
            UserDBUtils.delete(context, "HiCloudSdkTransList", "type"
                    + "=?", new String[] { String.valueOf(type) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by each id through batchDeleteByIds with the same transID clause, and returns the
     * value that call gives back. A null or empty array gives -1, and an exception leaves the
     * result at 0.
     */
    public static synchronized int deleteTransTaskByIDs(Context context, String[] ids) {
        if (CommonUtil.isStrArrayNullOrEmpty(ids)) {
            return -1;
        }
        int nAffeced = 0;
        try {
            nAffeced = UserDBUtils.batchDeleteByIds(context, "HiCloudSdkTransList",
                    "transID =?", ids);
        } catch (Exception e) {
            Logger.e(TAG, "delete Exception.", e);
        }
        return nAffeced;
    }

    /**
     * Chooses insert or update by looking the transID up first: no stored row means insert,
     * otherwise the whole row is overwritten through the transID clause. A null model gives -1. A
     * missing user_account setting or an exception gives 0; otherwise the result of
     * UserDBUtils.insert or update is returned.
     */
    public static synchronized long insertOrUpdate(Context context, HiCloudSdkTransListModel trans) {
        if (null == trans) {
            return -1;
        }
        // The lookup runs before the account check and outside the try. queryByTransID catches its
        // own errors and returns null for a null or empty transID, so such a model goes to the
        // insert branch.
        HiCloudSdkTransListModel temp = queryByTransID(context, trans.transID);

        try {
            if (McsConfig.get("user_account") == null) {
                return 0;
            }
            ContentValues values = convertModel2CV(trans);
            if (null == temp) {
                return UserDBUtils.insert(context, "HiCloudSdkTransList", values);
            } else {
                return UserDBUtils.update(context, "HiCloudSdkTransList", values,
                        "transID=?", new String[] { trans.transID });
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertOrUpdate, Exception.", e);
        }
        return 0;
    }

    /**
     * Splits the given models into rows to insert and rows to update, writes each group with one
     * batch call, and returns the two results added together. A null or empty list gives -1, and a
     * missing user_account setting or an exception gives 0.
     */
    public static synchronized long bulkInsertOrUpdate(Context context, ArrayList<HiCloudSdkTransListModel> sendClocks) {
        if (null == sendClocks || sendClocks.isEmpty()) {
            return -1;
        }

        try {
            if (McsConfig.get("user_account") != null) {
                // A null here means the table had no rows or the read failed; then no model is
                // moved and the whole list is inserted.
                ArrayList<String> dbTasks = queryAllTaskIds(context);
                ArrayList<HiCloudSdkTransListModel> updateTasks = new ArrayList<HiCloudSdkTransListModel>();

                // tasks already stored are moved out of the insert list into the update list
                Iterator<HiCloudSdkTransListModel> it = sendClocks.iterator();
                if (it == null) {
                    return -1;
                }
                // The caller's list is changed in place, so after the loop sendClocks holds only
                // models whose transID is not stored. Example: with stored ids A and B, the input
                // A, C, B gives updateTasks A, B and leaves sendClocks as C, so one row is
                // inserted and two are updated.
                while (it.hasNext()) {
                    HiCloudSdkTransListModel d = it.next();
                    if (dbTasks != null) {
                        // The labeled break ends only this inner scan once a match is found, so
                        // each model is moved at most once even if stored ids repeat.
                        loop1: for (String task : dbTasks) {
                            if (task != null && task.equals(d.transID)) {
                                updateTasks.add(d);
                                it.remove();
                                break loop1;
                            }
                        }
                    }
                }

                // Either list can be empty here. convertModel2CVs then returns null and the
                // matching batch call is skipped, so when every model is already stored, result
                // holds only the update total.
                ArrayList<ContentValues> valuesUp = convertModel2CVs(updateTasks);
                ArrayList<ContentValues> valuesIn = convertModel2CVs(sendClocks);
                long result = 0;
                if (null != valuesIn) {
                    result = UserDBUtils.insertBatch(context, "HiCloudSdkTransList", valuesIn);
                }
                if (null != valuesUp) {
                    result += UserDBUtils.updateBatch(context, "HiCloudSdkTransList", valuesUp);
                }
                return result;
            } else {
                return 0;
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertOrUpdate, Exception.", e);
        }
        return 0;
    }

    /**
     * Reads just the transID column of every row, in cursor order. Returns null, not an empty
     * list, when the table has no rows or the query throws, and it closes any cursor it opened.
     */
    private static ArrayList<String> queryAllTaskIds(Context context) {

        ArrayList<String> result = null;
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList",
                    new String[] { "transID" }, null, null, null, null, null);
            if (cursor != null) {
                // moveToFirst is false for an empty result, which leaves result null.
                if (cursor.moveToFirst()) {
                    result = new ArrayList<String>();
                    int index = cursor.getColumnIndex("transID");
                    do {
                        String taskID = cursor.getString(index);
                        result.add(taskID);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * query备份的任务.包括上传和下载
     * 
     * @param context
     */
    public static TransNode[] queryBakTask(Context context) {
        // Collects rows whose type is 4 or 5 and converts them to TransNode in cursor order. No
        // rows or an exception give an empty array, never null.
        List<TransNode> taskList = new ArrayList<TransNode>();
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "type =? OR type=?",
                    new String[] { String.valueOf(4),
                            String.valueOf(5) }, null, null, null);
            // The getCount check means moveToFirst is only called when a row exists; the loop then
            // ends once isAfterLast turns true.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HiCloudSdkTransListModel model = convertCursor2Model(cursor);
                    taskList.add(TransBeanUtil.convertModel2TransNode(model));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryBakTask, query Exception.", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return taskList.toArray(new TransNode[taskList.size()]);
    }

    /**
     * 获取当前批次子任务数
     * 
     * @param context
     * @param batchID
     */
    public static int queryBatchTaskNum(Context context, String batchID) {
        // Counts the rows sharing batchID by opening a cursor over all their columns and reading
        // getCount. A null or empty batchID, a null cursor or an exception all give 0.
        int taskNums = 0;
        Cursor cursor = null;
        if (StringUtil.isNullOrEmpty(batchID)) {
            return taskNums;
        }

        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "batchID =?", new String[] { batchID }, null, null,
                    null);
            if (null == cursor) {
                return 0;
            }

            taskNums = cursor.getCount();
        } catch (Exception e) {
            Logger.e(TAG, "queryBatchTaskNum, query Exception.", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return taskNums;
    }

    /**
     * Returns the first row found for the transID. It returns null for a null or empty id, for no
     * match, or after an exception, because taskCacheList is still null then.
     */
    public static HiCloudSdkTransListModel queryByTransID(Context context, String transID) {
        if (StringUtil.isNullOrEmpty(transID)) {
            return null;
        }
        Cursor cursor = null;
        HiCloudSdkTransListModel taskCacheList = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "transID =?", new String[] { transID }, null, null,
                    null);
            // Returning early here means moveToFirst and convertCursor2Model only run when a row
            // exists.
            if (null == cursor || cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            taskCacheList = convertCursor2Model(cursor);
        } catch (Exception e) {
            Logger.e(TAG, "queryByTransID, query Exception.", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return taskCacheList;
    }

    /**
     * Collects rows whose type is 1, 0, 10 or 11, the same type set that the no-type
     * startAllFileTask and stopAllFileTask change. Results follow cursor order, and no rows or an
     * exception give an empty array.
     */
    public static TransNode[] queryFileTask(Context context) {
        List<TransNode> taskList = new ArrayList<TransNode>();
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "type =? OR type=? OR type=? OR type=? ",
                    new String[] { String.valueOf(1),
                            String.valueOf(0),
                            String.valueOf(10),
                            String.valueOf(11) }, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HiCloudSdkTransListModel model = convertCursor2Model(cursor);
                    taskList.add(TransBeanUtil.convertModel2TransNode(model));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryFileTask, query Exception.", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return taskList.toArray(new TransNode[taskList.size()]);
    }

    /**
     * Collects rows whose type is 6 or 8, the set that the safe box start and stop methods change.
     * No rows or an exception give an empty array.
     */
    public static TransNode[] querySafeBoxTask(Context context) {
        List<TransNode> taskList = new ArrayList<TransNode>();
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "type =? OR type=?",
                    new String[] { String.valueOf(6),
                            String.valueOf(8) }, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HiCloudSdkTransListModel model = convertCursor2Model(cursor);
                    taskList.add(TransBeanUtil.convertModel2TransNode(model));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryFileTask, query Exception.", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return taskList.toArray(new TransNode[taskList.size()]);
    }

    /**
     * Collects rows whose type is 2, a type that none of the start and stop methods here touch.
     */
    public static TransNode[] queryUrlTask(Context context) {
        List<TransNode> taskList = new ArrayList<TransNode>();
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransList", null,
                    "type=?", new String[] { String.valueOf(2) }, null,
                    null, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HiCloudSdkTransListModel model = convertCursor2Model(cursor);
                    taskList.add(TransBeanUtil.convertModel2TransNode(model));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryFileTask, query Exception.", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return taskList.toArray(new TransNode[taskList.size()]);
    }

    /**
     * Sets state to 0 on rows whose state is 4 or 1 and whose type is 1, 0, 11 or 10, and returns
     * the result of UserDBUtils.update. The first two arguments bind the state placeholders and
     * the last four bind the type placeholders, so their order must follow the clause.
     */
    public static synchronized int startAllFileTask(Context context) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(0));

        return UserDBUtils.update(context, "HiCloudSdkTransList", values,

        "(state=? OR state=?) AND (type=? OR type=? OR type=? OR type=?)",

        new String[] { String.valueOf(4),
                String.valueOf(1),
                String.valueOf(1),
                String.valueOf(0),
                String.valueOf(11),
                String.valueOf(10) });

    }

    /**
     * safeBoxUpload selects type 6 and every other Type selects 8. Rows of that type in state 4 or
     * 1 are set to state 0, and the update result is returned.
     */
    public static synchronized int startAllSafeBoxTask(Context context, TransNode.Type type) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(0));
        String typeValue = type == TransNode.Type.safeBoxUpload ? String
                .valueOf(6) : String
                .valueOf(8);
        return UserDBUtils.update(context, "HiCloudSdkTransList", values,

        "(state=? OR state=?) AND (type=?)",

        new String[] { String.valueOf(4),
                String.valueOf(1), typeValue });
    }

    /**
     * Sets state to 1 on rows whose state is 2, 5 or 0 and whose type is 0, 1, 10 or 11. The
     * update result is dropped and 1 is returned.
     */
    public static synchronized int stopAllFileTask(Context context) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(1));
        UserDBUtils.update(context, "HiCloudSdkTransList", values,

        "(state=? OR state=? OR state=?) AND (type=? OR type=? OR type=? OR type=?)",

        new String[] { String.valueOf(2),
                String.valueOf(5),
                String.valueOf(0),
                String.valueOf(1),
                String.valueOf(0),
                String.valueOf(11),
                String.valueOf(10) });
        return 1;

    }

    /**
     * Makes the same state change as stopAllFileTask, limited to types 6 and 8, and returns 1
     * whatever the update did.
     */
    public static synchronized int stopAllSafeBoxTask(Context context) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(1));
        UserDBUtils.update(context, "HiCloudSdkTransList", values,

        "(state=? OR state=? OR state=?) AND (type=? OR type=? )",

        new String[] { String.valueOf(2),
                String.valueOf(5),
                String.valueOf(0),
                String.valueOf(6),
                String.valueOf(8) });
        return 1;
    }

    /**
     * Passes the whole change to UserDBUtils.updateTask4gAllowUseSql and returns 0 whatever
     * happens there.
     */
    public static synchronized int updateTaskAllow4GStateUseSql(Context context, List<TransNode> taskArray,
            boolean allow) {
        UserDBUtils.updateTask4gAllowUseSql(context, taskArray, allow);
        return 0;
    }

    /**
     * Only size[0] is stored, as transSize. size must be non-null with at least one element or the
     * call throws, and nothing here catches exceptions. Returns 0 when it completes.
     */
    public static synchronized int updateTransTaskProgress(Context context, String transID, long[] size) {
        ContentValues values = new ContentValues();
        values.put("transSize", size[0]);
        UserDBUtils.update(context, "HiCloudSdkTransList", values,
                "transID=?", new String[] { transID });
        return 0;
    }

    /**
     * Writes the given state to the row with this transID and returns 0 whether or not a row
     * matched; exceptions from the update are not caught.
     */
    public static synchronized int updateTransTaskState(Context context, String transID, int state) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(state));
        UserDBUtils.update(context, "HiCloudSdkTransList", values,
                "transID=?", new String[] { transID });

        return 0;
    }

    /**
     * Passes the whole list to UserDBUtils.updateUseSql and returns 0.
     */
    public static synchronized int updateTransTaskStateUseSql(Context context, ArrayList<TransNode> taskArray) {
        UserDBUtils.updateUseSql(context, taskArray);
        return 0;
    }

    /**
     * upload selects type 0 and every other Type selects 1, so unlike the no-type overload this
     * leaves types 10 and 11 alone. Rows of the chosen type in state 4 or 1 are set to 0, and the
     * update result is returned.
     */
    public static synchronized int startAllFileTask(Context context, TransNode.Type type) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(0));
        String typeValue = type == TransNode.Type.upload ? String.valueOf(0)
                : String.valueOf(1);

        return UserDBUtils.update(context, "HiCloudSdkTransList", values,

        "(state=? OR state=?) AND (type=?)",

        new String[] { String.valueOf(4),
                String.valueOf(1), typeValue });

    }

    /**
     * safeBoxDownload selects type 8 and every other Type selects 6. Matching rows in state 2, 5
     * or 0 are set to state 1, and 1 is returned.
     */
    public static synchronized int stopAllSafeBoxTask(Context context, TransNode.Type type) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(1));
        String typeValue = type == TransNode.Type.safeBoxDownload ? String
                .valueOf(8) : String
                .valueOf(6);
        UserDBUtils.update(context, "HiCloudSdkTransList", values,

        "(state=? OR state=? OR state=?) AND (type=? OR type=?)",

        new String[] { String.valueOf(2),
                String.valueOf(5),
                String.valueOf(0), typeValue });
        return 1;
    }

    /**
     * download selects types 1 and 11, and every other Type selects 0 and 10. Rows of those types
     * in state 2, 5 or 0 are set to state 1, and 1 is returned whatever the update did.
     */
    public static synchronized int stopAllFileTask(Context context, TransNode.Type type) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(1));
        String typeValue1 = null;
        String typeValue2 = null;
        if (type == TransNode.Type.download) {
            typeValue1 = String.valueOf(1);
            typeValue2 = String.valueOf(11);

        } else {
            typeValue1 = String.valueOf(0);
            typeValue2 = String.valueOf(10);
        }

        UserDBUtils.update(context, "HiCloudSdkTransList", values,

        "(state=? OR state=? OR state=?) AND (type=? OR type=?)",

        new String[] { String.valueOf(2),
                String.valueOf(5),
                String.valueOf(0), typeValue1, typeValue2 });
        return 1;
    }

}
