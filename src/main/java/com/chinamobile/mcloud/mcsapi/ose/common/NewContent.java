/*
 * Maps a newContent XML element with a content ID and name, fileEtag and fileVersion values and
 * two flags, ignoring undeclared elements.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "newContent",strict = false)
public class NewContent {
    @Element(name = "contentID",required = false)
    public String contentID;

    @Element(name = "contentName",required = false)
    public String contentName;

    /**
     * Boxed Long, so fileEtag and fileVersion stay null when absent, unlike overridenFlag, which
     * falls back to 0.
     */
    @Element(name = "fileEtag",required = false)
    public Long fileEtag;

    @Element(name = "fileVersion",required = false)
    public Long fileVersion;

    /**
     * Kept as the raw element text; it is not parsed into a boolean here.
     */
    @Element(name = "isNeedUpload",required = false)
    public String isNeedUpload;

    @Element(name = "overridenFlag",required = false)
    public int overridenFlag;


    @Override
    public String toString() {
        return "NewContent [contentID=" + contentID + ", contentName=" + contentName + ", isNeedUpload="
                + isNeedUpload + ", fileEtag=" + fileEtag + ", fileVersion=" + fileVersion + ", overridenFlag="
                + overridenFlag + "]";
    }

}
