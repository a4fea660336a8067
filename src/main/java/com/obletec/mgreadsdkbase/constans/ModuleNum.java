package com.obletec.mgreadsdkbase.constans;

/**
 * Module prefixes of the track-log codes; a code is a prefix followed by a base plus a number.
 */
public class ModuleNum {
    public static final int EXCEPTION_CODE_BASE_10000 = 10000;
    public static final int EXCEPTION_CODE_BASE_20000 = 20000;
    public static final int EXCEPTION_CODE_BASE_30000 = 30000;

    public static final String NETWORK = "01";
    public static final String LOG_IN = "02";
    public static final String REGISTER = "03";
    public static final String BOOK_SHELF = "04";
    public static final String BOOK_READER = "05";
    public static final String DOWNLOAD = "06";
    public static final String SUBSCRIBE = "07";
    public static final String UNIFYPAYSDK = "08";
    public static final String SDKPAY = "09";
    public static final String LISTEN_READER = "10";
    public static final String RECENTLYREAD_BLOCK = "11";

    public static final String DIALOG_SHOW = "DIALOG_SHOW";
    public static final String DISCOVER_AUDIO_PLAY_ERROR = "DISCOVER_AUDIO_PLAY_ERROR";
    public static final String HOME_BOOK_CHANNEL_UPDATE = "HOME_BOOK_CHANNEL_UPDATE";
    public static final String READER_REQUEST_CHAPTER_7071 = "READER_REQUEST_CHAPTER_7071";
    public static final String READER_REQUEST_CHAPTER_ERROR = "READER_REQUEST_CHAPTER_ERROR";
    public static final String READER_REQUEST_SUBCRIBE_ERROR = "READER_REQUEST_SUBCRIBE_ERROR";
    public static final String READER_WAIT_CHAPTER_RESPONSE = "READER_WAIT_CHAPTER_RESPONSE";
    public static final String READER_WAIT_CHAPTER_TIMEOUT = "READER_WAIT_CHAPTER_TIMEOUT";
    public static final String TRACK_AUTO_LOGIN = "TRACK_AUTO_LOGIN";
    public static final String TRACK_IS_LOGIN = "TRACK_IS_LOGIN";
    public static final String TRACK_LAST_LOGIN_TYPE = "TRACK_LAST_LOGIN_TYPE";
    public static final String TRACK_LAST_LOGIN_TYPE_VALUE_CHANGED = "TRACK_LAST_LOGIN_TYPE_VALUE_CHANGED";
    public static final String TRACK_LIGHT_LOGIN = "TRACK_LIGHT_LOGIN";
    public static final String TRACK_M_LOGIN_TYPE_VALUE_CHANGED = "TRACK_M_LOGIN_TYPE_VALUE_CHANGED";
    public static final String TRACK_START_APP_INIT_LOGIN = "TRACK_START_APP_INIT_LOGIN";
}
