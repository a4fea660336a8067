package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * All fields are public and boxed, so each can be null. Unboxing shareType, status or visitCount
 * without a null check throws NullPointerException.
 */
public class ShareInfo {
	//关联的相册、设备或其它ID
	public String catalogID;
	//创建时间
	public String createTime;
	//个人ID
	public String cloudID;
	//最后更新时间
	public String lastUpdateTime;
	//失效时间
	public String expiredTime;
	//生效时间
	public String effectiveTime;
	//分享描述
	public String shareDesc;
	//分享ID
	public String shareID;
	//分享名称
	public String shareName;
	//分享类型
	// 0=家庭相册
	// 1=普通分享
	// 2=共享相册
	// 3=个人云分享
	// 4=物品分享
	public Integer shareType;
	//分享的渠道号，从0开始(值越大，优先级越高)
	public Integer shareChannel;
	//被访问次数，接收只
	public Long visitCount;
	//是否显示分享状态
	public Integer displayStauts;
	//分享状态（1:有效，2:失效）
	public Integer status;
	//访问账号信息；为：协助账号、黑名单、邀请账号列表之一
	public CommonAccountInfo accountInfo;
	
}
