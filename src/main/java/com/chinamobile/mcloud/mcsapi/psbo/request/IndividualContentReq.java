/*
 * Holds the query parameters of a content request as public fields with no accessors, so callers
 * assign them directly. Every field is a reference type and stays null until assigned.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class IndividualContentReq extends BaseJsonBean{
   public CommonAccountInfo commonAccountInfo ;
   public String beginDate ;
   public String endDate ;
   public Integer contentType;
   public Integer contentSortType;
   public Integer sortDirection;
   public String contentSuffix; //照片后缀格式
   public Integer startNumber;	 // 开始数
   public Integer endNumber ;		//结束数

}
