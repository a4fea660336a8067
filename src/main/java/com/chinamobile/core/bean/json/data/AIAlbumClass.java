/*
 * Serializable holder for a class record: class, file and user IDs, a file URL, an object number
 * and a nullable content size, each with a plain getter and setter.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the runtime derives one from the class shape, so any field
 * change breaks reading older serialized data.
 */
public class AIAlbumClass implements Serializable {
    private String classFileID;
    private String classFileUrl;
    private String classID;
    /**
     * This is a boxed Integer, so it stays null when unset, and unboxing that null throws
     * NullPointerException.
     */
    private Integer contSize;
    private long objectID;
    private String userID;


    public String getClassFileID() {
        return classFileID;
    }

    public String getClassFileUrl() {
        return classFileUrl;
    }

    public String getClassID() {
        return classID;
    }

    public Integer getContSize() {
        return contSize;
    }

    public long getObjectID() {
        return objectID;
    }

    public String getUserID() {
        return userID;
    }

    public void setClassFileID(String classFileID) {
        this.classFileID = classFileID;
    }

    public void setClassFileUrl(String classFileUrl) {
        this.classFileUrl = classFileUrl;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setContSize(Integer contSize) {
        this.contSize = contSize;
    }

    public void setObjectID(long objectID) {
        this.objectID = objectID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
