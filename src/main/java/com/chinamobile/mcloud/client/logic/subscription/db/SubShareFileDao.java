/*
 * Stores and reads shared-catalog file rows in the per-user sharefileinfo table of the DBSubHelper
 * database, converting between rows and CloudFileInfoModel. Callers get one instance per user id
 * through getInstance. saveShareCaCoInfos writes a catalog's listing tagged with isfirstshare "0"
 * and the catalog id, and getCaCoFileCount and getCaCoFileInfos page back through exactly those
 * rows. While a page is read, each file row is matched with its DownloadPath_TB record to fill
 * local paths, and stale records are deleted along the way. Each query and write branches on the
 * handle's type; for a non-null SQLiteDatabase handle it goes through NBSSQLiteInstrumentation.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SubShareFileDao implements ISubShareFileDao {

	/**
	 * Log tag only; it does not name the class exactly.
	 */
	private static final String TAG = "ShareFileDao";
	private DBSubHelper dbHelper;
	/**
	 * The user id this instance was built for, compared by getInstance to decide whether the
	 * cached instance can be reused.
	 */
	private String msisdn;
	private Context context;
	/**
	 * Cached instance shared by all callers; it is replaced whenever a different user id is
	 * requested.
	 */
	private static SubShareFileDao mShareFileDao;

	public SubShareFileDao(Context context, String userId) {
		this.context = context;
		this.msisdn = userId;
		// The helper is obtained per user id, so each user's rows live in that user's database.
		dbHelper = DBSubHelper.getInstance(this.context, userId);
	}

	public static synchronized ISubShareFileDao getInstance(Context context, String userId) {
		// A new instance is created on first use or when the user changes. Once an instance
		// exists, userId must be non-null because equals is called on it.
		if (mShareFileDao == null || !userId.equals(mShareFileDao.msisdn)) {
			mShareFileDao = new SubShareFileDao(context, userId);
		}

		return mShareFileDao;
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 根据起止序号（从1开始，包含两端）生成 "offset,length" 形式的 limit
	 */
	private String getLimit(int fromNum, int toNum) {
		// Converts the 1-based inclusive range into SQLite's "offset,count" form. For example,
		// rows 1 to 20 give "0,20", and rows 21 to 40 give "20,20".
		int offset = fromNum - 1;
		int length = toNum - fromNum + 1;
		String limit = offset + "," + length;
		LogUtil.d(TAG, "limit = " + limit);
		return limit;
	}

	@Override
	public int getCaCoFileCount(String catalogID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Counts the same rows that saveShareCaCoInfos tags under this catalog, so the count
		// matches the pages returned by getCaCoFileInfos.
		String selection = "isfirstshare=? and shareparentCatalogID=?";

		String[] selectionArgs = {"0", catalogID};
		return queryCount(db, selection, selectionArgs);
	}

	private int queryCount(SQLiteDatabase db, String selections, String[] selectionArgs) {
		String[] columns = {"count(*)"};
		Cursor cursor = null;
		// db is declared as SQLiteDatabase, so for any non-null handle this test is false and the
		// instrumented call in the else branch runs.
		if (!(db instanceof SQLiteDatabase)){
			cursor =db.query("sharefileinfo", columns,
					selections, selectionArgs, null, null, null);
		}else{
			cursor = NBSSQLiteInstrumentation.query(db,"sharefileinfo", columns,
					selections, selectionArgs, null, null, null);
		}

		int count = 0;
		// A count(*) query yields one row. The null or empty guard leaves the result at 0.
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		closeCursor(cursor);
		return count;
	}

	@Override
	public List<CloudFileInfoModel> getCaCoFileInfos(int fromNum, int toNum, String path) {
		List<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
		// A writable handle is needed even for this read, because setLoadPath can delete stale
		// rows in DownloadPath_TB.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String selection = "isfirstshare=? and shareparentCatalogID=?";
		String limit = getLimit(fromNum, toNum);
		String[] selectionArgs = {"0", path};
		Cursor cursor = null;
		// 文件夹在前，文件在后，各自按时间倒序排列
		String order = "isFileFlag, updateTime desc";
		if (!(db instanceof SQLiteDatabase)){			
			cursor = db.query("sharefileinfo",
					ISubShareFileDao.ALL_COLUMNS_SHARECACO, selection, selectionArgs, null, null, order,
					limit);
		} else{
			
			cursor = NBSSQLiteInstrumentation.query(db,"sharefileinfo",
					ISubShareFileDao.ALL_COLUMNS_SHARECACO, selection, selectionArgs, null, null, order,
					limit);
		}
		if (cursor != null && cursor.moveToFirst()) {
			do {
				CloudFileInfoModel info = cursorToInfo(cursor);
				// Fills the download paths before the model is added; folders are skipped inside
				// setLoadPath.
				setLoadPath(info, db);
				list.add(info);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}

	/**
	 * Maps one sharefileinfo row to a model using the column names in ALL_COLUMNS_SHARECACO. The
	 * flag columns hold the strings "0" and "1" written by toContentValues.
	 */
	private CloudFileInfoModel cursorToInfo(Cursor cursor) {
		CloudFileInfoModel info = new CloudFileInfoModel();
		info.setFileID(cursor.getString(cursor.getColumnIndex("fileID")));
		// A row without a fileID comes back with only the empty fileID set, and every other field
		// is left at its default.
		if (StringUtils.isEmpty(info.getFileID())) {
			return info;
		}
		info.setParentCatalogID(cursor.getString(cursor.getColumnIndex("parentCatalogID")));
		info.setName(cursor.getString(cursor.getColumnIndex("name")));
		info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
		info.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
		info.setbigThumbnailURL(cursor.getString(cursor.getColumnIndex("bigthumbnailURL")));
		info.setThumbnailURL(cursor.getString(cursor.getColumnIndex("thumbnailURL")));
		info.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
		// Reverses the toContentValues encoding, where "0" means folder.
		info.setIsFolder(cursor.getString(cursor.getColumnIndex("isFileFlag")).equals("0"));
		info.setTotalNum(cursor.getInt(cursor.getColumnIndex("totalNum")));
		info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
		info.setContentType(cursor.getInt(cursor.getColumnIndex("contenttype")));
		info.setEtag(cursor.getLong(cursor.getColumnIndex("etag")));
		info.setEtagChangeFlag(cursor.getString(cursor.getColumnIndex("etagchngflag")).equals("1"));
		info.setFixedDir(cursor.getInt(cursor.getColumnIndex("isfixeddir")));
		info.setShared("1".equals(cursor.getString(cursor.getColumnIndex("isshared"))));
		info.setShareType(cursor.getInt(cursor.getColumnIndex("shareType")));
		info.setPresentHURL(cursor.getString(cursor.getColumnIndex("presentHURL")));
		info.setPresentLURL(cursor.getString(cursor.getColumnIndex("presentLURL")));
		info.setPresentURL(cursor.getString(cursor.getColumnIndex("presentURL")));
		info.setTransferstate(cursor.getInt(cursor.getColumnIndex("transferstate")));
		info.setRole(cursor.getInt(cursor.getColumnIndex("role")));
		info.setIdPath(cursor.getString(cursor.getColumnIndex("path")));
		// Every model produced here is marked as coming from this share table.
		info.setRecShare(true);
		// A product object is always attached, even when the stored product columns are null.
		CloudProductInfo productInfo = new CloudProductInfo();
		productInfo.productId = cursor.getString(cursor.getColumnIndex("productId"));
		productInfo.originalPrice = cursor.getString(cursor.getColumnIndex("origDispPrice"));
		productInfo.payed = cursor.getInt(cursor.getColumnIndex("payed"));
		productInfo.orgPrice = cursor.getInt(cursor.getColumnIndex("origRealPrice"));
		productInfo.discount = cursor.getInt(cursor.getColumnIndex("discount"));
		productInfo.discountDesc = cursor.getString(cursor.getColumnIndex("discountDesc"));
		productInfo.discountBeginTime = cursor.getString(cursor.getColumnIndex("discountBeginTime"));
		productInfo.discountEndTime = cursor.getString(cursor.getColumnIndex("discountEndTime"));
		info.setProductInfo(productInfo);
		return info;
	}

	private void setLoadPath(CloudFileInfoModel shareFileInfo, SQLiteDatabase db) {
		if (!shareFileInfo.isFolder()) {
			// The file's digest is passed along so that a download record for different content is
			// rejected and removed.
			DownloadFile df = getDownloadFile(shareFileInfo.getFileID(), db, shareFileInfo.getDigest());
			if (df != null) {
				shareFileInfo.setDownloadPath(df.getDownloadPath());
				shareFileInfo.setTempDownloadPath(df.getPreviewPath());
			}
		}
	}

	/**
	 * 获取指定fileId的下载记录；本地文件不存在或摘要不一致时删除该记录
	 */
	private DownloadFile getDownloadFile(String fileId, SQLiteDatabase db, String digest) {
		// Looks up the download record whose id equals the cloud fileID.
		String WHERE_CLAUSE = "id=?";
		String[] WHERE_ARGS = {fileId};

		Cursor cursor = null;

		if (!(db instanceof SQLiteDatabase)){
			
			cursor = db.query("DownloadPath_TB",
					ISubDownloadPathDao.All_Column, WHERE_CLAUSE, WHERE_ARGS, null,
					null, null);
		}else{
			
			cursor = NBSSQLiteInstrumentation.query(db,"DownloadPath_TB",
					ISubDownloadPathDao.All_Column, WHERE_CLAUSE, WHERE_ARGS, null,
					null, null);
		}

		DownloadFile downloadFile = null;

		if (cursor != null && cursor.moveToFirst()) {
			// Columns are read by position, so indexes 1 to 4 rely on the order of
			// ISubDownloadPathDao.All_Column.
			String downloadPath = cursor.getString(1);
			String digestInDb = cursor.getString(2);
			String cataLogID = cursor.getString(3);
			String previewPath = cursor.getString(4);
			// The record is dropped only when neither the full download nor the preview file is
			// still on disk. One surviving file is enough to keep it.
			if (!FileUtil.isFileExist(downloadPath) && !FileUtil.isFileExist(previewPath)) {
				deleteDownloadFileById(fileId, db);
			} else if (digest == null || digest.equals(digestInDb)) {
				downloadFile = new DownloadFile();
				downloadFile.setContentId(fileId);
				downloadFile.setDigest(digestInDb);
				downloadFile.setDownloadPath(downloadPath);
				downloadFile.setParentId(cataLogID);
				downloadFile.setPreviewPath(previewPath);
			} else {
				deleteDownloadFileById(fileId, db);
			}
		}

		closeCursor(cursor);
		return downloadFile;
	}

	private synchronized void deleteDownloadFileById(String fileId, SQLiteDatabase db) {
		String whereClause = "id=?";
		String[] whereArgs = {fileId};
		if (!(db instanceof SQLiteDatabase)){
			
			db.delete("DownloadPath_TB", whereClause, whereArgs);
		}else{
			
			NBSSQLiteInstrumentation.delete(db,"DownloadPath_TB", whereClause, whereArgs);
		}
	}

	@Override
	public synchronized Boolean isExist() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Tests for a row with this one fixed fileID across the whole table, whatever catalog it
		// belongs to.
		int count = queryCount(db, "fileID=? ",
				new String[] { "1234567890123" });
		LogUtil.d(TAG,"official share catalog " + (count > 0));
		return count > 0 ? true : false;
	}

	@Override
	public synchronized void saveShareCaCoInfos(List<CloudFileInfoModel> cloudFileInfos, boolean clear,
			String catalogId, boolean isDisclounted) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// With clear set, the catalog's earlier listing is removed first, so files no longer on
		// the server disappear. Without it, rows are only added or updated.
		if (clear) {
			String where_clause = "isfirstshare=? and shareparentCatalogID=?";
			String[] where_args = {"0", catalogId};
			if (!(db instanceof SQLiteDatabase)){
				
				db.delete("sharefileinfo", where_clause, where_args);
			}else{
				
				NBSSQLiteInstrumentation.delete(db,"sharefileinfo", where_clause, where_args);
			}
		}
		for (CloudFileInfoModel info : cloudFileInfos) {
			String whereClause = "fileID=?";
			String[] whereArgs = {info.getFileID()};
			ContentValues cv = toContentValues(info, isDisclounted);
			// These two tags are what getCaCoFileCount and getCaCoFileInfos select on.
			// toContentValues does not set them.
			cv.put("isfirstshare", "0");
			cv.put("shareparentCatalogID", catalogId);
			// Upsert by fileID. The existence check and the write are separate statements with no
			// enclosing transaction, and the method's lock is the only guard against a concurrent
			// insert.
			if (contains(db, info.getFileID())) {
				if (!(db instanceof SQLiteDatabase)){
					
					db.update("sharefileinfo", cv, whereClause, whereArgs);
				}else{
					
					NBSSQLiteInstrumentation.update(db,"sharefileinfo", cv, whereClause, whereArgs);
				}
			} else {
				if (!(db instanceof SQLiteDatabase)){
					
					db.insert("sharefileinfo", null, cv);
				}else{
					
					NBSSQLiteInstrumentation.insert(db,"sharefileinfo", null, cv);
				}
			}
		}
	}

	@Override
	public synchronized CloudFileInfoModel getCloudFileInfoById(String fileId) {
		// A read-only lookup is wrapped in a transaction. Any exception is printed and swallowed,
		// so the caller receives null, as it does when no row matches.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		CloudFileInfoModel cloudFileInfoModelInfo = null;
		db.beginTransaction();
		Cursor cursor = null;
		try {
			// 文件夹在前，文件在后，各自按时间倒序排列
			String order = "isFileFlag, updateTime desc";
			String selection = "fileID=?";
			String[] selectionArgs = {fileId};
			if (!(db instanceof SQLiteDatabase)){
				
				cursor = db.query("sharefileinfo", ISubShareFileDao.ALL_COLUMNS_SHARECACO,
						selection, selectionArgs, null, null, order, null);
			}else{
				
				cursor = NBSSQLiteInstrumentation.query(db,"sharefileinfo", ISubShareFileDao.ALL_COLUMNS_SHARECACO,
						selection, selectionArgs, null, null, order, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				cloudFileInfoModelInfo = cursorToInfo(cursor);
			}
			// The cursor is closed inside the try block, so an exception thrown before this point
			// leaves it open.
			closeCursor(cursor);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return cloudFileInfoModelInfo;
	}

	@Override
	public synchronized void delByCatalogId(String fileId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes the direct children first, then the catalog's own row. Deeper descendants keep
		// their rows.
		String whereClause = "parentCatalogID=?";
		String[] whereArgs = {fileId};
		if (!(db instanceof SQLiteDatabase)){
			
			db.delete("sharefileinfo", whereClause, whereArgs);
		}else{
			
			NBSSQLiteInstrumentation.delete(db,"sharefileinfo", whereClause, whereArgs);
		}
		String whereClause2 = "fileID=?";
		String[] whereArgs2 = {fileId};
		if (!(db instanceof SQLiteDatabase)){
			
			db.delete("sharefileinfo", whereClause2, whereArgs2);
		}else{
			
			NBSSQLiteInstrumentation.delete(db,"sharefileinfo", whereClause2, whereArgs2);
		}
	}

	@Override
	public synchronized long getLastUpdateTime() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long lastUpdateTime = 0;
		Cursor cursor = null;
		// Only share types 5 and 6 are considered. The first row in descending updateTime order is
		// their latest time, and 0 is returned when there are none.
		String[] selectionArgs = new String[]{"5", "6"};
		String[] columns = new String[]{"updateTime"};
		String orderBy = "updateTime desc ";
		String selections = "shareType = ? or shareType = ? ";

		if (!(db instanceof SQLiteDatabase)){
			cursor = db.query("sharefileinfo",
					columns, selections, selectionArgs, null, null, orderBy);
		}else{
			cursor = NBSSQLiteInstrumentation.query(db,"sharefileinfo",
					columns, selections, selectionArgs, null, null, orderBy);
		}

		if (cursor != null && cursor.moveToFirst()) {
			lastUpdateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
		}
		closeCursor(cursor);
		return lastUpdateTime;
	}

	/**
	 * Builds the column values shared by insert and update. The folder, etag-change and shared
	 * flags are stored as the strings "0" and "1" that cursorToInfo expects.
	 */
	private ContentValues toContentValues(CloudFileInfoModel info, boolean isDisclounted) {
		ContentValues cv = new ContentValues();
		cv.put("parentCatalogID", info.getParentCatalogID());
		cv.put("fileID", info.getFileID());
		cv.put("name", info.getName());
		cv.put("updateTime", info.getUpdateTime());
		cv.put("size", info.getSize());
		cv.put("bigthumbnailURL", info.getBigThumbnailURL());
		cv.put("thumbnailURL", info.getThumbnailURL());
		cv.put("digest", info.getDigest());
		cv.put("localPath", info.getLocalPath());
		cv.put("isFileFlag", info.isFolder() ? "0" : "1");
		cv.put("totalNum", info.getTotalNum());
		cv.put("etag", info.getEtag());
		cv.put("etagchngflag", info.isEtagChangeFlag() ? "1" : "0");
		cv.put("isfixeddir", info.getFixedDir());
		cv.put("contenttype", info.getContentType());
		cv.put("isshared", info.isShared() ? "1" : "0");
		cv.put("shareType", info.getShareType());
		cv.put("presentHURL", info.getPresentHURL());
		cv.put("presentLURL", info.getPresentLURL());
		cv.put("presentURL", info.getPresentURL());
		cv.put("transferstate", info.getTransferstate());
		cv.put("role", info.getRole());
		cv.put("path", info.getIdPath());
		CloudProductInfo cloudProductInfo = info.getProductInfo();
		if (cloudProductInfo != null) {
			cv.put("productId", cloudProductInfo.productId);
			cv.put("origDispPrice", cloudProductInfo.originalPrice);
			cv.put("payed", cloudProductInfo.payed);
			// When isDisclounted is false, the discount columns are not put at all. An update then
			// keeps the stored values, and an insert leaves them to the table.
			if (isDisclounted) {
				cv.put("origRealPrice", cloudProductInfo.orgPrice);
				cv.put("discount", cloudProductInfo.discount);
				cv.put("discountDesc", cloudProductInfo.discountDesc);
				cv.put("discountBeginTime", cloudProductInfo.discountBeginTime);
				cv.put("discountEndTime", cloudProductInfo.discountEndTime);
			}
		} else {
			// Without product info, the product columns are cleared and discount is set to 100.
			cv.putNull("productId");
			cv.putNull("origDispPrice");
			cv.putNull("payed");
			cv.putNull("origRealPrice");
			cv.put("discount", 100);
			cv.putNull("discountDesc");
			cv.putNull("discountBeginTime");
			cv.putNull("discountEndTime");
		}
		return cv;
	}

	/**
	 * Selects a single fileID column with limit "1", so at most one row is fetched just to test
	 * for presence.
	 */
	private synchronized boolean contains(SQLiteDatabase db, String fileId) {
		String selection = "fileID=?";
		String[] selectionArgs = {fileId};
		Cursor cursor = null;

		if (!(db instanceof SQLiteDatabase)){
			
			cursor = db.query("sharefileinfo", new String[] { "fileID" },
					selection, selectionArgs, null, null, null, "1");
		}else{
			
			cursor = NBSSQLiteInstrumentation.query(db,"sharefileinfo", new String[] { "fileID" },
					selection, selectionArgs, null, null, null, "1");
		}

		if (cursor != null && cursor.moveToFirst()) {
			// 如果cursor的size大于0，则表示已经存在了
			cursor.close();
			return true;
		}
		closeCursor(cursor);
		return false;
	}
}
