/*
 * Serializable pair linking a content ID to a URL, filled either by the two-argument constructor
 * or by the no-argument constructor plus setters.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class DownloadFileUrl implements Serializable{

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5063446487061422315L;

    private String contentID;
    private String contentUrl;

    public DownloadFileUrl() {}

    public String getContentID() {
        return contentID;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public DownloadFileUrl(String contentID, String contentUrl) {
        this.contentID = contentID;
        this.contentUrl = contentUrl;
    }

}
