package com.chinamobile.mcloud.client.logic.backup.application;

/** 通用回调。只有成功和失败
 *	
*/
public interface ICommonCallBack {
	
	//请求成功
	void onSucess();
	
	//请求失败
	void onError(String msg);
}
