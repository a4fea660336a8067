package com.chinamobile.mcloud.client.logic.subscription;

/**
 * 专辑详情
 */
public interface ISubItemLogic
{
	
	/**
	 * 获取专辑下数据
	 */
    void fetchData(boolean isFromCache, int startindex, int queryLenght);
    
    /**
     * 检测更新
     */
    void checkUpdate();
    
    /**
     * 判断是否有数据
     * @return
     */
    boolean hasData();
}
