package com.cmcc.aoe.data;

/**
 * 一条待发或待应答的任务，对应 tasks 表（appid, type, cont, pkg_name, timeout, temp1=mseq）
 */
public class AoiRequestInfo {
	/** 应用ID */
	public String appId;
	/** 任务类型：reg、post、log、heart、dnsreg、passkeyreg、pushOn/pushOff、uninstallApp... */
	public String type;
	/** 内容 */
	public byte[] content;
	/** 应用包名 */
	public String pkgName;
	/** 超时时刻（毫秒，字符串） */
	public String expireTime;
	/** 流水号 */
	public String mseq;

	@Override
	public String toString() {
		return "AoiRequestInfo [appId=" + appId + ", type=" + type + ", pkgName=" + pkgName
				+ ", expireTime=" + expireTime + ", mseq=" + mseq + "]";
	}
}
