package com.obletec.miguread.login.model;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 登录返回信息
 *
 */
@Root(name="Page", strict =false)
public class Page extends AbsModel {
	/**
	 * 用户可跳过的可选页面，
	 */
	@Element(required=false)
	public String pageID;

	/**
	 * 页面名称
	 */
	@Element(required=false)
	public String pageName;
}
