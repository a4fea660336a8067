/*
 * Builds the updateContentInfo request that changes a content's name, description, tags or path;
 * @Order fixes the written element order as MSISDN, contentID, contentName, Desc, tagList, path.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * 更新文件信息请求
 */

@Root(name="updateContentInfo", strict=false)
@Order(elements={"MSISDN","contentID","contentName","Desc","tagList","path"})
public class UpdateContentInfoReq
{
    private static final String TAG = "UpdateContentInfoReq";
    @Element(name="MSISDN",required=false)
    public String msisdn;
    @Element(name="contentID",required=false)
    public String contentID;	//个人云Content ID
    // Written as CDATA, so a name containing characters such as < or & needs no escaping.
    @Element(data = true, name="contentName",required=false)
    public String contentName;  //文件名
    @Element(data = true, name="Desc",required=false)
    public String desc;         //文件描述
    // Each tag is written as its own CDATA tag element inside tagList; a null array leaves tagList
    // out.
    @ElementArray(data = true, entry="tag", name="tagList", required = false)
    public String[] tagList;    //标签列表
    @Element(name="path",required=false)
    public String path;

    @Override
    public String toString()
    {
        return "UpdateContentInfoInput [MSISDN=" + msisdn + ", contentID="
                + contentID + ", contentName=" + contentName + ", Desc="
                + desc + ", tagList=" + Arrays.toString(tagList) + ", path="
                + path + "]";
    }


}
