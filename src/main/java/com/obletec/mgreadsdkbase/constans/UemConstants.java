package com.obletec.mgreadsdkbase.constans;

/**
 * Sids of the user-event statistics. An empty sid sends the event without one.
 */
public class UemConstants {
    public static String SID_ORDER_CONTENT_TYPE = "";
    public static String SID_ORDER_BOOK = "";
    public static String SID_ORDER_BOOK_DOWNLOAD = "";
    public static String SID_ORDER_LISTEN = "";
    public static String SID_ORDER_COMIC = "";
    public static String SID_ORDER_MAGAZINE = "";
    public static String SID_ORDER_MAGAZINE_DOWNLOAD = "";
    public static String SID_USER_READ_BOOK = "";
    public static String SID_USER_READ_LISTEN = "";
    public static String SID_USER_READ_COMIC = "";
    public static String SID_USER_READ_MAGAZINE = "";
}
