/*
 * Tracks an event's sync state with the server: its href, eTag and content type, plus a status
 * code that tells whether a change came from the local side or from the server. The string setters
 * turn null into "", and every status goes through setStatus, which maps HTTP-style response codes
 * to the server codes below.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.model;

/**
 *@brief 预定事件中的状态.
 */
public class MEventStatus {
    public static final int INVALID = -1;

    public static final int DEFAULT = 0;
    public static final int CREATE_FROM_LOCAL = 1;
    public static final int CHANGE_FROM_LOCAL = 2;
    public static final int REMOVE_FROM_LOCAL = 3;

    public static final int CREATE_FROM_SERVER = 4;
    public static final int CHANGE_FROM_SERVER = 5;
    public static final int REMOVE_FROM_SERVER = 6;

    private String href = "";
    private String eTag = "";
    private String contentType = "";
    private int status = DEFAULT;


    public String getContentType() {
        return contentType;
    }

    public String getETag() {
        return eTag;
    }

    public String getHref() {
        return href;
    }

    public int getStatus() {
        return status;
    }

    public void setContentType(String contentType) {
        this.contentType = repairStr(contentType);
    }

    public void setETag(String tag) {
        eTag = repairStr(tag);
    }

    public void setHref(String href) {
        this.href = repairStr(href);
    }

    // 服务端返回的 200/404 映射为服务端修改/删除
    public void setStatus(int status) {
        this.status = status;
        // Only 200 and 404 are mapped: setStatus(200) stores 5 and setStatus(404) stores 6. Any
        // other number, such as 500 or one of the constants above, is kept as given.
        if (this.status == 200){
            this.status = CHANGE_FROM_SERVER;
        }else if (this.status == 404){
            this.status = REMOVE_FROM_SERVER;
        }
    }

    public MEventStatus() {
        super();
    }

    public MEventStatus(String href, String eTag, String contentType) {
        // Defaults the status to DEFAULT (0), which setStatus keeps unchanged.
        this(href,eTag,contentType,DEFAULT);
    }

    public MEventStatus(String href, String eTag, int status) {
        this(href,eTag,"",status);
    }

    public MEventStatus(String href, String eTag, String contentType, int status) {
        // The strings are stored as given here, without repairStr, so a null passed to a
        // constructor stays null, unlike with the setters. The status goes through setStatus, so
        // 200 and 404 are mapped here too.
        this.href = href;
        this.eTag = eTag;
        this.contentType = contentType;
        setStatus(status);
    }

    private String repairStr(String s){
        return s == null ? "" :s ;
    }
}
