/*
 * Holds the parameters for listing content in a catalog: an index range, media and photo type,
 * sort order, suffix, scope filter, member number, channel and shooting-date range, plus the
 * account object. Every accessor is a direct read or write of one field with no checks. The int
 * fields start at 0 when unset, while the String fields and the account object start as null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class QueryContentInfoReq extends BaseJsonBean {
	/**
	 * 应用接入账号对象
	 */
	private CommonAccountInfo commonAccountInfo;

	/**
	 * 开始索引
	 */
	private int startNumber;

	/**
	 * 结束索引
	 */
	private int endNumber;

	/**
	 * 返回TotalCount值
	 */
	private int isSumnum;
	
	/**
	 * 媒体类型 10:图片 20:视频 99:文件
	 */
	private int contentType;
	
	/**
	 * 目录id
	 */
	private String catalogID;
	
	
	/**
	 * sortType 排序方式 1：按添加时间排序 2：按拍摄时间排序 3：按上传时间排序 4：按文件大小排序 5：按相册名 6：按文档名 7：按视频名称 16：推荐相册按文档名称排序
	 * (TV接口中为：1：按添加时间排序 2：按拍摄时间排序 3：按上传时间排序 4：按文件大小排序) 
	 */
	private int contentSortType;
	
	/**
	 * sortDirection 排序方向，0顺序，按时间增长方向排序 1逆序，按时间下降方向排序
	 */
	private int sortDirection;
	
	/**
	 * 文档后缀类型
	 */
	private String contentSuffix;
	
	/**
	 * 文档查询范围: 1 全部  2 自己  3 家庭
	 */
	private String appfilter;
	
	/**
	 * 家庭云成员手机号，自己接口不传
	 */
	private String MSISDN;
	
	
    /**
     * 媒体类型：1 场景照 2家庭照 3其他 4文档；如 需要查询多种类型，则contentType=99，采用photoType
     */
	private String photoType;
	
	/**
	 * 渠道类型
	 * 1：android（默认）
	 * 2：iphone
	 * 3：ipad
	 * 12：4G-Lte MacBook大屏
	 */
	private String channelList;
	
	/**
	 * 拍摄日期，从该日期开始的最近的记录。（格式YYYYMMdd）,目前旧接口没有启用该字段
	 */
	private String beginDate;
	
	/**
	 * 拍摄日期，到该日期结束的最近的记录。（格式YYYYMMdd）,目前旧接口没有启用该字段
	 */
	private String endDate;
	
	
	
	
	public String getAppfilter() {
		return appfilter;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public String getCatalogID() {
		return catalogID;
	}
	public String getChannelList() {
		return channelList;
	}
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public int getContentSortType() {
		return contentSortType;
	}
	public String getContentSuffix() {
		return contentSuffix;
	}
	public int getContentType() {
		return contentType;
	}
	public String getEndDate() {
		return endDate;
	}
	/**
	 * The class never compares start and end, so keeping the start index at or below the end index
	 * is left to the caller.
	 */
	public int getEndNumber() {
		return endNumber;
	}
	/**
	 * Returned as an int, so 0 is both the unset value and a value a caller can set on purpose.
	 */
	public int getIsSumnum() {
		return isSumnum;
	}
	public String getMSISDN() {
		return MSISDN;
	}
	public String getPhotoType() {
		return photoType;
	}
	public int getSortDirection() {
		return sortDirection;
	}
	public int getStartNumber() {
		return startNumber;
	}
	public void setAppfilter(String appfilter) {
		this.appfilter = appfilter;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}
	public void setChannelList(String channelList) {
		this.channelList = channelList;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	/**
	 * Sort-type codes are not checked against the listed ones, so an unlisted number is stored as
	 * is.
	 */
	public void setContentSortType(int contentSortType) {
		this.contentSortType = contentSortType;
	}
	public void setContentSuffix(String contentSuffix) {
		this.contentSuffix = contentSuffix;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	/**
	 * Dates are plain strings; the YYYYMMdd form is not parsed or enforced here.
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setEndNumber(int endNumber) {
		this.endNumber = endNumber;
	}
	public void setIsSumnum(int isSumnum) {
		this.isSumnum = isSumnum;
	}
	/**
	 * The parameter name differs from the field only in letter case, so the assignment reaches the
	 * field without needing this.
	 */
	public void setMSISDN(String mSISDN) {
		MSISDN = mSISDN;
	}
	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}
	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}
	public void setStartNumber(int startNumber) {
		this.startNumber = startNumber;
	}


	
}
