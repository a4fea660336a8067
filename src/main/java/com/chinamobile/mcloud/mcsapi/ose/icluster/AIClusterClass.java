/*
 * Serializable Simple XML mapping of one aIClusterClassInfo entry: its title, cover and class-file
 * references, content count and display flags. Every annotated element is optional.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 分类标签
 * 
 *
 */
@Root(name = "aIClusterClassInfo", strict = false)
public class AIClusterClass  implements  Serializable {
	/**
	 * Cluster id; stays null when the element is absent.
	 */
	@Element(name="classID", required = false)
	public String classID;
	//AI聚类Id名称 --存储的是用户输入的关键字
	@Element(name="classIDTitle", required = false)
	public String classIDTitle;
	//AI聚类id封面contentID
	@Element(name="coverContentID", required = false)
	public String coverContentID;
	//  AI聚类id封面URL
	@Element(name="coverContentIDUrl", required = false)
	public String coverContentIDUrl;
	//AI分类文件id
	@Element(name="classFileID", required = false)
	public String classFileID;
	//AI分类文件URL
	@Element(name="classFileUrl", required = false)
	public String classFileUrl;
	//AI聚类下内容数量
	@Element(name="contSize", required = false)
	public int contSize;
	/**
	 * The flags are boxed Integers, so a missing element stays null and can be told apart from an
	 * explicit 0.
	 */
	@Element(name="isTop", required = false)
	public Integer isTop;  // 是否置顶0#不置顶；1#置顶
	@Element(name="setTopTime", required = false)
	public String setTopTime;
	@Element(name="isHide", required = false)
	public Integer isHide;  //是否隐藏  0#不隐藏；1#隐藏
	@Element(name="isOperate", required = false)
	public Integer isOperate; //是否运营  0#运营分类；1#非运营分类
	@Element(name="objectID", required = false)
	public long objectID;//存储的是字典表的ID
	/**
	 * state and thingsType carry no Simple XML annotation, so they are not mapped to or from XML.
	 */
	public int state;//0：正常 1：用户删除 2：系统删除 3 恢复
	public String thingsType;
}
