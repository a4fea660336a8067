/*
 * One matched item in a things-class listing: its IDs, a similarity score and the nested content
 * details.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "thingsContent",strict = false)
public class ThingsContent {

    @Element(name = "objectID" ,required = false)
    public long objectID;  /*内容ID*/

    @Element(name = "classID" ,required = false)
    public String classID;   /*类别ID*/

    /**
     * A primitive double, so a missing score reads as 0.0.
     */
    @Element(name = "score" ,required = false)
    public double score;  /*相似度*/

    /**
     * Stays null when the response has no contentInfo element.
     */
    @Element(name = "contentInfo" ,required = false)
    public  ContentInfo contentInfo;/*内容信息*/

}
