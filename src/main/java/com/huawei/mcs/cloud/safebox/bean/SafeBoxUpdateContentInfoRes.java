/*
 * Maps the content-update reply body: the resulting content name and a long fileEtag, which stays
 * 0 when the element is absent.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxUpdateContentInfoRes", strict = false)
public class SafeBoxUpdateContentInfoRes  {

    @Element(name = "contentName", required = false)
    public String  contentName;
    
    @Element(name = "fileEtag", required = false)
    public long  fileEtag;

}
