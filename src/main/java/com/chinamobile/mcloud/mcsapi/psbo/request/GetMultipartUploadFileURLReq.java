/*
 * Extends GetUploadFileURLReq with a tag ID, a tag type and a boxed isSlice flag; the inherited
 * fields and accessors work unchanged.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

public class GetMultipartUploadFileURLReq extends GetUploadFileURLReq {

    private String tagID;
    private String tagType;
    //	是否分段传输
    public Boolean isSlice;

    public String getTagID() {
        return tagID;
    }

    public String getTagType() {
        return tagType;
    }

    /**
     * Unboxes the Boolean field, so it throws NullPointerException before any setSlice call.
     */
    public boolean isSlice() {
        return isSlice;
    }

    public void setSlice(boolean slice) {
        isSlice = slice;
    }

    public void setTagID(String tagID) {
        this.tagID = tagID;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }
}
