/*
 * Shared constants for the smart album feature: relative service paths, a page size, numeric
 * cluster type codes, Intent extra keys and integer codes. ClusterObjectDetailActivity uses
 * CLUSTER_TYPE, CATEGORY_NAME, DATE_TIME, THUMB_URL, IMAGE_URLS and POSITION as extra keys, and
 * uses TYPE_CLUSTER_HUMAN both as a default and to pick a screen title.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum;

public class Constants {
    public static final String BASE_TEST_PIC_URL = "http://203.0.113.10";
    /**
     * The braced {cloudId} segment is a template placeholder that must be replaced with a real
     * value before this path can be requested.
     */
    public static final String QUERY_ALBUM_LIST_PIC = "/caiyun/ai/cluster/file/v1.0/cloud/{cloudId}";
    public static final int PAGE_SIZE = 9999;
    public static final String TARNSFER_CLUUSTER_LIST = "/caiyun/ai/cluster/video/v1.0/video/tarnsfer";
    /**
     * When no CLUSTER_TYPE extra is sent, ClusterObjectDetailActivity falls back to this value,
     * and it gives any other code the place title.
     */
    public static final int TYPE_CLUSTER_HUMAN = 46;
    public static final int TYPE_CLUSTER_CATEGORY = 47;
    public static final int TYPE_CLUSTER_SCENE = 48;
    /**
     * Extra key under which the tapped grid index is passed to ClusterResultActivity.
     */
    public static final String POSITION = "POSITION";
    public static final String EMPTY_HUMAN_LIST_PLACEHOLDER = "EMPTY_HUMAN_LIST_PLACEHOLDER";
    public static final String EMPTY_CATEGORY_LIST_PLACEHOLDER = "EMPTY_CATEGORY_LIST_PLACEHOLDER";
    public static final String DOWNLOAD_CLUUSTER_LIST = "/caiyun/ai/cluster/receive/v1.0/category/list";
    public static final String DOWNLOAD_AI_PIC_LIST = "/caiyun/ai/cluster/receive/v1.1/process";
    public static final String ERROR = "ERROR";
    public static final String UPLOAD_TYPE = "UPLOAD_TYPE";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    public static final String DATE_TIME = "DATE_TIME";
    public static final String CLUSTER_TYPE = "CLUSTER_TYPE";
    public static final String SELECT_IDS = "SELECT_IDS";
    public static final String USER_NAME = "USER_NAME";
    public static final String PHOTO_ID = "photoId_default";
    public static final String CLOUD_ID = "cloudId_default";
    public static final String IMAGE_URLS = "IMAGE_URLS";
    public static final String THUMB_URL = "THUMB_URL";
    public static final int RESPONSE_CAMERA = 10345;
    public static final int TYPE_UPLOAD_PIC = 0x158;
    public static final int TYPE_UPLOAD_CAMERA = 0x342;
}
