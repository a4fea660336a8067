/*
 * Stores backup Progress records in the "backup" table through one shared instance, mapping rows
 * with Progress's backup-specific parse and build helpers. Each helper builds a where clause with
 * ? placeholders and passes it to the inherited query, update or delete, so values are bound
 * rather than pasted into the SQL. A record is found by its tag column for a single-row update,
 * delete or lookup, while the list helpers filter by status and accountId and sort by date.
 */
package com.chinamobile.fakit.thirdparty.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.chinamobile.fakit.thirdparty.okgo.model.Progress;

import java.util.List;

public class BackUpManager extends BaseDao<Progress> {

    private BackUpManager() {
        super(new DBHelper());
    }

    @Override
    public String getTableName() {
        return "backup";
    }


    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes sure it is built only once.
     */
    private static class BackupManagerHolder {
        private static final BackUpManager instance = new BackUpManager();
    }

    public static BackUpManager getInstance() {
        return BackupManagerHolder.instance;
    }

    @Override
    public Progress parseCursorToBean(Cursor cursor) {
        return Progress.parseBackupCursorToBean(cursor);
    }

    @Override
    public ContentValues getContentValues(Progress progress) {
        return Progress.buildBackupContentValues(progress);
    }

    /**
     * Matches the row whose tag equals progress.tag, so progress must be non-null.
     */
    public boolean update(Progress progress) {
        return update(progress, "tag=?", new String[]{progress.tag});
    }

    public boolean update(ContentValues values, String tag) {
        return update(values, "tag=?", new String[]{tag});
    }

    public boolean clear(String accountID) {
        return deleteAll(accountID);
    }

    public List<Progress> getAll(String accountID) {
        return query(null, "accountId=?", new String[]{accountID}, null, null, "date DESC",
                null);
    }

    /**
     * Returns every account's rows except those with status 5 (the value getFinished selects),
     * oldest date first. The account overload below sorts newest first instead.
     */
    public List<Progress> getUploading() {
        return query(null, "status not in(?)", new String[]{
                "5"
        }, null, null, "date ASC", null);
    }

    public List<Progress> getUploading(String accountID) {
        return query(null, "status not in(?) and accountId=?", new String[]{
                "5", accountID
        }, null, null, "date DESC", null);
    }

    public List<Progress> getFinished() {
        return query(null, "status=?", new String[]{
                "5"
        }, null, null, "date ASC", null);
    }

    public List<Progress> getFinished(String accountID) {
        return query(null, "status=?and accountId=?", new String[]{
                "5", accountID
        }, null, null, "date ASC", null);
    }

    public List<Progress> getError(String accountID) {
        return query(null, "status=?and accountId=?", new String[]{
                "4", accountID
        }, null, null, "date ASC", null);
    }

    /**
     * Excludes both status 5 and status 4 (the value getError selects). For the same account, the
     * result is therefore getAllUnFinished minus getError's rows.
     */
    public List<Progress> getUnFinished(String accountID) {
        return query(null, "status not in(?) and status not in(?) and accountId=?", new String[]{
                "5", "4", accountID
        }, null, null, "date ASC", null);
    }

    public List<Progress> getAllUnFinished(String accountID) {
        return query(null, "status not in(?) and accountId=?", new String[]{
                "5", accountID
        }, null, null, "date ASC", null);
    }

    public boolean startUpdateAll(String accountId) {
        return startUpdateAll(accountId, "");
    }

    public boolean updateAll(String accountId) {
        return updateAll(accountId, "");
    }

    public void delete(String tag) {
        delete("tag=?", new String[]{
                tag
        });
    }

    public Progress get(String tag) {
        return queryOne("tag=?", new String[]{
                tag
        });
    }

    /**
     * No filter: returns every row in the table, oldest date first.
     */
    public List<Progress> getAll() {
        return query(null, null, null, null, null, "date ASC", null);
    }

    @Override
    public void unInit() {

    }
}
