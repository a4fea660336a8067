/*
 * Keeps a per-account SQLite cache of cloud album entries in the albumnewinfo table and answers
 * the listing, counting, ancestry, token and getDisk queries made against it. Rows are mapped to
 * and from CloudFileInfoModel by cursorToInfo and toContentValues. Each public method gets a
 * database from DBAlbumHelper and builds a WHERE and ORDER BY from numeric content-type and sort
 * codes. It then works through shared private helpers: the list queries, queryCount, isExit,
 * queryCloudFileIdsRecurs and deleteByFileIds. Most public methods lock the one instance, and
 * multi-step writes run in a transaction that is marked successful only after every step, so an
 * exception or a stopSaveData request rolls the whole change back. Folder ids are often prefixed
 * with the user id by getFullFileId before they are compared with parentCatalogID.
 */
package com.chinamobile.mcloud.client.logic.newalbum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.model.CloudFileTokenBean;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PinyinUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance exists per msisdn, cached in a static field and handed out by getInstance.
 */
@NBSInstrumented
public class AlbumNewDao implements IAlbumNewDao {
	private static final String TAG = "AlbumNewDao";
	/**
	 * The cached instance shared by all callers. getInstance replaces it when another msisdn is
	 * requested, and stopSaveData sets it to null so the next call builds a fresh one.
	 */
	private static AlbumNewDao mCloudFileDao;
	private Context context;
	private DBAlbumHelper dbHelper;
	private IAlbumNewDao.DocumentFilterTypeObserver documentFilterTypeObserver;
	private IAlbumNewDao.FileManagerOrderObserver observer;
	/**
	 * stopSaveData writes this without taking the instance lock, and the locked batch save reads
	 * it. Declaring it volatile lets the running loop see the change between rows.
	 */
	private volatile boolean isStop;

	/**
	 * The account key this instance was built for. getInstance compares it to decide whether the
	 * cached instance can be reused.
	 */
	private String msisdn;

	public static AlbumNewDao getInstance(String msisdn) {
		// The cached instance is reused only when msisdn matches. A different account gets a new
		// instance backed by its own DBAlbumHelper, and the old instance is dropped from the
		// cache.
		if (mCloudFileDao == null || !msisdn.equals(mCloudFileDao.msisdn)) {
			mCloudFileDao = new AlbumNewDao(CCloudApplication.getContext(), msisdn);
		}
		return mCloudFileDao;
	}

	private AlbumNewDao(Context context, String msisdn) {
		this.context = context;
		this.msisdn = msisdn;
		// Each new instance starts with isStop false, so a stop requested on an earlier instance
		// does not carry over.
		isStop = false;
		dbHelper = DBAlbumHelper.getInstance(context, msisdn);
	}

	/**
	 * Produces the lowercased pinyin that is stored as nameOrderKey, the column the name sorts
	 * use. Any failure returns null, which is stored as is; SQLite puts NULL before other values
	 * in an ascending sort.
	 */
	private String getNamePinYin(String name) {
		String namePinyin = null;
		try {
			PinyinUtils pinyinUtil = PinyinUtils.getInstance(context);
			namePinyin = pinyinUtil.getPinyin(name).toLowerCase();
		} catch (Exception e) {
		}
		return namePinyin;
	}

