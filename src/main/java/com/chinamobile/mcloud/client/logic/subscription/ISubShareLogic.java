/*
 * Declares share-type codes and the operations for fetching one or many public-account details and
 * for replying to shares; every method returns void.
 */
package com.chinamobile.mcloud.client.logic.subscription;

import java.util.Collection;

/**
 * 分享及公众帐号相关的逻辑接口
 * 
 */
public interface ISubShareLogic
{
	
	public static final int SHARE_TYPE_OUTLINK = 1;
	
	public static final int SHARE_TYPE_ENTERPRISE = 4;
	
	public static final int SHARE_TYPE_ALL = 10; 
	
	public static final int SHARE_TYPE_NORMAL = 21;
	
	public static final int SHARE_TYPE_PUBLIC_OFFICIAL = 23;
    public static final int SHARE_TYPE_PUBLIC_OLD = 22; 
    
    /**
     * The default equals SHARE_TYPE_NORMAL, 21, so changing one changes the other; being
     * compile-time constants, these values are inlined into callers, which must be recompiled
     * after any change.
     */
    public static final int SHARE_TYPE_DEFAULT = SHARE_TYPE_NORMAL;
    
    /**
     * 获取公众订阅详情
     * 
     * @param account
     * @param pubAccId
     */
    public void getPubAcc(String account, String pubAccId);
    
    /**
     * 批量获取公众帐号详情
     * 
     * @param account
     * @param pubAccIds
     */
    public void getMultiPubAccs(String account, Collection<String> pubAccIds);
    
    /**
     * 回复分享
     * @param account
     * @param shareids
     * @param reply
     */
    public void replyShareFile(String account, String[] shareids, String[] reply);
    
}
