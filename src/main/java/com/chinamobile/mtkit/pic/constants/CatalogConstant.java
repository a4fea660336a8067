/*
 * Holds the fixed catalog id strings for the synced-pictures catalog and the "my catalog"
 * directory.
 */
package com.chinamobile.mtkit.pic.constants;

public class CatalogConstant {

    /**
     * 同步照片目录id
     */
    public static final String SYNC_PICTURE_CATALOG_ID = "00019700101000000043";

    /**
     * 我的目录id
     */
    public static final String MY_CATALOG_ID ="00019700101000000001";

}
