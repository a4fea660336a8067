/*
 * Declares the newContents table, which holds content IDs with their parent catalog ID, a state
 * and a file flag, plus the operations to add, list, check for and delete those rows by content ID
 * or by parent catalog.
 */
package com.chinamobile.mcloud.client.logic.store.db.cloudFile;

import android.provider.BaseColumns;

import java.util.List;

public interface INewContentsDao {
    String TABLE_NAME = "newContents";
    String CREATE_TABLE = "create table newContents( _id INTEGER primary key autoincrement,parentCatalogID text,contentID text,state "
            + "integer,isFileFlag integer )";
    String[] ALL_COLUMNS = { Column.CONTENT_ID, Column.PARENT_CATALOG_ID, Column.STATE, Column.IS_FILE_FLAG };
    /**
     * State codes for the state column: 0 for newly added, 1 for completed.
     */
    int STATE_COMPLETED = 1;
    int STATE_NEW_ADDED = 0;

    void addNewContent(String contentId, String parentCatalogId);

    @Deprecated
    void addNewContents(String[] contentIds, String parentCatalogId);

    void clearAll();

    void deleteContent(String contentId);

    /**
     * 删除个人云目录下所有新内容数据
     *
     * @param parentCatalogId
     */
    void deleteContents(String parentCatalogId);

    /**
     * 根据ID集合删除个人云数据
     *
     * @param contentIds
     */
    void deleteContents(List<String> contentIds);

    List<String> getNewContents(String parentCatalogId);

    boolean hasNewContents(String parentCatalogId);

    /**
     * _id comes from BaseColumns; the other names match the columns in CREATE_TABLE.
     */
    interface Column extends BaseColumns {
        String CONTENT_ID = "contentID";
        String PARENT_CATALOG_ID = "parentCatalogID";
        String IS_FILE_FLAG = "isFileFlag";
        String STATE = "state";
    }
}
