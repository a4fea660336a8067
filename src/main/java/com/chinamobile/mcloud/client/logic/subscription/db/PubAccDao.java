/*
 * Stores subscribed public accounts in the pubacc table of the per-user database from DBSubHelper,
 * converting between PubAccInfo objects and rows. Writes go through pubAccInfoToContentValues and
 * reads through cursorToPubAccInfo, which also turn the latest folder list into Gson JSON text and
 * back and split the pricing fields into a CloudProductInfo. Rows are identified by pubaccount:
 * each upsert first probes with contains on the same handle and then picks update or insert. All
 * public instance methods except getAllPubAccLastUpdates are synchronized on the DAO, and each
 * database and Gson call goes through the NBS instrumentation wrapper when the handle is a
 * SQLiteDatabase.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.FolderInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class PubAccDao implements IPubAccDao {
    /**
     * Cached DAO, tied to the msisdn it was built for; getInstance replaces it when a different
     * msisdn is requested.
     */
    private static PubAccDao mPubAccDao;
    private Context mContext;
    private String mMsisdn;
    private DBSubHelper dbHelper;
    /**
     * Created lazily by whichever JSON conversion runs first and reused afterwards.
     */
    private Gson gson;

    private PubAccDao(Context context, String msisdn) {
        this.mContext = context;
        this.mMsisdn = msisdn;
        this.dbHelper = DBSubHelper.getInstance(mContext, mMsisdn);
    }

    /**
     * msisdn must not be null because equals is called on it. The same msisdn returns the cached
     * DAO; a different one builds a new DAO with its own DBSubHelper, so a reference a caller
     * already holds keeps pointing at the previous user's database.
     */
    public static PubAccDao getInstance(Context context, String msisdn) {
        if (mPubAccDao == null || !msisdn.equals(mPubAccDao.mMsisdn)) {
            mPubAccDao = new PubAccDao(context, msisdn);
        }
        return mPubAccDao;
    }

    /**
     * Upserts one account matched on pubaccount, so saving the same account twice updates the row
     * instead of duplicating it. The probe and the write are separate statements held together
     * only by this method's lock; any exception, a null PubAccInfo included, is printed and
     * returned as false.
     */
    @Override
    public synchronized boolean insertOrUpdatePubAccInfo(PubAccInfo pubAccInfo, boolean useProductInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String whereArgs[] = new String[]{pubAccInfo.getPubAccount()};
            ContentValues cv = pubAccInfoToContentValues(pubAccInfo, useProductInfo);
            if (contains(db, pubAccInfo.getPubAccount())) {
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.update(db, "pubacc", cv, "pubaccount=?", whereArgs);
                } else {
                    db.update("pubacc", cv, "pubaccount=?", whereArgs);
                }
            } else {
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.insert(db, "pubacc", null, cv);
                } else {
                    db.insert("pubacc", null, cv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets readstuts on every row whose catalogID matches, so accounts sharing a catalog id all
     * change; it returns true even when no row matches and false only when the update throws.
     */
    @Override
    public synchronized boolean updateReadFlag(String catalogId, int readFlag) {
        String whereArgs[] = new String[]{catalogId};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("readstuts", readFlag);
        try {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.update(db, "pubacc", cv, "catalogID=?", whereArgs);
            } else {
                db.update("pubacc", cv, "catalogID=?", whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Runs the single-account upsert for the whole list inside one transaction:
     * setTransactionSuccessful is reached only after every item is written, so one failure lets
     * the finally block end the transaction uncommitted and none of the list is saved. An empty
     * list returns true having written nothing; a null list throws inside the try and returns
     * false.
     */
    @Override
    public synchronized boolean insertOrUpdatePubAccInfos(List<PubAccInfo> pubAccInfos, boolean useProductInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PubAccInfo pubAccInfo : pubAccInfos) {
                String whereArgs[] = new String[]{pubAccInfo.getPubAccount()};
                ContentValues cv = pubAccInfoToContentValues(pubAccInfo, useProductInfo);
                if (contains(db, pubAccInfo.getPubAccount())) {
                    if (db instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.update(db, "pubacc", cv, "pubaccount=?", whereArgs);
                    } else {
                        db.update("pubacc", cv, "pubaccount=?", whereArgs);
                    }
                } else {
                    if (db instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.insert(db, "pubacc", null, cv);
                    } else {
                        db.insert("pubacc", null, cv);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Deletes only after contains finds the account, so a missing account still returns true;
     * false means the probe or the delete threw.
     */
    @Override
    public synchronized boolean deletePubAccInfo(String pubAccount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String whereArgs[] = new String[]{pubAccount};
            if (contains(db, pubAccount)) {
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.delete(db, "pubacc", "pubaccount=?", whereArgs);
                } else {
                    db.delete("pubacc", "pubaccount=?", whereArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public synchronized boolean contains(String pubAccount) {
        return contains(dbHelper.getReadableDatabase(), pubAccount);
    }

    /**
     * Returns null when no row matches or no cursor comes back. On a match cursorToPubAccInfo
     * closes the cursor because closeCursor is true; on no match it is closed here. Exceptions
     * from the query are not caught here and reach the caller.
     */
    @Override
    public synchronized PubAccInfo getPubAccInfo(String pubAccount) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selArgs[] = new String[]{pubAccount};
        Cursor cursor = null;
        if (db instanceof SQLiteDatabase) {
            cursor = NBSSQLiteInstrumentation.query(db, "pubacc", IPubAccDao.ALL_COLUMNS, "pubaccount=?", selArgs,
                    null, null, null);
        } else {
            cursor = db.query("pubacc", IPubAccDao.ALL_COLUMNS, "pubaccount=?", selArgs,
                    null, null, null);
        }
        PubAccInfo pubAccInfo = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                pubAccInfo = cursorToPubAccInfo(cursor, true);
            } else {
                cursor.close();
            }
        }
        return pubAccInfo;
    }

    /**
     * Empties pubacc but keeps the table; a failure returns false without printing the exception.
     */
    @Override
    public synchronized boolean clearTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean success = false;
        try {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db,
                        "delete from pubacc");
            } else {
                db.execSQL("delete from pubacc");
            }
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * The null projection returns every column, so each name cursorToPubAccInfo looks up is
     * present; closeCursor is false because the loop still needs the cursor, which the finally
     * block closes. After an exception the accounts converted so far are returned.
     */
    @Override
    public synchronized List<PubAccInfo> getAllPubAccInfos() {
        List<PubAccInfo> pubAccInfos = new ArrayList<PubAccInfo>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(db, "pubacc", null, null, null,
                        null, null, null);
            } else {
                cursor = db.query("pubacc", null, null, null,
                        null, null, null);
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        PubAccInfo pubAccInfo = cursorToPubAccInfo(cursor, false);
                        pubAccInfos.add(pubAccInfo);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pubAccInfos;
    }

    /**
     * Maps each pubaccount to the modTime of the first FolderInfo in its stored lastfolder JSON,
     * so a list of three folders yields the first folder's modTime only. Rows with an empty
     * account, empty JSON, an empty list or an empty modTime are left out, and an exception
     * returns the entries collected so far.
     */
    @Override
    public HashMap<String, String> getAllPubAccLastUpdates() {
        HashMap<String, String> map = new HashMap<String, String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String[] mColumns = {"pubaccount", "lastfolder"};
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(db, "pubacc", mColumns, null, null,
                        null, null, null);
            } else {
                cursor = db.query("pubacc", mColumns, null, null,
                        null, null, null);
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String pubAccout = cursor.getString(cursor.getColumnIndex("pubaccount"));
                        String updateInfo = cursor.getString(cursor.getColumnIndex("lastfolder"));
                        if (gson == null) {
                            gson = new Gson();
                        }
                        // Gson needs this TypeToken subclass to keep the ArrayList<FolderInfo>
                        // element type at runtime; without it the elements would not be read as
                        // FolderInfo.
                        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<FolderInfo>>() {
                        }.getType();
                        String modTime = null;
                        if (!StringUtils.isEmpty(updateInfo)) {
                            ArrayList<FolderInfo> latestFolders = (ArrayList<FolderInfo>) (gson instanceof Gson
                                    ? NBSGsonInstrumentation.fromJson(gson, updateInfo, listType)
                                    : gson.fromJson(updateInfo, listType));
                            if (latestFolders != null && latestFolders.size() > 0) {
                                modTime = latestFolders.get(0).modTime;
                            }
                        }
                        if (!StringUtils.isEmpty(pubAccout) && !StringUtils.isEmpty(modTime)) {
                            map.put(pubAccout, modTime);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Reads at most one row and only the pubaccount column, closing the cursor before returning;
     * taking the handle as a parameter lets the probe run on the same handle as the write that
     * follows, inside the batch transaction too.
     */
    private synchronized boolean contains(SQLiteDatabase db, String pubAccount) {
        String selArgs[] = new String[]{pubAccount};
        Cursor cursor = null;
        if (db instanceof SQLiteDatabase) {
            cursor = NBSSQLiteInstrumentation.query(db, "pubacc", new String[]{"pubaccount"}, "pubaccount=?", selArgs,
                    null, null, null, "1");
        } else {
            cursor = db.query("pubacc", new String[]{"pubaccount"}, "pubaccount=?", selArgs,
                    null, null, null, "1");
        }
        boolean isExit = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isExit = true;
            }
            cursor.close();
        }
        return isExit;
    }

    /**
     * Reads each column by name, so the cursor must include every column looked up here:
     * getPubAccInfo passes IPubAccDao.ALL_COLUMNS and getAllPubAccInfos passes all columns.
     * lastfolder is parsed only when non-empty, leaving the folder list unset otherwise, while a
     * CloudProductInfo is always attached even when its columns are null. The cursor is closed
     * only when closeCursor is true.
     */
    private PubAccInfo cursorToPubAccInfo(Cursor cursor, boolean closeCursor) {
        PubAccInfo info = new PubAccInfo();

        info.setPubAccount(cursor.getString(cursor.getColumnIndex("pubaccount")));
        info.setName(cursor.getString(cursor.getColumnIndex("name")));
        info.setDesc(cursor.getString(cursor.getColumnIndex("descrition")));
        info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        info.setSuffixUrl(cursor.getString(cursor.getColumnIndex("suffix_url")));
        info.setCatalogID(cursor.getString(cursor.getColumnIndex("catalogID")));
        info.setPath(cursor.getString(cursor.getColumnIndex("path")));
        info.setShareLevel(cursor.getInt(cursor.getColumnIndex("sharelevel")));
        info.setRecommFlag(cursor.getInt(cursor.getColumnIndex("recommflag")));
        info.setContentLabel(cursor.getString(cursor.getColumnIndex("cntlabel")));
        info.setLogoBig(cursor.getString(cursor.getColumnIndex("logo_b")));
        info.setLogoSmall(cursor.getString(cursor.getColumnIndex("logo_s")));
        info.setAgreeFlag(cursor.getInt(cursor.getColumnIndex("agreeflag")));
        info.setSubsFlag(cursor.getInt(cursor.getColumnIndex("subflag")));
        info.setFansNum(cursor.getInt(cursor.getColumnIndex("fansnum")));
        info.setTwoDimCode(cursor.getString(cursor.getColumnIndex("twodimcode")));
        info.setHide(cursor.getString(cursor.getColumnIndex("hide")));
        info.setProvCode(cursor.getString(cursor.getColumnIndex("provcode")));
        info.setReadStatus(cursor.getInt(cursor.getColumnIndex("readstuts")));
        String latestFoldersStr = cursor.getString(cursor.getColumnIndex("lastfolder"));
        if (gson == null) {
            gson = new Gson();
        }
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<FolderInfo>>() {
        }.getType();
        if (!StringUtils.isEmpty(latestFoldersStr)) {
            ArrayList<FolderInfo> latestFolders = (ArrayList<FolderInfo>) (gson instanceof Gson
                    ? NBSGsonInstrumentation.fromJson(gson, latestFoldersStr, listType)
                    : gson.fromJson(latestFoldersStr, listType));
            info.setLatestFolder(latestFolders);
        }

        // getInt returns 0 for a null column, so a row saved without product info reads back with
        // payed 0 and origRealPrice 0, while discount keeps the 100 written for that case.
        CloudProductInfo cloudProductInfo = new CloudProductInfo();
        cloudProductInfo.productId = cursor.getString(cursor.getColumnIndex("productId"));
        cloudProductInfo.originalPrice = cursor.getString(cursor.getColumnIndex("origDispPrice"));
        cloudProductInfo.payed = cursor.getInt(cursor.getColumnIndex("payed"));

        cloudProductInfo.orgPrice = cursor.getInt(cursor.getColumnIndex("origRealPrice"));
        cloudProductInfo.discount = cursor.getInt(cursor.getColumnIndex("discount"));
        cloudProductInfo.discountDesc = cursor.getString(cursor.getColumnIndex("discountDesc"));
        cloudProductInfo.discountBeginTime = cursor.getString(cursor.getColumnIndex("discountBeginTime"));
        cloudProductInfo.discountEndTime = cursor.getString(cursor.getColumnIndex("discountEndTime"));

        info.setProductInfo(cloudProductInfo);
        if (closeCursor) {
            cursor.close();
        }
        return info;
    }

    /**
     * Builds the values for both insert and update. An update changes only the keys present, so a
     * key left out keeps its stored value: an empty or null folder list leaves lastfolder as it
     * was, and with useProductInfo false the real price, discount and discount period columns keep
     * their stored values, or on insert get the table default or null.
     */
    private ContentValues pubAccInfoToContentValues(PubAccInfo pubAccInfo, boolean useProductInfo) {
        ContentValues cv = new ContentValues();
        cv.put("pubaccount", pubAccInfo.getPubAccount());
        cv.put("name", pubAccInfo.getName());
        cv.put("descrition", pubAccInfo.getDesc());
        cv.put("status", pubAccInfo.getStatus());
        cv.put("suffix_url", pubAccInfo.getSuffixUrl());
        cv.put("catalogID", pubAccInfo.getCatalogID());
        cv.put("path", pubAccInfo.getPath());
        cv.put("sharelevel", pubAccInfo.getShareLevel());
        cv.put("recommflag", pubAccInfo.getRecommFlag());
        cv.put("cntlabel", pubAccInfo.getContentLabel());
        cv.put("logo_b", pubAccInfo.getLogoBig());
        cv.put("logo_s", pubAccInfo.getLogoSmall());
        cv.put("agreeflag", pubAccInfo.getAgreeFlag());
        cv.put("subflag", pubAccInfo.getSubFlag());
        cv.put("twodimcode", pubAccInfo.getTwoDimCode());
        cv.put("hide", pubAccInfo.getHide());
        cv.put("provcode", pubAccInfo.getProvCode());
        cv.put("readstuts", pubAccInfo.getReadStatus());
        if (gson == null) {
            gson = new Gson();
        }
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<FolderInfo>>() {
        }.getType();
        ArrayList<FolderInfo> latestFolders = pubAccInfo.getLatestFolder();
        if (latestFolders != null && latestFolders.size() > 0) {
            String latestFoldersStr = gson instanceof Gson
                    ? NBSGsonInstrumentation.toJson(gson, latestFolders, listType)
                    : gson.toJson(latestFolders, listType);
            cv.put("lastfolder", latestFoldersStr);
        }

        CloudProductInfo cloudProductInfo = pubAccInfo.getProductInfo();
        // With product info present, productId, origDispPrice and payed are always written, while
        // the other five pricing fields follow useProductInfo.
        if (cloudProductInfo != null) {
            cv.put("productId", cloudProductInfo.productId);
            cv.put("origDispPrice", cloudProductInfo.originalPrice);
            cv.put("payed", cloudProductInfo.payed);

            if (useProductInfo) {
                cv.put("origRealPrice", cloudProductInfo.orgPrice);
                cv.put("discount", cloudProductInfo.discount);
                cv.put("discountDesc", cloudProductInfo.discountDesc);
                cv.put("discountBeginTime", cloudProductInfo.discountBeginTime);
                cv.put("discountEndTime", cloudProductInfo.discountEndTime);
            }
        } else {
            // No product info clears every product column and sets discount to 100, so a later
            // read sees payed 0 and a discount of 100.
            cv.putNull("productId");
            cv.putNull("origDispPrice");
            cv.putNull("payed");

            cv.putNull("origRealPrice");
            cv.put("discount", 100);  //默认折扣为100
            cv.putNull("discountDesc");
            cv.putNull("discountBeginTime");
            cv.putNull("discountEndTime");
        }
        return cv;
    }
}
