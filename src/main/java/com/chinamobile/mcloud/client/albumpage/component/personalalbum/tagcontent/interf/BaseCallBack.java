package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf;

/** 
 * Presenter层基础返回接口
 */
public interface BaseCallBack<T> {

	/**
	 * 成功返回数据T
	 * @param record
	 */
    public void onSuccess(T record);
    /**
     * 返回错误信息
     * @param msg
     */
    public void onError(Object msg); //error code number
    /**
     * 网络问题
     * @param msg
     */
    public void onWeakNetError(Object msg);
}
