/*
 * Stores and reads transfer task rows in the "HiCloudSdkTransListCust" table through UserDBUtils,
 * converting rows to and from HiCloudSdkTransListCustModel. Two private converters map the same
 * eleven columns, so a row written by one reads back fully through the other. The insert paths
 * write only when McsConfig holds a "user_account" value and otherwise return 0. Deletes select
 * rows by Type, BatchID or TransID, and queries return models by BatchID or TransID or a list of
 * batch IDs. Most methods catch and log exceptions and return a status code or an empty result,
 * but deleteAllTrans lets errors reach its caller.
 */
package com.huawei.mcs.custom.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.database.UserDBUtils;
import com.huawei.mcs.transfer.trans.base.db.model.HiCloudSdkTransListCustModel;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HiCloudSDK transfer表操作类
 */
@Deprecated
public class HiCloudSdkTransListCustDb {
    public static final String TAG = "HiCloudSdkTransListCustDb";

    /**
     * 插入多个传输任务
     *
     * @param list
     */
    public static synchronized long bulkInsertOrUpdate(Context context, ArrayList<HiCloudSdkTransListCustModel> list) {
        // An empty or null input returns -1, which tells it apart from 0, the result when there is
        // no account or a failure occurs.
        if (list == null || list.isEmpty()) {
            return -1;
        }

        long result = 0;
        try {
            if (null != McsConfig.get("user_account")) {
                // The result is null when the table is empty or the query fails; every model is
                // then treated as new and inserted.
                ArrayList<String> taskIDs = queryAllTaskIds(context);
                ArrayList<HiCloudSdkTransListCustModel> deleteContentValues = new ArrayList<HiCloudSdkTransListCustModel>();
                Iterator<HiCloudSdkTransListCustModel> modelIterator = list.iterator();
                if (modelIterator == null) return -1;
                if (null != taskIDs) {
                    HiCloudSdkTransListCustModel model = null;
                    // Models whose transID already exists in the table are removed from the
                    // caller's own list and collected for update. After this loop the passed list
                    // holds only the models that are inserted.
                    while (modelIterator.hasNext()) {
                        model = modelIterator.next();
                        for (String taskID : taskIDs) {
                            // The comparison calls equals on the stored ID, so null IDs read from
                            // the table must be skipped here.
                            if (null == taskID) {
                                continue;
                            }
                            if (taskID.equals(model.transID)) {
                                deleteContentValues.add(model);
                                modelIterator.remove();
                                // Stopping at the first match moves each model once, even when the
                                // table holds the same ID twice. Two new models sharing a transID
                                // are both left in the list and both inserted.
                                break;
                            }
                        }
                    }
                }
                if (!list.isEmpty()) {
                    // The result starts as insertBatch's return value, and each update's return
                    // value is then added to it.
                    result = UserDBUtils.insertBatch(context, "HiCloudSdkTransListCust", convertModel2CVs(list));
                }
                for (HiCloudSdkTransListCustModel m : deleteContentValues) {
                    // The update replaces all eleven columns of the row with that TransID.
                    result += UserDBUtils.update(context, "HiCloudSdkTransListCust", convertModel2CV(m), "TransID =?", new String[]{m.transID});
                }


            }
        } catch (Exception e) {
            // Any exception resets the result to 0, even if some rows were already written before
            // it was thrown.
            Logger.e(TAG, "insertOrUpdate, Exception.", e);
            result = 0;
        }

        return result;
    }

    /**
     * 将Cursor对象转换为Model对象
     *
     * @param c
     */
    private static HiCloudSdkTransListCustModel convertCursor2Model(Cursor c) {
        // The cursor must be positioned on a row and include all eleven columns; both callers
        // query with a null projection, so every column is present.
        HiCloudSdkTransListCustModel model = new HiCloudSdkTransListCustModel();

        model.transID = c.getString(c.getColumnIndex("TransID"));
        model.batchID = c.getString(c.getColumnIndex("BatchID"));
        model.type = c.getInt(c.getColumnIndex("Type"));
        model.contentID = c.getString(c.getColumnIndex("ContentID"));
        model.contentName = c.getString(c.getColumnIndex("ContentName"));
        model.contentType = c.getString(c.getColumnIndex("ContentType"));
        model.mode = c.getInt(c.getColumnIndex("Mode"));
        model.space= c.getString(c.getColumnIndex("Space"));
        model.autoFlag = c.getInt(c.getColumnIndex("autoFlag"));
        model.extInfo = c.getString(c.getColumnIndex("extInfo"));
        model.reserver2 = c.getString(c.getColumnIndex("Reserver2"));

        return model;
    }

