/*
 * Request body carrying image ids, a request id, a user id and a return_day flag. Keep the field
 * names spelled exactly as the keys in the JSON sample below.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean;

//{
//        "imageIds": [
//        "string"
//        ],
//        "request_id": "string",
//        "return_day": true,
//        "user_id": "string"
//        }
public class AiPicListReq {
    /**
     * The getter returns this same array, so later edits to the array passed to setImageIds show
     * up in the request.
     */
    private String[] imageIds;
    private String request_id;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    private Boolean return_day;
    private String user_id;

    public String[] getImageIds() {
        return imageIds;
    }

    public String getRequest_id() {
        return request_id;
    }

    public Boolean getReturn_day() {
        return return_day;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setImageIds(String[] imageIds) {
        this.imageIds = imageIds;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    /**
     * Returns this so the call can be chained; the other setters return void.
     */
    public AiPicListReq setReturn_day(Boolean return_day) {
        this.return_day = return_day;
        return this;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
