/*
 * Binds the uploadResult response body: upload task ID, redirection URL, the nested content list
 * and catalog IDs; strict=false lets parsing skip unknown elements.
 */
package com.huawei.mcs.transfer.trans.data.safeboxrequest;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @category 上传的响应参数
 * 
 */
@Root(name = "uploadResult", strict = false)
public class UploadResult
{
    @Element(name = "uploadTaskID", required = false)
    public String uploadTaskID;// 上传文件获取uploadID 是

    @Element(name = "redirectionUrl", required = false)
    public String redirectionUrl;// 是

    @Element(name = "newContentIDList", required = false)
    public NewContentList newContentIDList;// 上传文件信息 否

    /**
     * The Java name catalogIDList differs from the XML name catalogID it is bound to.
     */
    @Element(name = "catalogID", required = false)
    public String[] catalogIDList;// 创建的目录ID列表 是

    @Override
    public String toString()
    {
        // Arrays.toString prints a null catalog array as the text null instead of throwing.
        return "UploadResult [uploadTaskID=" + uploadTaskID + ", redirectionUrl=" + redirectionUrl
                + ", newContentIDList=" + newContentIDList + ", catalogIDList=" + Arrays.toString(catalogIDList) + "]";
    }
}
