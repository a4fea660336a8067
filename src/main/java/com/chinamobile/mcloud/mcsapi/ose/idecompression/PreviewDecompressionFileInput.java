package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 预览某个文件
 * @className PreviewDecompressionFileInput
 */
@Root(name = "previewDecompressionFile", strict = false)
public class PreviewDecompressionFileInput {

 /** 压缩预览文件的源目录 */
 @Element(name = "contentID", required = false)
 @Path("previewDecompressionFileReq")
 public String contentID;
 /** EncodeURI加密后的文件名称 */
 @Element(data = true, name = "fileName", required = false)
 @Path("previewDecompressionFileReq")
 public String fileName;
 /** 压缩预览文件的目录 */
 @Element(name = "decompressionPath", required = false)
 @Path("previewDecompressionFileReq")
 public String decompressionPath;
 /** 操作者手机号 */
 @Element(name = "ownerMSISDN", required = false)
 @Path("previewDecompressionFileReq")
 public String ownerMSISDN;
 /** 压缩文件的密码 */
 @Element(name = "pwd", required = false)
 @Path("previewDecompressionFileReq")
 public String pwd;

}
