package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 
 * 虚拟目录
 *
 */
@Root(name = "VirDirInfoItem", strict = false)
public class VirDirInfoItem {
	/**
	 * 虚拟目录节点id
	 */
	@Element(name="itemID", required = false)
	public String itemID;
	/**
	 * 虚拟目录节点名称
	 */
	@Element(name="name", required = false)
	public String name;
	/**
	 * 虚拟目录节点类型
	 */
	@Element(name="type", required = false)
	public String type;
	/**
	 * 虚拟目录节点大小
	 */
	@Element(name="itemSize", required = false)
	public long itemSize;
	/**
	 * 虚拟目录节点更新时间
	 */
	@Element(name="updateTime", required = false)
	public String updateTime;
	/**
	 * 文件在实体目录上的更新时间
	 */
	@Element(name="virUpdateTime", required = false)
	public String virUpdateTime;
	/**
	 * 文件操作人账号
	 */
	@Element(name="modifer", required = false)
	public String modifer;
	/**
	 * 文件临时URL
	 */
	@Element(name="thumbnailURL", required = false)
	public String thumbnailURL;
	/**
	 * 上传剩余时间
	 */
	@Element(name="remainingTime", required = false)
	public int remainingTime;
	/**
	 * 离线文件所在的父目录路径
	 */
	@Element(name="parPath", required = false)
	public String parPath;
	
}
