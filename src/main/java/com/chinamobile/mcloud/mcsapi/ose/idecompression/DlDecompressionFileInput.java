package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 下载已解压缩文件
 * @className DlDecompressionFileInput
 */
@Root(name = "dlDecompressionFile", strict = false)
public class DlDecompressionFileInput {

 /** 压缩文件的contentID */
 @Element(name = "contentID", required = false)
 @Path("dlDecompressionFileReq")
 public String contentID;
 /** 解压缩目录 */
 @Element(name = "decompressionPath", required = false)
 @Path("dlDecompressionFileReq")
 public String decompressionPath;
 /** 文件类型 待转换的子目录或文件列表 */
 @ElementArray(name = "fileList", required = false)
 @Path("dlDecompressionFileReq")
 public FileInfo[] fileList;
 /** 操作者手机号 */
 @Element(name = "ownerMSISDN", required = false)
 @Path("dlDecompressionFileReq")
 public String ownerMSISDN;
 /** 压缩文件的密码 */
 @Element(name = "pwd", required = false)
 @Path("dlDecompressionFileReq")
 public String pwd;

}
