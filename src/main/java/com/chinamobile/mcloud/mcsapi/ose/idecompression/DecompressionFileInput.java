package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 文件批量转换解压缩文件
 * @className DecompressionFileInput
 */
@Root(name = "decompressionFile", strict = false)
public class DecompressionFileInput {

 /** 压缩文件的contentID */
 @Element(name = "contentID", required = false)
 @Path("decompressionFileReq")
 public String contentID;
 /** 输出路径 */
 @Element(data = true, name = "decompressionPath", required = false)
 @Path("decompressionFileReq")
 public String decompressionPath;
 /** 压缩类型 (默认传0 1 相册)*/
 @Element(name = "decompressionType", required = false)
 @Path("decompressionFileReq")
 public int decompressionType = 0;
 /** 操作者手机号 */
 @Element(name = "ownerMSISDN", required = false)
 @Path("decompressionFileReq")
 public String ownerMSISDN;
 /** 待转换的文件列表 */
 @ElementArray(entry = "fileInfo", name = "fileList", required = false)
 @Path("decompressionFileReq")
 public FileInfo[] fileList;
 /** 解压缩的文件存放位置 */
 @Element(name = "targetPath", required = false)
 @Path("decompressionFileReq")
 public String targetPath;
 /** 压缩文件的密码 */
 @Element(name = "pwd", required = false)
 @Path("decompressionFileReq")
 public String pwd;

}
