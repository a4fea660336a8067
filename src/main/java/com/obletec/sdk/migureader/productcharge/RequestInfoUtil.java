package com.obletec.sdk.migureader.productcharge;

/**
 * States and message kinds of book downloads.
 */
public class RequestInfoUtil {

    /** Where a download stands; a download's status is kept as the ordinal. */
    public enum REQUEST_DOWNLOAD_STATUS {
        DOWNLOAD_WAIT,
        DOWNLOADING,
        DOWNLOAD_PAUSE,
        DOWNLOAD_SUCCESS,
        DOWNLOAD_FAIL
    }

    /** What a download message is about. */
    public enum REQUEST_MSG_TYPE {
        DOWNLOAD_START,
        DOWNLOAD_PROGRESS,
        DOWNLOAD_FINISH,
        DOWNLOAD_ERROR
    }
}
