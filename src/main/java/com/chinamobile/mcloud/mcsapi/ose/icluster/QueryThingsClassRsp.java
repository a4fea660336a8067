/*
 * Payload of the things-class query: the class list wrapper and a total count.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "queryThingsClassRsp",strict = false)
public class QueryThingsClassRsp {

    @Element(name = "thingsClassList" ,required = false)
    public  ThingsClassList thingsClassList;/*自定义文件夹信息*/

    /**
     * A primitive int, so a missing total reads as 0.
     */
    @Element(name = "totalNum" ,required = false)
    public int totalNum;/*自定义相册总数*/

}
