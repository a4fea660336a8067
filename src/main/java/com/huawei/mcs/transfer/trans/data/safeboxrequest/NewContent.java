/*
 * Maps one newContent element of an upload response onto public fields through Simple XML
 * annotations; strict=false makes the parser skip unknown elements, and every field is optional.
 */
package com.huawei.mcs.transfer.trans.data.safeboxrequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @category 上传的响应参数
 * 
 */
@Root(name = "newContent", strict = false)
public class NewContent
{
    @Element(name = "contentID", required = false)
    public String contentID;// 内容ID 否

    @Element(name = "contentName", required = false)
    public String contentName;// 内容名称 否

    @Element(name = "isNeedUpload", required = false)
    public String isNeedUpload;// 是否需要上传 否 0：不需要 1：需要

    @Element(name = "fileEtag", required = false)
    public Long fileEtag;// 文件ETag 否

    @Element(name = "fileVersion", required = false)
    public Long fileVersion;// 资源版本号 否

    /**
     * Being a primitive int, this stays 0 when the element is absent, while the Long fields stay
     * null.
     */
    @Element(name = "overridenFlag", required = false)
    public int overridenFlag;// 覆盖标志 否

    @Override
    public String toString()
    {
        return "NewContent [contentID=" + contentID + ", contentName=" + contentName + ", isNeedUpload=" + isNeedUpload
                + ", fileEtag=" + fileEtag + ", fileVersion=" + fileVersion + ", overridenFlag=" + overridenFlag
                + "]";
    }
}