    /**
     * 将Model对象转换为ContentValues对象
     *
     * @param model
     */
    private static ContentValues convertModel2CV(HiCloudSdkTransListCustModel model) {
        // Every field is put, nulls included, so an update built from this replaces every stored
        // column with the model's values.
        ContentValues cv = new ContentValues();
        cv.put("TransID", model.transID);
        cv.put("BatchID", model.batchID);
        cv.put("Type", model.type);
        cv.put("Mode", model.mode);
        cv.put("ContentID", model.contentID);
        cv.put("ContentName", model.contentName);
        cv.put("ContentType", model.contentType);
        cv.put("Space", model.space);
        cv.put("autoFlag", model.autoFlag);
        cv.put("extInfo", model.extInfo);
        cv.put("Reserver2", model.reserver2);
        return cv;
    }

    private static ArrayList<ContentValues> convertModel2CVs(ArrayList<HiCloudSdkTransListCustModel> models) {
        // Returns null for an empty list; bulkInsertOrUpdate calls this only after checking that
        // its list is non-empty.
        if (null == models || models.isEmpty()) return null;
        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        for (HiCloudSdkTransListCustModel m : models) {
            cvs.add(convertModel2CV(m));
        }
        return cvs;
    }

    /**
     * 删除所有传输任务
     */
    public static void deleteAllTrans(Context context, int transType) {
        // Removes every row of the given Type. There is no try block here, so database errors
        // reach the caller.
        UserDBUtils.delete(context, "HiCloudSdkTransListCust",
                "Type" + "=?", new String[]{String.valueOf(transType)});
    }

    /**
     * 根据BatchID删除指定上传或下载任务
     *
     * @param batchID
     */
    public static synchronized int deleteByBatchID(Context context, String batchID) {
        // Returns -1 only for a null batchID; otherwise it returns 1 whether or not any rows
        // matched or the delete threw.
        if (null == batchID) return -1;

        try {
            UserDBUtils.delete(context, "HiCloudSdkTransListCust",
                    "BatchID =?", new String[]{batchID});

        } catch (Exception e) {
            Logger.e(TAG, "deleteByBatchID,  Exception.", e);
        }
        return 1;
    }

    public static synchronized int deleteByBatchIDs(Context context, String batchIDs) {
        if (TextUtils.isEmpty(batchIDs)) return -1;

        try {
            // The string is placed verbatim inside the IN parentheses and compared with TransID,
            // so it must already be a comma-separated SQL value list such as 'a','b'. As with the
            // single deletes, the result is 1 regardless of the outcome.
            UserDBUtils.delete(context, "HiCloudSdkTransListCust",
                    "TransID in (" + batchIDs + ")", null);

        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransID,  Exception.", e);
        }
        return 1;
    }

    /**
     * 根据TransID删除指定上传或下载任务
     *
     * @param transID
     */
    public static synchronized int deleteByTransID(Context context, String transID) {
        // Returns -1 only for a null transID; otherwise it returns 1 whether or not the delete
        // matched or threw.
        if (null == transID) return -1;

        try {
            UserDBUtils.delete(context, "HiCloudSdkTransListCust",
                    "TransID =?", new String[]{transID});

        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransID,  Exception.", e);
        }
        return 1;
    }

    /**
     * 根据TransIDs删除指定上传或下载任务
     *
     * @param transIDs
     */
    public static int deleteByTransIDs(Context context, String[] transIDs) {
        // A null or empty array gives -1; otherwise the count comes from batchDeleteByIds and
        // stays 0 if that call throws.
        if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) return -1;
        int deleteCnt = 0;

