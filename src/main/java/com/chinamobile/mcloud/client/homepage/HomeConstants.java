/*
 * Table name, column names and SQL for a local home page file table keyed by a double-typed date,
 * with a text path.
 */
package com.chinamobile.mcloud.client.homepage;

public interface HomeConstants {

    //数据库
    String TAG = "HomeConstants";
    String HOME_PAGE_FILE_TABLE_NAME = "homepageinfo";
    String DATE = "date";
    String PATH = "path";
    String CREATE_TABLE_HOME_PAGE_FILE = "create table " + HOME_PAGE_FILE_TABLE_NAME + "("
            + DATE + " double primary key,"
            + PATH + " text" + ")";
}
