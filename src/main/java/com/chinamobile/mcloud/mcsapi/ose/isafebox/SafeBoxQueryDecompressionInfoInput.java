/*
 * Request for listing what a safe-box archive extracts to, paged by start and end record numbers;
 * all five fields sit inside one safeBoxQueryDecompressionInfoReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 
 *<p><b>安全保险箱查询压缩包解压到文件的方法
 * </b></p>
 */
@Root(strict = false, name = "safeBoxQueryDecompressionInfo")
public class SafeBoxQueryDecompressionInfoInput {
   @Path("safeBoxQueryDecompressionInfoReq")
   @Element(required = false, name = "ownerMSISDN")
   public String ownerMSISDN;// 账号
   
   @Path("safeBoxQueryDecompressionInfoReq")
   @Element(required = false, name = "contentID")
   public String contentID;   // 文件ID
   
   /**
    * Written as CDATA, so path characters such as ampersands or angle brackets need no escaping.
    */
   @Path("safeBoxQueryDecompressionInfoReq")
   @Element(data = true, required = false, name = "decompressionPath")
   public String decompressionPath;   // 解压目录
   
   /**
    * Being a primitive, it is always written even though marked optional; left unchanged it goes
    * out as -1.
    */
   @Path("safeBoxQueryDecompressionInfoReq")
   @Element(name = "startNumber",required = false)
   public int startNumber = -1;   // 记录的起始序号
   
   /**
    * Defaults to 0 and, as a primitive, is likewise always written.
    */
   @Path("safeBoxQueryDecompressionInfoReq")
   @Element(name = "endNumber",required = false)
   public int endNumber;   // 记录的结束序号

}
