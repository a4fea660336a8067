/*
 * Pairs a content id with a local path and a type string; it is Serializable so it can be written
 * with Java serialization.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class ServerFileMapping implements Serializable
{
    /**
     * A fixed version id keeps earlier serialized instances readable as long as it stays unchanged
     * and the fields stay compatible.
     */
    private static final long serialVersionUID = 5063446487061422313L;

    private String contentId;

    private String localPath;

    private String type;

    public ServerFileMapping()
    {
        super();
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public String getType()
    {
        return type;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Assigns all three fields; the no-argument form leaves them null.
     */
    public ServerFileMapping(String contentId, String localPath, String type)
    {
        super();
        this.contentId = contentId;
        this.localPath = localPath;
        this.type = type;
    }

}
