/*
 * Reads one resource's outcome in a batch share cancellation.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "sharingRscIDFailResultList", strict = false)
public class SharingRscIDFailResultList {
    
    /**
     * Identifies the resource whose cancellation this record reports.
     */
    @Element(name = "objID", required = false)
    public String objID;
    
    /** 0：目录 1：文件 */
    @Element(name = "objType", required = false)
    public int objType;
    
    /** 0：取消成功 ；1：取消失败 */
    @Element(name = "cancleResult", required = false)
    public String cancleResult;
}