	/**
	 * 关闭游标
	 * 
	 * @param cursor
	 */
	private void closeCursor(Cursor cursor) {
		// Accepts null and already closed cursors, so finally blocks can call it without checking
		// first.
		if (cursor == null)
			return;
		if (!cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * 根节点的CloudFileInfoModel
	 * 
	 * @return CloudFileInfoModel
	 */
	private CloudFileInfoModel createRootCloudFile() {
		// The root entry is built in memory and never read from the table. The fixed root id
		// serves as both its own id and its parent, with the localized root name and "/" as its
		// path.
		CloudFileInfoModel parentInfoModel = new CloudFileInfoModel();
		parentInfoModel.setParentCatalogID("00019700101000000001");
		parentInfoModel.setFileID("00019700101000000001");
		parentInfoModel.setName(context.getString(R.string.root_catalog_name));
		parentInfoModel.setLocalPath("/");
		return parentInfoModel;
	}

	/**
	 * 游标转化成CloudFileInfoModel
	 * 
	 * @param cur
	 * @return CloudFileInfoModel
	 */
	private CloudFileInfoModel cursorToInfo(Cursor cur) {
		// Columns are looked up by name, so every named column must be in the cursor's projection.
		// The text flags decode as follows: isFileFlag "0" means folder, etagchngflag "1" means
		// true and isshared "1" means true, the inverse of toContentValues.
		CloudFileInfoModel fileInfo = new CloudFileInfoModel();
		fileInfo.setParentCatalogID(cur.getString(cur.getColumnIndex("parentCatalogID")));
		fileInfo.setFileID(cur.getString(cur.getColumnIndex("fileID")));
		fileInfo.setName(cur.getString(cur.getColumnIndex("name")));
		fileInfo.setSize(cur.getLong(cur.getColumnIndex("size")));
		fileInfo.setLocalPath(cur.getString(cur.getColumnIndex("localPath")));
		fileInfo.setbigThumbnailURL(cur.getString(cur.getColumnIndex("bigthumbnailURL")));
		fileInfo.setThumbnailURL(cur.getString(cur.getColumnIndex("thumbnailURL")));
		fileInfo.setDigest(cur.getString(cur.getColumnIndex("digest")));
		String isFileFlag = cur.getString(cur.getColumnIndex("isFileFlag"));
		fileInfo.setIsFolder(isFileFlag.equals("0") ? true : false);
		fileInfo.setTotalNum(cur.getInt(cur.getColumnIndex("totalNum")));
		fileInfo.setUpdateTime(cur.getLong(cur.getColumnIndex("updateTime")));
		fileInfo.setContentType(cur.getInt(cur.getColumnIndex("contenttype")));
		fileInfo.setEtag(cur.getLong(cur.getColumnIndex("etag")));
		String etagChngFlag = cur.getString(cur.getColumnIndex("etagchngflag"));
		fileInfo.setEtagChangeFlag(etagChngFlag.equals("1") ? true : false);
		fileInfo.setFixedDir(cur.getInt(cur.getColumnIndex("isfixeddir")));
		String isShare = cur.getString(cur.getColumnIndex("isshared"));
		fileInfo.setShared("1".equals(isShare));
		fileInfo.setShareType(cur.getInt(cur.getColumnIndex("shareType")));
		fileInfo.setPresentHURL(cur.getString(cur.getColumnIndex("presentHURL")));
		fileInfo.setPresentLURL(cur.getString(cur.getColumnIndex("presentLURL")));
		fileInfo.setPresentURL(cur.getString(cur.getColumnIndex("presentURL")));
		fileInfo.setTransferstate(cur.getInt(cur.getColumnIndex("transferstate")));
		fileInfo.setSafeState(cur.getInt(cur.getColumnIndex("safestate")));
		fileInfo.setCreateTime(cur.getString(cur.getColumnIndex("createTime")));
		return fileInfo;
	}

	/**
	 * CloudFileInfoModel转换成ContentValues
	 * 
	 * @param fileInfo
	 * @return ContentValues
	 */
	private ContentValues toContentValues(CloudFileInfoModel fileInfo) {
		// Every model field is written, but the token and getDisk columns are not. An update only
		// touches the keys present, so an upsert through saveCloudFileInfo leaves syncToken,
		// snapshotToken and the getDisk values of an existing row intact.
		ContentValues values = new ContentValues();
		values.put("parentCatalogID", fileInfo.getParentCatalogID());
		values.put("fileID", fileInfo.getFileID());
		values.put("name", fileInfo.getName());
		values.put("updateTime", fileInfo.getUpdateTime());
		values.put("size", fileInfo.getSize());
		values.put("bigthumbnailURL", fileInfo.getBigThumbnailURL());
		values.put("thumbnailURL", fileInfo.getThumbnailURL());
		values.put("digest", fileInfo.getDigest());
		values.put("localPath", fileInfo.getLocalPath());
		// Folders are stored as "0" and files as "1". A filter of isFileFlag=1 therefore selects
		// files only, and an ascending ORDER BY isFileFlag lists folders before files.
		String isFileFlag = fileInfo.isFolder() ? "0" : "1";
		values.put("isFileFlag", isFileFlag);
		values.put("totalNum", fileInfo.getTotalNum());
		values.put("etag", fileInfo.getEtag());
		String etagChageFlag = fileInfo.isEtagChangeFlag() ? "1" : "0";
		values.put("etagchngflag", etagChageFlag);
		values.put("isfixeddir", fileInfo.getFixedDir());
		values.put("contenttype", fileInfo.getContentType());
		String isShare = fileInfo.isShared() ? "1" : "0";
		values.put("isshared", isShare);
		// nameOrderKey is recomputed from the name on every save, so name sorting follows renames
		// that arrive through sync.
		values.put("nameOrderKey", getNamePinYin(fileInfo.getName()));
		values.put("shareType", fileInfo.getShareType());
		values.put("presentHURL", fileInfo.getPresentHURL());
		values.put("presentLURL", fileInfo.getPresentLURL());
		values.put("presentURL", fileInfo.getPresentURL());
		values.put("transferstate", fileInfo.getTransferstate());
		values.put("safestate", fileInfo.getSafeState());
		values.put("createTime", fileInfo.getCreateTime());
		return values;
	}

	/**
	 * Adds the user id prefix unless the id already starts with it. For example, with user id "U",
	 * "abc" becomes "Uabc" while "Uabc" is returned unchanged, so applying it twice does no harm.
	 * The fileId must be non-null.
	 */
	private String getFullFileId(String fileId) {
		String catalogId;

		String userId = getUserId();

		if(fileId.startsWith(userId)) {
			catalogId = fileId;
		} else {
			catalogId = userId + fileId;
		}

		return catalogId;
	}

	private String getUserId() {
		return ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id");
	}

	/**
	 * Turns a half-open range [start, end) into SQLite's "offset,count" LIMIT text. For example,
	 * start 20 and end 40 give "20,20": skip 20 rows, then return up to 20.
	 */
	private String getLimit(int start, int end) {
		String limit = start + "," + (end - start);
		LogUtil.d(TAG, "limit = " + limit);
		return limit;
	}

	/**
	 * Handles an entry flagged as moved in a batch sync by reading its stored row first. An absent
	 * row is left alone. When the row exists and its stored parent equals the incoming parent,
	 * only parentCatalogID is rewritten, to an empty string, so the entry no longer matches
	 * listings of that folder.
	 */
	private void syncMoveFile(CloudFileInfoModel fileInfo, SQLiteDatabase readableDatabase) {
		CloudFileInfoModel oldInfo = null;
		String[] args = {fileInfo.getFileID()};
		Cursor cursor;
		if (!(readableDatabase instanceof SQLiteDatabase)){
			cursor = readableDatabase.query("albumnewinfo", ALL_COLUMNS, "fileID=?", args, null, null, null);
		}else {
			cursor = NBSSQLiteInstrumentation.query(readableDatabase, "albumnewinfo", ALL_COLUMNS, "fileID=?", args, null, null, null);
		}
		if (cursor != null && cursor.moveToFirst()) {
			oldInfo = cursorToInfo(cursor);
		}
		closeCursor(cursor);
		// The incoming parent id must be non-null here; otherwise equals throws and the enclosing
		// batch transaction is not committed.
		if (oldInfo != null && fileInfo.getParentCatalogID().equals(oldInfo.getParentCatalogID())) {
			updateParentId(fileInfo.getFileID(), readableDatabase, "");
		}
	}

	/**
	 * Rewrites only parentCatalogID of the row with this fileId. It opens no transaction of its
	 * own, so it relies on the caller's.
	 */
	private void updateParentId(String fileId, SQLiteDatabase readableDatabase, String parentId) {
		ContentValues values = new ContentValues();
		values.put("parentCatalogID", parentId);
		String[] args = {fileId};
		String whereClause = "fileID=?";
		if (!(readableDatabase instanceof SQLiteDatabase)){
			readableDatabase.update("albumnewinfo", values, whereClause, args);
		}else {
			NBSSQLiteInstrumentation.update(readableDatabase, "albumnewinfo", values, whereClause, args);
		}
	}

	/**
	 * Tests existence by fileID with LIMIT 1, fetching only the fileID column. It returns false
	 * for a null database and also when the query throws, so an error looks the same as a missing
	 * row.
	 */
	private boolean isExit(SQLiteDatabase readableDatabase, String fileId) {
		if (readableDatabase == null) {
			return false;
		}
		boolean isExit = false;
		Cursor queryCursor = null;
		String[] args = { fileId };
		String whereClause = "fileID=?";
		try {
			String limit = "1";
			if (!(readableDatabase instanceof SQLiteDatabase)){
				queryCursor=readableDatabase.query("albumnewinfo", new String[] { "fileID" },whereClause, args, null, null, null, limit);
			}	else {
				queryCursor=NBSSQLiteInstrumentation.query(readableDatabase,"albumnewinfo", new String[] { "fileID" },whereClause, args, null, null, null, limit);
			}
			if (queryCursor != null && queryCursor.moveToFirst()) {
				isExit = true;
			}
		} catch (Exception e) {
		} finally {
			closeCursor(queryCursor);
		}
		return isExit;
	}

	/**
	 * Upserts keyed on fileID: inserts when the row is absent, otherwise overwrites the row's
	 * columns with the full set from toContentValues, including null model fields.
	 */
	private void saveCloudFileInfo(CloudFileInfoModel fileInfo, SQLiteDatabase writableDatabase) {
		ContentValues values = toContentValues(fileInfo);
		if (!isExit(writableDatabase, fileInfo.getFileID())) {
			if (!(writableDatabase instanceof SQLiteDatabase)){
				writableDatabase.insert("albumnewinfo", null, values);
			}else {
				NBSSQLiteInstrumentation.insert(writableDatabase, "albumnewinfo", null, values);
			}
		} else {
			String[] args = { fileInfo.getFileID() };
			String whereClause = "fileID=?";
			if (!(writableDatabase instanceof SQLiteDatabase)){
				writableDatabase.update("albumnewinfo", values, whereClause, args);
			}else {
				NBSSQLiteInstrumentation.update(writableDatabase, "albumnewinfo", values, whereClause, args);
			}
		}
	}

	/**
	 * Removes an entry, and for a folder everything beneath it, by collecting all ids first and
	 * then deleting them in one statement.
	 */
	private void deleteCloudFileInfo(String id, boolean isFolder, SQLiteDatabase readableDatabase) {
		List<String> recurseIds = queryCloudFileIdsRecurs(id, isFolder, readableDatabase);
		deleteByFileIds(readableDatabase, recurseIds);
	}

	/**
	 * Runs a single query and maps every row. The isFileFlag argument goes in the ORDER BY
	 * position and limit in the LIMIT position; either may be null. Any exception is printed and
	 * the rows mapped so far are returned, so callers always get a list, possibly empty or
	 * partial.
	 */
	private List<CloudFileInfoModel> queryCloudFileInfosWithTransaction(SQLiteDatabase readableDatabase, String condition, String[] args, String isFileFlag, String limit) {
		List<CloudFileInfoModel> cloudFileInfos = new ArrayList<CloudFileInfoModel>();
		Cursor cursor = null;
		try {
			String[] columns = ALL_COLUMNS;
			if (!(readableDatabase instanceof SQLiteDatabase)) {
				cursor = readableDatabase.query("albumnewinfo", columns, condition, args, null, null, isFileFlag, limit);
			} else {
				cursor = NBSSQLiteInstrumentation.query(readableDatabase, "albumnewinfo", columns, condition, args, null, null, isFileFlag, limit);
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CloudFileInfoModel fileInfo = cursorToInfo(cursor);
					cloudFileInfos.add(fileInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return cloudFileInfos;
	}

	/**
	 * Performs the same query and mapping as queryCloudFileInfosWithTransaction; only
	 * getCloudFilesByType uses it.
	 */
	private List<CloudFileInfoModel> queryCloudFileWithTransaction(SQLiteDatabase readableDatabase, String condition, String[] args, String isFileFlag, String limit) {
		List<CloudFileInfoModel> cloudFileInfos = new ArrayList<CloudFileInfoModel>();
		Cursor cursor = null;
		try {
			String[] columns = ALL_COLUMNS;
			if (!(readableDatabase instanceof SQLiteDatabase)) {
				cursor = readableDatabase.query("albumnewinfo", columns, condition, args, null, null, isFileFlag, limit);
			} else {
				cursor =NBSSQLiteInstrumentation.query(readableDatabase,"albumnewinfo", columns, condition, args, null, null, isFileFlag, limit);
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CloudFileInfoModel fileInfo = cursorToInfo(cursor);
					cloudFileInfos.add(fileInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return cloudFileInfos;
	}

	/**
	 * 根据id数组删除数据库数据
	 *
	 * @param fileIds
	 */
	private void deleteByFileIds(SQLiteDatabase readableDatabase, List<String> fileIds) {
		// A null or empty list runs no statement at all.
		if (fileIds != null && fileIds.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			// Builds one statement for all ids. For example, ids a and b give: delete from
			// albumnewinfo where fileID in ( "a", "b", "" ).
			buffer.append("delete from ").append("albumnewinfo").append(" where ").append("fileID").append(" in ( ");
			for (String fileId : fileIds) {
				// quotes inside an id are doubled so they stay part of the value
				buffer.append("\"").append(fileId.replace("\"", "\"\"")).append("\", ");
			}
			// The closing "" gives the final ", " a value to end on, so the list is well formed
			// whatever its length.
			buffer.append("\"").append("\"").append(" ) ");
			if(!(readableDatabase instanceof SQLiteDatabase)){
				readableDatabase.execSQL(buffer.toString());
			}else {
				NBSSQLiteInstrumentation.execSQL(readableDatabase,buffer.toString());
			}
			LogUtil.d(TAG, "delete files by ids, count :" + fileIds.size());
		}
	}

	/**
	 * Builds one delete statement from the type values, ending the list with an empty quoted value
	 * as deleteByFileIds does. A null or empty list does nothing.
	 */
	private void deleteByType(SQLiteDatabase readableDatabase, List<String> types) {
		if (types != null && types.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("delete from ").append("albumnewinfo").append(" where ").append("contenttype").append(" = ( ");
			for (String type : types) {
				// quotes inside a value are doubled so they stay part of the value
				buffer.append("\"").append(type.replace("\"", "\"\"")).append("\", ");
			}
			buffer.append("\"").append("\"").append(" ) ");
			if(!(readableDatabase instanceof SQLiteDatabase)){
				readableDatabase.execSQL(buffer.toString());
			}else {
				NBSSQLiteInstrumentation.execSQL(readableDatabase,buffer.toString());
			}
			LogUtil.d(TAG, "delete files by ids, count :" + types.size());
		}
	}

	/**
	 * 清空表内容
	 */
	@Override
	public void clearTableData() {
		// Deletes every row of the table, token and getDisk rows included, outside any
		// transaction.
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		if(!(readableDatabase instanceof SQLiteDatabase)){
			readableDatabase.delete("albumnewinfo", null, null);
		}else {
			NBSSQLiteInstrumentation.delete(readableDatabase,"albumnewinfo", null, null);
		}
	}


	/**
	 * Deletes rows by content-type code, with no isFileFlag term, so folders with a matching type
	 * go too. Code 0 leaves the WHERE empty and clears the whole table. Code 13 removes types 1
	 * and 3, and 14 removes every type other than 1, 2, 3, 5 and 12. Any other value removes
	 * exactly that type.
	 */
	public void deleteCloudFileByType(int dbtype) {
		String msql = "";
		if (dbtype == 0) { // 選擇的是全部

		} else if (dbtype == 13) {
			msql = "(contenttype=1 or contenttype=3 ) ";
		}
		else if (dbtype == 14) {
			msql = "contenttype!=1 and contenttype!=2 and contenttype!=3 and contenttype!=5 and contenttype!=12";
		} else {
			msql = "contenttype=" + dbtype;
		}
		String whereClause = "";
		// A WHERE clause is attached only when msql was set, which is every code except 0.
		if (!TextUtils.isEmpty(msql))
			whereClause = " where " + msql;

		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		StringBuffer buffer = new StringBuffer();
		buffer.append("delete from ").append("albumnewinfo").append(whereClause);
		// If the statement throws, the transaction is never marked successful, so endTransaction
		// rolls it back and nothing is deleted.
		writableDatabase.beginTransaction();
		try {
			String sql=buffer.toString();
			if (!(writableDatabase instanceof SQLiteDatabase)){
				writableDatabase.execSQL(sql);
			}else {
				NBSSQLiteInstrumentation.execSQL(writableDatabase,sql);
			}
			writableDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			writableDatabase.endTransaction();
		}
	}

	/**
	 * 根据id数组递归查询相关的数据库数据id
	 *
	 */
	private List<String> queryCloudFileIdsRecurs(String id, boolean isFolder, SQLiteDatabase readableDatabase) {

		// Walks the tree depth first. Children are found by matching parentCatalogID against the
		// user-prefixed id, while the ids returned are as passed or as stored. Each call appends
		// its own id after all its descendants. For example, folder A holding folder B (which
		// holds file c) and file d yields [c, B, d, A]. A non-folder returns just its own id, and
		// no query runs.
		List<String> idRecurs = new ArrayList<String>();
		if (isFolder) { // 说明是文件夹，需要递归删除
			Cursor cursor;
			if(!(readableDatabase instanceof SQLiteDatabase)){
				cursor = readableDatabase.query("albumnewinfo", FILE_COLUMNS, "parentCatalogID = ? ", new String[] { getFullFileId(id) }, null, null, null, null);
			}else {
				cursor = NBSSQLiteInstrumentation.query(readableDatabase,"albumnewinfo", FILE_COLUMNS, "parentCatalogID = ? ", new String[] { getFullFileId(id) }, null, null, null, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// A child whose isFileFlag is "0" is a folder, so the walk recurses into it.
					String isFileFlag = cursor.getString(cursor.getColumnIndex("isFileFlag"));
					boolean isFileFolder = isFileFlag.equals("0") ? true : false;
					String fileID = cursor.getString(cursor.getColumnIndex("fileID"));
					List<String> ids = queryCloudFileIdsRecurs(fileID, isFileFolder, readableDatabase);
					idRecurs.addAll(ids);
				} while (cursor.moveToNext());
			}
			closeCursor(cursor);
		}
		idRecurs.add(id);
		return idRecurs;
	}

	/**
	 * Reads the whole table with no filter, order or limit.
	 */
	@Override
	public List<CloudFileInfoModel> getCloudFileByIdenx(int contentType, int order) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		return queryCloudFileInfosWithTransaction(readableDatabase, null, null, null, null);
	}

	/**
	 * Returns the entry at 0-based position startIndex among rows with transferstate 3, or null
	 * when the position is past the end. With no catalogId it searches files of contentType across
	 * every folder. With a catalogId it searches direct children of that folder, folders included.
	 */
	@Override
	public synchronized CloudFileInfoModel getCloudFileByIndex(String catalogId, int contentType, int order, int startIndex) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		List<CloudFileInfoModel> cloudFileInfos = null;
		if (!StringUtils.isEmpty(catalogId)) {
			catalogId = getFullFileId(catalogId);
		}
		String columnName = null;
		// For example, startIndex 5 gives "5,1": skip five rows and return the sixth.
		String limit = getLimit(startIndex, startIndex + 1);
		String condition = "contenttype=? and isFileFlag=? and transferstate=?";
		String[] args = { String.valueOf(contentType), String.valueOf(1),String.valueOf(3) };
		if (!StringUtils.isEmpty(catalogId)) {
			condition = "parentCatalogID=? and contenttype=? and transferstate=?";
			args = new String[] { catalogId, String.valueOf(contentType),String.valueOf(3) };
		}
		// Order codes: 2 sorts by name key, 0 puts the newest updateTime first, and 1 sorts by
		// size and then name. Each code lists folders before files, and any other code leaves the
		// order to SQLite.
		if (order == 2) {
			columnName = "isFileFlag, nameOrderKey";
		} else if (order == 0) {
			columnName = "isFileFlag, updateTime desc";
		}else if (order == 1) {
			columnName = "isFileFlag, size, nameOrderKey";
		}
		cloudFileInfos = queryCloudFileInfosWithTransaction(readableDatabase, condition, args, columnName, limit);
		if (cloudFileInfos != null && cloudFileInfos.size() > 0) {
			return cloudFileInfos.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Uses the same type branches as getCloudFileInfos, so a count matches the rows that method
	 * can page through for the same type and filter text. Only type 0 is limited to catalogId. The
	 * other branches count files across the whole table: 13 counts types 1 and 3, and 14 counts
	 * any type except 1, 2, 3, 5 and 12. Type 5 with a filter text counts names containing that
	 * text, and any other type counts that exact type.
	 */
	@Override
	public synchronized int getCloudFileCount(String catalogId, int type) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		// A null database yields 0 instead of a failing query.
		if(readableDatabase==null) return 0;

		String condition;
		String[] args;
		// catalogId must be non-null even for types that do not use it, because the prefixing
		// reads it.
		catalogId = getFullFileId(catalogId);

		if (type == 0) {
			condition = "parentCatalogID=?";
			args = new String[] { catalogId };
		} else if (type == 13) {
			condition = "(contenttype=? or contenttype=? ) and isFileFlag=?";
			args = new String[] { String.valueOf(1), String.valueOf(3),String.valueOf(1) };
		}
		else if (type == 14) {
			condition = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
			args = new String[] { String.valueOf(1), String.valueOf(2), String.valueOf(3),
					String.valueOf(5), String.valueOf(12), String.valueOf(1) };
		} else if (type == 5 && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
			condition = "name like ? and contenttype=? and isFileFlag=?";
			args = new String[] { "%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(type), String.valueOf(1) };
		} else {
			condition = "contenttype=? and isFileFlag=?";
			args = new String[] { String.valueOf(type), String.valueOf(1) };
		}
		int count = queryCount(readableDatabase, condition, args);
		LogUtil.d(TAG, condition + "; count=" + count + "; catalogId = " + catalogId);
		return count;
	}

	/**
	 * Counts direct children of the catalog: all of them for fileType 0, otherwise only files of
	 * that content type.
	 */
	@Override
	public synchronized int getCloudFileCountByDir(String catalogId, int fileType) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String condition;
		String[] args;
		catalogId = getFullFileId(catalogId);
		if (fileType == 0) {
			condition = "parentCatalogID=?";
			args = new String[] { catalogId };
		}else{
			condition = "parentCatalogID=? and contenttype=? and isFileFlag=?";
			args = new String[] { catalogId, String.valueOf(fileType), String.valueOf(1) };
		}
		int count = queryCount(readableDatabase, condition, args);
		LogUtil.d(TAG, condition + "; count=" + count + "; catalogId = " + catalogId);
		return count;
	}

	/**
	 * An empty source counts every file of contentType in the table. Otherwise it counts direct
	 * children of the prefixed catalog with that type, folders included, since isFileFlag is not
	 * filtered.
	 */
	@Override
	public synchronized int getFileCountByType(String sourceCatalogID, int contentType) {
		if (StringUtils.isEmpty(sourceCatalogID)) {
			return queryCount(dbHelper.getReadableDatabase(), "contenttype=? and isFileFlag=?", new String[] { String.valueOf(contentType), String.valueOf(1) });
		}
		return queryCount(dbHelper.getReadableDatabase(), "parentCatalogID=? and contenttype=?", new String[] { getFullFileId(sourceCatalogID), String.valueOf(contentType) });
	}

	/**
	 * Runs count(*) with the given filter and reads the single result column. It returns 0 when
	 * the database is closed, when no row comes back, or when the query throws; the error is
	 * logged.
	 */
	private synchronized int queryCount(SQLiteDatabase readableDatabase, String condition, String[] args) {
		String[] columns = {"count(*)"};
		int count = 0;
		try {
			if(!readableDatabase.isOpen()) {
				return count;
			}
			Cursor query=null;
			if (!(readableDatabase instanceof SQLiteDatabase)) {
				query = readableDatabase.query("albumnewinfo", columns, condition, args, null, null, null);
			} else {
				query = NBSSQLiteInstrumentation.query(readableDatabase,"albumnewinfo", columns, condition, args, null, null, null);
			}
			if (query != null && query.moveToFirst()) {
				count = query.getInt(0);
				closeCursor(query);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "queryCount error:"+e.getMessage());
		}
		return count;
	}

	/**
	 * Returns one page of entries, filtered by the same type branches as getCloudFileCount. The
	 * start and end values are shifted down by one before getLimit, so start counts from 1 and end
	 * is exclusive.
	 */
	@Override
	public synchronized List<CloudFileInfoModel> getCloudFileInfos(String catalogId, int fileType, int order, int start, int end) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String condition;
		String[] args;
		List<CloudFileInfoModel> list;
		catalogId = getFullFileId(catalogId);
		// For example, start 1 and end 21 give getLimit(0, 20), which is "0,20": the first twenty
		// rows.
		String limit = getLimit(start - 1, end - 1 );
		if (fileType == 0) {
			condition = "parentCatalogID=?";
			args = new String[] { catalogId };
		} else if (fileType == 13) {
			condition = "(contenttype=? or contenttype=? ) and isFileFlag=?";
			args = new String[] { String.valueOf(1), String.valueOf(3),String.valueOf(1) };
		}
		else if (fileType == 14) {
			condition = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
			args = new String[] { String.valueOf(1), String.valueOf(2), String.valueOf(3),
					String.valueOf(5), String.valueOf(12), String.valueOf(1) };
		} else if (fileType == 5 && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
			condition = "name like ? and contenttype=? and isFileFlag=?";
			args = new String[] { "%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(fileType), String.valueOf(1) };
		} else {
			condition = "contenttype=? and isFileFlag=?";
			args = new String[] { String.valueOf(fileType), String.valueOf(1) };
		}
		String columnName = null;
		// A registered order observer replaces the order argument.
		if (observer != null) {
			order = observer.getOrder();
		}
		// Fixed directories sort first (isfixeddir descending), then folders before files, then
		// the chosen key. Here code 0 uses createTime, newest first.
		if (order == 2) {
			columnName = "isfixeddir desc, isFileFlag, nameOrderKey";
		}else if(order==1){
			columnName = "isfixeddir desc, isFileFlag, size, nameOrderKey";
		}else if (order == 0) {
			columnName = "isfixeddir desc, isFileFlag, createTime desc";
		}
		list = queryCloudFileInfosWithTransaction(readableDatabase, condition, args, columnName, limit);

		// On a page requested with start 0 in the root listing, rows whose fileID contains either
		// of the two fixed ids are moved to the front, in array order. For example, [x, P44, y,
		// P43] becomes [P43, x, P44, y] after the first pass and [P43, P44, x, y] after the
		// second. An id that is absent is skipped and does not use up a front slot.
		if(fileType==0&&start == 0&&list.size()>0&& catalogId.contains("00019700101000000001")) {
			String [] catalogIds ={ "00019700101000000043" , "00019700101000000044" };
			int i=0;
			for (String str : catalogIds) {
				for (int j = 0; j < list.size(); j++) {
					CloudFileInfoModel item = list.get(j);
					if (item.getFileID().contains(str)) {
						// Each item is removed and then reinserted at slot i. The break ends the
						// scan as soon as the item is placed, because the list has changed under
						// the index.
						list.remove(item);
						list.add(i, item);
						i++;
						break;
					}
				}
			}
		}
		LogUtil.d(TAG, "getCloudFileInfos size = " + list.size());
		FileCheckUtil.matchUploadBase(list, context);
		return list;
	}

	/**
	 * Applies the same filters, paging, observer override and root pinning as getCloudFileInfos.
	 * The only difference is that order code 0 sorts by updateTime, newest first, instead of
	 * createTime.
	 */
	public synchronized List<CloudFileInfoModel> getCloudFilesByType(String catalogId, int fileType, int order, int start, int end) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String condition;
		String[] args;
		catalogId = getFullFileId(catalogId);
		String limit = getLimit(start - 1, end - 1 );
		List<CloudFileInfoModel> list;
		if (fileType == 0) {
			condition = "parentCatalogID=?";
			args = new String[] { catalogId };
		} else if (fileType == 13) {
			condition = "(contenttype=? or contenttype=? ) and isFileFlag=?";
			args = new String[] { String.valueOf(1), String.valueOf(3),String.valueOf(1) };
		}
		else if (fileType == 14) {
			condition = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
			args = new String[] { String.valueOf(1), String.valueOf(2), String.valueOf(3),
					String.valueOf(5), String.valueOf(12), String.valueOf(1) };
		} else if (fileType == 5 && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
			condition = "name like ? and contenttype=? and isFileFlag=?";
			args = new String[] { "%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(fileType), String.valueOf(1) };
		} else {
			condition = "contenttype=? and isFileFlag=?";
			args = new String[] { String.valueOf(fileType), String.valueOf(1) };
		}
		String columnName = null;
		if (observer != null) {
			order = observer.getOrder();
		}
		if (order == 2) {
			columnName = "isfixeddir desc, isFileFlag, nameOrderKey";
		}else if(order==1){
			columnName = "isfixeddir desc, isFileFlag, size, nameOrderKey";
		}else if (order == 0) {
			columnName = "isfixeddir desc, isFileFlag, updateTime desc";
		}

		list = queryCloudFileWithTransaction(readableDatabase, condition, args, columnName, limit);
		if(fileType==0&&start == 0&&list.size()>0&& catalogId.contains("00019700101000000001")) {
			String [] catalogIds ={ "00019700101000000043" , "00019700101000000044" };
			int i=0;
			for (String str : catalogIds) {
				for (int j = 0; j < list.size(); j++) {
					CloudFileInfoModel item = list.get(j);
					if (item.getFileID().contains(str)) {
						list.remove(item);
						list.add(i, item);
						i++;
						break;
					}
				}
			}
		}
		LogUtil.d(TAG, "getCloudFileInfos size = " + list.size());
		FileCheckUtil.matchUploadBase(list, context);
		return list;
	}

	/**
	 * Returns a page within one folder. Here getLimit receives start and end unshifted, so start
	 * counts from 0. fileType 0 lists all children, 14 lists files of other types in the folder,
	 * and other types list files of that type in the folder. Type 5 with a filter text instead
	 * matches names across the whole table.
	 */
	@Override
	public synchronized List<CloudFileInfoModel> getCloudFileInfosByDir(String catalogId, int fileType, int order, int start, int end) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String condition;
		String[] args;
		catalogId = getFullFileId(catalogId);
		List<CloudFileInfoModel> list;
		String limit = getLimit(start , end );
		if (fileType == 0) {
			condition = "parentCatalogID=?";
			args = new String[] { catalogId };
		} else if(fileType == 14){
			condition = "parentCatalogID=? and contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
			args = new String[] { catalogId, String.valueOf(1), String.valueOf(2), String.valueOf(3),
					String.valueOf(5), String.valueOf(12), String.valueOf(1) };
		} else if (fileType == 5 && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
			condition = "name like ? and contenttype=? and isFileFlag=?";
			args = new String[] { "%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(fileType), String.valueOf(1) };
		} else {
			condition = "parentCatalogID=? and contenttype=? and isFileFlag=?";
			args = new String[] { catalogId, String.valueOf(fileType), String.valueOf(1) };
		}
		String columnName = null;
		if (observer != null) {
			order = observer.getOrder();
		}
		if (order == 2) {
			columnName = "isfixeddir desc, isFileFlag, nameOrderKey";
		}else if(order==1){
			columnName = "isfixeddir desc, isFileFlag, size, nameOrderKey";
		}else if (order == 0) {
			columnName = "isfixeddir desc, isFileFlag, updateTime desc";
		}

		list = queryCloudFileInfosWithTransaction(readableDatabase, condition, args, columnName, limit);
		// Pins the same two root entries as getCloudFileInfos, applied when the 0-based start is
		// 0, which is the first page.
		if(fileType==0&&start == 0&&list.size()>0&& catalogId.contains("00019700101000000001")) {
			String [] catalogIds ={ "00019700101000000043" , "00019700101000000044" };
			int i=0;
			for (String str : catalogIds) {
				for (int j = 0; j < list.size(); j++) {
					CloudFileInfoModel item = list.get(j);
					if (item.getFileID().contains(str)) {
						list.remove(item);
						list.add(i, item);
						i++;
						break;
					}
				}
			}
		}
		LogUtil.d(TAG, "getCloudFileInfos size = " + list.size());
		FileCheckUtil.matchUploadBase(list, context);
		return list;
	}

	/**
	 * Lists all direct children with folders first, then by plain name descending rather than the
	 * name key, with no limit.
	 */
	@Override
	public synchronized List<CloudFileInfoModel> getCloudFileInfosByCatalogId(String catalogId) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String condition = "parentCatalogID=?";
		String[] args = { getFullFileId(catalogId) };
		String columnName = "isFileFlag, name desc";
		return queryCloudFileInfosWithTransaction(readableDatabase, condition, args, columnName, null);
	}

	/**
	 * Matches names exactly across the whole table. Folders are dropped in Java after mapping, so
	 * only files are returned. Query errors are swallowed, and whatever was collected is returned.
	 */
	@Override
	public synchronized List<CloudFileInfoModel> getCloudFileInfosByFileName(String name) {
		List<CloudFileInfoModel> fileInfos = new ArrayList<CloudFileInfoModel>();
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String whereKey = "name=?";
		String[] args = { name };
		Cursor cursor = null;
		try {
				if(!(readableDatabase instanceof SQLiteDatabase)){
					cursor = readableDatabase.query("albumnewinfo", ALL_COLUMNS, whereKey, args, null, null, null);
				}else {
					cursor = NBSSQLiteInstrumentation.query(readableDatabase,"albumnewinfo", ALL_COLUMNS, whereKey, args, null, null, null);
				}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CloudFileInfoModel fileInfo = cursorToInfo(cursor);
					if (!fileInfo.isFolder()) {
						fileInfos.add(fileInfo);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			closeCursor(cursor);
		}
		return fileInfos;
	}

	/**
	 * Lists direct child folders of catalogId, which is matched as given, with no user-id prefix
	 * added. Order 2 sorts by name key, 0 puts the newest first, and any other code leaves the
	 * order unset. For the root, the two fixed entries are pinned to the front of the whole list.
	 */
	@Override
	public synchronized List<CloudFileInfoModel> getCatalogList(String catalogId, int order) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String whereKey = "parentCatalogID=? and isFileFlag=?";
		String[] args = { catalogId, String.valueOf(0) };
		String columnName = null;
		if (order == 2) {
			columnName = "nameOrderKey";
		} else if (order == 0) {
			columnName = "updateTime desc";
		}
		List<CloudFileInfoModel> list = queryCloudFileInfosWithTransaction(readableDatabase, whereKey, args, columnName, null);
		if (list != null && list.size() > 0 && catalogId.contains("00019700101000000001")) {
			String[] catalogIds = { "00019700101000000043", "00019700101000000044" };
			int index = 0;
			for (String catalog : catalogIds) {
				for (int i = 0; i < list.size(); i++) {
					CloudFileInfoModel item = list.get(i);
					if (item.getFileID().contains(catalog)) {
						list.remove(item);
						list.add(index, item);
						index++;
						break;
					}
				}
			}
		}
		return list;
	}

	/**
	 * Paged version of the folder listing, without root pinning. startIndex and endIndex go
	 * straight to getLimit, so startIndex counts from 0.
	 */
	@Override
	public synchronized List<CloudFileInfoModel> getCatalogList(String catalogId, int order, int startIndex, int endIndex) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String condition = "parentCatalogID=? and isFileFlag=?";
		String[] args = { catalogId, String.valueOf(0) };
		String columnName = null;
		String limit = getLimit(startIndex, endIndex);
		if (order == 2) {
			columnName = "nameOrderKey";
		} else if (order == 0) {
			columnName = "updateTime desc";
		}
		return queryCloudFileInfosWithTransaction(readableDatabase, condition, args, columnName, limit);
	}

	/**
	 * Returns the in-memory root when the entry's parent id contains the root id, otherwise the
	 * parent's stored row. It returns null when id is not stored, or when the parent is not
	 * stored.
	 */
	@Override
	public synchronized CloudFileInfoModel getParentCatalogInfo(String id) {
		CloudFileInfoModel fileInfo = null;
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		CloudFileInfoModel cloudFileInfo = getCloudFileInfoById(id, readableDatabase);
		if (cloudFileInfo != null) {
			String parentCatalogId = cloudFileInfo.getParentCatalogID();
			if (parentCatalogId.contains("00019700101000000001")) {
				fileInfo = createRootCloudFile();
			} else {
				fileInfo = getCloudFileInfoById(parentCatalogId, readableDatabase);
			}
		}
		return fileInfo;
	}

	/**
	 * Builds the chain of ancestors from just below the root down to the entry's direct parent,
	 * excluding the root itself. It follows parentCatalogID upward until an id contains the root
	 * id or a row is missing. For example, a file in C, with C in B and B under the root, collects
	 * C and then B, and the reversal gives [B, C].
	 */
	@Override
	public synchronized List<CloudFileInfoModel> getAllParentInfo(CloudFileInfoModel fileInfo) {
		List<CloudFileInfoModel> fileInfoList = new ArrayList<CloudFileInfoModel>();
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String catalogId = fileInfo.getParentCatalogID();
		// When the model carries no parent id, the parent is taken from the file's stored row.
		if (StringUtils.isEmpty(catalogId)) {
			catalogId = getCloudFileInfoById(fileInfo.getFileID(), readableDatabase).getParentCatalogID();
		}
		while (!catalogId.contains("00019700101000000001")) {
			Cursor cursor = null;
			String whereClause = "fileID=?";
			String[] whereCity = { catalogId };
			if (!(readableDatabase instanceof SQLiteDatabase)){
				cursor = readableDatabase.query("albumnewinfo", ALL_COLUMNS, whereClause, whereCity, null, null, null, null);
			}else {
				cursor = NBSSQLiteInstrumentation.query(readableDatabase,"albumnewinfo", ALL_COLUMNS, whereClause, whereCity, null, null, null, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				fileInfo = cursorToInfo(cursor);
				closeCursor(cursor);
				catalogId = fileInfo.getParentCatalogID();
				fileInfoList.add(fileInfo);
			} else {
				closeCursor(cursor);
				break;
			}
		}
		// Ancestors are collected nearest first, so reversing gives root-to-parent order.
		Collections.reverse(fileInfoList);
		return fileInfoList;
	}

	/**
	 * Root ids always count as existing without a database lookup. Any other id is checked in its
	 * user-prefixed form.
	 */
	@Override
	public synchronized boolean isCloudFileInfoExite(String fileId) {
		if (fileId.contains("00019700101000000001")) {
			return true;
		}
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

		return isExit(readableDatabase, getFullFileId(fileId));
	}

	/**
	 * Runs the lookup inside a transaction. Exceptions are printed, and the method then returns
	 * null.
	 */
	@Override
	public synchronized CloudFileInfoModel getCloudFileInfoById(String id) {
		CloudFileInfoModel cloudFileInfo = null;
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		readableDatabase.beginTransaction();
		try {
			cloudFileInfo = getCloudFileInfoById(id, readableDatabase);
			readableDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			readableDatabase.endTransaction();
		}
		return cloudFileInfo;
	}

	/**
	 * Returns the first row whose fileID equals id exactly, with no prefix added. It returns null
	 * when nothing matches or the query fails.
	 */
	private CloudFileInfoModel getCloudFileInfoById(String id, SQLiteDatabase readableDatabase) {
		CloudFileInfoModel fileInfo = null;
		Cursor cursor = null;
		String whereClause = "fileID=?";
		String[] whereCity = {id };
		try {
			String[] columns = ALL_COLUMNS;
			if (!(readableDatabase instanceof SQLiteDatabase)){
				cursor = readableDatabase.query("albumnewinfo", columns, whereClause, whereCity, null, null, null);
			}else {
				cursor =NBSSQLiteInstrumentation.query(readableDatabase,"albumnewinfo", columns, whereClause, whereCity, null, null, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				fileInfo = cursorToInfo(cursor);
			}
		} catch (Exception e) {

		} finally {
			closeCursor(cursor);
		}
		return fileInfo;
	}

	/**
	 * Applies a single sync change. A moved or tombstoned entry deletes itself, and for a folder
	 * its whole subtree; any other entry is upserted. An exception rolls the change back.
	 */
	@Override
	public synchronized void saveCloudFileInfo(CloudFileInfoModel fileInfo) {
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		writableDatabase.beginTransaction();
		try {
			if (fileInfo.getMoved() == 1 || fileInfo.getTombstoned() == 1) {
				deleteCloudFileInfo(fileInfo.getFileID(), fileInfo.isFolder(), writableDatabase);
			} else {
				saveCloudFileInfo(fileInfo, writableDatabase);
			}
			writableDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			writableDatabase.endTransaction();
		}
	}

	/**
	 * Applies a batch of sync changes in one transaction, in three passes. Tombstoned entries have
	 * their subtrees collected and deleted in one statement, moved entries go through
	 * syncMoveFile, and the rest are upserted. Once stopSaveData sets isStop, the loops break and
	 * the transaction is never marked successful, so endTransaction undoes the whole batch.
	 * Returns true only when every pass finished with no stop and no exception.
	 */
	@Override
	public synchronized boolean saveCloudFileInfos(List<CloudFileInfoModel> fileInfoList) {
		boolean isSaveSuccess = false;
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		writableDatabase.beginTransaction();
		try {
			List<String> dels = new ArrayList<String>();
			List<CloudFileInfoModel> moveFiles = new ArrayList<CloudFileInfoModel>();
			List<CloudFileInfoModel> files = new ArrayList<CloudFileInfoModel>();
			for (CloudFileInfoModel fileInfo : fileInfoList) {
				if (isStop) {
					break;
				}
				// When an entry has both flags set to 1, the tombstone wins over the move.
				if (fileInfo.getTombstoned() == 1) {
					List<String> ids = queryCloudFileIdsRecurs(fileInfo.getFileID(), fileInfo.isFolder(), writableDatabase);
					if (ids != null && ids.size() > 0) {
						dels.addAll(ids);
					}
				} else if (fileInfo.getMoved() == 1) {
					moveFiles.add(fileInfo);
				} else {
					files.add(fileInfo);
				}
			}
			if (!isStop) {
				deleteByFileIds(writableDatabase, dels);
			}

			for (CloudFileInfoModel fileInfo : moveFiles) {
				if (isStop) {
					break;
				}
				syncMoveFile(fileInfo, writableDatabase);
			}
			for (CloudFileInfoModel fileInfo : files) {
				if (isStop) {
					break;
				}
				saveCloudFileInfo(fileInfo, writableDatabase);
			}
			// Leaving the transaction unmarked after a stop makes endTransaction roll back every
			// row already written in this batch.
			if (!isStop) {
				writableDatabase.setTransactionSuccessful();
			}
			isSaveSuccess = isStop ? false : true;
		} catch (Exception e) {
			isSaveSuccess = false;
		} finally {
			writableDatabase.endTransaction();
		}
		return isSaveSuccess;
	}

	/**
	 * Counts all direct children, folders and files, of the user-prefixed catalog id.
	 */
	@Override
	public synchronized int getCountByCatalogId(String catalogId) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String whereKey = "parentCatalogID=?";
		String[] args = { getFullFileId(catalogId) };
		return queryCount(readableDatabase, whereKey, args);
	}

	/**
	 * Counts direct child folders. catalogId is matched as given, without the user-id prefix.
	 */
	@Override
	public synchronized int getCatalogCount(String catalogId) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String whereKey = "parentCatalogID=? and isFileFlag=?";
		String[] args = { catalogId, String.valueOf(0) };
		return queryCount(readableDatabase, whereKey, args);

	}

	/**
	 * Stores the two tokens on the row whose fileID is catalogId as given, outside any
	 * transaction. An existing row has only its token columns changed. A missing row is inserted
	 * holding just fileID and the tokens.
	 */
	@Override
	public synchronized void updateCatalogToken(String catalogId, CloudFileTokenBean fileToken) {
		SQLiteDatabase readableDatabase = dbHelper.getWritableDatabase();
		String where = "fileID=?";
		String[] args = { catalogId };
		ContentValues values = new ContentValues();
		values.put("syncToken", fileToken.syncToken);
		values.put("snapshotToken", fileToken.snapshotToken);
		if (isExit(readableDatabase, catalogId)) {
			if (!(readableDatabase instanceof SQLiteDatabase)){
				readableDatabase.update("albumnewinfo", values, where, args);
			}else {
				NBSSQLiteInstrumentation.update(readableDatabase, "albumnewinfo", values, where, args);
			}
		} else {
			values.put("fileID", catalogId);
			if (!(readableDatabase instanceof SQLiteDatabase)){
				readableDatabase.insert("albumnewinfo", null, values);
			}else {
				NBSSQLiteInstrumentation.insert(readableDatabase, "albumnewinfo", null, values);
			}
		}
		LogUtil.d(TAG, "update syncToken = " + fileToken.syncToken + "; snapshotToken = " + fileToken.snapshotToken + " ; catalogId = " + catalogId);
	}

	/**
	 * Sets syncToken on every folder row in one transaction; file rows are left untouched.
	 */
	@Override
	public synchronized void updateAllSyncToken(long syncToken) {
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		String where = "isFileFlag=?";
		String[] args = { String.valueOf(0) };
		ContentValues values = new ContentValues();
		values.put("syncToken", syncToken);
		writableDatabase.beginTransaction();
		try {
			if (!(writableDatabase instanceof SQLiteDatabase)){
				writableDatabase.update("albumnewinfo", values, where, args);
			}else {
				NBSSQLiteInstrumentation.update(writableDatabase, "albumnewinfo", values, where, args);
			}
			writableDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			writableDatabase.endTransaction();
		}
		LogUtil.d(TAG, "update all token : syncToken = " + syncToken);
	}

	/**
	 * Reads the tokens by position, 0 and 1, matching the order of the columns array. A missing
	 * row or a query error returns a new CloudFileTokenBean left at its defaults.
	 */
	@Override
	public CloudFileTokenBean getTokenByCatalogId(String catalogId) {
		Cursor cursor = null;
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		CloudFileTokenBean tokenBean = new CloudFileTokenBean();
		String[] columns = { "syncToken", "snapshotToken" };
		String where = "fileID=?";
		String[] args = { catalogId };
		try {

			if (!(writableDatabase instanceof SQLiteDatabase)){
				cursor = writableDatabase.query("albumnewinfo", columns, where, args, null, null,null);
			}else {
				cursor = NBSSQLiteInstrumentation.query(writableDatabase,"albumnewinfo", columns, where, args, null, null, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				tokenBean.syncToken = cursor.getLong(0);
				tokenBean.snapshotToken = cursor.getLong(1);
			}
		} catch (Exception e) {

		} finally {
			closeCursor(cursor);
		}
		LogUtil.d(TAG, "get syncToken = " + tokenBean.syncToken + " snapshotToken = " + tokenBean.snapshotToken + " catalogId = " + catalogId);
		return tokenBean;
	}

	/**
	 * Returns the last recorded getDisk time for the folder row with this exact fileID, or 0 when
	 * there is no such row or the query fails.
	 */
	@Override
	public synchronized long getGetDiskTime(String catalogId) {
		long time = 0;
		Cursor cursor = null;
		SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
		String where = "fileID=? and isFileFlag=?";
		String[] args = { catalogId, String.valueOf(0) };
		try {
			String[] columns = { "getDiskUpdateTime" };
			if (!(writableDatabase instanceof SQLiteDatabase)){
				cursor = writableDatabase.query("albumnewinfo", columns, where, args, null, null, null);
			}else {
				cursor = NBSSQLiteInstrumentation.query(writableDatabase,"albumnewinfo", columns, where, args, null, null, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				time = cursor.getLong(cursor.getColumnIndex("getDiskUpdateTime"));
			}
		} catch (Exception e) {

		} finally {
			closeCursor(cursor);
		}
		return time;
	}

	/**
	 * Records the current wall-clock milliseconds and nodeCount for catalogId. It updates a row
	 * with that fileID when one exists and inserts otherwise, with no transaction.
	 */
	@Override
	public synchronized void insertOrUpdateGetDiskInfo(String catalogId, int nodeCount) {
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		boolean isExist = false;
		String where = "fileID=?";
		String[] args = { catalogId };
		long getDiskUpDataTime = System.currentTimeMillis();
		ContentValues getDisk = new ContentValues();
		getDisk.put("getDiskUpdateTime", getDiskUpDataTime);
		getDisk.put("getDiskNodesCount", nodeCount);
		// isFileFlag is written as "0" because getGetDiskTime and getGetDiskNodesCount read only
		// rows with isFileFlag=0.
		getDisk.put("isFileFlag", String.valueOf(0));
		try {
			String[] columns = { "fileID" };
			if (!(writableDatabase instanceof SQLiteDatabase)){
				cursor = writableDatabase.query("albumnewinfo", columns, where, args, null, null, null);
			}else {
				cursor = NBSSQLiteInstrumentation.query(writableDatabase,"albumnewinfo", columns, where, args, null, null, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				isExist = true;
			}
		} catch (Exception e) {

		} finally {
			closeCursor(cursor);
		}
		if (isExist) {
			if (!(writableDatabase instanceof SQLiteDatabase)){
				writableDatabase.update("albumnewinfo", getDisk, where, args);
			}else {
				NBSSQLiteInstrumentation.update(writableDatabase, "albumnewinfo", getDisk, where, args);
			}
		} else if (!(writableDatabase instanceof SQLiteDatabase)){
			writableDatabase.insert("albumnewinfo", null, getDisk);
		}else {
			NBSSQLiteInstrumentation.insert(writableDatabase, "albumnewinfo", null, getDisk);
		}
		LogUtil.w(TAG, "getDisk update time = " + catalogId + " ; catalogId = " + catalogId);
	}

	/**
	 * A result of -1 means no matching folder row or a failed query, which keeps it distinct from
	 * a stored count of 0.
	 */
	@Override
	public synchronized int getGetDiskNodesCount(String catalogId) {
		int count = -1;
		Cursor cursor = null;
		SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
		String where = "fileID=? and isFileFlag=?";
		String[] args = { catalogId, String.valueOf(0) };
		try {
			String[] columns = { "getDiskNodesCount" };
			if (!(writableDatabase instanceof SQLiteDatabase)){
				cursor = writableDatabase.query("albumnewinfo", columns, where, args, null, null, null);
			}else {
				cursor = NBSSQLiteInstrumentation.query(writableDatabase,"albumnewinfo", columns, where, args, null, null, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(cursor.getColumnIndex("getDiskNodesCount"));
			}
		} catch (Exception e) {

		} finally {
			closeCursor(cursor);
		}
		return count;
	}

	/**
	 * Changes the name and nameOrderKey together so name sorting follows the new name. An empty
	 * fileId does nothing, and the id is used without the user-id prefix.
	 */
	@Override
	public synchronized void updateName(String fileId, String newName) {
		if (!StringUtils.isEmpty(fileId)) {

			SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
			String where = "fileID=?";
			String[] args = { fileId };
			ContentValues values = new ContentValues();
			values.put("name", newName);
			values.put("nameOrderKey", getNamePinYin(newName));
			if (!(writableDatabase instanceof SQLiteDatabase)){
				writableDatabase.update("albumnewinfo", values, where, args);
			}else {
				NBSSQLiteInstrumentation.update(writableDatabase, "albumnewinfo", values, where, args);
			}
		}
	}

	/**
	 * The three paged listing methods consult this observer, and its getOrder replaces their order
	 * argument. Passing null restores use of the argument.
	 */
	@Override
	public synchronized void setFileManagerOrderObserver(FileManagerOrderObserver observer) {
		this.observer = observer;
	}

	/**
	 * Consulted only for content type 5, where a non-empty filter text switches the query to
	 * matching names.
	 */
	@Override
	public synchronized void setDocumentFilterTypeObserver(DocumentFilterTypeObserver observer) {
		this.documentFilterTypeObserver = observer;
	}

	/**
	 * Locks the same monitor as the synchronized methods and deletes the entry, and for a folder
	 * its subtree, inside one transaction.
	 */
	@Override
	public void deleteCloudFileInfo(String catalogId, boolean isFolder) {
		synchronized (AlbumNewDao.this) {
			SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
			writableDatabase.beginTransaction();
			try {
				deleteCloudFileInfo(catalogId, isFolder, writableDatabase);
				writableDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				writableDatabase.endTransaction();
			}
		}
	}

	/**
	 * Writes the same shareType to each listed id inside one transaction. Ids with no row simply
	 * update nothing.
	 */
	@Override
	public synchronized void updateShareType(String[] idArr, int type) {
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("shareType", type);
		writableDatabase.beginTransaction();
		try {
			for (String fileId : idArr) {
				String where = "fileID=?";
				String[] args = { fileId };
				if (!(writableDatabase instanceof SQLiteDatabase)){
					writableDatabase.update("albumnewinfo", values, where, args);
				}else {
					NBSSQLiteInstrumentation.update(writableDatabase, "albumnewinfo", values, where, args);
				}
			}
			writableDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			writableDatabase.endTransaction();
		}
	}

	/**
	 * Not synchronized, so it can take effect while a locked batch save is running; that batch
	 * then sees isStop and rolls back. Clearing the static cache makes the next getInstance build
	 * a new instance with isStop false. This instance keeps isStop true, so later batch saves
	 * through it return false without writing.
	 */
	@Override
	public void stopSaveData() {
		isStop = true;
		mCloudFileDao = null;
	}

	/**
	 * Deletes file ids on their own and directory ids together with their subtrees, all in one
	 * statement and one transaction. Returns true only when the transaction was marked successful.
	 */
	@Override
	public boolean deleteCloudFileInfos(String[] fileIds, String[] dirIds) {
		boolean isDeleteSuccess = false;
		synchronized (AlbumNewDao.this) {
			SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
			writableDatabase.beginTransaction();
			try {
				List<String> dels = new ArrayList<String>();
				if (fileIds != null && fileIds.length > 0) {
					for (String id : fileIds) {
						List<String> ids = queryCloudFileIdsRecurs(id, false, writableDatabase);
						if (ids != null && ids.size() > 0) {
							dels.addAll(ids);
						}
					}
				}
				if (dirIds != null && dirIds.length > 0) {
					for (String id : dirIds) {
						List<String> ids = queryCloudFileIdsRecurs(id, true, writableDatabase);
						if (ids != null && ids.size() > 0) {
							dels.addAll(ids);
						}
					}
				}
				deleteByFileIds(writableDatabase, dels);
				writableDatabase.setTransactionSuccessful();
				isDeleteSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				writableDatabase.endTransaction();
			}
		}
		return isDeleteSuccess;
	}

	/**
	 * Sets newParentId, as given, on each listed row in one transaction. Returns true only when
	 * every update finished. Any exception, including one from a null list, rolls everything back
	 * and returns false.
	 */
	@Override
	public synchronized boolean updateParentId(List<String> ids, String newParentId) {
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("parentCatalogID", newParentId);
		writableDatabase.beginTransaction();
		boolean isUpdateSuccess = false;
		try {
			for (String fileId : ids) {
				String where = "fileID=?";
				String[] args = { fileId };
				if (!(writableDatabase instanceof SQLiteDatabase)){
					writableDatabase.update("albumnewinfo", values, where, args);
				}else {
					NBSSQLiteInstrumentation.update(writableDatabase, "albumnewinfo", values, where, args);
				}
			}
			isUpdateSuccess = true;
			writableDatabase.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			writableDatabase.endTransaction();
		}
		return isUpdateSuccess;
	}
}
