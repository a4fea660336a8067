package com.chinamobile.mcloud.client.logic.phone;

import android.content.Context;

/**
 * 电话相关接口
 * 
 */
public interface IPhoneLogic {
	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public void init(Context context);

	/**
	 * 全部初始化
	 */
	public void initAll(String userId);

	/** 联系人初始化 */
	public void initContact();

	/**
	 * 释放
	 */
	public void release();

	/** 联系人释放 */
	public void releaseContact();

}
