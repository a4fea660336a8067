/*
 * Payload of the cluster-class query: the class list wrapper plus separate counts of visible and
 * hidden classes.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "queryMcsClusterClassRes",strict = false)
public class QueryAIClusterClassRsp {

    @Element(name = "aiClassIDInfoList" ,required = false)
    public  AiClusterClassList aiClusterClassList;/*自定义文件夹信息*/

    /**
     * Both counts are primitive ints, so a missing element reads as 0 rather than null.
     */
    @Element(name = "hidNum" ,required = false)
    public  int hidNum;/*被隐藏的自定义类别总数*/

    @Element(name = "totalNum" ,required = false)
    public int totalNum;/*自定义类别总数（不包含已隐藏分类）*/

}
