/*
 * Sharing state attached to a found catalog or content, as used in SrchCtlgInfo and SrchCntInfo.
 * It holds share, read, comment and download flags, a share time, an owner and a donee.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="shareInfo",strict = false)
public class ShareInfo
{
    /**
     * The flag fields are ints, so an absent element reads as 0, exactly like an explicit 0.
     */
    @Element(name = "shareFlag",required =false)
    public int shareFlag;
    
    @Element(name = "readFlag",required =false)
    public int readFlag;
    
    /**
     * shareTime, owner and donee are plain strings that stay null when missing.
     */
    @Element(name = "shareTime",required =false)
    public String shareTime;
    
    @Element(name = "owner",required =false)
    public String owner;
    
    @Element(name = "donee",required =false)
    public String donee;
    
    @Element(name = "cmntFlag",required =false)
    public int cmntFlag;
    
    @Element(name = "dlFlag",required =false)
    public int dlFlag;

    @Override
    public String toString()
    {
        return "ShareInfo [shareFlag=" + shareFlag + ", readFlag=" + readFlag + ", shareTime=" + shareTime + ", owner="
            + owner + ", donee=" + donee + ", cmntFlag=" + cmntFlag + ", dlFlag=" + dlFlag + "]";
    }
}
