/*
 * Holds the string tags that name broadcast events across the app: login success, refreshes of the
 * search, file, album and movie views, and the start, progress, finish, error and delete stages of
 * uploads and downloads. Every field is public static but not final, so any code can reassign a
 * tag at runtime. The 32 values are all distinct. They mix camelCase, snake_case and capitalized
 * styles, so a new use must copy the value exactly rather than derive it from the field name.
 */
package com.chinamobile.fakit.common.broadcast_event;

public class EventTag {
    public static String PHONE_NUMBER_LOGIN_SUCCESS = "phonenumberloginsucess";

    public static String REFRESH_SEARCH_RESULT = "refreshSearchResult";

    public static String CLEAR_FILE_TAB = "clearFileTab";

    public static String REFRESH_FILE_TAB = "refreshFileTab";

    public static String REFRESH_FILE_CATALOG = "refreshFileCatalog";

    public static String REFRESH_ALBUM = "refreshAlbum";

    /**
     * Unlike the other refresh tags, this value does not repeat the field name's refresh prefix.
     */
    public static String REFRESH_ALBUM_ONCONFIGURATIONCHANGED = "onConfigurationChanged";

    public static String REFRESH_MOVIE = "refreshMovie";

    public static String PAUSE_ALL = "pauseAll";

    public static String UP_DATEALL = "updateAll";

    public static String UPDATE_HEAD_ICON = "updateHeadIcon";

    public static String ADD_UPLOAD_TASK = "addUploadTask";

    public static String CALCULATE_PROGRESS = "calculateProgress";

    public static String CALCULATE_BACKUP_PROGRESS = "calculateBackUpProgress";

    public static String UPDATE_BACKUP_INFO = "updateBackUpInfo";

    public static String UPDATE_UPLOAD_INFO = "updateUploadInfo";

    public static String ADD_DOWNTASK = "addDownTask";

    public static String CALCULATE_DOWNLOAD_PROGRESS = "calculateDownLoadProgress";

    public static String ACTION_CLOSE_CLUSTER_PERMISSION = "action_close_cluster_permission";

    /**
     * The value "onCompleted" does not mention downloads, unlike the other ON_DOWNLOAD_ values.
     */
    public static String ON_DOWNLOAD_COMPLETE = "onCompleted";

    public static String ON_DOWNLOAD_ERROR = "onDownloadError";

    public static String ON_DOWNLOAD_START = "onDownloadStart";

    public static String ON_DOWNLOAD_NEW_START = "on_download_new_start";

    /**
     * The value starts with a capital letter, while ON_DOWNLOAD_START's value does not.
     */
    public static String ON_DOWNLOAD_FINISH = "OnDownloadFinish";

    public static String ON_UPLOAD_FINISH = "OnUploadFinish";

    public static String ON_CALCULATE_PROGRESS = "on_calculate_progress";

    public static String ON_UPLOAD_NEW_START = "on_upload_new_start";

    public static String ON_ERROR = "OnError";

    public static String DOWNLOAD_TRANSFER_DELETE = "download_transfer_delete";

    public static String UPLOAD_TRANSFER_DELETE = "upload_transfer_delete";

    public static String UPDATE_DOWNLOAD = "updateDownload";

    public static String UPDATE_UPLOAD = "updateUpload";
}
