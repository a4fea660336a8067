/*
 * Stores bookmarks received from the server in the ShelfBookmark table and offers query, insert
 * and delete helpers over the shared DaoManager session. dealUserBookMarkData converts each
 * ContentInfo and keeps the order and position of any row already stored under the same content
 * id. It writes the whole batch in one transaction and only then passes the list to
 * MgShelfDataOpHelper. Most methods catch failures, print them and return false or null instead of
 * throwing.
 */
package com.obletec.miguread.shelf.dao;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.ShelfBookmarkDao;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.miguread.shelf.model.ContentInfo;
import com.obletec.miguread.shelf.model.GetBookmarkRsp;
import com.obletec.miguread.shelf.utils.BookMarkTypeCastUtil;
import com.obletec.miguread.shelf.utils.MgShelfDataOpHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签dao管理类
 * 
 */
public class ShelfBookmarkDaoHelper implements DBInterface<ShelfBookmark> {

	private static class SingleInstance {
		private static volatile ShelfBookmarkDaoHelper INSTANCE = new ShelfBookmarkDaoHelper();
	}

	public static ShelfBookmarkDaoHelper getInstance() {
		return SingleInstance.INSTANCE;
	}

	private ShelfBookmarkDaoHelper() {
	}

	/**
	 * 关闭数据库
	 */
	@Override
	public void closeDB() {
		// Errors are caught as well, so a failure while closing never reaches the caller.
		try {
			DaoManager.getInstance().closeConnection();
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

	public void dealUserBookMarkData(GetBookmarkRsp getBookmarkRsp, boolean isNeedPush) {
		if (getBookmarkRsp == null) {
			return;
		}
		try {
			List<ShelfBookmark> list = new ArrayList<ShelfBookmark>();
			List<ContentInfo> contentList = getBookmarkRsp.getContentInfoList();
			if (contentList == null) {
				return;
			}
			for (ContentInfo bookdetail : contentList) {
				if (bookdetail == null) {
					continue;
				}
				// This lookup closes the connection after each call, so every loop pass and the
				// later batch write run on a newly opened session.
				ShelfBookmark localBookMark = queryUniqueByContentId(bookdetail.getContentID());

				ShelfBookmark bookMark = BookMarkTypeCastUtil.contentInfo2ShelfBookMark(bookdetail);

				// The server copy replaces the stored row, but the local UPDATE_ORDER is kept as
				// both read time and order, along with the position; for example, a stored row
				// with order 1700 and position 42 keeps 1700 and 42.
				if (localBookMark != null) {
					Long updateTime = localBookMark.getUpdateOrder();
					Long position = localBookMark.getPosition();
					bookMark.setRecentlyReadTime(updateTime);
					bookMark.setUpdateOrder(updateTime);
					bookMark.setPosition(position);
				}

				list.add(bookMark);
			}

			if (!insertMult(list)) {
				return;
			}

			// Called only after the batch write succeeds.
			MgShelfDataOpHelper.bookMarkUpdateResult(list, isNeedPush);

		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean delete(ShelfBookmark obj) {
		try {
			DaoManager.getInstance().getDaoSession().delete(obj);
		} catch (Exception | Error e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean deleteAll() {
		try {
			DaoManager.getInstance().getDaoSession().deleteAll(ShelfBookmark.class);
		} catch (Exception | Error e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean insert(ShelfBookmark obj) {

		// insert returns the new row id and -1 maps to false; unlike most methods here, exceptions
		// are not caught.
		return DaoManager.getInstance().getDaoSession().getShelfBookmarkDao().insert(obj) == -1L ? false : true;
	}

	/**
	 * 批量插入数据
	 * 
	 * @param list
	 */
	@Override
	public boolean insertMult(final List<ShelfBookmark> list) {
		boolean flag = true;
		try {

			// Runs insertOrReplace inside one transaction, so a row with an existing key is
			// overwritten. If any write throws, the batch is rolled back and false is returned.
			DaoManager.getInstance().getDaoSession().runInTx(new Runnable() {
				@Override
				public void run() {
					for (ShelfBookmark entity : list) {
						DaoManager.getInstance().getDaoSession().insertOrReplace(entity);
					}
				}
			});
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}

		return flag;

	}

	@Override
	public List<ShelfBookmark> queryAll() {
		try {
			return DaoManager.getInstance().getDaoSession().loadAll(ShelfBookmark.class);

		} catch (Exception | Error e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<ShelfBookmark> queryAllByUser() {
		try {
			// When logged in, this returns rows for this user plus rows saved with an empty USER;
			// when logged out, it returns every row. Both are ordered by UPDATE_ORDER, highest
			// first.
			if (MiguModuleServiceManager.isLogin()) {
				String userid = LoginPreferences.getUserID();
				return queryBySqlOrderByRecentlyReadDesc("WHERE USER = ? OR USER = ?",
						new String[]{userid, ""});
			} else {
				return queryBySqlOrderByRecentlyReadDesc("", null);
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<ShelfBookmark> queryBySql(String where, String[] selectionArg) {
		try {
			// where is appended after greenDAO's SELECT, so it must be empty or start with WHERE;
			// on failure null is returned, not an empty list.
			return DaoManager.getInstance().getDaoSession().queryRaw(ShelfBookmark.class, where, selectionArg);

		} catch (Exception | Error e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<ShelfBookmark> queryBySqlOrderByRecentlyReadDesc(String where, String[] selectionArg) {
		try {
			// ORDER BY is appended after where, so an empty where returns all rows sorted.
			return queryBySql(where + " ORDER BY UPDATE_ORDER DESC", selectionArg);
		} catch (Exception | Error e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据ContentId来查询BOOKMARK对象(幂等)，查询后关闭数据库连接
	 */
	public ShelfBookmark queryUniqueByContentId(String relatedid) {
		ShelfBookmark resBookmark = null;
		try {
			QueryBuilder<ShelfBookmark> qb = DaoManager.getInstance().getDaoSession().getShelfBookmarkDao().queryBuilder();
			// unique() returns null when no row has this content id; any failure, such as more
			// than one match, is printed and null is returned.
			resBookmark = qb.where(ShelfBookmarkDao.Properties.ContentId.eq(relatedid)).unique();
			closeDB();
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		return resBookmark;
	}

	@Override
	public boolean update(ShelfBookmark obj) {
		try {

			DaoManager.getInstance().getDaoSession().update(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
