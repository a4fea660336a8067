/*
 * Shared ids that the mine page matches against entries in the server's page response. String ids
 * are compared with equals; int ids are compared after the response id is parsed with
 * Integer.valueOf.
 */
package com.obletec.miguread.mine.ui.mgreadminemain;

/** 
 * 我模块数据的标记
 */
public class DataMoudleFlag {
	
	public static final String MY_MESSAGE = "1";
	
    public static final String GROWTH_CLUB  = "2";

    public static final int MY_NOTEBOOK = 1000;//笔记分享

    public static final int MY_TRAFFIC = 1002;     
    
    /**
     * Matched by parsing each behavior id as an integer, so the response id "1001" selects this
     * entry.
     */
    public static final int MY_USER_INFO_URL = 1001;      //头像和用户名
    
    public static final int MY_BUG1 = 1003;
    
    public static final int MY_BUG2 = 1004;
    
    public static final String MY_ONLINESERVER = "7";           //在线客服
    
    public static final String MY_SHARE_APP = "8";             //分享应用	
    
    public static final String MY_READ_DNA = "12";             //阅读DNA
    
    public static final String MY_MEMBER_CENTER = "13";        //会员中心
}
