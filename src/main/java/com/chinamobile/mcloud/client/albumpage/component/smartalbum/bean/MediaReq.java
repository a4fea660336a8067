/*
 * Request body carrying a list of image ids and a request id, with names matching the key sample
 * below.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean;

import java.util.List;

public class MediaReq {
    /**
     * imageIds : ["string"]
     * request_id : string
     */

    private List<String> imageIds;
    private String request_id;

    /**
     * Returns the stored list itself, so changes made through it alter this request.
     */
    public List<String> getImageIds() {
        return imageIds;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}
