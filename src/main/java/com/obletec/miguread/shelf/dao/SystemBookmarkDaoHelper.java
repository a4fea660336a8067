/*
 * Keeps a bounded table of system bookmarks holding the most recently read content.
 * dealSysBookMarkData turns server ContentInfo entries into SystemBookmark rows, keeps the local
 * read time and position of rows already stored, and writes them in one transaction. Each
 * successful insert or batch insert then trims the oldest rows by RECENTLY_READ_TIME down to
 * MAX_LENGH. Content-id lookups close the shared DaoManager session afterwards.
 */
package com.obletec.miguread.shelf.dao;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.entity.SystemBookmarkDao;
import com.obletec.miguread.shelf.model.ContentInfo;
import com.obletec.miguread.shelf.model.GetBookmarkRsp;
import com.obletec.miguread.shelf.utils.BookMarkTypeCastUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统书签dao管理类
 */
public class SystemBookmarkDaoHelper implements DBInterface<SystemBookmark> {
    /**
     * Upper bound on stored rows, enforced by checkMaxLengh after each successful write.
     */
    public static final int MAX_LENGH = 30;

    private static class SingleInstance {
        private static volatile SystemBookmarkDaoHelper INSTANCE = new SystemBookmarkDaoHelper();
    }

    public static SystemBookmarkDaoHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    private SystemBookmarkDaoHelper() {
    }

    /**
     * 关闭数据库
     */
    @Override
    public void closeDB() {
        // Unlike the shelf helper, a failure while closing is not caught here.
        DaoManager.getInstance().closeConnection();
    }

    public void dealSysBookMarkData(GetBookmarkRsp getBookmarkRsp) {
        if (getBookmarkRsp == null) {
            return;
        }

        List<SystemBookmark> list = new ArrayList<SystemBookmark>();
        List<ContentInfo> contentList = getBookmarkRsp.getContentInfoList();
        if (contentList == null) {
            return;
        }

        for (ContentInfo bookdetail : contentList) {
            // 跳过内容类型为"5"的条目
            if (bookdetail == null || "5".equals(bookdetail.getContentType())) {
                continue;
            }

            // Each lookup closes the connection, so the next query and the batch write open a new
            // session.
            SystemBookmark localBookMark = queryUniqueByContentId(bookdetail.getContentID());

            SystemBookmark bookMark = BookMarkTypeCastUtil.contentInfo2SysBookMark(bookdetail);

            // The stored RECENTLY_READ_TIME is copied into both the read time and the update
            // order, and the stored position is kept, so a refresh from the server keeps the local
            // values.
            if (localBookMark != null) {
                Long updateTime = localBookMark.getRecentlyReadTime();
                Long position = localBookMark.getPosition();
                bookMark.setRecentlyReadTime(updateTime);
                bookMark.setUpdateOrder(updateTime);
                bookMark.setPosition(position);
            }

            list.add(bookMark);
        }
        // The result is ignored; an empty list still runs an empty transaction followed by a trim.
        insertMult(list);

    }

    @Override
    public boolean delete(SystemBookmark obj) {
        try {
            DaoManager.getInstance().getDaoSession().delete(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteAll() {
        try {
            DaoManager.getInstance().getDaoSession().deleteAll(SystemBookmark.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean insert(SystemBookmark obj) {

        // insert returns the new row id; only a value other than -1 triggers the trim, and
        // exceptions propagate to the caller.
        long ava = DaoManager.getInstance().getDaoSession().getSystemBookmarkDao().insert(obj);
        boolean result = ava != -1L ? true : false;
        if (result) {
            checkMaxLengh();
        }
        return result;
    }

    /**
     * 维护系统书签表大小，用于存储最新的30条阅读内容
     */
    private void checkMaxLengh() {
        // Rows come back oldest first, so the first size minus 30 entries are the oldest; for
        // example, 33 rows deletes indices 0, 1 and 2 and keeps the newest 30.
        List<SystemBookmark> localList = SystemBookmarkDaoHelper.getInstance().queryBySqlOrderByRecentlyReadAsc("",
                null);
        if (localList.size() > MAX_LENGH) {
            // delete works on the database, not on localList, so the loop bound stays fixed while
            // it runs.
            for (int i = 0; i < localList.size() - MAX_LENGH; i++) {
                SystemBookmarkDaoHelper.getInstance().delete(localList.get(i));
            }
        }
    }

    /**
     * 批量插入数据
     *
     * @param list
     */
    @Override
    public boolean insertMult(final List<SystemBookmark> list) {
        boolean flag = false;
        try {

            // All rows are written with insertOrReplace in one transaction, so an existing key is
            // overwritten and a failure rolls back the whole batch.
            DaoManager.getInstance().getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SystemBookmark entity : list) {
                        DaoManager.getInstance().getDaoSession().insertOrReplace(entity);
                    }
                }
            });
            flag = true;
            // Trimming runs after the commit; if it throws, flag is already true, so the exception
            // is printed and true is still returned.
            checkMaxLengh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;

    }

    @Override
    public List<SystemBookmark> queryAll() {
        return DaoManager.getInstance().getDaoSession().loadAll(SystemBookmark.class);
    }

    @Override
    public List<SystemBookmark> queryBySql(String where, String[] selectionArg) {
        return DaoManager.getInstance().getDaoSession().queryRaw(SystemBookmark.class, where, selectionArg);
    }

    public List<SystemBookmark> queryBySqlOrderByRecentlyReadAsc(String where, String[] selectionArg) {
        // where is placed before ORDER BY, so pass an empty string to sort every row;
        // checkMaxLengh relies on this oldest-first order.
        return queryBySql(where + " ORDER BY RECENTLY_READ_TIME ASC", selectionArg);
    }

    public List<SystemBookmark> queryBySqlOrderByRecentlyReadDesc(String where, String[] selectionArg) {
        return queryBySql(where + " ORDER BY RECENTLY_READ_TIME DESC", selectionArg);
    }

    /**
     * 根据ContentId来查询BOOKMARK对象(幂等)，查询后关闭数据库连接
     */
    public SystemBookmark queryUniqueByContentId(String relatedid) {
        SystemBookmark resBookmark = null;
        try {
            QueryBuilder<SystemBookmark> qb = DaoManager.getInstance().getDaoSession().getSystemBookmarkDao()
                    .queryBuilder();
            // unique() returns null when nothing matches; a failure, such as several rows with the
            // same content id, is printed and null is returned.
            resBookmark = qb.where(SystemBookmarkDao.Properties.ContentId.eq(relatedid)).unique();
            closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resBookmark;
    }

    @Override
    public boolean update(SystemBookmark obj) {
        try {

            DaoManager.getInstance().getDaoSession().update(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
