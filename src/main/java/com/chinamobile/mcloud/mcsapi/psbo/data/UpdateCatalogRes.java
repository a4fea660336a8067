/*
 * Holds the result of a catalog update: a name and a long dirEtag that reads 0 when never set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class UpdateCatalogRes {
    private String catalogName;
    private long dirEtag;
    public UpdateCatalogRes(){
    }
    public String getCatalogName() {
        return this.catalogName;
    }

    public long getDirEtag() {
        return this.dirEtag;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setDirEtag(long dirEtag) {
        this.dirEtag = dirEtag;
    }

}
