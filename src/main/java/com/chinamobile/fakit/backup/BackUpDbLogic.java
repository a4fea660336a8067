/*
 * Wraps the BackUpAlbumInfo DAO with per-user queries over two boolean columns, State and
 * Finished, plus inserts and deletes. Every method is synchronized on the instance, so two calls
 * on the same object never run at once, and the query-then-delete in
 * deleteAllNotStartBackUpYetTasks sees no write from this object in between. The State/Finished
 * pairs split records into not started (false/false), failed (false/true) and succeeded but not
 * finished (true/false). findAllCurrentBackUpInfo returns every record of the user except
 * true/true ones.
 */
package com.chinamobile.fakit.backup;

import com.chinamobile.core.db.BackUpAlbumInfoDao;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;

import java.util.ArrayList;
import java.util.List;

public class BackUpDbLogic {

    private BackUpAlbumInfoDao backUpAlbumInfoDao;

    public BackUpDbLogic() {
        // The DAO is fetched once from the DbManager singleton and reused for the object's
        // lifetime.
        backUpAlbumInfoDao = DbManager.getInstance().getBackUpAlbumInfoDao();
    }

    public synchronized void deleteAllNotStartBackUpYetTasks(String userId) {
        List<BackUpAlbumInfo> albumInfoBeans = findAllNotStartBackUpYetTasks(userId);
        // The matched rows are deleted in one transaction; an empty list deletes nothing.
        backUpAlbumInfoDao.deleteInTx(albumInfoBeans);
    }

    public synchronized void deleteBackUpPhotoInfo(BackUpAlbumInfo albumInfoBean) {
        backUpAlbumInfoDao.delete(albumInfoBean);
    }

    public synchronized List<BackUpAlbumInfo> findAllBackUpFailedTasks(String userId) {
        return backUpAlbumInfoDao.queryBuilder()
                .where(BackUpAlbumInfoDao.Properties.UserPhoneNum.eq(userId), BackUpAlbumInfoDao.Properties.State.eq(false),
                        BackUpAlbumInfoDao.Properties.Finished.eq(true))
                .list();
    }

    public synchronized List<BackUpAlbumInfo> findAllBackUpInfoUnFinish(String userId) {
        // all records whose state is false
        return backUpAlbumInfoDao.queryBuilder()
                .where(BackUpAlbumInfoDao.Properties.UserPhoneNum.eq(userId), BackUpAlbumInfoDao.Properties.State.eq(false)).list();
    }

    public synchronized List<BackUpAlbumInfo> findAllBackUpSuccessButNotFinish(String userId) {
        // state is true but finished is still false
        return backUpAlbumInfoDao.queryBuilder()
                .where(BackUpAlbumInfoDao.Properties.UserPhoneNum.eq(userId), BackUpAlbumInfoDao.Properties.State.eq(true),
                        BackUpAlbumInfoDao.Properties.Finished.eq(false))
                .list();
    }

    public synchronized List<BackUpAlbumInfo> findAllCurrentBackUpInfo(String userId) {
        List<BackUpAlbumInfo> backUpAlbumInfoBeans = new ArrayList<>();
        // Example: rows with State/Finished false/false, false/true, true/false and true/true
        // yield the first three. The two queries split on State, so no row is added twice, and the
        // true/true row is never returned.
        List<BackUpAlbumInfo> lists = findAllBackUpInfoUnFinish(userId);
        if (lists != null && lists.size() > 0) {
            backUpAlbumInfoBeans.addAll(lists);
        }
        lists = findAllBackUpSuccessButNotFinish(userId);
        if (lists != null && lists.size() > 0) {
            backUpAlbumInfoBeans.addAll(lists);
        }
        return backUpAlbumInfoBeans;
    }

    public synchronized void updateBackUpPhotoInfo(BackUpAlbumInfo orginalAlbumInfo) {

    }

    public synchronized List<BackUpAlbumInfo> findAllNotStartBackUpYetTasks(String userPhoneNum) {
        return backUpAlbumInfoDao.queryBuilder()
                .where(BackUpAlbumInfoDao.Properties.UserPhoneNum.eq(userPhoneNum), BackUpAlbumInfoDao.Properties.State.eq(false),
                        BackUpAlbumInfoDao.Properties.Finished.eq(false)).list();
    }

    public synchronized void saveBackUpPhotoInfo(List<BackUpAlbumInfo> backUpAlbumInfoBeans) {
        // Insert-or-replace: a bean whose key already exists overwrites that row, all in one
        // transaction.
        backUpAlbumInfoDao.insertOrReplaceInTx(backUpAlbumInfoBeans);
    }

    public synchronized void saveBackUpPhotoInfo(BackUpAlbumInfo backUpAlbumInfo) {
        backUpAlbumInfoDao.insertOrReplace(backUpAlbumInfo);
    }
}
