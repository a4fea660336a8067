/*
 * Links a content id to a local path and tags the pair with a type string. It is Serializable and
 * offers a full constructor plus an empty one for use with setters.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class ServerFileMapping implements Serializable {
    /**
     * The fixed serialVersionUID keeps stored instances readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 5063446487061422313L;

    private String contentId;
    private String localPath;
    private String type;

    public ServerFileMapping(String contentId, String localPath, String type) {
        this.contentId = contentId;
        this.localPath = localPath;
        this.type = type;
    }

    public ServerFileMapping() {
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getType() {
        return this.type;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setType(String type) {
        this.type = type;
    }

}
