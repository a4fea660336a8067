/*
 * Pairs a class ID with an error code; with no constructor declared, both start null under the
 * default one.
 */
package com.chinamobile.core.bean.json.data;

public class FailedInfo {

    private String classID;
    private String errorCode;

    public String getClassID() {
        return classID;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

}
