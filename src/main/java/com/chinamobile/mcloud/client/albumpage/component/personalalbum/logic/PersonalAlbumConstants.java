/*
 * Defines the local personal album table: its name, the SQL that creates it, and its column names.
 * The column names match the album fields returned by the service and serve as ContentValues keys
 * and cursor column lookups.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

public interface PersonalAlbumConstants {

    //log文件的标记
    String TAG = "PersonalAlbumConstants";

    String PERSONAL_ALBUM_TABLE_NAME = "personal_album_table_name";

    //创建数据库表
    String CREATE_TABLE_PERSONAL_ALBUM = "create table if not exists " + PERSONAL_ALBUM_TABLE_NAME + "(_id  INTEGER primary key autoincrement,"
            + "tagID text,"
            + "tagName text,"
            + "descInfo text,"
            + "createTime text,"
            + "updateTime text,"
            + "coverId text,"
            + "bigThumbnailURL text,"
            + "thumbnailURL text"
            + ")";

    //接口返回的字段
    String tagID = "tagID";
    String tagName = "tagName";
    String descInfo = "descInfo";
    /**
     * createTime and updateTime are declared as text, yet saveAlbum writes epoch-millisecond longs
     * into them and readAlbum orders by createTime.
     */
    String createTime = "createTime";
    String updateTime = "updateTime";
    String coverId = "coverId";
    String bigThumbnailURL = "bigThumbnailURL";
    String thumbnailURL = "thumbnailURL";
    String _id = "_id";
}
