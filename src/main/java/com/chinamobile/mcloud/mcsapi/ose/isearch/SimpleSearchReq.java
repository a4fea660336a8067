/*
 * Criteria for a simple keyword search: an account, a scope held as a string, a parent catalog, a
 * keyword and a numbered range of results. Every element is optional on read.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="simpleSearchReq",strict = false)
public class SimpleSearchReq
{
    private static final int ACCOUNT_MAXLENGHT=128;
    private static final int MAX_LENGTH_SCOPE = 16;
    private static final int MAX_LENGTH_KEYWORD = 512;

    @Element(name = "account",required =false)
    public String account;
    
    @Element(name = "scope",required =false)
    public String scope;
    
    @Element(name = "prtCtlgID",required =false)
    public String prtCtlgID;
    
    /**
     * The keyword is written as CDATA, so search text containing < or & is sent without escaping.
     */
    @Element(name = "keyword",data=true,required =false)
    public String keyword;
    
    /**
     * startNum and endNum are ints, so they read as 0 when missing and are always written, even
     * when never set.
     */
    @Element(name = "startNum",required =false)
    public int startNum;
    
    @Element(name = "endNum",required =false)
    public int endNum;

    /**
     * The string omits prtCtlgID, so a catalog-restricted search logs the same as an unrestricted
     * one.
     */
    @Override
    public String toString()
    {
        return "SimpleSearchReq [account=" + account + ", scope=" + scope + ", keyword=" + keyword + ", startNum="
            + startNum + ", endNum=" + endNum + "]";
    }
}
