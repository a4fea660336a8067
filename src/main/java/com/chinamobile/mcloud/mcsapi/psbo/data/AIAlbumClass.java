/*
 * Describes one grouping of album content: its id, the id and URL of a representative image, how
 * many items it holds, and the owning object and user ids. It is a plain holder with getters and
 * setters and only the implicit no-argument constructor.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or changing
 * members alters it and makes earlier serialized instances unreadable.
 */
public class AIAlbumClass implements Serializable {

    /**
     * 分区1图片id
     */
    private String classFileID;
    /**
     * 分区1图片URL
     */
    private String classFileUrl;
    /**
     * classid
     */
    private String classID;
    /**
     * 该分类下的内容总数
     */
    private Integer contSize;
    /**
     * 对象ID
     */
    private long objectID;
    /**
     * 用户ID
     */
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
    /**
     * contSize is a boxed Integer, so it stays null until set, unlike the primitive objectID,
     * which starts at 0. Unboxing a null result into an int throws NullPointerException.
     */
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
