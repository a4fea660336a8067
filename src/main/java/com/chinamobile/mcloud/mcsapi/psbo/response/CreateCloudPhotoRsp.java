/*
 * Response returning a photo ID string, null when the reply carries none.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class CreateCloudPhotoRsp extends BaseRsp {
    private String photoID;

    public String getPhotoID() {
        return this.photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
