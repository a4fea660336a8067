package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Fields sit directly under getDisk with no request wrapper. Every int field is primitive, so it
 * is always written and an unset one goes out as 0. For startNumber that means return everything
 * when not paging; for the sort fields it selects custom order; an unset sortDirection sends 0,
 * reverse order. channelList is a single string, not a list.
 */
@Root(name = "getDisk",strict = false)
public class GetDiskInput {

	private static final int ACCOUNT_MAXLENGHT = 128;
	/** 远程svr目录ID */
	@Element(name = "catalogID", required = false)
	public String catalogID;
	/** 分享的目录ID */
	@Element(name = "entryShareCatalogID", required = false)
	public String entryShareCatalogID;
	/** 用户手机号  */
	@Element(name = "MSISDN", required = false)
	public String msisdn;
	/** 目录过滤类型 必传,[0,2]
		0：无过滤
		1：按频道过滤，支持对目录、内容过滤
		2：按反选频道过滤，支持对目录、内容过滤 */
	@Element(name = "filterType", required = false)	
	public int filterType;
	/** 频道ID（当用户按频道过滤，需要传入该参数）*/
	@Element(name = "channelList", required = false)
	public String channelList;	
	/** 请求列表起始位置
		不分页时：必传 [0－无穷大]，为0时默认返回所有
		分页时：>=1，默认值为1  */
	@Element(name = "startNumber", required = false)	
	public int startNumber;
	/** 请求列表结束位置之
		不分页时：无效
		分页时：>=1，默认值为1 */
	@Element(name = "endNumber", required = false)	
	public int endNumber;
	/** 目录排序规则 ,[0,9]
		0：自定义排序（默认值）
		1：按创建时间排序
		2：按名称排序 
		6：按lastOpTime排序
		9：按titile排序
	 * */
	@Element(name = "catalogSortType", required = false)	
	public int catalogSortType;
	/** 内容排序规则 ,[0,14]
		0：自定义排序（默认值）
		1：按创建时间排序
		2：按名称排序  
		3：按大小排序
		4：按时长排序
		5：按拍摄时间排序
		6：按lastOpTime排序
		7：按发布时间排序
		8：按修改时间排序
		9：按titile排序
		10：按个人评分排序
		11：按第三方评分排序
		12: 按下载人数排序
		13: 按观看人数排序
		14：按分享时间排序  */
	@Element(name = "contentSortType", required = false)	
	public int contentSortType;
	/** 排序方式 ,[0,1] 
		0：逆序
		1：正序（默认值) */
	@Element(name = "sortDirection", required = false)	
	public int sortDirection;
	/** 要得到的目录和内容类型  */
	@Element(name = "catalogType", required = false)	
	public int catalogType;
	/** 要得到的内容类型 ,[0,8]
		0：全部
		1：图片
		2：视频
		3：音频
		4：文档
		5：子目录
		6：文档和目录
		7：图片和目录 */
	@Element(name = "contentType", required = false)	
	public int contentType;
	/** 内容后缀 ,[0,32]  */
	@Element(name = "contentSuffix", required = false)		
	public String contentSuffix;
	/** 目录unicode码的path,所有目录请传“/”,(0, 1024]*/
	@Element(name = "path", required = false)	
	public String path;

}
