/*
 * Reply to a file update, carrying the new file etag and the resulting file name.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxUpdateContentInfoRes", strict = false)
public class SafeBoxUpdateContentInfoRes {

    /**
     * Stays 0 when fileEtag is missing.
     */
    @Element(name = "fileEtag", required = false)
    public long fileEtag;

    @Element(name = "contentName", required = false)
    public String contentName;
}