        try {
            deleteCnt = UserDBUtils.batchDeleteByIds(context, "HiCloudSdkTransListCust",
                    "TransID =?", transIDs);

        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransIDs", e);
        }
        return deleteCnt;
    }

    /**
     * 插入或更新传输任务记录
     *
     * @param model
     */
    public static long insertOrUpdate(Context context, HiCloudSdkTransListCustModel model) {
        if (null == model) {
            return -1;
        }

        long result = 0;
        // The lookup runs before the account check and outside the try block. A null or empty
        // transID makes it return null, so such a model goes down the insert branch.
        HiCloudSdkTransListCustModel dbModel = queryByTransID(context, model.transID);

        try {
            if (null != McsConfig.get("user_account")) {
                ContentValues initialValues = convertModel2CV(model);

                // The existing row decides between insert and update; for example, if a row with
                // TransID "t1" exists, all of its columns are overwritten with the model's values.
                if (dbModel == null) {
                    result = UserDBUtils.insert(context, "HiCloudSdkTransListCust", initialValues);
                } else {
                    result = UserDBUtils.update(context, "HiCloudSdkTransListCust", initialValues, "TransID =?", new String[]{model.transID});
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertOrUpdate, Exception.", e);
            result = 0;
        }

        return result;
    }

    /**
     * 查出数据库中的所有batchIDs
     */
    public static List<String> queryAllBatchIDs(Context context) {
        List<String> batchIDList = new ArrayList<String>();
        Cursor c = null;

        try {
            c = UserDBUtils.query(context, "HiCloudSdkTransListCust",
                    new String[]{"BatchID"},
                    null, null, "BatchID", null, null);
            // Null batch IDs are skipped. The list is never null, and it is empty when there are
            // no rows or the query fails.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String batchID = c.getString(c.getColumnIndex("BatchID"));

                    if (batchID != null) {
                        batchIDList.add(batchID);
                    }
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllBatchIDs, query Exception.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return batchIDList;
    }

    /**
     * 查出数据库中的TransId集合
     */
    private static ArrayList<String> queryAllTaskIds(Context context) {
        // Unlike the public queries, this returns null rather than an empty list when there are no
        // rows or the query fails, and bulkInsertOrUpdate checks for that null.
        Cursor cursor = null;
        ArrayList<String> arrayList = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkTransListCust",
                    new String[]{"TransID"},
                    null, null, null, null, null);
            // moveToFirst is false on an empty cursor, so the list is created only when at least
            // one row exists. Null TransID values are kept as null entries.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("TransID");
                arrayList = new ArrayList<String>();
                arrayList.add(cursor.getString(index));
                while (cursor.moveToNext()) {
                    arrayList.add(cursor.getString(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 根据BatchID查出上传或下载任务集合
     *
     * @param batchID
     */
    public static List<HiCloudSdkTransListCustModel> queryByBatchID(Context context, String batchID) {
        List<HiCloudSdkTransListCustModel> resultList = new ArrayList<HiCloudSdkTransListCustModel>();
        Cursor c = null;
        // A null or empty batchID returns the empty list without querying. The selection's
        // "batchID" still matches the BatchID column because SQLite column names are
        // case-insensitive.
        if (StringUtil.isNullOrEmpty(batchID)) return resultList;

        try {
            c = UserDBUtils.query(context, "HiCloudSdkTransListCust", null,
                    "batchID =?", new String[]{batchID}, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    HiCloudSdkTransListCustModel model = convertCursor2Model(c);

                    resultList.add(model);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryByBatchID, query Exception.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return resultList;
    }

    /**
     * 根据传输ID查出上传或下载任务
     *
     * @param transID
     */
    public static HiCloudSdkTransListCustModel queryByTransID(Context context, String transID) {
        Cursor c = null;
        if (StringUtil.isNullOrEmpty(transID)) return null;

        try {
            c = UserDBUtils.query(context, "HiCloudSdkTransListCust", null,
                    "transID =?", new String[]{transID}, null, null, null);
            // Only the first matching row is converted. The finally block closes the cursor even
            // on this early return, and null is returned for no match or a failed query.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                HiCloudSdkTransListCustModel model = convertCursor2Model(c);

                return model;
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryByTransID, query Exception.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }


    /**
     * 根据Trans_ID更新contentID
     */
    public static synchronized int updateContentID(Context context, String batchID, String contentID) {
        // The batchID argument is matched against the TransID column. The result is -1 only for a
        // null argument; otherwise it is 1 even when no row matched or the update threw.
        if (null == batchID) return -1;

        try {
            ContentValues cv = new ContentValues();
            cv.put("ContentID", contentID);
            UserDBUtils.update(context, "HiCloudSdkTransListCust",
                    cv, "TransID =?", new String[]{batchID});

        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransID,  Exception.", e);
        }
        return 1;
    }

}
