/*
 * Holds the result of a content update: a content name and a long filEtag that defaults to 0 when
 * unset.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class UpdateContentInfoRes {
    private String contentName;
    private long filEtag;

    public UpdateContentInfoRes() {
    }
    public String getContentName() {
        return this.contentName;
    }

    public long getFilEtag() {
        return this.filEtag;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setFilEtag(long filEtag) {
        this.filEtag = filEtag;
    }

}
