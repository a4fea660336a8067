/*
 * Fixed settings and result codes for multipart upload: an on/off switch, limits on parts, tasks
 * and retries, a temporary directory, server result codes, size limits and a header name.
 */
package com.chinamobile.mcloud.transfer.upload;

import android.os.Environment;

public class MultipartUploadConstant {

    public static final boolean IS_MULTIPART_UPLOAD_OPEN = false;

    public static final int FA_LIMIT_MULTIPART_NUM = 3;
    public static final int FA_LIMIT_TASK_NUM = 2;
    public static final int FA_MAX_RETRY_TIMES = 3;

    /**
     * Computed once at class load from the external storage root, and ends with a slash, so file
     * names can be appended directly.
     */
    public static final String FA_TEMP_MULTIPART_UPLOAD = Environment.getExternalStorageDirectory() + "/M_Cloud/temp/MultipartUpload/";

    public static final String MULTIPART_FORBIDDEN = "200000738";
    public static final String NET_ERROR = "00009999";
    public static final String USER_INTERCEPT = "00002222";
    public static final String REQUEST_SUCCESS = "0";
    public static final String NET_SOCKET_EXCEPTION = "0000408";

    public static final long HIGH_SPEED_SIGNAL = 10 * 1024 * 1024;
    /**
     * 10 * 1024 * 1024 is 10,485,760 bytes and 4 * 1024 * 1024 is 4,194,304 bytes, both well
     * within int range.
     */
    public static final int MAX_PART_SIZE_LIMIT = 10 * 1024 * 1024;
    public static final int MIN_LAST_PART_SIZE_LIMIT = 4 * 1024 * 1024;
    public static final int MAX_PART_RANGE_LIMIT = 10000;

    public static final String HEADER_KEY_X_HUAWEI_UPLOADSRC = "x-huawei-uploadSrc";

    public static final String UPLOAD_OBJECT_SLICE_SERVLET = "uploadObjectSliceServlet";
}
