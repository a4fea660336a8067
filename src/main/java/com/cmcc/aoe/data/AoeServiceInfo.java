package com.cmcc.aoe.data;

import java.io.Serializable;

/**
 * 一个带引擎服务的应用，对应 versions 表
 */
public class AoeServiceInfo implements Serializable {
	public String version;
	public String pkgName;
	public String appId;
	/** 服务类名 */
	public String serviceName;
	/** 安装包最后修改时间 */
	public String addTime;

	public AoeServiceInfo() {
	}

	public AoeServiceInfo(String version, String pkgName, String appId, String addTime, String serviceName) {
		this.version = version;
		this.pkgName = pkgName;
		this.appId = appId;
		this.addTime = addTime;
		this.serviceName = serviceName;
	}

	@Override
	public String toString() {
		return "AoeServiceInfo [version=" + version + ", pkgName=" + pkgName + ", appId=" + appId
				+ ", serviceName=" + serviceName + ", addTime=" + addTime + "]";
	}
}
