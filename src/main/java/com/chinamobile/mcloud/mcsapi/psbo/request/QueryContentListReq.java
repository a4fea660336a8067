/*
 * Carries the parameters of a content-list query for one catalog: the account object, catalog ID
 * and path, media type, sort type and direction, and a PageInfo, plus cloudID, catalogType and
 * cloudType. Accessors read and write fields directly. The three int fields default to 0 when
 * never set, whereas catalogType and cloudType are Integer and stay null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

/**
 * 相册内容列表接口
 */
public class QueryContentListReq extends BaseJsonBean {
	/**
	 * 应用接入账号对象
	 */
	private CommonAccountInfo commonAccountInfo;

	/**
	 * 拥有云ID，保留字段，暂时不使用
	 */
	private String cloudID;

	/**
	 * 照片所在的目录号
	 */
	private String catalogID;

	/**
	 * 目录类型(保留字段，暂时不使用)
	 */
	private Integer catalogType;

	/**
	 * 云媒体类型(保留字段，暂时不使用)
	 */
	private Integer cloudType;

	/**
	 * 媒体类型1：图片 10：视频 20：音频 99：全部
	 */
	private int contentType;

	/**
	 * 内容排序方式 1：按添加时间排序 2：按拍摄时间排序 3：按上传时间排序 16：推荐相册按文档名称排序
	 */
	private int contentSortType;

	/**
	 * 排序方向 ，0顺序，按时间增长方向排序1逆序，按时间下降方向排序
	 */
	private int sortDirection;

	/**
	 * 照片所在的目录名
	 */
	private String path;

	/**
	 * 分页参数
	 */
	private PageInfo pageInfo;

	public String getCatalogID() {
		return catalogID;
	}

	/**
	 * Returns a boxed Integer, so a caller unboxing it into an int gets a NullPointerException
	 * when it was never set.
	 */
	public Integer getCatalogType() {
		return catalogType;
	}

	public String getCloudID() {
		return cloudID;
	}

	public Integer getCloudType() {
		return cloudType;
	}

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public int getContentSortType() {
		return contentSortType;
	}

	/**
	 * An unset contentType reads 0, which is not among the listed media codes, so a request built
	 * without setContentType carries a code outside that list.
	 */
	public int getContentType() {
		return contentType;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public String getPath() {
		return path;
	}

	public int getSortDirection() {
		return sortDirection;
	}

	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}

	public void setCatalogType(Integer catalogType) {
		this.catalogType = catalogType;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	public void setCloudType(Integer cloudType) {
		this.cloudType = cloudType;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setContentSortType(int contentSortType) {
		this.contentSortType = contentSortType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * Stores the PageInfo reference itself, so changing that object later also changes this
	 * request.
	 */
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}

}
