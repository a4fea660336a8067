/*
 * Carries the outcome of a file fetch as an event id, a code and an invoker string. Callers test
 * the id with the two predicate methods and read the code and invoker back unchanged.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.impl.event;

public class FileManagerEvent {
    /**
     * These ids sit just above the smallest int: this one evaluates to -2147483646, and
     * FILE_GET_SUCCESS to -2147483631.
     */
    public static final int FILE_GET_ERROR = -2147483647 + 1;
    public static final int FILE_GET_NEXT_PAGE_NONE = -2147483647 + 2;
    public static final int FILE_GET_SUCCESS = -2147483647 + 16;

    public static final int DEFAULT_CODE = 0;

    int mEventId;

    String mInvoker;


    public FileManagerEvent(int eventId, int code, String invoker) {
        mEventId = eventId;
        mCode = code;
        mInvoker = invoker;
    }


    public boolean isFileGetError(){
        return mEventId == FILE_GET_ERROR;
    }

    int mCode;
    public int getCode() {
        return mCode;
    }

    public String getInvoker() {
        return mInvoker;
    }

    public boolean isFileGetSuccess() {
        return mEventId == FILE_GET_SUCCESS;
    }
}
