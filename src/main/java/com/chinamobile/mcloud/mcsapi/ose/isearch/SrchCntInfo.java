/*
 * One content hit in a search result: the content's ContentInfo paired with its ShareInfo. Either
 * part stays null if its element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="srchCntInfo",strict=false)
public class SrchCntInfo
{
    @Element(name = "contentInfo" ,required =false)
    public ContentInfo contentInfo;

    @Element(name = "shareInfo" ,required =false)
    public ShareInfo shareInfo;

    /**
     * Delegates to the nested toString methods, printing null for any missing part.
     */
    @Override
    public String toString()
    {
        return "SrchCntInfo [contentInfo=" + contentInfo + ", shareInfo=" + shareInfo + "]";
    }

}
