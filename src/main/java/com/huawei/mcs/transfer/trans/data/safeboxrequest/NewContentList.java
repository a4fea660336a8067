/*
 * Binds the newContentIDList element as a length attribute plus at most one nested newContent,
 * read into a single field.
 */
package com.huawei.mcs.transfer.trans.data.safeboxrequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @category 上传返回的数组结果
 * 
 */
@Root(name = "newContentIDList", strict = false)
public class NewContentList
{
    /**
     * Unlike the elements, this attribute keeps Simple XML's default required=true, so parsing
     * fails when length is missing.
     */
    @Attribute(name = "length")
    public int length;// 上传内容数 否

    @Element(name = "newContent", required = false)
    public NewContent newContent;// 内容信息 否

    @Override
    public String toString()
    {
        return "NewContentList [length=" + length + ", list=" + "" + "]";
    }

}
