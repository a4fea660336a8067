/*
 * Nested result of the individual content query: the returned content items, an endNumber and a
 * finish value, all optional when read.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxGetIndividualContentRes", strict = false)
public class SafeBoxGetIndividualContentRes
{
    @ElementArray(name = "contentList", required = false)
    public ContentInfo[] contentList;

    /**
     * The boxed Integer fields stay null when absent, so callers can tell a missing value from 0.
     */
    @Element(name = "endNumber", required = false)
    public Integer endNumber;

    @Element(name = "finish", required = false)
    public Integer finish;

    @Override
    public String toString() {
        // Arrays.toString prints each content item, or null when the list is absent.
        return "SafeBoxGetIndividualContentRes [contentList=" + Arrays.toString(contentList)
                + ", endNumber=" + endNumber + ", finish=" + finish + "]";
    }

}
