/*
 * Serializable view item for one face grouping. It holds a thumbnail, image URLs, a category id
 * and date strings, filled through setters or the one-argument constructor.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean;

import java.io.Serializable;
import java.util.List;

public class FaceItemBean implements Serializable {
    private String faceThumb;
    private List<String> humanImgUrls;
    private String categoryId;
    /**
     * Nothing here keeps this list aligned with humanImgUrls by index.
     */
    private List<String> dateTimes;

    public String getCategoryId() {
        return categoryId;
    }

    public List<String> getDateTimes() {
        return dateTimes;
    }

    /**
     * Returns this for chaining, unlike the other setters.
     */
    public FaceItemBean setDateTimes(List<String> dateTimes) {
        this.dateTimes = dateTimes;
        return this;
    }

    public String getFaceThumb() {
        return faceThumb;
    }

    public List<String> getHumanImgUrls() {
        return humanImgUrls;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setFaceThumb(String faceThumb) {
        this.faceThumb = faceThumb;
    }

    public void setHumanImgUrls(List<String> humanImgUrls) {
        this.humanImgUrls = humanImgUrls;
    }

    /**
     * Leaves out categoryId and dateTimes, so two items that differ only in those fields print the
     * same.
     */
    @Override
    public String toString() {
        return "FaceItemBean{" +
                "faceThumb='" + faceThumb + '\'' +
                ", humanImgUrls=" + humanImgUrls +
                '}';
    }

    /**
     * Stores the argument as faceThumb; every other field stays null.
     */
    public FaceItemBean(String fatherUrl) {
        this.faceThumb = fatherUrl;
    }

    public FaceItemBean() {
    }
}
