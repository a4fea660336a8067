/*
 * Input whose pack turns the object itself into a JSON string, using a new GsonParser on each
 * call.
 */
package com.huawei.mcs.transfer.base.request;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.util.GsonParser;

/**
 * 以Gson将自身序列化为JSON的输入参数类
 */
public class GsonInput extends McsInput {

	/**
	 * 方法名:pack
	 * 功能:Gson Pojo对象压缩
	 */
	@Override
	public String pack() throws McsException{
		GsonParser gsonParser=new GsonParser();
		return gsonParser.toJson(this);
	}


}
